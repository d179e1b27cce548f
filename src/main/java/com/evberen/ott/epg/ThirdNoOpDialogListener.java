package com.evberen.ott.epg;

import android.content.DialogInterface;

class ThirdNoOpDialogListener implements DialogInterface.OnClickListener {
    ThirdNoOpDialogListener() {
    }

    /**
     * Button clicks reach an empty body; no state changes here.
     */
    public void onClick(DialogInterface dialog, int which) {

    }
}
