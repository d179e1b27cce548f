package com.vallevel.rbtsdkui.application;

import android.content.Context;

import com.vallevel.rbtsdkui.AppManager;

import java.util.Locale;

/**
 * The locale the SDK shows itself in: the language the host set on the client ("en" when none).
 */
public class AppLocaleHelper {

    public AppLocaleHelper(Context context) {
    }

    public Locale getLocale(Context context) {
        return new Locale(AppManager.getInstance().getLanguage());
    }
}
