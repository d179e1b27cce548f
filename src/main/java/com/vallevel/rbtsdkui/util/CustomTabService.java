package com.vallevel.rbtsdkui.util;

import androidx.annotation.ColorRes;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.core.content.ContextCompat;

import com.vallevel.rbtsdkui.activities.base.BaseActivity;

public class CustomTabService {

    public CustomTabService(BaseActivity activity, @ColorRes int primaryColorId) {
        ContextCompat.getColor(activity, primaryColorId);
    }

    public static void setClient(CustomTabsClient client) {
        throw null;
    }
}
