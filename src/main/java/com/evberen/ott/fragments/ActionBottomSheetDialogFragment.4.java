package com.evberen.ott.fragments;

import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;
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
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.adapters.ExitPopupAdapter;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.rest.network.RestAdapter;
import java.util.HashMap;

/**
 * The fields holding the item, content path, input map, pack name and subscription source are
 * static, so every instance shares them. A value set for one sheet stays in place for the next one
 * until it is overwritten.
 */
public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private static Object mItemObject;
    private ExitPopupAdapter adapter;
    private BottomSheetDialog mBottomSheetDialog;
    private static String contentPath;
    static HashMap inputHashMap;
    private static String packName;
    private static String subscriptionSource;

    public boolean pauseTrailer = false;

    /**
     * Reads the target path and template code from the shared input map, then requests the bottom
     * template and fills whichever views are non-null. A null view, or a missing template field,
     * leaves that part of the layout untouched.
     */
    private void createSubscribeSheetDialog(TextView title, TextView subtitle, TextView planName,
                                             TextView exploreButton, TextView salesPrice,
                                             TextView targetNetworks,
                                             ShapeableImageView mainImage, AppCompatButton subscribeButton,
                                             RelativeLayout btn, RecyclerView recyclerView, LinearLayout linearLayout) {

        String targetPath = null;
        String templateCode = null;
        String navigationFragment = null;
        String templateType = null;

        // When the map is null, the template code and target path stay null and are passed to the
        // request that way. A missing key becomes an empty string instead.
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path")) {
                targetPath = (String) inputHashMap.get("dialog_key_target_path");
            } else {
                targetPath = "";
            }

            if (inputHashMap.containsKey("dialog_template_code")) {
                templateCode = (String) inputHashMap.get("dialog_template_code");
            } else {
                templateCode = "";
            }

            if (inputHashMap.containsKey("navigation_fragment")) {
                navigationFragment = (String) inputHashMap.get("navigation_fragment");
            }

            if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH)) {
                templateType = (String) inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);
            }
        }

        try {

            final MediaCatalogManager mediaCatalogManager = APIUtils.getmMediaManager(getActivity());
            // The cache switch is a static call on the REST adapter, so it also affects later
            // requests. Nothing in this class turns it back on.
            RestAdapter.enableCache(false);
            // The callback runs after the request returns, possibly after the sheet was closed.
            // For that reason every view and getActivity() is checked for null before use.
            mediaCatalogManager.getBottomTemplateInfo(templateCode, targetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {

                @Override
                public void onSuccess(BottomTemplateInfo result) {
                    BottomTemplateInfo.TemplateInfo templateInfo = result.getData();
                    // This flag is set on every successful response, even when the template data
                    // is null.
                    OTTApplication.isPlayerPage = true;

                    if (templateInfo != null) {
                        if (title != null && templateInfo.getName() != null)
                            title.setText(templateInfo.getName());

                        if (subtitle != null && templateInfo.getSubtitle() != null)
                            subtitle.setText(templateInfo.getSubtitle());

                        if (planName != null && templateInfo.getPlanName() != null) {
                            planName.setText(templateInfo.getPlanName());
                            // The pack name is only replaced when both the plan-name view and the
                            // plan name exist. Otherwise the value from an earlier sheet is still
                            // used in the events below.
                            packName = templateInfo.getPlanName();
                            // Visibility changes only when the show flag is present. Only "true",
                            // in any letter case, passes true.
                            if (templateInfo.getShow_planName() != null)
                                setViewVisibility(planName, templateInfo.getShow_planName().equalsIgnoreCase("true"));
                        }
                        String finalNavigationFragment = "pro subscription";
                           // report the popup as displayed after a short delay
                           new Handler().postDelayed(() -> {
                               String fragmentName = "pro subscription";
                               if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null
                                       && CurrentUserHolder.getUser() != null) {
                                   User user = CurrentUserHolder.getUser();
                                   if (user != null && user.getUserCategory() != null) {
                                       // A user category of 1 gets the prepaid event and label.
                                       // Any other category gets the postpaid one.
                                       if  (user.getUserCategory() == 1) {
                                           CleverTap.moviesEventPrepaidPlansPopupAppeared(subscriptionSource,"yes");
                                           fragmentName = "prepaid pro subscription";
                                       }else {
                                           CleverTap.moviesEventPostpaidPlansPopupAppeared(subscriptionSource,"yes");
                                           fragmentName = "postpaid pro subscription";
                                       }
                                   }
                               }
                               // The fixed "pro subscription" goes in as the navigation name, and
                               // the user-type label as the fragment name.
                               ctEventPopup(mItemObject, finalNavigationFragment,fragmentName, "popup displayed","");
                               CleverTap.moviesEventSubscriptionPageAppeared(finalNavigationFragment,subscriptionSource,packName);
                           }, 1000);

                        if (exploreButton != null && templateInfo.getExplore() != null) {
                            exploreButton.setText(templateInfo.getExplore());
                            if (templateInfo.getShow_explore() != null)
                                setViewVisibility(exploreButton, templateInfo.getShow_explore().equalsIgnoreCase("true"));
                            String finalFragmentName = "pro subscription";
                            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                                User user = CurrentUserHolder.getUser();
                                if (user != null) {
                                    if (user.getUserCategory() == 1) {
                                        finalFragmentName = "prepaid pro subscription";
                                    } else {
                                        finalFragmentName = "postpaid pro subscription";
                                    }
                                }
                                else {
                                    finalFragmentName = "pro subscription";
                                }
                            }
                            String finalFrmName = finalFragmentName;
                            // MyRecoManager is a single shared instance. When both buttons are
                            // present, the subscribe block below runs later and overwrites these
                            // values.
                            MyRecoManager.getInstance().setPOPUP_NAME("pro subscription");
                            MyRecoManager.getInstance().setLABEL(finalFrmName);
                            MyRecoManager.getInstance().setBUTTON_LABEL(exploreButton.getText().toString());
                            MyRecoManager.getInstance().setACTION("button clicked");

                            // The click event is only sent when a current user exists. The plans
                            // page opens only when the host is FusionViliteMainActivity.
                            exploreButton.setOnClickListener(v -> {

                                String fragmentName = "pro subscription";
                                String btnName = exploreButton.getText().toString();
                                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null
                                        && CurrentUserHolder.getUser() != null) {
                                    User user = CurrentUserHolder.getUser();
                                    if (user != null) {
                                        CleverTap.moviesEventSubscriptionPageClicked(fragmentName, subscriptionSource, packName,"button clicked", btnName);

                                        if  (user.getUserCategory() == 1) {
                                            CleverTap.moviesEventPrepaidPlansPopupAction(subscriptionSource,exploreButton.getText().toString());
                                        } else {
                                            CleverTap.moviesEventPostpaidPlansPopupAction(subscriptionSource,exploreButton.getText().toString());
                                        }
                                    }
                                }

                                // selectHomeOnPopFromWebView is set before the web view is
                                // launched.
                                if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                                    ((FusionViliteMainActivity) getActivity()).selectHomeOnPopFromWebView = true;
                                    ((FusionViliteMainActivity) getActivity()).launchWebviewPlansPage(contentPath, templateInfo.getTarget_explore(), subscriptionSource);
                                }
                            });
                        }

                        if (salesPrice != null && !TextUtils.isEmpty(templateInfo.getSalePrice())) {
                            String price = templateInfo.getSalePrice();
                            // The price is split at the first "/", and the slash stays at the
                            // start of the second part. For example, "99/month" becomes "<b>99</b>
                            // /month".
                            int index = price.indexOf("/");
                            String beforeSlash = "";
                            String afterSlash = "";

                            if (index != -1) {
                                beforeSlash = price.substring(0, index);
                            }

                            if ((index != -1) && (price.length() > index)) {
                                afterSlash = price.substring(index, price.length());
                            }

                            String bold = "<b>" + beforeSlash + "</b>" + " " + afterSlash;
                            // The price text is placed into the HTML string as it is, so any
                            // markup it contains is interpreted.
                            salesPrice.setText(Html.fromHtml(bold));

                            if (templateInfo.getShow_salePrice() != null)
                                setViewVisibility(salesPrice, templateInfo.getShow_salePrice().equalsIgnoreCase("true"));
                        }
                        if (targetNetworks != null && templateInfo.getTarget_networks() != null) {
                            targetNetworks.setText(templateInfo.getTarget_networks());
                            if (templateInfo.getShow_networks() != null)
                                setViewVisibility(targetNetworks, templateInfo.getShow_networks().equalsIgnoreCase("true"));

                        }

                        if (subscribeButton != null && templateInfo.getSubscribe() != null) {
                            subscribeButton.setText(templateInfo.getSubscribe());
                            if (templateInfo.getShow_subscribe() != null)
                                setViewVisibility(subscribeButton, templateInfo.getShow_subscribe().equalsIgnoreCase("true"));

                            String finalFragmentName = "pro subscription";
                            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                                User user = CurrentUserHolder.getUser();
                                if (user != null) {
                                    if (user.getUserCategory() == 1) {
                                        finalFragmentName = "prepaid pro subscription";
                                    } else {
                                        finalFragmentName = "postpaid pro subscription";
                                    }
                                } else {
                                    finalFragmentName = "pro subscription";
                                }
                            }
                            String finalFrmName = finalFragmentName;
                            MyRecoManager.getInstance().setPOPUP_NAME("pro subscription");
                            MyRecoManager.getInstance().setLABEL(finalFrmName);
                            MyRecoManager.getInstance().setBUTTON_LABEL(subscribeButton.getText().toString());
                            MyRecoManager.getInstance().setACTION("button clicked");
                            subscribeButton.setOnClickListener(v -> {
                                // Marks the trailer for pausing through this fragment's public
                                // flag and clears the application-wide paused flag.
                                pauseTrailer = true;
                                OTTApplication.isTrailerPaused = false;
                                String fragment = "pro subscription";
                                String btnName = subscribeButton.getText().toString();
                                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null
                                        && CurrentUserHolder.getUser() != null) {
                                    User user = CurrentUserHolder.getUser();
                                    if (user != null) {
                                        CleverTap.moviesEventSubscriptionPageClicked(fragment, subscriptionSource, packName,"button clicked", btnName);

                                        // Prepaid users (category 1) have the sheet dismissed
                                        // here. For other users the sheet stays open and a
                                        // postpaid action event is sent. The flow handler below
                                        // runs either way, even when no user is present.
                                        if  (user.getUserCategory() == 1) {
                                            mBottomSheetDialog.dismiss();
                                        } else {
                                            CleverTap.moviesEventPostpaidPlansPopupAction(subscriptionSource,subscribeButton.getText().toString());
                                        }
                                    }
                                }
                                if (templateInfo != null) {
                                    handlePrepaidPostPaidUserFlow(templateInfo);
                                }
                            });
                        }



                        if (mainImage != null && templateInfo.getImage() != null) {
                            if (getActivity() != null) {
                                // Glide is given the application context, so the load is not tied
                                // to this fragment's lifecycle. The rounded corner is applied
                                // right after the load starts.
                                Glide.with(getActivity().getApplicationContext())
                                        .load(APIUtils.getAbsoluteImagePath(getActivity(), templateInfo.getImage()))
                                        .into(mainImage);
                                setImageRoundedCorner(mainImage);
                            }
                        }

                        if (recyclerView != null && templateInfo.getNetworks() != null) {
                            // A new adapter is built for each response. This local variable hides
                            // the field of the same name.
                            SubscriptionPartnerIconsListAdapter adapter = new SubscriptionPartnerIconsListAdapter(getListOfPartnerIcons(templateInfo.getNetworks()));
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error reason) {
                    // On failure the sheet closes, and a toast is shown only while the fragment is
                    // attached. The error is then logged against the template data endpoint.
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), reason.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA",
                            ErrorFormatter.format(reason, new StringBuilder("")),reason.getMessage());
                }
            });

        } catch (Exception e) {
            // This only catches exceptions thrown while the request is being set up. Exceptions
            // inside the callbacks happen later and do not reach this block.
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

}
