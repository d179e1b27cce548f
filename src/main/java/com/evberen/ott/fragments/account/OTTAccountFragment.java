/*
 * Shows one of two account lists in a fragment: the active subscription plans passed in through
 * the arguments, or a transaction history fetched page by page from the SDK's payment manager.
 * Setup runs from newInstance into onAttach, which reads the screen type and package list from the
 * arguments; onCreateView then binds the views and calls loadData, which branches on that type.
 * Transaction pages are requested thirty at a time, and the scroll listener asks for the next page
 * once the last row is on screen, gated by the shared loadMoreData flag that each response sets
 * again. Tapping a package opens a cancel dialog or the payments screen; a successful cancel shows
 * a confirmation whose buttons reload active packages from the SDK.
 */
package com.evberen.ott.fragments.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import com.evberen.ott.views.LineSpinFadeLoaderView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.adapters.ListRecyclerViewAdapter;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.ErrorMessageBuilder;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.interfaces.ErrorCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.TransactionHistory;
import com.evberen.ottsdk.model.user.Configs;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the item click listener for the list adapter, so package rows report taps back through
 * onClickAction and onClick.
 */
public class OTTAccountFragment extends BaseFragment implements ItemClickListener {

    private RecyclerView recyclerView;
    /**
     * Gate for scroll paging: the scroll listener clears it before fetching, a non-empty page sets
     * it true again, and an empty page or a failure leaves it false.
     */
    private boolean loadMoreData = true;
    /**
     * Zero-based page index sent to getTransactionHistory; loadData resets it to 0, and the scroll
     * listener raises it by one for each further page.
     */
    private int pageNo= 0;
    /**
     * Holds whichever dialog was created last, because both dialog builders assign it; the dismiss
     * listeners read this field rather than a local copy.
     */
    public Dialog dialog;
    private Resources resources;
    private Activity mactivity;
    private ScreenType screenType;
    private String screenTitle;
    private ListRecyclerViewAdapter mlistAdapter;
    /**
     * Replaced in onAttach by the argument list, so it becomes null when newInstance got null
     * data.
     */
    public List activePackagesResponses = new ArrayList();
    public RecyclerView.LayoutManager mLayoutManager;
    private FragmentCallback fragmentCallback;
    private LineSpinFadeLoaderView mProgressBar;
    private TextView noDataTV;
    private AppCompatButton subscribe_button, addPackage_button;
    public ImageView errorImage;


    /**
     * Copies only the "activePackagesResponse" list out of data, plus the screen type under
     * "type"; any other keys in data are dropped.
     */
    public static OTTAccountFragment newInstance(ScreenType screenType, Bundle data){
        OTTAccountFragment fragment = new OTTAccountFragment();
        Bundle mBundle = new Bundle();
        if (data!=null)
            mBundle.putParcelableArrayList("activePackagesResponse", data.getParcelableArrayList("activePackagesResponse"));
        mBundle.putSerializable("type", screenType);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must carry "type"; if it is missing, screenType is null and the switch below
        // throws a NullPointerException.
        screenType  = (ScreenType)getArguments().getSerializable("type");
        activePackagesResponses = getArguments().getParcelableArrayList("activePackagesResponse");
        resources = context.getResources();
        // The host context must implement FragmentCallback, or this cast throws
        // ClassCastException.
        fragmentCallback = (FragmentCallback)context;
        mactivity = getActivity();

        // Screen types other than these two leave screenTitle null, and onResume passes that null
        // to setTitle.
        switch (screenType){
            case TRANSACTIONS:
                screenTitle = resources.getString(R.string.transcations);
                break;
            case ACTIVE_PACKAGES:
                screenTitle="Active Plans";
                break;
        }
    }

    @Override
    public void cbSelectALl(boolean isSelectedOrUnSelected, boolean needToAddOrRemove) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the title is set again after returning from the payments screen.
        fragmentCallback.setTitle(screenTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ott_account_fragment,container,false);

        recyclerView = (RecyclerView) view.findViewById(R.id.account_recyclerview);
        mProgressBar = view.findViewById(R.id.progressBar);
        noDataTV = view.findViewById(R.id.noDataTV);
        subscribe_button=view.findViewById(R.id.subscribe_button);
        addPackage_button=view.findViewById(R.id.addPackage_button);
        errorImage=view.findViewById(R.id.imageView);
        // Declares that item changes never resize the RecyclerView itself, so layout can skip
        // measuring it for each change.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener is attached before loadData, so paging can start as soon as the first page
        // fills the list.
        recyclerView.addOnScrollListener(onScrollListener);

