package com.vallevel.rbtsdkui.activities;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.vallevel.rbtsdkui.preview.PreBuyActivity;

/**
 * The pre-buy player opened from a recommendation: it always shows the list through
 * FragmentPreBuyRecommendation.
 */
public class PreBuyRecommendationActivity extends PreBuyActivity {

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        viaPrebuyRecommendation = true;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "PreBuyRecommendationActivity";
    }
}
