/*
 * Dialog callback for SignupFragmentStep2: position 0 is ignored, and any other position either
 * pops the back stack or, when one entry or fewer remains, finishes the activity with
 * RESULT_CANCELED.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Activity;

import com.evberen.ott.interfaces.DialogListener;

import java.util.HashMap;

class SignupStep2BackStackDialogListener implements DialogListener{
    /**
     * Must be set before itemClicked runs, since it is dereferenced directly.
     */
    public SignupFragmentStep2 fragment;

    @Override
    public void itemClicked(boolean addMovie, int pos, HashMap map) {

        if (pos == 0) {
            return;
        }
        // Pops immediately when there is more than one back-stack entry. Otherwise the activity
        // finishes with RESULT_CANCELED.
        if (fragment.getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            fragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
        } else {
            fragment.getActivity().setResult(Activity.RESULT_CANCELED);
            fragment.getActivity().finish();
        }

    }

    @Override
    public void itemClicked(boolean addorUpdate, int pos, int index) {

    }
}
