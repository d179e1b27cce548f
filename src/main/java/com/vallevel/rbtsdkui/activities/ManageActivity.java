/*
 * Shows the profile fragment alone under a styled toolbar and hands the result 2343 back to its
 * caller when it closes. Back and the toolbar up arrow always close with that result. A child
 * result of 2343 for request 2342 while logged in closes it the same way.
 */
package com.vallevel.rbtsdkui.activities;

import app.dialog.ProfileFragment;
import app.sdk.core.dialog.base.BaseFragment;
import app.sdk.core.state.AppState;
import app.ui.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.R;

public class ManageActivity extends BaseActivity implements BaseFragment.FragmentCallback<BaseFragment, Object> {

    public ProfileFragment profileFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage;
    }

    @Override
    public String getScreenTag() {
        return null;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void handleIntent(Intent data) {

    }

    @Override
    public void readArguments(Bundle args) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void setupData() {
        // A new fragment is made on each call, and replace swaps out whatever the container held,
        // so only one profile fragment is shown.
        profileFragment = new ProfileFragment();
        // The toolbar styling depends on the title view, but the fragment is added even without
        // it.
        AppCompatTextView tv = getToolbarTitleView();
        if (tv != null) {
            tv.setText(R.string.title_profile);
            setActionBarIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_top_navigation);
            setActionBarBackground(R.drawable.bg_gradient_trending);
            setTransparentStatusBar();
            setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
            setToolbarTitleColor(R.color.toolbar_title_color_home);
            setToolbarTitleStyle(20, 1);
        }

        // commitAllowingStateLoss lets the transaction go through after state has been saved, at
        // the cost of it not being restored in that case.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_home_profile, profileFragment, profileFragment.getFragmentTag()).commitAllowingStateLoss();
    }

    @Override
    public void onFragmentEvent(BaseFragment fragment, Class fromClass, Object event) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other request, result or a logged-out state leaves this screen open.
        if (requestCode == 2342 && resultCode == 2343 && AppState.isLoggedIn()) {
            setResult(2343, new Intent());
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Every back exit reports 2343 to the caller. Set before super finishes the screen, as a
        // finished screen hands its result over then.
        setResult(2343, new Intent());
        super.onBackPressed();
        finish();
    }
}
