/*
 * Handles the choice made in a sign-in popup shown over the player. Both callbacks clear the
 * activity's signinPopupVisible flag. The index-based callback then opens the sign-in or sign-up
 * screen for a result, passing the fragment's pagePath.
 */
package com.evberen.ott.player;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;

import java.util.HashMap;

class SigninDialogListener implements DialogListener {

    /**
     * Must be set before either callback runs, since both read its activity and cast it to
     * FusionViliteMainActivity.
     */
    public ExoPlayerFragment fragment;

    @Override
    public void itemClicked(boolean isBack, int selectedItemIndex, HashMap<String, String> params) {
        ((FusionViliteMainActivity)fragment.getActivity()).signinPopupVisible = false;
        // Index 0 only dismisses; 1 opens SIGNIN, 2 opens SIGNUP2, and any other index does
        // nothing more.
        if(selectedItemIndex == 0){
            return;
        }
        if (selectedItemIndex == 1) {
            NavigationUtils.loadScreenActivityForResult(fragment.getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_PLAYER, fragment.pagePath, 9, "", "");
        } else if (selectedItemIndex == 2) {
            NavigationUtils.loadScreenActivityForResult(fragment.getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_PLAYER, fragment.pagePath, 9, "", "");
        }
    }

    @Override
    public void itemClicked(boolean isBack, int selectedItemIndex, int itemSubIndex) {
        ((FusionViliteMainActivity)fragment.getActivity()).signinPopupVisible = false;
    }
}
