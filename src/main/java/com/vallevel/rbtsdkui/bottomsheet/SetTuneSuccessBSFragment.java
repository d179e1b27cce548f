/*
 * Shows the success step after a tune is set and reports the end of the step to resultListener
 * through onComplete. The step can end in three ways: the OK button, a five-second auto-dismiss
 * when that is configured, or one second after the contest promotion page is opened. newInstance
 * packs the caller source and tone into arguments, and handleArguments reads them back. setupViews
 * uses congratsFrame, which initViews sets, so initViews must run first. onStop stops the showcase
 * preview.
 */
package com.vallevel.rbtsdkui.bottomsheet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.RBTWebViewActivity;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.ContestFeatureDTO;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.BottomSheetFragmentListener;
import com.vallevel.rbtsdkui.listener.IRBTPreviewListener;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vallevel.rbtsdkui.widget.ShowCaseBuilderManager;

import java.util.Arrays;
import java.util.List;

public class SetTuneSuccessBSFragment extends BaseFragment {
    public String callerSource;
    public RingBackToneDTO ringBackTone;
    /**
     * May be null. Every call through it is null-checked, so the screen still works without one.
     */
    public BottomSheetFragmentListener<BaseFragment, RingBackToneDTO> resultListener;
    public ShowCaseBuilderManager showCaseManager;
    public FrameLayout congratsFrame;
    public LinearLayout crossPromotionLayout;
    public AppCompatImageView crossPromotionImage;
    public IRBTPreviewListener previewListener;
    /**
     * Set either by the contest click or by onResume. Once it is set, onResume does not schedule a
     * second auto-dismiss.
     */
    public Handler delayHandler;

    /**
     * A delayed callback may fire after the fragment is removed. Checking attachment keeps
     * onComplete from reaching the listener in that case.
     */
    private void notifyResultIfAttached() {
        if (this.isAdded() && !this.isDetached()) {
            if (this.resultListener != null) {
                this.resultListener.onComplete(this, this.ringBackTone);
            }

        }
    }
    /**
     * The argument keys match those read in handleArguments. If one side changes, the other must
     * change with it.
     */
    public static SetTuneSuccessBSFragment newInstance(String callerSource, RingBackToneDTO ringBackTone) {
        SetTuneSuccessBSFragment fragment = new SetTuneSuccessBSFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key:intent-caller-source", callerSource);
        bundle.putSerializable("key:data-item", ringBackTone);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final SetTuneSuccessBSFragment setResultListener(BottomSheetFragmentListener<BaseFragment, RingBackToneDTO> resultListener) {
        this.resultListener = resultListener;
        return this;
    }


    @Override
    public final void handleArguments(Bundle bundle) {
        if (bundle != null) {
            this.callerSource = bundle.getString("key:intent-caller-source");
            this.ringBackTone = (RingBackToneDTO) bundle.getSerializable("key:data-item");
        }

    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_set_tune_success_bs;
    }

    @Override
    public final void setupViews(View root) {
        // congratsFrame must already be bound by initViews, or the manager gets a null container.
        showCaseManager = new ShowCaseBuilderManager(callerSource, ShowCaseBuilderManager.resolveType(ringBackTone),
                getAppContext(), congratsFrame);
        showCaseManager.updateHolder(false, ringBackTone);

        AppCompatTextView planSuccessTV = root.findViewById(R.id.plan_success_text_id);
        // In the vi_movies flow the method returns here, and the cross promotion views are never
        // bound or shown.
        if(SharedPrefProviderKt.INSTANCE.getBoolean("vi_movies_flow")){
            return;
        }else {
            if (AppConfigurationValues.isContestFeatureEnabled()) {
                if (AppConfigurationValues.isCrossPromotionEnabled()) {
                    crossPromotionLayout = root.findViewById(R.id.cross_promotion_layout);
                    crossPromotionImage = root.findViewById(R.id.cross_promotion_image);

                    UserSubscriptionDTO userSubscriptionDTO = UserSettingsCacheManager.getSubscription();
                    AppManager.getInstance().getRbtConnector();
                    ContestFeatureDTO contestFeatureDTO = RbtConnector.getBaseline2Config().getContestFeatureDTO();
                    if (userSubscriptionDTO != null && contestFeatureDTO != null) {
                        // Splits on commas along with any whitespace around them. For example, "A,
                        // B ,C" gives [A, B, C], and contains() then matches on the exact pack
                        // name.
                        List<String> contestPackList = Arrays.asList(contestFeatureDTO.getEnable_users_servicevicekey().split("\\s*,\\s*"));
                        // The banner is offered to new users, and to users whose catalog
                        // subscription name appears in the contest pack list. The null checks
                        // cover a subscription without a catalog entry or without a name.
                        if (userSubscriptionDTO.getStatusUserTypeAction().isAny(APIRequestParameters.UserTypeAction.NEW_USER) ||
                                (userSubscriptionDTO.getCatalog_subscription() != null && userSubscriptionDTO.getCatalog_subscription().getName() != null && contestPackList.contains(userSubscriptionDTO.getCatalog_subscription().getName()))){
                            // The layout is made visible only when a banner bitmap has already
                            // been loaded. Otherwise it stays in its layout default state.
                            if (AppManager.getInstance().getContestBanner() != null) {
                                crossPromotionLayout.setVisibility(View.VISIBLE);
                                crossPromotionImage.setImageBitmap(AppManager.getInstance().getContestBanner());
                                crossPromotionLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        Intent intent = new Intent(getBaseActivity(), RBTWebViewActivity.class);
                                        String appname = getResources().getString(R.string.rbt_app_name);
                                        intent.putExtra("heading", appname);
                                        intent.putExtra("load", AppConstant.WebViewType.CONTEST_PROMOTION);
                                        startActivity(intent);
                                        // Assigning the handler here also stops onResume from
                                        // scheduling the five-second auto-dismiss after the user
                                        // returns from the web view.
                                        delayHandler = new Handler();
                                        // One second after the promotion page is launched, the
                                        // step is reported complete so the parent sheet can close.
                                        delayHandler.postDelayed(() -> {
                                            if (resultListener != null) {
                                                resultListener.onComplete(SetTuneSuccessBSFragment.this, ringBackTone);
                                            }
                                        }, 1000);

                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void initViews(View root) {
        congratsFrame = root.findViewById(R.id.showcase_congratulations);
        TextView ok = root.findViewById(R.id.tv_ok_contest_bottom_sheet);
        ok.setOnClickListener(this::onOkClicked);
    }

    private void onOkClicked(View view) {
        if (resultListener != null) {
            resultListener.onComplete(this, ringBackTone);
        }
    }


    @Override
    public final void initData() {
    }

    @NonNull
    @Override
    public final String provideScreenName() {
        return "SetTuneSuccessBSFragment";
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The null check limits scheduling to once per instance. A pending contest delay also
        // prevents it.
        if (this.isAdded() && !this.isDetached() && this.delayHandler == null && AppConfigurationValues.isAutoDismissEnabled()) {
            this.delayHandler = new Handler();
            // After five seconds the result is sent only if the fragment is still attached.
            this.delayHandler.postDelayed(() -> {
                notifyResultIfAttached();
            }, 5000L);
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        // The manager is created in setupViews. The null check covers a stop that happens before
        // setupViews has run.
        if (showCaseManager != null) {
            showCaseManager.stopPreview();
        }
    }


}
