/*
 * Shows one chart's tunes: handleIntent reads the ListItem and caller source from the launching
 * intent, initViews titles the toolbar from that item, and initData places FragmentStoreSeeAll in
 * the container with both values. The item must be present; without it the activity finishes.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.fragment.FragmentStoreSeeAll;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;

/**
 * Lists the content of one chart (the ListItem in key:data-item) in FragmentStoreSeeAll, titled
 * with the chart's name.
 */
public class StoreContentActivity extends BaseActivity {

    /**
     * Set by handleIntent and read by initViews and initData; subclasses fill it from their own
     * intent key.
     */
    public ListItem listItem;
    public String callerSource;

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            listItem = (ListItem) intent.getSerializableExtra("key:data-item");
            callerSource = intent.getStringExtra("key:intent-caller-source");
        }
        // A null intent and a missing extra both end up here.
        if (listItem == null) {
            finish();
        }
    }

    @Override
    public void initBeforeContent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_all;
    }

    @Override
    public void initViews() {
        // titleOf gives "" for a null item or a parent of an unknown type, so the toolbar still
        // receives a title string.
        setToolbarTitle(titleOf(listItem));
        setHomeAsUpIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_discover_page);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initObservers() {
    }

    @Override
    public void initData() {
        // The container check stops a recreated activity from stacking a second fragment over the
        // one the fragment manager restored; the null check covers the case where handleIntent
        // found no item.
        if (listItem != null && getSupportFragmentManager().findFragmentById(R.id.rbtsdk_fragment_container) == null) {
            // commitAllowingStateLoss lets the transaction go through even if the activity state
            // has already been saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.rbtsdk_fragment_container, FragmentStoreSeeAll.newInstance(callerSource, listItem, true))
                    .commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "StoreContentActivity";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like back; returning true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The chart name of the list's parent, whatever type it came as; empty when it has none.
     */
    public static String titleOf(ListItem item) {
        Object parent = item != null ? item.getParent() : null;
        String title = null;
        if (parent instanceof ChartItemDTO) {
            title = ((ChartItemDTO) parent).getChartName();
        } else if (parent instanceof DynamicChartItemDTO) {
            title = ((DynamicChartItemDTO) parent).getChart_name();
        } else if (parent instanceof RecommendationDTO) {
            title = ((RecommendationDTO) parent).getChartName();
        } else if (parent instanceof RingBackToneDTO) {
            RingBackToneDTO tone = (RingBackToneDTO) parent;
            // A tone's own name wins over its chart name, which is used only when the name is
            // null.
            title = tone.getName() != null ? tone.getName() : tone.getChartName();
        }
        return title != null ? title : "";
    }
}
