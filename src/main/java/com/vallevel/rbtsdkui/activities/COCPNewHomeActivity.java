/*
 * Home screen showing one FragmentProfileTune page in a ViewPager2 with swiping turned off, plus
 * three bottom tabs. The first tab closes the screen, the second does nothing and the third opens
 * MyRBTActivity. On setup it points the shared RBT connector at itself and sends a launch
 * analytics event. Outside the movies flow it also pushes a launch notification on a background
 * thread, keeping the returned user id, and then requests the app configuration. Back on the first
 * page reports an SDK exit to the host listener. onDestroy hands the connector back to the
 * application context.
 */
package com.vallevel.rbtsdkui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.adapter.base.COCPFragmentStateAdapter;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.event.MyProfileUpdateEvent;
import com.vallevel.rbtsdkui.fragment.FragmentHomeProfile;
import com.vallevel.rbtsdkui.fragment.FragmentHomeStore;
import com.vallevel.rbtsdkui.fragment.FragmentProfileTune;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.NotifyLaunchEventResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.ServerSyncHelper;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.SharedPrefProvider;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.util.LocalBroadcaster;
import com.vallevel.rbtsdkui.util.Logger;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class COCPNewHomeActivity extends BaseActivity implements BaseFragment.InternalCallback<BaseFragment, Object> {
    public static final int initialTabIndex = 0;
    public FragmentProfileTune profileTuneFragment;
    public ViewPager2 viewPager;

    private void notifyLaunchEvent() {
        // Called from a background thread started in initListeners. On success, only the user id
        // is kept, and errors are ignored.
        ServerSyncHelper.pushNotifyLaunchRequest(this, new BaselineCallback() {
            @Override
            public final void success(Object obj) {
                NotifyLaunchEventResponseDTO notifyLaunchEventResponseDTO = (NotifyLaunchEventResponseDTO) obj;
                notifyLaunchEventResponseDTO.getUserId();
                notifyLaunchEventResponseDTO.getEventId();
                notifyLaunchEventResponseDTO.getStatus();
                Context applicationContext = getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = AppManager.getInstance().context;
                }
                if (applicationContext == null) getActivityContext();
                // Stored under "event_user_id" in shared preferences for later screens to read.
                SharedPrefProviderKt.INSTANCE.putString("event_user_id", notifyLaunchEventResponseDTO.getUserId());
            }

            @Override
            public final void onError(ErrorResponse errorResponse) {
                errorResponse.getDescription();
                Objects.toString(errorResponse.getCode());
            }
        });
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("key:data-item")) {
                ChartItemDTO chartItemDTO = (ChartItemDTO) intent.getSerializableExtra("key:data-item");
            }
            if (intent.hasExtra("key:ring-back-tone-id")) {
                intent.getStringExtra("key:ring-back-tone-id");
            }
        }
    }

    @Override
    public final void initViews() {
        this.viewPager = (ViewPager2) findViewById(R.id.viewpager_main);
        // Later SDK calls then use this activity as their context until onDestroy restores the
        // application context.
        AppManager.getInstance().getRbtConnector().context = this;
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);

        // INVISIBLE rather than GONE keeps the profile avatar and search views taking up layout
        // space while hidden.
        findViewById(R.id.rv_profile_layout).setVisibility(View.INVISIBLE);

        findViewById(R.id.rv_search).setVisibility(View.INVISIBLE);

        findViewById(R.id.bottom_tab_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tab closes this screen rather than switching pages.
                finish();
            }
        });

        // The second tab's listener has an empty onClick, so tapping it has no effect.
        findViewById(R.id.bottom_tab_1).setOnClickListener(new SecondTabClickListener());

        findViewById(R.id.bottom_tab_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the RBT activity screen without extras and keeps this screen open
                // underneath.
                startTargetActivity(MyRBTActivity.class, null, false, false);

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cocp_home;
    }

    @Override
    @NonNull
    public String getScreenName() {
        return "COCPNewHomeActivity";
    }

    @Override
    public void initBeforeContent() {

    }

    @Override
    public void initObservers() {

    }

    @Override
    public void initListeners() {
        Context applicationContext = getApplicationContext();
        if (applicationContext == null) {
            applicationContext = AppManager.getInstance().context;
        }
        if (applicationContext == null) {
            getActivityContext();
        }
        String operatorName = SharedPrefProviderKt.INSTANCE.getString("operator_name");
        String decryptedString = SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"));
        String language = AppManager.getInstance().getLanguage();
        // The launch event carries the operator name, the decrypted MSISDN and the current app
        // language.
        AnalyticsCloud.getInstance().sendRBTSDKLaunchedEvent(operatorName, decryptedString, language);

        // Skipped in the movies flow, the same flag FlowManager checks before redirecting.
        if (!SharedPrefProviderKt.INSTANCE.getBoolean("vi_movies_flow")) {
            // The network push runs off the main thread, so launch setup is not held up waiting
            // for it.
            new Thread(() -> notifyLaunchEvent()).start();
        }
        // The callback discards the result, so loading the configuration has no visible effect on
        // this screen.
        AppManager.getInstance().getRbtConnector().loadAppConfig(new AppConfigLoadCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        ViewPager2 viewPager2 = this.viewPager;
        // A missing pager or the first page means back leaves the SDK. Any other page first
        // returns to page 0.
        if (viewPager2 == null || viewPager2.getCurrentItem() == 0) {
            // The exit event and onExitSDK are sent only when the host app registered a listener.
            // The screen closes either way.
            if (AppManager.getInstance().getSdkEventListener() != null) {
                String operatorName = SharedPrefProviderKt.INSTANCE.getString("operator_name");
                String decryptedString = SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"));
                String language = AppManager.getInstance().getLanguage();
                AnalyticsCloud.getInstance().sendRBTSDKExitEvent(operatorName, decryptedString, language);
                AppManager.getInstance().getSdkEventListener().onExitSDK(null);
            }
            super.onBackPressed();
            return;
        }
        this.viewPager.setCurrentItem(0, true);
    }

    @Override
    public void onDestroy() {
        // The destroy broadcast is sent before super.onDestroy runs.
        LocalBroadcaster.sendOnDestroyBroadcast(this);
        super.onDestroy();
        AppManager appManager = AppManager.getInstance();
        // Restored only if the connector still points at this activity, so a newer screen that
        // took it over keeps its context.
        if (appManager.rbtConnector != null && appManager.rbtConnector.context == this) {
            appManager.rbtConnector.context = appManager.context;
        }
        // Checked first because this screen may never have subscribed to EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyProfileUpdateEvent myProfileUpdateEvent) {
        if (SharedPrefProvider.getInstance(getActivityContext()) != null) {
            String decryptedString = SDKUtils.getDecryptedString(SharedPrefProviderKt.INSTANCE.getString("msisdn"));
            SharedPrefProvider instance = SharedPrefProvider.getInstance(getActivityContext());
            // The profile id is kept per user under "_profile_id_" joined with the decrypted
            // MSISDN. The default -1 means none was saved, and the avatar is then left unchanged.
            int profileId = instance.prefs.getInt("_profile_id_".concat(decryptedString), -1);
            if (profileId != -1) {
                FragmentHomeProfile.loadProfileImage(profileId, (AppCompatImageView) findViewById(R.id.rv_profile));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_search) {
            Bundle bundle = new Bundle();
            // Tags the search screen with "HOME" as its caller source.
            bundle.putString("key:intent-caller-source", "HOME");
            startTargetActivity(RBTSDKSearchActivity.class, bundle, false, false);
            return true;
        } else if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar up arrow behaves exactly like the back button.
            onBackPressed();
            return true;
        } else {
            menuItem.getItemId();
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.ensureInstance();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Needs viewPager, which initViews assigns, so initViews must run first.
     */
    @Override
    public void initData() {
        COCPFragmentStateAdapter tabAdapter = new COCPFragmentStateAdapter<>(getSupportFragmentManager(), getLifecycle());

        // Creates the single tab only once per activity instance, so repeated calls do not add
        // duplicate pages.
        if (this.profileTuneFragment == null) {
            this.profileTuneFragment = FragmentProfileTune.newInstance(new ListItem(null), "180", false, true);
            tabAdapter.addTab(
                    this.profileTuneFragment,
                    getString(R.string.store));
        }

        this.viewPager.setAdapter(tabAdapter);
        // With swiping off, pages change only through code, namely onBackPressed and
        // onFragmentEvent.
        this.viewPager.setUserInputEnabled(false);
    }

    @Override
    public void onFragmentEvent(BaseFragment baseFragment, Class cls, String str) {
        // Only events raised for FragmentHomeStore move the pager back to the first page. All
        // others are ignored.
        if (cls == FragmentHomeStore.class) {
            this.viewPager.setCurrentItem(0, true);
        }
    }

    static class SecondTabClickListener implements View.OnClickListener {
        public SecondTabClickListener() {
        }

        @Override
        public final void onClick(View view) {
        }
    }

    /**
     * success casts the result to Boolean without using it, and failure does nothing, so a failed
     * configuration load leaves the screen unchanged.
     */
    static class AppConfigLoadCallback implements AppBaselineCallback {
        public AppConfigLoadCallback() {
        }

        @Override
        public final void success(Object obj) {
            Boolean result = (Boolean) obj;
        }

        @Override
        public final void failure(String str) {
        }
    }
}
