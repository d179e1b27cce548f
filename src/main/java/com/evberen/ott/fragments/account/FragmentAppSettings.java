/*
 * Shows an app-settings screen as a vertical list built from the sub-menus of the "app_settings"
 * header menu held by the SDK's preference manager. onAttach loads the saved video-quality code
 * into a fragment field, and onViewCreated finds the menu and passes its sub-menus to the outer
 * adapter. Tapping the "video_quality" row builds an inner list of quality options, filtered by
 * the configured maximum bit rate, and opens or closes it; two other row codes navigate to other
 * screens. The inner adapter writes the selected option's code to preferences when that row binds
 * and reports selection changes to CleverTap. Both adapters are inner classes that share the
 * fragment's preferences, videoQuality and itemClicked fields.
 */
package com.evberen.ott.fragments.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.adapters.CurrentUserHolder;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.SubMenu;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.VideoQualitySetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentAppSettings extends BaseFragment {
    private RecyclerView appSettingsRecyclerView;
    private AppSettingsRecyclerviewAdapter mAdapter;
    /**
     * Stays null when no header menu has the "app_settings" code; the outer adapter then reports
     * zero rows.
     */
    private List<SubMenu> sMenus;
    private Preferences preferences;
    /**
     * Code of the chosen quality option. It is loaded in onAttach, compared against option codes
     * on each video-quality tap, and overwritten by the inner adapter whenever the selected row
     * binds. An empty value makes the first option the selection.
     */
    private String videoQuality = "";
    /**
     * Set by a quality-row tap and cleared 100 ms later, so the checked-change callbacks fired
     * during that window do not move the selection a second time.
     */
    private boolean itemClicked = false;

    private void launchViewActivePage() {
        // Relies on the arguments that newInstance stored, and forwards the caller's bundle
        // unchanged to the active-screen list.
        Bundle bundle = getArguments().getBundle("bundleFromListFragment");

        if (getActivity() != null)
            NavigationUtils.onBoardListNavigation(getActivity(), ListType.ACTIVE_SCREEN, bundle);
    }

    /**
     * Puts the list type and the caller's bundle into the fragment arguments, which the framework
     * restores when it recreates the fragment.
     */
    public static FragmentAppSettings newInstance(ListType type, Bundle bundle) {
        FragmentAppSettings fragmentAppSettings = new FragmentAppSettings();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putBundle("bundleFromListFragment", bundle);
        fragmentAppSettings.setArguments(args);
        return fragmentAppSettings;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View appSettingsView = inflater.inflate(R.layout.fragment_app_settings, container, false);

        return appSettingsView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Runs before onViewCreated, so videoQuality already holds the saved code when the first
        // video-quality tap works out the initial selection.
        preferences = Preferences.instance(context);
        videoQuality = preferences.getVideoQuality();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appSettingsRecyclerView = view.findViewById(R.id.app_settings_recyclerview);
        appSettingsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        if (OttSDK.getInstance().getPreferenceManager() != null) {

            List<Menu> hmenus = OttSDK.getInstance().getPreferenceManager().getHmenus();
            if (hmenus != null && hmenus.size() > 0) {
                // The loop has no break, so if several header menus use the "app_settings" code,
                // the last one's sub-menus are used.
                for (int i = 0; i < hmenus.size(); i++) {
                    if (hmenus.get(i).getCode().equalsIgnoreCase("app_settings")) {
                        sMenus = hmenus.get(i).getSubMenus();
                    }
                }
            }

        }

        // sMenus may still be null here; getItemCount guards against that.
        mAdapter = new AppSettingsRecyclerviewAdapter(sMenus);
        appSettingsRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Builds one row per sub-menu. Each row's behaviour is chosen by its code: "video_quality"
     * expands an inline option list, and two other codes navigate away.
     */
    public class AppSettingsRecyclerviewAdapter extends RecyclerView.Adapter<AppSettingsRecyclerviewAdapter.AppSettingsViewHolder> {
        private List<SubMenu> sMenus;
        /**
         * Stays -1 until the first video-quality tap sets it to an index of the filtered option
         * list.
         */
        private int selectedPosition = -1;

        /**
         * Gets one code appended on every bind, rebinds included, so it grows over the adapter's
         * lifetime.
         */
        private ArrayList<String> nav_sub_menus = new ArrayList<>();
        private String nav_submenuList[];

        private VideoQualityRecyclerViewAdapter mVideoQualityRecyclerViewAdapter;
        private List<VideoQualitySetting> videoQualityList;
        /**
         * Holds the row most recently inflated. The view holder constructor runs right after
         * inflation, so it reads that same row.
         */
        private View view;

        public AppSettingsRecyclerviewAdapter(List<SubMenu> sMenus) {
            this.sMenus = sMenus;
        }

        @Override
        public AppSettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_settings_items, parent, false);
            return new AppSettingsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final AppSettingsViewHolder holder, int position) {
            String code = sMenus.get(position).getCode();
            String title = sMenus.get(position).getDisplayText();
            String subtitle = sMenus.get(position).getDescription();

            nav_sub_menus.add(code);
            nav_submenuList = nav_sub_menus.toArray(new String[0]);


            // When rows first bind in order 0, 1, 2, the entry appended at index position is this
            // row's own code, so the block runs for each of them.
            if (nav_submenuList[position].equalsIgnoreCase(code)) {
                // The arrow starts pointing down for the expandable quality row and shows a plain
                // forward arrow for rows that navigate.
                if (code.equalsIgnoreCase("video_quality")) {
                    holder.arrow.setImageResource(R.drawable.app_settings_down_arrow);
                } else {
                    holder.arrow.setImageResource(R.drawable.more_arrow);
                }
                // Rows with an empty title or code skip this setup and keep their layout defaults
                // or the state left from a recycled row.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(code)) {

                    // The login flag is a string compared case-insensitively with "true". Such
                    // rows collapse, divider included, when there is no current user.
                    if(sMenus.get(position).getIsLoginRequired() !=null && sMenus.get(position).getIsLoginRequired().equalsIgnoreCase("true")) {
                        if(CurrentUserHolder.getCurrentUser() == null) {
                            holder.appSettingsLayout.setVisibility(View.GONE);
                            holder.divider.setVisibility(View.GONE);
                        }else {
                            if(!TextUtils.isEmpty(subtitle)) {
                                holder.submenuSubTitle.setVisibility(View.VISIBLE);
                                holder.submenuSubTitle.setText(subtitle);
                            }else {
                                // INVISIBLE keeps the subtitle's space, so rows with and without a
                                // subtitle stay the same height.
                                holder.submenuSubTitle.setVisibility(View.INVISIBLE);

                            }
                            holder.submenuTitle.setText(title);
                            holder.appSettingsLayout.setVisibility(View.VISIBLE);
                            holder.divider.setVisibility(View.VISIBLE);
                        }
                    }else {
                        holder.submenuTitle.setText(title);
                        if(!TextUtils.isEmpty(subtitle)){
                            holder.submenuSubTitle.setVisibility(View.VISIBLE);
                            holder.submenuSubTitle.setText(subtitle);
                        }else {
                            holder.submenuSubTitle.setVisibility(View.INVISIBLE);
                        }

                        holder.appSettingsLayout.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }

                // The switch compares codes case-sensitively, unlike the equalsIgnoreCase checks
                // above, so a code such as "Video_Quality" gets the down arrow but matches no case
                // here.
                holder.appSettingsLayout.setOnClickListener(v -> {
                    switch (code) {

                        case "video_quality":
                            holder.videoQualityRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                            videoQualityList = OttSDK.getInstance().getPreferenceManager().getVideoQualitySettings();
                            Configs configs = APIUtils.getUtilAppConfigurations(getContext());
                            // Filtering runs only when both the option list and a non-blank
                            // maxBitRate config are present. Integer.parseInt throws on a
                            // non-numeric value.
                            if(videoQualityList != null && configs != null && configs.getMaxBitRate() != null && configs.getMaxBitRate().trim().length() > 0) {
                                OttSDK.getInstance().getPreferenceManager().getVideoQualitySettings();
                                int maxBitRateDefault = Integer.parseInt(configs.getMaxBitRate());
                                // A limit of zero or less leaves every option in place.
                                if(maxBitRateDefault > 0) {
                                    // Removing through the iterator edits the list in place
                                    // without the ConcurrentModificationException that list.remove
                                    // inside a for-each would raise. For example, with a limit of
                                    // 3000, an option with 4500 is dropped, while options with
                                    // 2000 or no bit rate stay.
                                    Iterator<VideoQualitySetting> itr = videoQualityList.listIterator();
                                    VideoQualitySetting videoQualitySetting;
                                    while (itr.hasNext()) {
                                        videoQualitySetting = itr.next();
                                        if (videoQualitySetting.getMaxBitRate() != null && videoQualitySetting.getMaxBitRate() > maxBitRateDefault) {
                                            itr.remove();
                                        }
                                    }
                                }
                            }

                            // Example with a saved code "hd" and options [auto, sd, hd]: k=0 and
                            // k=1 set 0, and k=2 matches, sets 2 and breaks. With no match, an
                            // empty saved code or an empty list, the selection is 0.
                            int length = 0;
                            if(videoQualityList != null) {
                                length = videoQualityList.size();
                                if (length > 0 && (videoQuality.trim().length() > 0) && videoQualityList != null && videoQualityList.size() > 0) {
                                    for (int k = 0; k < length; k++) {
                                        if(videoQuality.equalsIgnoreCase(videoQualityList.get(k).getCode())) {
                                            selectedPosition = k;
                                            break;
                                        }
                                        else
                                            selectedPosition = 0;
                                    }
                                }
                                else {
                                    selectedPosition = 0;
                                }
                            }
                            else {
                                selectedPosition = 0;
                            }
                            // A new inner adapter is built on every tap, so the checked row is
                            // reset to the index worked out above.
                            mVideoQualityRecyclerViewAdapter = new VideoQualityRecyclerViewAdapter(videoQualityList, selectedPosition);
                            holder.videoQualityRecyclerView.setAdapter(mVideoQualityRecyclerViewAdapter);
                            // Each tap flips the option list between VISIBLE and GONE and swaps
                            // the arrow to match. The list is rebuilt even when the tap collapses
                            // it.
                            if (holder.videoQualityRecyclerView != null) {
                                if(holder.videoQualityRecyclerView.getVisibility() != View.VISIBLE) {
                                    holder.videoQualityRecyclerView.setVisibility(View.VISIBLE);
                                    holder.arrow.setImageResource(R.drawable.app_settings_up_arrow);
                                }
                                else {
                                    holder.videoQualityRecyclerView.setVisibility(View.GONE);
                                    holder.arrow.setImageResource(R.drawable.app_settings_down_arrow);
                                }
                            }
                            break;

                        case "view_active_screens":
                            // Navigation needs a host activity, so taps that arrive after the
                            // fragment has detached do nothing.
                            if (getActivity() != null)
                                launchViewActivePage();
                            break;

                        case "activate_device":
                            if (getActivity() != null)
                                NavigationUtils.onBoardNavigation(getActivity(), ScreenType.ACTIVATE_DEVICE, null);
                            break;

                    }


                });

            }

        }


        @Override
        public int getItemCount() {
            // A null menu list yields an empty list instead of a NullPointerException.
            return sMenus != null ? sMenus.size() : 0;
        }


        public class AppSettingsViewHolder extends RecyclerView.ViewHolder {
            private TextView submenuTitle;
            private TextView submenuSubTitle;
            private ImageView arrow;
            private View divider;
            private LinearLayout appSettingsLayout;
            private RecyclerView videoQualityRecyclerView;

            public AppSettingsViewHolder(@NonNull View itemView) {
                super(itemView);
                submenuTitle = itemView.findViewById(R.id.app_settings_submenu_title);
                submenuSubTitle = itemView.findViewById(R.id.app_settings_submenu_subtitle);
                arrow = itemView.findViewById(R.id.arrow_appsettings_menus);
                divider = itemView.findViewById(R.id.app_settings_divider);
                appSettingsLayout = itemView.findViewById(R.id.app_settings_submenuLL);
                // view is the row just inflated in onCreateViewHolder, so this finds the option
                // list inside this holder's own row.
                videoQualityRecyclerView = view.findViewById(R.id.video_quality_recyclerview);
            }
        }
    }

    /**
     * Shows the quality options as radio rows. selectedPosition is the index of the checked row,
     * and both the row click and the radio checked listener can change it.
     */
    public class VideoQualityRecyclerViewAdapter extends RecyclerView.Adapter<VideoQualityRecyclerViewAdapter.VideoQualityViewHolder> {
        public List<VideoQualitySetting> videoQualityList;
        private int selectedPosition;

        public VideoQualityRecyclerViewAdapter(List<VideoQualitySetting> videoQualityList, int selectedPosition) {
            this.videoQualityList = videoQualityList;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public VideoQualityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_quality_item, parent, false);
            // Keep the item views from taking focus on their own
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);
            return new VideoQualityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoQualityViewHolder holder, int position) {

            // Title and subtitle come straight from the option at this position.
            holder.title.setText(videoQualityList.get(position).getDisplayTitle());

            String subTitle = videoQualityList.get(position).getDisplaySubTitle();


            // A whitespace-only subtitle counts as missing. GONE removes its space here, unlike
            // the INVISIBLE used for the outer rows.
            if (subTitle != null && subTitle.trim().length() > 0 ) {
                holder.subTitle.setVisibility(View.VISIBLE);
                holder.subTitle.setText(subTitle);
            } else {
                holder.subTitle.setVisibility(View.GONE);
            }

            holder.radio_btn.setOnCheckedChangeListener(null);
            // Binding the selected row is where the choice is saved: its code goes to both
            // videoQuality and preferences. After a tap on row 1, the rebind of row 1 stores row
            // 1's code.
            if (selectedPosition == holder.getBindingAdapterPosition()) {
                videoQuality = videoQualityList.get(selectedPosition).getCode();
                preferences.setVideoQuality(videoQuality);
                if (!holder.radio_btn.isChecked())
                    holder.radio_btn.setChecked(true);
            } else {
                holder.radio_btn.setChecked(false);
            }

            // The last option hides its divider so no line appears below the list.
            if (position == videoQualityList.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else
                holder.divider.setVisibility(View.VISIBLE);

            // Single-element arrays let the anonymous listener write values, since captured locals
            // must be effectively final. The "Auto" defaults are overwritten before the event is
            // sent.
            String[] oldQualitySelection = new String[1];
            String[] newQualitySelection = new String[1];
            oldQualitySelection[0] = "Auto";
            newQualitySelection[0] = "Auto";
            holder.radio_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CustomLog.e("onCheckedChanged : " + position, " " + isChecked);
                    CustomLog.e("onCheckedChanged bindadapterpos : " + holder.getBindingAdapterPosition(), " " + isChecked);
                    // While itemClicked is true, a checked change does not move the selection.
                    // The listener is detached while a rebind calls setChecked, so only user
                    // changes reach this callback.
                    if (!FragmentAppSettings.this.itemClicked && isChecked) {
                        // Example: with row 0 selected and row 2 checked, the event gets row 2's
                        // code as new and row 0's as old, and both rows rebind. The event is
                        // skipped when the index is unchanged or either index is negative, which
                        // getBindingAdapterPosition returns for an unbound holder.
                        int previousItem = selectedPosition;
                        selectedPosition = holder.getBindingAdapterPosition();
                        if (previousItem != selectedPosition && previousItem >= 0 && selectedPosition >= 0) {
                            oldQualitySelection[0] = videoQualityList.get(previousItem).getCode();
                            newQualitySelection[0] = videoQualityList.get(selectedPosition).getCode();
                            CleverTap.moviesEventVideoPlaybackQualityChanged(newQualitySelection[0], oldQualitySelection[0], "menu");
                        }
                        notifyItemChanged(previousItem);
                        notifyItemChanged(selectedPosition);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return videoQualityList != null ? videoQualityList.size() : 0;
        }

        public class VideoQualityViewHolder extends RecyclerView.ViewHolder {
            private TextView title, subTitle;
            private CheckBox radioImg;
            private RadioButton radio_btn;
            private View divider;

            public VideoQualityViewHolder(@NonNull View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.title);
                subTitle = itemView.findViewById(R.id.subTitle);
                radioImg = itemView.findViewById(R.id.radio_image);
                radio_btn = itemView.findViewById(R.id.radio_btn);
                divider = itemView.findViewById(R.id.divider);

                // A tap anywhere on the row selects it, even when the radio button itself is not
                // touched.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raised first, so the checked callbacks that may fire during the full
                        // rebind below are ignored.
                        itemClicked = true;
                        int previousItem = selectedPosition;
                        selectedPosition = getAdapterPosition();
                        if (previousItem != selectedPosition && previousItem >= 0 && selectedPosition >= 0)
                            CleverTap.moviesEventVideoPlaybackQualityChanged(videoQualityList.get(selectedPosition).getCode(), videoQualityList.get(previousItem).getCode(), "menu");
                        // Rebinding every row unchecks the old row, checks the new one and saves
                        // its code through onBindViewHolder.
                        notifyDataSetChanged();
                        // Handler() uses the current thread's looper, which is the main thread
                        // inside a click listener. Until the Runnable runs 100 ms later, radio
                        // checked changes leave the selection as set here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FragmentAppSettings.this.itemClicked = false;
                            }
                        }, 100);


                    }
                });

            }
        }

    }
}
