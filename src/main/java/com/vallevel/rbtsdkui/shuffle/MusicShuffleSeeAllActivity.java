/*
 * Hosts a FragmentMusicShuffle list screen configured from its launch intent. handleIntent copies
 * the list item, optional chart id, system-shuffle flag and optional title into fields.
 * initListeners and initObservers then read those fields, so they reflect the intent only when
 * handleIntent has run before them. A non-empty chart id selects the chart variant of the
 * fragment; otherwise the plain variant is used. The toolbar shows the custom title, or the
 * default shuffle-card title when none was given.
 */
package com.vallevel.rbtsdkui.shuffle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.model.ListItem;

public class MusicShuffleSeeAllActivity extends BaseActivity implements BaseFragment.InternalCallback<FragmentMusicShuffle, Object> {

    /**
     * Null or empty makes the toolbar fall back to the default string resource.
     */
    public String customTitle;
    /**
     * Defaults to true when the intent lacks the extra.
     */
    public boolean isSystemShuffle;
    /**
     * Stays null when the extra is absent, which selects the non-chart fragment.
     */
    public String chartId;
    /**
     * Set to a ListItem built with null when the intent carries no list item, so a non-null intent
     * never leaves it null.
     */
    public ListItem listItem;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_sell_all_shuffle;
    }

    @Override
    @NonNull
    public final String getScreenName() {
        return "MusicShuffleSeeAllActivity";
    }

    @Override
    public final void initBeforeContent() {
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initListeners() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // For example, chartId null or "" gives newInstance(listItem, flag), while "abc" gives
        // newChartInstance(listItem, "abc", flag).
        if (TextUtils.isEmpty(chartId)) {
            transaction.replace(R.id.rbtsdk_fragment_container, FragmentMusicShuffle.newInstance(listItem, isSystemShuffle));
        } else {
            transaction.replace(R.id.rbtsdk_fragment_container, FragmentMusicShuffle.newChartInstance(listItem, chartId, isSystemShuffle));
        }
        // Allows the commit after the activity's state is saved, at the cost of losing the
        // transaction if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void initObservers() {
        setHomeAsUpIcon(R.drawable.ic_arrow_left_white_24dp, R.color.white);
        setToolbarScrollable();
        float toolbarElevation = getResources().getDimension(R.dimen.toolbar_elevation);
        setToolbarTitleColor(R.color.toolbar_title_color_home);
        setToolbarTitle((!TextUtils.isEmpty(customTitle)) ? customTitle : getString(R.string.card_title_music_shuffles));
    }

    @Override
    public final void initData() {

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // The home case still falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("key:data-list-item"))
                listItem = (ListItem) intent.getSerializableExtra("key:data-list-item");
            else listItem = new ListItem(null);

            if(intent.hasExtra("key:data-chart-id"))
                chartId = intent.getStringExtra("key:data-chart-id");

            isSystemShuffle = intent.getBooleanExtra("key:is-system-shuffle", true);

            if (intent.hasExtra("key:title-extra"))
                customTitle = intent.getStringExtra("key:title-extra");
        }
    }

    @Override
    public final void onFragmentEvent(BaseFragment fragment, Class aClass, String tag) {
        // The cast throws ClassCastException if any other fragment reports an event here.
        FragmentMusicShuffle shuffle = (FragmentMusicShuffle) fragment;
    }

}
