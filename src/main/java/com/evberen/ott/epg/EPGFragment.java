/*
 * Shows a TV guide: a row of day tabs above an EPGView grid of channels and their programs, loaded
 * through the OttSDK media manager. onCreateView wires the tabs, the filter button and the view's
 * callbacks, and onActivityCreated calls FetchNewEPG, which asks for the channel list and day tabs
 * (filtered by the stored filter values), then loads today's programs for the first page of
 * channels through requestEPGProgramsData and prepareEPGData. Other days (FetchEPG, triggered by
 * tab selection or grid scrolling) and further channel pages (loadMore) are merged into the same
 * EPGDataImpl by updateEPGData. Much of the state is shared with the host
 * FusionViliteMainActivity: the saved channel list, the cached program response, the per-day load
 * tracker and the cache-refresh flag. The flags initialRequest, tabSelected and isPageLoading
 * decide whether tab changes and scrolls start new requests.
 */
package com.evberen.ott.epg;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.Maps;
import com.evberen.ott.ErrorFormatter;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.epg.misc.EPGDataImpl;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.fragments.FiltersFragment;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.ToolTipListener;
import com.evberen.ott.models.BottomDataModel;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGTab;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that owns the guide screen; it listens to the day tabs, to the scroll view, to the
 * filters dialog and to tooltips, and drives the EPGView through the EPGClickListener set in
 * onCreateView.
 */
public class EPGFragment extends BaseFragment  implements TabLayout.OnTabSelectedListener, ObservableScrollViewCallbacks, FiltersSelectionListener, ToolTipListener {
    TabLayout tabLayout;
    EPGView epg;
    private ObservableScrollView scrollView;
    private FloatingActionButton epgFiltersFab;
    /**
     * Static, so the filter definitions are shared by every instance and fetched only while the
     * list is empty; the values the user picks are kept in preferences under each filter's code.
     */
    private static List<Filter> filtersList = new ArrayList<>();
    /**
     * Index of the tab whose title equals the today string; tab position minus this index gives
     * the day offset the EPGView uses, e.g. tab 3 with today at 1 is offset 2.
     */
    private int todayTabSelectedIndex = 0;
    /**
     * -1 means no tab chosen yet; prepareEPGData and updateEPGData index tabs with it, so
     * updateTabs must have set it before program data arrives.
     */
    int selectedTabIndex = -1;
    public int selectedOption = -1;
    public String selectedRecordValue = "";
    private Timer timer;
    private List<EPGTab> tabs = null;
    /**
     * Keys are tab indices as strings, values true once that day's programs have been asked for or
     * received; a copy is handed to the activity by updateDataTracker and read back in the cached
     * path of FetchNewEPG.
     */
    private HashMap<String, Boolean> tabDataTracker = new HashMap<>();
    /**
     * True for a short time after a tab is chosen in code or by reset, so that updateScroll calls
     * caused by that scroll only move the tab indicator and start no requests.
     */
    private boolean tabSelected = false;
    /**
     * True from FetchNewEPG until the first program request settles; while it is true
     * onTabSelected returns before loading anything.
     */
    private boolean initialRequest = false;
    private boolean isBackgroundRequestCompleted = true;
    /**
     * Per-tab scroll records written by updateEPGScrollData and loadMore; resetValues sets it to
     * null, so each writer recreates it when needed.
     */
    public HashMap<String, EPGScroll> epgScrollHashMap = new HashMap<>();
    private List<EPGTab> epgTabs;
    boolean loadMoreInprogress = false;
    private String epgStartTime = "";
    private String epgEndTime = "";
    private int pagePosition = 1;
    private View view;
    private FragmentActivity mActivity;
    private FragmentHost mFragmentHost;
    private boolean isVisible = false;
    private BottomDataModel mBottomDataModel = null;
    private String templateCode = null;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarLogo;
    private boolean isLiveProgram = false;
    private int mPortraitWidthInPixels = 0;
    private EPGDataImpl epgDataImplObject;
    /**
     * Channel id to that user's program entries, handed whole to epg.setUserEPGData after every
     * user-data response.
     */
    private HashMap<Integer, List<UserPrograms.UserEpgProgram>> mUserPreferencesMap = new HashMap<>();
    private OttSDK mOttSdk;
    private Preferences mPreferenceUtils;

    /**
     * firstIndex and lastIndex bound the current page of the saved channel list; each page holds
     * pageLength channels, so with 10 the pages are 0..9, 10..19 and so on.
     */
    private int firstIndex = 0;
    private int lastIndex;
    private boolean isPageLoading;
    private int pageLength = 10;
    /**
     * Comma-separated ids of the current page of channels; FetchEPG and requestUserEPGData both
     * read it, so it has to be rebuilt before they are called.
     */
    private String mChannelIds;
    private RelativeLayout progressLayout;
    private RelativeLayout mSideArrowsLayout;
    RelativeLayout noEpgLayout;
    /**
     * Start of the first tab and end of the last tab, as strings; set in updateTabs and parsed
     * back to long by fetchEPGChannel.
     */
    private String totalEpgStartTime, totalEpgEndTime;
    private Bundle mBundle;
    private String navFromPath;
    TextView nodata;
    private String title, targetPage;

    /**
     * Reads the title and navigation arguments, sets the toolbar, then starts the first load; it
     * relies on view, epg and the other views having been set in onCreateView, which the fragment
     * lifecycle runs before this method.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBundle = getArguments();
        if (mBundle != null) {
            title =  mBundle.containsKey(NavigationConstants.TITLE) ? mBundle.getString(NavigationConstants.TITLE) : "";
            if (mBundle.containsKey(NavigationConstants.MENU_ITEM_CODE))
                targetPage = mBundle.getString(NavigationConstants.MENU_ITEM_CODE);
            if (mBundle.containsKey(NavigationConstants.NAV_FROM_PATH))
                navFromPath = mBundle.getString(NavigationConstants.NAV_FROM_PATH);
        }
        if (epg != null) epg.setActivityContext(getActivity());
        if (getActivity()!=null && getActivity() instanceof FusionViliteMainActivity)
            mPortraitWidthInPixels = ((FusionViliteMainActivity) getActivity()).mPortraitWidthInPixels;

        // Falls back to the screen width when the host activity gave no positive width.
        if (mPortraitWidthInPixels < 1) mPortraitWidthInPixels = getResources().getDisplayMetrics().widthPixels;
        if (epg != null) epg.setWidthInPixels(mPortraitWidthInPixels);
        if (getActivity()!=null && getActivity() instanceof FusionViliteMainActivity){
            ((FusionViliteMainActivity) getActivity()).enableToolBarLogo(false);
            ((FusionViliteMainActivity)getActivity()).updateToolBar(false, "", false);
        }
        toolbar = (Toolbar) view.findViewById(R.id.toolBarLayout);
        toolbarTitle = (TextView)view.findViewById(R.id.toolbar_title);
        toolbarLogo = (ImageView) view.findViewById(R.id.toolbar_logo);

        handleToolbar(title);


        // Full load: channels, tabs, today's programs and the user's data.
        FetchNewEPG();
    }
  /**
   * Loads programs for the channels in mChannelIds between startTime and endTime and merges them
   * into the existing grid; position is the tab index recorded as loaded on success. Touch is
   * blocked by updateProgress until the response arrives.
   */
  private void FetchEPG(String startTime,String endTime,int position){
      updateProgress(true);
      loadMoreInprogress = true;
      if (epg != null)epg.setVisibility(View.VISIBLE);
      OttSDK.getInstance().getMediaManager().getEPGPrograms(mChannelIds, startTime, endTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {
          @Override
          public void onSuccess(EPGProgramsData epgProgramsData) {

              loadMoreInprogress = false;
              updateProgress(false);
              if (epg != null)epg.setVisibility(View.VISIBLE);

              // The activity is gone: touch is released and the response is dropped.
              if (getActivity() == null || getActivity().isFinishing()){
                  restrictTouch(false);
                  return;
              }

              // Re-arms loadMore so that the next page of channels can be requested.
              isPageLoading = true;
              // The response is dropped while the fragment is not visible; the day is not marked
              // loaded, so a later scroll or tab choice asks for it again.
              if (!getUserVisibleHint()) {
                  updateProgress(false);
                  return;
              }

              if (null != epgProgramsData) {
                 if (epgProgramsData != null && epgProgramsData.getData() != null && epgProgramsData.getData().size() > 0) {
                      // A day is only marked loaded when the response has data; an empty response
                      // leaves it unmarked so it can be requested again.
                      updateDataTracker(""+position, true);

                      updateEPGData(epgProgramsData.getData());
                     updateEPGScrollData(position,true);
                  }
              }

          }

          @Override
          public void onFailure(com.evberen.ottsdk.model.Error error) {
              // On failure the day stays unmarked in the tracker, so the next scroll to it retries
              // the request.
              if (epg != null)epg.setVisibility(View.VISIBLE);

              loadMoreInprogress = false;
              updateProgress(false);
              NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/v1/static/tvguide", "NA", "NA", "NA", ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
          }
      });
  }
    /**
     * When the CLEAR_EPG_FILTER_PREFERENCES flag is set, empties the stored value of every known
     * filter code, so FetchNewEPG builds no filter string from them, and then clears the flag so
     * this happens once.
     */
    private void checkAndClearFilters(){
        Preferences preferences = Preferences.instance(getActivity());
        if (preferences == null)
            return;
        boolean shouldClearFilters = preferences.getBooleanPreference("CLEAR_EPG_FILTER_PREFERENCES");
        if (shouldClearFilters && filtersList != null) {
            for (int i = 0; i < filtersList.size(); i++) {
                String filterName = filtersList.get(i).getCode();
                preferences.setStringPreference(filterName, "");
            }
            preferences.setBooleanPreference("CLEAR_EPG_FILTER_PREFERENCES", false);
        }
    }


