/*
 * Routes clicks on a button tagged "subscribe" or "upgrade" in the second bottom layout. It hides
 * that layout, reports the matching ButtonType with the holder's button to the fragment's static
 * listener, then dismisses the dialog.
 */
package com.evberen.ott.fragments;

import android.view.View;

import com.evberen.ott.enums.ButtonType;

class BottomButtonClickListener  implements View.OnClickListener {
     final SecondLayoutHolder  holder;

     BottomButtonClickListener(SecondLayoutHolder holder){
        this.holder=holder;
    }
    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // An empty tag, or any other tag value, falls through without hiding or dismissing
        // anything.
        if (!tag.equalsIgnoreCase("")) {
            if (tag.equalsIgnoreCase("subscribe")) {
                holder.fragment.hideSecondBottomLayout();
                if (ActionBottomSheetDialogFragment.mListener != null)
                    ActionBottomSheetDialogFragment.mListener.onButtonClicked(holder.btn, null, ButtonType.SUBSCRIBE);
                holder.fragment.dismiss();
            } else if (tag.equalsIgnoreCase("upgrade")) {
                holder.fragment.hideSecondBottomLayout();
                if (ActionBottomSheetDialogFragment.mListener != null)
                    ActionBottomSheetDialogFragment.mListener.onButtonClicked(holder.btn, null, ButtonType.UPGRADE);
                holder.fragment.dismiss();
            }
        }
    }
}
