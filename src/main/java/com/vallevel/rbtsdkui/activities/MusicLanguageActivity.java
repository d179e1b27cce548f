/*
 * Lets the user choose content languages, with one switch row for each language in the app config
 * and the user's stored languages already switched on. selectedLanguages starts as a copy of the
 * stored codes, and the switch listener keeps it current by adding a code when a row is switched
 * on and removing it when the row is switched off. On Done the list is saved to shared
 * preferences, the labels of switched-on rows go to analytics, and routeToStartScreen leaves the
 * screen. initData fills layoutContainer and languageViews, so it depends on the fields that
 * initViews sets.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.event.RefreshStoreEvent;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.widget.LabeledView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicLanguageActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * This is the analytics source sent with the selection event. It stays "onboarding" unless the
     * intent carries another value; onboarding goes on to the home screen once saved.
     */
    public String callerSource = "onboarding";
    public ViewGroup layoutContainer;
    public ViewGroup loadingLayout;
    /**
     * Rows keyed by language code. Done reads the switch states from these rows to build the
     * analytics labels, so the labels come out in HashMap iteration order, not in screen order.
     */
    public Map<String, LabeledView> languageViews;
    public List<String> selectedLanguages;

    @Override
    public void handleIntent(Intent intent) {
        if (null != intent) {
            final Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // If the bundle lacks the key, the value stays "onboarding". With no extras at
                // all, the field keeps its initial value.
                this.callerSource = bundle.getString("key:intent-caller-source", "onboarding");
            }
        }
    }

    @Override
    public void initBeforeContent() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_language;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return MusicLanguageActivity.class.getSimpleName();
    }

    @Override
    public void initViews() {
        this.layoutContainer = findViewById(R.id.layout_container);
        this.loadingLayout = findViewById(R.id.layout_loading);
        this.languageViews = new HashMap<>();
        // The spinner stays up until initData has built the rows; showLoading shows exactly one of
        // the two layouts.
        showLoading(true);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initObservers() {
        setHomeAsUpIcon(R.drawable.ic_clear_white_24dp, R.color.toolbar_back_color);
        setToolbarTitleColor(R.color.toolbar_title_color_home);
        setToolbarTitle(getString(R.string.label_change_content_language));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_done) {
            // At least one language must stay chosen.
            if (this.selectedLanguages.size() == 0) {
                showSnackBarMessage(getString(R.string.music_language_selected_none));
                return true;
            }
            // The stored value is whatever string SDKUtils builds from the code list. The flag
            // records that a choice has been made at least once.
            SharedPrefProviderKt.INSTANCE.putString("language_code", SDKUtils.getRecommendationIdsList(selectedLanguages));
            SharedPrefProviderKt.INSTANCE.putBoolean("is_language_selected", true);
            // Commas go only before the second and later labels. For example, switched-on rows
            // labelled A and B give "A,B", in map order.
            final StringBuilder builder = new StringBuilder();
            for (LabeledView labeledView : this.languageViews.values()) {
                if (null != labeledView && labeledView.getSwitchStatus()) {
                    if (!TextUtils.isEmpty(builder)) {
                        builder.append(",");
                    }
                    builder.append(labeledView.getLabel());
                }
            }
            AnalyticsCloud.getInstance().sendContentLanguageSelectionEvent(callerSource, builder.toString());
            AnalyticsCloud.getInstance().updateUserProperties();
            routeToStartScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * From onboarding the home screen opens in place of this one; from anywhere else the store is
     * reloaded in the new languages and this screen closes.
     */
    public final void routeToStartScreen() {
        if ("onboarding".equals(callerSource)) {
            startTargetActivity(HomeActivity.class, null, true, true);
        } else {
            EventBus.getDefault().post(new RefreshStoreEvent());
            finish();
        }
    }

    @Override
    public void initData() {
        // Copying into a new ArrayList means the listener's add and remove calls change this list
        // only, not the collection that getUserLanguageCode returns.
        this.selectedLanguages = new ArrayList<>(SDKUtils.getUserLanguageCode());
        Map<String, String> languageMap = AppConfigDataManipulator.getConfigLanguage();
        // A null or empty config leaves nothing to choose, so the screen shows a toast and closes
        // instead of showing an empty list.
        if (null != languageMap && !languageMap.isEmpty()) {
            for (Map.Entry<String, String> pair : languageMap.entrySet()) {
                final String code = pair.getKey();
                final LabeledView labeledView = new LabeledView(this);
                labeledView.setLabel(pair.getValue());
                // The tag holds the language code, which the listener casts back to String to
                // update selectedLanguages.
                labeledView.setId(View.generateViewId());
                labeledView.setTag(code);
                labeledView.showSwitch = true;
                // showSwitch is set as a field directly, so the view is asked to redraw.
                labeledView.invalidate();
                // The switch is set before the listener is attached, and its code is already in
                // selectedLanguages in this case.
                if (this.selectedLanguages.contains(code)) {
                    labeledView.turnSwitchOn();
                }
                labeledView.setListener(this.selectionListener);
                layoutContainer.addView(labeledView);
                languageViews.put(code, labeledView);
            }
            showLoading(false);
        } else {
            showToast(getString(R.string.something_went_wrong));
            finish();
        }
    }

    public final void showLoading(boolean show) {
        this.loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        this.layoutContainer.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public LabeledView.OnLabeledListener selectionListener = new LabeledView.OnLabeledListener() {
        @Override
        public void onLabelClicked(LabeledView view) {
        }

        @Override
        public void onSwitchChanged(LabeledView view, boolean selected) {
            if (null != view) {
                if (selected) {
                    // The contains check keeps each code in the list at most once.
                    if (!selectedLanguages.contains((String) view.getTag())) {
                        selectedLanguages.add((String) view.getTag());
                    }
                } else {
                    // remove(Object) drops the matching code and does nothing if the code is
                    // absent.
                    selectedLanguages.remove(view.getTag());
                }
            }
        }
    };
}
