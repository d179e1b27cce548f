/*
 * Base activity that saves the default display's pixel size and density class into the shared
 * application config each time it is created. It also wraps its base context with ViewPump. It can
 * load a banner ad into a given view, recording the outcome in the static UiUtils.isBannerAdLoaded
 * flag and reporting it to a listener.
 */
package com.evberen.ott.activity;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.utils.UiUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends AppCompatActivity {

    public static RelativeLayout bannerAdsLayout;
    /**
     * Keeps the last non-null listener passed to requestBannerAd, so a later call with null still
     * reports to the earlier listener.
     */
    private BannerAdStatusListener mBannerAdStatusListener;

    /**
     * Android calls this overload only for activities persisted across reboots. It reaches the
     * one-argument onCreate through super, which records the screen metrics.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        DisplayManager dm = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        // Display 0 is the default display; its metrics supply the pixel size and densityDpi that
        // are stored below.
        dm.getDisplay(0).getMetrics(displayMetrics);
        OTTApplication.getApplicationConfig().screenHeight = displayMetrics.heightPixels;
        OTTApplication.getApplicationConfig().screenWidth = displayMetrics.widthPixels;
        // findDpi maps the raw densityDpi to the config's type value.
        OTTApplication.getApplicationConfig().type = UiUtils.findDpi(displayMetrics.densityDpi);
    }

    public void requestBannerAd(AdManagerAdView mAdBannerView, BannerAdStatusListener bannerListener) {

        try {
            if (bannerListener != null) {
                mBannerAdStatusListener = bannerListener;
            }

            // The flag is reset before every request so a true value from an earlier ad does not
            // remain while the new one loads.
            UiUtils.isBannerAdLoaded = false;
            AdRequest adRequest = new AdRequest.Builder().build();


            // Without an ad size or unit id, the method returns before loading. The flag stays
            // false and no listener is called.
            if (mAdBannerView.getAdSize() == null || mAdBannerView.getAdUnitId() == null)
                return;

            mAdBannerView.loadAd(adRequest);
            // The view is made visible right away, before the load result arrives.
            mAdBannerView.setVisibility(View.VISIBLE);
            // Both callbacks set the shared flag first and then notify the listener stored in the
            // field at the time the callback runs.
            mAdBannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    UiUtils.isBannerAdLoaded = false;
                    if (mBannerAdStatusListener != null) {
                        mBannerAdStatusListener.onBannerAdFailedToLoad(loadAdError);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    UiUtils.isBannerAdLoaded = true;
                    if (mBannerAdStatusListener != null) {
                        mBannerAdStatusListener.onBannerAdLoaded();
                    }
                }
            });

        } catch (Exception e) {}

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the context here lets ViewPump's inflation interceptors apply to every view
        // inflated in subclasses.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
