/*
 * Shows the name tunes for a searched name, running the search here when the caller did not pass a
 * first page of results. handleIntent reads the query and any ChartItemDTO. initData either shows
 * the tunes at once or searches by name, and showTunes puts FragmentNameTune into the container.
 * When the search finds no tones, the user is offered a new name tune instead. The caller's
 * isDirectSet and ringback_dto_nametune extras are copied into the fragment's arguments.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.bottomsheet.CreateNameTuneMainFragment;
import com.vallevel.rbtsdkui.fragment.FragmentNameTune;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;

/**
 * Name tunes found for key:search-query, in FragmentNameTune. A host that already holds the tune
 * (isDirectSet with ringback_dto_nametune) has it handed on to the fragment. Without the first page
 * of results (key:data-item) the name is searched for here first; a name no tune is made for yet
 * can be asked for (CreateNameTuneMainFragment).
 */
public class NameTuneSeeAllActivity extends StoreContentActivity {

    public String searchQuery;
    public ChartItemDTO chartItem;

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            searchQuery = intent.getStringExtra("key:search-query");
            Object data = intent.getSerializableExtra("key:data-item");
            // Any other type under key:data-item is ignored, which leaves chartItem null.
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
        // No search is sent when results came with the intent or there is no name; with an empty
        // name and no results, the fragment gets a null chart item.
        if (chartItem != null || TextUtils.isEmpty(searchQuery)) {
            showTunes();
            return;
        }
        AppManager.getInstance().getRbtConnector().searchByNameTune(0, searchQuery, null, new AppBaselineCallback<ChartItemDTO>() {
            @Override
            public void success(ChartItemDTO found) {
                // The answer may arrive while the screen is closing; it is then dropped.
                if (isFinishing()) return;
                chartItem = found;
                // A null answer, a null tone list and an empty one all count as nothing found.
                if (found == null || found.getRingBackToneDTOS() == null || found.getRingBackToneDTOS().isEmpty()) {
                    offerNewNameTune();
                } else {
                    showTunes();
                }
            }

            @Override
            public void failure(String message) {
                if (isFinishing()) return;
                // On failure only the message is shown, and no fragment is added.
                showInfoMessage(message);
            }
        });
    }

    /** Asks whether a name tune should be made for the name searched for. */
    public final void offerNewNameTune() {
        CreateNameTuneMainFragment sheet = new CreateNameTuneMainFragment();
        Bundle args = new Bundle();
        args.putString("key:search-query", searchQuery);
        sheet.setArguments(args);
        sheet.show(getSupportFragmentManager(), sheet.getFragmentName());
    }

    public final void showTunes() {
        // The fragment is added only when the container is empty, so a second call does not
        // replace one already there.
        if (getSupportFragmentManager().findFragmentById(R.id.rbtsdk_fragment_container) == null) {
            FragmentNameTune fragment = FragmentNameTune.newInstance(chartItem, searchQuery);
            // The arguments bundle from newInstance is extended in place, so newInstance must have
            // set one.
            Bundle args = fragment.getArguments();
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("isDirectSet")) {
                args.putBoolean("isDirectSet", intent.getBooleanExtra("isDirectSet", false));
                args.putSerializable("ringback_dto_nametune", intent.getSerializableExtra("ringback_dto_nametune"));
            }
            // commitAllowingStateLoss lets this run from the search callback even after the
            // activity's state was saved.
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
