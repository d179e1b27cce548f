/*
 * Shows the subscriber's active ringback selections and, when configuration enables it, a paged
 * history beneath them, in a RecyclerView backed by the shared activityItems list.
 * refreshActivities resets the list and fetches purchased songs or user history through the
 * RbtConnector; each response goes through populateItems, which turns charts and tones into typed
 * UserActivityRbtDTO rows and posts adapter notifications to redraw. Row taps, switches and the
 * popup menu either open a type-specific set bottom sheet or delete a play rule after an optional
 * confirmation, and both end in a reload or a row redraw. EventBus events, resume, and a
 * pending-activation timestamp kept in shared preferences trigger further refreshes. The list,
 * adapter and date format built in initData must exist before the views are bound or filled.
 */
package com.vallevel.rbtsdkui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallevel.rbtsdk.dto.UserDetails;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.ConfirmationPolicy;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.MyAccountActivity;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.adapter.ActivityRbtAdapter;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.bottomsheet.SetAzaanMainBSFragment;
import com.vallevel.rbtsdkui.bottomsheet.SetCallerTuneMainBSFragment;
import com.vallevel.rbtsdkui.bottomsheet.SetNameTuneMainBSFragment;
import com.vallevel.rbtsdkui.bottomsheet.SetProfileTuneMainBSFragment;
import com.vallevel.rbtsdkui.bottomsheet.SetShuffleMainBSFragment;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.dialog.AppDialog;
import com.vallevel.rbtsdkui.dialog.listeners.DialogListener;
import com.vallevel.rbtsdkui.event.RBTStatus;
import com.vallevel.rbtsdkui.event.RefreshStoreEvent;
import com.vallevel.rbtsdkui.event.SubscriptionChangedEvent;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.HttpUtils;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.listener.OnActivityRbtItemClickListener;
import com.vallevel.rbtsdkui.listener.OnBottomSheetChangeListener;
import com.vallevel.rbtsdkui.model.ContactModelDTO;
import com.vallevel.rbtsdkui.model.PlanBean;
import com.vallevel.rbtsdkui.model.UserActivityItemDTO;
import com.vallevel.rbtsdkui.model.UserActivityRbtDTO;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vallevel.rbtsdkui.util.ContactsProvider;
import com.vallevel.rbtsdkui.util.Logger;
import com.vallevel.rbtsdkui.util.PermissionUtil;
import com.vallevel.rbtsdkui.util.RefreshUtility;
import com.vallevel.rbtsdkui.util.Util;
import com.vallevel.rbtsdkui.util.WidgetUtils;
import com.vallevel.rbtsdkui.widget.LabeledView;
import com.vallevel.rbtsdkui.widget.PendingActivityRefreshWorker;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment state is shared between UI callbacks, network callbacks and the contacts task; the
 * list, the paging counters and hasPendingActivation are read and written from all of them, so
 * changes to one path must keep the others' assumptions intact.
 */
