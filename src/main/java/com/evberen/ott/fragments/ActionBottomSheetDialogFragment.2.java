package com.evberen.ott.fragments;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.ExitPopupAdapter;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.rest.network.RestAdapter;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Bottom sheet that builds several popups: a deep-link consent popup, an exit popup and a
 * second-episode popup. The static fields are shared by every instance, so the last value written
 * is the one all of them read.
 */
public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment{

    private BottomSheetDialog mBottomSheetDialog;
    private Dialog dialog_deeplink_info;

    private ShapeableImageView main_imageview_secondepisode;

    private static String contentPath;
    private static String subscriptionSource;

    private ExitPopupAdapter adapter;

    private static Object mItemObject;
    private static String packName;
    static HashMap inputHashMap;
    private Section.SectionData pageData = null;
    private JSONObject bottomtemplateInfo;


    private String target_watchNow;
    /**
     * A value of -1 means no auto-close duration has been received. It only changes when the
     * template sends a positive number.
     */
    private Integer auto_close_duration = -1;

private void createDeepLinkInfoDialog(ImageView main_imageview,
                                          String templateCode, String targetPath,
                                          RelativeLayout redirect_popup_root,
                                          TextView title,
                                          TextView description_text,
                                          AppCompatButton proceed_button,
                                          AppCompatButton cancel_button) {
        // This catch only covers exceptions thrown while the request is being started. Anything
        // thrown later inside onFailure or onSuccess is not caught here.
        try {
            MediaCatalogManager mediaCatalogManager = OttSDK.getInstance().getMediaManager();

            // Caching is switched off on RestAdapter before the request. Nothing in this method
            // switches it back on.
            RestAdapter.enableCache(false);

            mediaCatalogManager.getBottomTemplateInfo(
                    templateCode, targetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // Nothing can be shown without template data, so the info dialog is
                            // closed on failure.
                            if (dialog_deeplink_info != null) {
                                dialog_deeplink_info.dismiss();
                            }
                            NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA",
                                    "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                        }

                        @Override
                        public void onSuccess(BottomTemplateInfo bottomTemplateInfo) {
                            BottomTemplateInfo.TemplateInfo sheetData = bottomTemplateInfo.getData();

                            // With no data, none of the views or listeners are set up and the
                            // dialog keeps its current state.
                            if (sheetData != null) {

                                // The player is paused while the popup is visible. Only the cancel
                                // handler passes false again to reverse this, and proceed leaves
                                // it paused.
                                if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                                    ((FusionViliteMainActivity) getActivity()).stopOrStartPlayer(true);
                                }

                                if (getActivity() != null) {

                                    // The "popup displayed" event has no button, so its CTA is
                                    // empty.
                                    String ed_cta = "";

                                    ctEventPopup(mItemObject, "hotstar app redirection popup",
                                            "redirection consent", "popup displayed", ed_cta);

                                    String iconurl = "";
                                    // With no image, an empty path is loaded, and the placeholder
                                    // appears if that load fails.
                                    if (!TextUtils.isEmpty(sheetData.getImage())) {
                                        iconurl = sheetData.getImage();
                                    }

                                    // Glide uses the application context, but this check skips
                                    // loading once the activity is finishing.
                                    if (getActivity() != null && !getActivity().isFinishing()){
                                        // Load an image using Glide into the provided ImageView
                                        Glide.with(getActivity().getApplicationContext())
                                                .load(APIUtils.getAbsoluteImagePath(getActivity(), iconurl))
                                                .error(getActivity().getDrawable(R.drawable.square_circle_placeholder))
                                                .into(main_imageview);
                                    }

                                    redirect_popup_root.setVisibility(View.VISIBLE);
                                }

                                if (title != null && !TextUtils.isEmpty(sheetData.getName())) {
                                    title.setText(sheetData.getName());
                                }

                                // set user mobile number in the "description_text"
                                User oAuthUser = APIUtils.getUtilPreferenceManager(getActivity()).getLoggedUser();
                                // The subtitle is set only when a logged-in user with a phone
                                // number exists. In that case "$mobile$" is replaced with the
                                // number. Otherwise the view keeps its previous text.
                                if (oAuthUser != null && oAuthUser.getPhoneNumber() != null && description_text != null) {

                                    if (!TextUtils.isEmpty(sheetData.getSubtitle())) {
                                        description_text.setText(sheetData.getSubtitle()
                                                .replace("$mobile$",
                                                        oAuthUser.getPhoneNumber()));

                                    }
                                }

                                // This is kept in a field because the proceed handler reads it
                                // when it is clicked, not when it is created.
                                target_watchNow = sheetData.getTargetWatchnow();

                                // parseInt throws on text that is not a number, for example "5s".
                                // "0" or a negative value is ignored and no timer starts.
                                if (!TextUtils.isEmpty(sheetData.getTarget_auto_close_duration()) && Integer.parseInt(sheetData.getTarget_auto_close_duration()) > 0) {
                                    auto_close_duration = Integer.valueOf(sheetData.getTarget_auto_close_duration());

                                    startTimerWithInitialTime((long) auto_close_duration);
                                }

                                // After this, back press and outside taps no longer close the
                                // dialog. The buttons close it explicitly.
                                dialog_deeplink_info.setCancelable(false);

                                //proceed button
                                if (proceed_button != null &&
                                        !TextUtils.isEmpty(sheetData.getWatchnow())) {

                                    proceed_button.setText(sheetData.getWatchnow());
                                    proceed_button.setOnClickListener(v -> {

                                        // The CTA is the same text that was just put on the
                                        // button.
                                        String ed_cta = null;

                                        if (sheetData.getWatchnow() != null) {
                                            ed_cta = sheetData.getWatchnow();
                                        }

                                        ctEventPopup(mItemObject, "hotstar app redirection popup",
                                                "redirection consent", "button clicked", ed_cta);


                                        stopTimer_redirect();

                                        // The same target is passed as both arguments.
                                        fetchDeepLinkInfo(target_watchNow, target_watchNow);

                                        dialog_deeplink_info.dismiss();
                                    });
                                }

                                //cancel button
                                if (cancel_button != null &&
                                        !TextUtils.isEmpty(sheetData.getClose())) {

                                    cancel_button.setText(sheetData.getClose());
                                    cancel_button.setOnClickListener(v -> {

                                        String ed_cta = null;

                                        if (sheetData.getClose() != null) {
                                            ed_cta = sheetData.getClose();
                                        }

                                        ctEventPopup(mItemObject, "hotstar app redirection popup",
                                                "redirection consent", "button clicked", ed_cta);

                                        // The timer is stopped before dismissing so it does not
                                        // act on a popup that is already closed.
                                        stopTimer_redirect();

                                        dialog_deeplink_info.dismiss();

                                        if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                                            ((FusionViliteMainActivity) getActivity()).stopOrStartPlayer(false);
                                        }
                                    });
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void createExitDialog(
            TextView exit_popup_title,
            TextView exit_popup_subtitle,
            TextView exit_popup_reason,
            AppCompatButton explore_more_button,
            AppCompatButton exit_button,
            RecyclerView exit_recyclerview,
            String templateCode, String targetPath) {


        // Cached popup data is used only when the API has already run and both objects are
        // present. Otherwise no text or adapter is set up, but the click listeners below are still
        // attached.
        if (OTTApplication.exitPopupApiCalled && OTTApplication.popupObject != null && OTTApplication.pageData != null) {
            bottomtemplateInfo = (JSONObject) OTTApplication.popupObject;
            pageData = (Section.SectionData) OTTApplication.pageData;
            loadPopupData(bottomtemplateInfo, exit_popup_title, exit_popup_subtitle, exit_popup_reason, explore_more_button, exit_button);
            // A horizontal list for the exit popup items, backed by the cached page data.
            exit_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new ExitPopupAdapter(this, getActivity(), pageData);
            exit_recyclerview.setAdapter(adapter);
        }

        explore_more_button.setOnClickListener(v -> {
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {

                ((FusionViliteMainActivity) getActivity()).showBottomBar(false);
                // Navigation is skipped when no page data is cached, but the analytics and dismiss
                // below still run.
                if (getActivity() != null && pageData != null) {
                    NavigationUtils.performHeaderNavigation("explore_more", getActivity(), PageType.Content, pageData);
                }

                MyRecoManager.getInstance().setTRACKING_ID(pageData.getMyRecoTrackingId());
                String strBottomTabSelected = "";
                if (getActivity() instanceof FusionViliteMainActivity) {
                    strBottomTabSelected = ((FusionViliteMainActivity) (getActivity())).bottomTabSelected;
                }
                CleverTap.moviesEventExitPopup(
                        Constants.VALUE_CLICKED,
                        explore_more_button.getText().toString(), "", "", "", strBottomTabSelected, "", -1, "", "", "");
                dismiss();
            }

        });


        exit_button.setOnClickListener(v -> {
            // Pending SDK requests are cancelled before the app starts leaving.
            APIUtils.getOTTSdkInstance(getActivity()).cancelAllRequests();
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                String strBottomTabSelected = ((FusionViliteMainActivity) (getActivity())).bottomTabSelected;
                CleverTap.moviesEventExitPopup(
                        Constants.VALUE_CLICKED,
                        exit_button.getText().toString(), "", "", "", strBottomTabSelected, "", -1, "", "", "");
                ((FusionViliteMainActivity) getActivity()).backToExit = true;
                ((FusionViliteMainActivity) getActivity()).exitButtonClicked = true;
                ((FusionViliteMainActivity) getActivity()).onBackPressed();
            }
        });

    }

    private void createLsdkSecondepisodeDialog(
            String popupname,
            String label,
            TextView SecondEpisodeTitleTv,
            TextView SecondEpisodeSubtitleTv,
            ShapeableImageView SecondEpisodeImageview,
            AppCompatButton SecondEpisode_button) {

        // targetPath is null when there is no input map, and "" when its key is missing.
        // templateCode follows the same rule: null with no map, "" for a missing key.
        String targetPath = null;
        String templateCode = "";
        if (inputHashMap != null) {
            targetPath = inputHashMap.containsKey("dialog_key_target_path") ? (String) inputHashMap.get("dialog_key_target_path") : "";
            templateCode = inputHashMap.containsKey("dialog_template_code")
                    ? (String) inputHashMap.get("dialog_template_code")
                    : "";
        } else {
            templateCode = null;
        }
        try {
            MediaCatalogManager mediaCatalogManager = OttSDK.getInstance().getMediaManager();

            // Disable caching for this request
            RestAdapter.enableCache(false);

            mediaCatalogManager.getBottomTemplateInfo(
                    templateCode,targetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // On failure, the sheet is closed and the error is shown as a toast.
                            if (mBottomSheetDialog != null) {
                                mBottomSheetDialog.dismiss();
                            }
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA",
                                    "NA", "NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                        }

                        @Override
                        public void onSuccess(BottomTemplateInfo bottomTemplateInfo) {
                            BottomTemplateInfo.TemplateInfo sheetData = bottomTemplateInfo.getData();

                            if (sheetData != null) {

                                // The "popup displayed" analytics are sent 1000 ms after the data
                                // arrives, not at once.
                                new Handler().postDelayed(() -> {
                                    MyRecoManager.getInstance().setPOPUP_NAME(popupname);
                                    MyRecoManager.getInstance().setLABEL(label);
                                    MyRecoManager.getInstance().setBUTTON_LABEL("");
                                    MyRecoManager.getInstance().setACTION("popup displayed");
                                    CleverTap.moviesEventSubscriptionPageClicked(popupname, subscriptionSource, packName, "popup displayed", "");

                                }, 1000);

                                // Set data to UI components
                                if (SecondEpisodeTitleTv != null && sheetData.getName() != null) {
                                    SecondEpisodeTitleTv.setText(sheetData.getName());

                                    if (sheetData.getShowName() != null) {
                                        // Visibility changes only when the flag is present. It is
                                        // true only for "true" in any case, so any other text
                                        // passes false.
                                        setViewVisibility(SecondEpisodeTitleTv, sheetData.getShowName().equalsIgnoreCase("true"));
                                    }
                                }
                                if (SecondEpisodeSubtitleTv != null && sheetData.getDescription() != null) {
                                    SecondEpisodeSubtitleTv.setText(sheetData.getDescription());

                                    if (sheetData.getShowDescription() != null) {
                                        setViewVisibility(SecondEpisodeSubtitleTv, sheetData.getShowDescription().equalsIgnoreCase("true"));
                                    }
                                }

                                // Load second episode image
                                if (SecondEpisodeImageview != null && sheetData.getImage() != null && getActivity() != null) {
                                    Glide.with(getActivity().getApplicationContext()).load(APIUtils.getAbsoluteImagePath(getActivity(), sheetData.getImage())).into(SecondEpisodeImageview);
                                    setImageRoundedCorner(main_imageview_secondepisode);

                                    if (sheetData.getShowImage() != null) {
                                        setViewVisibility(SecondEpisodeImageview, sheetData.getShowImage().equalsIgnoreCase("true"));
                                    }
                                }

                                // These tracking values are set with action "button clicked" when
                                // the popup is shown, before any click. The label is read before
                                // the template's button text is applied below.
                                MyRecoManager.getInstance().setPOPUP_NAME(popupname);
                                MyRecoManager.getInstance().setLABEL(label);
                                MyRecoManager.getInstance().setBUTTON_LABEL(SecondEpisode_button.getText().toString());
                                MyRecoManager.getInstance().setACTION("button clicked");

                                // Handle button click
                                if (SecondEpisode_button != null) {
                                    if (sheetData.getButton() != null) {
                                        SecondEpisode_button.setText(sheetData.getButton());
                                    }

                                    SecondEpisode_button.setOnClickListener(v -> {
                                        // The label is read at click time, so it reflects the
                                        // template text when one was set.
                                        String ct_label = SecondEpisode_button.getText().toString();

                                        CleverTap.moviesEventSubscriptionPageClicked(popupname, subscriptionSource, packName, "button clicked", ct_label);

                                        String target = "";

                                        if (!TextUtils.isEmpty(sheetData.getTarget_button())) {
                                            target = sheetData.getTarget_button();
                                        }
                                        // A target containing "http" is handed to the web-link
                                        // callback and the activity finishes. Anything else,
                                        // including an empty target or a missing callback, opens
                                        // the plans page in the main activity with contentPath and
                                        // subscriptionSource.
                                        if (!TextUtils.isEmpty(target) && target.contains("http") && OTTApplication.getWebLinkCallback() != null) {
                                            OTTApplication.getWebLinkCallback().callWebLink(target);
                                            if (getActivity() != null)
                                                getActivity().finish();
                                        } else {
                                            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                                                ((FusionViliteMainActivity) getActivity()).launchWebviewPlansPage(contentPath, target, subscriptionSource);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

}
