/*
 * A dialog click listener whose onClick ignores the dialog and which button was pressed.
 */
package com.evberen.ott.epg;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    NoOpDialogListener() {
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
