/*
 * Builds one RecyclerView adapter that can show several kinds of list: navigation and settings
 * menus, account and profile rows, info rows, help links, active stream sessions and linked
 * devices. The ListType passed to the constructor decides which branch fills two index-aligned
 * arrays: menuList holds the row labels and nav_submenuList holds the row codes. For session and
 * device lists, the caller's List is stored instead. getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder all read that stored state, and UtilsBase.getType turns
 * each row code into a ScreenType that sets the row's subtitle, arrow and icons. Remove and close
 * buttons call the SDK through performCloseScreen and removeDevice, and updateData rebuilds the
 * settings menu and schedules a redraw.
 */
package com.evberen.ott.adapters;

import com.evberen.ott.viewmodels.GlideRequestManagerProvider;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ActivateDeviceFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.UtilsBase;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserCallbackDefaults;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.SubscriptionAnimationConfig;
import com.evberen.ottsdk.model.user.UserLinkedDevicesWithVersion;
import com.evberen.ottsdk.utils.DeviceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes shared by getItemViewType, the VIEW_TYPES annotation and onCreateViewHolder,
     * which maps each code to a layout and a holder class.
     */
    private static final int MENU_MAIN = 1;
    private static final int MENU_ZERO_ITEMS = 2;
    private static final int MENU_TOGGLE = 3;
    private static final int MENU_BUTTON = 4;
    private static final int MENU_FOOTER = 5;
    /**
     * Handed to holders only when onCreateViewHolder builds them, so a holder keeps whatever value
     * this field had at that moment; set it before the RecyclerView first lays out rows.
     */
    private FusionViliteMainActivity.ItemClickListener onItemClickListener;
    /**
     * menuList holds labels and nav_submenuList holds row codes; entry i of one belongs with entry
     * i of the other. Both stay null for ACTIVE_SCREEN and LINKED_DEVICES, and nav_submenuList
     * also stays null for HELP_OPTIONS.
     */
    private String[] menuList = null;
    private String[] nav_submenuList;
    /**
     * Stays -1 unless the constructor receives a List for ACTIVE_SCREEN; getItemCount returns it
     * whenever menuList is null.
     */
    private int activeStreamSessionsSize = -1;
    /**
     * performCloseScreen reads entries of this list by the row index stored as the close button's
     * view id.
     */
    public List<ActiveStreamSessions> activeStreamSessionList = new ArrayList<>();
    private View itemView;
    /**
     * Set in onBindViewHolder to the session of the row being bound, and read later in the same
     * bind to load that row's device icon.
     */
    private ActiveStreamSessions mActiveStreamSessions;
    private OttSDK ottSDK;
    private Context context;
    private ListType listType;
    private User user;
    private ScreenType type;
    private ActivePackagesResponse activePackagesResponse;
    /**
     * Chooses the sign-out variants of the account label and code arrays in the ACCOUNT_MENU
     * branch.
     */
    private boolean signoutClicked;
    private Preferences preferences;
    private int tabMenuListSize = 0;
    /**
     * Compared with NavigationConstants.NAV_FROM_PLAYER in performCloseScreen to pick the dialog
     * wording and what happens after the dialog.
     */
    private String navFrom = "";
    /**
     * Parallel arrays parsed from the help JSON; the row position stored as the item view's id
     * indexes both when a help row is tapped.
     */
    private String[] webUrls = null, helpMenus = null;

    /**
     * Working lists used to build and filter menus before they are turned into menuList and
     * nav_submenuList; several branches replace them with fresh lists.
     */
    public ArrayList<String> menus = new ArrayList<String>();
    public ArrayList<String> nav_menus = new ArrayList<String>();
    /**
     * The device of the row being bound, set at the start of onBindViewHolder and read by the
     * LINKED_DEVICES case.
     */
    private UserLinkedDevicesWithVersion.Device linkedDevices;
    private int userLinkedDeviceSize = -1;
    public List<UserLinkedDevicesWithVersion.Device> userLinkedDevicesList = new ArrayList<>();
    /**
     * Debounce for help rows: a tap clears this flag and posts isItemClickedRunnable, which sets
     * it back after one second. The no-argument Handler binds to the Looper of the thread that
     * creates the adapter.
     */
    private boolean isItemClicked = true;
    private Handler ClickHandler = new Handler();
    private Runnable isItemClickedRunnable = new Runnable() {
        @Override
        public void run() {
        isItemClicked = true;
        }
    };

    /**
     * The object argument is read by type. An ActivePackagesResponse fills account subtitles.
     * PROFILE_MENU casts it to User. ACTIVE_SCREEN and LINKED_DEVICES take it as the row list when
     * it is a List. Each branch of the switch leaves menuList and nav_submenuList ready for the
     * RecyclerView callbacks.
     */
    public RecyclerViewAdapter(Context context, ListType listType, Object object, String navFrom, boolean signoutClicked) {
        this.context = context;
        this.navFrom = navFrom;
        this.signoutClicked=signoutClicked;
        this.listType = listType;
        ottSDK = APIUtils.getOTTSdkInstance(context);
        // The logged user comes from the util preference manager here; the ACCOUNT_MENU branch
        // reads it again from the SDK's preference manager, and PROFILE_MENU replaces it with the
        // passed object.
        user =  APIUtils.getUtilPreferenceManager(context).getLoggedUser();
        preferences = Preferences.instance(context);
        if (object instanceof ActivePackagesResponse) {
            this.activePackagesResponse = (ActivePackagesResponse) object;
        }
        // configs feeds the hmenu, swag, bitrate and help checks below; the SETTINGS_MENU and
        // HELP_OPTIONS branches call methods on it.
        Configs configs = ottSDK.getApplicationManager().getAppConfigurations();
        if(menus!=null)
            menus.clear();

        if(nav_menus!=null)
            nav_menus.clear();


        switch (this.listType) {
            // Labels and codes come from two resource arrays that must have the same length and
            // order, because onBindViewHolder reads nav_submenuList at the same position as
            // menuList.
            case MAIN_MENU:
                tabMenuListSize = 0;
                menus.addAll(Arrays.asList(this.context.getResources().getStringArray(R.array.menu_items)));
                nav_menus.addAll(Arrays.asList(this.context.getResources().getStringArray(R.array.nav_menu_items)));

                menuList = menus.toArray(new String[0]);
                nav_submenuList = nav_menus.toArray(new String[0]);
                break;
            case ACCOUNT_MENU:
                // For account rows the user is read again from the SDK preference manager, which
                // replaces the value set above.
                user = ottSDK.getPreferenceManager().getLoggedUser();
                if(signoutClicked)
                {
                    menuList = this.context.getResources().getStringArray(R.array.account_items_signout);
                    nav_submenuList = this.context.getResources().getStringArray(R.array.nav_account_items_signout);
                }
                else
                {
                    menuList = this.context.getResources().getStringArray(R.array.account_items);
                    nav_submenuList = this.context.getResources().getStringArray(R.array.nav_account_items);

                    menus = new ArrayList<>(Arrays.asList(menuList));
                    nav_menus = new ArrayList<>(Arrays.asList(nav_submenuList));

                    // Drops the Email and Mobile Number rows when the client flags hide them; a
                    // row matches only when both its label and its code match. After a removal the
                    // loop does not step back, but the mobile check on the same index sees the row
                    // that moved up. For example, with both flags false, [Name, Email, Mobile
                    // Number] becomes [Name] in the single pass where i is 1.
                    for (int i = 0; i < menus.size(); i++) {
                        if (!ClientConfiguration.isShowEmailField && menus.get(i).equalsIgnoreCase("Email") && nav_menus.get(i).equalsIgnoreCase("nav_email")) {
                            menus.remove(i);
                            nav_menus.remove(i);
                        }

                        if (!ClientConfiguration.isShowMobileField && menus.get(i).equalsIgnoreCase("Mobile Number") && nav_menus.get(i).equalsIgnoreCase("nav_mobile")) {
                            menus.remove(i);
                            nav_menus.remove(i);
                        }
                    }

                    // Rebuilds the arrays from the filtered lists so labels and codes stay
                    // aligned.
                    menuList = menus.toArray(new String[0]);
                    nav_submenuList = nav_menus.toArray(new String[0]);
                }
                break;
            case PROFILE_MENU:
                // The caller's object must be the User whose details fill the profile rows; the
                // logged user is not used here.
                user = (User) object;
                menuList = this.context.getResources().getStringArray(R.array.profile_items);
                nav_submenuList = this.context.getResources().getStringArray(R.array.nav_profile_items);
                break;
            case INFO_MENU:
                menuList = this.context.getResources().getStringArray(R.array.info_items);
                nav_submenuList = this.context.getResources().getStringArray(R.array.nav_info_items);
                break;
            case SETTINGS_MENU:
                // When the config's showPackages value is "false", ignoring case, the menu comes
                // from the server hmenu if the config has one, and from the free-user resource
                // arrays if not. Logged-in users may also get the uploads row.
                if (ottSDK != null && ottSDK.getApplicationManager() != null && ottSDK.getApplicationManager().getAppConfigurations() != null && ottSDK.getApplicationManager().getAppConfigurations().getShowPackages() != null && ottSDK.getApplicationManager().getAppConfigurations().getShowPackages().equalsIgnoreCase("false")) {
                   if(user==null){
                       if (configs!=null&&configs.getHmenu()!=null)
                           updateHMenu();
                       else {
                           menus.addAll(Arrays.asList(this.context.getResources().getStringArray(R.array.menu_items_free_user)));
                           nav_menus.addAll(Arrays.asList(this.context.getResources().getStringArray(R.array.nav_menu_items_free_user)));
                       }
                   }else {
                       if (configs!=null&&configs.getHmenu()!=null)
                           updateHMenu();
                       else {
                           menus.addAll(Arrays.asList(this.context.getResources().getStringArray(R.array.menu_items_free_user)));
                           nav_menus.addAll(Arrays.asList(this.context.getResources().getStringArray(R.array.nav_menu_items_free_user)));
                       }
                       // The uploads row is added only when the config flag, trimmed, equals
                       // "true", ignoring case. It goes at index 5 of both lists, so each list
                       // must already hold at least five entries or List.add throws
                       // IndexOutOfBoundsException.
                       if (context != null && configs != null && configs.getSwagUploadSupport() != null && configs.getSwagUploadSupport().trim().length() > 0 && configs.getSwagUploadSupport().trim().equalsIgnoreCase("true")) {
                           menus.add(5, this.context.getResources().getString(R.string.swag_my_uploads_label));
                           nav_menus.add(5, this.context.getResources().getString(R.string.swag_my_uploads_nav));
                       }
                   }
                } else {
                    // When packages are shown, guests get the main menu arrays. Logged-in users
                    // get one of two label arrays, chosen by whether they own any package, and
                    // both label arrays are paired with the same postlogin code array.
                    if(user==null) {
                        menuList = this.context.getResources().getStringArray(R.array.menu_items);
                        nav_submenuList = this.context.getResources().getStringArray(R.array.nav_menu_items);                    } else{
                        if(this.user.getPackages().size()>0){
                            menuList = this.context.getResources().getStringArray(R.array.menu_items_postlogin);
                        }else
                        {
                            menuList = this.context.getResources().getStringArray(R.array.menu_items_postlogin_new_user);
                        }
                        nav_submenuList = this.context.getResources().getStringArray(R.array.nav_menu_items_postlogin);

                        }

                    // Copies the chosen arrays into lists so the inserts and removals below can
                    // run on them.
                    menus = new ArrayList<>(Arrays.asList(menuList));
                    nav_menus = new ArrayList<>(Arrays.asList(nav_submenuList));
                }

                // When the client flag is on and the bitrate feature is "true", a video quality
                // row is inserted at index 1 of both lists. toArray with a one-slot array returns
                // an array sized to the list when the list has any entries; on an empty list it
                // returns that one-slot array holding null.
                if(ClientConfiguration.isShowVideoQualitySettings){
                    if(configs.getEnableBitrateFeature()!=null&&configs.getEnableBitrateFeature().trim().equalsIgnoreCase("true"))
                    {
                        menus.add(1, this.context.getResources().getString(R.string.video_quality));
                        menuList = menus.toArray(new String[1]);

                        nav_menus.add(1, "nav_video_quality");
                        nav_submenuList = nav_menus.toArray(new String[1]);
                    }else{
                        menuList = menus.toArray(new String[1]);

                        nav_submenuList = nav_menus.toArray(new String[1]);
                    }
                } else {
                    menuList = menus.toArray(new String[0]);
                    nav_submenuList = nav_menus.toArray(new String[0]);
                }

                // The downloads filter below needs lists that match the current arrays.
                menus = new ArrayList<>(Arrays.asList(menuList));
                nav_menus = new ArrayList<>(Arrays.asList(nav_submenuList));

                // Removes only the first row whose label is "My Downloads" and whose code is
                // "nav_offline_video". The break stops the loop right after that removal, so the
                // index shift cannot skip a row.
                for (int i = 0; i < menus.size(); i++) {
                    if (menus.get(i).equalsIgnoreCase("My Downloads") && nav_menus.get(i).equalsIgnoreCase("nav_offline_video")) {
                        menus.remove(i);
                        nav_menus.remove(i);
                        break;
                    }
                }

                menuList = menus.toArray(new String[0]);
                nav_submenuList = nav_menus.toArray(new String[0]);

                // The sign-out row is appended last with the code "nav_sign_out", and only for a
                // logged user with a user id; getItemViewType relies on that position and code to
                // return MENU_FOOTER.
                if(ClientConfiguration.SHOW_FOOTER_MENU_IN_SETTINGS_SCREEN)
                {
                    if(ottSDK!=null && ottSDK.getPreferenceManager()!=null && ottSDK.getPreferenceManager().getLoggedUser()!=null &&  ottSDK.getPreferenceManager().getLoggedUser().getUserId()!=null) {
                        menus.add(menus.size(), this.context.getResources().getString(R.string.sign_out));
                        menuList = menus.toArray(new String[0]);

                        nav_menus.add(nav_menus.size(), "nav_sign_out");
                        nav_submenuList = nav_menus.toArray(new String[0]);
                    }else {
                        menuList = menus.toArray(new String[0]);
                        nav_submenuList = nav_menus.toArray(new String[0]);
                    }
                }else {
                    menuList = menus.toArray(new String[0]);
                    nav_submenuList = nav_menus.toArray(new String[0]);
                }

                break;
            case ACTIVE_SCREEN:
                // menuList stays null here, so getItemCount uses the session count. The unchecked
                // cast does not check element types; a list of other objects fails only when a row
                // reads its session.
                if (object instanceof List) {
                    this.activeStreamSessionList = (List<ActiveStreamSessions>) object;
                    this.activeStreamSessionsSize = activeStreamSessionList.size();
                }
                break;
            case LINKED_DEVICES:
                // Same pattern as ACTIVE_SCREEN; getItemCount and onBindViewHolder read
                // userLinkedDeviceSize for this list type.
                if (object instanceof List) {
                    this.userLinkedDevicesList = (List<UserLinkedDevicesWithVersion.Device>) object;
                    this.userLinkedDeviceSize = userLinkedDevicesList.size();
                }
                break;
            case HELP_OPTIONS:
                // The help config is a JSON array of objects with "name" and "webUrl" keys;
                // optString gives an empty string for a missing key. If new JSONArray throws, both
                // arrays stay null. If an element is not an object, the arrays keep their full
                // length and the slots after the failing element stay null.
                String configString = configs.getHelpJsonString();
                if (null != configString) {
                    try {
                        JSONArray array = new JSONArray(configString);
                        int len = array.length();
                        helpMenus = new String[len];
                        webUrls = new String[len];
                        for (int i = 0; i < len; i++) {
                            JSONObject item = array.getJSONObject(i);
                            helpMenus[i] = item.optString("name");
                            webUrls[i] = item.optString("webUrl");

                        }
                        CustomLog.e("JSONArray ", "" + array);
                    } catch (JSONException e) {
                        CustomLog.e("Error", e.toString());
                    }
                }
                // Only labels are set for help rows; nav_submenuList stays null, so
                // onCreateViewHolder builds these holders without the item click listener, and
                // onBindViewHolder adds the click handling.
                menuList = helpMenus;
                break;
        }
    }

    /**
     * For LINKED_DEVICES, which is matched by comparing name strings, the count is the device list
     * size. Every other type uses the menu length when there is a menu, and the session count when
     * there is not.
     */
    @Override
    public int getItemCount() {
        if (listType.toString().equalsIgnoreCase(String.valueOf(ListType.LINKED_DEVICES))) {
            return userLinkedDeviceSize;
        } else {
            return menuList != null ? menuList.length : activeStreamSessionsSize;
        }

    }

    /**
     * Lint-only constraint that limits view-type ints to the five codes; CLASS retention keeps it
     * out of runtime reflection.
     */
    @Retention(RetentionPolicy.CLASS)
    @IntDef({MENU_MAIN, MENU_ZERO_ITEMS, MENU_TOGGLE, MENU_BUTTON, MENU_FOOTER})
    public @interface VIEW_TYPES {
    }

    /**
     * MAIN_MENU rows always use the small menu layout. Only SETTINGS_MENU can produce a footer,
     * and only at the last position when that row's code is "nav_sign_out"; both settings branches
     * test the same position and code. Example: eight settings rows ending in sign-out give
     * MENU_FOOTER at position 7 and MENU_ZERO_ITEMS at positions 0 to 6.
     */
    @Override
    public int getItemViewType(int position) {
        if (listType == ListType.MAIN_MENU) {
            return MENU_MAIN;
        } else if (listType == ListType.SETTINGS_MENU) {
            // For SETTINGS_MENU, the last position is the footer only when it holds the sign-out
            // row. Every other position uses the plain menu row.
            if( (OttSDK.getInstance()!=null && CurrentUserHolder.get()!=null) && (position == (menuList.length - 1)) && "nav_sign_out".equals(nav_submenuList[position])){
                if(position == (menuList.length - 1)){
                    return MENU_FOOTER;
                } else {
                    return MENU_BUTTON;
                }
            } else if (position == (menuList.length - 1) && "nav_sign_out".equals(nav_submenuList[position]))
                return MENU_FOOTER;
            else
                return MENU_ZERO_ITEMS;
        }
        return MENU_ZERO_ITEMS;
    }

    /**
     * Returns an empty string instead of throwing when there is no menu or the index is out of
     * range; asking for index 5 of a three-row menu gives "".
     */
    public String getMenuItem(int index) {
        if (menuList != null && index > -1 && index < menuList.length)
            return menuList[index];
        return "";
    }

    /**
     * The holder class, chosen by onCreateViewHolder from the view type, decides which branch
     * runs. Holders are reused, so a visibility or text that one case sets stays on a recycled
     * view unless a later bind sets it again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {

            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            // Menu labels win when present; session and device lists only reach the other branches
            // because their constructor branches leave menuList null.
            if (menuList != null)
                menuViewHolder.title.setText(menuList[position]);
            else if (activeStreamSessionsSize > 0) {
                // Assigned before the listType switch because the ACTIVE_SCREEN case reads it for
                // the icon; the title becomes the session's device name.
                mActiveStreamSessions = activeStreamSessionList.get(position);
                menuViewHolder.title.setText(mActiveStreamSessions.getDeviceName());
            } else if (listType.toString().equalsIgnoreCase(String.valueOf(ListType.LINKED_DEVICES))
                    && userLinkedDeviceSize > 0) {
                // Picks this row's device for the LINKED_DEVICES case; its title is set there from
                // the device type.
                linkedDevices = userLinkedDevicesList.get(position);
            }
            switch (listType) {
                case MAIN_MENU:
                    // A row code that getType cannot map gives null, which hides the subtitle
                    // instead of throwing.
                    type = UtilsBase.getType(nav_submenuList[position]);
                    if (type != null) {
                        switch (type) {
                            case VIEW_LANGUAGES:
                                // Shows stored preferred languages first. If none are stored, it
                                // shows the logged user's languages, and it hides the subtitle
                                // when neither gives any.
                                if(ottSDK!=null&&ottSDK.getPreferenceManager()!=null) {
                                    if (ottSDK.getPreferenceManager().getPreferedeLanguages() != null && !ottSDK.getPreferenceManager().getPreferedeLanguages().isEmpty()) {
                                        menuViewHolder.subTitle.setText(UiUtils.getLangName(menuViewHolder.subTitle.getContext(), ottSDK.getPreferenceManager().getPreferedeLanguages()));
                                        menuViewHolder.subTitle.setVisibility(View.VISIBLE);
                                    } else {
                                        User loggedUser = ottSDK.getPreferenceManager().getLoggedUser();
                                        if (loggedUser != null) {
                                            if (!loggedUser.getLanguages().isEmpty()) {
                                                menuViewHolder.subTitle.setText(UiUtils.getLangName(menuViewHolder.subTitle.getContext(), loggedUser.getLanguages()));
                                                menuViewHolder.subTitle.setVisibility(View.VISIBLE);
                                            } else {
                                                menuViewHolder.subTitle.setVisibility(View.GONE);
                                            }
                                        } else {
                                            menuViewHolder.subTitle.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                break;
                            default:
                                menuViewHolder.subTitle.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        menuViewHolder.subTitle.setVisibility(View.GONE);
                    }
                    break;
                case ACCOUNT_MENU:
                    // The account switch has no null check on type, unlike the other menus; each
                    // code in the account arrays must map to a ScreenType.
                    type = UtilsBase.getType(nav_submenuList[position]);
                    CustomLog.e("meulist :", "*******" + UtilsBase.getType(nav_submenuList[position]));
                    switch (type) {
                        case USER_PROFILE:
                            menuViewHolder.subTitle.setVisibility(View.GONE);
                            menuViewHolder.arrow.setVisibility(View.VISIBLE);
                            break;
                        case PROFILE_EMAIL:
                            menuViewHolder.title.setText(context.getResources().getString(R.string.email));
                            if (user != null)
                                if (user.getEmail() != null)
                                    menuViewHolder.subTitle.setText("" + user.getEmail());
                            menuViewHolder.arrow.setVisibility(View.GONE);
                            menuViewHolder.change_text.setVisibility(View.VISIBLE);
                            break;
                        case UPDATE_PASSWORD:
                            // The subtitle is masked like a password field.
                            menuViewHolder.subTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            menuViewHolder.arrow.setVisibility(View.GONE);
                            menuViewHolder.change_text.setVisibility(View.VISIBLE);
                            break;
                        case UPDATE_MOBILE:
                            menuViewHolder.title.setText(context.getResources().getString(R.string.mobileNumber));
                            if (user != null) {
                                if (user.getPhoneNumber() != null)
                                    if (user.getPhoneNumber().trim().length() > 0)
                                        menuViewHolder.subTitle.setText("" + user.getPhoneNumber());
                            }

                            menuViewHolder.arrow.setVisibility(View.GONE);
                            menuViewHolder.change_text.setVisibility(View.VISIBLE);
                            break;
                        case MY_PROFILE:
                            if (user != null) {
                                if (user.getPhoneNumber() != null)
                                    menuViewHolder.subTitle.setText("" + user.getPhoneNumber());
                            }
                            break;
                        case ACTIVE_PACKAGES:
                            // Example: a recurring package that is not unsubscribed shows "<name>
                            // - Will Auto-renew on 05 Mar, 2025". An unsubscribed package shows
                            // "Expires on" with the same date format, and any other state hides
                            // the subtitle.
                            if (activePackagesResponse != null && activePackagesResponse.getIsRecurring() != null && activePackagesResponse.getIsUnSubscribed() != null && activePackagesResponse.getIsRecurring() && !activePackagesResponse.getIsUnSubscribed()) {
                                menuViewHolder.subTitle.setText(activePackagesResponse.getName() + " - Will Auto-renew on " + DateUtils.getDate("" + activePackagesResponse.getExpiryDate(), "dd MMM, yyyy"));
                            } else {
                                if (activePackagesResponse != null && activePackagesResponse.getIsUnSubscribed() != null && activePackagesResponse.getIsUnSubscribed()) {
                                    menuViewHolder.subTitle.setText(activePackagesResponse.getName() + " - Expires on " + DateUtils.getDate("" + activePackagesResponse.getExpiryDate(), "dd MMM, yyyy"));
                                } else
                                    menuViewHolder.subTitle.setVisibility(View.GONE);
                            }
                            menuViewHolder.arrow.setVisibility(View.VISIBLE);
                            menuViewHolder.change_text.setVisibility(View.GONE);
                            break;
                        case TRANSACTIONS:
                            // The purchase date is turned into a string before DateUtils formats
                            // it as "dd MMM, yyyy".
                            if (activePackagesResponse != null)
                                menuViewHolder.subTitle.setText("Last Transaction " + DateUtils.getDate("" + activePackagesResponse.getPurchaseDate(), "dd MMM, yyyy"));
                            else
                                menuViewHolder.subTitle.setVisibility(View.GONE);

                            menuViewHolder.arrow.setVisibility(View.VISIBLE);
                            menuViewHolder.change_text.setVisibility(View.GONE);
                            break;
                        case PAYMENT_METHOD:
                            if (activePackagesResponse != null) {
                                menuViewHolder.subTitle.setText(activePackagesResponse.getGatewayName());
                            } else {
                                menuViewHolder.subTitle.setVisibility(View.GONE);
                            }
                            menuViewHolder.arrow.setVisibility(View.VISIBLE);
                            menuViewHolder.change_text.setVisibility(View.GONE);
                            break;
                        case BILLING_INFO:
                            menuViewHolder.subTitle.setText(R.string.card_available);
                            break;
                    }
                    break;
                case PROFILE_MENU:
                    type = UtilsBase.getType(nav_submenuList[position]);
                    CustomLog.e("meulist :", "*******" + UtilsBase.getType(nav_submenuList[position]));

                    type = UtilsBase.getType(nav_submenuList[position]);
                    if (type != null) {
                        switch (type) {
                            case UPDATE_MOBILE:
                                if (user != null)
                                    if (user.getPhoneNumber() != null)
                                        menuViewHolder.subTitle.setText("" + user.getPhoneNumber());
                                menuViewHolder.arrow.setVisibility(View.INVISIBLE);
                                break;
                            case PROFILE_NAME:
                                // The name is chosen in order: first and last name when both are
                                // non-blank, then first name, then last name, then the combined
                                // name, then the email.
                                menuViewHolder.subTitle.setText("" + user.getName());
                                menuViewHolder.arrow.setVisibility(View.GONE);
                                menuViewHolder.change_text.setText("Edit");
                                menuViewHolder.change_text.setVisibility(View.GONE);
                                if (user != null && user.getFirstName() != null && user.getFirstName().trim().length() > 0
                                        && user.getLastName() != null && user.getLastName().trim().length() > 0)
                                    menuViewHolder.subTitle.setText(user.getFirstName() + " " + user.getLastName());
                                else if (user != null && user.getFirstName() != null && user.getFirstName().trim().length() > 0)
                                    menuViewHolder.subTitle.setText(user.getFirstName());
                                else if (user != null && user.getLastName() != null && user.getLastName().trim().length() > 0)
                                    menuViewHolder.subTitle.setText(user.getLastName());
                                else if (user != null && user.getName() != null && user.getName().trim().length() > 0)
                                    menuViewHolder.subTitle.setText(user.getName());
                                else
                                    menuViewHolder.subTitle.setText(user.getEmail());
                                break;
                            case PROFILE_GENDER:
                                // Single-letter gender codes of either case map to words; any
                                // other value, an empty string or null shows "--".
                                if (user.getGender() != null && user.getGender().length() > 0) {
                                    switch (user.getGender()) {
                                        case "m":
                                        case "M":
                                            menuViewHolder.subTitle.setText("Male");
                                            break;
                                        case "f":
                                        case "F":
                                            menuViewHolder.subTitle.setText("Female");
                                            break;
                                        case "o":
                                        case "O":
                                            menuViewHolder.subTitle.setText("Others");
                                            break;
                                        default:
                                            menuViewHolder.subTitle.setText("--");
                                            break;
                                    }
                                } else {
                                    menuViewHolder.subTitle.setText("--");
                                }
                                menuViewHolder.arrow.setVisibility(View.GONE);
                                menuViewHolder.change_text.setVisibility(View.GONE);

                                break;
                            case PROFILE_DOB:
                                menuViewHolder.arrow.setVisibility(View.GONE);
                                menuViewHolder.change_text.setText("Edit");
                                menuViewHolder.change_text.setVisibility(View.GONE);
                                if (user.getDob() != null) {
                                    menuViewHolder.subTitle.setText(DateUtils.getDate("" + user.getDob(), "dd/MM/yyyy"));
                                } else menuViewHolder.subTitle.setText("--");
                                break;
                            case PROFILE_EMAIL:
                                menuViewHolder.arrow.setVisibility(View.INVISIBLE);
                                if (user != null)
                                    if (user.getEmail() != null)
                                        menuViewHolder.subTitle.setText("" + user.getEmail());
                                break;
                            case UPDATE_PASSWORD:
                                menuViewHolder.subTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                menuViewHolder.arrow.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                    break;
                case INFO_MENU:
                    type = UtilsBase.getType(nav_submenuList[position]);
                    if (type != null) {
                        switch (type) {
                            case VERSION:
                                // The version number is appended to the row label, and the
                                // subtitle is hidden.
                                menuViewHolder.title.setText(menuList[position] + " 3.1.4");
                                menuViewHolder.subTitle.setVisibility(View.GONE);
                                menuViewHolder.subTitle.setText("3.1.4");
                                menuViewHolder.arrow.setVisibility(View.GONE);
                                break;
                            case CONTACTUS:
                                menuViewHolder.subTitle.setVisibility(View.GONE);
                                break;
                        }
                    }
                    break;
                case SETTINGS_MENU:
                    type = UtilsBase.getType(nav_submenuList[position]);

                    if (type != null) {
                        switch (type) {

                            // Closed-caption and day/night rows show the toggle icon in place of
                            // the arrow; the icon's on or off drawable is picked after this
                            // switch.
                            case CLOSED_CAPTION:
                                menuViewHolder.ccImage.setVisibility(View.VISIBLE);
                                menuViewHolder.divider_line.setVisibility(View.VISIBLE);
                                menuViewHolder.arrow.setVisibility(View.GONE);
                                menuViewHolder.subTitle.setVisibility(View.GONE);
                                break;

                            case DAY_NIGHT_MODE:
                                menuViewHolder.ccImage.setVisibility(View.VISIBLE);
                                menuViewHolder.divider_line.setVisibility(View.VISIBLE);
                                menuViewHolder.arrow.setVisibility(View.GONE);
                                menuViewHolder.subTitle.setVisibility(View.GONE);
                                break;

                            // The sign-out row hides every extra view, so only its title shows.
                            case SIGN_OUT:
                                menuViewHolder.ccImage.setVisibility(View.GONE);
                                menuViewHolder.arrow.setVisibility(View.GONE);
                                menuViewHolder.subTitle.setVisibility(View.GONE);
                                menuViewHolder.divider_line.setVisibility(View.GONE);
                                break;
                            default:
                                menuViewHolder.ccImage.setVisibility(View.GONE);
                                menuViewHolder.arrow.setVisibility(View.VISIBLE);
                                menuViewHolder.divider_line.setVisibility(View.VISIBLE);
                                menuViewHolder.subTitle.setVisibility(View.GONE);
                                break;

                        }
                    }
                   // Closed-caption rows read the "enableCC" preference. Every other settings row
                   // reads the "dayMode" boolean, so rows whose ccImage is hidden still get a
                   // drawable set.
                   if (type == ScreenType.CLOSED_CAPTION) {
                   if (preferences.enableCC("enableCC")) {
                    menuViewHolder.ccImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cc_on));
                } else {
                    menuViewHolder.ccImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cc_off));
                }
                    } else if (preferences.getBooleanPreference("dayMode")) {
                        menuViewHolder.ccImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cc_on));
                    } else {
                        menuViewHolder.ccImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cc_off));
                    }
                    break;

                case ACTIVE_SCREEN:
                    // Only the first session row shows the header, whose text is the
                    // active-screens title from the app configuration.
                    if (position > 0) {
                        menuViewHolder.headerText.setVisibility(View.GONE);
                    } else {
                        menuViewHolder.headerText.setText(APIUtils.getUtilAppConfigurations(context).getActiveScreensTitleFromSettings());
                        menuViewHolder.headerText.setVisibility(View.VISIBLE);
                    }

                    // Loads the icon from the URL with a cross-fade and falls back to the default
                    // banner on error; with no URL, the default banner is set directly.
                    if (mActiveStreamSessions != null && !TextUtils.isEmpty(mActiveStreamSessions.getDeviceIconUrl())) {
                        GlideRequestManagerProvider.with(menuViewHolder.device_image)
                                .load(mActiveStreamSessions.getDeviceIconUrl())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .error(R.drawable.default_banner)
                                .into(menuViewHolder.device_image);
                    } else {
                        menuViewHolder.device_image.setImageResource(R.drawable.default_banner);
                    }
                    menuViewHolder.device_image.setVisibility(View.VISIBLE);
                    menuViewHolder.close_screen.setVisibility(View.VISIBLE);
                    // The button's view id carries the row index into the click handler, which
                    // passes it to performCloseScreen; the index is the one from this bind.
                    menuViewHolder.close_screen.setId(position);
                    menuViewHolder.close_screen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            performCloseScreen(view,view.getId());
                        }
                    });
                    menuViewHolder.ccImage.setVisibility(View.GONE);
                    menuViewHolder.arrow.setVisibility(View.GONE);
                    menuViewHolder.subTitle.setVisibility(View.GONE);
                    break;
                // The remove button and current-device label start hidden, and the loop below
                // decides which one to show for this device.
                case LINKED_DEVICES:
                    menuViewHolder.headerText.setVisibility(View.GONE);
                    menuViewHolder.close_screen.setVisibility(View.GONE);
                    menuViewHolder.current_device.setVisibility(View.GONE);
                    if (userLinkedDeviceSize > 0) {
                        for (int i = 0; i < userLinkedDeviceSize; i++) {
                            // Each field of linkedDevices is shown only when it is non-empty, and
                            // the logo loads through Glide only when there is a URL.
                            if (!TextUtils.isEmpty(linkedDevices.getDeviceType())) {
                                menuViewHolder.title.setVisibility(View.VISIBLE);
                                menuViewHolder.title.setText(linkedDevices.getDeviceType());
                            }
                            if (!TextUtils.isEmpty(linkedDevices.getDeviceSubType())) {
                                menuViewHolder.subTitle.setVisibility(View.VISIBLE);
                                menuViewHolder.subTitle.setText(linkedDevices.getDeviceSubType());
                            }
                            if (!TextUtils.isEmpty(linkedDevices.getLastUsedDate())) {
                                menuViewHolder.lastUpdateTV.setVisibility(View.VISIBLE);
                                menuViewHolder.lastUpdateTV.setText(linkedDevices.getLastUsedDate());
                            }


                            if (!TextUtils.isEmpty(linkedDevices.getDeviceLogo())) {
                                GlideRequestManagerProvider.with(menuViewHolder.device_image)
                                        .load(linkedDevices.getDeviceLogo())
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .error(R.drawable.deafult_banner)
                                        .into(menuViewHolder.device_image);

                            }

                            // The current device shows a "Current Device" label and no remove
                            // button; any other device shows "Remove" with the row index stored as
                            // the button's id.
                            if (linkedDevices.getIsCurrentDevice()!=null && linkedDevices.getIsCurrentDevice()) {
                                menuViewHolder.close_screen.setVisibility(View.GONE);
                                menuViewHolder.current_device.setVisibility(View.VISIBLE);
                                menuViewHolder.current_device.setText("Current Device");
                            } else {
                                menuViewHolder.current_device.setVisibility(View.GONE);
                                menuViewHolder.close_screen.setVisibility(View.VISIBLE);
                                menuViewHolder.close_screen.setText("Remove");
                                menuViewHolder.close_screen.setId(position);
                            }

                        }
                    }
                    // When the context is an ActivateDeviceFragment, the tap first records a popup
                    // event through that fragment, then opens the delink confirmation for the row
                    // index stored in the button's id.
                    menuViewHolder.close_screen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(context instanceof ActivateDeviceFragment)
                                ((ActivateDeviceFragment) context).ctEventPopup(((ActivateDeviceFragment) context).source, "logout confirmation",menuViewHolder.close_screen.getText().toString(),"popup displayed");
                            delinkDevice(view,view.getId());
                        }
                    });

                    break;
                case HELP_OPTIONS:
                    // The item view's id holds the position so the click handler can index webUrls
                    // and helpMenus.
                    menuViewHolder.itemView.setId(position);
                    menuViewHolder.subTitle.setVisibility(View.GONE);
                    menuViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        if(isItemClicked) {
                            isItemClicked = false;
                            // Example: two taps 300 ms apart open one web view, because the flag
                            // is only set back 1000 ms after the first tap.
                            ClickHandler.postDelayed(isItemClickedRunnable, 1000);
                            NavigationUtils.onBoardWebViewNavigation((FragmentActivity) view.getContext(), NavigationConstants.NAV_HELP, webUrls[view.getId()], helpMenus[view.getId()]);
                        }
                        }
                    });


                    break;
            }
        } else if (holder instanceof ToggleMenuViewHolder) {

        } else if (holder instanceof SmallMenuViewHolder) {
            // Main-menu rows: a row whose code matches a stored hmenu entry that requires login is
            // hidden for guests; matching entries that do not require login are shown.
            SmallMenuViewHolder smallMenuViewHolder = (SmallMenuViewHolder) holder;
            List<Menu> hmenus = null;
            if(OttSDK.getInstance()!=null) {
                hmenus = OttSDK.getInstance().getPreferenceManager().getHmenus();
            }
            if (hmenus != null && hmenus.size() > 0) {
                for (int i = 0; i < hmenus.size(); i++) {
                    if (nav_submenuList[position].equalsIgnoreCase(hmenus.get(i).getCode())) {
                        if (hmenus.get(i).getIsLoginRequired() != null && hmenus.get(i).getIsLoginRequired().equalsIgnoreCase("true")) {
                            if (user == null)
                                smallMenuViewHolder.hMenuItems.setVisibility(View.GONE);
                            else
                                smallMenuViewHolder.hMenuItems.setVisibility(View.VISIBLE);
                        } else {
                            smallMenuViewHolder.hMenuItems.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Plans rows: a user with at least one package sees the title, plus the upgrade text
            // when the user's attributes have one. Others see a banner whose image URL comes from
            // the subscription animation config, with a placeholder drawable.
            if (nav_submenuList[position].equalsIgnoreCase("plans_offers") || nav_submenuList[position].equalsIgnoreCase("nav_pricing")) {
                if (user != null && user.getPackages().size() > 0) {
                    smallMenuViewHolder.subscriptionBanner.setVisibility(View.GONE);
                    smallMenuViewHolder.title.setVisibility(View.VISIBLE);
                    User.Attributes attributes = user.getAttributes();
                    if (attributes != null) {
                        String upgradeText = attributes.getUpgradeText();
                        if (!TextUtils.isEmpty(upgradeText)) {
                            smallMenuViewHolder.upgradePlanTV.setVisibility(View.VISIBLE);
                            smallMenuViewHolder.upgradePlanTV.setText(upgradeText);
                        }
                    } else {
                        smallMenuViewHolder.upgradePlanTV.setVisibility(View.GONE);
                    }
                } else {
                    SubscriptionAnimationConfig subscriptionAnimationConfig = null;
                    if (OttSDK.getInstance() != null) {
                        subscriptionAnimationConfig = OttSDK.getInstance().getPreferenceManager().getSubscriptionAnimationConfig();
                    }
                    if (subscriptionAnimationConfig != null) {
                        String imageUrl = subscriptionAnimationConfig.getHmenu().getImageUrl();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            Glide.with(smallMenuViewHolder.subscriptionBanner.getContext().getApplicationContext()).load(imageUrl)
                                    .placeholder(R.drawable.subcribe)
                                    .error(R.drawable.subcribe)
                                    .transform(new RoundedCorners((int) smallMenuViewHolder.subscriptionBanner.getContext().getResources().getDimension(R.dimen.margin_default_2)))
                                    .into(smallMenuViewHolder.subscriptionBanner);
                        }
                    }
                    smallMenuViewHolder.subscriptionBanner.setVisibility(View.VISIBLE);
                    smallMenuViewHolder.title.setVisibility(View.GONE);
                }
            } else {
                smallMenuViewHolder.subscriptionBanner.setVisibility(View.GONE);
                smallMenuViewHolder.title.setVisibility(View.VISIBLE);
            }

            smallMenuViewHolder.title.setText(menuList[position]);
            smallMenuViewHolder.subTitle.setVisibility(View.GONE);
            // Title visibility is finally set from the banner's visibility, which overrides the
            // earlier settings in the branches above.
            smallMenuViewHolder.title.setVisibility(smallMenuViewHolder.subscriptionBanner.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            smallMenuViewHolder.arrow.setVisibility(View.VISIBLE);
        } else if (holder instanceof ButtonMenuViewHolder) {
            // The button layout is visible only when a logged user with status 1 exists; a missing
            // SDK or user hides it.
            ButtonMenuViewHolder buttonMenuViewHolder = (ButtonMenuViewHolder) holder;
            User user;

            if (ottSDK != null) {
                user = ottSDK.getPreferenceManager().getLoggedUser();
                if (user != null){
                    if(user.getStatus()==1)
                        buttonMenuViewHolder.layout.setVisibility(View.VISIBLE);
                    else
                        buttonMenuViewHolder.layout.setVisibility(View.GONE);
                }else {
                    buttonMenuViewHolder.layout.setVisibility(View.GONE);
                }
            }else {
                buttonMenuViewHolder.layout.setVisibility(View.GONE);
            }
        } else if (holder instanceof FooterMenuViewHolder) {
            // The sign-out button shows only for a logged user; the version text always shows,
            // with the tenant server type appended.
            FooterMenuViewHolder footerMenuViewHolder = (FooterMenuViewHolder) holder;
            User user = ottSDK != null ? ottSDK.getPreferenceManager().getLoggedUser() : null;
            if (user != null)
                footerMenuViewHolder.SignOutButton.setVisibility(View.VISIBLE);
            else
                footerMenuViewHolder.SignOutButton.setVisibility(View.GONE);

                footerMenuViewHolder.version_text.setText("Version 3.1.4" + UiUtils.getTenantServerType(footerMenuViewHolder.SignOutButton.getContext()));
                footerMenuViewHolder.version_text.setVisibility(View.VISIBLE);
            // The device details line is optional in the layout; if building its text throws, the
            // line is hidden.
            if (footerMenuViewHolder.devicedetails_text != null){
                try {
                    footerMenuViewHolder.devicedetails_text.setText("Device: " + DeviceUtils.deviceManufacturer + ", " + DeviceUtils.os_version);
                    footerMenuViewHolder.devicedetails_text.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    footerMenuViewHolder.devicedetails_text.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Does nothing unless the context is an ActivateDeviceFragment. The dialog's second callback
     * removes the device only when it reports id 1; any other id leaves the list as it is.
     */
    private void delinkDevice(View view,int index){
        if(context instanceof ActivateDeviceFragment) {
            NavigationUtils.showDialog((FragmentActivity) context, DialogType.REMOVE_LINKED_DEVICE_DIALOG, new HashMap<>(), new DialogListener() {
                @Override
                public void itemClicked(boolean whichView, int position, int gridPosition) {

                }

                @Override
                public void itemClicked(boolean isPositiveButtonClick, int id,  HashMap values) {

                    if (id == 1) {
                        removeDevice(index);
                    }
                }
            });
        }
    }

    /**
     * Fills menus and nav_menus from the stored hmenus, and drops login-only entries for guests by
     * removing them from the hmenus list itself. Each add goes at index i, so menus must hold
     * exactly i entries at that point, which holds because callers clear both lists first. Example
     * with no user and [A(login), B, C(login)]: A is removed and i returns to 0, B is added, then
     * C is removed and the loop ends with menus = [B].
     */
    private void updateHMenu(){
        if(ottSDK!=null&&ottSDK.getPreferenceManager()!=null) {
            List<Menu> hmenus = ottSDK.getPreferenceManager().getHmenus();
            if (hmenus != null && hmenus.size() > 0) {
                for (int i = 0; i < hmenus.size(); i++) {
                    if(hmenus.get(i).getIsLoginRequired() != null && hmenus.get(i).getIsLoginRequired().equalsIgnoreCase("true")) {
                        if(user == null) {
                            hmenus.remove(i);
                            this.notifyItemRemoved(i);
                            this.notifyDataSetChanged();
                            // the next menu has moved to index i, so check it before adding
                            i--;
                            continue;
                        }
                    }
                    menus.add(i, hmenus.get(i).getDisplayText());
                    nav_menus.add(i, hmenus.get(i).getCode());
                }
            }
        }
    }

    /**
     * Help and active-session rows reach the MENU_ZERO_ITEMS branch with a null nav_submenuList,
     * so they get the session list and no item click listener. Linked-device rows use their own
     * layout, also without a listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MENU_MAIN:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_item_small, parent, false);
                // Main-menu holders receive the stored hmenus, which stay null when the SDK or its
                // preference manager is missing.
                List<Menu> hmenus = null;
                if(ottSDK!=null&&ottSDK.getPreferenceManager()!=null) {
                    if(ottSDK.getPreferenceManager().getHmenus() != null)
                        hmenus = ottSDK.getPreferenceManager().getHmenus();
                }
                return new SmallMenuViewHolder(itemView, onItemClickListener, nav_submenuList, viewType, hmenus);
            case MENU_ZERO_ITEMS:
                if (listType.toString().equalsIgnoreCase(String.valueOf(ListType.LINKED_DEVICES))) {

                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vilite_linked_devices_item, parent, false);
                    return new MenuViewHolder(itemView, null, userLinkedDevicesList, viewType);
                } else {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_item, parent, false);
                    if (nav_submenuList != null)
                        return new MenuViewHolder(itemView, onItemClickListener, nav_submenuList, viewType);
                    return new MenuViewHolder(itemView, null, activeStreamSessionList, viewType);
                }
            case MENU_TOGGLE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_item_toggle, parent, false);
                return new ToggleMenuViewHolder(itemView, onItemClickListener, nav_submenuList, viewType);
            case MENU_BUTTON:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_item_button, parent, false);
                return new ButtonMenuViewHolder(itemView, onItemClickListener, nav_submenuList, viewType);
            case MENU_FOOTER:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer_item, parent, false);
                return new FooterMenuViewHolder(itemView, onItemClickListener, nav_submenuList, viewType);
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_item, parent, false);
                return new MenuViewHolder(itemView, onItemClickListener, nav_submenuList, viewType);
        }
    }

    /**
     * Holders that already exist keep the listener they were given, so set it before the first
     * layout.
     */
    public void setItemClickListener(FusionViliteMainActivity.ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebuilds the settings-style menu for the current login state. Whatever showPackages holds,
     * the menu comes from updateHMenu when the config has an hmenu, and from the free-user arrays
     * when it does not. This method adds no uploads row and no sign-out row.
     */
    public void updateData() {
        if(menus!=null)
            menus.clear();

        if(nav_menus!=null)
            nav_menus.clear();
        Configs configs = ottSDK.getApplicationManager().getAppConfigurations();

        if(ottSDK!=null)
            user = ottSDK.getPreferenceManager().getLoggedUser();

        if (ottSDK != null && ottSDK.getApplicationManager() != null && ottSDK.getApplicationManager().getAppConfigurations() != null && ottSDK.getApplicationManager().getAppConfigurations().getShowPackages() != null && ottSDK.getApplicationManager().getAppConfigurations().getShowPackages().equalsIgnoreCase("false")) {
            if (configs!=null&&configs.getHmenu()!=null)
                updateHMenu();
            else {
                menus.addAll(Arrays.asList(context.getResources().getStringArray(R.array.menu_items_free_user)));
                nav_menus.addAll(Arrays.asList(context.getResources().getStringArray(R.array.nav_menu_items_free_user)));
            }
        } else {
            if (configs!=null&&configs.getHmenu()!=null)
                updateHMenu();
            else {
                menus.addAll(Arrays.asList(context.getResources().getStringArray(R.array.menu_items_free_user)));
                nav_menus.addAll(Arrays.asList(context.getResources().getStringArray(R.array.nav_menu_items_free_user)));
            }
        }

        // Same bitrate and downloads handling as the SETTINGS_MENU branch of the constructor, so
        // the video quality row lands at index 1.
        if(ClientConfiguration.isShowVideoQualitySettings){
            if(configs.getEnableBitrateFeature()!=null && configs.getEnableBitrateFeature().trim().equalsIgnoreCase("true")){
                menus.add(1, context.getResources().getString(R.string.video_quality));
                menuList = menus.toArray(new String[1]);

                nav_menus.add(1, "nav_video_quality");
                nav_submenuList = nav_menus.toArray(new String[1]);
            }else{
                menuList = menus.toArray(new String[1]);

                nav_submenuList = nav_menus.toArray(new String[1]);
            }
        } else{
            menuList = menus.toArray(new String[0]);
            nav_submenuList = nav_menus.toArray(new String[0]);
        }

        menus = new ArrayList<>(Arrays.asList(menuList));
        nav_menus = new ArrayList<>(Arrays.asList(nav_submenuList));

        for(int i=0; i< menus.size(); i++){
            if(menus.get(i).equalsIgnoreCase("My Downloads") && nav_menus.get(i).equalsIgnoreCase("nav_offline_video")){
                menus.remove(i);
                nav_menus.remove(i);
                break;
            }
        }

        menuList = menus.toArray(new String[0]);
        nav_submenuList = nav_menus.toArray(new String[0]);

        menuList = menus.toArray(new String[0]);
        nav_submenuList = nav_menus.toArray(new String[0]);

        // The refresh is posted 50 ms later through a Handler on the calling thread, so it runs
        // after this method returns and needs that thread to have a Looper.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 50);
    }

    /**
     * Ends the session at the given row through the SDK using its stream poll key. On success a
     * dialog names the device, and its wording and button label depend on whether the list was
     * opened from the player.
     */
    private void performCloseScreen(View view,int position){
        OttSDK.getInstance().getUserManager().removedStreamActiveSession(activeStreamSessionList.get(position).getStreamPollKey(), new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String response) {
                HashMap<String, String> values = new HashMap<>();
                if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                    values.put(Constants.DIALOG_MSG, String.format(context.getResources().getString(R.string.remove_active_screen_confirmation_message_player), activeStreamSessionList.get(position).getDeviceName()));
                    values.put(Constants.DIALOG_BUTTON_LABEL1, context.getResources().getString(R.string.okay));
                } else {
                    values.put(Constants.DIALOG_MSG, String.format(context.getResources().getString(R.string.remove_active_screen_confirmation_message_setting), activeStreamSessionList.get(position).getDeviceName()));
                    values.put(Constants.DIALOG_BUTTON_LABEL1, context.getResources().getString(R.string.continue_text));
                }
                NavigationUtils.showDialog((FragmentActivity) context, DialogType.SETTINGS_ACTIVE_SCREEN_DIALOG, values, new DialogListener() {
                    @Override
                    public void itemClicked(boolean whichView, int position1, int gridPosition) {

                    }

                    @Override
                    public void itemClicked(boolean isPositiveButtonClick, int id, HashMap values) {
                        // From the player the dialog's button closes the LoadScreenActivity;
                        // otherwise the item click listener gets the ACTIVE_SCREENS value so the
                        // caller can reload the screen.
                        if (navFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
                            ((LoadScreenActivity) context).onBackPressed();
                        } else {
                            onItemClickListener.onClick(view, position, ScreenType.ACTIVE_SCREENS.getValue(),2,null);
                        }
                    }

                });
            }

            @Override
            public void onEmptySuccess() {
                // Empty successes go to the shared default handler, and no dialog is shown.
                UserCallbackDefaults.handleEmptySuccess(this);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // A null context skips both the toast and the error log; otherwise the formatted
                // error code and message are logged through NavigationUtils with the session-end
                // endpoint.
                if (context == null) return;
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                NavigationUtils.logKibanaError("RecyclerViewAdapter", "API", "service/api/v1/stream/session/end", "NA", "NA", "NA",ErrorFormatter.formatErrorCode(error,new StringBuilder("")) ,error.getMessage());

            }
        });
    }

    /**
     * Delinks the device at the given row using its box id and device id. On success this adapter
     * does not remove the row itself; it asks the ActivateDeviceFragment to reload the list for
     * its stored mobile number.
     */
    private void removeDevice(int position){
        OttSDK.getInstance().getUserManager().delinkUserDevice(userLinkedDevicesList.get(position).getBoxId(), userLinkedDevicesList.get(position).getDeviceId(),  new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if(context instanceof ActivateDeviceFragment) {
                    String phoneNumberText = ((ActivateDeviceFragment) context).mobileNumber;
                    ((ActivateDeviceFragment) context).showLinkedDevices(phoneNumberText);
                }
            }

            @Override
            public void onEmptySuccess() {
                // Same handling as in performCloseScreen: empty successes go to the shared default
                // handler.
                UserCallbackDefaults.handleEmptySuccess(this);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // A null context skips the toast and log; otherwise the error is shown and logged
                // with the delink endpoint path.
                if (context == null) return;
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                NavigationUtils.logKibanaError("RecyclerViewAdapter", "API", "/service/api/auth/delink/device", "NA", "NA", "NA",ErrorFormatter.formatErrorCode(error,new StringBuilder("")) ,error.getMessage());
            }
        });
    }
}
