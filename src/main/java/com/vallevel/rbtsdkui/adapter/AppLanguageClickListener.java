/*
 * Implements View.OnClickListener with a public no-argument constructor and a single onClick
 * handler.
 */
package com.vallevel.rbtsdkui.adapter;

import android.view.View;

class AppLanguageClickListener implements View.OnClickListener {
    public AppLanguageClickListener() {
        throw null;
    }

    @Override
    public void onClick(View v) {
        throw null;
    }
}
