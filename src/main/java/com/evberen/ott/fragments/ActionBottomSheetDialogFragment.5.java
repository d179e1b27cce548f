package com.evberen.ott.fragments;

import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.analytics.MyRecoManager;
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
 * Bottom sheet whose content comes from a template service. mItemObject, subscriptionSource and
 * inputHashMap are static, so every instance reads the values last assigned to them.
 */
public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public LinearLayout bottomSheetLayout;
    private BottomSheetDialog mBottomSheetDialog;
    private static Object mItemObject;
    private static String subscriptionSource;
    static HashMap inputHashMap;

    private void createUpgradeSheetDialog(TextView textView, TextView textView2, ShapeableImageView shapeableImageView, AppCompatButton appCompatButton, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView view5, TextView textView7, TextView textView8, TextView textView9) {
        String str = null;
        String str2 = null;
        // Only the target path and template code affect the request; the navigation and image
        // entries are read but not used further.
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path")) {
                str = (String) inputHashMap.get("dialog_key_target_path");
            } else {
                str = "";
            }
            if (inputHashMap.containsKey("dialog_template_code")) {
                str2 = (String) inputHashMap.get("dialog_template_code");
            } else {
                str2 = "";
            }
            if (inputHashMap.containsKey("navigation_fragment")) {
                String str3 = (String) inputHashMap.get("navigation_fragment");
            }
            if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH)) {
                String str4 = (String) inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);
            }
        }
        try {
            final MediaCatalogManager[] mediaManager = {OttSDK.getInstance().getMediaManager()};
            // This is a static setting on RestAdapter, not scoped to this request. It is switched
            // off before the request is issued.
            RestAdapter.enableCache(false);
            String finalStr1 = str2;
            String finalStr = str;
            // Arguments go in as template code first, then target path. When inputHashMap is null
            // both are still null here; when the map is present but lacks a key, that argument is
            // an empty string.
            mediaManager[0].getBottomTemplateInfo(finalStr1, finalStr, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // Dismisses the sheet so it is not left open without content. The toast is
                    // shown only while the fragment is attached. The error is logged against the
                    // template data endpoint.
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                    NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA", ErrorFormatter.formatError(error, new StringBuilder("")), error.getMessage());
                }

                @Override
                public void onSuccess(BottomTemplateInfo data) {
                    // Nothing is rendered and no click listener is attached when the response
                    // carries no template data.
                    BottomTemplateInfo.TemplateInfo templateInfo = data.getData();
                    if (templateInfo != null) {
                        if (OttSDK.getInstance() != null) {
                            if (OttSDK.getInstance().getPreferenceManager() != null) {
                                if (CurrentUserHolder.getCurrentUser() != null) {
                                    User user = CurrentUserHolder.getCurrentUser();
                                    if (user != null) {
                                        user.getAttributes().getActivePackName();
                                        // Category 1 is reported as the prepaid event; every other
                                        // category is reported as postpaid. Nothing is reported
                                        // when there is no current user.
                                        if (user.getUserCategory() == 1) {
                                            CleverTap.moviesEventPrepaidUpgradePlansPopupAppeared(subscriptionSource, "yes");
                                        } else {
                                            CleverTap.moviesEventPostpaidUpgradePlansPopupAppeared(subscriptionSource, "yes");
                                        }
                                    }
                                }
                            }
                        }
                        // Each view is updated only when both the view and its field are non-null.
                        // Visibility changes only when the matching show flag is present, and only
                        // a case-insensitive "true" passes true.
                        if (textView != null) {
                            if (templateInfo.getName() != null) {
                                textView.setText(templateInfo.getName());
                                if (templateInfo.getShowName() != null) {
                                    setViewVisibility(textView, templateInfo.getShowName().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (textView2 != null) {
                            if (templateInfo.getSubtitle() != null) {
                                textView2.setText(templateInfo.getSubtitle());
                                if (templateInfo.getShowSubtitle() != null) {
                                    setViewVisibility(textView2, templateInfo.getShowSubtitle().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (shapeableImageView != null) {
                            if (templateInfo.getImage() != null) {
                                if (getActivity() != null) {
                                    // Glide is given the application context, so the request
                                    // follows the application's lifetime rather than the
                                    // activity's. The load is asynchronous, so the corner styling
                                    // below is applied before the image arrives.
                                    Glide.with(getActivity().getApplicationContext())
                                            .load(APIUtils.getAbsoluteImagePath(getActivity(), templateInfo.getImage()))
                                            .into(shapeableImageView);
                                    setImageRoundedCorner(shapeableImageView);
                                }
                            }
                        }
                        if (appCompatButton != null) {
                            if (templateInfo.getSubscribe() != null) {
                                appCompatButton.setText(templateInfo.getSubscribe());
                                if (templateInfo.getShow_subscribe() != null) {
                                    setViewVisibility(appCompatButton, templateInfo.getShow_subscribe().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (textView3 != null) {
                            if (templateInfo.getCurrentPlanBlockTitle() != null) {
                                textView3.setText(templateInfo.getCurrentPlanBlockTitle());
                                if (templateInfo.getShow_currentPlanBlockTitle() != null) {
                                    setViewVisibility(textView3, templateInfo.getShow_currentPlanBlockTitle().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (textView4 != null) {
                            if (templateInfo.getCurrentPlanName() != null) {
                                textView4.setText(templateInfo.getCurrentPlanName());
                                if (templateInfo.getShow_currentPlanName() != null) {
                                    setViewVisibility(textView4, templateInfo.getShow_currentPlanName().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (textView5 != null) {
                            if (templateInfo.getCurrentPlanNetworksCount() != null) {
                                textView5.setText(templateInfo.getCurrentPlanNetworksCount());
                                if (templateInfo.getShow_currentPlanNetworksCount() != null) {
                                    setViewVisibility(textView5, templateInfo.getShow_currentPlanNetworksCount().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (textView6 != null) {
                            if (templateInfo.getCurrentPlanSalePrice() != null) {
                                textView6.setText(templateInfo.getCurrentPlanSalePrice());
                                if (templateInfo.getShow_currentPlanSalePrice() != null) {
                                    setViewVisibility(textView6, templateInfo.getShow_currentPlanSalePrice().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (textView7 != null) {
                            if (templateInfo.getPremiumPlanName() != null) {
                                textView7.setText(templateInfo.getPremiumPlanName());
                                if (templateInfo.getShow_premiumPlanName() != null) {
                                    setViewVisibility(textView7, templateInfo.getShow_premiumPlanName().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (textView8 != null) {
                            if (templateInfo.getPremiumPlanNetworksCount() != null) {
                                textView8.setText(templateInfo.getPremiumPlanNetworksCount());
                                if (templateInfo.getShow_premiumPlanNetworksCount() != null) {
                                    setViewVisibility(textView8, templateInfo.getShow_premiumPlanNetworksCount().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        if (textView9 != null) {
                            if (templateInfo.getPremiumPlanSalePrice() != null) {
                                textView9.setText(templateInfo.getPremiumPlanSalePrice());
                                if (templateInfo.getShow_premiumPlanSalePrice() != null) {
                                    setViewVisibility(textView9, templateInfo.getShow_premiumPlanSalePrice().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        // The button gets its action only after a successful response. The label
                        // is read when clicked, so it reflects the subscribe text if the template
                        // set it.
                        appCompatButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String acctionButtonLabel = appCompatButton.getText().toString();
                                ctEventPopup(mItemObject, "upgrade subscription", "Subscription Upgrade", "button clicked", acctionButtonLabel);
                                if (templateInfo != null) {
                                    if (OttSDK.getInstance() != null) {
                                        if (OttSDK.getInstance().getPreferenceManager() != null) {
                                            if (CurrentUserHolder.getCurrentUser() != null) {
                                                User user = CurrentUserHolder.getCurrentUser();
                                                if (user != null) {
                                                    if (user.getUserCategory() == 1) {
                                                        CleverTap.moviesEventPrepaidUpgradePlansPopupAction(subscriptionSource, appCompatButton.getText().toString());
                                                    } else {
                                                        CleverTap.moviesEventPostpaidUpgradePlansPopupAction(subscriptionSource, appCompatButton.getText().toString());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    handlePrepaidPostPaidUserFlow(templateInfo);
                                }
                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Error message : " + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same request flow as the upgrade sheet, but fills a title, subtitle, image and button. It
     * also controls logout or dismissal from the button.
     */
    private void createUserCocpSheetDialog(TextView textView, TextView textView2, ShapeableImageView shapeableImageView, AppCompatButton appCompatButton) {
        String str = null;
        String str2 = null;
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path")) {
                str = (String) inputHashMap.get("dialog_key_target_path");
            } else {
                str = "";
            }
            if (inputHashMap.containsKey("dialog_template_code")) {
                str2 = (String) inputHashMap.get("dialog_template_code");
            } else {
                str2 = "";
            }
            if (inputHashMap.containsKey("navigation_fragment")) {
                String str3 = (String) inputHashMap.get("navigation_fragment");
            }
            if (inputHashMap.containsKey(Constants.DIALOG_KEY_IMAGE_URL_PATH)) {
                String str4 = (String) inputHashMap.get(Constants.DIALOG_KEY_IMAGE_URL_PATH);
            }
        }
        try {
            final MediaCatalogManager[] mediaManager = {OttSDK.getInstance().getMediaManager()};
            RestAdapter.enableCache(false);
            String finalStr1 = str2;
            String finalStr = str;
            mediaManager[0].getBottomTemplateInfo(finalStr1, finalStr, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // On failure the current dialog is dismissed and replaced by a fresh undimmed
                    // one. The replacement is created only when a dialog already existed, and it
                    // is not shown here.
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                        if (getActivity() != null) {
                            mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.CustomBottomSheetDialogTheme);
                            if (mBottomSheetDialog.getWindow() != null) {
                                //remove background dim
                                mBottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            }
                        }
                    }
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }
                    NavigationUtils.logKibanaError("ActionBottomSheetDialogFragment", "API", "/service/api/v1/template/data", "NA", "NA", "NA", ErrorFormatter.formatError(error, new StringBuilder("")), error.getMessage());
                }

                @Override
                public void onSuccess(BottomTemplateInfo data) {
                    BottomTemplateInfo.TemplateInfo templateInfo = data.getData();
                    if (templateInfo != null) {
                        // A Handler created without a looper binds to the calling thread's looper,
                        // so onSuccess must run on a looper thread. The popup analytics fire one
                        // second later, even if the sheet has been closed by then.
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            ctEventPopup(mItemObject, "Cocp", "cocp", "popup displayed", "");
                            CleverTap.moviesEventSubscriptionPageAppeared("cocp", subscriptionSource, templateInfo.getPlanName());
                            CleverTap.moviesEventCocpPopupAppeared(subscriptionSource, "yes");
                        }, 1000);

                        if (textView != null) {
                            if (templateInfo.getName() != null) {
                                textView.setText(templateInfo.getName());
                                if (templateInfo.getShowName() != null) {
                                    setViewVisibility(textView, templateInfo.getShowName().equalsIgnoreCase("true"));
                                }
                            }
                        }
                        // The subtitle wins when present. The description is used only when the
                        // subtitle is null, with its own show flag.
                        if (textView2 != null) {
                            if (templateInfo.getSubtitle() != null) {
                                textView2.setText(templateInfo.getSubtitle());
                                if (templateInfo.getShowSubtitle() != null) {
                                    setViewVisibility(textView2, templateInfo.getShowSubtitle().equalsIgnoreCase("true"));
                                }
                            } else if(textView2 != null){
                                if (templateInfo.getDescription() != null) {
                                    textView2.setText(templateInfo.getDescription());
                                    if (templateInfo.getShowDescription() != null) {
                                        setViewVisibility(textView2, templateInfo.getShowDescription().equalsIgnoreCase("true"));
                                    }
                                }
                            }
                        }
                        if (shapeableImageView != null) {
                            if (templateInfo.getImage() != null) {
                                if (getActivity() != null) {
                                    // The default poster covers both the loading period and a
                                    // failed load.
                                    Glide.with(getActivity().getApplicationContext())
                                            .load(APIUtils.getAbsoluteImagePath(getActivity(), templateInfo.getImage())).placeholder(R.drawable.default_poster).error(R.drawable.default_poster)
                                            .into(shapeableImageView);
                                    setImageRoundedCorner(shapeableImageView);
                                    // Unlike the text views, image visibility is applied only
                                    // while an activity is attached.
                                    if (templateInfo.getShowImage() != null) {
                                        setViewVisibility(shapeableImageView, templateInfo.getShowImage().equalsIgnoreCase("true"));
                                    }
                                }
                            }
                        }

                        if (appCompatButton != null) {
                            if (templateInfo.getButton() != null) {
                                appCompatButton.setText(templateInfo.getButton());
                            }
                        }
                        // These analytics fields are set when the sheet is populated, before any
                        // click. BUTTON_LABEL takes the button text at this moment, which is the
                        // template's button text if it had one.
                        MyRecoManager.getInstance().setPOPUP_NAME("Cocp");
                        MyRecoManager.getInstance().setLABEL("cocp");
                        MyRecoManager.getInstance().setBUTTON_LABEL(appCompatButton.getText().toString());
                        MyRecoManager.getInstance().setACTION("button clicked");
                        appCompatButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CleverTap.moviesEventCocpPopupAction(subscriptionSource, appCompatButton.getText().toString());
                                String acctionButtonLabel = appCompatButton.getText().toString();
                                CleverTap.moviesEventSubscriptionPageClicked("Cocp", subscriptionSource, "pro", "button clicked", acctionButtonLabel);
                                // Logout happens only when target_Logout equals "logout", ignoring
                                // case. Any other value, or none, just dismisses the sheet.
                                if (templateInfo.getTarget_Logout() != null && templateInfo.getTarget_Logout().equalsIgnoreCase("logout")) {
                                    logoutUserRedirectToSignin();
                                } else {
                                    if (mBottomSheetDialog != null) {
                                        mBottomSheetDialog.dismiss();
                                    }
                                }
                            }
                        });
                        Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);


                        // Requires mBottomSheetDialog and bottomSheetLayout to be non-null at this
                        // point; both are dereferenced without a check.
                        Window bottomSheetWindow = mBottomSheetDialog.getWindow();
                        if (bottomSheetWindow != null) {
                            // Disable the default window animations
                            bottomSheetWindow.setWindowAnimations(0);
                            // The layout stays invisible so it does not appear at its final
                            // position before the slide-up starts. The posted task makes it
                            // visible and starts the animation on the window's decor view thread
                            // after the currently queued work.
                            bottomSheetLayout.setVisibility(View.INVISIBLE);
                            // Set the custom animation using bottom sheet layout
                            bottomSheetWindow.getDecorView().post(() -> {
                                bottomSheetLayout.setVisibility(View.VISIBLE);
                                bottomSheetLayout.startAnimation(slideUpAnimation);});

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



}
