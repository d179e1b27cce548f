/*
 * Shows a pre-purchase player for a ringback tone, either from a list item passed in the intent or
 * by fetching a single tone by id, and a bottom sheet of recommended tones underneath it.
 * handleIntent reads the extras into fields. initData then uses dataListItem or ringBackToneId to
 * either place the player fragment at once or start a fetch. The fetch goes through
 * ToneByIdCallback, which builds dataListItem and shows the player, or shows an error with a retry
 * button. The player fragment reports back through onTrackChanged and onRecommendationRequested,
 * which fill the recommendation sheet. The two static height fields are shared between
 * applyScreenHeight and applyAvailableHeight to size the sheet's peek height.
 */
package com.vallevel.rbtsdkui.preview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.basecallback.AppBaselineCallback;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.fragment.FragmentHorizontalMusic;
import com.vallevel.rbtsdkui.fragment.base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.util.Logger;
import com.vallevel.rbtsdkui.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PreBuyActivity extends BaseActivity
    implements BaseFragment.InternalCallback<BaseFragment, RingBackToneDTO>,
        FragmentPreBuyAudio.TrackChangeCallback {
    /**
     * Static, so shared by every instance of this activity. It is set by applyScreenHeight and
     * read by applyAvailableHeight, where 0 means it is not known yet.
     */
    public static int screenHeight;
    /**
     * Static, and written only by applyAvailableHeight. applyScreenHeight uses it only once it is
     * above 0.
     */
    public static int availableHeight;
    /**
     * Start index within the list item, read from "key:data-item-position" only when a data list
     * item is passed; otherwise it stays 0.
     */
    public int itemPosition = 0;
    /**
     * Created in initViews and rebuilt from the same recommendationRoot view by the height
     * methods, so every copy controls the same sheet.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Normalised in handleIntent so that it ends with "prebuy" unless it is the
     * notification-widget source.
     */
    public String callerSource;
    public String ringBackToneId;
    public ListItem dataListItem;
    public FrameLayout prebuyFragmentFrame;
    public ViewGroup loadingContainer;
    public ContentLoadingProgressBar loadingProgressBar;
    public AppCompatTextView loadingText;
    public AppCompatButton retryButton;
    public ViewGroup recommendationRoot;
    public FrameLayout recommendationFragmentContainer;
    public View overlayLayer;
    public AppCompatTextView recommendationTitle;
    public boolean viaPrebuyRecommendation;
    public boolean loadMoreSupported;
    /**
     * Last non-empty recommendation list. Once set it is never cleared here, and while it is
     * non-null the sheet stays visible.
     */
    public ListItem recommendationItem;
    /**
     * Parent list whose bulk items feed the recommendation sheet on track changes; it is set only
     * from the intent.
     */
    public ListItem previewListItem;
    /**
     * Re-read from the intent each time the audio fragment is built, and reset on stop.
     */
    public Boolean fromDeepLink = Boolean.FALSE;
    /**
     * Id of the list item's parent, derived in handleIntent; it stays null for other parent types
     * and for tones fetched by id.
     */
    public String itemId;
    /**
     * Most recent delayed recommendation load, kept so that a newer request can cancel it.
     */
    public ScheduledFuture<?> pendingLoadTask;

    /**
     * One listener serves the retry button, the sheet title and the overlay, and it tells them
     * apart by view id.
     */
    public final View.OnClickListener
            clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Retry repeats the choice made in initData: a list item already in hand is shown
            // directly, otherwise the tone is fetched again.
            if (view.getId() == retryButton.getId()) {
                if (dataListItem != null) {
                    showPlayerFragment();
                } else if (!TextUtils.isEmpty(ringBackToneId)) {
                    loadRingBackTone();
                }
            } else if (view.getId() == recommendationTitle.getId()) {
                toggleBottomSheet();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_prebuy;
    }

    @Override
    public void initViews() {
        // Every view field is bound here, and the click listener and the load and height methods
        // below rely on them being non-null.
        prebuyFragmentFrame = findViewById(R.id.fragment_prebuy);
        loadingContainer = findViewById(R.id.container_loading);
        loadingProgressBar = findViewById(R.id.progress_bar_loading);
        loadingText = findViewById(R.id.tv_loading);
        retryButton = findViewById(R.id.btn_retry_loading);
        recommendationRoot = findViewById(R.id.root_preview_recommendation);
        recommendationFragmentContainer = findViewById(R.id.fragment_container_preview_recommendation);
        overlayLayer = findViewById(R.id.view_layer_preview_recommendation);
        recommendationTitle = findViewById(R.id.tv_title_preview_recommendation);

        retryButton.setOnClickListener(clickListener);
        // The sheet and its overlay start hidden; the sheet appears only once recommendationItem
        // is set.
        recommendationRoot.setVisibility(View.GONE);
        overlayLayer.setVisibility(View.GONE);
        overlayLayer.setOnClickListener(clickListener);

        recommendationTitle.setOnClickListener(clickListener);

        int defBackgroundColor = ContextCompat.getColor(getActivityContext(), R.color.black);
        int defTitleColor = ContextCompat.getColor(getActivityContext(), R.color.white);

        // BottomSheetBehavior.from throws if recommendationRoot is not a CoordinatorLayout child
        // with a bottom-sheet behaviour, so the layout must provide one.
        bottomSheetBehavior = BottomSheetBehavior.from(recommendationRoot);
        // With dragging off, the sheet only expands through a title tap (toggleBottomSheet) and
        // collapses through the title or back.
        bottomSheetBehavior.setDraggable(false);

        // The callback ties the overlay's alpha and visibility to the sheet position.
        bottomSheetBehavior.setBottomSheetCallback(new OverlayBottomSheetCallback(this));
    }

    @Override
    public void initObservers() {}

    @Override
    public void initBeforeContent() {}

    @Override
    public void initListeners() {}

    @Override
    public void initData() {
        // A list item from the intent takes priority; with neither a list item nor an id, nothing
        // is loaded.
        if (dataListItem != null) {
            showPlayerFragment();
        } else if (!TextUtils.isEmpty(ringBackToneId)) {
            loadRingBackTone();
        }
    }

    /**
     * Loading state shows only the spinner. Error text and retry stay hidden until showLoadError
     * runs. ToneByIdCallback receives the result.
     */
    public void loadRingBackTone() {
        prebuyFragmentFrame.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);

        // The null and false arguments are passed through as they stand. The callback keeps a
        // reference to this activity to update the screen when the result arrives.
        AppManager.getInstance()
                .getRbtConnector()
                .fetchRingbackToneFiltered(
                        ringBackToneId,
                        null,
                        false,
                        new ToneByIdCallback(this));
    }

    @Override
    public void onFragmentEvent(
            BaseFragment fragment, Class eventId, String item) {
        // Fragment events need no handling here.
    }

    /**
     * Uses previewListItem, which is set only from the recommendation list-item extra. A missing
     * item or an empty or null bulk list keeps the previous recommendation, and the sheet stays
     * visible if one exists.
     */
    @Override
    public void onTrackChanged(String title) {
        // The new recommendationItem uses previewListItem itself as its parent, and the track
        // title goes to the horizontal list fragment as its third argument.
        List<RingBackToneDTO> list =
                previewListItem != null ? previewListItem.getBulkItems() : null;
        if (list != null && list.size() > 0) {
            recommendationItem = new ListItem(previewListItem, list);
            FragmentHorizontalMusic musicFragment =
                    FragmentHorizontalMusic.newPrebuyInstance(
                            recommendationItem, callerSource, title);
            // commitAllowingStateLoss lets the swap happen even after state is saved, at the cost
            // of the change not being restored with that state.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(recommendationFragmentContainer.getId(), musicFragment)
                    .commitAllowingStateLoss();
        }
        // The slide-up animation plays only when the sheet goes from hidden to shown, so repeated
        // track changes do not replay it.
        if (recommendationItem != null && recommendationRoot.getVisibility() == View.GONE) {
            recommendationRoot.startAnimation(
                    AnimationUtils.loadAnimation(getActivityContext(), R.anim.bottom_up));
        }
        recommendationRoot.setVisibility(
                recommendationItem != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecommendationRequested(String itemId) {
        // The load is delayed and debounced rather than run at once; see
        // scheduleRecommendationLoad.
        scheduleRecommendationLoad(itemId);
    }

    /**
     * Runs on the scheduler thread started by scheduleRecommendationLoad, about three seconds
     * after the request. The results replace the sheet's fragment the same way onTrackChanged
     * does.
     */
    private void loadRecommendations(String itemId) {
        AppManager.getInstance()
                .getRbtConnector()
                .fetchRecommendationsByKey(
                        new AppBaselineCallback<RecommendationDTO>() {
                            @Override
                            public void success(RecommendationDTO object) {
                                // The answer can arrive after the delay plus the network call, so
                                // no views are touched once the activity is finishing or
                                // destroyed.
                                if (isActivityAlive(PreBuyActivity.this)) {
                                    List<RingBackToneDTO> list = object.getItems();
                                    // An empty or null result keeps any earlier recommendation
                                    // list in place instead of clearing the sheet.
                                    if (list != null && list.size() > 0) {
                                        recommendationItem = new ListItem(object, list);
                                        String source =
                                                callerSource;
                                        FragmentHorizontalMusic musicFragment =
                                                FragmentHorizontalMusic.newPrebuyInstance(
                                                        recommendationItem,
                                                        source,
                                                        itemId);
                                        getSupportFragmentManager()
                                                .beginTransaction()
                                                .replace(
                                                        recommendationFragmentContainer.getId(),
                                                        musicFragment)
                                                .commitAllowingStateLoss();
                                    }
                                    if (recommendationItem != null
                                            && recommendationRoot.getVisibility() == View.GONE) {
                                        recommendationRoot.startAnimation(
                                                AnimationUtils.loadAnimation(
                                                        getActivityContext(), R.anim.bottom_up));
                                    }
                                    recommendationRoot.setVisibility(
                                            recommendationItem != null
                                                    ? View.VISIBLE
                                                    : View.GONE);
                                }
                            }

                            @Override
                            public void failure(String message) {
                                // A failure changes no data; it only keeps the sheet's visibility
                                // in line with any earlier recommendation.
                                if (!isActivityAlive(PreBuyActivity.this)) {
                                    return;
                                }

                                recommendationRoot.setVisibility(
                                        recommendationItem != null
                                                ? View.VISIBLE
                                                : View.GONE);
                            }
                        },
                        itemId);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("key:via_prebuy_preview_recommendation_list_item")) {
                previewListItem =
                        (ListItem) intent.getSerializableExtra(
                                "key:via_prebuy_preview_recommendation_list_item");
            }
            if (intent.hasExtra("key:intent-caller-source")) {
                callerSource =
                        intent.getStringExtra(
                                "key:intent-caller-source");
                // Examples: "Home" becomes "Home prebuy", "Search prebuy" stays as it is, a null
                // or empty value becomes "prebuy", and "End of call Notification widget" is left
                // unchanged.
                if (!"End of call Notification widget".equals(callerSource)) {
                    if (!TextUtils.isEmpty(callerSource)) {
                        if (!callerSource.contains("prebuy")) {
                            callerSource =
                                    callerSource
                                            + " prebuy";
                        }
                    } else {
                        callerSource = "prebuy";
                    }
                }
            }

            if (intent.hasExtra("key:load-more-supported")) {
                loadMoreSupported =
                        intent.getBooleanExtra(
                                "key:load-more-supported",
                                false);
            }

            if (intent.hasExtra("key:via_prebuy_preview_recommendation")) {
                viaPrebuyRecommendation =
                        intent.getBooleanExtra("key:via_prebuy_preview_recommendation", false);
            }
            // A data list item wins over a tone id. If neither extra is present there is nothing
            // to show, so the screen is left through onBackPressed.
            if (intent.hasExtra("key:data-list-item")) {
                dataListItem =
                        (ListItem) intent.getSerializableExtra("key:data-list-item");
                itemPosition =
                        intent.getIntExtra("key:data-item-position", 0);
                // The id type depends on the parent: a dynamic chart and a ring back tone give
                // their id directly, and a chart's id goes through String.valueOf. Any other
                // parent leaves itemId unchanged.
                if (dataListItem != null) {
                    if (dataListItem.getParent() instanceof DynamicChartItemDTO) {
                        itemId = ((DynamicChartItemDTO) dataListItem.getParent()).getId();
                    } else if (dataListItem.getParent() instanceof ChartItemDTO) {
                        itemId =
                                String.valueOf(((ChartItemDTO) dataListItem.getParent()).getId());
                    } else if (dataListItem.getParent() instanceof RingBackToneDTO) {
                        itemId = ((RingBackToneDTO) dataListItem.getParent()).getId();
                    }
                }
            } else if (intent.hasExtra("key:ring-back-tone-id")) {
                ringBackToneId = intent.getStringExtra("key:ring-back-tone-id");
            } else {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded sheet; only a second back reaches the normal handling.
        // The null check covers calls made before initViews has created the behaviour.
        if (bottomSheetBehavior != null
                && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the same path, so it also collapses the sheet
        // first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing this on stop means showPlayerFragment takes the deep-link flag only from the
        // current intent.
        fromDeepLink = false;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "PreBuyActivity";
    }

    /**
     * Requires dataListItem to be non-null, since its parent and big item list are read without a
     * check. The recommendation and audio paths get the same list, position, source, item id and
     * load-more flag.
     */
    public final void showPlayerFragment() {
        prebuyFragmentFrame.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        ListItem listItem =
                new ListItem(
                        dataListItem.getParent(), dataListItem.getBigItemList());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (viaPrebuyRecommendation) {
            BaseFragment fragmentPreBuyRecommendation =
                    FragmentPreBuyRecommendation.newInstance(itemPosition,
                            listItem,
                            callerSource,
                            itemId,
                            loadMoreSupported,
                            viaPrebuyRecommendation);
            transaction
                    .replace(
                            R.id.fragment_prebuy,
                            fragmentPreBuyRecommendation,
                            fragmentPreBuyRecommendation.getFragmentTag())
                    .commitAllowingStateLoss();
        } else {
            // The deep-link flag is read only for the audio player, not for the recommendation
            // fragment.
            if (getIntent() != null) {
                if (getIntent().hasExtra("key:is-from-deep-link")) {
                    fromDeepLink =
                            getIntent().getBooleanExtra("key:is-from-deep-link", false);
                }
            }
            BaseFragment fragmentPreBuy =
                    FragmentPreBuyAudio.newInstance(
                            callerSource,
                            listItem,
                            itemPosition,
                            loadMoreSupported,
                            viaPrebuyRecommendation,
                            itemId,
                            fromDeepLink);
            transaction
                    .replace(R.id.fragment_prebuy,
                            fragmentPreBuy,
                            fragmentPreBuy.getFragmentTag())
                    .commitAllowingStateLoss();
        }
        // The toolbar title is looked up with a null check, so layouts without that view skip both
        // the title and the back-arrow listener.
        AppCompatTextView prebuyTitle = findViewById(R.id.tv_toolbar_title);
        if (prebuyTitle != null) {
            prebuyTitle.setText(R.string.prebuy_playing_now);
            findViewById(R.id.ic_back_arrow)
                    .setOnClickListener(new BackClickListener(this));
        }
    }

    /**
     * Hides the spinner and the player and shows the message with a retry button; retry goes
     * through clickListener.
     */
    public void showLoadError(String error) {
        prebuyFragmentFrame.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        loadingText.setText(error);
        loadingText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Used before touching views from callbacks that may arrive after the activity has started to
     * close.
     */
    public static boolean isActivityAlive(PreBuyActivity activity) {
        return !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Any state other than collapsed, such as expanded, settling or dragging, is sent to
     * collapsed.
     */
    public void toggleBottomSheet() {
        if (bottomSheetBehavior != null) {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * Stores the height of the device screen and adjusts the bottom sheet peek height.
     *
     * @param height passes integer value
     */
    public final void applyScreenHeight(int height) {
        // The peek height changes only when availableHeight is known and no more than 20 px short
        // of the screen height. Example: screenHeight 2000 and availableHeight 1990 (at least
        // 1980) at density 3 give peek 2000 - 30 = 1970.
        try {
            screenHeight = height;
            Logger.start();
            Util.pxToDp(screenHeight, this);
            Logger.start();
            int playerHeightInDp = (int) Util
                    .dpToPx(10.0F, this);
            if (availableHeight > 0 && availableHeight >= (screenHeight - 20)) {
                Logger.start();
                bottomSheetBehavior = BottomSheetBehavior.from(recommendationRoot);
                bottomSheetBehavior.setPeekHeight(screenHeight - playerHeightInDp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes the available height below the given height and adjusts the bottom sheet peek height.
     *
     * @param height passes integer value
     */
    public final void applyAvailableHeight(int height) {
        // availableHeight is the device screen height minus the given height and a fixed 418 dp.
        // Example at density 2.5: 2400 - (200 + 1045) = 1155. With screenHeight 1000, 1155 is
        // above 980, so peek = 1000 - 25 = 975; otherwise, or while screenHeight is 0, the peek is
        // 1155.
        try {
            int deviceScreenHeight = Util
                    .getScreenHeight(this);
            int dpOfBottomHeight = (int) Util
                    .dpToPx(418.0F, this);
            // dpToPx returns a float that is cut down to an int, so peek heights round down.
            availableHeight =
                    deviceScreenHeight
                            - (height
                            + dpOfBottomHeight);
            if (screenHeight > 0) {
                if (availableHeight > (screenHeight - 20)) {
                    bottomSheetBehavior = BottomSheetBehavior.from(recommendationRoot);
                    int playerHeight =
                            (int) Util.dpToPx(10.0F, this);
                    bottomSheetBehavior.setPeekHeight(screenHeight - playerHeight);
                } else {
                    bottomSheetBehavior = BottomSheetBehavior.from(recommendationRoot);
                    bottomSheetBehavior.setPeekHeight(availableHeight);
                }
            } else {
                bottomSheetBehavior = BottomSheetBehavior.from(recommendationRoot);
                bottomSheetBehavior.setPeekHeight(availableHeight);
            }
            Logger.start();
            Util.pxToDp(availableHeight, this);
            Logger.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits three seconds before loading the recommendation list; a newer request cancels
     * the pending one.
     *
     * @param itemId passes string value
     */
    public final void scheduleRecommendationLoad(final String itemId) {
        // Nothing is scheduled when recommendations are turned off in configuration or the item id
        // is empty.
        boolean shouldShowRecommendation =
                AppConfigurationValues.isRecommendationEnabled();
        if (shouldShowRecommendation) {
            if (!TextUtils.isEmpty(itemId)) {
                // Cancel the existing Future first
                if (pendingLoadTask != null) {
                    // cancel(false) stops a load that is still waiting but does not interrupt one
                    // already running.
                    pendingLoadTask.cancel(false);
                }
                // Add the new Future
                ScheduledExecutorService recommendationLoadScheduledService =
                        Executors.newSingleThreadScheduledExecutor();
                pendingLoadTask =
                        recommendationLoadScheduledService.schedule(
                                () -> loadRecommendations(itemId),
                                3,
                                TimeUnit.SECONDS);
                recommendationLoadScheduledService.shutdown();
            }
        }
    }

    /**
     * Turns the fetch-by-id outcome into either the player or the error state, through the
     * activity reference it is given.
     */
    static class ToneByIdCallback implements AppBaselineContentPlanCallback<RingBackToneDTO>
    {

    
        public final PreBuyActivity activity;
    
    
        public ToneByIdCallback(PreBuyActivity activity) 
        {
            this.activity =  activity;
        }

        @Override
        public void blocked(String content)
        {
            // A blocked tone is reported through the same error view, with retry, as a failure.
            activity.showLoadError(content);
        }

        @Override
        public void success(RingBackToneDTO data)
        {
            if (data != null) {
                List<RingBackToneDTO>
                        list = new ArrayList<>();
                list.add(data);
                // The single fetched tone is wrapped in a one-item list with a new empty
                // RingBackToneDTO as its parent. itemPosition is still 0 on this path, which
                // matches that one element.
                activity.dataListItem = new ListItem(new RingBackToneDTO(), list);
                activity.showPlayerFragment();
            } else {
                // A successful call with no tone still counts as an error and shows the generic
                // message.
                activity.showLoadError(activity.getString(R.string.something_went_wrong));
            }
        }

        @Override
        public void failure(String message)
        {
            activity.showLoadError(message);
        }
    }

    /**
     * Shows the overlay and fades it with the sheet's slide position.
     */
    static class OverlayBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback
    {
    
        public final PreBuyActivity activity;
    
        public OverlayBottomSheetCallback(PreBuyActivity activity) 
        {
            this.activity =  activity;
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) 
        {
            // The offset runs from 0 when collapsed to 1 when expanded, so a half-open sheet gives
            // the overlay an alpha of 0.5.
            activity.overlayLayer.setAlpha(slideOffset);
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState)
        {
            // The overlay is hidden only when the sheet is collapsed; while expanded or moving it
            // stays visible.
            activity.overlayLayer.setVisibility(
                    newState == BottomSheetBehavior.STATE_COLLAPSED
                            ? View.GONE
                            : View.VISIBLE);
        }

    }

    /**
     * Sends the toolbar back arrow through onBackPressed, so it also collapses an open sheet
     * first.
     */
    static class BackClickListener implements View.OnClickListener {
    
        public final PreBuyActivity activity;
    
        public BackClickListener(PreBuyActivity activity) 
        {
            this.activity =  activity;
        }

        @Override
        public void onClick(View v) 
        {
            activity.onBackPressed();
        }
    }
}