    /**
     * Reloads one channel over the whole tab range, from totalEpgStartTime to totalEpgEndTime, and
     * replaces that channel's row at channelPosition; a null channelId falls back to the current
     * page's ids. Used after a recording change from the event dialog.
     */
    private void fetchEPGChannel(final int channelPosition, String channelId, Long start, Long end, final EPGProgramsData.Program epgEvent) {
        updateProgress(true);

        if (OttSDK.getInstance() != null && OttSDK.getInstance().getMediaManager() != null){
            OttSDK.getInstance().getMediaManager().getEPGPrograms(channelId != null ? channelId : mChannelIds, totalEpgStartTime, totalEpgEndTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {
                @Override
                public void onSuccess(EPGProgramsData epgProgramsData) {
                    updateProgress(false);
                    if (epgProgramsData != null && epgProgramsData.getData().size() > 0) {


                        if (epgDataImplObject != null && epgDataImplObject.getChannelCount() > 0){
                            // Only the first channel in the response is used; padding with the
                            // full tab range fills gaps before its first and after its last
                            // program with not-available entries.
                            epgDataImplObject.setEPGPrograms(channelPosition, setPrograms(epgProgramsData.getData().get(0).getPrograms(), Long.parseLong(totalEpgStartTime), Long.parseLong(totalEpgEndTime)));
                            epg.redraw();
                        }

                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    updateProgress(false);

                    NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/v1/static/tvguide", "NA", "", "NA", ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());


                }
            });
        }

    }

    /**
     * Looks up the bottom-dialog model for templateCode in the shared UiUtils map, ignoring case;
     * a null templateCode matches nothing. If the map is empty it only asks NavigationUtils to
     * fetch templates, so mBottomDataModel stays null and onEventClicked repeats the lookup later.
     */
    private void fetchTemplate(OttSDK mOttSdk) {

        try {
            HashMap<String, BottomDataModel> mCommonTemplateHashMap = UiUtils.mCommonTemplateHashMap;
            if (mCommonTemplateHashMap.size() > 0) {
                for (Map.Entry<String, BottomDataModel> entry : mCommonTemplateHashMap.entrySet()) {
                    if (entry.getKey().equalsIgnoreCase(templateCode)) {
                        mBottomDataModel = entry.getValue();
                        break;
                    }
                }
            } else {
                NavigationUtils.fetchTemplate(mOttSdk);
            }
        }catch (Exception e){
            CustomLog.e("TAG","crash#templateCode :: "+e.getMessage());
        }

    }

    /**
     * Scroll record for one tab: its index, whether more pages may be loaded, and a page value.
     */
    public class EPGScroll{
        public int index=0;
        public boolean loadMore=false;
        public int pageValue = 0;
    }

    /**
     * Runs on the Timer's own thread once a minute; the work is posted to the UI thread because it
     * touches DateHelper and redraws the view. If the activity is gone the tick does nothing.
     */
    public class TimeBarIndicator extends TimerTask {
        @Override
        public void run() {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DateHelper.getInstance().setElapseTime(60 * 1000);
                        refreshTimeBar();
                    }
                });
        }
    }

    /**
     * Cancels any running timer first so only one ticks at a time; the Timer is a daemon and its
     * first run is immediate, then every 60000 ms.
     */
    private void  initTimeIndicatorTimer() {
        cancelTimeBarTimer();
        TimeBarIndicator timeBarIndicator = new TimeBarIndicator();
        timer = new Timer(true);
        timer.scheduleAtFixedRate(timeBarIndicator, 0, 60 * 1000);
    }

    private void cancelTimeBarTimer(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Builds the first data set from a program response: each channel's list is padded by
     * setPrograms to the selected tab's range and the result becomes a new EPGDataImpl. A
     * LinkedHashMap keeps the channels in response order, which later index-based code depends on.
     */
    private void prepareEPGData(List<EPGProgramsData.ProgramData> epgProgramsDataList) {

        nodata.setVisibility(View.GONE);
        noEpgLayout.setVisibility(View.GONE);
        HashMap<Integer, List<EPGProgramsData.Program>> epgData = Maps.newLinkedHashMap();

        int epgDataSize = epgProgramsDataList.size();
        Preferences preferences = Preferences.instance(getActivity());

        for (int i = 0; i < epgDataSize; i++) {
            // For a channel with no programs, the selected tab's range is stored per channel id;
            // setPrograms returns an empty list for it, and updateEPGData later uses the stored
            // range to pad the gap once programs arrive.
            if (epgProgramsDataList.get(i).getPrograms().size() == 0) {
                preferences.setProgramNotAvailable("epgDayStartTime" + epgProgramsDataList.get(i).getChannelId(), tabs.get(selectedTabIndex).getStartTime());
                preferences.setProgramNotAvailable("epgDayEndTime" + epgProgramsDataList.get(i).getChannelId(), tabs.get(selectedTabIndex).getEndTime());

            }
            epgData.put(epgProgramsDataList.get(i).getChannelId(), setPrograms(epgProgramsDataList.get(i).getPrograms(), tabs.get(selectedTabIndex).getStartTime(), tabs.get(selectedTabIndex).getEndTime()));
        }

        // Takes the template code of the first non-null program per channel until a non-null code
        // is found; onEventClicked needs it to pick the bottom dialog.
        if (epgDataSize > 0 && templateCode == null) {
            for (int i = 0; i < epgDataSize; i++) {
                if (epgProgramsDataList.get(i) != null && epgProgramsDataList.get(i).getPrograms() != null && templateCode == null) {

                    for (int j = 0, programSize = epgProgramsDataList.get(i).getPrograms().size(); j < programSize; j++) {

                        if (epgProgramsDataList.get(i).getPrograms().get(j) != null) {
                            templateCode = epgProgramsDataList.get(i).getPrograms().get(j).getTemplate();
                            break;
                        }
                    }
                }
            }
        }

       // Set EPG data to view and redraw
            if (epgData != null && epgData.size() > 0 && epg != null) {
                // Replaces the previous data object, so merges in updateEPGData start again from
                // this set.
                epgDataImplObject = new EPGDataImpl(epgData);
                epg.setEPGData(epgDataImplObject);
                epg.recalculateAndRedraw(false);
            } else {
                // No channel rows: the no-data views are shown instead of the grid.
                nodata.setVisibility(View.VISIBLE);
                noEpgLayout.setVisibility(View.VISIBLE);
            }
            updateProgress(false);

    }

    /**
     * Merges a later page or day into the data already built by prepareEPGData. It returns at once
     * if that data does not exist yet. The merge is posted to this thread and changes the program
     * lists held by epgDataImplObject. The redraw is posted 100 ms later on this thread.
     */
    final void updateEPGData(final List<EPGProgramsData.ProgramData> epgData) {
        if (epgDataImplObject == null || (epgDataImplObject != null && epgDataImplObject.getEpgData() == null))
            return;

        if (epgData != null) {
            nodata.setVisibility(View.GONE);
            noEpgLayout.setVisibility(View.GONE);
            final Preferences preferences = Preferences.instance(getActivity());

            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    int epgDataSize = epgData.size();
                    for (int i = 0; i < epgDataSize; i++) {
                        if (epgDataImplObject == null || epgDataImplObject.getEpgData() == null)
                            continue;

                        int epgDataItemsSize = epgDataImplObject.getEpgData().size();


                        for (int j = 0; j < epgDataItemsSize; j++) {
                            if (epgDataImplObject == null || epgDataImplObject.getEpgData() == null || epgDataImplObject.getEpgData().keySet() == null)
                                continue;

                            // The map is read by position, so j walks the channels in insertion
                            // order and compares each key with the incoming channel id.
                            Object channelID = epgDataImplObject.getEpgData().keySet().toArray()[j];
                            if (channelID instanceof Integer && channelID.equals(epgData.get(i).getChannelId())) {
                                // Widens the stored not-available range of the channel to cover
                                // this tab: a stored start of 5000 and a tab start of 4000 leave
                                // 4000, and the end only ever moves later.
                                if (preferences.getProgramNotAvailable("epgDayStartTime" + channelID) > tabs.get(selectedTabIndex).getStartTime())
                                    preferences.setProgramNotAvailable("epgDayStartTime" + channelID, tabs.get(selectedTabIndex).getStartTime());

                                if (preferences.getProgramNotAvailable("epgDayEndTime" + channelID) < tabs.get(selectedTabIndex).getEndTime())
                                    preferences.setProgramNotAvailable("epgDayEndTime" + channelID, tabs.get(selectedTabIndex).getEndTime());

                                if (epgDataImplObject != null && epgDataImplObject.getEpgData() != null) {
                                    List<EPGProgramsData.Program> programList = epgDataImplObject.getEpgData().get(channelID);
                                    // New programs are padded with the tab's range when the row
                                    // already has entries, or with the widened stored range when
                                    // it is empty, so the row starts with one not-available block
                                    // spanning the earlier empty days.
                                    if (epgData.get(i).getPrograms().size() > 0) {
                                        if (programList.size() > 0) {
                                            programList.addAll(setPrograms(epgData.get(i).getPrograms(), tabs.get(selectedTabIndex).getStartTime(), tabs.get(selectedTabIndex).getEndTime()));
                                        } else {
                                            programList.addAll(setPrograms(epgData.get(i).getPrograms(), preferences.getProgramNotAvailable("epgDayStartTime" + channelID), preferences.getProgramNotAvailable("epgDayEndTime" + channelID)));
                                        }
                                    }else{
                                        // No programs for this day: one not-available entry
                                        // spanning the whole tab is appended, reusing the id of
                                        // the row's last program.
                                        if (programList.size() > 0){
                                            programList.addAll(setProgramNotAvailable(programList.get(programList.size() - 1), tabs.get(selectedTabIndex).getStartTime(), tabs.get(selectedTabIndex).getEndTime()));
                                        }
                                    }

                                    if (epgDataImplObject != null && epgDataImplObject.getEpgData() != null)
                                        epgDataImplObject.getEpgData().put((Integer) channelID, programList);
                                }
                            }
                        }
                    }

                    if (epgDataImplObject == null || (epgDataImplObject != null && epgDataImplObject.getEpgData() == null))
                        return;

                    boolean redrawEPG = false;
                    for (int i = 0; i < epgData.size(); i++) {
                        boolean isChannelAvailable = false;
                        for (int j = 0; j < epgDataImplObject.getEpgData().size(); j++) {
                            Object channelID = epgDataImplObject.getEpgData().keySet().toArray()[j];
                            if (channelID instanceof Integer && channelID.equals(epgData.get(i).getChannelId())) {
                                isChannelAvailable = true;
                                break;
                            }
                        }
                        // Channels of a new page that are not in the map yet are added with their
                        // raw, unpadded program lists.
                        if (!isChannelAvailable) {
                            epgDataImplObject.getEpgData().put(epgData.get(i).getChannelId(), epgData.get(i).getPrograms());
                            redrawEPG = true;
                        }

                    }
                    // A fresh LinkedHashMap copy of the grown map is handed to updateData when
                    // channels were added.
                    if (redrawEPG) {
                        Map<Integer, List<EPGProgramsData.Program>> epgData = Maps.newLinkedHashMap();
                        epgData.putAll(epgDataImplObject.getEpgData());
                        epgDataImplObject.updateData(epgData);
                    }
                    if (epg != null) epg.setEPGData(epgDataImplObject);
                }
            });


            // The merge runnable was queued first on the same looper with no delay, so it runs
            // before this redraw.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (epg != null)epg.redraw();
                }
            }, 100);
        }
    }

    /**
     * Writes a fresh record for every tab index with the current pagePosition and loadMore flag,
     * replacing older ones; position does not choose the entry. With loadMore false the view's
     * scroll offset is reset first.
     */
    final void updateEPGScrollData(int position,boolean loadMore){
        if (!loadMore)epg.resetScrollOffsetValue(0);
        if (epgTabs!=null) {
            if (epgScrollHashMap == null)epgScrollHashMap=new HashMap<>();
            for (int i = 0; i < epgTabs.size(); i++) {
                EPGScroll epgScroll = new EPGScroll();
                epgScroll.index = i;
                epgScroll.loadMore = loadMore;
                epgScroll.pageValue = pagePosition;
                epgScrollHashMap.put("" + i, epgScroll);
            }
        }
    }

    /**
     * Spinner and touch blocking go together; each call with true has to be matched by a call with
     * false on every path, or the host activity stays blocked.
     */
    final void updateProgress(boolean show){
        showProgress(show);
        restrictTouch(show);
    }
    /**
     * Blocks or releases background actions in the host, only when it is a
     * FusionViliteMainActivity.
     */
    final void restrictTouch(boolean willRestrict) {
        if (willRestrict) {
            if (getActivity()!=null && getActivity() instanceof FusionViliteMainActivity)
                ((FusionViliteMainActivity) getActivity()).restrictBackgroundActions(true);
        } else {
            if (getActivity()!=null && getActivity() instanceof FusionViliteMainActivity)
                ((FusionViliteMainActivity) getActivity()).restrictBackgroundActions(false);
        }
    }

    /**
     * Redraws only while the fragment is marked visible by setUserVisibleHint, so timer ticks in
     * the background cost nothing.
     */
    private void refreshTimeBar(){
        if (epg != null && isVisible)
            epg.redraw();
    }

    /**
     * The argument is the day offset from today, e.g. reselecting tab 4 with today at 2 scrolls to
     * offset 2.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // scroll the time bar to the day of the reselected tab
        if (epg != null) epg.scrollTimeBarToPosition(tab.getPosition() - todayTabSelectedIndex, false, true);
    }

    /**
     * Restores the normal text color of the tab being left.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        selectText(tab, R.color.epg_date_tab_Text_color);
    }

    /**
     * Chosen tab: recolors the old and new tab, then reloads the first page of channels for that
     * day unless the guard below applies. The grid is then scrolled to the day, with tabSelected
     * raised so the resulting updateScroll calls start no further requests.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        //Unselect the tab
        if (selectedTabIndex > -1 && selectedTabIndex < tabLayout.getTabCount())
            selectText(tabLayout.getTabAt(selectedTabIndex), R.color.epg_date_tab_Text_color);


        //Select the tab
        selectText(tab, R.color.epg_date_tab_selectedText_color);

        selectedTabIndex = tab.getPosition();

        if (selectedTabIndex == 0 && todayTabSelectedIndex != 0 || initialRequest) {
            // To check if first tab(ie leftmost tab) is the same as todays tab.
            // If both aren't same then left most tab is for previous days
            // Nothing is loaded either while the first request is running
            return;
        }
        // Paging starts again from the first page for the new day.
        firstIndex = 0;
        lastIndex = pageLength;

        mChannelIds = "";
        if (getActivity()!=null && getActivity() instanceof FusionViliteMainActivity) {
            EPGUserChannels savedEPGChannelsList = ((FusionViliteMainActivity) getActivity()).getSavedEPGChannelsList();

            // Joins the ids of the first pageLength saved channels; with 12 saved channels the ids
            // at 0..9 are joined and no comma follows index 9. Channels with a null id are
            // skipped.
            for (int i = 0; i < pageLength; i++) {

                if (i < savedEPGChannelsList.getData().size() && savedEPGChannelsList.getData().get(i).getId() != null) {
                    mChannelIds = mChannelIds + savedEPGChannelsList.getData().get(i).getId();
                    if (i != (pageLength - 1))
                        mChannelIds = mChannelIds + ",";

                }
            }

            // isPageLoading is set only when more channels exist than one page holds, which is
            // what lets loadMore fetch the next page.
            if (pageLength < savedEPGChannelsList.getData().size()) {
                isPageLoading = true;
                lastIndex = pageLength;
            }

            //Fetch EPG and user data
            FetchEPG("" + tabs.get(tab.getPosition()).getStartTime(),"" + tabs.get(tab.getPosition()).getEndTime(),tab.getPosition());
            requestUserEPGData("" + tabs.get(tab.getPosition()).getStartTime(), "" + tabs.get(tab.getPosition()).getEndTime());


        }
        // if epg is already loaded i.e first request is completed, then tabSelected = true
        tabSelected = true;

        // Scrolls the grid to the chosen day's offset from today; tabSelected stays true for 2000
        // ms so the scroll updates only the indicator.
        if (epg != null) epg.scrollTimeBarToPosition(tab.getPosition() - todayTabSelectedIndex, true,true);
        new Handler().postDelayed(new Runnable() {            @Override            public void run() {                tabSelected = false;            }        },2000);

    }

    /**
     * Relies on the custom view attached in updateTabs, which holds the customFontTabLayout text
     * view.
     */
    private void selectText(TabLayout.Tab tab, int colorId) {
        TextView tv = tab.getCustomView().findViewById(R.id.customFontTabLayout);
        if (getActivity() != null && tv != null) {
            tv.setTextColor(ContextCompat.getColor(getActivity(), colorId));
        }
    }

    /**
     * Builds a one-element list holding a placeholder program titled with the
     * program_not_available string, running from start to end and reusing epgEvent's id. The model
     * types are inner classes, so they are created through the activity's cached EPGProgramsData;
     * without an activity or that cache the list is empty.
     */
    private List<EPGProgramsData.Program> setProgramNotAvailable(EPGProgramsData.Program epgEvent, long start, long end) {
        List<EPGProgramsData.Program> programs = new ArrayList<>();
        if (getActivity() != null) {
            if (((FusionViliteMainActivity)getActivity()).getEPGProgramData() != null) {
                EPGProgramsData.StartTime notAvailablestartTime = ((FusionViliteMainActivity)getActivity()).getEPGProgramData().new StartTime(""+start);
                EPGProgramsData.EndTime notAvailableendTime = ((FusionViliteMainActivity)getActivity()).getEPGProgramData().new EndTime(""+end);
                EPGProgramsData.ProgramMarkers markers = ((FusionViliteMainActivity)getActivity()).getEPGProgramData().new ProgramMarkers(null, notAvailablestartTime, notAvailableendTime, null);
                EPGProgramsData.ProgramDisplay notAvaliableprogramDisplay = ((FusionViliteMainActivity)getActivity()).getEPGProgramData().new ProgramDisplay(getActivity().getResources().getString(R.string.program_not_available), "", "", "", markers, "");
                EPGProgramsData.Program notAvailableProgram = ((FusionViliteMainActivity)getActivity()).getEPGProgramData().new Program(epgEvent.getId(), null, "", null, notAvaliableprogramDisplay);
                programs.add(notAvailableProgram);

            }

        }
        return programs;
    }

    /**
     * Returns the programs with not-available entries filling the gaps: before the first program
     * from epgStartTime, between programs, and after the last up to epgEndTime. Range 1000..5000
     * with programs 2000..3000 and 3500..5000 gives four entries: 1000..2000, the first program,
     * 3000..3500 and the second; no tail since 5000 is not before 5000. An empty list gives an
     * empty result.
     */
    private List<EPGProgramsData.Program> setPrograms(List<EPGProgramsData.Program> epgEvents, long epgStartTime, long epgEndTime) {
        List<EPGProgramsData.Program> programs = new ArrayList<>();

        EPGProgramsData.Program epgEvent;
        long previousEndTime = 0;
        for (int i = 0, epgEventsSize = epgEvents.size(); i < epgEventsSize; i++) {
            epgEvent = epgEvents.get(i);

            long startTime = UiUtils.getEventStartTime(epgEvent);
            long endTime = UiUtils.getEventEndTime(epgEvent);

            // On the first program previousEndTime becomes its start, so only the before-first
            // check can add a gap there.
            if (previousEndTime == 0)
                previousEndTime = startTime;


            // Fill gaps before the first program and between programs
            if (i == 0 && epgStartTime < startTime)
                programs.addAll(setProgramNotAvailable(epgEvent, epgStartTime, startTime));

            else if (previousEndTime < startTime)
                programs.addAll(setProgramNotAvailable(epgEvent, previousEndTime, startTime));

            programs.add(epgEvent);

            // Only the last program can add the trailing gap up to epgEndTime.
            if (i == (epgEvents.size() - 1) && endTime < epgEndTime)
                programs.addAll(setProgramNotAvailable(epgEvent, endTime, epgEndTime));

            previousEndTime = endTime;
        }
        return programs;
    }

    /**
     * Held so onSaveLanugageGenreFilters can dismiss the dialog; it is set only in
     * showFiltersDialog.
     */
    private FiltersFragment alertFragment;

    /**
     * Opens the filters dialog over the shared filter list with this fragment as listener and
     * target, request code 333.
     */
    public void showFiltersDialog(){
        FragmentManager fm = getActivity().getSupportFragmentManager();
        alertFragment = FiltersFragment.newInstance();
        alertFragment.setFiltersList(filtersList);
        alertFragment.setListener(this);
        alertFragment.setTargetFragment(this, 333);
        alertFragment.show(fm, "fragment_alert");
    }

    /**
     * On Save (any case) the guide is reset and reloaded with the stored filter values, and the
     * clear flag is set false so checkAndClearFilters does not wipe the values just chosen. For
     * every action, all filter items are then unselected in the shared list.
     */
    @Override
    public void onSaveFilters(String action)
    {
        CustomLog.d("DEBUG","onSaveFilters ");
        if (action.equalsIgnoreCase("Save"))
        {
            updateProgress(true);
            resetValues();
            FetchNewEPG();
            Preferences.instance(getContext()).setBooleanPreference("CLEAR_EPG_FILTER_PREFERENCES", false);
        }
        for (Filter f :filtersList) {
            for (Filter.FilterItem filterItem:f.getFilterItems()) {
                filterItem.setIsSelected(false);
            }
        }
    }

    /**
     * The dialog's Apply: the choices are kept in the preferences where the side menu's filter
     * keeps them, under the dialog's filter codes that FetchNewEPG reads, and the guide reloads.
     */
    @Override
    public void onSaveLanugageGenreFilters(String action, String languageFilters, String genreFilters) {
        mPreferenceUtils.setStringPreference("languageSelected", languageFilters);
        mPreferenceUtils.setStringPreference("genreSelected", genreFilters);
        alertFragment.dismiss();
        onSaveFilters(action);
    }

    /**
     * Clears per-load state before a full reload: the day tracker and its copy in the activity,
     * the activity's cached EPG, the page position, the view's scroll offset, the scroll records
     * and the grid data.
     */
    private void resetValues(){
        if (tabDataTracker!=null) {
            tabDataTracker.clear();
            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
                ((FusionViliteMainActivity) getActivity()).setEpgDataTracker(tabDataTracker);
            }
        }
        if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity) {
            ((FusionViliteMainActivity) getActivity()).setEpgData(null);
        }
        pagePosition = 1;
        if (epg != null) epg.resetScrollOffsetValue(2);
        if (epgScrollHashMap != null){
            epgScrollHashMap.clear();
            epgScrollHashMap = null;
        }
        if (epgDataImplObject != null){
            epgDataImplObject.clearValues();
            epg.redraw();
        }
    }

    /**
     * Full reload entry point. Builds the filter string from stored values, e.g. filter codes
     * genre and lang with stored values news and en give "genre:news;lang:en", and a code with an
     * empty value is left out. Then it requests channels and day tabs, or rebuilds the guide from
     * the activity's cache.
     */
    public void FetchNewEPG(){
        if (epg == null && view == null) return;
        if (epg == null && view != null) epg = (EPGView) view.findViewById(R.id.epg);
        String genre = null;
        if (filtersList.size() > 0) {
            for (Filter m : filtersList) {
                if(!mPreferenceUtils.getStringPreference(m.getCode()).isEmpty()){
                    if (genre==null){
                        genre = m.getCode() + ":" + mPreferenceUtils.getStringPreference(m.getCode());
                    }else {
                        genre +=  ";"+ m.getCode() + ":" + mPreferenceUtils.getStringPreference(m.getCode());
                    }
                }
            }
        }

        CustomLog.d("DEBUG","epgFilters "+genre);
        ((FusionViliteMainActivity)getActivity()).doEPGCacheRefresh = true;
        updateProgress(true);
        // Stops onTabSelected from starting its own loads while this one runs.
        initialRequest = true;

        if (getActivity() != null && !((FusionViliteMainActivity) getActivity()).isBackgroundRequestCompleted) {
            isBackgroundRequestCompleted = false;
        }
        nodata.setVisibility(View.GONE);
        noEpgLayout.setVisibility(View.GONE);
        epg.setVisibility(View.GONE);
        showErrorView(false);


        // Not visible: touch is released and nothing is requested; setUserVisibleHint calls this
        // again when the activity asks for a refresh.
        if (!getUserVisibleHint()) {
            restrictTouch(false);
            return;
        }
        loadMoreInprogress = true;

        if (getActivity()!=null && getActivity() instanceof FusionViliteMainActivity) {
            EPG localEPGObject = ((FusionViliteMainActivity) getActivity()).getEpgData();
            final EPGUserChannels epgUserChannelObject = ((FusionViliteMainActivity) getActivity()).getSavedEPGChannelsList();
            final EPGProgramsData programDataObject = ((FusionViliteMainActivity) getActivity()).getEPGProgramData();
            if (localEPGObject == null || ((FusionViliteMainActivity) getActivity()).doEPGCacheRefresh) {
                ((FusionViliteMainActivity) getActivity()).doEPGCacheRefresh = false;
                // The genre string narrows the channel list; null asks for all channels.
                OttSDK.getInstance().getMediaManager().getEPGChannels(0,genre, null, new MediaCatalogManager.MediaCatalogCallback<EPGUserChannels>() {
                    @Override
                    public void onSuccess(EPGUserChannels epgUserChannels) {
                        CustomLog.e("epg fragment","fetch epgdata success");

                        // The view may have been destroyed while the request ran; epg is found
                        // again from the retained view when possible.
                        if (epg == null && view == null) {
                            restrictTouch(false);
                            return;
                        } else if (epg == null && view != null) {
                            epg = view.findViewById(R.id.epg);
                        }
                        epg.setVisibility(View.VISIBLE);

                        loadMoreInprogress = false;
                        if (getActivity() == null || getActivity().isFinishing()) {
                            updateProgress(false);
                            return;
                        }
                        if (!getUserVisibleHint()){
                            updateProgress(false);
                            return;
                        }

                        // The channel list is saved in the activity because onTabSelected and
                        // loadMore page through it later; updateTabs then sets today's
                        // epgStartTime and epgEndTime, which the two requests below use.
                        if (epgUserChannels != null) {
                            if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity)
                                ((FusionViliteMainActivity) getActivity()).saveEpgChannelList(epgUserChannels);

                            tabs = epgUserChannels.getTabs();
                            if (tabs != null && tabs.size() > 0) {

                                updateTabs(tabs);

                                if (epgUserChannels.getData() != null) {
                                    mSideArrowsLayout.setVisibility(View.VISIBLE);
                                    // Today is marked loaded before its programs arrive, so
                                    // scrolling to today starts no second request.
                                    updateDataTracker(""+todayTabSelectedIndex, true);
                                    requestEPGProgramsData(epgUserChannels.getData());
                                    requestUserEPGData(epgStartTime, epgEndTime);
                                } else {
                                    nodata.setVisibility(View.VISIBLE);
                                    noEpgLayout.setVisibility(View.VISIBLE);
                                }
                                CustomLog.e("epg fragment","fetch epgdata success4");
                            } else {
                                updateProgress(false);
                                nodata.setVisibility(View.VISIBLE);
                                noEpgLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        loadMoreInprogress = false;

                        updateProgress(false);
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        // Channel failure: the grid is hidden and the error layout shows the
                        // server message.
                        epg.setVisibility(View.GONE);
                        showErrorView(true);
                        showBaseErrorLayout(true,error.getMessage(), "", null);

                        NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/v1/tvguide/channels", "NA", "NA", "NA", ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());
                    }
                });
            } else {

                // Cached path: after 100 ms the tracker and title are restored from the activity
                // and the tabs and grid are rebuilt from the saved channel list and program
                // response without a network call; the minute timer starts here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof FusionViliteMainActivity) {
                            EPGFragment.this.tabDataTracker = ((FusionViliteMainActivity) getActivity()).getEpgDataTracker();
                            ((FusionViliteMainActivity) getActivity()).updateEPGTitle(DateHelper.getInstance().getTimeZoneDisplayName());
                        }
                        if (epgUserChannelObject.getTabs() != null && epgUserChannelObject.getTabs().size() > 0) {
                            tabs = epgUserChannelObject.getTabs();

                            updateTabs(epgUserChannelObject.getTabs());
                            if (programDataObject != null) {
                                if (programDataObject.getData() != null && programDataObject.getData().size() > 0) {
                                    updateDataTracker(""+todayTabSelectedIndex, true);
                                    prepareEPGData(programDataObject.getData());
                                } else {
                                    nodata.setVisibility(View.VISIBLE);
                                    noEpgLayout.setVisibility(View.VISIBLE);
                                }
                                updateProgress(false);
                            }
                        } else {
                            updateProgress(false);
                            nodata.setVisibility(View.VISIBLE);
                            noEpgLayout.setVisibility(View.VISIBLE);
                        }
                        loadMoreInprogress = false;
                    }
                }, 100);

                initTimeIndicatorTimer();
            }
        }


    }

    /**
     * Records a day's load state and hands the whole tracker to the activity so it survives a
     * rebuild of this fragment.
     */
    private void updateDataTracker(String position,boolean value){
        tabDataTracker.put(position,value);
        if (getActivity() != null && getActivity() instanceof FusionViliteMainActivity){
            ((FusionViliteMainActivity) getActivity()).setEpgDataTracker(tabDataTracker);
        }
    }

    /**
     * Called when the current time has passed the end of today's tab: reloads the day tabs without
     * filters, so today's index moves forward, and loads the new today if the tracker has no true
     * entry for it.
     */
    private void updateDaysTab(){
        OttSDK.getInstance().getMediaManager().getEPGChannels(0,null, null, new MediaCatalogManager.MediaCatalogCallback<EPGUserChannels>() {
            @Override
            public void onSuccess(EPGUserChannels epgUserChannels) {
                tabs = epgUserChannels.getTabs();
                if (tabs != null && tabs.size() > 0){
                    updateTabs(tabs);
                }
                if (tabDataTracker !=null && (todayTabSelectedIndex >= 0 && todayTabSelectedIndex<tabs.size()) && (!tabDataTracker.containsKey(""+todayTabSelectedIndex) || !tabDataTracker.get(""+todayTabSelectedIndex))){
                    FetchEPG("" + tabs.get(todayTabSelectedIndex).getStartTime(),"" + tabs.get(todayTabSelectedIndex).getEndTime(),todayTabSelectedIndex);
                    requestUserEPGData("" + tabs.get(todayTabSelectedIndex).getStartTime(), "" + tabs.get(todayTabSelectedIndex).getEndTime());
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/v1/tvguide/channels", "NA", "", "NA", ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());

            }
        });
    }

    /**
     * The scroll view callbacks are required by ObservableScrollViewCallbacks; this fragment does
     * nothing on them.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    /**
     * Rebuilds the tab bar from the server tabs, records the total time range and finds today's
     * tab by its title. If no title matches, today stays at index 0 and epgStartTime and
     * epgEndTime keep their previous values.
     */
    private void updateTabs(List<EPGTab> tabs) {
        epgTabs = tabs;
        todayTabSelectedIndex = 0;

        if (tabLayout != null) tabLayout.removeAllTabs();

        //Update date in tabs
        for (int i = 0; i < tabs.size(); i++) {
            if (i==0)totalEpgStartTime = ""+tabs.get(i).getStartTime();
            if (i==tabs.size()-1)totalEpgEndTime = ""+tabs.get(i).getEndTime();

            View tabTwo = LayoutInflater.from(getActivity()).inflate(R.layout.nunito_textview, null);
            TextView tabTextView = (TextView) tabTwo.findViewById(R.id.customFontTabLayout);
            // Titles containing Today are shown as they are; other tabs show title and subtitle,
            // padded with spaces.
            if (tabs.get(i).getTitle().contains("Today")){
                tabTextView.setText(tabs.get(i).getTitle());
            } else {
                tabTextView.setText(" " + tabs.get(i).getTitle()+ ", " + tabs.get(i).getSubtitle() + " ");
            }


            tabLayout.addTab(tabLayout.newTab().setCustomView(tabTwo));
            if (tabs.get(i).getTitle().equalsIgnoreCase(getString(R.string.today))) {
                todayTabSelectedIndex = i;

                epgStartTime = "" + tabs.get(i).getStartTime();
                epgEndTime = "" + tabs.get(i).getEndTime();
            }


        }
        updateDataTracker(""+todayTabSelectedIndex, true);

        // Passes the number of days before and after today, e.g. 7 tabs with today at 2 give 2 and
        // 4.
        if (epg != null) epg.updateDurationsInMillis(todayTabSelectedIndex, tabs.size() - 1 - todayTabSelectedIndex);

        //Select today's tab
        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            // The tab is selected 50 ms later so the grid is drawn once first; the onTabSelected
            // it triggers does no loading while initialRequest is true.
            selectedTabIndex = todayTabSelectedIndex; //Mark selected tab
            //Add post delay. Change tabs after sometime so that epg gets drawn a first time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Select today's tab
                    if (tabLayout != null && tabLayout.getTabAt(todayTabSelectedIndex) != null)
                        tabLayout.getTabAt(todayTabSelectedIndex).select();
                }
            },50);

        }

    }

    /**
     * Requests today's programs for the first page of channels. The response is cached in the
     * activity before prepareEPGData runs, because setProgramNotAvailable builds its placeholders
     * through that cache; without it no gaps would be filled.
     */
    private void requestEPGProgramsData(final List<EPGUserChannels.ChannelData> channelsData) {
        if (channelsData == null || channelsData.size() <= 0)
            return;
        int numOfChannels = pageLength;
        mChannelIds = "";
        for (int i = 0; i < numOfChannels; i++) {
            if (i < channelsData.size() && channelsData.get(i).getId() != null) {
                mChannelIds = mChannelIds + channelsData.get(i).getId();
                if (i != (numOfChannels - 1))
                    mChannelIds = mChannelIds + ",";
            }
        }
        if (pageLength < channelsData.size()) {
            isPageLoading = true;
            lastIndex = pageLength;
        }
        OttSDK.getInstance().getMediaManager().getEPGPrograms(mChannelIds, epgStartTime, epgEndTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {
            @Override
            public void onSuccess(EPGProgramsData epgProgramsData) {
                // An empty response still ends the initial request so tab selection works again.
                if (epgProgramsData == null || epgProgramsData.getData() == null) {
                    updateProgress(false);
                    initialRequest = false;
                    return;
                }

                List<EPGProgramsData.ProgramData> epgProgramsDataList = epgProgramsData.getData();
                // Need to Cache below EPG Data
                if (getActivity() instanceof FusionViliteMainActivity)
                    ((FusionViliteMainActivity) getActivity()).setEPGProgramData(epgProgramsData);
                prepareEPGData(epgProgramsDataList);

                // Set today as starting pos
                updateEPGScrollData(todayTabSelectedIndex,true);
                initTimeIndicatorTimer();


                // initialRequest is cleared 100 ms later only if no pause happened; otherwise
                // onResume clears it after 3 seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isBackgroundRequestCompleted) {
                            initialRequest = false;
                        }
                    }
                }, 100);
                updateProgress(false);


            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                updateProgress(false);
                // epg may already be null if the view was destroyed; the exception is ignored.
                try {
                    epg.setFocusable(false);
                } catch (Exception e) {
                }
                if (getActivity() != null && !getActivity().isFinishing())
                    Toast.makeText(getActivity(), "program fetch failed " + error.getCode() + " " + error.getMessage(), Toast.LENGTH_LONG).show();
                NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/v1/static/tvguide", "NA", "NA", "NA", ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());

            }
        });
    }

    /**
     * Loads the user's program entries for the channels in mChannelIds over the given range and
     * hands them to the view. The map is cleared first, so entries are merged only when one
     * channel id appears twice in the same response, and each response replaces the data of all
     * channels.
     */
    private void requestUserEPGData(String epgStartTime,String epgEndTime) {


        OttSDK.getInstance().getMediaManager().getUserEPGData(mChannelIds, epgStartTime, epgEndTime, null, new MediaCatalogManager.MediaCatalogCallback<UserPrograms>() {
            @Override
            public void onSuccess(UserPrograms userPrograms) {
                if (userPrograms == null || userPrograms.getData() == null)
                    return;

                int userEpgProgramsSize = userPrograms.getData().size();

                if (mUserPreferencesMap != null) {
                    mUserPreferencesMap.clear();
                }

                for (int i = 0; i < userEpgProgramsSize; i++) {
                    List<UserPrograms.UserEpgProgram> userEpgPrograms = userPrograms.getData().get(i).getPrograms();
                    Integer key = userPrograms.getData().get(i).getChannelId();
                    if (mUserPreferencesMap != null && mUserPreferencesMap.containsKey(key)) {
                        userEpgPrograms.addAll(mUserPreferencesMap.get(key));
                    }
                    mUserPreferencesMap.put(key, userEpgPrograms);

                }
                if (epg != null) epg.setUserEPGData(mUserPreferencesMap);

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                updateProgress(false);

                NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/v1/tvguide/user/data", "NA", "contentid", "NA", ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());

            }
        });

    }

    /**
     * Refreshes one channel's user entries and keeps the other channels' entries. Only the first
     * entry of the response is used; an empty data list makes get(0) throw before anything is
     * removed, and the catch leaves the map as it was.
     */
    private void  requestUserEPGDataOfChannel(String epgStartTime,String epgEndTime, String channelIdValue) {
        showProgress(true);

        OttSDK.getInstance().getMediaManager().getUserEPGData(channelIdValue, epgStartTime, epgEndTime, null, new MediaCatalogManager.MediaCatalogCallback<UserPrograms>() {
            @Override
            public void onSuccess(UserPrograms userPrograms) {
                showProgress(false);
                if (userPrograms == null || userPrograms.getData() == null)
                    return;
                try {

                    // Clearing only the cached preferences of this channel
                    if (mUserPreferencesMap != null)
                        mUserPreferencesMap.remove(userPrograms.getData().get(0).getChannelId());

                    // Adding latest preference data to map and adding to cache
                    List<UserPrograms.UserEpgProgram> userEpgPrograms = userPrograms.getData().get(0).getPrograms();
                    mUserPreferencesMap.put(userPrograms.getData().get(0).getChannelId(), userEpgPrograms);

                    if (epg != null) {
                        epg.setUserEPGData(mUserPreferencesMap);
                        CustomLog.e("requestUserEPGDataOfChannel", "fetchEPGChannel");
                    }
                }catch (Exception e){ }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                showProgress(false);

                NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/v1/tvguide/user/data", "NA", "NA", "NA", ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());

            }
        });

    }

    /**
     * Shows the title in upper case using Locale.ROOT so the result does not depend on the device
     * language; the toolbar logo acts as a back button.
     */
    public void handleToolbar(String title) {
        if (title != null && title.trim().length() > 0){
            toolbarTitle.setText(title.toUpperCase(Locale.ROOT));
        }
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }


    /**
     * The activity has to implement FragmentHost or the cast throws; mPreferenceUtils is set here
     * because FetchNewEPG and the filter saving read it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFragmentHost = (FragmentHost) activity;
        mActivity = getActivity();
        mPreferenceUtils = Preferences.instance(mActivity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hint starts true so the visibility checks in FetchNewEPG and its callbacks pass; if
        // setUserVisibleHint starts a reload this early, FetchNewEPG returns at once since no view
        // exists yet.
        setUserVisibleHint(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            view =  inflater.inflate(R.layout.epg_main_layout, container, false);
        }
        catch (InflateException e){/* keep the previous view */}
        // Filters come from the shared static list: fetched while it is empty, otherwise only the
        // pending clear flag is applied.
        mOttSdk = APIUtils.getOTTSdkInstance(getActivity().getApplicationContext());
        Preferences.instance(this.getContext());
        if (filtersList.isEmpty()) getFiltersData();
        else checkAndClearFilters();
        // The instance is retained across configuration changes, so the fields, including view,
        // survive.
        setRetainInstance(true);

        initBasicViews(view);
        progressLayout = view.findViewById(R.id.progresslayout);
        mSideArrowsLayout = view.findViewById(R.id.sidearrows_layout);
        noEpgLayout = view.findViewById(R.id.noepglayout);
        nodata = view.findViewById(R.id.noepg);
        nodata.setVisibility(View.GONE);
        noEpgLayout.setVisibility(View.GONE);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setHorizontalScrollBarEnabled(true);
        tabLayout.addOnTabSelectedListener(this);

        scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);

        if (getActivity()!=null && getActivity() instanceof FusionViliteMainActivity)
            mPortraitWidthInPixels = ((FusionViliteMainActivity) getActivity()).mPortraitWidthInPixels;

        if (mPortraitWidthInPixels < 1) mPortraitWidthInPixels = getResources().getDisplayMetrics().widthPixels;


        epgFiltersFab = view.findViewById(R.id.epgFiltersFab);
        epgFiltersFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFiltersDialog();
            }
        });

