package com.evberen.ott.epg;

import android.content.DialogInterface;

class EPGFragment$7 implements DialogInterface.OnClickListener {
    EPGFragment$7() {
    }

    /**
     * Button clicks reach an empty body; no state changes here.
     */
    public void onClick(DialogInterface dialog, int which) {

    }
}
