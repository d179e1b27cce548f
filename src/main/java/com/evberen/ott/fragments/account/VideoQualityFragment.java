/*
 * Lets the user pick a playback quality from the SDK's quality list and stores the chosen code in
 * Preferences. The list is shown as vertical radio rows. onAttach reads the stored code, and
 * onCreateView drops qualities above the configured maximum bit rate and turns the stored code
 * into selectedPosition. The adapter renders rows from that list and position. A row click or a
 * radio change moves selectedPosition, logs the change through CleverTap and rebinds rows; binding
 * the selected row is what writes its code back to Preferences. While resumed, the fragment shows
 * its own app bar and recolours the activity toolbar.
 */
package com.evberen.ott.fragments.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.VideoQualitySetting;

import java.util.Iterator;
import java.util.List;

public class VideoQualityFragment extends BaseFragment {


    private RecyclerView recyclerView;
    private VideoQualityRecyclerViewAdapter mVideoQualityRecyclerViewAdapter;
    private FragmentHost fragmentHost;
    private List<VideoQualitySetting> videoQualityList;
    private TextView toolbarTitle;
    private ImageView toolbarLogo;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    /**
     * Index into videoQualityList of the checked row, shared by the adapter, its click handler and
     * the radio listeners. It stays -1 until onCreateView, which always sets it to a matched index
     * or 0.
     */
    private int selectedPosition = -1;
    /**
     * Read in onAttach so onCreateView can match it, then overwritten with the selected row's code
     * each time that row is bound.
     */
    private String videoQuality = "";
    private Preferences preferences;
    /**
     * True for 100 ms after a row click; during that time the radio listeners neither log nor move
     * the selection, so the click handler alone handles the change.
     */
    private boolean itemClicked = false;


