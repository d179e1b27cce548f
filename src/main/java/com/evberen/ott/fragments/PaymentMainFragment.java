/*
 * Shows purchasable packages inside the host LoadScreenActivity and follows an order until it
 * settles. Once the activity is created it refreshes user info and loads packages, reusing rows
 * the activity cached when packages are already loaded, or else asking the payment manager. It
 * then fills a one-page pager with a PaymentsFragment, or, for a transactional pack opened from
 * details, goes straight to the order summary. Payment outcomes arrive through
 * executePayPalPayment or CheckOrderStatus, which polls order status on a Handler every 10 seconds
 * for up to a minute. Each progress bar change also turns the host's background-action restriction
 * on or off.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evberen.ott.R;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.widget.SlidingTabLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.Packages;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.List;

public class PaymentMainFragment extends BaseFragment {

    /**
     * Package-visible so the package callbacks in this package log under the same tag.
     */
    final static String TAG = PaymentMainFragment.class.getSimpleName();
    /**
     * Set by PackagesListCallback and PackagesForContentCallback on a non-empty reply.
     */
    public List<Packages> packagesList;
    /**
     * Assigned only from a non-empty reply, so a non-null value implies at least one entry; the
     * adapter builds its page and title from it.
     */
    public List<PackagesV2> packagesV2List;
    paymentAdapter adapter;
    ViewPager pager;
    SlidingTabLayout tabs;
    TextView noPacksView;
    public ProgressBar progressBar;
    private Activity mActivity;
    private Resources resources;
    /**
     * Becomes true when a poll reaches a final status, a request fails or the timeout hits;
     * transactionAction stops rescheduling once it is true.
     */
    public boolean isTransactionDone = false;
    /**
     * Polling budget in milliseconds; each poll adds 10000, so at most six status requests are
     * sent before the timeout.
     */
    private long TIME_OUT_DURATION = 60000;//1minute
    private long transactionStatuCheckDuration = 0;
    /**
     * Page selected after the adapter is attached; 0 is the only page the adapter offers.
     */
    int mCurrentPage = 0;
    /**
     * Filled from the arguments in onCreateView and passed on to each PaymentsFragment; each stays
     * an empty string when its key is absent.
     */
    public String targetPath = "", navFrom = "", pagePath = "";
    /**
     * Together with navFrom equal to the details value, makes a successful load skip the pager and
     * either close the activity or open the order summary.
     */
    private boolean isTransactionalPack = false;
    private String orderId = "";
    /**
     * Runs the transactionAction polls; onDestroyView removes any still queued.
     */
    public final Handler handler = new Handler();
    /**
     * Replaced by getArguments() in onCreateView and so may become null; getPackageListFromServer
     * checks it before reading the page path.
     */
    private Bundle bundle = new Bundle();
    private FragmentCallback fragmentCallback;

    public PaymentMainFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        tabs = view.findViewById(R.id.tabs);
        noPacksView = view.findViewById(R.id.errView);
        progressBar = view.findViewById(R.id.progressBar);
        // 4 dp converted to pixels for the screen density and truncated to int, e.g. 8 px at
        // density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager = view.findViewById(R.id.pager);
        adapter = new paymentAdapter(getChildFragmentManager());
        pager.setPageMargin(pageMargin);
        tabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        final Resources res = getResources();
        tabs.setSelectedIndicatorColors(res.getColor(R.color.rm_theme_color));
        tabs.setDistributeEvenly(true);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // findViewById from the root returns the first view with id text1 in the tree, and
                // that label is the one given the theme colour.
                TextView t = (TextView) tabs.getRootView().findViewById(android.R.id.text1);
                t.setTextColor(res.getColor(R.color.rm_theme_color));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With no arguments every field keeps its default: empty strings and isTransactionalPack
        // false.
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(NavigationConstants.TARGET_PATH)) {
                targetPath = bundle.getString(NavigationConstants.TARGET_PATH);
            }
            if (bundle.containsKey(NavigationConstants.PAGEPATH)) {
                pagePath = bundle.getString(NavigationConstants.PAGEPATH);
            }
            if (bundle.containsKey(NavigationConstants.NAV_FROM)) {
                navFrom = bundle.getString(NavigationConstants.NAV_FROM);
            }
            if (bundle.containsKey(NavigationConstants.TRANSACTIONALPACK)) {
                isTransactionalPack = bundle.getBoolean(NavigationConstants.TRANSACTIONALPACK);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the package load can touch pager, tabs and noPacksView; both
        // requests start together and finish independently.
        fetchLatestUserinfo();
        getPackageListFromServer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity implementing FragmentCallback or these casts throw
        // ClassCastException; other methods further cast it to LoadScreenActivity.
        mActivity = (Activity) context;
        resources = context.getResources();
        fragmentCallback = (FragmentCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Drops a queued status poll so transactionAction does not run after the views are
            // gone.
            handler.removeCallbacks(transactionAction);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming from details the title is cleared; from anywhere else it shows the packages
        // string.
        if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)) {
            fragmentCallback.setTitle("");
        } else {
            fragmentCallback.setTitle(resources.getString(R.string.packages));
        }
    }


    /**
     * Only a bundle whose STATUS is VERIFIED, in any case, starts the execute call with the
     * payment and payer ids. Any other status hides the progress bar and shows the unsuccessful
     * toast, and a null bundle does nothing.
     */
    public void executePayPalPayment(Bundle bundle) {
        if (bundle != null) {
            if (null != bundle && bundle.containsKey(NavigationConstants.STATUS)
                    && bundle.getString(NavigationConstants.STATUS).equalsIgnoreCase("VERIFIED")) {
                // Background actions stay blocked until one of the callbacks below hides the bar
                // again.
                showProgressBar();
                Toast.makeText(mActivity, R.string.payment_processing, Toast.LENGTH_LONG).show();
                String paymentID = bundle.getString(NavigationConstants.PAYMENTID);
                String payerID = bundle.getString(NavigationConstants.PAYERID);
                OttSDK.getInstance().getPaymentManager().executePayPalPayment(paymentID, payerID, "true", false, new PaymentManager.PaymentCallback<String>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        hideProgressBar();
                        // The reply may arrive after the user has left, so UI work is skipped when
                        // the activity is gone or finishing.
                        if (mActivity != null && !mActivity.isFinishing()) {
                            Toast.makeText(mActivity, R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                            NavigationUtils.logKibanaError("PaymentMainFragment", "API", "/service/payment/v1/paypal/execute", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(String session_id) {
                        hideProgressBar();
                        // On success the host LoadScreenActivity is closed through finishActivity.
                        if (mActivity != null && !mActivity.isFinishing() && getActivity() != null) {
                            Toast.makeText(mActivity, R.string.payment_success, Toast.LENGTH_LONG).show();
                            ((LoadScreenActivity) getActivity()).finishActivity();

                        }
                    }
                });
            } else {
                hideProgressBar();
                if (mActivity != null && !mActivity.isFinishing()) {
                    Toast.makeText(mActivity, R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Does nothing before onCreateView has set progressBar; otherwise hides it and lifts the
     * background-action restriction that showProgressBar sets on the host.
     */
    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            if (((LoadScreenActivity) getActivity()) != null) {
                ((LoadScreenActivity) getActivity()).restrictBackgroundActions(false);
            }
        }
    }

    /**
     * Clearing the cached rows makes the size check in getPackageListFromServer fail, so packages
     * are requested again. Requires an attached fragment, since getActivity() is cast and
     * dereferenced without a check.
     */
    public void refreshData() {
        if (((LoadScreenActivity) getActivity()).paymentListRows != null) {
            ((LoadScreenActivity) getActivity()).paymentListRows.clear();
        }
        getPackageListFromServer();
    }

    /**
     * Counterpart of hideProgressBar: it shows the bar and blocks background actions on the host.
     */
    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            if (((LoadScreenActivity) getActivity()) != null) {
                ((LoadScreenActivity) getActivity()).restrictBackgroundActions(true);
            }
        }
    }

    /**
     * Ignores a null or empty id. Resets the elapsed time and the done flag so each order gets a
     * full one-minute window, then schedules the first check one second later.
     */
    public void CheckOrderStatus(String orderId) {
        if (orderId != null && orderId.length() >= 1) {
            transactionStatuCheckDuration = 0;
            isTransactionDone = false;
            this.orderId = orderId;
            showProgressBar();
            handler.postDelayed(transactionAction, 1000);
        }
    }

    /**
     * Each reply updates isTransactionDone, which the next transactionAction run reads to decide
     * whether to keep polling.
     */
    private void getOrderStatus(String orderId) {
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                hideProgressBar();
                // A failed request ends polling: the next run sees the flag and stops without
                // showing the timeout toast.
                isTransactionDone = true;
                if (mActivity == null) {
                    isTransactionDone = true;
                    handler.removeCallbacks(transactionAction);
                    return;
                }
                Toast.makeText(mActivity, R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                NavigationUtils.logKibanaError("PaymentMainFragment", "API", "/payment/api/v1/order/status", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
            }

            @Override
            public void onSuccess(OrderStatusResponse orderStatusResponse) {
                // If the fragment has lost its activity, the reply is ignored and polling is
                // cancelled.
                if (mActivity == null || getActivity() == null) {
                    isTransactionDone = true;
                    handler.removeCallbacks(transactionAction);
                    return;
                }
                // F and S are final and stop polling, while P keeps it going. Any other status
                // changes nothing, so polling carries on until a final status or the timeout.
                switch (orderStatusResponse.getStatus().toUpperCase()) {
                    case "F": { //payment failure
                        hideProgressBar();
                        isTransactionDone = true;
                        Toast.makeText(mActivity, orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    }
                    case "P": { //payment initiated or in-progress
                        isTransactionDone = false;
                        Toast.makeText(mActivity, orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    }
                    case "S": { //payment success
                        hideProgressBar();
                        isTransactionDone = true;
                        Toast.makeText(mActivity, orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                        ((LoadScreenActivity) getActivity()).finishActivity();
                        break;
                    }

                }
            }
        });
    }

    /**
     * Each run, while not done and under TIME_OUT_DURATION, sends one request, adds 10000 ms and
     * re-posts itself 10 s later. Starting from 0, runs at 0 through 50000 send requests. The run
     * that sees 60000 takes the else branch, marks the order done, hides the bar and shows the
     * unsuccessful toast.
     */
    private final Runnable transactionAction = new Runnable() {
        @Override
        public void run() {
            OttLog.error(TAG, "checking order status " + transactionStatuCheckDuration);
            // The fragment is detached, so polling stops without any message.
            if (getActivity() == null) {
                isTransactionDone = true;
                hideProgressBar();
                handler.removeCallbacks(this);
                return;
            }
            if (!isTransactionDone && transactionStatuCheckDuration < TIME_OUT_DURATION) {
                getOrderStatus(orderId);
                transactionStatuCheckDuration += 10 * 1000; //increment time by 10seconds.
                handler.postDelayed(this, 10 * 1000); //run every 10seconds
            } else {
                // Reached after a final status or at the timeout; only the timeout case reports
                // here, because the status callbacks already reported the others.
                isTransactionDone = false;
                handler.removeCallbacks(this);
                if (transactionStatuCheckDuration >= TIME_OUT_DURATION) {
                    isTransactionDone = true;
                    hideProgressBar();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.payment_unsuccessful,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    };

    /**
     * Rows already cached on the host activity are shown without a request when this fragment
     * holds the packages they came from. Otherwise packages are fetched, and the call is scoped to
     * the page path when one was passed.
     */
    private void getPackageListFromServer() {
        // Cached rows are reused only when packagesV2List is already loaded and the host holds at
        // least one row.
        if (packagesV2List != null && ((LoadScreenActivity) getActivity()).paymentListRows != null
                && ((LoadScreenActivity) getActivity()).paymentListRows.size() >= 1) {
            noPacksView.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            pager.setAdapter(adapter);
            tabs.setViewPager(pager);
            tabs.setVisibility(View.GONE);
            pager.setCurrentItem(mCurrentPage, true);
        }
        else { // get list from server
            // The pager stays hidden until packageResponsePaymentCallback receives a non-empty
            // list.
            pager.setVisibility(View.GONE);
            showProgressBar();
            // A non-empty page path selects the content-scoped request, and both requests report
            // to the same callback.
            if (bundle != null && bundle.getString(NavigationConstants.PAGEPATH) != null && bundle.getString(NavigationConstants.PAGEPATH).length() > 0) {
                OttSDK.getInstance().getPaymentManager().getPackagesForContentWithContentInfo(bundle.getString(NavigationConstants.PAGEPATH), 0, 20, null, 0, packageResponsePaymentCallback);
            } else {
                OttSDK.getInstance().getPaymentManager().getPackagesWithContentInfo(0, 20, null, packageResponsePaymentCallback);
            }
        }

    }


    /**
     * The returned user is not used here; only a failure is acted on, by logging it.
     */
    public void fetchLatestUserinfo() {
        OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User body) {

            }

            @Override
            public void onEmptySuccess() {
                UserManager.UserCallback.super.onEmptySuccess();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("PaymentMainFragment", "API", "/service/api/auth/user/info", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
            }
        });
    }

    /**
     * Shared by both package requests. Every outcome hides the progress bar first, and a null or
     * empty list, like a failure, shows the no-packages view.
     */
    private PaymentManager.PaymentCallback<List<PackagesV2>> packageResponsePaymentCallback = new PaymentManager.PaymentCallback<List<PackagesV2>>() {
        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            hideProgressBar();
            noPacksView.setVisibility(View.VISIBLE);
            NavigationUtils.logKibanaError("PaymentMainFragment", "API", "/package/api/v1/packages/info/for/content", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
        }

        @Override
        public void onSuccess(List<PackagesV2> body) {
            hideProgressBar();

            if (body != null && body.size() >= 1) {
                pager.setVisibility(View.VISIBLE);
                noPacksView.setVisibility(View.GONE);
                packagesV2List = body;
                // For a transactional pack opened from details, the pager is never bound. The
                // activity finishes if the pack from getPurchaseItem is already subscribed;
                // otherwise the order summary opens with that pack.
                if (isTransactionalPack && navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS)) {
                    if (getPurchaseItem(body).isSubscribed) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        // getPurchaseItem runs again here and builds a new item from the same
                        // list.
                        NavigationUtils.navigateToOrderSummaryPage(getActivity(),
                                getPurchaseItem(body),
                                navFrom, false);
                    }

                } else {
                    // Tabs are bound to the pager but hidden, since the adapter offers a single
                    // page.
                    pager.setAdapter(adapter);
                    tabs.setViewPager(pager);
                    tabs.setVisibility(View.GONE);
                    pager.setCurrentItem(mCurrentPage, true);

                }

            } else {
                noPacksView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Always one page, built from the first entry of packagesV2List. Both binding paths attach it
     * only once that list is non-null and therefore non-empty.
     */
    public class paymentAdapter extends FragmentStatePagerAdapter {

        public paymentAdapter(FragmentManager mgr) {
            super(mgr);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Fragment getItem(int pos) {
            Bundle args = new Bundle();
            Fragment fragment = new PaymentsFragment();
            // Each PaymentsFragment receives its own entry, the whole list and the navigation
            // strings; the cast below requires the SDK to return an ArrayList.
            args.putParcelable(NavigationConstants.PAYMENT_PAGE, packagesV2List.get(pos));
            args.putString(NavigationConstants.TARGET_PATH, targetPath);
            args.putString(NavigationConstants.PAGEPATH, pagePath);
            args.putString(NavigationConstants.NAV_FROM, navFrom);
            args.putParcelableArrayList(NavigationConstants.PAYMENT_PAGE_LIST, (ArrayList<? extends Parcelable>) packagesV2List);
            args.putInt(NavigationConstants.PAY_TAB_POSITION, pos);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            //load tab titles from packages list
            if (packagesV2List != null &&
                    packagesV2List.get(position).getSupportedPaymentGateways() != null &&
                    packagesV2List.get(position).getSupportedPaymentGateways().size() > 0) {
                // The title is the name of the first supported gateway of the entry at that
                // position.
                return packagesV2List.get(position).getSupportedPaymentGateways().get(0).getName();
            } else {
                return "";
            }
        }
    }

    /**
     * Walks every package of every entry and overwrites the same PurchaseItem each time, so the
     * result describes the last package of the last entry. markerTag is set only when a tag
     * exists, so it may keep a value from an earlier package. An empty list returns an item with
     * default fields.
     */
    private PaymentsFragment.PurchaseItem getPurchaseItem(List<PackagesV2> packagesV2List) {
        PaymentsFragment.PurchaseItem purchaseItem = new PaymentsFragment.PurchaseItem();
        int packageInfoCount;

        for (int i = 0; i < packagesV2List.size(); i++) {
            packageInfoCount = packagesV2List.get(i).getPackageInfo().getPackages().size();
            for (int j = 0; j < packageInfoCount; j++) {
                // A name of two or more characters yields currency plus name, e.g. "USD Gold".
                // Otherwise it yields price and duration, e.g. currency "USD", sale price 5 and
                // code "M" give "USD 5 / " followed by the monthly string.
                if (PackageLookup.find(packagesV2List.get(i), j).getName() != null && PackageLookup.find(packagesV2List.get(i), j).getName().length() > 1) {
                    purchaseItem.itemValue = PackageLookup.find(packagesV2List.get(i), j).getCurrency() + " " + PackageLookup.find(packagesV2List.get(i), j).getName();
                } else {
                    purchaseItem.itemValue = PackageLookup.find(packagesV2List.get(i), j).getCurrency() + " " + PackageLookup.find(packagesV2List.get(i), j).getSalePrice() + " / " + getPackDurationText(PackageLookup.find(packagesV2List.get(i), j).getDurationCode());
                }
                purchaseItem.isSelected = false;
                purchaseItem.isSubscribed = PackageLookup.find(packagesV2List.get(i), j).getIsSubscribed();
                purchaseItem.packId = PackageLookup.find(packagesV2List.get(i), j).getId();
                purchaseItem.packSalePrice = PackageLookup.find(packagesV2List.get(i), j).getSalePrice();
                purchaseItem.packMasterId = PackageLookup.find(packagesV2List.get(i), j).getPackageMasterId();
                purchaseItem.packTitle = packagesV2List.get(i).getPackageInfo().getMaster().getName();
                purchaseItem.packMessage = packagesV2List.get(i).getAvailableContent().getMessage();
                // Joins trial quantity and text with a space, e.g. 7 and "Days" give "7 Days";
                // empty when there is no trial.
                purchaseItem.packFreeTrailText = PackageLookup.find(packagesV2List.get(i), j).getFreeTrial() != null ?
                        PackageLookup.find(packagesV2List.get(i), j).getFreeTrial().getDurationQuantity() + " " +
                                PackageLookup.find(packagesV2List.get(i), j).getFreeTrial().getDurationText() : "";
                purchaseItem.currency = PackageLookup.find(packagesV2List.get(i), j).getCurrency();
                purchaseItem.packType = packagesV2List.get(i).getPackageInfo().getMaster().getPackageType();
                // Code of the first supported gateway, or empty when there is none.
                purchaseItem.gateWay = packagesV2List.get(i).getSupportedPaymentGateways() != null && packagesV2List.get(i).getSupportedPaymentGateways().size() > 0 ? packagesV2List.get(i).getSupportedPaymentGateways().get(0).getCode() : "";
                purchaseItem.packageItem = PackageLookup.find(packagesV2List.get(i), j);
                if (packagesV2List.get(i).getPackageInfo().getMaster() != null &&
                        packagesV2List.get(i).getPackageInfo().getMaster().getAttributes() != null &&
                        packagesV2List.get(i).getPackageInfo().getMaster().getAttributes().getTag() != null) {
                    purchaseItem.markerTag = packagesV2List.get(i).getPackageInfo().getMaster().getAttributes().getTag();
                }
            }
        }
        return purchaseItem;
    }

    /**
     * Maps duration codes in the listed spellings to localized strings, and any other code, such
     * as "hY", is returned unchanged. A null code throws NullPointerException, because a switch on
     * a String dereferences it.
     */
    private String getPackDurationText(String durationCode) {
        switch (durationCode) {
            case "M":
            case "m":
                return getString(R.string.montly);
            case "D":
            case "d":
                return getString(R.string.daily);
            case "HY":
            case "Hy":
            case "hy":
                return getString(R.string.halfyearly);
            case "W":
            case "w":
                return getString(R.string.weekly);
            case "Y":
            case "y":
                return getString(R.string.yearly);
            default:
                return durationCode;
        }
    }
}
