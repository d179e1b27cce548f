package com.evberen.ott.player.detail;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ottsdk.OttSDK;

import java.util.HashMap;

/**
 * Dialog callback for the sign-in prompt. Both overloads clear the activity's signinPopupVisible
 * flag first, so it is reset whatever the user picks.
 */
class MetaInfoFragment$6 implements DialogListener {
    public MetaInfoFragment metaInfoFragment;
    public String finalContentPath;

    @Override
    public void itemClicked(boolean b, int action, HashMap hashMap) {
        ((FusionViliteMainActivity) metaInfoFragment.getActivity()).signinPopupVisible = false;
        // Action 0 only dismisses the dialog. Action 1 fetches packages for the page, action 2
        // opens the plans web page, and other values do nothing.
        if (action == 0) {
            return;
        }
        if (action == 1) {
            OttSDK.getInstance().getPaymentManager().getPackagesForContentV2(metaInfoFragment.pagePath, 2, metaInfoFragment.callBack);
        } else if (action == 2) {
            ((FusionViliteMainActivity) metaInfoFragment.getContext()).selectHomeOnPopFromWebView = true;
            ((FusionViliteMainActivity) metaInfoFragment.getContext()).launchWebviewPlansPage(finalContentPath, null, metaInfoFragment.subscriptionSource);
        }
    }

    @Override
    public void itemClicked(boolean b, int c, int h) {
        ((FusionViliteMainActivity) metaInfoFragment.getActivity()).signinPopupVisible = false;
    }
}
