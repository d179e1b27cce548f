package com.vallevel.rbtsdkui.activities;

import app.sdk.core.catalog.PreferenceStore;
import app.ui.base.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.widget.LabeledView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Lets the user pick content languages. One switch is built per entry of the configured language
 * map, and the choice is saved when Done is pressed.
 */
public class MusicLanguageActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * This is the analytics source sent with the selection event. It stays "onboarding" unless the
     * intent carries another value.
     */
    public String callerSource = "onboarding";

    public ViewGroup layoutContainer;
    public ViewGroup loadingLayout;

    public Map<String, LabeledView> languageViews;
    public List<String> selectedLanguages;

    @Override
    public void handleIntent(Intent intent) {
        if (null != intent) {
            final Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // If the extra is absent, this falls back to "onboarding", the same as the field's
                // default.
                this.callerSource = bundle.getString("key:intent-caller-source", "onboarding");
            }
        }
    }

    @Override
    public void readArguments(Bundle arguments) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_language;
    }

    @Override
    public String getScreenTag() {
        return MusicLanguageActivity.class.getSimpleName();
    }

    @Override
    public void initViews() {

        this.layoutContainer = findViewById(R.id.layout_container);
        this.loadingLayout =  findViewById(R.id.layout_loading);

        this.languageViews = new HashMap<>();

        // The loading view stays up until setupData has built the switches. It is never hidden if
        // the config map is null.
        showLoading(true);
    }

    @Override
    public void initListeners() {
        setActionBarIcon(R.drawable.ic_clear_white_24dp, R.color.toolbar_back_color);

        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));

        // title color and text
        setToolbarTitleColor(R.color.toolbar_title_color_home);
        setToolbarTitle(getString(R.string.label_change_content_language));
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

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
        } else if (item.getItemId() == R.id.action_done) {

            // With nothing selected, the user sees a message and nothing is saved or routed.
            if (this.selectedLanguages.size() == 0) {
                showSnackBar(getString(R.string.music_language_selected_none));
                return super.onOptionsItemSelected(item);
            }

            // This saves the language codes, which come from the view tags. The string built below
            // joins the display labels instead.
            PreferenceStore.getInstance(this).saveLanguages(selectedLanguages);
            PreferenceStore.getInstance(getAppContext()).setLanguageSelected(true);

            final StringBuilder builder = new StringBuilder();

            // The order follows HashMap iteration, not the order on screen.
            for (LabeledView labeledView : this.languageViews.values()) {
                if (null != labeledView && labeledView.getSwitchStatus()) {
                    // A comma goes only between entries, so labels A and B give "A,B".
                    if (!TextUtils.isEmpty(builder)) {
                        builder.append(",");
                    }

                    builder.append(labeledView.getLabel());
                }
            }

            final PreferenceStore store = PreferenceStore.getInstance(getAppContext());
            final String languages = builder.toString();
            // If no switch is on, the stored label string is left as it was.
            if (!TextUtils.isEmpty(languages)) {
                final SharedPreferences.Editor editor = store.preferences.edit();
                editor.putString("user_selected_languages", languages);
                editor.apply();
            }

            AnalyticsCloud.getInstance().sendContentLanguageSelectionEvent(callerSource, builder.toString());
            AnalyticsCloud.getInstance().updateUserProperties();

            routeToStartScreen();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupData() {

        this.selectedLanguages = new ArrayList<>();

        final List<String> list = PreferenceStore.getInstance(this).getLanguages();

        // Previously saved codes are used to preselect the matching switches.
        if (list.size() > 0) {
            this.selectedLanguages.addAll(list);
        }

        Map<String, String> languageMap = AppConfigDataManipulator.getConfigLanguage();

        if (null != languageMap) {

            Iterator<Map.Entry<String, String>> it = languageMap.entrySet().iterator();

            while (it.hasNext()) {
                final Map.Entry<String, String> pair = it.next();

                final String code = pair.getKey();
                final String language = pair.getValue();

                final LabeledView labeledView = new LabeledView(this);
                labeledView.setLabel(language);
                // nextInt(787) + 1 gives an id from 1 to 787.
                labeledView.setId(new Random().nextInt(787) + 1);
                // The tag carries the language code that onSwitchChanged adds to or removes from
                // selectedLanguages.
                labeledView.setTag(code);
                labeledView.showSwitch = true;
                labeledView.invalidate();

                if (this.selectedLanguages.size() > 0 && this.selectedLanguages.contains(code)) {
                    labeledView.turnSwitchOn();
                }

                // The listener is attached after turnSwitchOn, so preselecting a saved code cannot
                // reach onSwitchChanged and add it twice.
                labeledView.setListener(this.selectionListener);
                layoutContainer.addView(labeledView);
                languageViews.put(code, labeledView);

            }

            showLoading(false);
        } else {
            // With no language config, the screen shows an error toast and closes.
            showLongToast(getString(R.string.something_went_wrong));
            onBackPressed();
        }
    }

    /**
     * Exactly one of the loading view and the language container is visible at a time.
     */
    public final void showLoading(boolean show) {
        this.loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        this.layoutContainer.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public LabeledView.Listener selectionListener = new LabeledView.Listener() {
        @Override
        public void onClicked(LabeledView view) {

        }

        @Override
        public void onSwitchChanged(LabeledView plan, boolean selected) {
            if (null != plan) {
                if (selected) {
                    selectedLanguages.add((String) plan.getTag());
                } else {
                    // remove(Object) drops only the first matching code.
                    selectedLanguages.remove(plan.getTag());
                }
            }
        }
    };
}
