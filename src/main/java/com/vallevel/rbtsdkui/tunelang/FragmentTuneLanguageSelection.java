/*
 * Shows the configured content languages as a three-column grid of toggles and keeps the user's
 * picks in selectedLanguageCodes. handleArguments seeds that list from
 * SDKUtils.getUserLanguageCode and builds languageDTOs from the config map. setupViews then hands
 * both lists and languageSelectionListener to a TuneLanguageAdapter, which reads the same list
 * object to draw check marks and calls back on taps. The listener changes the shared list and
 * refreshes the adapter, and saveSelectedLanguages later writes the list to shared preferences and
 * reports it to analytics.
 */
package com.vallevel.rbtsdkui.tunelang;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.LanguageDTO;
import com.vallevel.rbtsdkui.listener.AppLanguageSelectionListener;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.util.WidgetUtils;
import com.vallevel.rbtsdkui.widget.AppSnackBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentTuneLanguageSelection extends BaseFragment {

    public RecyclerView recyclerView;
    public TuneLanguageAdapter languageAdapter;
    public ArrayList<LanguageDTO> languageDTOs;
    public ArrayList<String> selectedLanguageCodes;
    /**
     * Label sent with the selection analytics event; it stays "profile page" unless a caller
     * assigns this public field.
     */
    public String analyticsSource = "profile page";
    /**
     * Toggles one code in the shared list. A code not yet present is added, and a present code is
     * removed unless it is the only one left; in that case a snackbar is shown and the list is not
     * changed. Example: with [hi] selected, tapping hi shows the message, and with [hi, en],
     * tapping hi leaves [en].
     */
    public final AppLanguageSelectionListener languageSelectionListener = new AppLanguageSelectionListener() {
        @Override
        public final void onLanguageSelected(String languageCode) {
            if (!selectedLanguageCodes.contains(languageCode)) {
                selectedLanguageCodes.add(languageCode);
            } else {
                if (selectedLanguageCodes.size() == 1) {
                    // at least one language has to stay selected
                    BaseActivity baseActivity = getBaseActivity();
                    baseActivity.ensureSnackBarLayout();
                    // pendingSnackBar is passed in and replaced with the returned snackbar, so
                    // each call works from the result of the previous one.
                    pendingSnackBar = WidgetUtils.showSnackBar(getActivity(),
                            pendingSnackBar, baseActivity.snackBarLayout,
                            AppSnackBar.Type.INFO, getString(R.string.music_language_selected_none));
                    return;
                } else {
                    selectedLanguageCodes.remove(languageCode);
                }
            }
            // A full refresh is used because a toggle can change any row's check mark; the adapter
            // holds this same list instance, so it sees the change on rebind.
            languageAdapter.notifyDataSetChanged();
            selectedLanguageCodes.toString();
        }
    };

    @Override
    public final void handleArguments(Bundle bundle) {
        // A new list is built on each call; a null or empty stored selection leaves it empty, so
        // no language starts checked.
        selectedLanguageCodes = new ArrayList<>();
        List<String> existingLanguageCodes = SDKUtils.getUserLanguageCode();
        if (existingLanguageCodes != null && existingLanguageCodes.size() > 0) {
            selectedLanguageCodes.addAll(existingLanguageCodes);
        }
        languageDTOs = new ArrayList<>();
        AppManager.getInstance().getRbtConnector();
        // Grid order follows the iteration order of the returned map, which depends on the Map
        // implementation.
        Map<String, LanguageDTO> configLanguageDTOs = AppConfigDataManipulator.getConfigLanguageDTOs();
        for (Map.Entry<String, LanguageDTO> entry : configLanguageDTOs.entrySet()) {
            languageDTOs.add(entry.getValue());
        }
    }

    public static FragmentTuneLanguageSelection newInstance() {
        return new FragmentTuneLanguageSelection();
    }


    @Override
    public final int getLayoutId() {
        return R.layout.simple_recycler;
    }

    @Override
    @NonNull
    public final String provideScreenName() {
        return "FragmentTuneLanguageSelection";
    }

    @Override
    public final void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_simple);
    }

    @Override
    public final void initData() {

    }

    @Override
    public final void setupViews(View view) {
        // The adapter is built only once handleArguments has created languageDTOs; it receives the
        // live selectedLanguageCodes reference, not a copy.
        if (languageDTOs != null) {
            languageAdapter = new TuneLanguageAdapter(getBaseActivity(), languageDTOs, selectedLanguageCodes, languageSelectionListener);
            recyclerView.setHasFixedSize(false);
            // Three columns, scrolling vertically, not reversed.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getAppContext(), 3,
                    GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // With no item animator, notifyDataSetChanged redraws the check marks without change
            // animations.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(languageAdapter);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Persists the selection in two forms and reports it. language_code gets the form produced by
     * SDKUtils.getRecommendationIdsList, and user_selected_languages gets a comma-terminated join
     * that skips empty codes: for example, [hi, "", en] gives "hi,en,". That same string is sent
     * to analytics together with analyticsSource.
     */
    public final void saveSelectedLanguages() {
        SharedPrefProviderKt.INSTANCE.putString("language_code", SDKUtils.getRecommendationIdsList(selectedLanguageCodes));
        SharedPrefProviderKt.INSTANCE.putBoolean("is_language_selected", true);
        StringBuilder userSelectedLanguage = new StringBuilder();
        for (String selectedCode : selectedLanguageCodes) {
            if (!TextUtils.isEmpty(selectedCode)) {
                userSelectedLanguage.append(selectedCode).append(",");
            }
        }
        SharedPrefProviderKt.INSTANCE.putString("user_selected_languages", userSelectedLanguage.toString());
        // language change analytics
        AnalyticsCloud.getInstance().sendContentLanguageSelectionEvent(analyticsSource, userSelectedLanguage.toString());
        AnalyticsCloud.getInstance().updateUserProperties();
    }

}
