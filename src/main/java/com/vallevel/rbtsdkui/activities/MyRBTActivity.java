/*
 * Screen hosting FragmentActRbt in the fragment_home_profile container, with a toolbar title and a
 * back arrow. Leaving it always reports result code 2343. When a child started with request 2342
 * returns 2343 and the configuration allows it, the screen closes too, passing 2343 up the chain.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.fragment.FragmentActRbt;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;

public class MyRBTActivity extends BaseActivity implements BaseFragment.InternalCallback<BaseFragment, Object> {
    
    public FragmentActRbt actRbtFragment;

    @Override
    public void initData() {
        // Builds a new fragment on each call. replace swaps out any fragment already in the
        // container and tags this one with its screen name.
        this.actRbtFragment = new FragmentActRbt();
        TextView toolbarTitleView = getToolbarTitleView();
        if (toolbarTitleView != null) {
            toolbarTitleView.setText(R.string.title_activity);
            // The back arrow is wired only when a toolbar title view exists.
            findViewById(R.id.ic_back_arrow).setOnClickListener(new BackArrowClickListener(this));
        }

        // commitAllowingStateLoss lets the commit run even after the activity's state was saved,
        // at the risk of losing the change on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_home_profile, this.actRbtFragment, this.actRbtFragment.getScreenName()).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For example, a child started with request 2342 that ends with 2343 makes this screen
        // return 2343 and close, so closing spreads to its own caller.
        if (requestCode == 2342 && resultCode == 2343 && AppConfigurationValues.shouldCloseOnChildResult()) {
            setResult(2343, new Intent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super finishes the screen, as a finished screen hands its result over then.
        setResult(2343, new Intent());
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar up arrow follows the same path as the back button, so it also reports
            // 2343.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void onFragmentEvent(BaseFragment baseFragment, Class cls, String str) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage;
    }

    @Override
    @NonNull
    public String getScreenName() {
        return null;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initBeforeContent() {
    }

    @Override
    public void initObservers() {
    }

    static class BackArrowClickListener implements View.OnClickListener {

        public final MyRBTActivity activity;

        public BackArrowClickListener(MyRBTActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // The arrow goes through onBackPressed so it reports the same 2343 result as the
            // system back button.
            this.activity.onBackPressed();
        }
    }
}