/////////////// EPG
        epg = (EPGView) view.findViewById(R.id.epg);
        if (epg != null) epg.setWidthInPixels(mPortraitWidthInPixels);

        epg.setEPGObject(epg);
        epg.setEPGClickListener(new EPGClickListener() {

            // tabRef is the day offset the view has scrolled to; adding today's index gives the
            // tab, e.g. today at 2 and tabRef -1 give tab 1. A scroll caused by code only moves
            // the indicator; during the first load only the indicator position is kept; a user
            // scroll can roll the days over, load the day and move the selection.
            @Override
            public void updateScroll(int tabRef) {
                int selectedTab = tabRef+todayTabSelectedIndex;
                // change the tabs only on user scroll
                if (tabSelected){
                    if (tabLayout != null) {
                        tabLayout.setScrollPosition(selectedTab, 0, true);
                        //when from code scrollPosition is used to set tab selectedTab should be set explicitly
                        selectedTabIndex = selectedTab;
                    }
                }else{
                    if (initialRequest || (getActivity()!= null &&((FusionViliteMainActivity) getActivity()).isEPGRefreshed)){
                        if (!isBackgroundRequestCompleted && tabLayout!=null){
                            tabLayout.setScrollPosition(selectedTabIndex, 0, true);
                        }
                        ((FusionViliteMainActivity)getActivity()).isEPGRefreshed = false;
                    }else{
                        CustomLog.e("currentTimeMillis",System.currentTimeMillis()+"");
                        CustomLog.e("currentTimeMillis",tabs.get(todayTabSelectedIndex).getEndTime()+"");

                        // Tab end times are compared with System.currentTimeMillis, so they are
                        // epoch milliseconds.
                        if (System.currentTimeMillis() >= tabs.get(todayTabSelectedIndex).getEndTime()){
                            updateDaysTab();
                        }else {

                            // Loads the scrolled-to day only if it lies inside the tab list and
                            // the tracker has no true entry for it.
                            if (tabDataTracker !=null && (selectedTab >= 0 && selectedTab<tabs.size()) && (!tabDataTracker.containsKey(""+selectedTab) || !tabDataTracker.get(""+selectedTab))){
                                FetchEPG("" + tabs.get(selectedTab).getStartTime(),"" + tabs.get(selectedTab).getEndTime(),selectedTab);
                                requestUserEPGData("" + tabs.get(selectedTab).getStartTime(), "" + tabs.get(selectedTab).getEndTime());
                            }

                            if (tabLayout != null) {
                                if (selectedTabIndex > -1 && selectedTabIndex < tabLayout.getTabCount())
                                    selectText(tabLayout.getTabAt(selectedTabIndex), R.color.epg_date_tab_Text_color);

                                tabLayout.setScrollPosition(selectedTab, 0, true);
                                //when from code scrollPosition is used to set tab selectedTab should be set explicitly
                                selectedTabIndex = selectedTab;
                                //Select the tab
                                selectText(tabLayout.getTabAt(selectedTab), R.color.epg_date_tab_selectedText_color);

                            }
                        }

                    }
                }
            }
            // Opens the bottom dialog for a clicked program when a template is known, or navigates
            // straight to the program's target path otherwise; titles starting with No Info
            // Available only show a toast.
            @Override
            public void onEventClicked(final int channelIndex, int eventIndex, final String channelID, final EPGProgramsData.Program epgEvent) {
                isLiveProgram = epg.isCurrent(epgEvent);

                if (epgEvent.getDisplay().getTitle().startsWith("No Info Available"))
                    Toast.makeText(mActivity, epgEvent.getDisplay().getTitle(), Toast.LENGTH_SHORT).show();
                else {

                    try {
                        // The template model is resolved lazily because fetchTemplate may have
                        // found an empty map earlier.
                        if (mBottomDataModel == null) {
                            HashMap<String, BottomDataModel> mCommonTemplateHashMap = UiUtils.mCommonTemplateHashMap;
                            for (Map.Entry<String, BottomDataModel> entry : mCommonTemplateHashMap.entrySet()) {
                                String TemplateCode = entry.getKey();
                                if (TemplateCode.equalsIgnoreCase(templateCode)) {
                                    templateCode=TemplateCode;
                                    mBottomDataModel = entry.getValue();
                                    break;
                                }
                            }
                        }

                        if (templateCode!=null && !templateCode.equalsIgnoreCase("")){

                            HashMap<String, String> data = new HashMap<>();
                            data.put("dialog_template_code", templateCode);
                            data.put("dialog_key_target_path", epgEvent.getTarget().getPath());
                            data.put("dialog_key_message_title", epgEvent.getDisplay().getTitle());
                            data.put("navigation_fragment", "navigation_tv_guide");
                            NavigationUtils.showDialog("epg", mActivity, DialogType.DIALOG_BOTTOM_RENDERING, data, mBottomDataModel, new BottomButtonsActionListener() {
                                @Override
                                public void onButtonClicked(AppCompatButton btn, Object item, ButtonType buttonType) {
                                    String target;
                                    try {
                                        // The button's tag gives the target path; an empty or
                                        // missing tag, or a tag that is not a String, falls back
                                        // to the program's own path.
                                        target = (String) btn.getTag();
                                        if (target == null || target.equalsIgnoreCase(""))
                                            target = epgEvent.getTarget().getPath();
                                    } catch (Exception e) {
                                        target = epgEvent.getTarget().getPath();
                                    }

                                    // After a recording is deleted, and only if the refresh
                                    // preference asks for it, the channel's user entries and
                                    // programs are reloaded for the selected day; then the record,
                                    // refresh and series preferences and the activity's refresh
                                    // flag are reset.
                                    if (buttonType.equals(ButtonType.DELETE_RECORD)) {
                                        try {
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                Preferences preferences = Preferences.instance(getActivity());
                                                boolean doRefresh = preferences.getBooleanPreference("pref_key_tv_guide_refresh");
                                                if (doRefresh) {

                                                    requestUserEPGDataOfChannel("" + tabs.get(selectedTabIndex).getStartTime(), "" + tabs.get(selectedTabIndex).getEndTime(), channelID);
                                                    fetchEPGChannel(channelIndex, channelID, tabs.get(selectedTabIndex).getStartTime(), tabs.get(selectedTabIndex).getEndTime(), epgEvent);
                                                    // Reset values
                                                    preferences.setStringPreference("pref_key_tv_guide_record", "");

                                                    preferences.setBooleanPreference("pref_key_tv_guide_refresh", false);
                                                    preferences.setBooleanPreference("pref_key_tv_guide_series", false);
                                                    ((FusionViliteMainActivity) getActivity()).doEPGCacheRefresh = false;
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    } else if (buttonType.equals(ButtonType.UPGRADE)) {
                                        ((FusionViliteMainActivity) mActivity).getActivePackage(NavigationConstants.PAYMENT_UPGRADE_PLAN, NavigationConstants.NAV_FROM_HOME, 29);
                                    } else if (buttonType.equals(ButtonType.SUBSCRIBE)) {
                                        ((FusionViliteMainActivity) mActivity).getActivePackage("", NavigationConstants.NAV_FROM_HOME, 29);
                                    } else {
                                        // Other button types start playback of the target, tagged
                                        // with the guide as source.
                                        NavigationUtils.navigateToPlayer(mActivity, buttonType, target, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_GUIDE);
                                    }
                                }

                                @Override
                                public void onDismiss() {
                                    try {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            Preferences preferences = Preferences.instance(getActivity());
                                            boolean doRefresh = preferences.getBooleanPreference("pref_key_tv_guide_refresh");
                                            if (doRefresh) {
                                                requestUserEPGDataOfChannel("" + tabs.get(selectedTabIndex).getStartTime(), "" + tabs.get(selectedTabIndex).getEndTime(), channelID);
                                                fetchEPGChannel(channelIndex, channelID,tabs.get(selectedTabIndex).getStartTime(), tabs.get(selectedTabIndex).getEndTime(), epgEvent);
                                                // Reset values
                                                preferences.setStringPreference("pref_key_tv_guide_record", "");

                                                preferences.setBooleanPreference("pref_key_tv_guide_refresh", false);
                                                preferences.setBooleanPreference("pref_key_tv_guide_series", false);

                                                ((FusionViliteMainActivity) getActivity()).doEPGCacheRefresh = false;
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });

                        }else{
                            // No template: a template fetch is started for later clicks and the
                            // target is opened directly.
                            fetchTemplate(OttSDK.getInstance());
                            NavigationUtils.performItemClickNavigation(null, getActivity(), epgEvent.getTarget().getPath(), "");
                        }

                    }catch (Exception e){
                        CustomLog.e("EPGFragment", "onEventClicked :: " + e.getMessage());
                    }

                }

            }

            @Override
            public void onChannelClicked(int channelIndex, Integer channelId) {
                // Turns off the REST cache so the next requests fetch fresh data.
                RestAdapter.enableCache(false);

            }
            // Back to today: loads today if the tracker has no true entry for it, and keeps
            // tabSelected raised for 500 ms so the recalculated scroll only moves the indicator.
            @Override
            public void onResetButtonClicked() {
                if (tabDataTracker !=null && (!tabDataTracker.containsKey(""+todayTabSelectedIndex) || !tabDataTracker.get(""+todayTabSelectedIndex))){
                    FetchEPG("" + tabs.get(todayTabSelectedIndex).getStartTime(),"" + tabs.get(todayTabSelectedIndex).getEndTime(),todayTabSelectedIndex);
                    requestUserEPGData("" + tabs.get(todayTabSelectedIndex).getStartTime(), "" + tabs.get(todayTabSelectedIndex).getEndTime());
                }
                tabSelected = true;
                epg.recalculateAndRedraw(true);
                new Handler().postDelayed(new Runnable() {            @Override            public void run() {                tabSelected = false;            }        },500);

            }

            @Override
            public void loadMore() {
                EPGScroll epgScroll = null;
                if (epgScrollHashMap != null && epgScrollHashMap.containsKey(""+selectedTabIndex))epgScroll = epgScrollHashMap.get(""+selectedTabIndex);
                else if (epgScrollHashMap == null)epgScrollHashMap=new HashMap<>();
                // A missing scroll record for the selected tab is created with page value 45.
                if (epgScroll == null){
                    epgScroll = new EPGScroll();
                    epgScroll.pageValue = 45;
                    epgScroll.index = selectedTabIndex;
                    epgScroll.loadMore = true;
                    epgScrollHashMap.put(""+selectedTabIndex,epgScroll);
                }

                if (isPageLoading && getActivity()!= null && getActivity() instanceof FusionViliteMainActivity) {
                    final EPGUserChannels epgUserChannels = ((FusionViliteMainActivity) getActivity()).getSavedEPGChannelsList();
                    if (lastIndex >= epgUserChannels.getData().size()) {
                        isPageLoading = false;
                        return;
                    }

                    isPageLoading = false;
                    mChannelIds = "";

                    firstIndex = lastIndex;
                    lastIndex = lastIndex+pageLength;
                    // Paging list to deal with smaller subsets
                    for (int i = firstIndex; i < lastIndex; i++) {

                        if (i < epgUserChannels.getData().size() && epgUserChannels.getData().get(i).getId() != null) {
                            mChannelIds = mChannelIds + epgUserChannels.getData().get(i).getId();
                            if (i != (lastIndex -1))
                                mChannelIds = mChannelIds + ",";
                        }
                    }
                    FetchEPG(epgStartTime, epgEndTime, selectedTabIndex);

                }
            }
        });

        //Get Event Current time
        getLocalCurrentTime();

        mBundle = getArguments();
        if (mBundle!=null && mBundle.containsKey(NavigationConstants.MENU_ITEM_CODE))targetPage = mBundle.getString(NavigationConstants.MENU_ITEM_CODE);
        // templateCode is still null here, so no entry matches; the call only starts a template
        // fetch when the shared map is empty.
        fetchTemplate(OttSDK.getInstance());
        return view;
    }

    /**
     * Clears the image cache and drops the view and data references; the timer is cancelled so
     * minute ticks stop redrawing a dead view. Since the instance is retained, FetchNewEPG finds
     * epg again from view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (epg != null){ epg.clearEPGImageCache(); epg = null;}
        if (epgDataImplObject != null) {epgDataImplObject = null;}
        cancelTimeBarTimer();
    }

    @Override
    public void onDestroy() {
        if (epg != null) epg.clearEPGImageCache();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause marks background work as unfinished; onResume and requestEPGProgramsData read
        // this.
        isBackgroundRequestCompleted = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        //Get Event Current time
        getLocalCurrentTime();
        // If the first load is still pending after a pause, both flags are released after 3
        // seconds so later tab and scroll loads are not held back.
        if (initialRequest && !isBackgroundRequestCompleted) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Set initial request pending false after a few seconds so that other requests donot wait.
                    initialRequest = false;
                    isBackgroundRequestCompleted = true;
                }
            }, 3000);
        }

    }


    /**
     * Tracks visibility for the time bar and reloads the guide when the activity asks for it, with
     * the REST cache turned off so the data is fresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() == null)
                return;
            // The reload also runs when the activity reports this as the current guide fragment,
            // even before the fragment is resumed.
            if (isResumed() || ((FusionViliteMainActivity) getActivity()).isCurrentEPGFragment() ) {
                isVisible = true;
                if (((FusionViliteMainActivity)getActivity()).doEPGCacheRefresh) {
                    RestAdapter.enableCache(false);
                    FetchNewEPG();
                }
            }
        } else {
            isVisible = false;
        }
    }



    /**
     * Fetches the tvguide page's filter definitions into the shared list and then applies any
     * pending clear of their stored values.
     */
    private void getFiltersData(){
        mOttSdk.getMediaManager().getPageContent("tvguide", new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage contentPage) {
                if (contentPage != null && contentPage.getFilters() != null) {
                    filtersList.addAll(contentPage.getFilters());
                    checkAndClearFilters();

                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/v1/page/content", "NA", "NA", "NA", ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());

            }
        });
    }

    /**
     * Fetches the server's current epoch time and gives it to DateHelper, which the grid uses for
     * the time bar; the value is only stored while a grid exists.
     */
    private void getLocalCurrentTime() {
        OttSDK.getInstance().getMediaManager().getCurrenEpochTime(new MediaCatalogManager.MediaCatalogCallback<String>() {
            @Override
            public void onSuccess(String currentServerTime) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                if (epg != null){
                    DateHelper dateHelper = DateHelper.getInstance();
                    dateHelper.setCurrentLocalTime(currentServerTime);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                NavigationUtils.logKibanaError("EPGFragment", "API", "/service/api/current/epoch", "NA", "NA", "NA", ErrorFormatter.format(error,new StringBuilder("")),error.getMessage());

            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
