/*
 * Opens the same chart listing as StoreContentActivity, changing only the intent key the ListItem
 * is read from and the screen name.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.model.ListItem;

/**
 * The chart behind a search tag: StoreContentActivity fed from key:data-list-item.
 */
public class SearchSeeAllActivity extends StoreContentActivity {

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            listItem = (ListItem) intent.getSerializableExtra("key:data-list-item");
            callerSource = intent.getStringExtra("key:intent-caller-source");
        }
        // With no intent, or no item under that key, the screen closes just as the parent's does.
        if (listItem == null) {
            finish();
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "SearchSeeAllActivity";
    }
}
