/*
 * Shows a programme guide made of a channel list, date tabs and the programmes for one channel on
 * one day. onActivityCreated fetches the channels. Their success installs the channel adapter and
 * builds the tabs, and selecting a tab fetches programmes for the selected channel and that tab's
 * time range. Clicking a channel refetches programmes for the current tab, and clicking a
 * programme hands it to the navigation helper. A one-minute timer redraws the programme list once
 * the live programme ends, and reloads channels after the selected day ends. Fetch callbacks,
 * adapters and the timer share selectedTabIndex, selectedChannelIndex, mChannelIds, programsList
 * and currentProgramData.
 */
package com.evberen.ott.epg;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.RowSpacingItemDecoration;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGTab;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class RecyclerEPGFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    private TabLayout mTabLayout;
    private RecyclerView mProgramsRecyclerView, mChannelsRecyclerView;
    /**
     * Set as strings to the bounds of the tab titled as today's tab in updateTabs, and left empty
     * if no such tab exists.
     */
    private String epgStartTime="",epgEndTime="";
    /**
     * mDateTabsList holds the tabs from the channel response, and tab positions index into it.
     * updateTabs also stores the same list in epgTabs.
     */
    private List<EPGTab> mDateTabsList = null,epgTabs=null;
    private Bundle mBundle;
    /**
     * Channel id string sent to getEPGPrograms. A channel click sets it, or onTabSelected sets it
     * from selectedChannelIndex. It is package-private so EPGProgramCallback can read it.
     */
    String mChannelIds;
    /**
     * Index of the tab whose title equals the today string resource. It stays 0 when no title
     * matches.
     */
    private int todayTabSelectedIndex = 0;
    private String navFromPath;
    private String targetPage;
    /**
     * Stays -1 until tabs exist. updateTabs and onTabSelected set it, and each FetchEPG callback
     * compares its own tab position with it to spot stale responses.
     */
    private int selectedTabIndex = -1;
    /**
     * Row of the channel list drawn highlighted. onTabSelected resets it to 0 when it falls
     * outside the current channel list.
     */
    private int selectedChannelIndex = 0;
    /**
     * Set on each programme click. It is only logged while programme rows bind.
     */
    private int selectedProgramIndex = 0;
    private String totalEpgStartTime,totalEpgEndTime;
    private String title;
    /**
     * Set by FetchChannels. ResetInitialRequestTask clears it 100 ms after a successful
     * EPGProgramCallback response.
     */
    boolean initialRequest = false;
    /**
     * True for two seconds after each tab selection, then reset by a posted runnable.
     */
    private boolean tabSelected = false;
    /**
     * Backing list for EPGProgramsAdapter and for programme row clicks. FetchEPG replaces its
     * contents in place rather than swapping the list.
     */
    public List<EPGProgramsData.Program> programsList = new ArrayList<>();
    /**
     * Daemon timer driving TimeBarIndicator. initTimeIndicatorTimer cancels the previous one
     * first, so at most one runs at a time.
     */
    private Timer timer;
    /**
     * Position the programme list scrolls to after a response. It is reset to 0 and then set to
     * the live programme's index.
     */
    private int liveProgramIndex = 0;

    public LinearLayout epgLayout;
    /**
     * Index of the first live programme, found by updateChannelsData.
     */
    public int scrollPosition = 0;

    /**
     * True while a channel or programme request is outstanding. Each callback path that handles
     * the response sets it false again.
     */
    private boolean loadMoreInprogress = false;

    /**
     * Live programme last seen while binding rows, and cleared on every programme response.
     * TimeBarIndicator compares the current time with its end time to decide when to redraw.
     */
    EPGProgramsData.Program currentProgramData;
    /**
     * Last channel response. onTabSelected resolves the selected channel's id from it.
     */
    private EPGUserChannels mEPGUserChannels;

    /**
     * Shared by both adapters, which tell a programme click from a channel click by the type of
     * the data object.
     */
    public FusionViliteMainActivity.ItemClickListener itemClickListener = new FusionViliteMainActivity.ItemClickListener() {
        @Override
        public void onClick(View view, int position, Object data, int expPosition, List<Menu> mSelectedCategoryMediaList) {
            if (data != null) {
                if (data instanceof EPGProgramsData.Program) {
                    EPGProgramsData.Program program = (EPGProgramsData.Program) data;
                    selectedProgramIndex = position;
                    NavigationUtils.performItemClickNavigation(RecyclerEPGFragment.this, getActivity(), program, "EPG", "");
                } else if (data instanceof EPGUserChannels.ChannelData) {
                    EPGUserChannels.ChannelData channel = (EPGUserChannels.ChannelData) data;
                    // The numeric id becomes a string by concatenation, matching what
                    // getEPGPrograms takes.
                    mChannelIds = channel.getId() + "";
                    selectedChannelIndex = position;
                    // Redraws every channel row so the highlight moves to the new
                    // selectedChannelIndex.
                    mChannelsRecyclerView.getAdapter().notifyDataSetChanged();
                    // Refetches with the current tab's bounds. The tab position passed in lets the
                    // callbacks drop the response if another tab is selected before it arrives.
                    FetchEPG(mDateTabsList.get(selectedTabIndex).getStartTime() + "", mDateTabsList.get(selectedTabIndex).getEndTime() + "", selectedTabIndex);
                }
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Title falls back to an empty string when absent. targetPage and navFromPath stay null
        // when their keys are missing.
        mBundle = getArguments();
        if (mBundle != null){
            title = mBundle.containsKey(NavigationConstants.TITLE) ? mBundle.getString(NavigationConstants.TITLE) : "";
            if (mBundle.containsKey(NavigationConstants.MENU_ITEM_CODE)){
                targetPage = mBundle.getString(NavigationConstants.MENU_ITEM_CODE);
            }
            if (mBundle.containsKey(NavigationConstants.NAV_FROM_PATH)){
                navFromPath = mBundle.getString(NavigationConstants.NAV_FROM_PATH);
            }
        }
        // Starts the load chain: channels, then tabs, then the programmes for the selected tab.
        FetchChannels();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_epg, container, false);
        // Keeps this fragment instance across configuration changes, so its fields survive while
        // the view is recreated.
        setRetainInstance(true);
        initBasicViews(view);

        epgLayout = view.findViewById(R.id.epgLayout);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mTabLayout.setHorizontalScrollBarEnabled(true);
        mTabLayout.addOnTabSelectedListener(this);

        mProgramsRecyclerView = view.findViewById(R.id.programsRecyclerView);
        mChannelsRecyclerView = view.findViewById(R.id.channelsRecyclerView);

        mChannelsRecyclerView.setHasFixedSize(true);
        mProgramsRecyclerView.setHasFixedSize(true);
        mProgramsRecyclerView.setVisibility(View.VISIBLE);

        // Requests the server time for DateHelper, which every isCurrent check reads through
        // getCurrentTimeInMillis.
        getLocalCurrentTime();

        // Adds top and bottom padding to the programme list only when the host activity reports
        // visible banner ads.
        if(getActivity() instanceof FusionViliteMainActivity && ((FusionViliteMainActivity)getActivity()).isBannerAdsVisible()){
            mProgramsRecyclerView.setPadding(0,(int)getActivity().getResources().getDimension(R.dimen.dimen10dp),0,(int)getActivity().getResources().getDimension(R.dimen.banner_ad_bottom_padding_for_viewpager));
        }

        return view;
    }

    private  void FetchChannels() {

        // Turns on the spinner and the touch lock together. They stay on until a callback, or the
        // programme fetch it leads to, turns them off.
        updateProgress(true);
        initialRequest = true;
        showErrorView(false);
        loadMoreInprogress = true;
        OttSDK ottSDK = OttSDK.getInstance();
        ottSDK.getMediaManager().getEPGChannels(0,null,null,new MediaCatalogManager.MediaCatalogCallback<EPGUserChannels>() {
            @Override
            public void onFailure(Error error) {
                loadMoreInprogress = false;
                updateProgress(false);
                NavigationUtils.logKibanaError("RecylerEPGFragment", "API", "/service/api/v1/tvguide/channels","NA","NA"
                        ,"NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                // The failure is logged first. The error layout is shown only while an attached,
                // non-finishing activity exists.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showErrorView(true);
                showBaseErrorLayout(true, error.getMessage(), "", null);
            }

            @Override
            public void onSuccess(EPGUserChannels epgChannelData) {
                CustomLog.e("epg fragment","fetch epgdata success");
                loadMoreInprogress = false;
                // When detached it only clears progress and returns, leaving views untouched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    updateProgress(false);
                    return;
                }
                if (epgChannelData != null) {
                    mEPGUserChannels = epgChannelData;
                    // Each channel response installs a new adapter holding the response's channel
                    // list, and the click listener is attached right after.
                    mChannelsRecyclerView.setAdapter(new EPGChannelsAdapter(epgChannelData.getData()));
                    ((EPGChannelsAdapter) mChannelsRecyclerView.getAdapter()).setItemClickListener(itemClickListener);
                    int verticalSpacingInPixels = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
                    // Channel reloads from the timer come back through here, so the check keeps
                    // spacing decorations from stacking.
                    if (mChannelsRecyclerView.getItemDecorationCount() == 0) {
                        mChannelsRecyclerView.addItemDecoration(new RowSpacingItemDecoration(verticalSpacingInPixels, true));
                    }
                    // The tabs drive the programme fetch. updateTabs selects today's tab, and that
                    // selection runs onTabSelected, which calls FetchEPG.
                    mDateTabsList = epgChannelData.getTabs();
                    if (mDateTabsList != null && mDateTabsList.size() > 0) {
                        updateTabs(mDateTabsList);
                        epgChannelData.getData();
                        CustomLog.e("epg fragment","fetch epgdata success4");

                    } else {
                        // No tabs means no programme fetch will follow, so progress has to end
                        // here.
                        updateProgress(false);
                    }
                }
                // A null response starts no fetch, so progress is cleared here. Otherwise the
                // programme fetch started by the tab selection clears it.
                if (epgChannelData == null) {
                    updateProgress(false);
                }
            }
        });
    }

    /**
     * Fetches programmes for mChannelIds between fromDate and toDate. position is the tab index
     * the request was made for, and the callbacks compare it with selectedTabIndex.
     */
    private void FetchEPG(String fromDate, String toDate, int position) {

        updateProgress(true);
        loadMoreInprogress = true;
        OttSDK ottSDK = OttSDK.getInstance();
        ottSDK.getMediaManager().getEPGPrograms(mChannelIds,fromDate,toDate,null,new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {
            @Override
            public void onFailure(Error error) {
                // A response for a tab that is no longer selected is dropped.
                if (position != selectedTabIndex) {
                    return;
                }
                // Hides the list behind the error layout and logs the failure. Progress ends only
                // for the current tab.
                mProgramsRecyclerView.setVisibility(View.GONE);
                loadMoreInprogress = false;
                updateProgress(false);
                showErrorView(true);
                NavigationUtils.logKibanaError("RecylerEPGFragment", "API", "/service/api/v1/static/tvguide","NA","NA"
                        ,"NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
                showBaseErrorLayout(true, error.getMessage(), "", null);
            }

            @Override
            public void onSuccess(EPGProgramsData epgProgramsData) {
                loadMoreInprogress = false;
                currentProgramData = null;
                // When detached, only the touch lock is released, not the spinner.
                if (getActivity() == null || getActivity().isFinishing()) {
                    restrictTouch(false);
                    return;
                }
                // A response for a tab that is no longer selected is dropped.
                if (position != selectedTabIndex) {
                    return;
                }
                if (epgProgramsData != null) {
                    // Only the first ProgramData entry is used, since the request names a single
                    // channel in mChannelIds.
                    if (epgProgramsData.getData() != null && epgProgramsData.getData().size() > 0){

                        liveProgramIndex = 0;
                        // Number of programmes for that channel. Zero leads to the "No EPG Found"
                        // branch below.
                        int programsSize = epgProgramsData.getData().get(0).getPrograms().size();
                        if(programsSize > 0){
                            mProgramsRecyclerView.setVisibility(View.VISIBLE);
                            showErrorView(false);
                            // Reuses the existing adapter when there is one with data. Otherwise
                            // it refills the list and installs a new adapter.
                            if (!programsList.isEmpty() && mProgramsRecyclerView.getAdapter() != null){
                                programsList.clear();
                                programsList.addAll(epgProgramsData.getData().get(0).getPrograms());
                                mProgramsRecyclerView.getAdapter().notifyDataSetChanged();
                            }else{
                                programsList.clear();
                                programsList.addAll(epgProgramsData.getData().get(0).getPrograms());
                                mProgramsRecyclerView.setAdapter(new EPGProgramsAdapter());
                            }
                            // Each live programme restarts the minute timer and sets
                            // liveProgramIndex, so with overlapping times the last match wins.
                            // Example: with seven programmes and the current time inside index 3,
                            // liveProgramIndex becomes 3. If none is live, it stays 0 and the
                            // timer is not restarted here.
                            for(int i=0; i < programsSize; i++){
                                if(isCurrent(programsList.get(i))){
                                    initTimeIndicatorTimer();
                                    liveProgramIndex = i;
                                }
                            }
                            // liveProgramIndex is read when the runnable runs 500 ms later, so a
                            // newer response arriving in between changes the target.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mProgramsRecyclerView.smoothScrollToPosition(liveProgramIndex);
                                }
                            }, 500);
                            // ProgramsViewHolder copies the adapter's listener when it is created,
                            // so the listener must be set before the list lays out its rows.
                            if (mProgramsRecyclerView != null && mProgramsRecyclerView.getAdapter() != null){
                                ((EPGProgramsAdapter)mProgramsRecyclerView.getAdapter()).setItemClickListener(itemClickListener);
                            }
                        }else{
                            // The channel has an entry but no programmes for this day.
                            mProgramsRecyclerView.setVisibility(View.GONE);
                            showErrorView(true);
                            showBaseErrorLayout(true, "No EPG Found", "", null);
                        }
                    }
                }
                // Reached for every current-tab response while attached, including null or empty
                // data, so the spinner and lock always end.
                updateProgress(false);
            }
        });
    }

    /**
     * Inclusive on both ends and with no timezone offset added, unlike the Program overload.
     * Example: start 1000, end 2000 and now 2000 gives true, while now 2001 gives false.
     */
    public boolean isCurrent(long startMillis, long endMillis) {
        long mCurrentMediaTime = getCurrentTimeInMillis();
        return mCurrentMediaTime >= startMillis && mCurrentMediaTime <= endMillis;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the minute task when the view goes away, so its UI runnable stops being posted.
        cancelTimeBarTimer();
    }

    private void cancelTimeBarTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Replaces any running timer with a new daemon one. Its first run is immediate and later runs
     * come every 60000 ms. It is package-private because EPGProgramCallback calls it.
     */
    final void initTimeIndicatorTimer() {
        cancelTimeBarTimer();
        TimerTask timerTask = new TimeBarIndicator();
        timer = new Timer(true);
        long delay = 0;
        long updatePeriod = 60000;
        timer.scheduleAtFixedRate(timerTask, delay, updatePeriod);
    }

    // Runs every minute: refreshes the live programme and reloads channels once the selected day has ended.
    public class TimeBarIndicator extends java.util.TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread, so it only checks for an activity and posts the view work
            // to the UI thread.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Called once per tick with one minute, matching the timer period.
                    DateHelper.getInstance().setElapseTime(1000*60);
                    // With no live programme recorded, getEventEndTime returns -1, so any
                    // non-negative current time triggers a redraw. Rebinding then records the new
                    // live row in currentProgramData.
                    if(getCurrentTimeInMillis()>getEventEndTime(currentProgramData)){
                        CustomLog.e("EPGProgram","EPGProgramChanged");
                        mProgramsRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                    // Once the selected tab's end time passes, channels and tabs are reloaded, and
                    // today's tab is selected again.
                    if(getCurrentTimeInMillis()>mDateTabsList.get(selectedTabIndex).getEndTime()){
                        CustomLog.e("EPGProgram","DateChanged");
                        FetchChannels();
                    }
                }
            });
        }
    }

    /**
     * Binds straight from the fragment's programsList. That is why FetchEPG can refill the list
     * and call notifyDataSetChanged instead of building a new adapter.
     */
    public class EPGProgramsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private FusionViliteMainActivity.ItemClickListener onItemClickListener;
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ProgramsViewHolder) {
                    ProgramsViewHolder programsViewHolder = (ProgramsViewHolder) holder;
                    EPGProgramsData.Program program = programsList.get(position);
                    // Holders are recycled, so the live badge and duration are hidden first and
                    // shown again only when this programme needs them.
                    programsViewHolder.livebadge.setVisibility(View.GONE);
                    programsViewHolder.duration.setVisibility(View.GONE);

                    if(program.getDisplay() != null && !TextUtils.isEmpty(program.getDisplay().getTitle())){
                        programsViewHolder.title.setText(program.getDisplay().getTitle());
                        programsViewHolder.title.setVisibility(View.VISIBLE);
                    }else{
                        programsViewHolder.title.setVisibility(View.GONE);
                    }
                    if(program.getDisplay() != null && !TextUtils.isEmpty(program.getDisplay().getSubtitle1())){
                        programsViewHolder.subtitle.setText(program.getDisplay().getSubtitle1());
                        programsViewHolder.subtitle.setVisibility(View.VISIBLE);
                    }else{
                        programsViewHolder.subtitle.setVisibility(View.GONE);
                    }

                    // The duration row with a clock icon appears only when subtitle3 has text
                    // other than whitespace.
                    if(program.getDisplay() != null && program.getDisplay().getSubtitle3()!=null && program.getDisplay().getSubtitle3().trim().length() > 0){
                        programsViewHolder.duration.setVisibility(View.VISIBLE);
                        programsViewHolder.duration.setText(program.getDisplay().getSubtitle3());
                        programsViewHolder.duration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock, 0, 0, 0);

                    }

                            OttLog.error("EPG", "selected program index : " + selectedProgramIndex + " position : " + position);
                    if (getActivity() != null){
                        // Binding a live row records it as currentProgramData. Only rows actually
                        // bound, in practice the ones on screen, can update it.
                        if (isCurrent(program)) {
                            currentProgramData = program;
                            programsViewHolder.programLayout.setSelected(true);
                            programsViewHolder.livebadge.setVisibility(View.VISIBLE);
                            // Live rows use the focus colours and other rows the normal colours,
                            // set on every bind because holders are reused.
                            programsViewHolder.title.setTextColor(getActivity().getResources().getColor(R.color.program_onfocus_titlecolor));
                            programsViewHolder.subtitle.setTextColor(getActivity().getResources().getColor(R.color.program_onfocus_subtitlecolor));
                        } else {
                            programsViewHolder.programLayout.setSelected(false);
                            programsViewHolder.livebadge.setVisibility(View.GONE);
                            programsViewHolder.title.setTextColor(getActivity().getResources().getColor(R.color.program_titlecolor));
                            programsViewHolder.subtitle.setTextColor(getActivity().getResources().getColor(R.color.program_subtitlecolor));
                        }

                        if (program.getDisplay() != null && program.getDisplay().getImageUrl() != null) {
                            // Images load with the application context, and default_banner is
                            // shown when loading fails.
                            Glide.with(getActivity().getApplicationContext())
                                    .load(APIUtils.getAbsoluteImagePath(getContext().getApplicationContext(),
                                            program.getDisplay().getImageUrl()))
                                    .error(R.drawable.default_banner)
                                    .into(programsViewHolder.posterImage);
                        }
                    }
                }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.epg_program_item, parent, false);
            // Each holder gets the listener the adapter holds at this moment, not one read later.
            return new ProgramsViewHolder(rootView, onItemClickListener);
        }

        @Override
        public int getItemCount() {
            return programsList == null ? 0 : programsList.size();
        }
        public void setItemClickListener(FusionViliteMainActivity.ItemClickListener listener){
            onItemClickListener = listener;
        }
    }
    /**
     * Draws the selected channel in full colour with its display image. Every other channel gets a
     * desaturated image and a dimmer background.
     */
    public class EPGChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<EPGUserChannels.ChannelData> channelsList = new ArrayList<>();
        /**
         * Shared by every bind. Each unselected row sets it to zero saturation and wraps it in a
         * new filter.
         */
        public ColorMatrix matrix;
        public ColorMatrixColorFilter filter;
        private FusionViliteMainActivity.ItemClickListener onItemClickListener;

        public EPGChannelsAdapter(List<EPGUserChannels.ChannelData> data){
            // Keeps the given list itself, and holders created later receive the same list for
            // click lookups.
            channelsList = data;
            matrix = new ColorMatrix();
            filter = new ColorMatrixColorFilter(matrix);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ChannelsViewHolder) {
                    ChannelsViewHolder channelsViewHolder = (ChannelsViewHolder) holder;
                    EPGUserChannels.ChannelData channel = channelsList.get(position);
                    if(channel.getDisplay() != null && !TextUtils.isEmpty(channel.getDisplay().getTitle())){
                        channelsViewHolder.title.setText(channel.getDisplay().getTitle());
                        channelsViewHolder.title.setVisibility(View.VISIBLE);
                    }else{
                        channelsViewHolder.title.setVisibility(View.GONE);
                    }

                    channelsViewHolder.subtitle.setVisibility(View.GONE);

                    // The selected row clears any grayscale filter left by recycling before
                    // loading its display image.
                    if (position == selectedChannelIndex) {
                        channelsViewHolder.channelLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white22));
                        channelsViewHolder.posterImage.setColorFilter(null);
                        channelsViewHolder.title.setTextColor(getActivity().getResources().getColor(R.color.white));
                        Glide.with(getActivity().getApplicationContext())
                                .load(APIUtils.getAbsoluteImagePath(getContext().getApplicationContext(),
                                        channel.getDisplay().getImageUrl()))
                                .error(R.drawable.default_banner)
                                .into(channelsViewHolder.posterImage);
                    } else {
                        channelsViewHolder.title.setTextColor(getActivity().getResources().getColor(R.color.channel_offfocus));
                        String monoImage = "";
                        // Prefers the metadata monochrome image, then the display image, each
                        // trimmed and used only when not blank.
                        if (channel.getMetadata()!=null && channel.getMetadata().getMonochromeImage()!=null && channel.getMetadata().getMonochromeImage().trim().length()>0){
                            monoImage = channel.getMetadata().getMonochromeImage().trim();
                        }else if (channel.getDisplay()!=null && channel.getDisplay().getImageUrl()!=null && channel.getDisplay().getImageUrl().trim().length()>0){
                            monoImage = channel.getDisplay().getImageUrl().trim();
                        }
                        // Zero saturation turns the poster grayscale.
                        matrix.setSaturation(0);
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                        channelsViewHolder.posterImage.setColorFilter(filter);
                        channelsViewHolder.channelLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white8));
                        Glide.with(getActivity().getApplicationContext())
                                .load(APIUtils.getAbsoluteImagePath(getContext().getApplicationContext(),
                                        monoImage))
                                .error(R.drawable.default_banner)
                                .into(channelsViewHolder.posterImage);
                    }
                }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.epg_channel_item, parent, false);
            // Holders get the channel list and the current listener at creation.
            return new ChannelsViewHolder(rootView, channelsList, onItemClickListener);
        }

        @Override
        public int getItemCount() {
            return channelsList.size();
        }
        public void setItemClickListener(FusionViliteMainActivity.ItemClickListener listener){
            onItemClickListener = listener;
        }
    }

    public class ProgramsViewHolder extends RecyclerView.ViewHolder {
        public TextView title, subtitle, duration;
        public ImageView posterImage;
        public RelativeLayout programLayout;
        public TextView livebadge;

        public ProgramsViewHolder(@NonNull View itemView, FusionViliteMainActivity.ItemClickListener onItemClickListener) {
            super(itemView);
            title = itemView.findViewById(R.id.titleTextView);
            subtitle = itemView.findViewById(R.id.subTitleTextView);
            duration = itemView.findViewById(R.id.durationTextView);
            livebadge = itemView.findViewById(R.id.live_badge);
            posterImage = itemView.findViewById(R.id.sheet_poster_image);
            programLayout = itemView.findViewById(R.id.program_layout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up in programsList at click time through
                    // getAdapterPosition, so the listener receives the programme now at that
                    // position.
                    onItemClickListener.onClick(itemView, getAdapterPosition(), getOuterFragment().programsList.get(
                            getAdapterPosition()), -1, null);
                }
            });
        }

        final RecyclerEPGFragment getOuterFragment() {
            return RecyclerEPGFragment.this;
        }
    }

    public class ChannelsViewHolder extends RecyclerView.ViewHolder {
        public TextView title,subtitle;
        public ImageView posterImage;
        public RelativeLayout channelLayout;
        public ChannelsViewHolder(@NonNull View itemView, List<EPGUserChannels.ChannelData> channelsData, FusionViliteMainActivity.ItemClickListener onItemClickListener) {
            super(itemView);
            title = itemView.findViewById(R.id.titleTextView);
            subtitle = itemView.findViewById(R.id.subTitleTextView);
            posterImage = itemView.findViewById(R.id.sheet_poster_image);
            channelLayout = itemView.findViewById(R.id.channel_layout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is forwarded only while the position is below the list size.
                    if (channelsData != null && channelsData.size() > getAdapterPosition()) {
                        onItemClickListener.onClick(itemView, getAdapterPosition(), channelsData.get(getAdapterPosition()), -1, null);
                    }
                }
            });
        }
    }

    /**
     * Forwards the lock state to the host activity only when it is a FusionViliteMainActivity.
     * Otherwise it does nothing.
     */
    private void restrictTouch(boolean restrict){
        if (restrict){
            if (getActivity()!=null && getActivity() instanceof FusionViliteMainActivity) {
                ((FusionViliteMainActivity) getActivity()).restrictBackgroundActions(true);
            }
        }else{
            if (getActivity()!=null && getActivity() instanceof FusionViliteMainActivity) {
                ((FusionViliteMainActivity) getActivity()).restrictBackgroundActions(false);
            }
        }
    }

    /**
     * Recolours the tab's custom text view, inflated in updateTabs, when the tab and an activity
     * both exist.
     */
    private void selectText(TabLayout.Tab tab, int colorId){
        if (tab != null){
            View tabView = tab.getCustomView();
            TextView tabTextView = (TextView) tabView.findViewById(R.id.customFontTabLayout);
            if (getActivity()!=null && tabTextView != null) {
                tabTextView.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), colorId));
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        selectText(tab, R.color.white);
        // Updated before FetchEPG so that responses still pending for the previous tab fail the
        // position check.
        selectedTabIndex = tab.getPosition();
        // Keeps the current channel if its index is still valid in the latest channel list.
        // Otherwise it falls back to the first channel.
        if (mEPGUserChannels != null && mEPGUserChannels.getData().size() > 0) {

            if (selectedChannelIndex > -1 && selectedChannelIndex < mEPGUserChannels.getData().size() ) {
                mChannelIds = mEPGUserChannels.getData().get(selectedChannelIndex).getId() + "";
            } else {
                selectedChannelIndex = 0;
                mChannelIds = mEPGUserChannels.getData().get(selectedChannelIndex).getId() + "";
            }
        }
        // Start and end times go to FetchEPG as strings built by concatenation.
        FetchEPG(mDateTabsList.get(tab.getPosition()).getStartTime() + "", mDateTabsList.get(tab.getPosition()).getEndTime() + "", tab.getPosition());

        tabSelected = true;
        // tabSelected is cleared two seconds after this selection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabSelected = false;
            }
        }, 2000);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Dims the old tab's text and stops the minute timer. A programme response containing a
        // live programme starts it again.
        selectText(tab, R.color.white30);
        cancelTimeBarTimer();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Called by EPGProgramCallback after a successful fetch. It shows the guide layout and stores
     * the first live programme's index in scrollPosition, parsing raw marker values with no
     * timezone offset. With no programmes it shows the "No Results Found" layout.
     */
    public void updateChannelsData(String id, EPGProgramsData programsData){
        epgLayout.setVisibility(View.VISIBLE);
        if (programsData.getData().size() > 0 && programsData.getData().get(0).getPrograms().size() > 0){
            mProgramsRecyclerView.setVisibility(View.VISIBLE);
            for(int i=0; i<programsData.getData().get(0).getPrograms().size(); i++){
                EPGProgramsData.Program program = programsData.getData().get(0).getPrograms().get(i);
                if(isCurrent(Long.parseLong(program.getDisplay().getMarkers().getStartTime().getValue()), Long.parseLong(program.getDisplay().getMarkers().getEndTime().getValue()))){
                    scrollPosition = i;
                    break;
                }
            }
        } else{
            mProgramsRecyclerView.setVisibility(View.GONE);
            showErrorView(true);
            showBaseErrorLayout(true, "No Results Found", "", null);
        }
    }

    /**
     * Maps each channel id to its programme list, so a repeated id keeps the last list. It then
     * ends progress and the touch lock.
     */
    final void prepareEPGData(List<EPGProgramsData.ProgramData> epgProgramDataList) {
        int channelsSize = epgProgramDataList.size();

        HashMap<Integer, List<EPGProgramsData.Program>> epgMap = new HashMap<>();

        for (int i = 0; i < channelsSize; i++) {
            epgMap.put(epgProgramDataList.get(i).getChannelId(),epgProgramDataList.get(i).getPrograms());
        }
        int mapsize = epgMap.size();

        updateProgress(false);

    }

    /**
     * Ties the spinner to the touch lock, so every true call needs a later false to release the
     * screen.
     */
    final void updateProgress(boolean isActive) {
        showProgress(isActive);
        restrictTouch(isActive);
    }

    /**
     * Inclusive range check on the offset-adjusted times. When markers are missing, both bounds
     * are -1, so any positive current time gives false.
     */
    public boolean isCurrent(EPGProgramsData.Program program) {
        long currentTime = getCurrentTimeInMillis();

        if (currentTime >= getEventStartTime(program) && currentTime <= getEventEndTime(program)) {

            return true;
        } else{

            return false;

        }

    }

    /**
     * Parses the end marker and adds DateHelper's timezone offset. It returns -1 when the
     * programme is null, has no markers, or has a value that is not a number. Example: "3600000"
     * with an offset of 19800000 gives 23400000.
     */
    public long getEventEndTime(EPGProgramsData.Program program) {
        long endTime = -1;
        if(program != null  && program.getDisplay().getMarkers()!=null) {
            EPGProgramsData.ProgramMarkers markers = program.getDisplay().getMarkers();
            if (markers != null) {
                try {
                    endTime = Long.parseLong(markers.getEndTime().getValue());
                    endTime = endTime + DateHelper.getInstance().getTimezoneOffsetValue();
                } catch (NumberFormatException e) {
                    endTime = -1;
                }
            }
        }
        return endTime;
    }
    /**
     * Mirrors getEventEndTime for the start marker, with the same offset and the same -1 cases.
     */
    public long getEventStartTime(EPGProgramsData.Program program) {
        long startTime = -1;
        if(program != null && program.getDisplay().getMarkers()!=null) {
            EPGProgramsData.ProgramMarkers markers = program.getDisplay().getMarkers();
            if (markers != null) {
                try {
                    startTime = Long.parseLong(markers.getStartTime().getValue());
                    startTime = startTime + DateHelper.getInstance().getTimezoneOffsetValue();
                } catch (NumberFormatException e) {
                    startTime = -1;
                }
            }
        }
        return startTime;
    }

    /**
     * Every live-programme check reads this DateHelper time, which getLocalCurrentTime seeds from
     * the server.
     */
    private long getCurrentTimeInMillis() {
        return DateHelper.getInstance().getCurrentLocalTime();
    }

    /**
     * Rebuilds every tab from scratch. It records the first tab's start and the last tab's end as
     * the whole guide range, and remembers which tab is titled as today.
     */
    private void updateTabs(List<EPGTab> data){
        epgTabs=data;
        todayTabSelectedIndex = 0;
        boolean isTabEnabled=false;
        if (mTabLayout!=null){
            mTabLayout.removeAllTabs();
        }
        for (int i=0 ;i< data.size();i++){
            if (i==0){
                totalEpgStartTime = data.get(i).getStartTime()+"";
            }
            if (i==data.size()-1){
                totalEpgEndTime = data.get(i).getEndTime()+"";
            }
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.nunito_textview, null);
            TextView title = view.findViewById(R.id.customFontTabLayout);
            // Tabs whose title lacks "Today" and that have a non-blank subtitle get a space-padded
            // label. Example: title "Mon" and subtitle "12" give " Mon, 12 ". Such a tab also
            // marks isTabEnabled.
            if (!data.get(i).getTitle().contains("Today") &&
                    data.get(i).getSubtitle()!=null && (data.get(i).getSubtitle()==null || data.get(i).getSubtitle().trim().length() > 0)){

                title.setText(" " +data.get(i).getTitle()+", "+data.get(i).getSubtitle()+ " ");
                isTabEnabled=true;
            }else {

                title.setText(data.get(i).getTitle());
            }
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(view));

            // Today is matched case-insensitively against the string resource, separately from the
            // literal "Today" check used for the label.
            if (data.get(i).getTitle().equalsIgnoreCase(getString(R.string.today))) {
                todayTabSelectedIndex = i;
                epgStartTime = data.get(i).getStartTime()+"";
                epgEndTime = data.get(i).getEndTime()+"";

            }
        }

        if (mTabLayout!=null && mTabLayout.getTabCount() > 0){
            // selectedTabIndex is set at once so stale responses are detected, while the selection
            // itself is posted 50 ms later.
            selectedTabIndex = todayTabSelectedIndex;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.getTabAt(todayTabSelectedIndex).select();
                }
            }, 50);

            // With fewer than four tabs and none carrying subtitle labels, the layout switches to
            // fixed mode so the tabs share the width.
            if (mTabLayout.getTabCount() < 4){

                if(!isTabEnabled){

                    mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
            }
        }
    }

    /**
     * Stores the server's date-time string in DateHelper once it arrives while attached. A failure
     * is only logged, leaving DateHelper's time unchanged.
     */
    private void getLocalCurrentTime(){
        OttSDK ottSDK = OttSDK.getInstance();
        ottSDK.getMediaManager().getDateTime(new MediaCatalogManager.MediaCatalogCallback<String>() {
            @Override
            public void onFailure(Error error) {
                NavigationUtils.logKibanaError("RecylerEPGFragment", "API", "/service/api/ping","NA","NA"
                        ,"NA", ErrorFormatter.format(error, new StringBuilder("")), error.getMessage());
            }

            @Override
            public void onSuccess(String dateTime) {
                if(getActivity()==null || getActivity().isFinishing()){
                    return;
                } else {
                    DateHelper.getInstance().setCurrentLocalTime(dateTime);
                }
            }
        });
    }

}
