/*
 * Click handler that only asks the holder's fragment to hide its second bottom layout.
 */
package com.evberen.ott.fragments;

import android.view.View;

class HideLayoutClickListener implements View.OnClickListener {
    final SecondLayoutHolder holder;

    HideLayoutClickListener(SecondLayoutHolder holder) {
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.hideSecondBottomLayout();
    }
}
