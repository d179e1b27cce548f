package com.evberen.ott.epg;

import android.content.DialogInterface;

class EPGFragment$8 implements DialogInterface.OnClickListener {
    EPGFragment$8() {
    }

    /**
     * Button clicks reach an empty body; no state changes here.
     */
    public void onClick(DialogInterface dialog, int which) {

    }
}
