package com.evberen.ott.player.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.fragments.ButtonActionChecker;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the action buttons and the available languages for a content item. It routes each button
 * tap by subtype, template and deeplink flags.
 */
public class MetaInfoFragment extends Fragment implements AdapterCallbacks {
    private FusionViliteMainActivity activity;
    private ContentPage contentPage;
    private boolean is_deeplink_info;
    private Object item;
    private String templateCode = "";
    private boolean isButtonClicked = false;

    /**
     * Binds Content.Elements entries to button rows. One click listener, built per bind, handles
     * every subtype.
     */
    public class DetailViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List mList;
        public Context context;

        public DetailViewAdapter(Context context, List list) {
            this.context = context;
            this.mList = list;
        }

        @Override
        public int getItemViewType(int position) {
            // The base adapter also returns 0, so every row is treated as a button row whatever
            // its type.
            if (mList != null && mList.size() > 0 && mList.get(position) instanceof Content.Elements) {
                return 0;
            }
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder rowBoat = null;
            View view;
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_list_item, parent, false);
                    rowBoat = new ButtonViewHolder(getActivity(), view);
                    break;
            }
            return rowBoat;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ButtonViewHolder) {

                ButtonViewHolder holderButton = (ButtonViewHolder) holder;

                // The tapped element comes from the view's tag. The list entry is read again
                // through the captured position.
                View.OnClickListener clickListener = view -> {
                    Content.Elements btnDetails = (Content.Elements) view.getTag();

                    // The flag lives on the fragment, so one tap blocks every button in every row
                    // until the reset below runs, not just the button that was tapped.
                    if (!isButtonClicked) {
                        isButtonClicked = true;

                        // Reset the flag after one second
                        final int delay = 1000; // 1000 milliseconds = 1 second
                        // The Handler is tied to the looper of the thread handling the click, so
                        // the reset runs on that same thread about 1000 ms later. Taps inside that
                        // window are dropped, not queued.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                isButtonClicked = false;
                            }
                        }, delay);

                        // Only elements typed "button" with non-empty data do anything. Other taps
                        // still start the one-second block.
                        if (btnDetails != null && btnDetails.getData() != null && !TextUtils.isEmpty(btnDetails.getElementType()) && btnDetails.getElementType().equalsIgnoreCase("button")) {

                            if (item != null && item instanceof ContentPage && !TextUtils.isEmpty(btnDetails.getData())) {
                                // The analytics event is sent before any routing, so it fires even
                                // when a later branch returns early.
                                eventCTClickEvent((ContentPage) item, btnDetails.getData());

                                // Matching is on the lowercased label, so any casing of this
                                // phrase pauses the player.
                                if (btnDetails.getData().toLowerCase().contains("watch with subscription")) {
                                    if (getActivity() instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) getActivity()).pausePlayer();

                                    OTTApplication.isTrailerPaused = true;
                                }
                            }

                            if (btnDetails.getProperties() != null && !TextUtils.isEmpty(btnDetails.getProperties().getTemplate())
                                    && !TextUtils.isEmpty(btnDetails.getProperties().getIsDeeplinking()) &&
                                    btnDetails.getProperties().getIsDeeplinking().equalsIgnoreCase("true") &&
                                    btnDetails.getProperties().getTemplate().equalsIgnoreCase("deeplink_info")) {
                                // This flag is only cleared when the deeplink branch further down
                                // uses it. Until then it stays set across later clicks.
                                is_deeplink_info = true;
                            }
                            // A null template leaves templateCode as it was. A value from an
                            // earlier click can therefore still steer the lsdk_upgrade_overlay and
                            // lsdk_pro checks below.
                            if (btnDetails.getProperties() != null && btnDetails.getProperties().getTemplate() != null) {
                                templateCode = btnDetails.getProperties().getTemplate();
                            }
                            // Sign-in and sign-up are read from the list entry at the bound
                            // position. The later checks read from the tag on the clicked view.
                            if (((Content.Elements) mList.get(position)).getElementSubtype() != null && ((Content.Elements) mList.get(position)).getElementSubtype().equalsIgnoreCase("signin")) {

                                ((FusionViliteMainActivity) context).launchSigninPage(false, -1);
                                ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("sign in");
                                return;
                            } else if (((Content.Elements) mList.get(position)).getElementSubtype() != null && ((Content.Elements) mList.get(position)).getElementSubtype().equalsIgnoreCase("signup")) {

                                ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("sign up");
                                return;
                            } else if (btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("upgrade")) {

                                // When the button has no template, nothing here returns. The click
                                // then drops to the deeplink and watchnow handling after the
                                // subtype chain.
                                if (btnDetails.getProperties() != null && btnDetails.getProperties().getTemplate() != null) {
                                    String path = "";
                                    if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                        path = ((ContentPage) item).getPageInfo().getPath();
                                    }

                                    ((ExoPlayerFragment) activity.mPlayerFragment).getUpgradeSheetDialog(item, "content watch now", btnDetails, path);
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("upgrade");
                                    return;
                                }
                            } else if (btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("logoutfromCOCP")) {

                                if (btnDetails.getProperties() != null && btnDetails.getProperties().getTemplate() != null) {
                                    String path = "";
                                    if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                        path = ((ContentPage) item).getPageInfo().getPath();
                                    }

                                    ((ExoPlayerFragment) activity.mPlayerFragment).getUserCocpSheetDialog(item, "content watch now", btnDetails, path);
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("cocp_logout");
                                    if (getActivity() instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) getActivity()).pausePlayer();

                                    OTTApplication.isTrailerPaused = true;
                                    return;
                                }
                            } else if ((btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("lsdk_upgrade_overlay"))
                                    || (!TextUtils.isEmpty(templateCode) && templateCode.equalsIgnoreCase("lsdk_upgrade_overlay"))) {


                                if (btnDetails.getProperties() != null && btnDetails.getProperties().getTemplate() != null) {
                                    String path = "";
                                    if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                        path = ((ContentPage) item).getPageInfo().getPath();
                                    }
                                    ((ExoPlayerFragment) activity.mPlayerFragment).getNoProAndProUserSheetDialog((ContentPage) item, "content watch now", templateCode, path, DialogType.NO_PRO_USER_SHEET_DIALOG);
                                    return;
                                }
                            } else if ((btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("lsdk_pro")) ||
                                    (!TextUtils.isEmpty(templateCode) && templateCode.equalsIgnoreCase("lsdk_pro"))) {

                                String path = "";
                                if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                    path = ((ContentPage) item).getPageInfo().getPath();
                                }
                                boolean isAppInstalled = Utils.isVimtvAppInstalledOrNot(context, "com.vodafone.vodafoneplay");
                                if (isAppInstalled) {
                                    // The suffix is written into the field itself. Later clicks
                                    // see the suffixed value until another button's template
                                    // replaces it.
                                    templateCode = templateCode + "_installed";
                                    String showpopupVal = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getShowvimtvappinstalledpopup();
                                    // The app is opened directly only when the popup setting is
                                    // "false", case-insensitive, and a base URL is set. In every
                                    // other case control falls through to the pro-user dialog.
                                    if(!TextUtils.isEmpty(showpopupVal) && showpopupVal.equalsIgnoreCase("false")) {
                                        String vimtvDeeplinkBaseUrl = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getVimtvdeeplinkbaseurl();
                                        if (!TextUtils.isEmpty(vimtvDeeplinkBaseUrl)) {
                                            // The path is appended to the base URL as is, with no
                                            // separator added. Any slash has to come from one of
                                            // the two parts.
                                            String deeplinkString = vimtvDeeplinkBaseUrl + path;
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkString));
                                            context.startActivity(i);
                                            return;
                                        }
                                    }
                                }
                                ((ExoPlayerFragment) activity.mPlayerFragment).getNoProAndProUserSheetDialog((ContentPage) item, "content watch now", templateCode, path, DialogType.PRO_USER_POPUP_DIALOG);
                                return;
                            } else if (btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("rechargeSuspended")) {

                                if (btnDetails.getProperties() != null && btnDetails.getProperties().getTemplate() != null) {
                                    String path = "";
                                    if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                        path = ((ContentPage) item).getPageInfo().getPath();
                                    }

                                    if (getActivity() instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) getActivity()).pausePlayer();

                                    OTTApplication.isTrailerPaused = true;
                                    ((ExoPlayerFragment) activity.mPlayerFragment).getUserSuspendedSheetDialog(item, "content watch now", btnDetails, path);
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("recharge suspended");
                                    return;
                                }
                            } else if (btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("subscribe")) {
                                if (btnDetails.getProperties() != null && btnDetails.getProperties().getTemplate() != null) {
                                    String path = "";
                                    if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null) {
                                        path = ((ContentPage) item).getPageInfo().getPath();
                                    }

                                    ((ExoPlayerFragment) activity.mPlayerFragment).getSubscribeSheetDialog(item, "content watch now", btnDetails, path);
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("subscribe");
                                    return;
                                } else {
                                    String path = "";
                                    if (contentPage.getPageInfo() != null) {
                                        path = contentPage.getPageInfo().getPath();
                                    }
                                    FusionViliteMainActivity context1 = (FusionViliteMainActivity) context;
                                    context1.selectHomeOnPopFromWebView = true;
                                    context1.launchWebviewPlansPage(path, null, "content watch now");
                                    return;
                                }
                            } else if (btnDetails.getElementSubtype() != null && btnDetails.getElementSubtype().equalsIgnoreCase("rent")) {
                                ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("rent");
                                return;
                            }
                            // Once deeplinking is "true", the click ends here even when the target
                            // is blank. In that case nothing further happens.
                            if (btnDetails.getProperties() != null && btnDetails.getProperties().getIsDeeplinking() != null && btnDetails.getProperties().getIsDeeplinking().trim().length() > 0 && btnDetails.getProperties().getIsDeeplinking().trim().equalsIgnoreCase("true")) {
                                if (btnDetails.getTarget() != null && btnDetails.getTarget().trim().length() > 0) {

                                    // A deeplink_info button marked earlier gets the redirect
                                    // dialog exactly once. The flag is cleared here, so the next
                                    // deeplink click fetches deeplink info instead.
                                    if (!is_deeplink_info) {
                                        //fetch redirect url if is deeplinking is true and path is available
                                        NavigationUtils.fetchDeepLinkInfo(btnDetails, activity, btnDetails.getTarget());
                                    } else {
                                        is_deeplink_info = false;
                                        String path = btnDetails.getTarget();
                                        String temp_code = btnDetails.getProperties().getTemplate();
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("dialog_template_code", temp_code);
                                        hashMap.put("dialog_key_target_path", path);
                                        ((ExoPlayerFragment) activity.mPlayerFragment).callRedirectDialog(hashMap);
                                    }
                                }
                                return;
                            }
                            // This is a substring match, so any subtype containing "watchnow"
                            // takes this path.
                            if (btnDetails.getElementSubtype().contains("watchnow")) {
                                ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("watchnow");
                                // The blocker is shown only when the page declares a template
                                // attribute. Without one, the tap navigates to the element's
                                // target.
                                if (item instanceof ContentPage && ((ContentPage) item).getPageInfo() != null && ((ContentPage) item).getPageInfo().getAttributes() != null
                                        && ((ContentPage) item).getPageInfo().getAttributes().getTemplate() != null) {

                                    String template = "";
                                    String contentPath = "";
                                    String bgImage = "";

                                    if (!TextUtils.isEmpty(((ContentPage) item).getPageInfo().getAttributes().getTemplate())) {
                                        template = ((ContentPage) item).getPageInfo().getAttributes().getTemplate();
                                    }
                                    if (!TextUtils.isEmpty(((ContentPage) item).getPageInfo().getPath())) {
                                        contentPath = ((ContentPage) item).getPageInfo().getPath();
                                    }
                                    // Only the first page-data entry is consulted for the
                                    // background image. When it has none, bgImage stays empty.
                                    if (((ContentPage) item).getPageData() != null && ((ContentPage) item).getPageData().get(0) != null && ((PageData) ((ContentPage) item).getPageData().get(0)).getContent() != null
                                            && !TextUtils.isEmpty(((PageData) ((ContentPage) item).getPageData().get(0)).getContent().getBackgroundImage())) {
                                        bgImage = ((PageData) ((ContentPage) item).getPageData().get(0)).getContent().getBackgroundImage();
                                    }
                                    ((ExoPlayerFragment) activity.mPlayerFragment).showBlocker(template, contentPath, bgImage);
                                } else {
                                    NavigationUtils.launchNavigationFragment(((Content.Elements) mList.get(position)).getTarget(), (FragmentActivity) context);
                                }
                            } else {
                                // The three label checks are independent. If more than one
                                // matches, each sets the button type in turn and START_OVER is
                                // applied last. Navigation follows whether or not any matched.
                                if (ButtonActionChecker.matchesLabel(btnDetails, "resume")) {
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("resume");
                                    if (getActivity() instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) getActivity()).setButtonType(ButtonType.RESUME);
                                }
                                if (ButtonActionChecker.matchesLabel(btnDetails, "trailer")) {
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("trailer");
                                    if (getActivity() instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) getActivity()).setButtonType(ButtonType.TRAILER);
                                }
                                if (ButtonActionChecker.matchesLabel(btnDetails, "start over")) {
                                    ((ExoPlayerFragment) activity.mPlayerFragment).eventCTPlayerAction("start over");
                                    if (getActivity() instanceof FusionViliteMainActivity)
                                        ((FusionViliteMainActivity) getActivity()).setButtonType(ButtonType.START_OVER);
                                }
                                NavigationUtils.launchNavigationFragment(((Content.Elements) mList.get(position)).getTarget(), (FragmentActivity) context);
                            }
                        }
                    }
                };
                // The same listener is passed for every button built from the list.
                createDynamicButtons(holderButton, mList, clickListener);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

    }

    /**
     * Shows one text row per language entry.
     */
    public class Available_Language extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List mList;
        public Context context;

        public Available_Language(Context context, List list) {
            this.context = context;
            this.mList = list;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_languages_item, parent, false);
            // The holder gets the fragment's activity as its context, not the parent view's
            // context.
            return new AvailLanguageHolder(getActivity(), view, mList);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof AvailLanguageHolder) {

                // Each entry is shown through toString, so non-string entries display in their
                // toString form.
                String languagevalue = mList.get(position).toString();
                AvailLanguageHolder holderlanguage = (AvailLanguageHolder) holder;
                holderlanguage.language_in.setText(languagevalue);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }


    }

    public class AvailLanguageHolder extends RecyclerView.ViewHolder {
        public TextView language_in;
        public Context context;

        public AvailLanguageHolder(Context context, View itemView, List mList) {
            super(itemView);
            this.context = context;
            language_in = (TextView) itemView.findViewById(R.id.language_in);
        }
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout parentLinear;

        public Context context;

        public ButtonViewHolder(Context context, View itemView) {
            super(itemView);
            parentLinear = itemView.findViewById(R.id.parentLinear);
            this.context = context;
        }
    }
}
