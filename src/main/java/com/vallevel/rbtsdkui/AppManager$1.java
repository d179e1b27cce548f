package com.vallevel.rbtsdkui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.MusicLanguageActivity;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.LanguageDTO;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * On start, decides which language codes to store and then opens the next activity.
 */
class AppManager$1 implements IRBTSDKEventlistener {
    public final AppManager appManager;

    @Override
    public void onStart(Bundle params) {
        Context context = appManager.context;
        // When only one language is configured it is selected automatically. getRbtConnector is
        // called first to refresh the connector context and API config before the config is read.
        if (!SharedPrefProviderKt.INSTANCE.getBoolean("is_language_selected")) {
            //fill language code in preference for single language
            AppManager.getInstance().getRbtConnector();
            Map<String, ?> languageMap = AppConfigDataManipulator.getConfigLanguage();
            if (languageMap.size() == 1) {
                ArrayList<String> languageCodeList = new ArrayList<>();
                for (Map.Entry<String, ?> entry : languageMap.entrySet()) {
                    languageCodeList.add(entry.getKey());
                    String languageCodeString = SDKUtils.getRecommendationIdsList(languageCodeList);
                    if (!TextUtils.isEmpty(languageCodeString)) {
                        assert (languageCodeString != null);
                        SharedPrefProviderKt.INSTANCE
                                            .putString("language_code", languageCodeString);
                        SharedPrefProviderKt.INSTANCE.putBoolean("is_language_selected", true);
                    }
                }
            }
        }
        // If still unselected, the configured default language or "en" is used, and the flag is
        // set.
        List<String> languageCodeList;
        String languageCodeString;
        languageCodeList = new ArrayList<>();
        if (SharedPrefProviderKt.INSTANCE.getBoolean("is_language_selected")) {
            languageCodeList = SDKUtils.getUserLanguageCode();
        } else {
            //set default language
            LanguageDTO defaultLanguage = AppConfigDataManipulator.getDefaultSDKLanguage();
            if (defaultLanguage != null) {
                languageCodeList.add(defaultLanguage.getLanguageCode());
            }
            else {
                languageCodeList.add("en"); // default should be English
            }
            SharedPrefProviderKt.INSTANCE.putBoolean("is_language_selected", true);
        }
        // language_code is rewritten on every start, even when already selected.
        languageCodeString = SDKUtils.getRecommendationIdsList(languageCodeList);
        assert (languageCodeString != null);
        SharedPrefProviderKt.INSTANCE.putString("language_code", languageCodeString);

        if (SharedPrefProviderKt.INSTANCE.getBoolean("is_language_selected"))
            FlowManager.startActivityChecked(context, HomeActivity.class, null, false, false);
        else
            FlowManager.startActivityChecked(context, MusicLanguageActivity.class, null, false, false);
    }

    @Override
    public void onExitSDK(Bundle params) { }

    @Override
    public void onFailed(int error, String msg) {
        // sdkEventListener must be set before this runs, since it is called without a null check.
        appManager.sdkEventListener.onFailed(error, msg);
    }

    public AppManager$1(AppManager appManager2) {
        this.appManager = appManager2;
    }
}
