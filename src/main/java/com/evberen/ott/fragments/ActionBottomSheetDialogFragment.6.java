package com.evberen.ott.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SiteUrlBuilder;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.adapters.ContentIdResolver3;
import com.evberen.ott.adapters.ContentIdResolver4;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.rest.network.RestAdapter;
import java.util.HashMap;

/**
 * Bottom sheet that loads a template for the user-suspended popup, fills the given views from it
 * and routes the button tap. The input map, item, content path and subscription source are static,
 * so every instance shares the values set last.
 */
public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    static HashMap inputHashMap;
    public LinearLayout bottomSheetLayout;
    private BottomSheetDialog mBottomSheetDialog;

    private FragmentActivity mActivity;
    private Dialog proUserPopupDialog;

    public String target_path=null;

    private static Object mItemObject;
    private static String contentPath;

    public boolean pauseTrailer=false;

    private static String subscriptionSource;

    /**
     * Fetches the template named by the dialog's template code and target path from the input map.
     * Each view is filled only when both the view and its field are present, so views with no data
     * keep their layout defaults.
     */
    private void createUserSuspendedSheetDialog(TextView PrimaryTitle, TextView times_message_of_paid_user_root, final ShapeableImageView imageview, final AppCompatButton button_cancel) {

        // These are one-element arrays so each slot can be filled after the final reference is
        // declared.
        final String[] target = {null};
        final String[] template_code = {null};
        final String[] navigationFragment = {""};
        final String[] image_folder_url = {""};
        // With no input map, target and template code stay null and go to the request as null. A
        // map that lacks a key gives an empty string instead.
        if (inputHashMap != null) {
            target[0] = inputHashMap.containsKey("dialog_key_target_path")
                    ? (String) inputHashMap.get("dialog_key_target_path") : "";
            template_code[0] = inputHashMap.containsKey("dialog_template_code")
                    ? (String) inputHashMap.get("dialog_template_code") : "";
            if (inputHashMap.containsKey("navigation_fragment"))
                navigationFragment[0] = (String)inputHashMap.get("navigation_fragment");
            if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH))
                image_folder_url[0] = (String)inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);
        }

        try {
            final MediaCatalogManager mediaCatalogManager = OttSDK.getInstance().getMediaManager();

            // The cache is switched off before this request and is not switched back on here.
            RestAdapter.enableCache(false);
            mediaCatalogManager.getBottomTemplateInfo(template_code[0], target[0],
                    new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                        @Override
                        public void onSuccess(BottomTemplateInfo response) {
                            BottomTemplateInfo.TemplateInfo data = response.getData();
                            if (data != null) {

                                // The analytics events fire 1000 ms after a successful load. The
                                // no-argument Handler uses the looper of the thread running
                                // onSuccess, so that thread must have one.
                                new Handler().postDelayed(
                                        ()->{
                                            ctEventPopup(mItemObject, "Suspended",
                                                    "suspended", "popup displayed", "");

                                            CleverTap.moviesEventSubscriptionPageAppeared("suspended", subscriptionSource, data.getPlanName());

                                            CleverTap.moviesEventSuspendedPopupAppeared(subscriptionSource, "yes");

                                        },1000);

                                if (PrimaryTitle != null && data.getName() != null) {
                                    PrimaryTitle.setText(data.getName());
                                    Typeface myfont = ResourcesCompat.getFont(PrimaryTitle.getContext(), R.font.font_style_gotham_bold);
                                    PrimaryTitle.setTypeface(myfont);
                                    if(data.getShowName()!=null) {
                                        // The show flag is a string compared to "true" ignoring
                                        // case. When the flag is null, visibility is left
                                        // unchanged.
                                        setViewVisibility(PrimaryTitle, data.getShowName().equalsIgnoreCase("true"));
                                    }
                                }
                                // The subtitle wins. The description is used only when the
                                // subtitle is null.
                                if (times_message_of_paid_user_root != null && data.getSubtitle() != null) {
                                    times_message_of_paid_user_root.setText(data.getSubtitle());
                                    if(data.getShowSubtitle()!=null) {
                                        setViewVisibility(times_message_of_paid_user_root, data.getShowSubtitle().equalsIgnoreCase("true"));
                                    }
                                }else if (times_message_of_paid_user_root != null && data.getDescription() != null) {
                                    times_message_of_paid_user_root.setText(data.getDescription());
                                    if(data.getShowDescription()!=null) {
                                        setViewVisibility(times_message_of_paid_user_root, data.getShowDescription().equalsIgnoreCase("true"));
                                    }
                                }
                                if (imageview != null && data.getImage() != null) {
                                    if(getActivity() != null){
                                        // The image loads through the application context, so the
                                        // request is not tied to the activity's lifecycle. The
                                        // default poster is shown while it loads and if it fails.
                                        Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getActivity(), data.getImage())).
                                                placeholder(R.drawable.default_poster).error(R.drawable.default_poster).into(imageview);
                                        setImageRoundedCorner(imageview);
                                        if(data.getShowImage()!=null)
                                            setViewVisibility(imageview, data.getShowImage().equalsIgnoreCase("true"));
                                    }
                                }
                                if (button_cancel != null && data.getButton() != null) {
                                    button_cancel.setText(data.getButton());
                                    if(data.getShow_button()!=null){
                                        setViewVisibility(button_cancel, data.getShow_button().equalsIgnoreCase("true"));
                                    }

                                }

                                // The button label is read from the button's current text, which
                                // is the template text when the template supplied one.
                                MyRecoManager.getInstance().setPOPUP_NAME("Suspended");
                                MyRecoManager.getInstance().setLABEL("suspended");
                                MyRecoManager.getInstance().setBUTTON_LABEL(button_cancel.getText().toString());
                                MyRecoManager.getInstance().setACTION("button clicked");

                               // Every path through this handler ends by dismissing the sheet,
                               // after any launch or redirect it starts.
                               button_cancel.setOnClickListener(view ->    {
                                   pauseTrailer=true;
                                   OTTApplication.isTrailerPaused = false;
                                   CleverTap.moviesEventSuspendedPopupAction(subscriptionSource, button_cancel.getText().toString());
                                   String subscriptionSourceBtnText =button_cancel.getText().toString() ;

                                  CleverTap.moviesEventSubscriptionPageClicked("Suspended", subscriptionSource, "pro", "button clicked", subscriptionSourceBtnText);


                                   String target = "";
                                   // The recharge-suspended target takes priority over the generic
                                   // button target.
                                   if (data.getTarget_rechargeSuspended() != null) {
                                       target = data.getTarget_rechargeSuspended();
                                   }
                                   else if(data.getTarget_button()!= null){
                                       target = data.getTarget_button();
                                   }

                                   if (!TextUtils.isEmpty(target)) {

                                       // Web redirection needs the flag set to "true" and an
                                       // attached activity. Otherwise the target is handled as a
                                       // link below.
                                       if (data.getWebredirection() != null && data.getWebredirection().equalsIgnoreCase("true")
                                               && getActivity() != null) {

                                           // Internal targets open the in-app plans webview, and
                                           // only for a logged-in user whose host is
                                           // FusionViliteMainActivity. If either check fails, the
                                           // tap only dismisses the sheet.
                                           if (data.getIsInternal() != null && data.getIsInternal().equalsIgnoreCase("true")) {

                                               if(CurrentUserHolder.getCurrentUser() != null) {

                                                   if (getActivity() instanceof FusionViliteMainActivity) {
                                                       ((FusionViliteMainActivity) getActivity()).launchWebviewPlansPage(contentPath, target, subscriptionSource);
                                                   }
                                               }

                                           } else {
                                               // External targets go to whatever app handles
                                               // ACTION_VIEW for the parsed URI.
                                               Intent browsableIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                                               startActivity(browsableIntent);
                                           }
                                       } else {

                                           // Without web redirection, only targets containing
                                           // "http" are passed on, and only when a web link
                                           // callback is registered. The host activity is then
                                           // finished.
                                           if (target.contains("http")) {
                                               if(OTTApplication.getWebLinkCallback()!=null) {
                                                   OTTApplication.getWebLinkCallback().callWebLink(target);
                                                   if(getActivity()!=null)
                                                       getActivity().finish();
                                               }
                                           }
                                       }
                                   } else {
                                        // An empty target does nothing except dismiss.
                                        if (mBottomSheetDialog != null) {
                                            mBottomSheetDialog.dismiss();
                                        }
                                   }

                                   if (mBottomSheetDialog != null) {
                                       mBottomSheetDialog.dismiss();
                                    }

                                });

                                // The default window animation is cleared and the sheet hidden.
                                // The decor view post then shows the sheet and slides it up after
                                // the window has been laid out, so only one entry animation plays.
                                Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                                Window window = mBottomSheetDialog.getWindow();
                                if(window!=null) {
                                    window.setWindowAnimations(0);
                                    bottomSheetLayout.setVisibility(View.INVISIBLE);
                                    window.getDecorView().post(() -> {
                                        bottomSheetLayout.setVisibility(View.VISIBLE);
                                        bottomSheetLayout.startAnimation(slideUpAnimation);
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {

                            // On failure the current sheet is dismissed and swapped for a fresh
                            // undimmed dialog. The new dialog is not shown here.
                            if (mBottomSheetDialog != null) {
                                mBottomSheetDialog.dismiss();
                                if (getActivity() != null) {
                                    mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.CustomBottomSheetDialogTheme);
                                    if (mBottomSheetDialog.getWindow() != null)
                                        mBottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                }
                            }

                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            }

                            // The failure is logged with the template endpoint path. Fields that
                            // have no value are sent as "NA".
                            NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                        }
                    });

        } catch (Exception e) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds and sends the popup analytics event. A ContentPage takes its fields from
     * MyRecoManager with a fixed source. A Card reads several fields from its page attributes. Any
     * other item, or null, keeps the defaults: "na", empty strings, null, and -1 positions.
     */
    private void ctEventPopup(Object mItemObject, String popupName, String label, String action, String buttonLabel) {
        String contentTitle = "";
        String languages = "na";
        String contentPartnerName = "";
        String contentType = "";
        String promotionId = "";
        String seasonName = "";
        String contentModel = "na";
        String contentSource = null;
        String source = subscriptionSource;
        int carouselPosition = -1;
        int contentPosition = -1;
        String carouselTitle = null;
        String distributionTechnology = "na";

        if (mItemObject != null && mItemObject instanceof ContentPage) {
            contentTitle = MyRecoManager.getInstance().getContentTitle();
            languages = MyRecoManager.getInstance().getContentLanguage() ;
            contentPartnerName = MyRecoManager.getInstance().getContentPartnerName();
            contentType = MyRecoManager.getInstance().getContentType();
            contentModel = MyRecoManager.getInstance().getContentModel();
            promotionId = MyRecoManager.getInstance().getContentId();
            seasonName = MyRecoManager.getInstance().getContentTvShowName();
            contentPosition = MyRecoManager.getInstance().getContentPosition();
            carouselPosition = MyRecoManager.getInstance().getCarouselPosition();
            contentSource = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
            carouselTitle = MyRecoManager.getInstance().getCarouselTitle();
            source = "content watch now";
        }
        else if(mItemObject instanceof Card) {
            source = MyRecoManager.getInstance().getSourceForAnalytics();
            contentSource = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
            contentTitle = MyRecoManager.getInstance().getContentTitle();
            languages = ((Card) mItemObject).getTarget().getPageAttributes().getLanguage();
            carouselPosition = MyRecoManager.getInstance().getCarouselPosition();
            contentPartnerName = ((Card) mItemObject).getTarget().getPageAttributes().getNetworkName();
            promotionId = ((Card) mItemObject).getTarget().getPageAttributes().getId();
            seasonName = ((Card) mItemObject).getTarget().getPageAttributes().getTvShowName();
            if(((Card) mItemObject).getTarget()!=null && ((Card) mItemObject).getTarget().getPageAttributes()!=null) {
                String type = ContentTypeResolver.getContentType(((Card) mItemObject));
                // All live-like types (live, live TV, EPG, channel) are reported as a single live
                // type.
                if (type != null && (type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                        || type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    contentType = Constants.CONTENT_TYPE_LIVE;
                }else {
                    contentType = ((Card) mItemObject).getTarget().getPageAttributes().getMediaContentType();
                }

                // Preview content overrides both the type and the partner name set above.
                if (isPreviewContent((Card) mItemObject)){
                    contentPartnerName = Constants.VALUE_YVS.toString();
                    contentType = Constants.CONTENT_TYPE_PREVIEW ;
                }

                contentModel = ContentIdResolver3.getContentModel(((Card) mItemObject));
                distributionTechnology = ContentIdResolver4.getContentSource(((Card) mItemObject));
            }
            // Card events always report content position as -1.
            contentPosition = -1;
        }

        // The tab defaults to "Home" unless the host is FusionViliteMainActivity.
        String bottomTabSelectedCtEvent = "Home";
        if (getActivity() != null) {
            if (getActivity() instanceof FusionViliteMainActivity) {
                bottomTabSelectedCtEvent = ((FusionViliteMainActivity) getActivity()).bottomTabSelected;
            }
        }
        CleverTap.moviesEventPopUp(MyRecoManager.getInstance().getPROMOTIONAL_VIEW(), popupName, action, label, buttonLabel, contentTitle, contentType, languages, contentPartnerName, promotionId, source, contentSource, bottomTabSelectedCtEvent, seasonName, contentModel, carouselPosition, contentPosition, carouselTitle, distributionTechnology);
    }

    /**
     * Opens an external app through a deeplink, or a store or configured link when that app is
     * missing. It does nothing while detached, except the final dismiss.
     */
    private void deeplinkRedirection() {
        if (getActivity() != null) {
            OTTApplication.isDrawerOpen = false;

            if (mActivity instanceof FusionViliteMainActivity) {
                Fragment mPlayerFragment = ((FusionViliteMainActivity) mActivity).mPlayerFragment;
                // The resume flag is set only when the player exists and is currently set to play.
                if(mPlayerFragment != null && ((ExoPlayerFragment) mPlayerFragment).player != null && ((ExoPlayerFragment) mPlayerFragment).player.getPlayWhenReady()){
                    OTTApplication.isPlayerResume = true;
                }
            }
            // The installed check uses the package name.
            boolean isInstalledApp = Utils.isVimtvAppInstalledOrNot(getActivity(), "com.vodafone.vodafoneplay");

            // The in-app click event is logged only while the pro-user popup exists. The content
            // path comes only from a Card item's target and is otherwise empty.
            if (proUserPopupDialog != null) {
                String contentPath = "";
                if (mItemObject instanceof Card) {
                    if ((Card) mItemObject != null && ((Card) mItemObject).getTarget() != null) {
                        if (!TextUtils.isEmpty(((Card) mItemObject).getTarget().getPath())) {
                            contentPath = ((Card) mItemObject).getTarget().getPath();
                        }
                    }
                }
                NavigationUtils.eventCTAppInAppClick(getContext(),mItemObject, contentPath, "", null);
            }

            if (isInstalledApp) {
                if (getActivity() != null) {
                    // The deeplink is the configured base URL with target_path appended. Nothing
                    // is launched when no base URL is configured.
                    if (APIUtils.getUtilAppConfigurations(getActivity()).getVimtvdeeplinkbaseurl() != null) {
                        String deeplinkUrl = SiteUrlBuilder.build(APIUtils.getUtilAppConfigurations(getActivity()).getVimtvdeeplinkbaseurl()).append(target_path).toString();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl));
                        startActivity(intent);
                    }
                }
            } else {
                // The configured link is preferred. When it is null, the fixed store page is used.
                if (APIUtils.getUtilAppConfigurations(getActivity()).getPaidUserBranchioLink() != null) {
                    String paidUserBranchioLink = APIUtils.getUtilAppConfigurations(getActivity()).getPaidUserBranchioLink();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paidUserBranchioLink));
                    startActivity(intent);
                } else {
                    String paidUserBranchioLink = "https://play.google.com/store/apps/details?id=com.vodafone.vodafoneplay";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paidUserBranchioLink));
                    startActivity(intent);
                }
            }
        }
        proUserPopupDialog.dismiss();
    }

}
