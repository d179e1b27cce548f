/*
 * Hosts a single ShuffleFragment that lists music shuffles. handleIntent reads the chart id, list
 * item, system-shuffle flag and title from the intent. restoreState then builds the fragment's
 * arguments from those fields, and initListeners uses titleExtra for the toolbar title. With no
 * list item in the intent, a new ListItem built from null is passed instead, so the fragment
 * always receives one.
 */
package com.vallevel.rbtsdkui.activities;

import app.sdk.core.fragment.ShuffleFragment;
import app.sdk.core.fragment.base.BaseFragment;
import app.ui.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.model.ListItem;

public class MusicShuffleSeeAllActivity extends BaseActivity implements BaseFragment.FragmentCallback {

    public ListItem listItem;
    public String chartId;
    public boolean systemShuffle;

    /**
     * Title from the intent. When it is null or empty, the toolbar falls back to the shuffles
     * string resource.
     */
    public String titleExtra;

    /**
     * Any result from the hosted fragment leads to refreshContent.
     */
    @Override
    public void onFragmentResult(BaseFragment fragment, Class tag, Object data) {
        final ShuffleFragment shuffleFragment  = (ShuffleFragment) fragment;
        refreshContent();
    }

    @Override
    public void readArguments(Bundle arguments) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_all_shuffle;
    }

    @Override
    public String getScreenTag() {
        return MusicShuffleSeeAllActivity.class.getSimpleName();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        setActionBarIcon(R.drawable.ic_arrow_left_white_24dp, R.color.sdkcolorAccent);
        setToolbarScrollFlags();

        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setActionBarColor(R.color.toolbar_background, true);

        // TextUtils.isEmpty also covers the null case, when the intent had no title.
        if (TextUtils.isEmpty(this.titleExtra)) {
            setToolbarTitle(getString(R.string.card_title_music_shuffles));
        } else {
            setToolbarTitle(this.titleExtra);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home press is handled here and then passed on to super as well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (null != intent) {
            if (intent.hasExtra("key:data-chart-id")) {
                this.chartId = intent.getStringExtra("key:data-chart-id");
            }

            if (intent.hasExtra("key:data-list-item")) {
                this.listItem = (ListItem) intent.getSerializableExtra("key:data-list-item");
            } else {
                final ListItem listItem = new ListItem(null);
                this.listItem = listItem;
            }

            // If the extra is absent, the value defaults to true, so the list is treated as a
            // system shuffle.
            this.systemShuffle = intent.getBooleanExtra("key:is-system-shuffle", true);

            if (intent.hasExtra("key:title-extra")) {
                this.titleExtra = intent.getStringExtra("key:title-extra");
            }
        }
    }

    /**
     * Uses the fields filled by handleIntent. The two branches differ only in whether a chart id
     * is passed: a null or empty chartId leaves that key out. replace swaps out any fragment
     * already in the container, and commitAllowingStateLoss commits even after the activity's
     * state has been saved.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (TextUtils.isEmpty(chartId)) {
            final Fragment fragment = new ShuffleFragment();
            final Bundle arguments = new Bundle();
            arguments.putSerializable("key:data-list-item", listItem);
            arguments.putBoolean("key:is-system-shuffle", systemShuffle);
            arguments.putBoolean("key:load-more-supported", true);
            fragment.setArguments(arguments);
            transaction.replace(R.id.rbtsdk_fragment_container, fragment);
        } else {
            final Fragment fragment = new ShuffleFragment();
            final Bundle arguments = new Bundle();
            arguments.putSerializable("key:data-list-item", listItem);
            // The chart id is a String, so it is stored with putSerializable under the same key
            // the intent used.
            arguments.putSerializable("key:data-chart-id", chartId);
            arguments.putBoolean("key:is-system-shuffle", systemShuffle);
            arguments.putBoolean("key:load-more-supported", true);
            fragment.setArguments(arguments);
            transaction.replace(R.id.rbtsdk_fragment_container, fragment);
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setupData() {

    }

    public void refreshContent() {

    }
}
