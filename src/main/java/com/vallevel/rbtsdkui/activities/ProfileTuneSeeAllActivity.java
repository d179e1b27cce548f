/*
 * Lists every profile tune of a section in FragmentProfileTune. handleIntent takes the section's
 * ListItem and closes the screen without one, initViews gives a fallback title, and initData adds
 * the fragment once.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.fragment.FragmentProfileTune;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;

/**
 * All profile tunes of the section in key:data-list-item, in FragmentProfileTune.
 */
public class ProfileTuneSeeAllActivity extends StoreContentActivity {

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            listItem = (ListItem) intent.getSerializableExtra("key:data-list-item");
        }
        if (listItem == null) {
            finish();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The default profile-tunes title is used only when the section gives an empty title.
        if (StoreContentActivity.titleOf(listItem).isEmpty()) {
            setToolbarTitle(getString(R.string.profile_tunes_title));
        }
    }

    @Override
    public void initData() {
        // The container check stops a second call from adding another fragment. listItem is
        // checked again because finish in handleIntent does not stop this method from running.
        if (listItem != null && getSupportFragmentManager().findFragmentById(R.id.rbtsdk_fragment_container) == null) {
            // The chart id is the parent tone's id when the section's parent is a RingBackToneDTO,
            // otherwise null.
            String chartId = listItem.getParent() instanceof RingBackToneDTO
                    ? ((RingBackToneDTO) listItem.getParent()).getId() : null;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.rbtsdk_fragment_container,
                            FragmentProfileTune.newInstance(listItem, chartId, false, false))
                    .commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "ProfileTuneSeeAllActivity";
    }
}