    /**
     * Sets the title and makes the logo act as back navigation, but only while the fragment has an
     * activity.
     */
    public void handleToolbar(String labelTitle) {
        toolbarTitle.setText(labelTitle);
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement FragmentHost, otherwise this cast throws
        // ClassCastException.
        fragmentHost = (FragmentHost) context;
        preferences = Preferences.instance(context);
        videoQuality = preferences.getVideoQuality();

    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflate.inflate(R.layout.fragment_video_quality, container, false);
        initBasicViews(rootView);
        recyclerView = rootView.findViewById(R.id.video_quality_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        toolbar = rootView.findViewById(R.id.toolBarLayout);
        appBarLayout = rootView.findViewById(R.id.appBarLayout);

        // The activity's own toolbar is updated with false and empty arguments, and this
        // fragment's app bar is made visible below.
        if (getActivity() instanceof FusionViliteMainActivity) {
            ((FusionViliteMainActivity) getActivity()).updateToolBar(false, "", false, null);

        }
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        toolbarLogo = rootView.findViewById(R.id.toolbar_logo);
        appBarLayout.setVisibility(View.VISIBLE);
        handleToolbar(getActivity().getResources().getString(R.string.video_quality));

        mVideoQualityRecyclerViewAdapter = new VideoQualityRecyclerViewAdapter();
        // Filtering below removes entries from this same list object returned by the preference
        // manager.
        videoQualityList = OttSDK.getInstance().getPreferenceManager().getVideoQualitySettings();

        Configs userAppConfigurations = APIUtils.getUtilAppConfigurations(getContext());
        if (videoQualityList != null && userAppConfigurations != null && userAppConfigurations.getMaxBitRate() != null && userAppConfigurations.getMaxBitRate().trim().length() > 0) {

            OttSDK.getInstance().getPreferenceManager().getVideoQualitySettings();
            // A non-numeric configured value makes parseInt throw NumberFormatException, and 0 or
            // less skips filtering. Example: with "3000", an entry with max bit rate 5000 is
            // removed, while 3000 and entries with no max bit rate stay.
            int maxquality = Integer.parseInt(userAppConfigurations.getMaxBitRate());

            // Drop the qualities above the configured maximum bit rate
            if (maxquality > 0) {
                Iterator<VideoQualitySetting> iterator = videoQualityList.listIterator();
                while (iterator.hasNext()) {
                    VideoQualitySetting videoQualitySetting = iterator.next();
                    if (videoQualitySetting.getMaxBitRate() != null && videoQualitySetting.getMaxBitRate() > (maxquality)) {
                        iterator.remove();
                    }
                }
            }
        }

        if (videoQualityList != null && videoQualityList.size() > 0) {
            int size = videoQualityList.size();

            // Codes are matched case-insensitively. The loop breaks on the first match, and each
            // miss before it sets 0, so the result is the matched index or 0. Example: codes
            // [auto, hd, sd] with stored "SD" give 2, and stored "4k" gives 0. An empty list or a
            // blank stored code also gives 0.
            if (size > 0 && videoQuality.trim().length() > 0 && videoQualityList != null && videoQualityList.size() > 0) {
                for (int i = 0; i < size; i++) {

                    if (videoQuality.equalsIgnoreCase(videoQualityList.get(i).getCode())) {
                        selectedPosition = i;
                        break;
                    } else {
                        selectedPosition = 0;
                    }
                }
            } else {
                selectedPosition = 0;
            }
        } else {
            selectedPosition = 0;
        }

        // The adapter is attached only after selectedPosition is decided, so the first bind knows
        // which row to check.
        recyclerView.setAdapter(mVideoQualityRecyclerViewAdapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Restores the toolbar_bg colour that onResume replaced; both casts require the host to be
        // FusionViliteMainActivity.
        super.onDestroyView();
        ((FusionViliteMainActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));

    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentHost.setTitle(getResources().getString(R.string.video_quality));
        ((FusionViliteMainActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.button_offFocus_color));
    }

    public class VideoQualityRecyclerViewAdapter extends RecyclerView.Adapter<VideoQualityRecyclerViewAdapter.VideoQualityViewHolder> {


        public class VideoQualityViewHolder extends RecyclerView.ViewHolder {

            private TextView title, subTitle;
            private RadioButton radio_btn;

            public VideoQualityViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                subTitle = itemView.findViewById(R.id.subTitle);
                radio_btn = itemView.findViewById(R.id.radio_btn);


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raised first so the radio listeners stay inactive while this click moves
                        // the selection.
                        itemClicked = true;
                        int clickedPosition = getAdapterPosition();
                        // Logs only a real change: a NO_POSITION holder or a tap on the already
                        // selected row skips it. The old code is read before selectedPosition is
                        // replaced.
                        if (clickedPosition != RecyclerView.NO_POSITION && clickedPosition != selectedPosition) {
                            CleverTap.moviesEventVideoPlaybackQualityChanged(videoQualityList.get(clickedPosition).getCode(), videoQualityList.get(selectedPosition).getCode(), "list page");
                        }
                        selectedPosition = getAdapterPosition();
                        // A full rebind unchecks the old row and checks the new one, and binding
                        // the new row saves its code to Preferences.
                        VideoQualityRecyclerViewAdapter.this.notifyDataSetChanged();
                        // The Handler uses the looper of the thread handling the click, and the
                        // flag is cleared 100 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                itemClicked = false;
                            }
                        }, 100);
                    }
                });
            }
        }


        private VideoQualityRecyclerViewAdapter() {
        }

        @NonNull
        @Override
        public VideoQualityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_quality_item, parent, false);
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);
            return new VideoQualityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoQualityViewHolder holder, final int position) {

            // Rows are filled from the fragment's list at the given position. The subtitle is
            // hidden when it is null or blank.
            holder.title.setText(videoQualityList.get(position).getDisplayTitle());
            String getDisplaySubTitle = videoQualityList.get(position).getDisplaySubTitle();
            if (getDisplaySubTitle != null && getDisplaySubTitle.trim().length() > 0) {
                holder.subTitle.setVisibility(View.VISIBLE);
                holder.subTitle.setText(getDisplaySubTitle);
            } else {
                holder.subTitle.setVisibility(View.GONE);
            }


            // Holders are recycled, so the listener from an earlier bind, tied to that bind's
            // position, must be removed before setChecked or it would run.
            holder.radio_btn.setOnCheckedChangeListener(null);
            if (selectedPosition == holder.getBindingAdapterPosition()) {
                // Selection is persisted here on every bind of the selected row, including first
                // display. So when no stored code matched, the first row's code is saved.
                videoQuality = videoQualityList.get(selectedPosition).getCode();
                preferences.setVideoQuality(videoQuality);
                // The listener from this holder's previous bind was detached above, so setChecked
                // fires nothing. It is skipped when nothing would change.
                if (!holder.radio_btn.isChecked()) {
                    holder.radio_btn.setChecked(true);
                }

            } else {
                holder.radio_btn.setChecked(false);
            }
            // One-element arrays let the anonymous listener assign these values. The "Auto" start
            // value is replaced before anything is logged.
            final String[] oldQualitySelection = {"Auto"};
            final String[] newQualitySelection = {"Auto"};
            holder.radio_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    // Logs only changes made by tapping the radio button itself. It is skipped
                    // while itemClicked is set, on unchecking, and when this row is already
                    // selected.
                    if (isChecked && !itemClicked && selectedPosition != holder.getBindingAdapterPosition()) {
                        // The old code is read at selectedPosition before it moves, the new code
                        // is the code of this row.
                        oldQualitySelection[0] = videoQualityList.get(selectedPosition).getCode();
                        newQualitySelection[0] = videoQualityList.get(holder.getBindingAdapterPosition()).getCode();
                        CleverTap.moviesEventVideoPlaybackQualityChanged(newQualitySelection[0], oldQualitySelection[0], "list page");
                    }

                    // position is fixed at bind time, while getBindingAdapterPosition is current,
                    // and the two can differ after the list changes.
                    CustomLog.e("onCheckedChanged : " + position, " " + isChecked);
                    CustomLog.e("onCheckedChanged bindadapterpos : " + holder.getBindingAdapterPosition(), " " + isChecked);


                    if (!itemClicked) {
                        if (isChecked) {
                            // Only the previous and new rows rebind. Rebinding the old row
                            // unchecks it, and rebinding the new row saves its code.
                            int prePos = selectedPosition;
                            selectedPosition = holder.getBindingAdapterPosition();
                            notifyItemChanged(prePos);
                            notifyItemChanged(selectedPosition);
                        }
                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return videoQualityList != null ? videoQualityList.size() : 0;
        }
    }

}
