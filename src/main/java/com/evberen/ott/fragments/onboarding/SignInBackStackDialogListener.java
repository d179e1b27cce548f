/*
 * Acts on the sign-in fragment's dialog choice: position 0 does nothing, and any other position
 * steps back, popping the back stack when it holds more than one entry, otherwise cancelling and
 * finishing the activity.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;

import com.evberen.ott.interfaces.DialogListener;

import java.util.HashMap;

class SignInBackStackDialogListener implements DialogListener {
    /**
     * Must be assigned before the first non-zero click, because itemClicked reaches the activity
     * through it.
     */
    public SignInFragment fragment;

    @Override
    public void itemClicked(boolean isLongClick, int position, HashMap map) {
        if (position == 0) {
            return;
        }
        if (fragment.getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            fragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
        } else {
            fragment.getActivity().setResult(Activity.RESULT_CANCELED);
            fragment.getActivity().finish();
        }
    }

    @Override
    public void itemClicked(boolean isClicked, int position, int itemPosition) {

    }
}
