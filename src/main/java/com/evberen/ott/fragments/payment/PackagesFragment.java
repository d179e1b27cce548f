/*
 * Shows subscription packages fetched through the OTT SDK payment manager and routes the chosen
 * package to sign-up, sign-in, coupon entry or payment. onCreateView reads where the user came
 * from and requests packages, for a content page path when one is given. The callback either jumps
 * straight to handleNavigation for a single package opened from a details screen, or fills a
 * vertical list with one card per PackagesV2 entry. Each card nests a pricing list, whose adapter
 * writes selectedPackage, packageList and freeTrialText on the fragment, and an expandable list of
 * included content shown as poster grids. handleNavigation reads those shared fields, so a pricing
 * adapter must be built and its selection read before navigation starts.
 */
package com.evberen.ott.fragments.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.fragments.PackageLookup;
import com.evberen.ott.interfaces.ErrorCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ott.utils.GridItemSpacingItemDecoration;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.payments.AvailableContent;
import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.PackagesV2;

import java.util.List;

/**
 * The host context must implement FragmentCallback, because onAttach casts it and fails with
 * ClassCastException otherwise.
 */
public class PackagesFragment extends BaseFragment {

    private TextView mTitle;
    private RecyclerView mPackagesRecyclerView;
    public ImageView errorImage;
    private Activity mactivity;
    /**
     * Server response with one entry per package card; adapter positions, the proceed button's tag
     * and handleNavigation's position all index into this list.
     */
    private List<PackagesV2> mPackageResponse;
    private Bundle mBundle;
    private FragmentCallback fragmentCallback;
    private Resources resources;

    private OttSDK ottSdk;
    private PackageRecyclerViewAdapter mPackageRecyclerViewAdapter;
    /**
     * Written by PackagePricingRecyclerViewAdapter.getSelectedPackage or by the single-package
     * shortcut, and read by handleNavigation, getFreeTrialText and isFreeTrialPack, so it must be
     * set before any of them runs.
     */
    private PackageInfo.Package selectedPackage = null;
    private PackageInfo.PackageDetails selectedPackageDetails = null;
    /**
     * packCount only grows: it keeps the largest feature count seen across bound cards, so every
     * pricing list bound afterwards gets the height of the longest one.
     */
    private int selection = 0, packCount = 0;
    /**
     * fromTab starts true when NAV_FROM is "tab" and is forced true before navigation when the
     * host is FusionViliteMainActivity; fromDetails is true when NAV_FROM equals NAV_FROM_DETAILS.
     */
    private boolean fromTab = false, fromDetails = false;
    /**
     * Holds the list passed to the most recently built pricing adapter, or the only entry's
     * packages in the single-package case; the coupon route reads the currency of its first
     * element.
     */
    private List<PackageInfo.Package> packageList;

    /**
     * -1 means no pending navigation; a position is stored when the user is sent to sign-in or
     * sign-up, so redirectToGateways can resume with the same card.
     */
    private int selectedPackagePosition = -1;
    /**
     * Shared between binds: the pricing adapter writes it for its selected row, the card bind
     * shows it, and getFreeTrialText overwrites it with a spaced version.
     */
    private String freeTrialText = "";

    /**
     * Builds "quantity text label" from the selected package's free trial, for example 7 and
     * "Days" give "7 Days " followed by the freetrial string. Without a trial it returns only that
     * string, which needs an attached activity because it goes through getActivity().
     */
    private String getFreeTrialText() {
        if (selectedPackage != null && selectedPackage.getFreeTrial() != null) {
            freeTrialText = selectedPackage.getFreeTrial().getDurationQuantity() + " "
                    + selectedPackage.getFreeTrial().getDurationText()
                    + " " + resources.getString(R.string.freetrial);
            return freeTrialText;
        }
        return getActivity().getResources().getString(R.string.freetrial);

    }

