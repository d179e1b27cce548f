package com.evberen.ott;

import androidx.fragment.app.FragmentManager;

/**
 * Hands each back stack change of the main screen to the activity, which then rebuilds its
 * toolbar, back button and bottom bar from the fragment on top.
 */
class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    private final FusionViliteMainActivity activity;

    BackStackChangeListener(FusionViliteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        activity.onBackStackChanged();
    }
}
