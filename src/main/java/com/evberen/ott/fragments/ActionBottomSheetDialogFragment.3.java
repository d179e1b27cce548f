package com.evberen.ott.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SiteUrlBuilder;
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
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.rest.network.RestAdapter;
import java.util.HashMap;

/**
 * Bottom sheet that fetches a template by template code and target path, then fills a no-pro
 * upgrade sheet or a pro-user popup from it. inputHashMap, subscriptionSource, packName and
 * mItemObject are static, so every instance reads whatever value was written last, whichever
 * instance wrote it.
 */
public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {
    static HashMap inputHashMap;
    private static String subscriptionSource;
    private static String packName;
    public LinearLayout bottomSheetLayout;
    private Button proUserCancelBtn;
    /**
     * Stays -1 unless a template supplies a positive auto-close duration.
     */
    private Integer auto_close_duration = -1;

    private FragmentActivity mActivity;
    private BottomSheetDialog mBottomSheetDialog;
    private Dialog proUserPopupDialog;

    private static Object mItemObject;

    /**
     * Reset to "" by each createProUserPopupDialog call and read again when the popup button is
     * clicked. The deeplink therefore uses the value current at click time, not the one the
     * request was made with.
     */
    public String target_path = null;

    /**
     * Inputs come from the static inputHashMap. With no map, both template code and target path
     * are sent as null. With a map that lacks a key, the value is "" instead.
     */
    private void createNoProUserSheetDialog(String popupname, String label, TextView noProTitleTv, TextView noProSubtitleTv, ShapeableImageView noProImageview, AppCompatButton noProButton) {
        String template_code = "";
        String targetPath = null;
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path"))
                targetPath = (String) inputHashMap.get("dialog_key_target_path");
            else
                targetPath = "";

            if (inputHashMap.containsKey("dialog_template_code"))
                template_code = (String) inputHashMap.get("dialog_template_code");

        } else template_code = null;

        try {
            final MediaCatalogManager[] mMediaManager = new MediaCatalogManager[]{OttSDK.getInstance().getMediaManager()};
            // Caching is switched off on the shared RestAdapter before the request. Nothing here
            // switches it back on, so later requests through it also run uncached.
            RestAdapter.enableCache(false);
            mMediaManager[0].getBottomTemplateInfo(template_code, targetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                @Override
                public void onSuccess(BottomTemplateInfo response) {
                    BottomTemplateInfo.TemplateInfo sheetData = response.getData();
                    if (sheetData != null && getActivity() != null) {

                        // The "popup displayed" events fire one second after the template arrives.
                        // Nothing here cancels the runnable, so they still fire if the sheet is
                        // dismissed within that second.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyPopupDisplayed(sheetData, popupname, label);
                            }
                        }, 1000);

                        // Text is only replaced when the template has a value. Visibility is only
                        // touched when the show flag is present: "true" in any case passes true,
                        // and any other string passes false.
                        if (noProTitleTv != null && sheetData.getName() != null) {
                            noProTitleTv.setText(sheetData.getName());
                            if (sheetData.getShowName() != null) {
                                setViewVisibility(noProTitleTv, sheetData.getShowName().equalsIgnoreCase("true"));
                            }
                        }

                        if (noProSubtitleTv != null && sheetData.getDescription() != null) {
                            noProSubtitleTv.setText(sheetData.getDescription());
                            if (sheetData.getShowDescription() != null) {
                                setViewVisibility(noProSubtitleTv, sheetData.getShowDescription().equalsIgnoreCase("true"));
                            }
                        }

                        if (noProImageview != null && sheetData.getImage() != null && getActivity() != null) {
                            Glide.with(getActivity().getApplicationContext())
                                    .load(APIUtils.getAbsoluteImagePath(getActivity(), sheetData.getImage()))
                                    .placeholder(R.drawable.default_poster)
                                    .error(R.drawable.default_poster)
                                    .into(noProImageview);
                            // Glide loads asynchronously, so the rounded corners are applied to
                            // the view itself, not to a loaded bitmap.
                            setImageRoundedCorner(noProImageview);
                            if (sheetData.getShowImage() != null) {
                                setViewVisibility(noProImageview, sheetData.getShowImage().equalsIgnoreCase("true"));
                            }
                        }

                        if (noProButton != null) {
                            if (sheetData.getButton() != null) {
                                noProButton.setText(sheetData.getButton());
                            }
                            noProButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MyRecoManager.getInstance().setPOPUP_NAME(popupname);
                                    MyRecoManager.getInstance().setLABEL(label);
                                    MyRecoManager.getInstance().setBUTTON_LABEL(noProButton.getText().toString());
                                    MyRecoManager.getInstance().setACTION("button clicked");
                                    // packName is only updated by the delayed display runnable. A
                                    // click within the first second reports the pack name left by
                                    // the previous popup.
                                    CleverTap.moviesEventSubscriptionPageClicked(popupname,subscriptionSource,packName,"button clicked",noProButton.getText().toString());

                                    if (sheetData != null) {
                                        if(OttSDK.getInstance()!=null && OttSDK.getInstance().getPreferenceManager()!=null && CurrentUserHolder.getUser()!=null) {
                                            User user=CurrentUserHolder.getUser();
                                            if(user!=null){
                                                // Category 1 sends the prepaid upgrade event; every
                                                // other category sends the postpaid one.
                                                if(user.getUserCategory()==1)
                                                    CleverTap.moviesEventPrepaidUpgradePlansPopupAction(subscriptionSource,noProButton.getText().toString());
                                                else
                                                    CleverTap.moviesEventPostpaidUpgradePlansPopupAction(subscriptionSource,noProButton.getText().toString());
                                            }
                                        }
                                        // The prepaid/postpaid flow runs before the sheet is
                                        // dismissed.
                                        ActionBottomSheetDialogFragment.this.handlePrepaidPostPaidUserFlow(sheetData);
                                    }
                                    if (mBottomSheetDialog != null)
                                        mBottomSheetDialog.dismiss();
                                }
                            });
                        }
                        // Loaded here so it is ready when the decor view's post runs.
                        final Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                        Window mWindow = mBottomSheetDialog.getWindow();
                        if (mWindow != null) {
                            // Clears the window's own enter/exit animation so only the view
                            // animation below plays.
                            mWindow.setWindowAnimations(0);
                            // Keep the sheet hidden until the window is laid out, then slide it in
                            bottomSheetLayout.setVisibility(View.INVISIBLE);
                            mWindow.getDecorView().post(() -> {
                                bottomSheetLayout.setVisibility(View.VISIBLE);
                                bottomSheetLayout.startAnimation(slideDown);
                            });
                        }
                    }
                }

                private void notifyPopupDisplayed(BottomTemplateInfo.TemplateInfo sheetData, String popupname, String label) {
                    packName = sheetData.getPlanName();
                    ctEventPopup(mItemObject, popupname, label, "popup displayed", "");
                    CleverTap.moviesEventSubscriptionPageAppeared(popupname, subscriptionSource, packName);
                }

                @Override
                public void onFailure(Error error) {
                    // The failed sheet is dismissed and replaced with a fresh instance without
                    // background dim, but only while the fragment is still attached. The new
                    // dialog is not shown here.
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                        if (getActivity() != null) {
                            mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.CustomBottomSheetDialogTheme);
                            if (mBottomSheetDialog.getWindow() != null) {
                                mBottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            }
                        }
                    }
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    // Logged whether or not a toast could be shown.
                    NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                }
            });
        } catch (Exception e) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same template request as the no-pro sheet, but with no map the target path stays "" while
     * the template code becomes null.
     */
    private void createProUserPopupDialog(TextView proUserPopupTitle, TextView proUserPopupSubtitle, ImageView proUserPopupPosterImage, Button proUserPopupButton, RelativeLayout proUserPopupRoot, Object mItemObject) {
        String template_code = "";
        target_path = "";
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path"))
                target_path = ((String) inputHashMap.get("dialog_key_target_path"));

            if (inputHashMap.containsKey("dialog_template_code"))
                template_code = (String) inputHashMap.get("dialog_template_code");

            String fragment = "";
            if (inputHashMap.containsKey("navigation_fragment"))
                fragment = (String) inputHashMap.get("navigation_fragment");

            String image_url = "";
            if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH))
                image_url = (String) inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);

        } else template_code = null;

        try {
            final MediaCatalogManager[] mMediaManager = new MediaCatalogManager[]{OttSDK.getInstance().getMediaManager()};
            RestAdapter.enableCache(false);
            mMediaManager[0].getBottomTemplateInfo(template_code, target_path, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                @Override
                public void onSuccess(BottomTemplateInfo response) {
                    BottomTemplateInfo.TemplateInfo sheetData = response.getData();
                    if (sheetData != null) {
                        if (getActivity() != null) {

                            // Auto-close starts only for a positive numeric value. For example,
                            // "30" passes 30L to startTimerWithInitialTime, while "0" or an empty
                            // string leaves auto_close_duration at -1 and no timer starts.
                            if (!TextUtils.isEmpty(sheetData.getTarget_auto_close_duration())
                                    && Integer.parseInt(sheetData.getTarget_auto_close_duration()) > 0) {
                                auto_close_duration = Integer.valueOf(sheetData.getTarget_auto_close_duration());
                                startTimerWithInitialTime((long) auto_close_duration.intValue());
                            }

                            // Computed once when the template arrives. The click handler checks
                            // installation again, so the reported label and the route actually
                            // taken can differ if installation changes in between.
                            String btn_click_event = Utils.isVimtvAppInstalledOrNot(getActivity(), "com.vodafone.vodafoneplay")
                                    ? "click to launch" : "click to install";

                            // An empty close label keeps the button's existing text.
                            if (!TextUtils.isEmpty(sheetData.getClose())) {
                                proUserCancelBtn.setText(sheetData.getClose());
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyProPopupDisplayed(mItemObject, "pro user premium content click", btn_click_event);
                                }
                            }, 1000);
                            if (proUserPopupTitle != null && sheetData.getName() != null) {
                                proUserPopupTitle.setText(sheetData.getName());
                            }
                            User user = APIUtils.getUtilPreferenceManager(getActivity()).getLoggedUser();
                            // The subtitle is only set for a logged-in user with a phone number.
                            // String.replace swaps every occurrence of the $mobile$ token.
                            if (user != null && user.getPhoneNumber() != null) {
                                if (proUserPopupSubtitle != null && sheetData.getSubtitle() != null) {
                                    proUserPopupSubtitle.setText(sheetData.getSubtitle().replace("$mobile$", user.getPhoneNumber()));
                                }
                            }

                            if (proUserPopupPosterImage != null && sheetData.getImage() != null && getActivity() != null) {
                                Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getActivity(), sheetData.getImage()))
                                        .listener(new RequestListener<Drawable>() {

                                            // Returning false hands the failure back to Glide's
                                            // normal handling. The popup root keeps whatever
                                            // visibility it had.
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            // The popup root becomes visible only once the poster
                                            // has loaded. Returning false still lets Glide put the
                                            // drawable into the image view.
                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                proUserPopupRoot.setVisibility(View.VISIBLE);
                                                return false;
                                            }
                                        }).into(proUserPopupPosterImage);

                            }

                            if (proUserPopupButton != null && sheetData.getWatchnow() != null) {
                                proUserPopupButton.setText(sheetData.getWatchnow());
                            }
                            // The click listener is attached even when the template has no
                            // watch-now text.
                            proUserPopupButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    onPopupButtonClicked(proUserPopupButton, "pro user premium content click", btn_click_event, mItemObject, view);

                                }
                            });
                        }
                    }

                }

                private void notifyProPopupDisplayed(Object mItemObject, String pro_user_premium_content_click, String s) {
                    ctEventPopup(mItemObject, pro_user_premium_content_click, s, "popup displayed", "");
                }

                private void onPopupButtonClicked(Button button, String pro_user_premium_content_click, String btn_click_event, Object mItemObject, View v) {
                    String actionPath = "";
                    if (proUserPopupDialog != null) {
                        String label = button.getText().toString();
                        // Records that the player was playing when the user left through this
                        // button.
                        if (mActivity instanceof FusionViliteMainActivity && (((FusionViliteMainActivity) mActivity).mPlayerFragment) != null)
                            if (((ExoPlayerFragment) ((FusionViliteMainActivity) mActivity).mPlayerFragment).player != null &&
                                    ((ExoPlayerFragment) ((FusionViliteMainActivity) mActivity).mPlayerFragment).player.getPlayWhenReady()) {
                                OTTApplication.isPlayerResume = true;
                            }

                        MyRecoManager.getInstance().setPOPUP_NAME(pro_user_premium_content_click);
                        MyRecoManager.getInstance().setACTION("button clicked");
                        MyRecoManager.getInstance().setBUTTON_LABEL(label);
                        MyRecoManager.getInstance().setLABEL(btn_click_event);

                        // The action path is the card's target path, or "" when the item is not a
                        // Card or has no target path.
                        if (mItemObject instanceof Card) {
                            Card mCard = (Card) mItemObject;
                            if (mCard != null && mCard.getTarget() != null && !TextUtils.isEmpty(mCard.getTarget().getPath())) {
                                actionPath = mCard.getTarget().getPath();
                            }
                        }
                        NavigationUtils.eventCTAppInAppClick(getContext(), mItemObject ,actionPath,"",null);

                    }

                    proUserPopupDialog.dismiss();
                    // If the target app is installed, it is opened by deeplink: the configured
                    // base URL followed by target_path. Without a base URL, nothing is launched.
                    // If the app is not installed, the configured paid-user link is opened, or
                    // failing that, the store listing.
                    if (Utils.isVimtvAppInstalledOrNot(getActivity(), "com.vodafone.vodafoneplay")) {
                        if (APIUtils.getUtilAppConfigurations(getActivity()).getVimtvdeeplinkbaseurl() != null) {
                            String deeplinkUrl = (SiteUrlBuilder.build(APIUtils.getUtilAppConfigurations(getActivity()).getVimtvdeeplinkbaseurl())).append(target_path).toString();
                            Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(deeplinkUrl));
                            startActivity(deeplinkIntent);
                        }
                    } else {
                        if (APIUtils.getUtilAppConfigurations(getActivity()).getPaidUserBranchioLink() != null) {
                            String branchioytPlayPackageURL = APIUtils.getUtilAppConfigurations(getActivity()).getPaidUserBranchioLink();
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(branchioytPlayPackageURL));
                            startActivity(i);
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vodafone.vodafoneplay"));
                            startActivity(i);
                        }
                    }

                }

                @Override
                public void onFailure(Error error) {
                    // Unlike the no-pro flow, the popup dialog is only dismissed here, not
                    // recreated.
                    if (proUserPopupDialog != null) {
                        proUserPopupDialog.dismiss();
                    }
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());

                }
            });
        } catch (Exception e) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

}