    /**
     * Shared by the first fetch and by every retry, because both call getPackageListFromServer.
     */
    private PaymentManager.PaymentCallback<List<PackagesV2>> packageResponsePaymentCallback = new PaymentManager.PaymentCallback<List<PackagesV2>>() {
        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            showProgress(false);
            // The retry button of the error layout calls errorCallback, which fetches the list
            // again.
            showBaseErrorLayout(true, error.getMessage(), "", errorCallback);
        }

        @Override
        public void onSuccess(List<PackagesV2> packagesV2) {
            mPackageResponse = packagesV2;
            showProgress(false);
            // An empty or missing list shows the "not available" message, hides the error image
            // and leaves the title hidden with no adapter set.
            if (mPackageResponse == null || mPackageResponse.size() == 0) {
                showBaseErrorLayout(true, getString(R.string.packs_not_available),
                        "", errorCallback);
                errorImage.setVisibility(View.GONE);
                return;
            }
            mTitle.setVisibility(View.VISIBLE);
            // a single package opened from details goes straight to payment
            if (mPackageResponse.size() == 1 && fromDetails) {
                // The payment screens receive fromTab, so it is forced true when the main activity
                // hosts this fragment, even if the arguments did not say "tab".
                if (!fromTab) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (getActivity() instanceof FusionViliteMainActivity) {
                            fromTab = true;
                        }

                    }
                }
                // No pricing adapter is built on this path, so the package and packageList that
                // handleNavigation needs are set here from the only entry.
                selectedPackage = PackageLookup.find(mPackageResponse.get(0),
                        0);

