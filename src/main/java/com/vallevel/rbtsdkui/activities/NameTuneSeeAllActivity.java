package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.fragment.FragmentNameTune;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;

/**
 * Name tunes found for key:search-query, in FragmentNameTune. A host that already holds the tune
 * (isDirectSet with ringback_dto_nametune) has it handed on to the fragment.
 */
public class NameTuneSeeAllActivity extends StoreContentActivity {

    public String searchQuery;
    public ChartItemDTO chartItem;

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            searchQuery = intent.getStringExtra("key:search-query");
            Object data = intent.getSerializableExtra("key:data-item");
            if (data instanceof ChartItemDTO) {
                chartItem = (ChartItemDTO) data;
            }
        }
    }

    @Override
    public void initViews() {
        setToolbarTitle(getString(R.string.name_tunes_title));
        setHomeAsUpIcon(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_discover_page);
    }

    @Override
    public void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.rbtsdk_fragment_container) == null) {
            FragmentNameTune fragment = FragmentNameTune.newInstance(chartItem, searchQuery);
            Bundle args = fragment.getArguments();
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("isDirectSet")) {
                args.putBoolean("isDirectSet", intent.getBooleanExtra("isDirectSet", false));
                args.putSerializable("ringback_dto_nametune", intent.getSerializableExtra("ringback_dto_nametune"));
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.rbtsdk_fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "NameTuneSeeAllActivity";
    }
}
