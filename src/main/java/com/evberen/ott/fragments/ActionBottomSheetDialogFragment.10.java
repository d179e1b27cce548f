package com.evberen.ott.fragments;
import android.app.Dialog;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.User;
import java.util.HashMap;

public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Static fields are shared by every instance of this fragment for the life of the process.
     */
    private static String packName;
    private static String subscriptionSource;

    BottomTemplateInfo.TemplateInfo bottomDataModel;
    public RecyclerView partnerIconsRecyclerView;

    public ShapeableImageView mainImage;
    public ImageView dialogCancelIcon;
    private ImageView cancelDialogIcon;

    public TextView titleTv;
    public TextView subtitleTv;
    public TextView planNameTv;
    public TextView salesPriceTv;
    public TextView showNetworkTv;
    public TextView showExploreTv;


    public RelativeLayout inclusionRecyclerLL;
    private TextView upgradeTitleTv;
    private TextView upgradeSubtitleTv;
    private TextView currentPlanTitle;
    private TextView upgradePlanTitle;
    private TextView currentPlanName;
    private TextView upgradePlanName;
    private TextView currentPlanSalesPrice;
    private TextView upgradePlanSalesPrice;
    private TextView currentPlanNetworkCount;
    private TextView upgradePlanNetworkCount;
    private AppCompatButton upgradeSubscribeButton;

    public AppCompatButton subscribeButton;
    private ShapeableImageView upgradeMainImageView;
    private BottomSheetDialog mBottomSheetDialog;

    public LinearLayout bottomSubscribeSheetRootLayout;

    boolean isfavorite = false;

    /**
     * Builds the subscribe sheet. It returns null when the fragment has no activity, so callers
     * must accept a null dialog.
     */
    private Dialog subscribeSheetDialog() {
        if(getActivity() == null) {
            return null;
        }
        // Each call builds a new dialog and replaces mBottomSheetDialog. Close and sign-in
        // handlers dismiss whichever dialog is stored at the moment they run.
        mBottomSheetDialog = new BottomSheetDialog(getActivity(),R.style.NoBackgroundDialogTheme);
        // Inflating against the decor root with attachToRoot false gives the layout real parent
        // layout params without adding it to the window. The dialog becomes its owner through
        // setContentView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_subscribe_sheet, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(view);

         // These lookups must follow setContentView, or they return null. dialogCancelIcon and
         // showExploreTv are dereferenced below, so their ids must exist in
         // bottom_subscribe_sheet.
         mainImage = mBottomSheetDialog.findViewById(R.id.main_imageview);
         subscribeButton = mBottomSheetDialog.findViewById(R.id.subscribe_button);
         titleTv = mBottomSheetDialog.findViewById(R.id.title_textview);
         subtitleTv = mBottomSheetDialog.findViewById(R.id.subtitle_textview);
         planNameTv = mBottomSheetDialog.findViewById(R.id.plan_name_textview);
         showExploreTv = mBottomSheetDialog.findViewById(R.id.show_explore_textview);
         salesPriceTv = mBottomSheetDialog.findViewById(R.id.sales_price_textview);
         showNetworkTv = mBottomSheetDialog.findViewById(R.id.show_network_textview);
        bottomSubscribeSheetRootLayout = mBottomSheetDialog.findViewById(R.id.bottom_subscribe_sheet_root);
         inclusionRecyclerLL = mBottomSheetDialog.findViewById(R.id.inclusion_recycler_LL);
         partnerIconsRecyclerView = mBottomSheetDialog.findViewById(R.id.partner_icon_recyclerview);
         dialogCancelIcon = mBottomSheetDialog.findViewById(R.id.dialog_cancel_icon);


        String planName = "pro subscription";
        String label = "pro subscription";

        // If the SDK, its preferences or the current user is absent, the label stays at the
        // generic "pro subscription".
        if (OttSDK.getInstance() != null &&
                OttSDK.getInstance().getPreferenceManager() != null) {
            User user = CurrentUserHolder.getCurrentUser();
            if (user != null) {
                user = CurrentUserHolder.getCurrentUser();
                if (user != null) {

                    // A user category of 1 is reported as prepaid; any other value, including 0,
                    // is reported as postpaid.
                    if(user.getUserCategory() == 1){
                        label = "prepaid pro subscription";
                    }else {
                        label = "postpaid pro subscription";
                    }
                }
            }
        }
        // The shared MyRecoManager state is set up front with the "closed" action so a later
        // dismiss reports this popup. Opening the upgrade sheet overwrites the same fields.
        MyRecoManager.getInstance().setPOPUP_NAME(planName);
        MyRecoManager.getInstance().setLABEL(label);
        MyRecoManager.getInstance().setBUTTON_LABEL("closed");
        MyRecoManager.getInstance().setACTION("popup closed");

        dialogCancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // subscriptionSource is static. The first close fills it from MyRecoManager, and
                // every later close in the process reuses that value instead of reading it again.
                if(subscriptionSource == null) {
                    subscriptionSource = MyRecoManager.getInstance().getSourceForAnalytics();
                }
                CleverTap.moviesEventSubscriptionPageClicked(
                        "pro subscription",
                        subscriptionSource,packName,
                        "popup closed","closed");
            }
        });



        // Underline the explore text
        showExploreTv.setPaintFlags(showExploreTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);



        createSubscribeSheetDialog(titleTv,subtitleTv,planNameTv,showExploreTv,salesPriceTv,showNetworkTv,mainImage,subscribeButton,inclusionRecyclerLL,partnerIconsRecyclerView,bottomSubscribeSheetRootLayout);
        return mBottomSheetDialog;
    }

    /**
     * An action of 0 is reported as removed, and any other value as added. A NullPointerException
     * from missing analytics state is swallowed so tracking never breaks the caller.
     */
    private void trackEvents(String itemName,int actionIfItemAddedOrRemovedFromWatchList,ContentPage programInfo){
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put(AnalyticsUtils.ATTRIBUTE_ACTIONS, (actionIfItemAddedOrRemovedFromWatchList == 0) ? AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED : AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : " + actionIfItemAddedOrRemovedFromWatchList);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.BOTTOM_OVERLAY, null, programInfo, null, itemName, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_BOTTOM_OVERLAY, data);
        }catch (NullPointerException ignore){}
    }



    // Highlight the selected button among the buttons inside a parent layout
    final void updateButtonBackgrounds(LinearLayout parentLayout, AppCompatButton selectedButton) {
        // Buttons are matched by view id, so two buttons sharing an id would both be highlighted,
        // and children that are not buttons are skipped. A null selectedButton throws on the first
        // button and is swallowed, so no colours change.
        try {
            if (parentLayout == null || getActivity() == null) return;

            for (int i = 0; i < parentLayout.getChildCount(); i++) {
                if (parentLayout.getChildAt(i) != null &&
                        parentLayout.getChildAt(i) instanceof AppCompatButton) {

                    if (((AppCompatButton) parentLayout.getChildAt(i)).getId() == selectedButton.getId()) {
                        ((AppCompatButton) parentLayout.getChildAt(i)).setBackgroundColor(getActivity().getResources().getColor(
                                R.color.button_bg_color));
                    } else {
                        ((AppCompatButton) parentLayout.getChildAt(i)).setBackgroundColor(getActivity().getResources().getColor(
                                R.color.button_offFocus_color));
                    }
                }
            }
        } catch (Exception e) {
        }
    }



    /**
     * Toggles programId in the user's favourites on the server. On success it swaps the heart icon
     * and label; signed-out users get the sign-in prompt instead.
     */
    final void updateFavUnFav(TextView favText,TextView favCount,TextView favPathTv ,ImageView favRemoveBtn,ImageView watchlistImv
    ,LinearLayout seasonWiseShowRootLL,LinearLayout seasonRootLL,LinearLayout showRootLL,LinearLayout relatedRootLL
    ,LinearLayout reviewRequiredRootLL,ProgressBar reviewRequiredProgressBar,TextView reviewRequiredTv
    ,TextView reviewRequiredEditTv,TextView reviewRequiredDeleteTv,AppCompatTextView reviewRequiredStarTv
    ,LinearLayout watchlistRootLayout,LinearLayout rateNowRootLayout,ImageView addToFavIv,ImageView gotoMovieDetailIv
    ,TextView addToFavTv,TextView title_textview ,View dummyView ,boolean isFromMovieDetail ,String programId){

        OttSDK ottSDK = OttSDK.getInstance();
        // Favourite calls need the SDK, its preferences, a logged user and a non-null user id. If
        // any link in this chain is missing, the code falls through to the sign-in/sign-up prompt
        // instead.
        if (ottSDK != null &&
                ottSDK.getPreferenceManager() != null &&
                ottSDK.getPreferenceManager().getLoggedUser() != null &&
                ottSDK.getPreferenceManager().getLoggedUser().getUserId() != null) {
            // isfavorite picks the call. True means the item is currently a favourite, so this
            // branch removes it, and false adds it. The flag changes only inside onSuccess, so a
            // failed call leaves it as it was and the next tap tries the same direction again.
            if(isfavorite){
                ottSDK.getUserManager().removeUserFavourite(
                        programId,
                        new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // The callback can arrive after the fragment has been detached.
                                // Every use of getActivity() is guarded so a late response touches
                                // only views and context that still exist, while isfavorite is
                                // still updated.
                                if(getActivity() != null) {
                                    Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
                                }
                                isfavorite = false;
                                if(bottomDataModel != null){
                                    bottomDataModel.setIsFavourite("true");
                                }
                                if(addToFavIv != null && getActivity() != null){
                                    addToFavIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.heart));
                                }
                                if(addToFavTv != null && getActivity() != null) {
                                    addToFavTv.setText(getActivity().getResources().getString(R.string.favourite));
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                CustomLog.e("Content not available", error.getMessage());
                                if(getActivity() != null) {
                                    ErrorDialogHelper.showError(error, getActivity(), 1);
                                }
                                // The failure is logged with a fixed endpoint path for both add
                                // and remove, whether or not an error dialog could be shown.
                                NavigationUtils.logKibanaError(
                                        "ActionBottomSheetDialogFragment", "API",
                                        "/service/api/auth/user/favourite/item",
                                        "NA",
                                        "NA",
                                        "NA",
                                        ErrorFormatter.formatError(error, new StringBuilder("")),
                                        error.getMessage());
                            }

                            @Override
                            public void onEmptySuccess() {
                                UserCallbackDefaults.onEmptySuccess(this);
                            }
                        });
            }else {
                ottSDK.getUserManager().addUserFavourite(
                        programId,
                        new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                isfavorite = true;
                                if(getActivity() !=null) {
                                    Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
                                }
                                if(bottomDataModel != null){
                                    bottomDataModel.setIsFavourite("false");
                                }
                                if(addToFavIv != null && getActivity() != null){
                                    addToFavIv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.heart_selected));
                                }
                                if(addToFavTv != null && getActivity() != null) {
                                    addToFavTv.setText(getActivity().getResources().getString(R.string.favourited));
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                CustomLog.e("Content not available", error.getMessage());
                                if(getActivity() != null) {
                                    ErrorDialogHelper.showError(error, getActivity(), 1);
                                }
                                NavigationUtils.logKibanaError(
                                        "ActionBottomSheetDialogFragment", "API",
                                        "/service/api/auth/user/favourite/item",
                                        "NA",
                                        "NA",
                                        "NA",
                                        ErrorFormatter.formatError(error, new StringBuilder("")),
                                        error.getMessage());
                            }

                            @Override
                            public void onEmptySuccess() {
                                UserCallbackDefaults.onEmptySuccess(this);
                            }
                        });
            }
        } else {
            // msg1 and msg2 carry the prompt's title and subtitle for the
            // SIGNIN_SIGNUP_INFO_DIALOG.
            HashMap<String, String> popupMsg = new HashMap<>();
            popupMsg.put("msg1", getResources().getString(R.string.player_signin_popup_title));
            popupMsg.put("msg2", getResources().getString(R.string.player_signin_popup_subtitle));
            if(getActivity() != null) {
                NavigationUtils.showDialog(getActivity(), DialogType.SIGNIN_SIGNUP_INFO_DIALOG, popupMsg, new DialogListener() {
                    @Override
                    public void itemClicked(boolean isCanceled, int phoneNumber, int buttonId) {
                        // Both callback variants clear signinPopupVisible on the main activity so
                        // it can show the prompt again.
                        if(getActivity() instanceof  FusionViliteMainActivity){
                            ((FusionViliteMainActivity) getActivity()).signinPopupVisible = false;
                        }
                    }

                    @Override
                    public void itemClicked(boolean isCanceled, int screenIndex, HashMap obj) {
                        if(getActivity() instanceof  FusionViliteMainActivity){
                            ((FusionViliteMainActivity) getActivity()).signinPopupVisible = false;
                        }
                        // A screenIndex of 1 opens sign-in and 2 opens sign-up, each with
                        // programId, the NAV_FROM_DETAILS origin and request code 20. Any other
                        // index only clears the popup flag. The sheet is dismissed after
                        // navigation starts.
                        if (screenIndex == 1) {

                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN,
                                    NavigationConstants.NAV_FROM_DETAILS, programId, 20, false,false);
                                if(mBottomSheetDialog != null){
                                    mBottomSheetDialog.dismiss();
                                }

                        }
                        if (screenIndex == 2) {
                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2,
                                    NavigationConstants.NAV_FROM_DETAILS, programId, 20, false,false);
                                if(mBottomSheetDialog != null){
                                    mBottomSheetDialog.dismiss();
                                }

                        }
                    }
                });
            }
        }
    }


    /**
     * Builds the upgrade sheet, comparing the current plan with the upgrade plan. It returns null
     * when the fragment has no activity.
     */
    private Dialog upgradeSheetDialog() {
        if(getActivity() == null) {
            return null;
        }
        mBottomSheetDialog = new BottomSheetDialog(getActivity(),R.style.NoBackgroundDialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_upgrade_sheet, (ViewGroup) getActivity().getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(view);

        //find views
        upgradeTitleTv = mBottomSheetDialog.findViewById(R.id.upgrade_title_textview);
        upgradeSubtitleTv = mBottomSheetDialog.findViewById(R.id.upgrade_subtitle_textview);
        upgradeMainImageView = mBottomSheetDialog.findViewById(R.id.upgrade_main_imageview);
        upgradeSubscribeButton = mBottomSheetDialog.findViewById(R.id.upgrade_subscribe_button);

        currentPlanTitle = mBottomSheetDialog.findViewById(R.id.current_plan_title) ;
        currentPlanName = mBottomSheetDialog.findViewById(R.id.current_plan_name) ;
        currentPlanNetworkCount = mBottomSheetDialog.findViewById(R.id.current_plan_network_count) ;
        currentPlanSalesPrice = mBottomSheetDialog.findViewById(R.id.current_plan_sales_price) ;

        upgradePlanTitle = mBottomSheetDialog.findViewById(R.id.upgrade_plan_title) ;
        upgradePlanName = mBottomSheetDialog.findViewById(R.id.upgrade_plan_name) ;
        upgradePlanNetworkCount = mBottomSheetDialog.findViewById(R.id.upgrade_plan_network_count) ;
        upgradePlanSalesPrice = mBottomSheetDialog.findViewById(R.id.upgrade_plan_sales_price) ;

        // cancelDialogIcon and upgradeSubscribeButton are dereferenced below, so their ids must
        // exist in bottom_upgrade_sheet.
        cancelDialogIcon = mBottomSheetDialog.findViewById(R.id.upgrade_dialog_cancel_icon);


        String planName = "upgrade subscription";
        String label = "Subscription Upgrade";

        MyRecoManager.getInstance().setPOPUP_NAME(planName);
        MyRecoManager.getInstance().setLABEL(label);
        MyRecoManager.getInstance().setBUTTON_LABEL("closed");
        MyRecoManager.getInstance().setACTION("popup closed");


        cancelDialogIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This reads the static subscriptionSource as it stands; only the subscribe
                // sheet's close handler ever assigns it. The pack is always reported as "pro", and
                // the event is sent before the dismiss.
                if(mBottomSheetDialog != null){
                    CleverTap.moviesEventSubscriptionPageClicked(
                            "upgrade subscription",
                            subscriptionSource,"pro",
                            "popup closed","closed");
                    mBottomSheetDialog.dismiss();
                }
            }
        });

        upgradeSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                Toast.makeText(getContext(),"subscribe the user",Toast.LENGTH_LONG).show();
            }
        });


        createUpgradeSheetDialog(upgradeTitleTv,upgradeSubtitleTv,upgradeMainImageView,upgradeSubscribeButton,currentPlanTitle,currentPlanName,currentPlanNetworkCount,currentPlanSalesPrice,upgradePlanTitle,upgradePlanName,upgradePlanNetworkCount,upgradePlanSalesPrice);

        return mBottomSheetDialog;
    }



}