                packageList = mPackageResponse.get(0).getPackageInfo().getPackages();
                handleNavigation(0);
                return;
            }

            // Coupons add a step, so the header's step count becomes "3" when
            // getAllowPaymentCoupons is "true" (any case) and "2" otherwise.
            if (ottSdk.getApplicationManager().getAppConfigurations().getAllowPaymentCoupons().equalsIgnoreCase("true")) {
                mTitle.setText(String.format(resources.getString(R.string.headerStaticTitle1), "3"));
            } else
                mTitle.setText(String.format(resources.getString(R.string.headerStaticTitle1), "2"));
            // The adapter is created only after data arrives because it reads mPackageResponse
            // directly for its count and its binds.
            mPackageRecyclerViewAdapter = new PackageRecyclerViewAdapter();
            mPackagesRecyclerView.setAdapter(mPackageRecyclerViewAdapter);
        }
    };

    /**
     * Hides the title and shows progress until one of the callback methods runs.
     */
    private void getPackageListFromServer() {
        mTitle.setVisibility(View.GONE);
        showProgress(true);

        // A non-empty PAGEPATH argument limits the request to packages for that content; otherwise
        // the general package list is requested.
        if (mBundle != null && mBundle.getString(NavigationConstants.PAGEPATH) != null
                && mBundle.getString(NavigationConstants.PAGEPATH).length() > 0)
            ottSdk.getPaymentManager().getPackagesForContentWithContentInfo(mBundle.getString(NavigationConstants.PAGEPATH),
                    0, packageResponsePaymentCallback);
        else
            ottSdk.getPaymentManager().getPackagesWithContentInfo(packageResponsePaymentCallback);

    }

    private ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onRetryClicked() {
            getPackageListFromServer();
        }
    };

    /**
     * Uses the same condition as the shortcut in onSuccess, so it is false until a response
     * arrives; it also decides whether the coupon screen gets a flag allowing it to go back to the
     * list.
     */
    public boolean isSinglePackage() {
        return mPackageResponse != null && mPackageResponse.size() == 1
                && fromDetails;
    }

    /**
     * position indexes mPackageResponse, and selectedPackage must already be set. A user who is
     * missing or has status 0 is sent to sign-up when getPackageProceedToSignup is "true",
     * otherwise to sign-in, both with request code 12 and with the position stored. Otherwise the
     * package id, final price, master name and type, gateways and free-trial data go to the coupon
     * screen or straight to payment.
     */
    private void handleNavigation(int position) {
        // The login checks run only when the SDK instance has been set; with no instance the
        // method goes straight to building the navigation arguments.
        if (ottSdk != null) {
            ottSdk.getApplicationManager().getAppConfigurations().getShowSignup();
            String packagesFlowEnabled = ottSdk.getApplicationManager().getAppConfigurations().getPackageProceedToSignup();
            // For example, a flag of "TRUE" with no logged user leads to sign-up, while "false"
            // and a user with status 0 leads to sign-in.
            if (packagesFlowEnabled != null && packagesFlowEnabled.equalsIgnoreCase("true") && (ottSdk.getPreferenceManager().getLoggedUser() == null || ottSdk.getPreferenceManager().getLoggedUser().getStatus() == 0)) {
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_REGISTER);
                selectedPackagePosition = position;
                NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP, NavigationConstants.NAV_FROM_PAYMENT, null, 12, fromDetails, false);
                return;
            } else if (ottSdk.getPreferenceManager().getLoggedUser() == null || ottSdk.getPreferenceManager().getLoggedUser().getStatus() == 0) {
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
                selectedPackagePosition = position;
                NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_PAYMENT, null,
                        12, fromDetails, false);
                return;
            }
        }
        // Currency symbol for the direct payment route, or "" when the attributes or the symbol
        // are absent.
        String selectedPackageCurrency = selectedPackage.getAttributes() != null && selectedPackage.getAttributes().getCurrencySymbol() != null ? selectedPackage.getAttributes().getCurrencySymbol().getValue() : "";

        // The coupon route takes its currency and symbol from the first element of packageList
        // rather than from selectedPackage, and passes !isSinglePackage().
        if (ottSdk.getApplicationManager().getAppConfigurations().getAllowPaymentCoupons().equalsIgnoreCase("true")) {
            NavigationUtils.operatorCouponCode(getActivity(), mPackageResponse.get(position).getSupportedPaymentGateways(), String.valueOf(selectedPackage.getId()), "" + getfinalSalePrice(selectedPackage),
                    mPackageResponse.get(position).getPackageInfo().getMaster().getName(),
                    selectedPackage,
                    mPackageResponse.get(position).getPackageInfo().getMaster().getPackageType(),
                    fromTab, packageList.get(0).getCurrency(),
                    String.valueOf(packageList.get(0).getAttributes().getCurrencySymbol().getValue()),
                    mPackageResponse.get(position).getAvailableContent().getMessage(),
                    isFreeTrialPack(), getFreeTrialText(), DateUtils.getDate("" + selectedPackage.getExpiryDate(), "dd/MM/yy"), !isSinglePackage());
        } else {
            // Without coupons the user goes straight to the payment gateways, with the currency
            // symbol worked out above.
            NavigationUtils.operatorPaymentNavigation(getActivity(),
                    mPackageResponse.get(position).getSupportedPaymentGateways(),
                    String.valueOf(selectedPackage.getId()),
                    "" + getfinalSalePrice(selectedPackage),
                    mPackageResponse.get(position).getPackageInfo().getMaster().getName(),
                    selectedPackage,
                    mPackageResponse.get(position).getPackageInfo().getMaster().getPackageType(),
                    selectedPackageCurrency,
                    fromTab,
                    isFreeTrialPack(),
                    getFreeTrialText(),
                    DateUtils.getDate("" + selectedPackage.getExpiryDate(), "dd/MM/yy"));
        }
    }

    /**
     * True exactly when a package is selected and it has a free trial.
     */
    private boolean isFreeTrialPack() {
        if (selectedPackage != null && selectedPackage.getFreeTrial() != null)
            return true;
        else
            return false;
    }

    /**
     * Sets the list's height to the sum of its rows so the list does not scroll inside the card.
     * When fromTab is set and the count plus the divider total is above 1, half the last measured
     * row is added; for example 3 rows of 60px with 1px dividers give 180 + 30 = 210. The divider
     * total only enters that condition and is not added to the height.
     */
    private void setListViewHeight(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        int h = 0;
        if (listAdapter.getCount() != 0) {
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                if (listItem != null) {
                    // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its
                    // natural height.
                    listItem.measure(0, 0);
                    h = listItem.getMeasuredHeight();
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight() * (listAdapter.getCount() - 1);
        int totalHeight2 = (listAdapter.getCount() + dividerHeight) > 1 ? (fromTab ? (h / 2) : 0) : 0;
        params.height = totalHeight + totalHeight2;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Called from the group click listener before the list toggles that group, so the height is
     * worked out for the state after the click. Views are measured at most as wide as the list,
     * with no height limit.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        int childHeight = 0;
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // the clicked group is about to toggle, so count the children of groups that will be expanded
            if ((listView.isGroupExpanded(i) && i != group) || (!listView.isGroupExpanded(i) && i == group)) {
                // ExpandListAdapter reports one child per group, so each expanded group adds a
                // single grid view's height.
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    // The first measured child's height is kept for the extra tab padding added
                    // below.
                    if (childHeight == 0)
                        childHeight = listItem.getMeasuredHeight();
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted only between groups, not between children.
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A total under 10px, as with no groups or views that measure as empty, falls back to
        // 200px.
        if (height < 10)
            height = 200;
        // On the tab, a quarter of the first child's height is added; for example a 400px grid
        // adds 100px.
        params.height = height + (fromTab ? childHeight / 4 : 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Repeats the argument parsing done in onCreateView; both read getArguments(), so they derive
     * the same flags.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mBundle = getArguments();
        if (mBundle != null && mBundle.containsKey(NavigationConstants.NAV_FROM)) {
            fromTab = mBundle.getString(NavigationConstants.NAV_FROM)
                    .equalsIgnoreCase("tab");
            fromDetails = mBundle.getString(NavigationConstants.NAV_FROM)
                    .equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.resources = context.getResources();
        fragmentCallback = (FragmentCallback) context;
        mactivity = getActivity();
        // The title is set at attach time and set again on resume while the parent fragment is
        // shown.
        fragmentCallback.setTitle(getActivity().getResources().getString(R.string.packages));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_packages, container, false);

        initBasicViews(view);

        mPackagesRecyclerView = (RecyclerView) view.findViewById(R.id.packages_recycler_view);
        mPackagesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mPackagesRecyclerView.setHasFixedSize(true);
        mTitle = (TextView) view.findViewById(R.id.title);
        errorImage = (ImageView) view.findViewById(R.id.imageView);

        selection = 0;
        // The SDK instance must be in place before the fetch, since the callbacks and
        // handleNavigation use it.
        ottSdk = OttSDK.getInstance();

        mBundle = getArguments();
        if (mBundle != null && mBundle.containsKey(NavigationConstants.NAV_FROM)) {
            fromTab = mBundle.getString(NavigationConstants.NAV_FROM)
                    .equalsIgnoreCase("tab");
            fromDetails = mBundle.getString(NavigationConstants.NAV_FROM)
                    .equalsIgnoreCase(NavigationConstants.NAV_FROM_DETAILS);
        }

        // A new request is made each time the view is created, for example after the fragment
        // comes back from the back stack.
        getPackageListFromServer();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page of the Packs tab, resumed with the main screen while another tab shows, keeps the title to itself.
        if (!getParentFragment().isHidden())
            fragmentCallback.setTitle(getActivity().getResources().getString(R.string.packages));
        // When the single-package shortcut applies, the fragment is visible and CurrentUserHolder
        // has no user, the host activity is finished instead of showing the fragment again.
        if ((isSinglePackage() && getUserVisibleHint()) && (OttSDK.getInstance() != null)) {
            if (CurrentUserHolder.getCurrentUser() == null)
                getActivity().finish();
        }
    }

    /**
     * Resumes navigation after sign-in or sign-up; it acts only when a position was stored and
     * that position still fits the current response.
     */
    public void redirectToGateways() {
        if (mPackageResponse != null && selectedPackagePosition > -1 && selectedPackagePosition < mPackageResponse.size())
            handleNavigation(selectedPackagePosition);
    }

    /**
     * Only the first discount is used: a sale price of 199 with a first discount of 50 gives
     * "149". A null or empty discount list gives the sale price, and a null package gives "".
     */
    public String getfinalSalePrice(PackageInfo.Package ppack) {
        if (ppack == null)
            return "";
        else if (ppack.getDiscountInfo() == null) {
            return "" + ppack.getSalePrice();
        } else if (ppack.getDiscountInfo().size() > 0) {
            return "" + (ppack.getSalePrice() - ppack.getDiscountInfo().get(0).getDiscountAmount());
        }
        return "" + ppack.getSalePrice();
    }

    /**
     * One card per response entry, each with its own pricing adapter and content list adapter.
     */
    public class PackageRecyclerViewAdapter extends RecyclerView.Adapter<PackageRecyclerViewAdapter.PackageItemViewHolder> {

        private PackageRecyclerViewAdapter() {
        }

        @Override
        public PackageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_card_item, parent, false);
            // The card itself takes no focus; focus stays with the controls inside it, such as the
            // proceed button.
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);
            return new PackageItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PackageItemViewHolder holder, final int position) {
            final PackagesV2 packagesV2 = mPackageResponse.get(position);
            final PackageInfo.Package mPackage = PackageLookup.find(packagesV2, 0);
            holder.packaged_sub_heading.setVisibility(View.GONE);
            // Price text is the symbol, a space and the final price, for example "$" and "149"
            // give "$ 149"; a missing symbol leaves a leading space.
            String selectedPackageCurrency = mPackage.getAttributes() != null && mPackage.getAttributes().getCurrencySymbol() != null ? mPackage.getAttributes().getCurrencySymbol().getValue() : "";
            holder.packaged_heading.setText(packagesV2.getPackageInfo().getMaster().getName());
            holder.packaged_price.setText(selectedPackageCurrency + " " + getfinalSalePrice(mPackage));
            if (mPackage != null && mPackage.getName() != null && mPackage.getName().trim().length() > 0) {
                holder.packaged_sub_heading.setText(mPackage.getName());
                holder.packaged_sub_heading.setVisibility(View.GONE);
            }
            holder.pack_description.setText(packagesV2.getPackageInfo().getMaster().getDescription());
            // Shows whatever freeTrialText holds at this point; the pricing adapter's bind of its
            // selected row then sets this card's free-trial line.
            holder.packaged_sub_heading2.setText(freeTrialText);
            holder.packaged_sub_heading2.setVisibility(View.VISIBLE);
            // A new pricing adapter is made on each bind, and its constructor also points the
            // fragment's packageList at this card's packages.
            holder.package_pricing_recycler_view.setAdapter(new PackagePricingRecyclerViewAdapter(
                    packagesV2.getPackageInfo().getPackages(),
                    packagesV2.getPackageInfo().getMaster(), holder));

            // The height follows the largest feature count seen so far, for example 3 and then 5
            // features make every later list 5 rows tall.
            if (packCount < packagesV2.getPackageInfo().getMaster().getFeatures().size())
                packCount = packagesV2.getPackageInfo().getMaster().getFeatures().size();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Converts dp to pixels with densityDpi / 160: at 480 dpi the scale is 3.0, so 55dp is
            // 165px and 4 rows give 660px.
            float scale = getActivity().getResources().getDisplayMetrics().densityDpi / 160f;
            float pixelsfordp = 55 * scale;
            layoutParams.height = (int)(pixelsfordp * packCount);

            holder.package_pricing_recycler_view.setLayoutParams(layoutParams);
            // The proceed click reads this tag to know which response entry to navigate with.
            holder.action_proceed.setTag(Integer.valueOf(position));

            ExpandListAdapter packageContentListAdapter =
                    new ExpandListAdapter(holder.itemView.getContext(), packagesV2.getAvailableContent().getPackageContent());
            holder.package_details_list_view.setAdapter(packageContentListAdapter);

            // ExpandableListView is a ListView, so this calls the single-argument overload and
            // sizes the list with every group collapsed.
            setListViewHeight(holder.package_details_list_view);

            holder.package_details_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    setListViewHeight(parent, groupPosition);
                    // Returning false lets the list expand or collapse the group itself, after the
                    // height has been set for its new state.
                    return false;
                }
            });

        }

        @Override
        public int getItemCount() {
            // Zero before any response has arrived.
            if (mPackageResponse != null)
                return mPackageResponse.size();
            return 0;
        }

        public class PackageItemViewHolder extends RecyclerView.ViewHolder {

            private TextView packaged_heading;
            private TextView packaged_price;
            private TextView packaged_sub_heading;
            private TextView packaged_sub_heading2, pack_description;
            private TextView show_description;
            private RecyclerView package_pricing_recycler_view;
            private LinearLayout package_descriprion_layout;
            private AppCompatButton action_proceed;
            private LinearLayout show_hide_layout;
            public AppCompatImageButton moreButton;
            /**
             * State of the description panel for this holder; it is flipped only by the show/hide
             * click, not reset when the holder is bound again.
             */
            private boolean isExpandable = false;
            private ExpandableListView package_details_list_view;

            public PackageItemViewHolder(View itemView) {
                super(itemView);

                packaged_heading = (TextView) itemView.findViewById(R.id.packaged_heading);
                packaged_price = (TextView) itemView.findViewById(R.id.packaged_price);
                packaged_sub_heading = (TextView) itemView.findViewById(R.id.packaged_sub_heading);
                packaged_sub_heading2 = (TextView) itemView.findViewById(R.id.packaged_sub_heading2);
                package_pricing_recycler_view = (RecyclerView) itemView.findViewById(R.id.package_pricing_recycler_view);
                package_pricing_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                package_pricing_recycler_view.setHasFixedSize(true);

                package_descriprion_layout = (LinearLayout) itemView.findViewById(R.id.package_descriprion_layout);
                pack_description = (TextView) itemView.findViewById(R.id.pack_description);
                show_description = (TextView) itemView.findViewById(R.id.show_description);
                show_hide_layout = (LinearLayout) itemView.findViewById(R.id.show_hide_layout);
                moreButton = itemView.findViewById(R.id.more_button);
                show_description.setPaintFlags(show_description.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // Each tap flips the description panel and rotates the more button the opposite
                // way, with the link text swapped to match.
                show_hide_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isExpandable) {
                            isExpandable = false;
                            show_description.setText(getString(R.string.show_description));
                            UiUtils.rotateAnticlockwise(getActivity(), moreButton);
                            package_descriprion_layout.setVisibility(View.GONE);
                        } else {
                            isExpandable = true;
                            show_description.setText(getString(R.string.hide_description));
                            UiUtils.rotateClockwise(getActivity(), moreButton);
                            package_descriprion_layout.setVisibility(View.VISIBLE);
                        }
                    }
                });

                action_proceed = (AppCompatButton) itemView.findViewById(R.id.action_proceed);
                action_proceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pricing list of this same card; its selection decides which package
                        // handleNavigation will use.
                        PackagePricingRecyclerViewAdapter packagePricingRecyclerViewAdapter = (PackagePricingRecyclerViewAdapter) package_pricing_recycler_view.getAdapter();

                        // getSelectedPackage also writes the fragment's selectedPackage, and it
                        // runs before handleNavigation reads that field. With no packages the
                        // selection stays -1 and only a toast is shown.
                        if (packagePricingRecyclerViewAdapter.selectedPricing > -1 && packagePricingRecyclerViewAdapter.getSelectedPackage() != null) {
                            int position = (int) v.getTag();
                            if (!fromTab) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    if (getActivity() instanceof FusionViliteMainActivity) {
                                        fromTab = true;
                                    }

                                }
                            }
                            handleNavigation(position);
                        } else
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.selectpackage), Toast.LENGTH_SHORT).show();
                    }
                });

                package_details_list_view = itemView.findViewById(R.id.package_details_list_view);
            }
        }

    }

    /**
     * Rows are the master's feature strings, while the selection indexes mPackageList; the row
     * count comes from the features, not the packages.
     */
    public class PackagePricingRecyclerViewAdapter extends RecyclerView.Adapter<PackagePricingRecyclerViewAdapter.PackagePricingItemViewHolder> {

        private List<PackageInfo.Package> mPackageList;
        private PackageInfo.PackageDetails mPackageDetails;
        /**
         * Set to 0 when the list has packages and -1 otherwise; nothing in this class changes it
         * later, so the first package is always the one chosen.
         */
        private int selectedPricing = -1;
        public PackageRecyclerViewAdapter.PackageItemViewHolder packageHolder;

        public PackagePricingRecyclerViewAdapter(List<PackageInfo.Package> packageList, PackageInfo.PackageDetails packageDetails, PackageRecyclerViewAdapter.PackageItemViewHolder packageItemViewHolder) {
            this.mPackageList = packageList;
            this.mPackageDetails = packageDetails;
            // Side effect on the fragment: packageList now refers to this adapter's list.
            PackagesFragment.this.packageList = packageList;
            this.packageHolder = packageItemViewHolder;
            if (packageList != null && packageList.size() > 0)
                selectedPricing = 0;
        }

        /**
         * Writes the fragment's selectedPackage as well as returning it; it needs selectedPricing
         * to be a valid index.
         */
        public PackageInfo.Package getSelectedPackage() {
            selectedPackage = mPackageList.get(selectedPricing);
            return selectedPackage;
        }

        @Override
        public PackagePricingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_pricing_item, parent, false);
            return new PackagePricingItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PackagePricingItemViewHolder holder, final int position) {
            holder.package_pricing.setText("" + mPackageDetails.getFeatures().get(position));
            // Only the selected row changes the card: it resets freeTrialText and the proceed
            // label, then, if that package has a trial, sets the trial label and text. For example
            // 7 and "Days" give "7 Days" followed directly by the freetrial string, with no space.
            if (position == selectedPricing) {
                freeTrialText = "";
                packageHolder.action_proceed.setText(resources.getString(R.string.btn_proceed));
                if (mPackageList.get(position).getFreeTrial() != null) {
                    freeTrialText = mPackageList.get(position).getFreeTrial().getDurationQuantity() + " "
                            + mPackageList.get(position).getFreeTrial().getDurationText() + resources.getString(R.string.freetrial);
                    packageHolder.action_proceed.setText(resources.getString(R.string.btn_freetrial));
                }
                // A blank trial text hides the line so it takes no space in the card.
                if (freeTrialText != null && freeTrialText.trim().length() > 0) {
                    packageHolder.packaged_sub_heading2.setText(freeTrialText);
                    packageHolder.packaged_sub_heading2.setVisibility(View.VISIBLE);
                } else {
                    packageHolder.packaged_sub_heading2.setText("");
                    packageHolder.packaged_sub_heading2.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public int getItemCount() {
            // The count follows the feature list, which can differ in length from the package
            // list.
            return mPackageDetails.getFeatures().size();
        }

        public class PackagePricingItemViewHolder extends RecyclerView.ViewHolder {

            private TextView package_pricing;

            public PackagePricingItemViewHolder(View itemView) {
                super(itemView);
                package_pricing = (TextView)  itemView.findViewById(R.id.package_pricing);
            }
        }

    }

    /**
     * Groups are content categories from AvailableContent, and each group has a single child, a
     * grid of that category's posters.
     */
    public class ExpandListAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<AvailableContent.PackageContent> groups;
        private RecyclerView.ItemDecoration mItemDecoration;

        public ExpandListAdapter(Context context, List<AvailableContent.PackageContent> groups) {
            this.context = context;
            this.groups = groups;

            if (isAdded()) {
                mItemDecoration = new GridItemSpacingItemDecoration(
                        getResources().getDimensionPixelSize(
                                R.dimen.card_spacing_packs_screen));
            }

            mItemDecoration = new GridSpacingItemDecoration(
                    getResources().getDimensionPixelSize(
                            R.dimen.card_spacing_packs_screen), getResources().getDimensionPixelSize(
                    R.dimen.card_spacing_top_packs_screen), true);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the data item at childPosition, although getChildrenCount reports one child
            // and getChildView shows the whole list.
            return groups.get(groupPosition).getData().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            AvailableContent.PackageContent packageContent = (AvailableContent.PackageContent) getGroup(groupPosition);

            // A recycled view is reused; otherwise the grid layout is inflated with no parent.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.packages_content_child_recyclerview, null);
            }

            RecyclerView recyclerView = (RecyclerView) convertView
                    .findViewById(R.id.fragment_recycler_view);
            recyclerView.setNestedScrollingEnabled(false);

            // A new poster adapter and layout manager are attached on each call, so a reused view
            // shows the current group's data.
            recyclerView.setAdapter(new RecyclerViewAdapter(context, packageContent.getData(), packageContent.getDataType()));
            // "channels" data (any case) gets 4 columns; every other type gets 3.
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, packageContent.getDataType().equalsIgnoreCase("channels") ? 4 : 3);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(mLayoutManager);

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group has exactly one child, the grid built in getChildView.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are their positions, which is what hasStableIds refers to here.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            AvailableContent.PackageContent packageContent = (AvailableContent.PackageContent) getGroup(groupPosition);

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.package_content_details_list_header, null);
            }

            TextView lblListHeader = (TextView) convertView
                    .findViewById(R.id.package_details_header_title);
            lblListHeader.setText(packageContent.getMessage());

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Poster grid for one content group; the type chooses the image scaling in onBindViewHolder.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;

        public List<Card> menuList;
        public String dataType;

        public ColorMatrix matrix;
        public ColorMatrixColorFilter filter;

        /**
         * The list has no element type, but onBindViewHolder reads its elements as Card.
         */
        public RecyclerViewAdapter(Context context,
                                   List menuItemName, String dataType) {

            this.context = context;
            this.menuList = menuItemName;
            this.dataType = dataType;

            matrix = new ColorMatrix();
            filter = new ColorMatrixColorFilter(matrix);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                          int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.packages_content_childitem, viewGroup, false);
            return new PackageChildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
            final PackageChildViewHolder mHolder = (PackageChildViewHolder) holder;
            // Holders are recycled, so the overlay is hidden first and shown again only when a
            // marker requires it.
            mHolder.overlayView.setVisibility(View.GONE);
            Card currPosterItem = menuList.get(pos);
            if (currPosterItem != null && currPosterItem.getDisplay()
                    != null && currPosterItem.getDisplay().getMarkers() != null) {
                // The overlay is shown when any marker of type "isAllowedChannel" has the value
                // "false", both compared ignoring case.
                for (int i = 0; i < MarkerCounter.countMarkers(currPosterItem); i++) {
                    if (com.evberen.ott.MarkerAccessor.getMarker(currPosterItem, i).getMarkerType().equalsIgnoreCase("isAllowedChannel")) {
                        if (com.evberen.ott.MarkerAccessor.getMarker(currPosterItem, i).getValue().equalsIgnoreCase("false")) {
                            mHolder.overlayView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Channel logos are scaled to fit inside the icon; other posters are stretched to fill
            // it.
            if (dataType != null && dataType.equalsIgnoreCase("channels")) {
                mHolder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                mHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            // Glide gets the application context, so these loads follow the application's
            // lifecycle rather than this fragment's.
            RequestManager requestManager = Glide.with(context.getApplicationContext());
            PosterImageLoader.loadPoster(menuList.get(pos), context, requestManager)
                    .into(mHolder.icon);

        }

        @Override
        public int getItemCount() {
            return menuList.size();
        }
    }

    /**
     * Holds the poster image and the overlay drawn over content that a marker flags.
     */
    public class PackageChildViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public View overlayView;

        public PackageChildViewHolder(View view) {
            super(view);

            icon = (ImageView) view.findViewById(R.id.imageIcon);
            overlayView = view.findViewById(R.id.overlay);
        }
    }

}