public class FragmentActRbt extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Views bound in initViews; the loading container holds either the progress bar or the error
     * text with the retry button, toggled by refreshActivities and showErrorState.
     */
    public RecyclerView recyclerView;
    public ViewGroup loadingContainer;
    public ContentLoadingProgressBar loadingProgressBar;
    public AppCompatTextView loadingText;
    public AppCompatButton retryButton;

    /**
     * Same list instance the adapter was built with, so every mutation here must be followed by an
     * adapter notification. Rows use type 1 for section titles, 9 for the entry placed right after
     * the active title, 3, 4, 6 and 10 for tone subtypes, 7 for charts, and a blank DTO for the
     * trailing loading row.
     */
    public ArrayList<UserActivityRbtDTO> activityItems;

    public ActivityRbtAdapter adapter;

    /**
     * Offset passed to fetchUserHistory; advanced by 16 per history page and reset to 0 by
     * refreshActivities and the contacts task.
     */
    public int pageOffset;
    /**
     * -1 means the history total is not yet known, which lets loadActivities issue its first
     * request; afterwards it holds the server's total.
     */
    public int totalItemCount;
    /**
     * Grows by 16 per history page regardless of how many rows the page really had; compared with
     * totalItemCount to decide whether more pages exist.
     */
    public int loadedItemCount;
    /**
     * Parses and re-formats play rule set times to their year-month-day part in buildRingBackItem
     * and buildChartItem.
     */
    public SimpleDateFormat dateFormat;
    public LinearLayout emptyLayout;
    /**
     * Stays null until FetchPhoneContacts completes; refreshActivities loads contacts first while
     * it is null and the contacts permission is granted, which is what lets the builders loop over
     * it without a null check.
     */
    public ArrayList<ContactModelDTO> contacts;
    /**
     * Created lazily by the delete paths and then reused, so its message is reset before each
     * show.
     */
    public ProgressDialog progressDialog;

    public LabeledView myAccountView;
    public LabeledView myNumberView;

    /**
     * Set in refreshOnResume and cleared in onPause; onPendingRefresh and setUserVisibleHint act
     * only while it is true.
     */
    public boolean userVisible;
    public View promoParent;
    public View cocpPlanLayout;

    public final View.OnClickListener retryClickListener = this::onRetryClicked;

    /**
     * All three branches open MyAccountActivity with the reorder flag and the same request code;
     * the middle branch starts it from the host activity, so the result is delivered to the
     * activity instead of this fragment.
     */
    public final LabeledView.OnLabeledListener myAccountListener = new LabeledView.OnLabeledListener() {
        @Override
        public void onSwitchChanged(LabeledView labeledView, boolean b) { }

        @Override
        public void onLabelClicked(LabeledView labeledView) {
            // The listener is attached to the account row only, but the id check keeps other
            // labeled views from opening the account screen.
            if (labeledView.getId() == myAccountView.getId()) {
                if (RbtConnector.isCorporateAccount()) {
                    Intent intent = new Intent(getBaseActivity(), MyAccountActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, 2342);
                } else if(AppConfigurationValues.isMyAccountLaunchedFromActivity()) {
                    Intent intent = new Intent(getBaseActivity(), MyAccountActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    getActivity().startActivityForResult(intent, 2342);
                } else {
                    Intent intent = new Intent(getBaseActivity(), MyAccountActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, 2342);
                }
            }
        }
    };

    /**
     * Routes row taps to the popup menu and switch or tick taps to either the delete flow or the
     * set bottom sheet, depending on the row's current state and configuration.
     */
    public final OnActivityRbtItemClickListener itemClickListener = new OnActivityRbtItemClickListener() {
        @Override
        public void onItemClick(final View view, final UserActivityRbtDTO item, final int position) {
            int id = view.getId();

            if (id == R.id.parent_layout || id == R.id.img_overflow) {
                // Rows of type 4 and 10 get no popup menu; they can still reach the set sheet
                // through the switch path.
                if (item.getType() == 4 || item.getType() == 10) return;

                showItemMenu(position, item, view);
            } else if (id == R.id.switch_button || id == R.id.tick_button_selection) {
                // changeItem is true when the switch reads unchecked or the tick view's selection
                // tag is false; it stays false for any other view class.
                boolean changeItem = false;

                if (view instanceof SwitchCompat) {
                    changeItem = !((SwitchCompat) view.findViewById(R.id.switch_button)).isChecked();
                }

                if (view instanceof AppCompatImageView) {
                    changeItem = !(boolean) view.getTag(R.string.tag_caller_selection);
                }

                // Delete path. Example: plan management off, an active row whose item is not
                // enabled, switch reads unchecked: changeItem is true, the row is not history, and
                // the second alternative holds, so deletion starts. With the same settings but an
                // enabled item and changeItem false, the else branch opens the set sheet instead;
                // other combinations do nothing.
                if (changeItem && !item.isHistory() && (AppConfigurationValues.isActivePlanManagementEnabled() || !AppConfigurationValues.isActivePlanManagementEnabled() && !item.getItem().isEnabled())) {
                    Object payload = item.getItem().getPayload();

                    // Azaan and profile tones skip the last-selection guard, so they can be
                    // removed even when they would leave a single active tune.
                    boolean checkActiveSelectionCount = true;

                    if (payload instanceof RingBackToneDTO) {
                        RingBackToneDTO rbt = ((RingBackToneDTO) payload);

                        if (rbt.getSubType() == APIRequestParameters.EModeSubType.RINGBACK_AZAN
                                || rbt.getSubType() == APIRequestParameters.EModeSubType.RINGBACK_PROFILE) {
                            checkActiveSelectionCount = false;
                        }
                    }

                    // When deleting the last remaining selection is disallowed, the row is written
                    // back so the adapter redraws the switch in its previous position, and the
                    // user is told why.
                    if (checkActiveSelectionCount && !AppConfigurationValues.isDeleteLastSelectionAllowed() && (RbtConnector.hasSingleActiveTune())) {
                        replaceItemAt(position, item);
                        getBaseActivity().showInfoMessage(getString(R.string.delete_last_selection_not_allowed_msg));
                        return;
                    }

                    confirmDeleteActivePlan(position, item);
                } else if (!changeItem && (item.isHistory() || (!AppConfigurationValues.isActivePlanManagementEnabled() && item.getItem().isEnabled()))) {
                    showSetBottomSheet(position, item);
                }
            }
        }
    };
    /**
     * Recomputed on each active-section build in populateItems; when true, populateItems stores a
     * timestamp and schedules a background refresh, and refreshOnResume uses it to decide whether
     * a timeout reload is due.
     */
    public boolean hasPendingActivation = false;

    public FragmentActRbt() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_act_rbt;
    }

    @Override
    public void initViews(final View view) {

        recyclerView = view.findViewById(R.id.activity_rbt_recycler_view);
        loadingContainer = view.findViewById(R.id.container_loading);
        loadingProgressBar = view.findViewById(R.id.progress_bar_loading);
        loadingText = view.findViewById(R.id.tv_loading);
        retryButton = view.findViewById(R.id.btn_retry_loading);
        emptyLayout = view.findViewById(R.id.empty_activity_parent_layout);
        NestedScrollView mRLActRbt = view.findViewById(R.id.relative_layout_act_rbt);
        TextView goToStore = view.findViewById(R.id.empty_activity_go_to_store);

        goToStore.setOnClickListener(v -> finishOnStoreClick(v));
        retryButton.setOnClickListener(retryClickListener);

        ImageView iv_promotion_image = view.findViewById(R.id.promotion_image);
        TextView tv_promotion_event_title = view.findViewById(R.id.promotion_event_title);
        promoParent = view.findViewById(R.id.promo_parent);
        cocpPlanLayout = view.findViewById(R.id.cocp_plan_layout);
        myAccountView = view.findViewById(R.id.labeled_my_account);
        myNumberView = view.findViewById(R.id.labeled_my_number);
    }

    /**
     * Finishes the host activity, which returns the user to whatever screen started it.
     */
    private void finishOnStoreClick(final View view) {
        getActivity().finish();
    }

    @Override
    public void setupViews(final View view) {

    }

    @Override
    public void initData() {
        setHasOptionsMenu(true);
        activityItems = new ArrayList<>();
        adapter = new ActivityRbtAdapter(activityItems, itemClickListener);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public String provideScreenName() {
        return "FragmentActRbt";
    }


    @Override
    public void handleArguments(final Bundle arguments) {

    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        Logger.ensureInstance();
        // Clears the pending-activation timestamp before the first load so a value left from an
        // earlier session does not trigger a timeout reload before populateItems has looked at the
        // current data.
        SharedPrefProviderKt.INSTANCE.putLong("activity_pending_in_millies", 0L);

        super.onActivityCreated(savedInstanceState);
        recyclerView.setHasFixedSize(false);
        // A large view cache and no item animator keep the frequent full and single-row
        // notifications from animating or rebinding off-screen rows.
        recyclerView.setItemViewCacheSize(100);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(adapter);

        // The COCP result decides which header block is shown: the promotion banner for non-COCP
        // users with an enabled event promotion, or the plan and number rows for COCP users.
        boolean isCocp = isCocpUser();

        if (!isCocp
                && AppConfigDataManipulator.getBaseline2DtoAppConfig() != null
                && AppConfigDataManipulator.getBaseline2DtoAppConfig().getEventPromotionDTO() != null
                && AppConfigDataManipulator.getBaseline2DtoAppConfig().getEventPromotionDTO().getEnabled()) {
            promoParent.setVisibility(View.VISIBLE);
            Glide.with(requireContext());
            AppConfigDataManipulator.getBaseline2DtoAppConfig().getPromoDTO();
            // Loading the promotion banner always fails at this point
            throw new NullPointerException();
        } else if (isCocp) {
            // COCP users get the plan layout; the account row is only clickable and filled when
            // the account plan feature is enabled.
            cocpPlanLayout.setVisibility(View.VISIBLE);

            if (AppConfigurationValues.isMyAccountPlanEnabled()) {
                myAccountView.setListener(myAccountListener);
                myAccountView.setVisibility(View.VISIBLE);
                updateAccountPlanView();
            } else {
                myAccountView.setVisibility(View.GONE);
            }

            // The stored number is decrypted before display. With the zero-prefix option on,
            // "12345" becomes "012345"; a number that already starts with 0 is left as is.
            String msisdn = SharedPrefProviderKt.INSTANCE.getString("msisdn");
            msisdn = SDKUtils.getDecryptedString(msisdn);
            String maskedMsisdn = msisdn;

            if (AppConfigurationValues.isMsisdnZeroPrefixEnabled() && !maskedMsisdn.startsWith("0")) {
                maskedMsisdn = "0" + maskedMsisdn;
            }

            // For Bengali, each ASCII digit is replaced with its Bengali-script digit; this runs
            // after the zero prefix so the added 0 is converted too. An empty number is skipped.
            if ("bn".equals(AppManager.getInstance().getLanguage()) && !maskedMsisdn.isEmpty()) {
                maskedMsisdn = maskedMsisdn.replaceAll("0", "০")
                        .replaceAll("1", "১")
                        .replaceAll("2", "২")
                        .replaceAll("3", "৩")
                        .replaceAll("4", "৪")
                        .replaceAll("5", "৫")
                        .replaceAll("6", "৬")
                        .replaceAll("7", "৭")
                        .replaceAll("8", "৮")
                        .replaceAll("9", "৯");
            }

            myNumberView.setValue(maskedMsisdn);
        }

        refreshActivities();
    }

    @Override
    public void onDestroy() {
        Logger.prepare();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserSubscriptionDTO subscriptionDTO = UserSettingsCacheManager.getSubscription();
        if (subscriptionDTO != null) {
            HttpUtils.updateUserStatus(subscriptionDTO.getStatus());
        }
        refreshOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        userVisible = false;
    }

    /**
     * method to refresh the list on activity resume event
     */
    public void refreshOnResume() {
        super.setUserVisibleHint(true);
        userVisible = true;

        if (activityItems != null && activityItems.size() > 1 && activityItems.get(1).getType() == 9 && adapter != null) {

            try {
                recyclerView.post(() -> {
                    notifyFirstHeaderChanged();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Timeout reload. Elapsed seconds are (now - stored millis) / 1000; e.g. stored 1,000,000
        // and now 1,095,000 give 95, which exceeds a 90-second timeout, so the scheduled refresh
        // is cancelled, the timestamp cleared and the list reloaded. A stored 0 means nothing is
        // pending.
        if (hasPendingActivation) {
            int pendingRefreshTimeout = AppConfigurationValues.getPendingActivationTimeoutSeconds();
            SharedPrefProviderKt sharedPrefProvider = SharedPrefProviderKt.INSTANCE;
            long pendingRefresh = sharedPrefProvider.getLong("activity_pending_in_millies");

            if (pendingRefresh == 0L) {
                Logger.start();
                return;
            }

            long current = System.currentTimeMillis();
            long secs = (current - pendingRefresh) / 1000;

            if (secs > pendingRefreshTimeout) {
                Logger.start();
                RefreshUtility.cancelActivityRefresh();
                sharedPrefProvider.putLong("activity_pending_in_millies", 0L);

                refreshActivities();

                // When the subscription is missing or not ACTIVE, the string config is fetched and
                // the account plan row rebuilt on success; failure leaves the row unchanged.
                UserSubscriptionDTO subscriptionDTO = UserSettingsCacheManager.getSubscription();
                String status = subscriptionDTO != null ? subscriptionDTO.getStatus() : null;
                if (status == null || !status.equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())) {
                    AppManager.getInstance().getRbtConnector().fetchStringConfig(new AppBaselineCallback() {
                        @Override
                        public void success(final Object response) {
                            String config = (String) response;
                            Logger.ensureInstance();
                            updateAccountPlanView();
                        }

                        @Override
                        public void failure(final String errorMsg) {
                            Logger.ensureInstance();
                        }
                    });
                }
            }
        }
    }

    /**
     * method to refresh the list on visible to user event
     *
     * @param isVisibleToUser whether is visible to user or not
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (userVisible) {
            if (activityItems != null && activityItems.size() > 1 && activityItems.get(1).getType() == 9 && adapter != null) {
                try {
                    recyclerView.post(() -> {
                        notifyFirstHeaderRefreshed();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * method to be triggered on 'refresh button' click
     */
    private void onRetryClicked(View view) {
        refreshActivities();
    }

    /**
     * Method to set bottom sheet fragment on tap of 'Set' button for specific activity item
     *
     * @param position positon of the item in the list
     * @param item     entry object clicked
     */
    private void showSetBottomSheet(final int position, final UserActivityRbtDTO item) {
        Object payload = null;

        switch (item.getType()) {
            case 3:
                payload = item.getItem().getPayload();

                if (payload instanceof RingBackToneDTO) {
                    SetCallerTuneMainBSFragment fragment = WidgetUtils.newCallerTuneFragment("Activity page", (RingBackToneDTO) payload);
                    fragment.changeListener = new OnBottomSheetChangeListener() {
                        @Override
                        public void onShow(final DialogInterface dialog) {
                        }
                        @Override
                        public void onSheetClosed(final DialogInterface dialog, final boolean isSetClicked, final String callerSource) {
                            onBottomSheetResult(position, item, isSetClicked);
                        }
                        @Override
                        public void onSheetClosedWithCode(final DialogInterface dialog, final boolean isSetClicked, final String callerSource, final Integer code) {
                            onBottomSheetResult(position, item, isSetClicked);
                        }
                    };

                    fragment.show(getChildFragmentManager(), fragment.getTag());
                }
                break;

            case 4:
                payload = item.getItem().getPayload();

                if (payload instanceof RingBackToneDTO) {
                    RingBackToneDTO profileTune = (RingBackToneDTO) payload;

                    // A profile tone that carries nested items is opened with its first nested
                    // item rather than the container itself.
                    if (profileTune.getItems() != null && profileTune.getItems().size() > 0) {
                        profileTune = profileTune.getItems().get(0);
                    }

                    SetProfileTuneMainBSFragment fragment = WidgetUtils.newProfileTuneFragment("Activity page", false, profileTune);
                    fragment.changeListener = new OnBottomSheetChangeListener() {
                        @Override
                        public void onShow(final DialogInterface dialog) {
                        }

                        @Override
                        public void onSheetClosed(final DialogInterface dialog, final boolean isSetClicked, final String callerSource) {
                            onBottomSheetResult(position, item, isSetClicked);
                        }

                        @Override
                        public void onSheetClosedWithCode(final DialogInterface dialog, final boolean isSetClicked, final String callerSource, final Integer code) {
                            onBottomSheetResult(position, item, isSetClicked);
                        }
                    };

                    fragment.show(getChildFragmentManager(), fragment.getTag());
                }

                break;

            case 6:

                payload = item.getItem().getPayload();

                if (payload instanceof RingBackToneDTO) {
                    RingBackToneDTO profileTune = (RingBackToneDTO) payload;

                    // Name tune and azaan sheets are built directly, passing the caller source and
                    // the tone under the same two bundle keys instead of using a WidgetUtils
                    // factory.
                    SetNameTuneMainBSFragment fragment = new SetNameTuneMainBSFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("key:intent-caller-source", "Activity page");
                    bundle.putSerializable("key:data-item", profileTune);
                    fragment.setArguments(bundle);
                    fragment.changeListener = new OnBottomSheetChangeListener() {
                        @Override
                        public void onShow(final DialogInterface dialog) {
                        }

                        @Override
                        public void onSheetClosed(final DialogInterface dialog, final boolean isSetClicked, final String callerSource) {
                            onBottomSheetResult(position, item, isSetClicked);
                        }

                        @Override
                        public void onSheetClosedWithCode(final DialogInterface dialog, final boolean isSetClicked, final String callerSource, final Integer code) {
                            onBottomSheetResult(position, item, isSetClicked);
                        }
                    };

                    fragment.show(getChildFragmentManager(), fragment.getTag());
                }
                break;

            case 7:

                payload = item.getItem().getPayload();

                if (payload instanceof ChartItemDTO) {
                    // Shuffle rows carry a ChartItemDTO payload, unlike the other types, which
                    // carry a RingBackToneDTO.
                    SetShuffleMainBSFragment fragment = WidgetUtils.newShuffleFragment((ChartItemDTO) payload, "Activity page");
                    fragment.changeListener = new OnBottomSheetChangeListener() {
                        @Override
                        public void onShow(final DialogInterface dialog) {
                        }

                        @Override
                        public void onSheetClosed(final DialogInterface dialog, final boolean isSetClicked, final String callerSource) {
                            onBottomSheetResult(position, item, isSetClicked);
                        }

                        @Override
                        public void onSheetClosedWithCode(final DialogInterface dialog, final boolean isSetClicked, final String callerSource, final Integer code) {
                            onBottomSheetResult(position, item, isSetClicked);
                        }
                    };

                    fragment.show(getChildFragmentManager(), fragment.getTag());
                }
                break;

            case 10:
                payload = item.getItem().getPayload();

                if (payload instanceof RingBackToneDTO) {
                    RingBackToneDTO azaanTune = (RingBackToneDTO) payload;

                    SetAzaanMainBSFragment fragment = new SetAzaanMainBSFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("key:intent-caller-source", "Activity page");
                    bundle.putSerializable("key:data-item", azaanTune);
                    fragment.setArguments(bundle);
                    fragment.changeListener = new OnBottomSheetChangeListener() {
                        @Override
                        public void onShow(final DialogInterface dialog) {
                        }

                        @Override
                        public void onSheetClosed(final DialogInterface dialog, final boolean isSetClicked, final String callerSource) {
                            onBottomSheetResult(position, item, isSetClicked);
                        }

                        @Override
                        public void onSheetClosedWithCode(final DialogInterface dialog, final boolean isSetClicked, final String callerSource, final Integer code) {
                            onBottomSheetResult(position, item, isSetClicked);
                        }
                    };

                    fragment.show(getChildFragmentManager(), fragment.getTag());
                }
                break;
        }
    }

    /**
     * When set bottom sheet is completed during callback this method is called
     *
     * @param position      position of item in the list
     * @param item          entry object clicked
     * @param shouldRefresh should we refresh the list or not
     */
    private void onBottomSheetResult(int position, UserActivityRbtDTO item, boolean shouldRefresh) {
        if (shouldRefresh) {
            refreshActivities();
        } else {
            setItemAt(position, item);
        }
    }

    /**
     * method to show menu items for specific activity item based on the type of activity item
     *
     * @param pos  position of item in the list
     * @param item entry object clicked
     * @param view view for showing menu
     */
    private void showItemMenu(final int pos, final UserActivityRbtDTO item, View view) {
        if (item != null) {
            PopupMenu popupMenu = new PopupMenu(getAppContext(), view);
            popupMenu.getMenuInflater().inflate(R.menu.menu_myactivity_options, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.action_delete) {
                        // This branch handles enabled items when plan management is off; it
                        // returns before reaching confirmDeleteActivePlan.
                        if (!AppConfigurationValues.isActivePlanManagementEnabled() && item.getItem().isEnabled()) {
                            Object payload = item.getItem().getPayload();

                            if (payload != null) {
                                // createProgressDialog casts this context to Activity, so
                                // appContext must be an Activity instance for this path.
                                final Context context = appContext;

                                if (context != null) {
                                    String title = context.getString(R.string.download_model_delete_song_dialog_title);
                                    String message = context.getString(R.string.download_model_delete_song_dialog_msg);
                                    String yes = context.getString(R.string.yes);
                                    String no = context.getString(R.string.no);

                                    AppDialog.showAlertDialog(context,
                                            new DialogListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // Confirming writes the item back to redraw its row;
                                                    // the song removal itself is started from onShow.
                                                    setItemAt(pos, item);
                                                }

                                                @Override
                                                public void onShow(final DialogInterface dialog) {
                                                    if (progressDialog == null) {
                                                        progressDialog = context == null ? null : AppDialog.createProgressDialog((Activity) context, context.getString(R.string.loading_with_dots));

                                                        progressDialog.setCancelable(false);
                                                    }

                                                    if (context != null) {
                                                        progressDialog.setMessage(context.getString(R.string.download_model_delete_song_progress));
                                                    }

                                                    progressDialog.show();

                                                    // The server call needs both an id and a type; a
                                                    // chart id is turned into a string by concatenation.
                                                    // A payload that is neither class leaves both null
                                                    // and ends in the generic error message.
                                                    String refId = null;
                                                    String type = null;

                                                    if (payload instanceof RingBackToneDTO) {
                                                        RingBackToneDTO rbt = ((RingBackToneDTO) payload);
                                                        refId = rbt.getId();
                                                        type = rbt.getType();
                                                    } else if (payload instanceof ChartItemDTO) {
                                                        ChartItemDTO chart = ((ChartItemDTO) payload);
                                                        refId = "" + chart.getId();
                                                        type = chart.getType();
                                                    }

                                                    if (refId != null && type != null) {
                                                        AppManager.getInstance().getRbtConnector().fetchStringResult(refId, type, new AppBaselineCallback() {
                                                            @Override
                                                            public void success(Object response) {
                                                                String result = (String) response;

                                                                // On success the dialog stays up for 2000 ms before
                                                                // being dismissed and the list reloaded through the
                                                                // posted runnable.
                                                                scheduleReload();
                                                            }

                                                            @Override
                                                            public void failure(String errorMsg) {
                                                                // When the fragment is detached the callback returns
                                                                // before touching the dialog or the activity.
                                                                if (!isAdded()) {
                                                                    return;
                                                                }
                                                                progressDialog.dismiss();
                                                                getBaseActivity().showInfoMessage(errorMsg);
                                                            }
                                                        });
                                                    } else {
                                                        progressDialog.dismiss();
                                                        getBaseActivity().showInfoMessage(getString(R.string.something_went_wrong));
                                                    }
                                                }

                                                private void dismissAndReload() {
                                                    progressDialog.dismiss();
                                                    refreshActivities();
                                                }

                                                private void scheduleReload() {
                                                    new Handler().postDelayed(() -> dismissAndReload(),
                                                            2000);
                                                }
                                            },
                                            title, message, yes, no
                                    );
                                }

                                // Returning false here keeps the rest of the handler, including
                                // confirmDeleteActivePlan, from running for this item.
                                return false;
                            } else {
                                getBaseActivity().showInfoMessage(getString(R.string.something_went_wrong));
                                return false;
                            }
                        }

                        // Reached for rows that are not enabled or when plan management is on.
                        confirmDeleteActivePlan(pos, item);
                    } else if (menuItem.getItemId() == R.id.action_set) {
                        showSetBottomSheet(pos, item);
                    }

                    return false;
                }
            });

            popupMenu.show();
        }
    }

    /**
     * A null payload ends in the generic error. With plan management enabled and a context, a
     * confirmation dialog is shown whose onShow runs the deletion and whose onConfirm redraws the
     * row; otherwise the play rule is deleted right away.
     */
    private void confirmDeleteActivePlan(final int pos, final UserActivityRbtDTO item) {
        Object payload = item.getItem().getPayload();

        if (payload != null) {
            final Context context = appContext;

            if (context != null && AppConfigurationValues.isActivePlanManagementEnabled()) {
                String title = context.getString(R.string.title_delete_active_plan);
                String message = context.getString(R.string.description_delete_active_plan);
                String yes = context.getString(R.string.yes);
                String no = context.getString(R.string.no);

                AppDialog.showAlertDialog(
                        context,
                        new DialogListener() {
                            @Override
                            public void onConfirm() {
                                setItemAt(pos, item);
                            }

                            @Override
                            public void onShow(final DialogInterface dialog) {
                                deleteActivePlan(pos, item);
                            }
                        },
                        title, message, yes, no
                );
            } else {
                deleteActivePlan(pos, item);
            }
        } else {
            getBaseActivity().showInfoMessage(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Method to delete active plan for specific activity item
     *
     * @param pos           position of item in the list
     * @param activityItem  entry object clicked
     */
    public void deleteActivePlan(final int pos, UserActivityRbtDTO activityItem) {
        Context context = appContext;

        Object payload = activityItem.getItem().getPayload();

        if (this.progressDialog == null) {
            this.progressDialog = AppDialog.showLoadingDialog((Activity) context);
            this.progressDialog.setCancelable(false);
        }

        if (context != null) {
            progressDialog.setMessage(context.getString(R.string.deleting_active_plan_message));
        }

        progressDialog.show();

        PlayRuleDTO playRule = null;

        if (payload instanceof RingBackToneDTO) {
            playRule = ((RingBackToneDTO) payload).getPlayRuleDTO();
        } else if (payload instanceof ChartItemDTO) {
            playRule = ((ChartItemDTO) payload).getPlayRuleDTO();
        }

        if (playRule != null) {
            AppManager.getInstance().getRbtConnector().deletePlayRule(new AppBaselineCallback() {
                @Override
                public void success(Object response) {
                    String result = (String) response;
                    scheduleReload();
                }

                @Override
                public void failure(String errorMsg) {
                    if (!isAdded()) {
                        return;
                    }
                    progressDialog.dismiss();
                    // Restoring the row puts the switch back in the state it had before the user
                    // toggled it.
                    setItemAt(pos, activityItem);
                    getBaseActivity().showInfoMessage(errorMsg);
                }

                private void dismissAndReload() {
                    progressDialog.dismiss();
                    refreshActivities();
                }

                // Checks attachment before posting the delayed reload so a detached fragment does
                // not queue UI work.
                private void scheduleReload() {
                    if (!isAdded()) {
                        return;
                    }
                    new Handler().postDelayed(() -> dismissAndReload(),
                            2000);
                }
            }, playRule.getId());
        } else {
            progressDialog.dismiss();
            getBaseActivity().showInfoMessage(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Method to update the account plan label visibility and its values
     */
    public void updateAccountPlanView() {
        if (!AppConfigurationValues.isMyAccountPlanEnabled()) {
            return;
        }

        if (ConfirmationPolicy.isEnabled()) {
            myAccountView.setListener(myAccountListener);

            try {
                PlanBean planBean = new PlanBean.Builder().build(getContext(), UserSettingsCacheManager.getSubscription());
                String planDetails = planBean.displayText;
                planDetails = planDetails.replaceAll("\n", " / ");
                myAccountView.setValue(planDetails);
            } catch (Exception e) {
                e.printStackTrace();

                if (isCocpUser()) {
                    myAccountView.setValue(getString(R.string.my_account_cocp_no_plans));
                    myAccountView.setListener(null);
                } else {
                    myAccountView.setValue(getString(R.string.my_account_title_value));
                }
            }
        } else if (isCocpUser()) {
            myAccountView.setValue(getString(R.string.my_account_cocp_no_plans));
            myAccountView.setListener(null);
        } else {
            myAccountView.setValue(getString(R.string.my_account_title_value));
        }
    }

    /**
     * True only when the stored user type equals "cocp" ignoring case and the connector reports a
     * corporate account; a missing or empty user type gives false.
     */
    public boolean isCocpUser() {
        boolean isCocp = false;

        UserDetails userDetails = AppManager.getInstance().userDetails;

        if (userDetails != null && !TextUtils.isEmpty(userDetails.getUserType())) {
            isCocp = userDetails.getUserType().equalsIgnoreCase("cocp");
        }

        boolean isCocpAccount = RbtConnector.isCorporateAccount();

        return isCocp && isCocpAccount;
    }

    /**
     * Method to update the activity feed/list based on API response
     *
     * @param response list of activities as per API response
     */
    private void applySongsResponse(final ListOfSongsResponseDTO response) {
        populateItems(response, false);
    }

    /**
     * Method to handle RBT status from RBTStatus event
     *
     * @param rbtStatus status event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RBTStatus rbtStatus) {
        refreshActivities();
    }

    /**
     * Method to handle subscription status from SubscriptionChangedEvent event
     *
     * @param subscriptionChangedEvent subscription change event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscriptionChangedEvent subscriptionChangedEvent) {
        if (subscriptionChangedEvent.subscribed) {
            refreshActivities();

            if (isCocpUser()) {
                UserSubscriptionDTO subscriptionDTO = UserSettingsCacheManager.getSubscription();
                String status = subscriptionDTO != null ? subscriptionDTO.getStatus() : null;
                if (status == null || !status.equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())) {
                    AppManager.getInstance().getRbtConnector().fetchStringConfig(new AppBaselineCallback() {
                        @Override
                        public void success(final Object response) {
                            String config = (String) response;
                            Logger.ensureInstance();
                            updateAccountPlanView();
                        }

                        @Override
                        public void failure(final String errorMsg) {
                            Logger.ensureInstance();
                        }
                    });
                }
            }
        }
    }

    /**
     * handle the pending activation refresh event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPendingRefresh(PendingActivityRefreshWorker.RefreshEventBus eventBus) {
        Logger.ensureInstance();
        Logger.ensureInstance();

        SharedPrefProviderKt sharedPrefProvider = SharedPrefProviderKt.INSTANCE;
        long pendingRefresh = sharedPrefProvider.getLong("activity_pending_in_millies");

        if (pendingRefresh == 0L) {
            return;
        }

        if (userVisible) {
            sharedPrefProvider.putLong("activity_pending_in_millies", 0L);

            RefreshUtility.cancelActivityRefresh();
            refreshActivities();

            UserSubscriptionDTO subscriptionDTO = UserSettingsCacheManager.getSubscription();
            String status = subscriptionDTO != null ? subscriptionDTO.getStatus() : null;
            if (status == null || !status.equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())) {
                AppManager.getInstance().getRbtConnector().fetchStringConfig(new AppBaselineCallback() {
                    @Override
                    public void success(final Object response) {
                        String config = (String) response;
                        Logger.ensureInstance();
                        updateAccountPlanView();
                    }

                    @Override
                    public void failure(final String errorMsg) {
                        Logger.ensureInstance();
                    }
                });
            }
        }
    }

    /**
     * Method to reset the list and reload the activities from backend
     */
    public void refreshActivities() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);

        final int count = activityItems.size();
        activityItems.clear();
        pageOffset = 0;
        totalItemCount = -1;
        loadedItemCount = 0;

        // A full redraw is posted only when the list had rows, since an empty adapter has nothing
        // stale to clear.
        if (count > 0) {
            recyclerView.post(() -> refreshAdapterItems());
        }

        if ((RbtConnector.isCorporateAccount() && !AppConfigurationValues.isActivePlanManagementEnabled())
                || AppConfigurationValues.isActivePlanManagementEnabled()) {
            AppManager.getInstance().getRbtConnector().fetchPurchasedSongs(new AppBaselineCallback() {
                @Override
                public void success(Object response) {
                    final ListOfSongsResponseDTO result = (ListOfSongsResponseDTO) response;

                    if (!isAdded()) {
                        return;
                    }

                    // The list and paging are cleared again on arrival so the active section is
                    // built from an empty list, whatever was added while the request was pending.
                    activityItems.clear();
                    pageOffset = 0;
                    totalItemCount = -1;
                    loadedItemCount = 0;
                    adapter.stopLoadingMore();

                    boolean isContactsPermissionGranted = PermissionUtil.hasPermissions(getAppContext(), PermissionUtil.Permission.contactPermissions);

                    // Without contacts loaded but with permission granted, building waits for
                    // FetchPhoneContacts, which fills the list and starts history loading itself;
                    // otherwise the active section is built now and history loading follows if
                    // enabled.
                    if (contacts == null && isContactsPermissionGranted) {
                        adapter.stopLoadingMore();
                        new FetchPhoneContacts(getBaseActivity(), result).execute();
                    } else {
                        applySongsResponse(result);
                        recyclerView.scrollToPosition(0);
                        adapter.stopLoadingMore();

                        if (AppConfigurationValues.isActivityHistoryEnabled()) {
                            loadActivities();
                        }
                    }

                    EventBus.getDefault().post(new RefreshStoreEvent());

                    loadingProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void failure(String errorMsg) {
                    if (!isAdded()) {
                        return;
                    }

                    EventBus.getDefault().post(new RefreshStoreEvent());

                    // With history disabled, the two "no play rule" and "no subscription" errors
                    // are treated as no active data; loadActivities then shows the empty state
                    // because the list is empty. Other errors show the empty state directly; with
                    // history enabled, loading moves on to history.
                    if (!AppConfigurationValues.isActivityHistoryEnabled()) {
                        if (errorMsg.equalsIgnoreCase(getString(R.string.GET_PLAYRULE_API_RBT_PLAY_RULE_NOT_EXIST))
                                || errorMsg.equalsIgnoreCase(getString(R.string.GET_PLAYRULE_API_RBT_SUB_DOESNT_EXIST))) {
                            adapter.stopLoadingMore();
                            loadActivities();
                        } else {
                            showEmpty();
                        }
                    } else {
                        adapter.stopLoadingMore();
                        loadActivities();
                    }
                }
            });
        } else if (AppConfigurationValues.isActivityHistoryEnabled()) {
            // This path requests history without a loading row, so a null result finds an empty
            // list, removeLastItem does nothing and the empty state is shown.
            AppManager.getInstance().getRbtConnector().fetchUserHistory(pageOffset, new AppBaselineCallback() {
                @Override
                public void success(final Object response) {
                    ListOfSongsResponseDTO result = (ListOfSongsResponseDTO) response;

                    if (result == null) {
                        removeLastItem(true);

                        if (activityItems.size() == 0) {
                            showEmpty();
                        }
                    } else {
                        populateItems(result, true);
                    }
                }

                @Override
                public void failure(final String errorMsg) {
                    if (!isAdded()) {
                        return;
                    }

                    // Drops the trailing row; with rows still present the error is a toast,
                    // otherwise it replaces the loading view with the retry state.
                    removeLastItem(true);

                    if (activityItems.size() > 0) {
                        getBaseActivity().showToast(errorMsg);
                    } else {
                        showErrorState(errorMsg);
                    }
                }
            });

            EventBus.getDefault().post(new RefreshStoreEvent());
        } else if (!AppConfigurationValues.isActivePlanManagementEnabled()) {
            if (!RbtConnector.isCorporateAccount()) {
                showEmpty();
                EventBus.getDefault().post(new RefreshStoreEvent());
            }
        }
    }

    /**
     * Keeps the loading container visible but swaps the progress bar for the error text and retry
     * button.
     */
    private void showErrorState(String errorMsg) {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        loadingText.setText(errorMsg);
        loadingText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * method to load the activities (history) from backend
     */
    public void loadActivities() {
        if (AppConfigurationValues.isActivityHistoryEnabled()) {
            if (totalItemCount == -1 || (loadedItemCount < totalItemCount && !adapter.loadingMore)) {
                // The loading row is added before the request; populateItems or the failure path
                // removes it by dropping the last row.
                addLoadingItem();

                AppManager.getInstance().getRbtConnector().fetchUserHistory(pageOffset, new AppBaselineCallback() {
                    @Override
                    public void success(final Object response) {
                        ListOfSongsResponseDTO result = (ListOfSongsResponseDTO) response;

                        if (result == null) {
                            removeLastItem(true);

                            if (activityItems.size() == 0) {
                                showEmpty();
                            }
                        } else {
                            populateItems(result, true);
                        }
                    }

                    @Override
                    public void failure(final String errorMsg) {
                        if (!isAdded()) {
                            return;
                        }

                        removeLastItem(true);

                        if (activityItems.size() > 0) {
                            getBaseActivity().showToast(errorMsg);
                        } else {
                            showErrorState(errorMsg);
                        }
                    }
                });
            }
        } else {
            if (activityItems.size() == 0) {
                showEmpty();
            }
        }
    }

    /**
     * method to add a loading item at end of the list (for loading history)
     */
    public void addLoadingItem() {
        // The index is captured before adding so the posted insert notification points at the new
        // row's position.
        final int position = activityItems.size();
        activityItems.add(new UserActivityRbtDTO());
        recyclerView.post(() -> notifyItemInsertedAt(position));
    }

    /**
     * method to remove the last entry for loading item from the list (for history)
     *
     * @param reset whether items need to be reset or not
     */
    public void removeLastItem(final boolean reset) {
        // Removes whatever row is last, relying on the loading row being last; an empty list is a
        // no-op. With reset, the adapter's loading-more flag is cleared too.
        final int position = activityItems.size() - 1;
        if (position >= 0) {
            activityItems.remove(position);
            recyclerView.post(() -> notifyItemRemovedAt(position));

            if (reset) {
                adapter.stopLoadingMore();
            }
        }
    }

    /**
     * method to show 'empty' activity feeds/list
     */
    public void showEmpty() {
        // Skipped when the fragment is detached or being removed, since its views may no longer be
        // shown.
        if (isAdded() && !isRemoving()) {
            recyclerView.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * method to set item in the local array
     *
     * @param position position of item in the list
     * @param item     entry object
     */
    public void setItemAt(final int position, final UserActivityRbtDTO item) {
        // Positions at or beyond the list size are ignored. Writing the same item back is how
        // callers force a row, and its switch, to redraw.
        if (activityItems != null && activityItems.size() > position) {
            this.activityItems.set(position, item);

            recyclerView.post(() -> {
                notifyItemChangedAt(position);
            });
        }
    }

    /**
     * method to replace item in the adapter
     *
     * @param position position of item in the list
     * @param item     entry object
     */
    private void replaceItemAt(final int position, final UserActivityRbtDTO item) {
        setItemAt(position, item);
    }

    /**
     * method to populate the items in list
     *
     * @param response Song response from backend
     * @param reset    whether items need to be reset or not
     */
    public void populateItems(ListOfSongsResponseDTO response, boolean reset) {
        if (!isAdded()) {
            return;
        }

        // A response with all four lists null or empty drops the trailing row (the loading row on
        // history pages) and shows the empty state if nothing remains.
        if (response == null || (
                !((response.getRingBackToneDTOS() != null && response.getRingBackToneDTOS().size() > 0)
                        || (response.getChartItemDTO() != null && response.getChartItemDTO().size() > 0)
                        || (response.getDownloadedRingBackToneDTOS() != null && response.getDownloadedRingBackToneDTOS().size() > 0)
                        || (response.getDownloadedChartItemDTO() != null && response.getDownloadedChartItemDTO().size() > 0))
        )) {
            removeLastItem(true);

            if (activityItems.size() < 1) {
                showEmpty();
            }

            return;
        }

        final List<ChartItemDTO> charts = response.getChartItemDTO();
        final List<RingBackToneDTO> rbts = response.getRingBackToneDTOS();
        final List<ChartItemDTO> downloadedCharts = response.getDownloadedChartItemDTO();
        final List<RingBackToneDTO> downloadedRbts = response.getDownloadedRingBackToneDTOS();
        int totalHistoryCount = 0;

        if (charts != null) {
            totalHistoryCount += charts.size();
        }

        if (rbts != null) {
            totalHistoryCount += rbts.size();
        }

        if (downloadedCharts != null) {
            totalHistoryCount += downloadedCharts.size();
        }

        if (downloadedRbts != null) {
            totalHistoryCount += downloadedRbts.size();
        }

        if (totalHistoryCount == 0) {
            if (reset && activityItems.size() == 0) {
                removeLastItem(true);
                showEmpty();
            }
            return;
        }

        if (reset) {
            // The loading row is removed without clearing the adapter's loading flag here; that
            // happens after the page is added.
            removeLastItem(false);

            // The history title row and load-more listener are added on the first page only, so
            // later pages append directly after earlier ones.
            if (pageOffset == 0) {
                UserActivityItemDTO historyTitle = new UserActivityItemDTO();
                historyTitle.setId(getString(R.string.history));
                UserActivityRbtDTO historyEntry = new UserActivityRbtDTO(1, historyTitle, true);
                activityItems.add(historyEntry);

                if (AppConfigurationValues.isActivityHistoryEnabled()) {
                    adapter.setLoadMoreListener(recyclerView, this::loadActivities);
                }
            }

            // Advances the offset by the fixed page size of 16 for the next fetchUserHistory call.
            pageOffset += 16;
        } else {
            UserActivityItemDTO activeTitle = new UserActivityItemDTO();
            activeTitle.setId(getString(R.string.active));
            UserActivityRbtDTO activeEntry = new UserActivityRbtDTO(1, activeTitle, false);
            activityItems.add(activeEntry);
            UserActivityItemDTO pendingTitle = new UserActivityItemDTO();
            // This type 9 row always sits at index 1 right after the active title, which is the
            // position refreshOnResume and setUserVisibleHint redraw.
            UserActivityRbtDTO pendingEntry = new UserActivityRbtDTO(9, pendingTitle, false);
            activityItems.add(pendingEntry);
        }

        if (!reset) {
            // Only the active build resets the flag; history pages keep the value found in the
            // active section.
            hasPendingActivation = false;
        }

        if (charts != null) {
            for (ChartItemDTO item : charts) {
                PlayRuleDTO playRule = item.getPlayRuleDTO();

                // During an active build, the first play rule whose status matches
                // ACTIVATION_PENDING ignoring case sets the flag; later items skip the check.
                if (!reset && !hasPendingActivation) {
                    if (playRule != null && !TextUtils.isEmpty(playRule.getStatus()) && playRule.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {
                        hasPendingActivation = true;
                    }
                }

                UserActivityItemDTO chartItem = null;

                // Station and shuffle chart types become type 7 rows; any other chart type is
                // dropped.
                if (APIRequestParameters.EMode.RBTSTATION.value().equalsIgnoreCase(item.getType()) || APIRequestParameters.EMode.RINGBACK_STATION.value().equalsIgnoreCase(item.getType())) {
                    chartItem = buildChartItem(item, reset);
                } else if (APIRequestParameters.EMode.SHUFFLE_LIST.value().equalsIgnoreCase(item.getType())) {
                    chartItem = buildChartItem(item, reset);
                }

                if (chartItem != null) {
                    UserActivityRbtDTO chartEntry = new UserActivityRbtDTO(7, chartItem, reset);
                    activityItems.add(chartEntry);
                }
            }

        }

        if (rbts != null) {
            for (RingBackToneDTO item : rbts) {
                PlayRuleDTO playRule = item.getPlayRuleDTO();

                if (!reset && !hasPendingActivation) {
                    if (playRule != null && !TextUtils.isEmpty(playRule.getStatus()) && playRule.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {
                        hasPendingActivation = true;
                    }
                }
                UserActivityItemDTO rbtItem = null;

                int type = 0;

                // Song or ringback tones are mapped by subtype to row types 3, 4, 6 or 10; a null
                // or unmapped subtype skips the tone, and other tone types produce no row.
                if (APIRequestParameters.EMode.SONG.value().equals(item.getType()) || APIRequestParameters.EMode.RINGBACK.value().equals(item.getType())) {

                    if (item.getSubType() == null) {
                        continue;
                    }

                    switch (item.getSubType()) {
                        case RINGBACK_MUSICTUNE:
                            type = 3;
                            break;
                        case RINGBACK_PROFILE:
                            type = 4;
                            break;
                        case RINGBACK_NAMETUNE:
                            type = 6;
                            break;
                        case RINGBACK_AZAN:
                            type = 10;
                            break;
                        default:
                            continue;
                    }

                    rbtItem = buildRingBackItem(reset, item);
                }

                if (rbtItem != null) {
                    UserActivityRbtDTO musicTunesEntry = new UserActivityRbtDTO(type, rbtItem, reset);
                    activityItems.add(musicTunesEntry);
                }
            }
        }


        if (downloadedCharts != null) {
            for (ChartItemDTO item : downloadedCharts) {
                PlayRuleDTO playRule = item.getPlayRuleDTO();

                if (!reset && !hasPendingActivation) {
                    if (playRule != null && !TextUtils.isEmpty(playRule.getStatus()) && playRule.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {
                        hasPendingActivation = true;
                    }
                }

                UserActivityItemDTO chartItem = null;

                if (APIRequestParameters.EMode.RBTSTATION.value().equalsIgnoreCase(item.getType()) || APIRequestParameters.EMode.RINGBACK_STATION.value().equalsIgnoreCase(item.getType())) {
                    chartItem = buildChartItem(item, reset);
                } else if (APIRequestParameters.EMode.SHUFFLE_LIST.value().equalsIgnoreCase(item.getType())) {
                    chartItem = buildChartItem(item, reset);
                }

                if (chartItem != null) {
                    UserActivityRbtDTO chartEntry = new UserActivityRbtDTO(7, chartItem, reset);
                    activityItems.add(chartEntry);
                }
            }
        }

        if (downloadedRbts != null) {
            for (RingBackToneDTO item : downloadedRbts) {
                PlayRuleDTO playRule = item.getPlayRuleDTO();

                if (!reset && !hasPendingActivation) {
                    if (playRule != null && !TextUtils.isEmpty(playRule.getStatus()) && playRule.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {
                        hasPendingActivation = true;
                    }
                }

                UserActivityItemDTO rbtItem = null;

                int type = 0;

                if (APIRequestParameters.EMode.SONG.value().equals(item.getType()) || APIRequestParameters.EMode.RINGBACK.value().equals(item.getType())) {

                    if (item.getSubType() == null) {
                        continue;
                    }

                    switch (item.getSubType()) {
                        case RINGBACK_MUSICTUNE:
                            type = 3;
                            break;
                        case RINGBACK_PROFILE:
                            type = 4;
                            break;
                        case RINGBACK_NAMETUNE:
                            type = 6;
                            break;
                        case RINGBACK_AZAN:
                            type = 10;
                            break;
                        default:
                            continue;
                    }

                    rbtItem = buildRingBackItem(reset, item);
                }

                if (rbtItem != null) {
                    UserActivityRbtDTO musicTunesEntry = new UserActivityRbtDTO(type, rbtItem, reset);
                    activityItems.add(musicTunesEntry);
                }
            }
        }

        // One posted full notification covers all rows added above.
        recyclerView.post(() -> refreshAdapter());

        if (reset) {
            // Counts a full page of 16 even when fewer rows arrived. Example: a page of 7 rows
            // with total 7 gives loaded 16 ≥ 7, so no further page is requested.
            loadedItemCount += 16;
            totalItemCount = response.getTotalItemCount();
            adapter.stopLoadingMore();

        }

        // Stamps the time the pending state was seen, which restarts the resume timeout; history
        // pages keep the flag from the active build and therefore re-stamp it too.
        if (hasPendingActivation) {
            SharedPrefProviderKt.INSTANCE.putLong("activity_pending_in_millies", System.currentTimeMillis());
        }

        if (hasPendingActivation) {
            // Cancelling before scheduling keeps a single scheduled activity refresh in place.
            RefreshUtility.cancelActivityRefresh();
            RefreshUtility.scheduleActivityRefresh();
        }

        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * exp true builds a history row with the schedule's end date and no caller; false builds an
     * active row with the caller. The set time is parsed and re-formatted to its year-month-day
     * part, any trailing time text being dropped; an unparsable value is shown as received.
     */
    public UserActivityItemDTO buildRingBackItem(boolean exp, RingBackToneDTO item) {
        UserActivityItemDTO rbtItem;
        String callerId = null;

        String setDate = null;
        String expiryDate = null;

        if (item.getPlayRuleDTO() != null && item.getPlayRuleDTO().getPlayRuleInfo() != null) {
            try {
                Date date = dateFormat.parse(item.getPlayRuleDTO().getPlayRuleInfo().getSetTime());
                setDate = dateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                setDate = item.getPlayRuleDTO().getPlayRuleInfo().getSetTime();
            }

            if (exp) {
                if (item.getPlayRuleDTO().getSchedule() != null && item.getPlayRuleDTO().getSchedule().getDateRange() != null) {
                    expiryDate = item.getPlayRuleDTO().getSchedule().getDateRange().getEndDate();
                } else {
                    expiryDate = null;
                }
            }
        }

        if (exp) {
            rbtItem = new UserActivityItemDTO(item.getPrimaryArtistName(), item.getTrackName(), null,
                    setDate, item.getPrimaryImage(), expiryDate, item, false);
        } else {
            if (item.getPlayRuleDTO() != null) {
                // A calling party id of "0" or a missing id leaves the caller empty; otherwise the
                // number is shown, or the name of the first contact whose mobile number contains
                // the normalised number.
                if (item.getPlayRuleDTO().getCallingparty() != null &&
                        item.getPlayRuleDTO().getCallingparty().getId() != null &&
                        !item.getPlayRuleDTO().getCallingparty().getId().equals("0")) {
                    callerId = item.getPlayRuleDTO().getCallingparty().getId();

                    if (PermissionUtil.hasPermissions(appContext, PermissionUtil.Permission.contactPermissions)) {
                        String finalNumber = Util.normalizeNumber(callerId);
                        for (ContactModelDTO contactModel : contacts) {
                            if (contactModel.getMobileNumber().contains(finalNumber)) {
                                callerId = contactModel.getName();
                                break;
                            }
                        }
                    }
                }
            }

            // An active row is marked not removable when it has no play rule and plan management
            // is off.
            boolean mNotRemovable = item.getPlayRuleDTO() == null && !AppConfigurationValues.isActivePlanManagementEnabled();
            rbtItem = new UserActivityItemDTO(item.getPrimaryArtistName(), item.getTrackName(), callerId, setDate,
                    item.getPrimaryImage(), item, mNotRemovable);
        }

        return rbtItem;
    }

    /**
     * Same rules as buildRingBackItem, with the chart caption used as both title and subtitle; the
     * active form also passes expiryDate, which stays null because exp is false.
     */
    public UserActivityItemDTO buildChartItem(ChartItemDTO item, boolean exp) {
        UserActivityItemDTO chartItem;

        String callerId = null;

        String setDate = null;
        String expiryDate = null;

        if (item.getPlayRuleDTO() != null && item.getPlayRuleDTO().getPlayRuleInfo() != null) {
            try {
                Date date = dateFormat.parse(item.getPlayRuleDTO().getPlayRuleInfo().getSetTime());
                setDate = dateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                setDate = item.getPlayRuleDTO().getPlayRuleInfo().getSetTime();
            }

            if (exp) {
                if (item.getPlayRuleDTO().getSchedule() != null && item.getPlayRuleDTO().getSchedule().getDateRange() != null) {
                    expiryDate = item.getPlayRuleDTO().getSchedule().getDateRange().getEndDate();
                } else {
                    expiryDate = null;
                }
            }
        }
        if (exp) {
            chartItem = new UserActivityItemDTO(item.getCaption(), item.getCaption(), null, setDate,
                    item.getPrimaryImage(), expiryDate, item, false);
        } else {
            if (item.getPlayRuleDTO() != null) {
                if (item.getPlayRuleDTO().getCallingparty() != null && item.getPlayRuleDTO().getCallingparty().getId() != null &&
                        !item.getPlayRuleDTO().getCallingparty().getId().equals("0")) {
                    callerId = item.getPlayRuleDTO().getCallingparty().getId();
                    if (PermissionUtil.hasPermissions(appContext, PermissionUtil.Permission.contactPermissions)) {
                        String finalNumber = Util.normalizeNumber(callerId);
                        for (ContactModelDTO contactModel : contacts) {
                            if (contactModel.getMobileNumber().contains(finalNumber)) {
                                callerId = contactModel.getName();
                                break;
                            }
                        }
                    }
                }
            }

            boolean mNotRemovable = item.getPlayRuleDTO() == null && !AppConfigurationValues.isActivePlanManagementEnabled();
            chartItem = new UserActivityItemDTO(item.getCaption(), item.getCaption(), callerId, setDate,
                    item.getPrimaryImage(), expiryDate, item, mNotRemovable);
        }
        return chartItem;
    }

    /**
     * Loads the phone contacts and then rebuilds the activity list
     */
    public class FetchPhoneContacts extends AsyncTask<Void, Integer, ArrayList<ContactModelDTO>> {

        /**
         * The activity is held weakly to detect when it is gone, while context keeps a strong
         * reference for the background read.
         */
        public final WeakReference<Activity> activityRef;
        public final Context context;
        public final ListOfSongsResponseDTO songsResponse;

        public FetchPhoneContacts(final BaseActivity activity, ListOfSongsResponseDTO listOfSongsResponseDTO) {
            context = activity;

            activityRef = new WeakReference<>(activity);
            this.songsResponse = listOfSongsResponseDTO;

            // Set to true in the constructor, so every completed load resets paging and starts
            // history loading.
            resetOnLoad = true;
        }

        public final boolean resetOnLoad;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public ArrayList<ContactModelDTO> doInBackground(final Void... voids) {
            return ContactsProvider.getContacts(
                    context,
                    true);
        }

        @Override
        public void onPostExecute(final ArrayList<ContactModelDTO> contactModelDTOArrayList) {
            super.onPostExecute(contactModelDTOArrayList);

            // contacts becomes non-null before the early returns, so refreshActivities will not
            // start another contacts load even when this one yields nothing.
            contacts = new ArrayList<>();

            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (contactModelDTOArrayList == null) {
                return;
            }

            contacts.addAll(contactModelDTOArrayList);

            // The rebuild runs through the host activity's UI thread because it touches the list,
            // the adapter and the views.
            getBaseActivity().runOnUiThread(() -> {
                refreshListAfterContacts();
            });
        }

        /**
         * Clears rows built earlier, rebuilds the active section with contact names available,
         * then resets paging and calls loadActivities, which loads history only when enabled.
         */
        private void refreshListAfterContacts() {
            if (activityItems != null) {
                activityItems.clear();
            }

            populateItems(songsResponse, false);

            if (resetOnLoad) {
                pageOffset = 0;
                totalItemCount = -1;
                loadedItemCount = 0;
                loadActivities();
            }
        }

    }

    /**
     * These helpers are called from runnables posted to the RecyclerView, so notifications run
     * after the current layout pass rather than during it.
     */
    private void notifyItemInsertedAt(int position) {
        adapter.notifyItemInserted(position);
    }

    private void notifyItemChangedAt(int position) {
        adapter.notifyItemChanged(position);
    }

    private void notifyItemRemovedAt(int position) {
        adapter.notifyItemRemoved(position);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void refreshAdapterItems() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Index 1 is where populateItems places the type 9 row after the active title.
     */
    private void notifyFirstHeaderChanged() {
        adapter.notifyItemChanged(1);
    }

    private void notifyFirstHeaderRefreshed() {
        adapter.notifyItemChanged(1);
    }
}
