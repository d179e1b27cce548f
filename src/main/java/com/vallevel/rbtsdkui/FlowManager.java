/*
 * Routes an incoming launch intent to the right screen. If its extras hold the name of one of
 * eight known activities under "key:class-redirect-activity", that activity starts with the same
 * extras, rewritten so HomeActivity becomes its next redirect outside the movies flow. Otherwise
 * the user's language is settled in shared preferences and a home or language screen starts in a
 * cleared task. Every launch goes through startActivityChecked, which can drop PreBuyActivity
 * based on configuration, before startActivity builds the intent flags.
 */
package com.vallevel.rbtsdkui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.MusicLanguageActivity;
import com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity;
import com.vallevel.rbtsdkui.activities.ProfileTuneSeeAllActivity;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.store.NewStoreActivity;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.activities.RBTWebViewActivity;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.shuffle.DynamicShuffleChartActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlowManager {

    static final boolean assertionsDisabled = true;

    public static void handleRedirectIntent(Intent intent, Context context) {
        // Used only when the redirect names RBTWebViewActivity.
        Class cls = RBTWebViewActivity.class;
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing or empty name skips all redirect handling and falls through to the
                // language setup below.
                String redirectClassName = extras.getString("key:class-redirect-activity", null);
                if (!TextUtils.isEmpty(redirectClassName)) {
                    Class targetClass;
                    if (HomeActivity.class.getName().equals(redirectClassName)) {
                        targetClass = HomeActivity.class;
                    } else if (StoreContentActivity.class.getName().equals(redirectClassName)) {
                        targetClass = StoreContentActivity.class;
                    } else if (PreBuyActivity.class.getName().equals(redirectClassName)) {
                        targetClass = PreBuyActivity.class;
                    } else if (ProfileTuneSeeAllActivity.class.getName().equals(redirectClassName)) {
                        targetClass = ProfileTuneSeeAllActivity.class;
                    } else if (DynamicShuffleChartActivity.class.getName().equals(redirectClassName)) {
                        targetClass = DynamicShuffleChartActivity.class;
                    } else if (NewStoreActivity.class.getName().equals(redirectClassName)) {
                        targetClass = NewStoreActivity.class;
                    } else if (NameTuneSeeAllActivity.class.getName().equals(redirectClassName)) {
                        targetClass = NameTuneSeeAllActivity.class;
                    } else if (RBTWebViewActivity.class.getName().equals(redirectClassName)) {
                        targetClass = cls;
                    } else {
                        // An unrecognised class name is ignored, so the caller still ends up on
                        // the language setup and home launch.
                        targetClass = null;
                    }

                    if (targetClass != null) {
                        // The same preference flag also keeps COCPNewHomeActivity from sending its
                        // launch notification.
                        boolean moviesFlow = SharedPrefProviderKt.INSTANCE.getBoolean("vi_movies_flow");

                        // Keep HomeActivity as the follow-up redirect unless in the movies flow or already going home
                        if (!moviesFlow && !HomeActivity.class.getName().equals(targetClass.getName())) {
                            // The changed bundle is the one forwarded at the launch below, so the
                            // target receives HomeActivity as its own redirect.
                            extras.putString("key:class-redirect-activity", HomeActivity.class.getName());
                        } else {
                            extras.remove("key:class-redirect-activity");
                        }
                        // With both flags false, startActivity only adds FLAG_ACTIVITY_NEW_TASK
                        // and the caller stays open.
                        startActivityChecked(context, targetClass, extras, false, false);
                        // Returning here skips the language setup, which runs only when no
                        // redirect was handled.
                        return;
                    }
                }
            }
        }

        if (!SharedPrefProviderKt.INSTANCE.getBoolean("is_language_selected")) {
            Map<String, String> configLanguage = AppConfigDataManipulator.getConfigLanguage();
            // Only a configuration with exactly one language is chosen automatically. With zero or
            // several, the flag stays unset and English is used below.
            if (configLanguage.size() == 1) {
                ArrayList languageCodeList = new ArrayList();
                // The map has one entry here, so the loop stores that single key as the language
                // code and marks the language as selected.
                for (Map.Entry<String, String> entry : configLanguage.entrySet()) {
                    languageCodeList.add(entry.getKey());
                    String languageCodeString = SDKUtils.getRecommendationIdsList(languageCodeList);
                    if (!assertionsDisabled && languageCodeString == null) {
                        throw new AssertionError();
                    }
                    SharedPrefProviderKt.INSTANCE.putString("language_code", languageCodeString);
                    SharedPrefProviderKt.INSTANCE.putBoolean("is_language_selected", true);
                }
            }
        }
        ArrayList defaultLanguageCodes = new ArrayList();
        // languageCodes aliases defaultLanguageCodes, so adding "en" below changes the list
        // converted at the next step.
        List languageCodes = defaultLanguageCodes;
        if (SharedPrefProviderKt.INSTANCE.getBoolean("is_language_selected")) {
            languageCodes = SDKUtils.getUserLanguageCode();
        } else {
            defaultLanguageCodes.add("en");
            // Marking English as selected means later launches read the user's language codes
            // instead of defaulting again.
            SharedPrefProviderKt.INSTANCE.putBoolean("is_language_selected", true);
        }
        String storedLanguageCode = SDKUtils.getRecommendationIdsList(languageCodes);
        if (!assertionsDisabled && storedLanguageCode == null) {
            throw new AssertionError();
        }
        // Overwrites any code stored above with the one derived from the final list.
        SharedPrefProviderKt.INSTANCE.putString("language_code", storedLanguageCode);
        if (SharedPrefProviderKt.INSTANCE.getBoolean("is_language_selected")) {
            // Starting home in a fresh task with finishCaller set also finishes the caller.
            startActivityChecked(context, HomeActivity.class, null, true, true);
        } else {
            startActivityChecked(context, MusicLanguageActivity.class, null, true, true);
        }
    }

    public static void startActivityChecked(Context context, @NonNull Class<?> cls, Bundle bundle, boolean finishCaller, boolean newTask) {
        // PreBuyActivity is skipped with no feedback when the configuration disables pre-buy.
        // Every other class is always started.
        if (cls != PreBuyActivity.class || !AppConfigurationValues.isPreBuyDisabled()) {
            startActivity(context, cls, bundle, finishCaller, newTask);
        }
    }

    /**
     * finishCaller finishes the caller and needs context to be an Activity, or the cast below
     * throws; newTask starts the target in a fresh task.
     */
    public static void startActivity(Context context, @NonNull Class<?> cls, Bundle bundle, boolean finishCaller, boolean newTask) {
        Intent intent = new Intent(context, cls);
        // A null bundle leaves the intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (newTask) {
            // setFlags replaces any existing flags. CLEAR_TASK with NEW_TASK removes the
            // activities already in the task, so the target becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            // NEW_TASK allows starting from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (finishCaller) {
            ((Activity) context).finish();
        }
    }

    static class StartActivityPermissionCallback implements BaseActivity.IHandlePermissionCallback {
        public StartActivityPermissionCallback() {
            throw null;
        }

        @Override
        public final void onPermissionGranted() {
            FlowManager.startActivity(null, null, null, false, false);
        }

        @Override
        public final void onPermissionDenied() {
            FlowManager.startActivity(null, null, null, false, false);
        }
    }
}
