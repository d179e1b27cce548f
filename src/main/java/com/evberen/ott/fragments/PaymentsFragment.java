/*
 * Shows the subscription packages for one tab, lets the user pick one, and drives checkout and
 * order-status polling. Package groups from the arguments become rows of PurchaseItem. The rows
 * are cached in LoadScreenActivity.paymentListRows, so selection state is shared across the tab
 * fragments of one activity. The continue button routes to sign-in, OTP, a multi-selection screen
 * or the order summary. continuePayment requests an order id, then transactionAction polls its
 * status on a Handler until success, failure or timeout, with one last status enquiry on timeout.
 * Static nested adapters draw package-content grids from the static contentList and mActivity.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.R;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.controllers.PaymentsRowController;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PaginationScrollListener;
import com.evberen.ott.utils.RowSpacingItemDecoration;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.widget.ListRowWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.AvailableContent;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.model.payments.packagefeature.FreeTrial;
import com.evberen.ottsdk.model.payments.packagefeature.SupportedGateway;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsFragment extends BaseFragment implements AdapterCallbacks {
    /**
     * Host activity cast in onAttach; onResume uses it to set the toolbar title.
     */
    private FragmentCallback fragmentCallback;
    /**
     * Taken from the attach context so that onResume can read the title string.
     */
    private Resources resources;
    private OttSDK ottSdk;
    private Bundle bundle;
    private View paymentView;
    /**
     * Single package group from the PAYMENT_PAGE argument. initSDK shows the list only when it has
     * at least one package, and its first gateway can supply the description text.
     */
    private PackagesV2 packageV2Data;
    /**
     * All package groups from PAYMENT_PAGE_LIST. Each entry becomes one row in createListRows, and
     * its index is what targetPath and action 8 clicks refer to.
     */
    public List<PackagesV2> packagesV2List;
    private String TAG = getClass().getSimpleName();
    public LinearLayoutManager linearLayoutManager;
    private TextView noData, gatewayDescription;
    public PaginationScrollListener mPaginationScrollListener;
    /**
     * Static so that the static PackageInfoAdapter can read it. onActionItemClicked replaces it
     * with the chosen group's content, so it holds only the latest group's content, shared by
     * every instance.
     */
    private static List<AvailableContent.PackageContent> contentList = new ArrayList<>();
    /**
     * Ends the polling loop in transactionAction. Status callbacks set it, and CheckOrderStatus
     * resets it.
     */
    public boolean isTransactionDone = false;
    private long TIME_OUT_DURATION = 45000; //45 sec time out for the order status checks
    private long TIME_INTERVAL = 10000;//10 secs
    /**
     * Sum of TIME_INTERVAL added once per status check and compared with TIME_OUT_DURATION. It
     * counts checks sent, not elapsed time or answered requests.
     */
    private long transactionStatuCheckDuration = 0;
    /**
     * Runs transactionAction. A Handler built without a looper argument uses the looper of the
     * thread that creates the fragment.
     */
    public final Handler handler = new Handler();
    /**
     * Order being polled. CheckOrderStatus sets it; the status check and the timeout enquiry both
     * read it.
     */
    private String orderId = "";
    private ProgressBar progressBar;
    /**
     * Passed both to the outer list and to the row controller, so the two can reuse the same row
     * views.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    /**
     * Rows shown for this tab, built or reused by createListRows. onItemClicked and the continue
     * button read and change the isSelected flags of their items.
     */
    private List<ListRowWithControls> listRows = new ArrayList<>();
    /**
     * Rows holding the chosen items. Code that runs after createSelectedListRows reads the first
     * item of the first row as the purchase.
     */
    public List<ListRowWithControls> selectedListRows = new ArrayList<>();
    public AppCompatButton continuebutton;
    private Bundle mBundle;
    /**
     * Comma-joined titles of the chosen packages. handleNavigation sets it, and it is sent with
     * the payment result events.
     */
    private String selectedPackage = "";
    /**
     * Argument path whose second slash-separated segment names a package code to scroll to and
     * open.
     */
    private String targetPath = "";
    private String pagePath = "";
    private String navFrom = "";
    /**
     * Tab this fragment shows. It is stamped on every PurchaseItem built here, so rows from other
     * tabs in the shared cache can be told apart.
     */
    public int tabPosition = 0;
    private PaymentsRowController mAdapter;
    public RecyclerView horizontalRecyclerView;
    private Context mContext;
    /**
     * Static so that the static adapters can inflate views and load images. It is set in
     * onActivityCreated, so those adapters need some fragment to have reached that point first.
     */
    private static Activity mActivity;

    /**
     * Each run sends one status request, adds TIME_INTERVAL to the counter and reposts itself,
     * without waiting for the earlier response. With the 1 s start delay from CheckOrderStatus,
     * checks go out at about 1, 11, 21, 31 and 41 s. After the fifth check the counter is 50000,
     * so the run at about 51 s takes the else branch and calls getPaymentStatusOnTimeOut.
     */
    private final Runnable transactionAction = new Runnable() {
        @Override
        public void run() {
            //Checking the order status every 10 sec until the 45 sec time out
            OttLog.error(TAG, "checking order status "+transactionStatuCheckDuration);
            // Fragment detached: stop polling and release the background-action lock instead of
            // calling into a missing activity.
            if (getActivity() == null) {
                isTransactionDone = true;
                hideProgressBar();
                handler.removeCallbacks(this);
                return;
            }

            // Polling continues while no callback has ended the transaction and fewer than
            // TIME_OUT_DURATION worth of checks have been counted.
            if (!isTransactionDone && transactionStatuCheckDuration < TIME_OUT_DURATION) {
                getOrderStatus(orderId);
                transactionStatuCheckDuration = transactionStatuCheckDuration + TIME_INTERVAL;
                handler.postDelayed(this, TIME_INTERVAL);
            } else {
                // Reached when a callback set isTransactionDone (success, failure or request
                // error) or when the counter hit the limit. The flag is cleared here and set again
                // only on the timeout path.
                isTransactionDone = false;
                handler.removeCallbacks(this);
                // Only a counter at or past the limit triggers the final enquiry. A stop made
                // earlier by a callback ends the loop with no further call.
                if (transactionStatuCheckDuration >= TIME_OUT_DURATION) {
                    isTransactionDone = true;
                    getPaymentStatusOnTimeOut();
                }
            }
        }
    };




    /**
     * Fills listRows for this tab. It first reuses rows already cached in
     * LoadScreenActivity.paymentListRows for the same tabPosition, so earlier selections in the
     * same activity are kept. Only when none match does it build one row per PackagesV2 entry and
     * append each row to both listRows and the cache.
     */
    private void createListRows() {

        // Without the single-group argument nothing is built, even when packagesV2List is set.
        if (packageV2Data == null)
            return;

        //convert packages data into list rows
        if (listRows != null)
            listRows.clear();

        // The host must be a LoadScreenActivity, or this cast throws ClassCastException. A cached
        // row belongs to this tab when any of its items carries this tabPosition; the inner break
        // stops a row from being added once per matching item.
        if (((LoadScreenActivity) getActivity()).paymentListRows.size() > 0) {
            List<ListRowWithControls> packtypes = ((LoadScreenActivity) getActivity()).paymentListRows;
            for (int m = 0; m < packtypes.size(); m++) {
                for (int n = 0; n < packtypes.get(m).getData().size(); n++) {
                    if (((PurchaseItem) packtypes.get(m).getData().get(n)).tabPosition == tabPosition) {
                        listRows.add(packtypes.get(m));
                        break;
                    }
                }
            }

            // Cached rows were found, so return without rebuilding. An empty match falls through
            // to a fresh build, which also appends to the cache.
            if (listRows.size() > 0)
                return;
        }

        for (int i = 0; i < packagesV2List.size(); i++) {
            List<PurchaseItem> data = new ArrayList<>();
            boolean isSelected = false;
            // One PurchaseItem per package in the group, in package order.
            for (int j = 0; j < packagesV2List.get(i).getPackageInfo().getPackages().size(); j++) {
                PurchaseItem item = new PurchaseItem();

                try {

                    // Label: a name longer than one character follows the currency, e.g. USD and
                    // Gold give "USD Gold". Otherwise the label is price and duration, e.g. USD,
                    // 4.99 and code M give "USD 4.99 / " followed by the monthly string.
                    if (packagesV2List.get(i).getPackageInfo().getPackages().get(j).getName() != null && packagesV2List.get(i).getPackageInfo().getPackages().get(j).getName().length() > 1) {
                        item.itemValue = packagesV2List.get(i).getPackageInfo().getPackages().get(j).getCurrency() + " " + packagesV2List.get(i).getPackageInfo().getPackages().get(j).getName();
                    } else {
                        item.itemValue = packagesV2List.get(i).getPackageInfo().getPackages().get(j).getCurrency() + " " + packagesV2List.get(i).getPackageInfo().getPackages().get(j).getSalePrice() + " / " + getPackDurationText(packagesV2List.get(i).getPackageInfo().getPackages().get(j).getDurationCode());
                    }
                } catch (Exception e) {
                    // Any exception while building the label, including a null duration code
                    // reaching the switch in getPackDurationText, leaves the label empty instead
                    // of dropping the item.
                    item.itemValue = "";
                }

                // New items start unselected; only onItemClicked sets selection.
                item.isSelected = false;
                item.isSubscribed = PackageLookup.find(packagesV2List.get(i), j).getIsSubscribed();
                // Every built item gets card position 0, and onItemClicked uses this value as a
                // row index.
                item.cardPosition = 0;
                item.tabPosition = tabPosition;

                item.packId = PackageLookup.find(packagesV2List.get(i), j).getId();
                item.packSalePrice = PackageLookup.find(packagesV2List.get(i), j).getSalePrice();
                item.packMasterId = PackageLookup.find(packagesV2List.get(i), j).getPackageMasterId();
                item.packTitle = packagesV2List.get(i).getPackageInfo().getMaster().getName();
                item.packMessage = packagesV2List.get(i).getAvailableContent().getMessage();
                // Free-trial text is the quantity followed by the duration text, e.g. 7 and days
                // give "7 days". It is empty when the package has no free trial.
                item.packFreeTrailText = PackageLookup.find(packagesV2List.get(i), j).getFreeTrial() != null ? PackageLookup.find(packagesV2List.get(i), j).getFreeTrial().getDurationQuantity() + " " + PackageLookup.find(packagesV2List.get(i), j).getFreeTrial().getDurationText() : "";
                item.currency = PackageLookup.find(packagesV2List.get(i), j).getCurrency();
                item.packType = packagesV2List.get(i).getPackageInfo().getMaster().getPackageType();
                // Only the first supported gateway's code is kept; a group with no gateways gets
                // an empty string.
                item.gateWay = packagesV2List.get(i).getSupportedPaymentGateways() != null && packagesV2List.get(i).getSupportedPaymentGateways().size() > 0 ? packagesV2List.get(i).getSupportedPaymentGateways().get(0).getCode() : "";
                item.packageItem = PackageLookup.find(packagesV2List.get(i), j);
                // The marker tag is copied only when master, attributes and tag are all present;
                // otherwise it stays null.
                if (packagesV2List.get(i).getPackageInfo().getMaster() != null && packagesV2List.get(i).getPackageInfo().getMaster().getAttributes() != null && packagesV2List.get(i).getPackageInfo().getMaster().getAttributes().getTag() != null)
                    item.markerTag = packagesV2List.get(i).getPackageInfo().getMaster().getAttributes().getTag();

                data.add(item);
                // The row is flagged selected when any of its packages is already subscribed.
                if (item.isSubscribed) {
                    isSelected = item.isSubscribed;
                }
            }


            ListRowWithControls rowWithControls = new ListRowWithControls(packagesV2List.get(i).getPackageInfo().getMaster().getName(), packagesV2List.get(i).getAvailableContent().getMessage(), isSelected, null, data);
            listRows.add(rowWithControls);
            ((LoadScreenActivity) getActivity()).paymentListRows.add(rowWithControls);
        }

    }

    /**
     * Collects the items of this tab marked selected across every cached row. All found items go
     * into one shared list, and a new row wrapping that list is added per item, so n selections
     * give n rows that each see all n items. With exactly one selection, which the continue button
     * checks before calling, selectedListRows holds one row with one item.
     */
    private void createSelectedListRows() {
        List<ListRowWithControls> packtypes = ((LoadScreenActivity) getActivity()).paymentListRows;
        List<PurchaseItem> data = new ArrayList<>();
        selectedListRows.clear();
        for (int m = 0; m < packtypes.size(); m++) {
            for (int n = 0; n < packtypes.get(m).getData().size(); n++) {
                if (((PurchaseItem) packtypes.get(m).getData().get(n)).tabPosition == tabPosition && ((PurchaseItem) packtypes.get(m).getData().get(n)).isSelected) {
                    data.add(((PurchaseItem) packtypes.get(m).getData().get(n)));
                    ListRowWithControls rowWithControls = new ListRowWithControls(data);
                    selectedListRows.add(rowWithControls);
                }
            }
        }
    }

    /**
     * Sends one order status request and shows the progress bar; the answer decides whether
     * polling stops. S opens the success screen, F shows the server message, and P keeps polling.
     * Any other status changes nothing, so the loop runs on until the counter limit.
     */
    private void getOrderStatus(String orderId) {
        showProgressBar();
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onFailure(Error error) {
                hideProgressBar();
                // A request error stops the loop at its next run, because this flag is now set.
                // The timeout enquiry is skipped unless the counter has already reached the limit.
                isTransactionDone = true;
                if (getActivity() == null) {
                    isTransactionDone = true;
                    hideProgressBar();
                    handler.removeCallbacks(transactionAction);
                } else {
                    Toast.makeText(getActivity(), R.string.sry_transaction_failed, Toast.LENGTH_LONG).show();
                    String errorMsg = ErrorFormatter.format(error, new StringBuilder(""));
                    NavigationUtils.logKibanaError("PaymentsFragment", "API", "/payment/api/v1/order/status", "NA", "NA", "NA", errorMsg, error.getMessage());
                }
            }

            @Override
            public void onSuccess(OrderStatusResponse orderStatusResponse) {
                if (getActivity() == null) {
                    isTransactionDone = true;
                    hideProgressBar();
                    handler.removeCallbacks(transactionAction);
                } else {
                    // Status letters are compared upper-cased, so "s" and "S" both count as
                    // success.
                    switch (orderStatusResponse.getStatus().toUpperCase()) {
                        case "S": {
                            hideProgressBar();
                            isTransactionDone = true;
                            if (handler != null)
                                handler.removeCallbacks(transactionAction);
                            // Reports a successful payment event with the selected package titles
                            // and no reason.
                            trackEvents(AnalyticsUtils.EVENT_PAYMENT, selectedPackage, "", true);

                            Bundle bundle = new Bundle();
                            bundle.putLong("StartTime", orderStatusResponse.getStartTime());
                            bundle.putString("referenceId",orderStatusResponse.getReferenceId());
                            // The success screen gets the first selected row's items. The cast
                            // requires getData to return an ArrayList of Parcelable items, as
                            // PurchaseItem is, and selectedListRows must not be empty.
                            bundle.putParcelableArrayList("selectedListRows", (ArrayList<? extends Parcelable>) selectedListRows.get(0).getData());
                            Fragment nextFrag = new PaymentSuccessFragment();
                            nextFrag.setArguments(bundle);
                            // commitAllowingStateLoss lets the replacement go through even if the
                            // activity state was already saved when the response arrived.
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.layout_frame, nextFrag, "paymentSuccess")
                                    .addToBackStack("paymentSuccess")
                                    .commitAllowingStateLoss();
                        }
                        break;
                        case "F": {
                            hideProgressBar();
                            isTransactionDone = true;
                            if (handler != null)
                                handler.removeCallbacks(transactionAction);
                            // Failure events carry the server message as the reason.
                            trackEvents(AnalyticsUtils.EVENT_PAYMENT, selectedPackage, orderStatusResponse.getMessage(), false);
                            Toast.makeText(getActivity(), orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        break;
                        case "P": {
                            // Pending: leave the flag clear so the next scheduled run checks
                            // again. The progress bar stays visible.
                            isTransactionDone = false;
                            Toast.makeText(getActivity(), orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Maps a duration code to its display string. D, W, M and Y match in either case, and HY
     * matches as HY, hy or Hy, e.g. "m" gives the monthly string. Any other code is returned
     * unchanged, e.g. "Q" gives "Q". A null code throws NullPointerException from the string
     * switch.
     */
    private String getPackDurationText(String conectedDurationCode) {

        String durationText = "";

        switch (conectedDurationCode) {

            case "D":
                durationText = getString(R.string.daily);
                break;
            case "d":
                durationText = getString(R.string.daily);
                break;
            case "W":
                durationText = getString(R.string.weekly);
                break;
            case "w":
                durationText = getString(R.string.weekly);
                break;
            case "M":
                durationText = getString(R.string.montly);
                break;
            case "m":
                durationText = getString(R.string.montly);
                break;
            case "y":
                durationText = getString(R.string.yearly);
                break;
            case "Y":
                durationText = getString(R.string.yearly);
                break;
            case "HY":
                durationText = getString(R.string.halfyearly);
                break;
            case "hy":
                durationText = getString(R.string.halfyearly);
                break;
            case "Hy":
                durationText = getString(R.string.halfyearly);
                break;
            default:
                durationText = conectedDurationCode;
                break;

        }

        return durationText;

    }


    /**
     * Final enquiry after polling runs out. It asks for the payment status of orderId through the
     * gateway of the first selected item. On success it shows the returned text and finishes the
     * host activity. On error it shows an error dialog, and with no SDK instance it shows a
     * generic unsuccessful toast.
     */
    private void getPaymentStatusOnTimeOut() {
        if (OttSDK.getInstance() != null) {
            OttSDK.getInstance().getPaymentManager().getPaymentStatus(orderId, ((PurchaseItem) selectedListRows.get(0).getData().get(0)).gateWay, new PaymentManager.PaymentCallback<String>() {
                @Override
                public void onFailure(Error error) {
                    hideProgressBar();
                    if (getActivity() != null) {
                        ErrorDialogHelper.show(error, getActivity(), Toast.LENGTH_LONG);
                    }
                    String errorMsg = ErrorFormatter.format(error, new StringBuilder(""));
                    // The failure is logged with the enquiry endpoint path through the shared
                    // error-log helper.
                    NavigationUtils.logKibanaError("PaymentsFragment", "API", "/payment/api/v1/mpesa/enquiry/request", "NA", "NA", "NA", errorMsg, error.getMessage());
                }

                @Override
                public void onSuccess(String s) {
                    hideProgressBar();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
                        ((LoadScreenActivity) getActivity()).finishActivity();
                    }
                }
            });
        } else {
            hideProgressBar();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.payment_unsuccessful, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Routes a single confirmed selection. Users not signed in, or with status 0, go to sign-in.
     * Signed-in users with an unverified phone go to OTP when both OTP flags are on. Everyone else
     * goes to the order summary for the first selected item. The sign-in and OTP screens get
     * request code 12 and that item.
     */
    private void handleNavigation() {
        // Nothing is selected, so the user stays on this page.
        if (selectedListRows == null || selectedListRows.size() <= 0)
            return;

        // A null ottSdk fails this branch and the OTP branch, sending the user straight to the
        // order summary.
        if (ottSdk != null && (ottSdk.getPreferenceManager().getLoggedUser() == null || ottSdk.getPreferenceManager().getLoggedUser().getStatus() == 0)) {
            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_PAYMENT, null,12,((PurchaseItem) selectedListRows.get(0).getData().get(0)));
        } else if (UiUtils.showOTP && Configurations.verifyOTPWhileSubscription && ottSdk != null && ottSdk.getPreferenceManager().getLoggedUser().getStatus() == 1 && !ottSdk.getPreferenceManager().getLoggedUser().getIsPhoneNumberVerified()) {
            // phone number not verified: navigate to the OTP verification screen
            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_OTP);
            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.OTP_VERIFY, NavigationConstants.NAV_FROM_PAYMENT, null,12,((PurchaseItem) selectedListRows.get(0).getData().get(0)));
        } else {
            String purchasePackages = "";
            String purchaseIds = "";
            double purchaseValue = 0.00;
            String gateWay = "";
            // Joins titles and ids with commas and sums sale prices. With the single row that
            // createSelectedListRows produces, the loop reads index 0 only.
            for (int i = 0; i < selectedListRows.size(); i++) {
                purchaseIds = SiteUrlBuilder.toBuilder(purchaseIds).append(((PurchaseItem) selectedListRows.get(i).getData().get(i)).packId).append(",").toString();
                purchaseValue += ((PurchaseItem) selectedListRows.get(i).getData().get(i)).packageItem.getSalePrice();
                purchasePackages = purchasePackages + ((PurchaseItem) selectedListRows.get(i).getData().get(i)).packTitle + ",";
            }

            // Strips the trailing comma, e.g. "Gold,Silver," becomes "Gold,Silver".
            if (purchaseIds != null && purchaseIds.endsWith(",")) {
                purchaseIds = purchaseIds.substring(0, purchaseIds.length() - 1);
            }

            if (purchasePackages != null && purchasePackages.endsWith(",")) {
                purchasePackages = purchasePackages.substring(0, purchasePackages.length() - 1);
            }

            gateWay = ((PurchaseItem) selectedListRows.get(0).getData().get(0)).gateWay;
            // Kept for the success or failure events sent later from the status callbacks.
            selectedPackage = purchasePackages;
            // A null status leaves the status attribute out of this event.
            trackEvents(AnalyticsUtils.EVENT_PACKAGES, purchasePackages, "", null);
            NavigationUtils.navigateToOrderSummaryPage(getActivity(),(PurchaseItem) selectedListRows.get(0).getData().get(0), navFrom, true);
        }

    }

    /**
     * Runs after onCreateView, so the views and arguments it needs are already set. It stores the
     * activity for the static adapters, turns on BaseFragment's progress (showPacksData turns it
     * off), builds the package list, and then creates the pagination listener on the layout
     * manager made in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mActivity = getActivity();
        mBundle = getArguments();
        showProgress(true);
        initSDK(false);
        mPaginationScrollListener = getPaginationScrollListener();
    }

    /**
     * The attaching context must implement FragmentCallback, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        resources = context.getResources();
        fragmentCallback = (FragmentCallback) context;

    }

    /**
     * Inflates the layout, sets up a vertical list and the continue button, and reads the
     * arguments. When targetPath names a package, it scrolls to that package and opens its info
     * dialog. onActivityCreated fills the rows later.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        paymentView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_payments, container, false);

        horizontalRecyclerView = paymentView.findViewById(R.id.payment_recycler_view);
        continuebutton = paymentView.findViewById(R.id.continue_button);
        linearLayoutManager = new LinearLayoutManager(paymentView.getContext(), RecyclerView.VERTICAL, false);
        noData = paymentView.findViewById(R.id.errortitle);
        gatewayDescription = paymentView.findViewById(R.id.detail_description);
        progressBar = (ProgressBar) paymentView.findViewById(R.id.progressBar);
        SnapHelper snapHelper = new LinearSnapHelper();
        horizontalRecyclerView.setLayoutManager(linearLayoutManager);
        horizontalRecyclerView.setHasFixedSize(true);
        horizontalRecyclerView.setRecycledViewPool(recycledViewPool);
        horizontalRecyclerView.setNestedScrollingEnabled(false);
        // Only the left edge of the list is padded.
        horizontalRecyclerView.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, 0);

        horizontalRecyclerView.addItemDecoration(new RowSpacingItemDecoration(getActivity().getResources().getDimensionPixelSize(R.dimen.card_spacing), true));
        CustomLog.e("Activity", "" + getActivity());
        // showPacksData replaces this controller with a new one.
        mAdapter = new PaymentsRowController(this, recycledViewPool, NavigationConstants.ROW_ITEM);
        mAdapter.setFilterDuplicates(true);
        ottSdk=OttSDK.getInstance();

        // The button starts in the off-focus color and switches to the theme color on the first
        // item click.
        continuebutton.setBackgroundColor(getActivity().getResources().getColor(R.color.button_offFocus_color));
        continuebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so that a title list from an earlier attempt is not reused.
                selectedPackage = "";
                // Counts every selected item in this tab's rows. None shows a prompt; more than
                // one opens the selected-payments screen for this tab; exactly one builds
                // selectedListRows and continues in handleNavigation.
                if (listRows != null && listRows.size() >= 1) {
                    boolean isSelected = false;
                    int count = 0;
                    for (int i = 0; i < listRows.size(); i++) {
                        for (int j = 0; j < listRows.get(i).getData().size(); j++) {
                            if (((PurchaseItem) listRows.get(i).getData().get(j)).isSelected) {
                                isSelected = true;
                                count += 1;
                            }
                        }
                    }

                    if (isSelected) {
                        if (count > 1) {
                            Bundle bundle=new Bundle();
                            bundle.putInt(NavigationConstants.PAY_TAB_POSITION,tabPosition);
                            NavigationUtils.onBoardNavigation(getActivity(), ScreenType.SELECTEDPAYMENTS, bundle);
                        } else {
                            //handle navigation
                            createSelectedListRows();
                            handleNavigation();

                        }
                    } else
                        Toast.makeText(getActivity(), R.string.please_select_a_pack, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getActivity(), R.string.please_select_a_pack, Toast.LENGTH_LONG).show();

            }
        });


        Bundle bundle = getArguments();
        this.bundle = bundle;
        if (bundle != null) {
            packageV2Data = bundle.getParcelable(NavigationConstants.PAYMENT_PAGE);
            // A missing tab key reads as 0, the first tab.
            tabPosition = bundle.getInt(NavigationConstants.PAY_TAB_POSITION);
            packagesV2List = bundle.getParcelableArrayList(NavigationConstants.PAYMENT_PAGE_LIST);
            targetPath = bundle.getString(NavigationConstants.TARGET_PATH);
            pagePath = bundle.getString(NavigationConstants.PAGEPATH);
            navFrom = bundle.getString(NavigationConstants.NAV_FROM);
            Configs configs = APIUtils.getUtilAppConfigurations(mContext);
            // The configured free-trial description takes precedence. Otherwise the first
            // gateway's description is shown, or a single space when it is null. With neither, the
            // layout's own text stays.
            if (configs!=null && configs.getPackageFreeTrailDescription() != null) {
                gatewayDescription.setText(configs.getPackageFreeTrailDescription());
            } else if(packageV2Data != null && packageV2Data.getSupportedPaymentGateways() != null && packageV2Data.getSupportedPaymentGateways().size() > 0) {
                gatewayDescription.setText(packageV2Data.getSupportedPaymentGateways().get(0).getDescription() == null ? " " : packageV2Data.getSupportedPaymentGateways().get(0).getDescription());
            }
        }




        // Only a path containing a slash is used. Its second segment is matched case-insensitively
        // against each group's master code, e.g. "packages/GOLD" matches code "gold". The last
        // match wins, and no match leaves index 0.
        if (targetPath != null && !targetPath.isEmpty() && targetPath.contains("/")) {
            String arr[] = targetPath.split("/");
            int index = 0;
            for (int i = 0; i < packagesV2List.size(); i++) {
                if (arr[1].equalsIgnoreCase(packagesV2List.get(i).getPackageInfo().getMaster().getCode())) {
                    index = i;
                }
            }

            ((LinearLayoutManager) horizontalRecyclerView.getLayoutManager()).scrollToPositionWithOffset(index, 0);
            // Action 8 is the package-info action handled in onActionItemClicked, so the matched
            // group's content dialog opens.
            onActionItemClicked(null, index, null, 8, false);
        }

        return paymentView;
    }



    /**
     * Cancels any pending status check so the loop does not run after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(transactionAction);
        }
    }


    /**
     * Handles a package card click, where position is the item index within a row and the item's
     * cardPosition names the row. It clears other selections in this tab and toggles the clicked
     * item, in both the activity's cached rows and listRows, then redraws the list.
     */
    @Override
    public void onItemClicked(String from_page, Object data, int position) {
        continuebutton.setBackgroundColor(getActivity().getResources().getColor(R.color.rm_theme_color));
        int cardPosition = ((PurchaseItem) data).cardPosition;

        // A negative card position ignores the click, though the button color has already changed.
        if (cardPosition < 0)
            return;

        // For tabs after the first, the target cached row is found by searching the cache. Tab 0
        // uses cardPosition directly as the cache index.
        if (tabPosition > 0) {
            // If no cached row matches, the card position itself is used as the row index.
            int abc = cardPosition;
            for (int m = 0; m < ((LoadScreenActivity) getActivity()).paymentListRows.size(); m++) {
                if (((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData() != null && ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().size() > position) {
                    // The target is the last cached row whose item at this position has this tab
                    // and card position. Rows too short to hold the position are skipped.
                    if (((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().get(position)).tabPosition == tabPosition && ((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().get(position)).cardPosition == cardPosition) {
                        abc = m;
                    }
                }
            }

            for (int m = 0; m < ((LoadScreenActivity) getActivity()).paymentListRows.size(); m++) {
                if (((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData() != null && ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().size() > position) {
                    // Clears every item of cached rows in this tab whose item at this position has
                    // a card position different from the target row index.
                    if (((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().get(position)).tabPosition == tabPosition && ((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().get(position)).cardPosition != abc) {
                        for (int n = 0; n < ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().size(); n++) {
                            ((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().get(n)).isSelected = false;
                        }
                    }
                }
            }

            // Clears all selections in this tab's rows before toggling.
            for (int m = 0; m < listRows.size(); m++) {
                for (int n = 0; n < listRows.get(m).getData().size(); n++) {
                    ((PurchaseItem) listRows.get(m).getData().get(n)).isSelected = false;
                }
            }

            // In the target row the clicked item's flag is inverted as it stands after the
            // clearing above, and the other items are cleared. Each value is copied into listRows
            // at row cardPosition.
            for (int i = 0; i < ((LoadScreenActivity) getActivity()).paymentListRows.get(abc).getData().size(); i++) {
                if (i == position) {
                    ((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(abc).getData().get(position)).isSelected = !((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(abc).getData().get(position)).isSelected;
                    ((PurchaseItem) listRows.get(cardPosition).getData().get(position)).isSelected = ((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(abc).getData().get(position)).isSelected;
                } else {
                    ((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(abc).getData().get(i)).isSelected = false;
                    ((PurchaseItem) listRows.get(cardPosition).getData().get(i)).isSelected = false;
                }
            }
        } else {
            // Tab 0: the same clearing as above, with cardPosition as the row to keep.
            for (int m = 0; m < ((LoadScreenActivity) getActivity()).paymentListRows.size(); m++) {
                if (((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData() != null && ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().size() > position) {
                    if (((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().get(position)).tabPosition == tabPosition && ((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().get(position)).cardPosition != cardPosition) {
                        for (int n = 0; n < ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().size(); n++) {
                            ((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(m).getData().get(n)).isSelected = false;
                        }
                    }
                }
            }

            for (int m = 0; m < listRows.size(); m++) {
                for (int n = 0; n < listRows.get(m).getData().size(); n++) {
                    ((PurchaseItem) listRows.get(m).getData().get(n)).isSelected = false;
                }
            }

            // Toggle and mirror as above, with cardPosition indexing both the cache and listRows.
            for (int i = 0; i < ((LoadScreenActivity) getActivity()).paymentListRows.get(cardPosition).getData().size(); i++) {
                if (i == position) {
                    ((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(cardPosition).getData().get(position)).isSelected = !((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(cardPosition).getData().get(position)).isSelected;
                    ((PurchaseItem) listRows.get(cardPosition).getData().get(position)).isSelected = ((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(cardPosition).getData().get(position)).isSelected;
                } else {
                    ((PurchaseItem) ((LoadScreenActivity) getActivity()).paymentListRows.get(cardPosition).getData().get(i)).isSelected = false;
                    ((PurchaseItem) listRows.get(cardPosition).getData().get(i)).isSelected = false;
                }
            }


        }

        // Setting the adapter again through swapAdapter makes the list rebind its rows, so the
        // changed flags are drawn.
        horizontalRecyclerView.swapAdapter(mAdapter.getAdapter(), false);

    }


    @Override
    public void onHeaderClicked(Object data, int position) {

    }

    /**
     * Handles action 8 only. For a valid group index, it makes that group's content the static
     * contentList and opens the package info dialog with a listener that ignores clicks. Other
     * actions and out-of-range positions do nothing.
     */
    @Override
    public void onActionItemClicked(Object data, int position, View view, int action, boolean isFromHeader) {
        if (action == 8) {
            if (packagesV2List != null && packagesV2List.size() > 0 && position < packagesV2List.size()) {
                PackagesV2 packagesV2 = packagesV2List.get(position);
                // Replaces the static list that PackageInfoAdapter reads for its count and rows,
                // so it is set before the dialog is shown.
                contentList = packagesV2.getAvailableContent().getPackageContent();
                CustomLog.e("contentList", "" + contentList);
                CustomLog.e("contentList", "" + contentList);
                NavigationUtils.showDialog(getActivity(), DialogType.PACKAGE_INFO_DIALOG, packagesV2, new DialogListener() {
                    @Override
                    public void itemClicked(boolean from_activity, int position, int selected_position) {

                    }

                    @Override
                    public void itemClicked(boolean from_activity, int position, HashMap item) {

                    }
                });

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title again on every resume, so returning from another screen restores it.
        fragmentCallback.setTitle(resources.getString(R.string.packages));

    }


    /**
     * Lists one section per entry of the static contentList, each with a heading and a nested grid
     * filled by a CategoryDataAdapter. It uses the static mActivity, so a PaymentsFragment must
     * have reached onActivityCreated before this adapter creates views.
     */
    public static class PackageInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds the nested grid of the most recently constructed view holder; onBindViewHolder
         * configures this field's grid.
         */
        private RecyclerView packInfoCategoryRecyclerView;
        private String dataType = "";

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PackageInfoViewHolder) {
                PackageInfoViewHolder vHolder = (PackageInfoViewHolder) holder;
                AvailableContent.PackageContent packageContent = contentList.get(position);
                List<Card> categoryList = packageContent.getData();
                String displayMessage = packageContent.getMessage();
                dataType = packageContent.getDataType();


                // The heading uses the first word of the message, e.g. type Channels and message
                // "25 channels available" give "Channels - 25". A null message throws inside the
                // try, and the card count is used instead.
                try {
                    String[] displayMessageArray = displayMessage.split(" ");
                    vHolder.sectionName.setText(dataType + " - " + displayMessageArray[0]);
                } catch (Exception e) {
                    vHolder.sectionName.setText(dataType + " - " + categoryList.size());
                }

                // Channels get a 4-column grid with pulled-in spacing and no padding. Other types
                // get 3 columns, a white background and 20 px padding.
                if (dataType != null && dataType.equalsIgnoreCase("Channels")) {
                    packInfoCategoryRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
                    packInfoCategoryRecyclerView.addItemDecoration(new GridLayoutCustomSpaceItemDecoration((int) mActivity.getResources().getDimension(R.dimen.dimen1dp), true));
                    packInfoCategoryRecyclerView.setPadding(0, 0, 0, 0);
                } else {
                    packInfoCategoryRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
                    packInfoCategoryRecyclerView.addItemDecoration(new GridLayoutCustomSpaceItemDecoration((int) mActivity.getResources().getDimension(R.dimen.dimen1dp), false));
                    packInfoCategoryRecyclerView.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                    packInfoCategoryRecyclerView.setPadding(20, 20, 20, 20);
                }

                // Hands the section's cards and type to its nested adapter, which redraws.
                vHolder.mCategoryDataAdapter.updateContentList(categoryList, dataType);

            }
        }

        @Override
        public int getItemCount() {
            return contentList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PackageInfoViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.package_info_category_popup, parent, false));
        }

        public class PackageInfoViewHolder extends RecyclerView.ViewHolder {

            private TextView sectionName;
            private CategoryDataAdapter mCategoryDataAdapter;

            public PackageInfoViewHolder(View itemView) {
                super(itemView);
                sectionName = itemView.findViewById(R.id.section_name);
                packInfoCategoryRecyclerView = itemView.findViewById(R.id.pack_info_category_recyclerview);
                packInfoCategoryRecyclerView.setHasFixedSize(true);
                mCategoryDataAdapter = new CategoryDataAdapter();
                packInfoCategoryRecyclerView.setAdapter(mCategoryDataAdapter);

            }
        }

    }


    /*** Grid item decoration that spaces items evenly across the columns;
     * for channels the offsets are negative to pull the items together.*/
    public final static class GridLayoutCustomSpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap in pixels; the caller passes the 1dp dimension truncated to int.
         */
        private final int space;
        private boolean isChannels = false;

        private GridLayoutCustomSpaceItemDecoration(int space, boolean isChannels) {
            this.space = space;
            this.isChannels = isChannels;

        }

        /**
         * Non-channel example with space 3 and 3 columns: columns 0, 1 and 2 get left/right of
         * 0/2, 1/1 and 2/0, so each gap between neighbours is 3 and the outer edges are 0; rows
         * after the first get top 3. Channel example with space 4 and 4 columns: left/right of
         * -4/-1, -3/-2, -2/-3 and -1/-4, bottom -4 on every item, and top -4 on the first row.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // The parent must use a GridLayoutManager, or this cast throws ClassCastException.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

            int spanCount = layoutManager.getSpanCount();
            int position = parent.getChildAdapterPosition(view);

            // Column within the row, e.g. position 5 in a 3-column grid is column 2.
            int column = position % spanCount;

            if (isChannels) {
                outRect.left = -(space - (column * space / spanCount));
                outRect.right = -((column + 1) * space / spanCount);
                if (position < spanCount)
                    outRect.top = -space;
                outRect.bottom = -space;

            } else {
                outRect.left = column * space / spanCount;
                outRect.right = space - (column + 1) * space / spanCount;

                if (position >= spanCount) {
                    outRect.top = space;

                }
            }
        }
    }

    /**
     * Shows up to 12 cells of one content type. The first 11 are images, dimmed when the card is
     * not an allowed channel, and the 12th is a "many more" cell. Its fields are filled at
     * construction from the static mActivity and the SDK instance, so both must exist when a
     * PackageInfoViewHolder is created.
     */
    public final static class CategoryDataAdapter extends RecyclerView.Adapter<CategoryDataAdapter.CategoryDataViewHolder> {

        private final Context context = mActivity;
        private final RequestManager glide = Glide.with(context.getApplicationContext());
        private final MediaCatalogManager mMediaCatalogManager = OttSDK.getInstance().getMediaManager();
        /**
         * This adapter's own copy of the cards; it shadows the outer static contentList inside
         * this class.
         */
        private final List<Card> contentList = new ArrayList<>();
        /**
         * Set by updateContentList; it chooses the cell layout and the image shown on load error.
         */
        private String dataType = "";

        private CategoryDataAdapter() {
        }

        @Override
        public CategoryDataViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Channel cells and other cells use different layouts.
            if (dataType != null && dataType.equalsIgnoreCase("Channels"))
                return new CategoryDataViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.pack_info_images, viewGroup, false));
            else
                return new CategoryDataViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.pack_info_movie_images, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(CategoryDataViewHolder holder, int position) {
            List<Card.PosterDisplay.Marker> markers = contentList.get(position).getDisplay().getMarkers();
            int markerSize = 0;
            // no markers list: not allowed; empty list: allowed; else allowed when an isAllowedChannel marker is true
            boolean isAllowedChannel = true;
            if (markers != null) {
                markerSize = markers.size();
                if (markerSize != 0) {
                    isAllowedChannel = false;
                    for (int i = 0; i < markerSize; i++) {
                        try {
                            Card.PosterDisplay.Marker marker = markers.get(i);
                            if (marker.getMarkerType().equalsIgnoreCase("isAllowedChannel")
                                    && marker.getValue().equalsIgnoreCase("true")) {
                                isAllowedChannel = true;
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            } else {
                isAllowedChannel = false;
            }
            if (!isAllowedChannel) {
                    // Dimmed cards use alpha 80 out of 255.
                    holder.mChannelImage.setImageAlpha(80);
                } else {
                    holder.mChannelImage.setImageAlpha(255);
                }

            // Positions 0 to 10 load images. Position 11, the last that getItemCount allows,
            // becomes the overflow cell.
            if (position < 11) {
                String image = APIUtils.getAbsoluteImagePath(context, contentList.get(position).getDisplay().getImageUrl());
                // A null or empty resolved path skips the load, leaving whatever the cell already
                // shows.
                if (image != null && !image.isEmpty()) {
                    glide.load(image)
                            .error(dataType !=null && dataType.equalsIgnoreCase("Channels") ? R.drawable.default_square_image : R.drawable.default_banner)
                            .into(holder.mChannelImage);
                }
                holder.manyMore.setVisibility(View.GONE);
            } else {
                holder.mChannelImage.setVisibility(View.GONE);
                holder.manyMore.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // Caps the grid at 12 cells, e.g. 30 cards give 12 cells and 5 cards give 5.
            if (contentList.size() < 12)
                return contentList.size();
            else
                return 12;
        }

        /**
         * Copies the cards into this adapter's own list, so later changes to the passed list are
         * not seen.
         */
        private void updateContentList(List<Card> cardList, String dataType) {
            this.dataType = dataType;
            contentList.clear();
            contentList.addAll(cardList);
            notifyDataSetChanged();
        }

        public final class CategoryDataViewHolder extends RecyclerView.ViewHolder {
            private final AppCompatImageView mChannelImage;
            private TextView manyMore;


            private CategoryDataViewHolder(View itemView) {
                super(itemView);
                mChannelImage = itemView.findViewById(R.id.channel_image);
                manyMore = itemView.findViewById(R.id.many_more);
            }
        }

    }

    /**
     * Shows the package list when the single-group argument has at least one package, and the
     * no-data message otherwise. The isPagination flag does not change what happens.
     */
    private void initSDK(boolean isPagination) {

        if (packageV2Data != null && packageV2Data.getPackageInfo().getPackages().size() >= 1) {
            noData.setVisibility(View.GONE);
            showPacksData();
        } else {
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the loader first, so it clears even when the fragment is detached and the dialog is
     * skipped.
     */
    private void mHandleFailureResponse(Error error) {
        hideProgressBar();

        if (getActivity() == null)
            return;

        ErrorDialogHelper.show(error, getActivity(), Toast.LENGTH_LONG);
    }

    /**
     * A response starts polling for its order id. A null response only hides the loader.
     */
    private void mHandleSuccessResponse(OrderIdResponse orderIdResponse) {
        hideProgressBar();
        if (orderIdResponse != null) {
            CheckOrderStatus(orderIdResponse.getOrderId());
        }
    }

    /**
     * Builds a fresh row controller, fills it from createListRows, turns BaseFragment's progress
     * off and attaches the controller's adapter to the list.
     */
    private void showPacksData() {

        mAdapter = new PaymentsRowController(this, recycledViewPool, NavigationConstants.ROW_ITEM);
        mAdapter.setFilterDuplicates(true);
        createListRows();
        mAdapter.setData(listRows, false);
        showRecyclerView();
        // When the adapter holds exactly one model more than there are rows, the same rows are set
        // again.
        if (listRows != null && listRows.size() + 1 == mAdapter.getAdapter().getCopyOfModels().size()) {
            mAdapter.setData(listRows, false);
        }
        if (horizontalRecyclerView != null) {
            horizontalRecyclerView.setVisibility(View.VISIBLE);
            horizontalRecyclerView.setAdapter(mAdapter.getAdapter());
        }


    }

    /**
     * Starts a polling cycle for the given order: it resets the counter and flag and schedules the
     * first check 1 s later. A null or empty id is ignored. Calling it while a run is pending adds
     * a second scheduled run instead of replacing the first.
     */
    public void CheckOrderStatus(String orderId) {
        if (orderId != null && orderId.length() >= 1) {
            transactionStatuCheckDuration = 0;
            isTransactionDone = false;
            this.orderId = orderId;
            handler.postDelayed(transactionAction, 1000);
        }
    }

    /**
     * Starts checkout. It reports the subscribe event, shows the loader, builds the order body and
     * requests an order id; on success, polling continues in CheckOrderStatus.
     * PaymentConfirmListener calls it with the comma-joined ids and titles, the gateway code and
     * the total price.
     */
    public void continuePayment(final String purchaseIds, final String purchasePackages, final String gateWay, final double purchaseValue) {
        OttLog.error("Purchase ids",purchaseIds);
        trackEvent(gateWay, purchasePackages, "" + purchaseValue);
        showProgressBar();
        // Body keys are packages, gateway and, when the signed-in user has a phone number,
        // phone_number. A JSONException while adding them leaves the body partly filled, and the
        // request is still sent.
        JSONObject profiles = new JSONObject();
        try {
            profiles.put("packages", purchaseIds);
            profiles.put("gateway", gateWay);

            if (OttSDK.getInstance()!=null) {
                User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                if (user!=null && user.getPhoneNumber()!=null)
                    profiles.put("phone_number",user.getPhoneNumber());
            }
        } catch (JSONException e) {
        }
        // The encrypted order call is used only when the system features mark payment APIs for
        // encryption with the text "true" in any case. A missing link in that chain, or any other
        // value, selects the plain call. Both calls share the same success and failure handlers.
        if (OttSDK.getInstance() != null &&
                OttSDK.getInstance().getPreferenceManager() != null && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData() != null
                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures()!=null
                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList()!=null
                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields()!=null
                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getPayment()!=null
                && OttSDK.getInstance().getPreferenceManager().getSystemFeaturesData().getSystemFeatures().getEncryptApisList().getFields().getPayment().equalsIgnoreCase("true")) {
            OttSDK.getInstance().getPaymentManager().getOrderIdEnc(profiles, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                @Override
                public void onSuccess(OrderIdResponse response) {
                    mHandleSuccessResponse(response);
                }

                @Override
                public void onFailure(Error error) {
                    mHandleFailureResponse(error);
                    String errorMsg = ErrorFormatter.format(error, new StringBuilder(""));
                    NavigationUtils.logKibanaError("PaymentsFragment", "API", "/service/api/v1/send", "NA", "NA", "NA", errorMsg, error.getMessage());
                }
            });
        }else
            OttSDK.getInstance().getPaymentManager().getOrderId(profiles, new PaymentManager.PaymentCallback<OrderIdResponse>() {
                @Override
                public void onSuccess(OrderIdResponse response) {
                    mHandleSuccessResponse(response);
                }

                @Override
                public void onFailure(Error error) {
                    mHandleFailureResponse(error);
                    String errorMsg = ErrorFormatter.format(error, new StringBuilder(""));
                    NavigationUtils.logKibanaError("PaymentsFragment", "API", "payment/api/v1/order/checkout", "NA", "NA", "NA", errorMsg, error.getMessage());
                }
            });
    }


    /**
     * Shows the loader and asks the host activity to block background actions. It does nothing
     * before onCreateView has set progressBar.
     */
    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            if ((LoadScreenActivity) getActivity() != null)
                ((LoadScreenActivity) getActivity()).restrictBackgroundActions(true);
        }
    }

    /**
     * Hides the loader and lifts the background-action block, the reverse of showProgressBar.
     */
    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            if ((LoadScreenActivity) getActivity() != null)
                ((LoadScreenActivity) getActivity()).restrictBackgroundActions(false);
        }
    }

    /**
     * Sends the subscribe event with the gateway, the package titles and the price as text, e.g.
     * 4.5 becomes "4.5". A NullPointerException in the tracking path is swallowed, so analytics
     * cannot stop checkout.
     */
    private void trackEvent(String gateway, String packages, String paymentId) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(AnalyticsV2.ATTRIBUTE_PAYMENT_GATEWAY, gateway);
            params.put(AnalyticsV2.ATTRIBUTE_PAYMENT_PACKAGES, packages);
            params.put(AnalyticsV2.ATTRIBUTE_PAYMENT_ID, paymentId);
            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SUBSCRIBE, params);
        } catch (NullPointerException ne) {
        }
    }

    /**
     * Sends a payments analytics event, adding each attribute only when it is present. Package
     * name and reason are added only when not blank. Duration and type come from the first
     * selected item when a selection exists, and success or failure is added only for a non-null
     * status. NullPointerExceptions, such as one from a null duration code, are swallowed.
     */
    private void trackEvents(String type, String packageName, String reason, Boolean status) {
        try {
            Map<String, String> params = new HashMap<>();
            if (packageName != null && packageName.trim().length() > 0)
                params.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_NAME, packageName);
            CustomLog.e("TAG","#ATTRIBUTE_PACKAGE_NAME : "+packageName);

            if (reason != null && reason.trim().length() > 0)
                params.put(AnalyticsUtils.ATTRIBUTE_REASON, reason);
            if (selectedListRows != null && selectedListRows.size() > 0) {
                params.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_DURATION, getPackDurationText(((PurchaseItem) selectedListRows.get(0).getData().get(0)).packageItem.getDurationCode()));
                params.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_TYPE, ((PurchaseItem) selectedListRows.get(0).getData().get(0)).packType);
                CustomLog.e("TAG","#ATTRIBUTE_PACKAGE_DURATION : "+getPackDurationText(((PurchaseItem) selectedListRows.get(0).getData().get(0)).packageItem.getDurationCode()));
                CustomLog.e("TAG","#ATTRIBUTE_PACKAGE_TYPE : "+((PurchaseItem) selectedListRows.get(0).getData().get(0)).packType);
            }
            if (status != null)
                params.put(AnalyticsUtils.ATTRIBUTE_PACKAGE_STATUS, status ? AnalyticsUtils.ATTRIBUTE_VALUE_SUCCESS : AnalyticsUtils.ATTRIBUTE_VALUE_FAILURE);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PAYMENTS, null, null, null, type, AnalyticsUtils.NOT_AVAILABLE, params);
        } catch (NullPointerException ne) {
        }
    }



    /**
     * Loading more reruns initSDK, which redraws from the same argument data.
     */
    @NonNull
    private PaginationScrollListener getPaginationScrollListener() {
        return new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, RecyclerView recyclerview) {
                initSDK(true);
            }
        };
    }


    /**
     * Only ends BaseFragment's progress; the list itself is made visible in showPacksData.
     */
    private void showRecyclerView() {
        showProgress(false);
    }



    /**
     * One selectable package in a row, carrying display text, price, ids, gateway and selection
     * state. It is Parcelable so it can be put in bundles, such as the list passed to the success
     * screen.
     */
    public static class PurchaseItem implements Parcelable {

        public String itemValue;
        public String packTitle;
        public String packMessage;
        public String packFreeTrailText;
        public String packType;
        public String gateWay;
        public String markerTag;
        public String currency;
        public String duration;
        public int packId;
        public double packSalePrice;
        public double packListPrice;
        public int packMasterId;
        /**
         * isSelected is the user's current pick; isSubscribed marks a package the user already
         * has.
         */
        public boolean isSelected;
        public boolean isSubscribed;
        public boolean isSelectable;
        /**
         * cardPosition is the row index used by onItemClicked; tabPosition ties the item to one
         * tab in the shared cache.
         */
        public int cardPosition;
        public int tabPosition;
        public long expiryDate;
        public List<SupportedGateway> gateways;
        public PackageInfo.Package packageItem;
        public com.evberen.ottsdk.model.payments.packagefeature.Package packItem;
        public FreeTrial freeTrial;
        public String featuresData;



        public PurchaseItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is the format: the Parcel constructor must read the same types in the
         * same order, so a new field goes at the same place in both. Booleans are stored as one
         * byte, 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(itemValue);
            dest.writeString(packTitle);
            dest.writeString(packMessage);
            dest.writeString(packFreeTrailText);
            dest.writeString(packType);
            dest.writeString(gateWay);
            dest.writeString(markerTag);
            dest.writeString(currency);
            dest.writeString(duration);
            dest.writeInt(packId);
            dest.writeDouble(packSalePrice);
            dest.writeDouble(packListPrice);
            dest.writeInt(packMasterId);
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSubscribed ? (byte) 1 : (byte) 0);
            dest.writeInt(cardPosition);
            dest.writeInt(tabPosition);
            dest.writeParcelable(this.packageItem, flags);
            dest.writeParcelable(this.packItem, flags);
            dest.writeParcelable(this.freeTrial, flags);
            dest.writeList(gateways);
            dest.writeLong(this.expiryDate);
            dest.writeByte(this.isSelectable ? (byte) 1 : (byte) 0);
            dest.writeString(this.featuresData);
        }

        // reads the fields in the order written by writeToParcel
        public PurchaseItem(Parcel in) {
            this.itemValue = in.readString();
            this.packTitle = in.readString();
            this.packMessage = in.readString();
            this.packFreeTrailText = in.readString();
            this.packType = in.readString();
            this.gateWay = in.readString();
            this.markerTag = in.readString();
            this.currency = in.readString();
            this.duration = in.readString();
            this.packId = in.readInt();
            this.packSalePrice = in.readDouble();
            this.packListPrice = in.readDouble();
            this.packMasterId = in.readInt();
            this.isSelected = in.readByte() != 0;
            this.isSubscribed = in.readByte() != 0;
            this.cardPosition = in.readInt();
            this.tabPosition = in.readInt();
            this.packageItem = in.readParcelable(PackageInfo.Package.class.getClassLoader());
            this.packItem = in.readParcelable(PackageInfo.Package.class.getClassLoader());
            this.freeTrial = in.readParcelable(PackageInfo.FreeTrial.class.getClassLoader());
            this.gateways=in.readArrayList(SupportedGateway.class.getClassLoader());
            this.expiryDate = in.readLong();
            this.isSelectable = in.readByte() != 0;
            this.featuresData = in.readString();
        }

        /**
         * Android uses this to rebuild items and arrays from a Parcel; it delegates to the Parcel
         * constructor.
         */
        public static final Creator<PurchaseItem> CREATOR = new Creator<PurchaseItem>() {
            @Override
            public PurchaseItem createFromParcel(Parcel source) {
                return new PurchaseItem(source);
            }

            @Override
            public PurchaseItem[] newArray(int size) {
                return new PurchaseItem[size];
            }
        };
    }
}