        CustomLog.e("screenType","********"+screenType.getValue());
        initBasicViews(view);
        // Opens the payments screen with request code 29 and no plan mode; unlike the add-package
        // button, it skips the activity's click flag.
        subscribe_button.setOnClickListener(v -> {
            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_SETTINGS, 29,"","");

        });
        addPackage_button.setOnClickListener(v -> {
            // The host must be a LoadScreenActivity, since the click flag and its handler live
            // there.
            LoadScreenActivity activity =(LoadScreenActivity)mactivity;
            // A tap is acted on only while the activity's flag is set; clearing it and posting the
            // activity's runnable after 2000 ms stops repeated taps from opening several payment
            // screens.
            if (activity.isClicked()){
                activity.setClicked(false);
                activity.ClickHandler.postDelayed(activity.isClickedRunnable,2000);
                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PAYMENTS, null, null, null, AnalyticsUtils.EVENT_PACKAGES, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE, null);
                NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_SETTINGS, 29,NavigationConstants.PAYMENT_ADD_PLAN,"");
            }

        });
        // Called last because loadData writes directly to the views bound above.
        loadData(screenType);
        return view;
    }

    /**
     * Switches between the list and the base error view; the null check covers calls made before
     * onCreateView has bound the list.
     */
    public void showContentLayout(boolean bShow){
        if (bShow){
            showErrorView(false);
            if (recyclerView != null)
                recyclerView.setVisibility(View.VISIBLE);
        } else {
            showErrorView(true);
            if (recyclerView != null)
                recyclerView.setVisibility(View.GONE);
        }

    }

    public void showErrorLayout(boolean show,String errorMSG,String imageURL,ErrorCallback errorCallback){
        showBaseErrorLayout(show,errorMSG,imageURL,errorCallback);
    }

    /**
     * Retry for the error layout: active packages are fetched again from the SDK instead of
     * reusing the argument list, while transactions restart at page 0 through loadData.
     */
    public ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onRetryClicked() {
            showContentLayout(true);
            if (screenType == ScreenType.ACTIVE_PACKAGES) {
                refreshActivePackages();
            } else {
                showProgress(true);
                loadData(screenType);
            }
        }
    };

    /**
     * Loads the next transaction page when the last row is visible. Example: 10 rows on screen,
     * first visible at position 20 and 30 items in total gives 10 + 20 >= 30, so a page is
     * fetched.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
            // The pastVisiblesItems > 0 test stops a load while the first row is still at the top,
            // and also when the list is empty, where the first visible position is -1.
            if (loadMoreData && (visibleItemCount + pastVisiblesItems >= totalItemCount && pastVisiblesItems>0)){
                // Cleared at once so that further scroll events during the one-second wait cannot
                // queue more page loads.
                loadMoreData = false;
                // The Handler is bound to the thread that handles scroll callbacks, so the fetch
                // is posted to the main thread after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Only transactions are paged; on the active-package screen a trigger
                        // clears loadMoreData and nothing sets it again.
                        switch (screenType){
                            case TRANSACTIONS:
                                    pageNo++;
                                    populateTransactionHistory();
                                break;
                        }

                    }
                }, 1000);

            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

    };

    /**
     * Active packages come only from the argument list, with no network call; transactions always
     * restart from the first page.
     */
    public void loadData(ScreenType type){
        switch (type) {
            case ACTIVE_PACKAGES:

                // A null or empty list shows the subscribe button and the no-data text instead of
                // the list.
                if (activePackagesResponses !=null && activePackagesResponses.size()>0){

                    noDataTV.setVisibility(View.GONE);
                    subscribe_button.setVisibility(View.GONE);
                    addPackage_button.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    mlistAdapter = new ListRecyclerViewAdapter(getActivity(), type, activePackagesResponses);
                    recyclerView.setAdapter(mlistAdapter);
                    mlistAdapter.setItemClickListener(this);
                }else {
                    subscribe_button.setVisibility(View.VISIBLE);

                    noDataTV.setVisibility(View.VISIBLE);
                    addPackage_button.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }


                break;

            case TRANSACTIONS:
                // With pageNo at 0, onSuccess builds a new adapter, so a reload replaces the rows
                // instead of appending to them.
                pageNo=0;
                populateTransactionHistory();
                break;
        }
    }


    /**
     * Requests page pageNo with a page size of 30; each callback returns early once the fragment
     * has no activity, so views are not touched after detach.
     */
    public void populateTransactionHistory() {
        addPackage_button.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        OttSDK.getInstance().getPaymentManager().getTransactionHistory(pageNo, 30, new PaymentManager.PaymentCallback<List<TransactionHistory>>() {
            @Override
            public void onFailure(Error error) {
                if (getActivity() == null) {
                    return;
                }
                // A failure stops paging; only a later non-empty page, after a retry or reload,
                // sets the flag true again.
                loadMoreData = false;
                mProgressBar.setVisibility(View.GONE);
                // The no-data text shows only when an adapter exists and holds no rows; if the
                // first page fails before any adapter exists, the views stay as they were.
                if (mlistAdapter != null && mlistAdapter.getItemCount() < 1) {
                    noDataTV.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Logs the endpoint path and the formatted error text.
                NavigationUtils.logKibanaError("OTTAccountFragment", "API", "/service/api/auth/transaction/history", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
            }

            @Override
            public void onSuccess(List<TransactionHistory> subscriptionDetailsModels) {

                if (getActivity() == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                if (subscriptionDetailsModels != null && subscriptionDetailsModels.size() > 0) {
                    loadMoreData = true;
                    noDataTV.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The first page, or the first response after the adapter was never built,
                    // gets a new adapter; later pages go to updateData on the existing one.
                    if (mlistAdapter == null || pageNo == 0) {
                        mlistAdapter = new ListRecyclerViewAdapter(getActivity(), screenType, subscriptionDetailsModels);
                        recyclerView.setAdapter(mlistAdapter);
                        mlistAdapter.setItemClickListener(OTTAccountFragment.this);
                    } else {
                        mlistAdapter.updateData(subscriptionDetailsModels, screenType);
                    }
                } else {
                    loadMoreData = false;
                    // && binds tighter than ||, so this reads (adapter present and empty) or first
                    // page. An empty first page always shows the message; an empty page 3 after 60
                    // rows leaves the list in place.
                    if (mlistAdapter != null && mlistAdapter.getItemCount() < 1 || pageNo == 0) {
                        noDataTV.setVisibility(View.VISIBLE);
                        noDataTV.setText("There are no transactions available for this user.");
                        recyclerView.setVisibility(View.GONE);
                    }
                }

            }
        });

    }



    /**
     * Views of the cancel dialog, bound again each time showUnsubDialog runs.
     */
    private AppCompatButton cancel_button,update_button;
    private TextView headerTitle,cancel_description;

    /**
     * Routes an action tap by gateway. Demo gets the dialog with its layout texts, Roku and Amazon
     * in-app get a blocked title and a gateway-specific subtitle, and any other gateway opens the
     * payments screen in change-plan mode with the gateway, order id and id.
     */
    @Override
    public void onClickAction(int pos, Object clickActionType) {
        LoadScreenActivity activity =(LoadScreenActivity)mactivity;
        if (activity.isClicked()){
            activity.setClicked(false);
            activity.ClickHandler.postDelayed(activity.isClickedRunnable,2000);
            // getGateway is dereferenced right after this check, so a package reaching this branch
            // needs a non-null gateway.
            if (clickActionType != null && clickActionType instanceof ActivePackagesResponse) {
                String gateway=((ActivePackagesResponse) clickActionType).getGateway();

                if (gateway.equalsIgnoreCase("Demo")) {
                    showUnsubDialog((ActivePackagesResponse) clickActionType,"","",false);
                }
                else if( gateway.equalsIgnoreCase(NavigationConstants.PAYMENT_ROKU_INAPP)) {
                    showUnsubDialog((ActivePackagesResponse) clickActionType,getString(R.string.gateway_blocked_title),getString(R.string.gateway_blocked_subtitle_roku),false);
                } else  if( gateway.equalsIgnoreCase(NavigationConstants.PAYMENT_AMAZON_INAPP)) {
                    showUnsubDialog((ActivePackagesResponse) clickActionType,getString(R.string.gateway_blocked_title),getString(R.string.gateway_blocked_subtitle_amazon),false);
                }
                else {
                    AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PAYMENTS, null, null, null, AnalyticsUtils.EVENT_PACKAGES, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE, null);
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_SETTINGS, 29,NavigationConstants.PAYMENT_CHANGE_PLAN, gateway,((ActivePackagesResponse) clickActionType).getOrderId(),((ActivePackagesResponse) clickActionType).getId().intValue());
                }
            }
        }
    }

    /**
     * A plain row tap always opens the cancel dialog with fromInApp true, which lets Roku and
     * Amazon gateways get their configured unsubscribe messages.
     */
    @Override
    public void onClick(int pos, Object clickActionType) {
        LoadScreenActivity activity =(LoadScreenActivity)mactivity;
        if (activity.isClicked()){
            activity.setClicked(false);
            activity.ClickHandler.postDelayed(activity.isClickedRunnable,2000);
            if (clickActionType != null && clickActionType instanceof ActivePackagesResponse) {
                // Empty title and description leave the header and description text to be chosen
                // inside showUnsubDialog.
                showUnsubDialog((ActivePackagesResponse) clickActionType,"","",true);
            }
        }

    }

    /**
     * Fetches a fresh package list from the SDK; an existing adapter is refilled with
     * clearAndUpdateData instead of being replaced.
     */
    private void refreshActivePackages() {
        mProgressBar.setVisibility(View.VISIBLE);

        OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onFailure(Error error) {
                if (getActivity() == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                // The retry callback leads back here for the active-package screen.
                showErrorLayout(true, error.getMessage(), "", errorCallback);
                NavigationUtils.logKibanaError("OTTAccountFragment", "API", "/service/api/auth/user/activepackages", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder()), error.getMessage());
            }

            @Override
            public void onSuccess(List<ActivePackagesResponse> activePackagesResponses) {

                if (getActivity() == null) {
                    return;
                }
                // A null or empty result shows the base error layout with no retry callback and
                // hides the error image.
                if (activePackagesResponses != null && activePackagesResponses.size() != 0) {
                    mProgressBar.setVisibility(View.GONE);
                    if (activePackagesResponses.size() > 0) {
                        noDataTV.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (mlistAdapter == null) {
                            mlistAdapter = new ListRecyclerViewAdapter(getActivity(), screenType, activePackagesResponses);
                            recyclerView.setAdapter(mlistAdapter);
                        } else {
                            mlistAdapter.clearAndUpdateData(activePackagesResponses);
                        }
                        // The listener is set after both branches, so a freshly built adapter also
                        // reports taps.
                        mlistAdapter.setItemClickListener(OTTAccountFragment.this);
                    } else {
                        noDataTV.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    // With a null callback, this error layout offers no retry.
                    showBaseErrorLayout(true, getString(R.string.no_active_subscriptions), "", null);
                    errorImage.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Builds the cancel dialog at 90% of the screen width with wrap-content height (-2); on a 1080
     * px wide screen, that gives 972 px.
     */
    private void showUnsubDialog(ActivePackagesResponse clickActionType,String title,String description,
                                 boolean fromInApp) {
        double percent = .9;
        // The cast truncates toward zero, so 1080 × 0.9 = 972.0 becomes 972.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * percent);
        int height = getResources().getDisplayMetrics().heightPixels;

        dialog =new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_subscription_popup);
        dialog.getWindow().setLayout(width, -2);
        dialog.setCanceledOnTouchOutside(true);
        cancel_button = dialog.findViewById(R.id.cancel_button);
        update_button =dialog.findViewById(R.id.update_button);
        headerTitle =dialog.findViewById(R.id.headerTitle);
        cancel_description=dialog.findViewById(R.id.cancel_description);
        // Blank arguments keep the texts from the layout; only non-blank ones replace them.
        if (title.trim().length()>0){
            headerTitle.setText(title);
        }
        if (description.trim().length()>0){
            cancel_description.setText(description);
        }

        AppCompatButton no =  dialog.findViewById(R.id.no);
        AppCompatButton yes=  dialog.findViewById(R.id.yes);

        // The unsubscribe messages are read from the app configuration each time a dialog is
        // built.
        Configs mAppConfigurations = APIUtils.getUtilAppConfigurations(getContext());
        String rokuPaymentUnsubscribeMessage=mAppConfigurations.getRokuPaymentUnsubscribeMessage();
        String amazonPaymentUnsubscribeMessage=mAppConfigurations.getAmazonPaymentUnsubscribeMessage();
        String webPaymentCancelInfoMessage=mAppConfigurations.getWebPaymentCancelInfoMessage();
        String demo_GATEWAY_ERROR_MESSAGE=mAppConfigurations.getDEMO_GATEWAY_ERROR_MESSAGE();
        // For Demo, the header becomes the configured demo message even if a title was passed, and
        // the description is hidden.
        if (clickActionType.getGateway().equalsIgnoreCase("Demo")) {
            headerTitle.setText(demo_GATEWAY_ERROR_MESSAGE);
            cancel_description.setVisibility(View.GONE);

        }else {
            // Runs only when no description was passed. Example: a row tap on a Roku package
            // arrives with fromInApp true and description "", so the Roku message is shown; an
            // action tap on a web gateway never reaches here, because it opens the payments
            // screen.
            if (description.trim().length()==0){
                cancel_description.setVisibility(View.VISIBLE);
                if (fromInApp && clickActionType.getGateway()!=null
                        && clickActionType.getGateway().equalsIgnoreCase(NavigationConstants.PAYMENT_ROKU_INAPP)) {
                    cancel_description.setText(rokuPaymentUnsubscribeMessage);
                }
                else  if (fromInApp && clickActionType.getGateway()!=null
                        && clickActionType.getGateway().equalsIgnoreCase(NavigationConstants.PAYMENT_AMAZON_INAPP)) {
                    cancel_description.setText(amazonPaymentUnsubscribeMessage);
                }
                else {
                    cancel_description.setText(webPaymentCancelInfoMessage);
                }

            }
        }

        // Declining only closes the dialog and leaves the subscription as it is.
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        // Confirming closes the dialog and then asks the SDK to cancel by id and gateway, showing
        // progress until the callback runs.
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialog != null)
                    dialog.dismiss();
                mProgressBar.setVisibility(View.VISIBLE);
                // The id is passed as a long, so all of its bits reach the call.
                OttSDK.getInstance().getPaymentManager().cancelSubscription(clickActionType.getId().longValue(), clickActionType.getGateway(), "", new PaymentManager.PaymentCallback<String>() {
                    @Override
                    public void onFailure(Error error) {
                        if (getActivity() == null) {
                            return;
                        }
                        CustomLog.e("TAG", error.getMessage());
                        mProgressBar.setVisibility(View.GONE);
                        // Seeds the formatter with ErrorMessageBuilder's text for this error
                        // rather than an empty StringBuilder.
                        NavigationUtils.logKibanaError("OTTAccountFragment", "API", "/payment/api/v1/cancel/subscription", "NA", "NA", "NA", ErrorFormatter.format(error, ErrorMessageBuilder.build(error, getActivity(), 1, "")), error.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        if (getActivity() == null) {
                            return;
                        }
                        CustomLog.e("TAG", "Subscription Cancelled");
                        mProgressBar.setVisibility(View.GONE);
                        // The confirmation dialog now replaces the cancel dialog in the dialog
                        // field.
                        successUnsubDialog(clickActionType);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Shows the cancel confirmation at 90% width; touching outside does not close it, so the user
     * must use the close icon or the button, both of which reload active packages.
     */
    private void successUnsubDialog(ActivePackagesResponse clickActionType) {
            double percent = .9;
            int width = (int) (getResources().getDisplayMetrics().widthPixels * percent);
            int height = getResources().getDisplayMetrics().heightPixels;
            TextView cancel_desc;
            ImageView closeImg;
            TextView ok_thanks;
             AppCompatButton yes;
            dialog =new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.cancel_subscription_success_popup);
            dialog.getWindow().setLayout(width, -2);
            // Because of this, the list refresh runs only through the two buttons below.
            dialog.setCanceledOnTouchOutside(false);
            cancel_desc=dialog.findViewById(R.id.cancel_desc);
            // Fills the string resource with "name - packageType"; for example, name "Gold" and
            // type "Monthly" insert "Gold - Monthly".
            cancel_desc.setText(String.format(getActivity().getResources().getString(R.string.cancel_success_description),(clickActionType.getName()+" - "+clickActionType.getPackageType())));
            ok_thanks= dialog.findViewById(R.id.ok_thanks);
             yes =  dialog.findViewById(R.id.yes);
            closeImg=dialog.findViewById(R.id.closeimg);
        // Both close paths dismiss and then refetch active packages, so the cancelled plan leaves
        // the list after the SDK responds.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                refreshActivePackages();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                refreshActivePackages();
            }
        });
        dialog.show();


    }
}
