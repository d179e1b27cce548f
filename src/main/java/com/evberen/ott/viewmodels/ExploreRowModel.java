/*
 * Renders one explore row as an Epoxy model: a scrollable tab strip built from the row's cards, a
 * title, a paged recycler that loads section data for the selected tab, and a view-all link. bind
 * wires the holder's recycler to the callbacks and positions, registers a tab listener, then
 * builds the tabs with updateTabItemsNew. Selecting a tab posts a task that looks up that tab's
 * sub-section info, requests its data and switches between content, error and view-all states. Tab
 * selections and view-all clicks first fill the shared MyRecoManager singleton with source,
 * position and content fields, then send analytics events. ignoreBindTabSelected skips the event
 * for the first selection after bind, and unbind clears the listeners and resets that flag.
 */
package com.evberen.ott.viewmodels;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.DisplayTitleLength;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.views.ExploreRVPager;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Section;

import java.util.ArrayList;
import java.util.List;

@EpoxyModelClass
public class ExploreRowModel extends EpoxyModelWithHolder<ExploreRowModel.ColorHolder> {

    @EpoxyAttribute
    public String tab;
    /**
     * When non-null, bind hands this pool to the inner recycler so rows can share item views.
     */
    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Gives the sub-section info, section presentation and tracking ID used on tab selection.
     * Every use checks it for null and falls back to empty values.
     */
    @EpoxyAttribute
    public HeaderItemWithControls headerItem;
    @EpoxyAttribute
    public int itemType;
    /**
     * Each element is cast to Card. Tab index i maps to element i here, both when tabs are built
     * and when a tab is selected.
     */
    @EpoxyAttribute
    public List rawData;
    @EpoxyAttribute
    public View.OnClickListener clickListener;
    /**
     * Receives the item click from view-all and from the default click listener, and is also
     * passed to the inner recycler in bind.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * carouselPosition is the row's position, passed to the inner recycler and recorded in
     * MyRecoManager for analytics.
     */
    @EpoxyAttribute
    public int carouselPosition, parentViewType;
    @EpoxyAttribute
    public String carouselTitle;
    /**
     * Content position given to the inner recycler and to the default click listener;
     * eventCTCarouselClicked records it in MyRecoManager.
     */
    @EpoxyAttribute
    @ColorInt
    public int position;

    /**
     * Set in bind from the recycler's context. eventCTCarouselClicked casts it to
     * FusionViliteMainActivity, so it must be assigned before any tab event fires.
     */
    private Context context;
    // Skips the analytics event for the tab selection made while binding
    public boolean ignoreBindTabSelected = false;

    /**
     * Copy of the cards shown as tabs. It is created on first use and cleared and refilled on
     * every updateTabItemsNew.
     */
    public ArrayList<Card> mMenuList;
    /**
     * Installs a default click listener that forwards to callBacks with an empty tag. Inside the
     * anonymous class, "this" is the listener itself, not the model. callBacks must be set before
     * a click arrives.
     */
    public ExploreRowModel() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBacks.onItemClicked("", this, position);
            }
        };
    }

    /**
     * Fills MyRecoManager for a tab selection: source and sub-source, positions, then content
     * title, partner, language, genre, type, model and tag taken from the card. It then reads
     * those values back and sends an item-click event and a carousel-click event through
     * CleverTap. The manager is a singleton, so any field not set in this call keeps whatever an
     * earlier click left there.
     */
    private void eventCTCarouselClicked( Object item, String trackingID) {
        // The current fragment decides where the sub-source details come from: the details or grid
        // fragment's saved value, or an empty string otherwise.
        Fragment fragment = ((FusionViliteMainActivity) context).getCurrentFragment();
        AnalyticsSourceFactory.create("Carousel").setSourceDetailsForAnalytics(carouselTitle);

        if (fragment instanceof DetailsFragment) {
            String subSource = ((DetailsFragment) fragment).getSavedSubSourceDetails();
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSource);
        } else if (fragment instanceof GridFragment) {
            GridFragment gf = (GridFragment) fragment;
            GridSourceTracker.track(gf, "", gf.getSavedSubSourceDetails());
        } else {
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");

        }

        MyRecoManager.getInstance().setPROMOTIONAL_VIEW("no");

        MyRecoManager.getInstance().setContentPosition(position);
        MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
        // A null or whitespace-only title is recorded as "", so " " becomes "".
        MyRecoManager.getInstance().setCarouselTitle((carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : ""));

        if (item != null && item instanceof Card) {
            Card card = ((Card) item);

            // Content fields change only when the card has a target with page attributes.
            // Otherwise the values read back below come from an earlier event.
            if(card.getTarget() != null && card.getTarget().getPageAttributes() != null) {

                // Title fallback order: display title, then content name, then the network name,
                // language or genre. The last three apply only when the target path contains
                // "partner", "language" or "genre". If nothing matches, the previous title stays.
                if (!TextUtils.isEmpty(card.getDisplay().getTitle())) {

                    MyRecoManager.getInstance().setContentTitle(((Card) item).getDisplay().getTitle());

                } else {
                    if (!TextUtils.isEmpty(((Card) item).getTarget().getPageAttributes().getContentName())
                            && !((Card) item).getTarget().getPageAttributes().getContentName().trim().isEmpty()) {

                        MyRecoManager.getInstance().setContentTitle(((Card) item).getTarget().getPageAttributes().getContentName());
                    } else if (((Card) item).getTarget().getPath().contains("partner")
                            && !TextUtils.isEmpty(((Card) item).getTarget().getPageAttributes().getNetworkName())) {
                        MyRecoManager.getInstance().setContentTitle(((Card) item).getTarget().getPageAttributes().getNetworkName());
                    } else if (((Card) item).getTarget().getPath().contains("language")
                            && !TextUtils.isEmpty(((Card) item).getTarget().getPageAttributes().getLanguage())) {
                        MyRecoManager.getInstance().setContentTitle(((Card) item).getTarget().getPageAttributes().getLanguage());
                    } else if (((Card) item).getTarget().getPath().contains("genre")
                            && !TextUtils.isEmpty(((Card) item).getTarget().getPageAttributes().getGenre())) {
                        MyRecoManager.getInstance().setContentTitle(((Card) item).getTarget().getPageAttributes().getGenre());
                    }
                }

                // Reset first, so only the one branch below that matches the path fills in a
                // value.
                MyRecoManager.getInstance().setContentPartnerName("");
                MyRecoManager.getInstance().setContentLanguage("");
                MyRecoManager.getInstance().setContentGenre("");

                // For partner paths, lsdk_pro templates build the name through TitleBuilder with
                // the " - vimtv" suffix. Otherwise, a non-empty network name goes through
                // CardAnalyticsTracker, and failing that the display title becomes the partner
                // name.
                if (((Card) item).getTarget().getPath().contains("partner")) {
                    if(!TextUtils.isEmpty(((Card) item).getTemplate()) && ((Card) item).getTemplate().contains("lsdk_pro") ) {
                        StringBuilder contentName = new StringBuilder();
                        TitleBuilder.build((Card) item, contentName, " - vimtv", MyRecoManager.getInstance());
                    } else {
                        if (!TextUtils.isEmpty(((Card) item).getTarget().getPageAttributes().getNetworkName())) {
                            CardAnalyticsTracker.track((Card) item, MyRecoManager.getInstance());
                        } else {
                            MyRecoManager.getInstance().setContentPartnerName(((Card) item).getDisplay().getTitle());
                        }
                    }
                } else if (((Card) item).getTarget().getPath().contains("language")) {
                    if (!TextUtils.isEmpty(((Card) item).getTarget().getPageAttributes().getLanguage())) {
                        MyRecoManager.getInstance().setContentLanguage(((Card) item).getTarget().getPageAttributes().getLanguage());
                    } else {
                        MyRecoManager.getInstance().setContentLanguage(((Card) item).getDisplay().getTitle());
                    }
                } else if (((Card) item).getTarget().getPath().contains("genre")) {
                    if (!TextUtils.isEmpty(((Card) item).getTarget().getPageAttributes().getGenre())) {
                        MyRecoManager.getInstance().setContentGenre(((Card) item).getTarget().getPageAttributes().getGenre());
                    } else {
                        MyRecoManager.getInstance().setContentGenre(((Card) item).getDisplay().getTitle());
                    }
                }

                // Records the page attributes' tv show name on the object returned by
                // CardSourceResolver.resolve.
                CardSourceResolver.resolve((Card) item, MyRecoManager.getInstance()).setContentTvShowName(((Card) item).getTarget().getPageAttributes().getTvShowName());

                String cardType = card.getTarget().getPageAttributes().getContentType();
                boolean isLiveContent;

                // A card counts as live when its content type matches any of the four live, live
                // TV, EPG or channel constants, ignoring case; a null type is not live.
                if (cardType != null && (cardType.equalsIgnoreCase(Constants.
                        CONTENT_TYPE_LIVE) || cardType.equalsIgnoreCase(Constants.
                        CONTENT_TYPE_LIVE_TV) || cardType.equalsIgnoreCase(Constants.
                        CONTENT_TYPE_EPG) || cardType.equalsIgnoreCase(Constants.
                        CONTENT_TYPE_CHANNEL))) {
                    isLiveContent = true;
                } else {
                    isLiveContent = false;
                }

                // Precedence: a set trailer flag equal to "true" gives "trailer", then live
                // content gives the live constant, and only otherwise does ContentTypeSetter
                // choose.
                if (!TrailerChecker.isFlagEmpty((Card) item) && CardFlagChecker.isTrailerFlag((Card) item, "true")) {
                    MyRecoManager.getInstance().setContentType("trailer");
                } else if (isLiveContent) {
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                } else {
                    ContentTypeSetter.apply((Card) item, MyRecoManager.getInstance());
                }

               String model = ContentModelResolver.resolveModel(card);
               MyRecoManager.getInstance().setContentModel(model);
                String contentTag = ContentTagResolver.resolveTag(card);
                MyRecoManager.getInstance().setContentTag(contentTag);
            }
        }

        // These locals shadow the fields of the same name, and they hold the values just stored in
        // the singleton.
        int contentPosition = MyRecoManager.getInstance().getContentPosition();
        int carouselPosition = MyRecoManager.getInstance().getCarouselPosition();
        String carouselTitle = MyRecoManager.getInstance().getCarouselTitle();
        String promotional_view = MyRecoManager.getInstance().getPROMOTIONAL_VIEW();
        String sourceString = "";
        String myTrackingId = "";
        // For example, trackingID "abc" gives source "MyReco" with id "abc". "NA" in any case,
        // null or empty gives "na" for both.
        if (!TextUtils.isEmpty(trackingID)) {
            sourceString = "MyReco";
            myTrackingId = trackingID;
            if (trackingID.equalsIgnoreCase("na")) {
                sourceString = "na";
                myTrackingId = "na";
            }

        } else {
            sourceString = "na";
            myTrackingId = "na";
        }

        String contentName = MyRecoManager.getInstance().getContentTitle();
        String contentGenre = MyRecoManager.getInstance().getContentGenre();
        String ContentLanguage  = MyRecoManager.getInstance().getContentLanguage();
        String ContentPartnerName = MyRecoManager.getInstance().getContentPartnerName();
        String contentType = MyRecoManager.getInstance().getContentType();
        String contentModel = MyRecoManager.getInstance().getContentModel();
        String contentTag = MyRecoManager.getInstance().getContentTag();
        String contentID = MyRecoManager.getInstance().getContentId();

        // Falls back to "Home" when context is null; otherwise uses the activity's current bottom
        // tab.
        String bottomTabSelected = "Home";
        if(context !=null){
            bottomTabSelected = ((FusionViliteMainActivity) context).bottomTabSelected;
        }


        // A pending button label is reported as a "button" click and then cleared, so it affects
        // only this one event. Without it, the click is reported as "thumbnail" with "na".
        if(!TextUtils.isEmpty(MyRecoManager.getInstance().getClickedButton())) {
            CleverTap.moviesEventCTItemClick(promotional_view, context, item, "button", MyRecoManager.getInstance().getClickedButton(), myTrackingId);
            MyRecoManager.getInstance().setClickedButton("");
        } else {
            CleverTap.moviesEventCTItemClick(promotional_view, context, item, "thumbnail", "na", myTrackingId);
        }

        CleverTap.moviesEventCarouselClicked(carouselPosition, carouselTitle, contentPosition,
                   contentID, contentName,ContentLanguage,ContentPartnerName, contentModel  ,  contentTag,contentType,contentGenre, 0,
                bottomTabSelected, sourceString, myTrackingId);

    }

    /**
     * Handles view-all for the selected tab's card. It sets the source ("Search" inside either
     * search fragment, else "Carousel"), the sub-source and positions, then content fields. It
     * sends an analytics event with "yes" and sets the application-wide promotional flag. Finally
     * it forwards the card to callBacks, which happens even when the card is null or has no
     * target.
     */
    private void onViewAllClicked(Context context, Card card, int position){

        Fragment fragment =  ((FusionViliteMainActivity)context).getCurrentFragment();

        if (fragment instanceof SearchFragmentNew || fragment instanceof SearchFragment){
            MyRecoManager.getInstance().setSourceForAnalytics("Search");
        } else {
            MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
        }

        MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);

        if(fragment instanceof DetailsFragment){
            String savedSubSourceDetails = ((DetailsFragment)fragment).getSavedSubSourceDetails();
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(savedSubSourceDetails);
        } else if(fragment instanceof GridFragment) {
            GridFragment gf = (GridFragment) fragment;
            GridSourceTracker.track(gf, "", gf.getSavedSubSourceDetails());
        } else{
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
        }

        MyRecoManager.getInstance().setContentPosition(position);
        MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
        MyRecoManager.getInstance().setCarouselTitle((carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : ""));

        if (card != null) {

            if (card.getTarget() != null && card.getTarget().getPageAttributes() != null) {

                // When ProContentChecker does not treat the card as pro and its template contains
                // "lsdk_pro", the name is built with the " - vimtv" suffix. Otherwise
                // CardAnalyticsTracker records the card. The pro check is given the result of
                // TvShowNameRecorder and CardSourceResolver on the manager.
                if (!ProContentChecker.isPro(card, TvShowNameRecorder.resolve(card, CardSourceResolver.resolve(card, MyRecoManager.getInstance())))
                        && card.getTemplate().contains("lsdk_pro")) {
                    StringBuilder contentName = new StringBuilder();
                    TitleBuilder.build(card, contentName, " - vimtv", MyRecoManager.getInstance());
                } else {
                    CardAnalyticsTracker.track(card, MyRecoManager.getInstance());
                }

                // Unlike the tab path, the type here comes from ContentTypeResolver rather than
                // straight from the page attributes. The same live test and trailer/live/other
                // precedence follow.
                String contentType = ContentTypeResolver.resolve(card);

                boolean isLiveContent;
                if (contentType != null && (contentType.equalsIgnoreCase(Constants.
                        CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.
                        CONTENT_TYPE_LIVE_TV) || contentType.equalsIgnoreCase(Constants.
                        CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.
                        CONTENT_TYPE_CHANNEL))) {
                    isLiveContent = true;
                } else {
                    isLiveContent = false;
                }
                if (!TrailerChecker.isFlagEmpty(card) && CardFlagChecker.isTrailerFlag(card, "true")) {
                    MyRecoManager.getInstance().setContentType("trailer");
                } else if (isLiveContent) {
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                } else {
                    ContentTypeSetter.apply(card, MyRecoManager.getInstance());
                }

                String model = ContentModelResolver.resolveModel(card);
                String tag = ContentTagResolver.resolveTag(card);

                // The model string is mapped through ContentModelRecorder.resolveId before
                // sending.
                AnalyticsEventSender.send(card, ContentModelRecorder.resolveId(model), tag, "yes");
                OTTApplication.promotionalViewAllClick = true;
            }
        }
        callBacks.onItemClicked("", card, position);
    }

    /**
     * Rebuilds the tab strip from the given list. For each card it inflates a custom tab, decides
     * title visibility and strip height from the card's markers, sets bold text and loads a
     * circular icon. It pads the ends and adds the tab, and after the last tab it scrolls the
     * strip back to the start. Every element must be a Card, or the cast throws.
     */
    private void updateTabItemsNew(ColorHolder holder,List cardLinearListNeww) {

        if (mMenuList != null) {
            mMenuList.clear();
        }

        if (holder.exploreRowTabs != null) {
            holder.exploreRowTabs.removeAllTabs();
        }
        if (mMenuList == null) {
            ArrayList<Card> cardList = new ArrayList<>();
            mMenuList = cardList;
        }
        mMenuList.addAll(cardLinearListNeww);


        if (holder.exploreRowTabs != null) {
            holder.exploreRowTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        for (int i = 0; i < cardLinearListNeww.size(); i++) {

            // Inflated with a null parent; the tab strip sizes the custom view when it is added.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(holder.exploreRowTabs.getContext()).inflate(R.layout.explore_custom_tab, null);
            TextView tabContent = layout.findViewById(R.id.tabContent);
            ImageView title_icon = layout.findViewById(R.id.tab_icon);
            ImageView indicator = layout.findViewById(R.id.selected_tab_indicator);
            indicator.setBackground(indicator.getContext().getResources().getDrawable(R.drawable.explore_apps_tab_indicator));
            Card card = (Card) cardLinearListNeww.get(i);

            String canShowtitle;
            String canShowtitleValue;
            // Only a marker of type "showtitle" with value "true" (both ignoring case) changes
            // anything. The height applies to the whole strip, so the last such card in the list
            // decides it: 98sdp with the title shown, or 80sdp with it hidden when the title is
            // empty.
            if (card.getDisplay().getMarkers() != null && MarkerCounter.count(card) > 0) {
                for (int j = 0; j < MarkerCounter.count(card); j++) {
                    canShowtitle = MarkerAccessor.get(card, j).getMarkerType();
                    canShowtitleValue = MarkerAccessor.get(card, j).getValue();
                    if (canShowtitle.equalsIgnoreCase("showtitle") && canShowtitleValue.equalsIgnoreCase("true")) {
                        if (card.getDisplay().getTitle() != null
                                && DisplayTitleLength.getLength(card) > 0) {
                            holder.exploreRowTabs.getLayoutParams().height = (int) holder.exploreRowTabs.getContext().getResources().getDimension(R.dimen._98sdp);
                            tabContent.setVisibility(View.VISIBLE);
                        } else {
                            holder.exploreRowTabs.getLayoutParams().height = (int) holder.exploreRowTabs.getContext().getResources().getDimension(R.dimen._80sdp);
                            tabContent.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // The title is set even when a marker hid it; visibility alone controls whether it
            // shows.
            tabContent.setText(((Card) cardLinearListNeww.get(i)).getDisplay().getTitle());
            Typeface typeface = ResourcesCompat.getFont(tabContent.getContext(), R.font.font_style_gotham_regular);
            tabContent.setTypeface(typeface, Typeface.BOLD);

            // Loads through the application context into a custom target. Success wraps the bitmap
            // in a circular drawable, and failure shows the circle placeholder.
            Glide.with(holder.exploreRowTabs.getContext().getApplicationContext())
                    .asBitmap()
                    .load(APIUtils.getAbsoluteImagePath(holder.exploreRowTabs.getContext().getApplicationContext(), ((Card) cardLinearListNeww.get(i)).getDisplay().getImageUrl()))
                    .into(new BitmapImageViewTarget(title_icon) {
                        @Override
                        public void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(holder.exploreRowTabs.getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            title_icon.setImageDrawable(circularBitmapDrawable);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            title_icon.setImageDrawable(holder.exploreRowTabs.getContext().getResources().getDrawable(R.drawable.circle_placeholder));
                        }

                    });

            // Pads 30 px before the first tab and after the last. A single tab takes only the
            // first branch, so it gets left padding alone.
            if (i == 0) {
                layout.setPadding(30, 0, 0, 0);
            } else if (i == cardLinearListNeww.size() - 1) {
                layout.setPadding(0, 0, 30, 0);
            }

            // Adding the first tab to an empty strip selects it, which fires the listener
            // registered in bind and loads that tab's data.
            holder.exploreRowTabs.addTab(holder.exploreRowTabs.newTab().setTag("").setCustomView(layout));
            holder.exploreRowTabs.setVisibility(View.VISIBLE);

            // After the last tab is added, the strip scrolls back to its start.
            if (i == cardLinearListNeww.size() - 1) {
                holder.exploreRowTabs.smoothScrollTo(0, 0);
            }
        }
    }
    /**
     * Result callback that ExploreRVPager.requestSectionData uses to report success or failure of
     * a tab's data load.
     */
    public interface IonRequestDataStatus {
        void onDataSuccess();

        void onDataFailure();
    }

    /**
     * Sets four attributes in one call, as an alternative to the generated setters.
     */
    public void recycledViewPool(RecyclerView.RecycledViewPool recycledViewPool, HeaderItemWithControls headerItem, List rawData, int itemType) {
        this.recycledViewPool = recycledViewPool;
        this.headerItem = headerItem;
        this.rawData = rawData;
        this.itemType = itemType;
    }

    @Override
    public ColorHolder createNewHolder(@NonNull ViewParent parent) {
        return new ColorHolder();
    }

    /**
     * Order matters here: colours, title and recycler wiring first, then context capture, then the
     * listener, and only then the tab build. The listener must already exist when adding the first
     * tab selects it.
     */
    @SuppressLint("SuspiciousIndentation")
    @Override
    public void bind(@NonNull ColorHolder holder) {
        // Without a shared pool, the recycler keeps its own pool.
        if (recycledViewPool != null)
            holder.exploreRowRecyclerView.setRecycledViewPool(recycledViewPool);

        holder.catgoriesLayout.setBackgroundColor(holder.catgoriesLayout.getContext().getResources().getColor(R.color.explore_bg_color));
        holder.exploreRowTabs.setBackgroundColor(holder.catgoriesLayout.getContext().getResources().getColor(R.color.transparent));
        holder.exploreRowRecyclerView.setBackgroundColor(holder.catgoriesLayout.getContext().getResources().getColor(R.color.explore_bg_color));

        holder.exploreTextTitle.setText(carouselTitle);
        holder.exploreRowRecyclerView.setCallbacks(callBacks);
        holder.exploreRowRecyclerView.setContentPosition(position);
        holder.exploreRowRecyclerView.setCarouselPosition(carouselPosition);
        holder.exploreRowRecyclerView.setCarosuelTitle(carouselTitle);

        // Captured before any tab can be selected, because the analytics path casts it.
        context = holder.exploreRowRecyclerView.getContext();

        // A new listener is added on every bind. unbind clears the listeners, so they do not pile
        // up across rebinds.
        holder.exploreRowTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {

                // Posted to the current thread's looper, so the data request runs after this
                // callback has finished the indicator updates below.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String fetchedSectionPresentation = "";
                            String codes = "";
                            String subSection = "";
                            List<Section.SubSectionInfo> subSectionInfo = null;
                            // With no header item, both the presentation and the sub-section stay
                            // empty.
                            if (headerItem != null) {

                                subSectionInfo = headerItem.getSubSectionInfo();
                                fetchedSectionPresentation = headerItem.getSectionPresentation();

                            }
                            // Looks up the entry at the tab's index; the tab's own presentation,
                            // when non-empty, overrides the header's. An index past the list
                            // throws and ends in the error state from the catch.
                            if (subSectionInfo != null) {
                                subSection = subSectionInfo.get(tab.getPosition()).getCardsRepresentation();
                                codes = subSectionInfo.get(tab.getPosition()).getCode();

                                if (!TextUtils.isEmpty(subSectionInfo.get(tab.getPosition()).getSectionPresentation())) {
                                    fetchedSectionPresentation = subSectionInfo.get(tab.getPosition()).getSectionPresentation();
                                }
                            }

                            boolean isMenu = true;
                            String finalSectionPresentation = fetchedSectionPresentation;
                            // The card for this tab, used for the view-all click and passed along
                            // with the request.
                            Card tabCard = (Card) rawData.get(tab.getPosition());

                            // Rebound on every selection, so view-all always opens the tab that is
                            // currently selected.
                            holder.viewAllTextView.setOnClickListener(view -> onViewAllClicked(view.getContext(), tabCard, tab.getPosition()));


                            if (holder.exploreRowRecyclerView != null)
                                holder.exploreRowRecyclerView.removeAllViews();

                            // Old item views are removed first, and the callback decides which of
                            // recycler, error text and view-all are visible.
                            holder.exploreRowRecyclerView.requestSectionData(tab.getPosition(), fetchedSectionPresentation, subSection, false, holder.exploreRowRecyclerView, new IonRequestDataStatus() {
                                @Override
                                public void onDataFailure() {
                                    holder.exploreRowRecyclerView.setVisibility(View.GONE);
                                    holder.textErrorMessage.setVisibility(View.VISIBLE);
                                    holder.viewAllTextView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onDataSuccess() {
                                    // View-all shows only when the section presentation is "grid",
                                    // ignoring case.
                                    if (!TextUtils.isEmpty(finalSectionPresentation) && finalSectionPresentation.equalsIgnoreCase("grid")) {
                                        holder.viewAllTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.viewAllTextView.setVisibility(View.GONE);
                                    }
                                    holder.exploreRowRecyclerView.setVisibility(View.VISIBLE);
                                    holder.textErrorMessage.setVisibility(View.GONE);
                                }
                            }, codes, tabCard, isMenu);

                        } catch (Exception e) {
                            // Any failure, such as a missing index, a bad cast or null data, shows
                            // the error message and hides the list and view-all.
                            holder.exploreRowRecyclerView.setVisibility(View.GONE);
                            holder.textErrorMessage.setVisibility(View.VISIBLE);
                            holder.viewAllTextView.setVisibility(View.GONE);
                        }
                    }
                });

                if (tab.getCustomView() != null)
                    tab.getCustomView().findViewById(R.id.selected_tab_indicator).setVisibility(View.VISIBLE);

                // Highlights the selected tab with full icon opacity and the explore background on
                // its circle; onTabUnselected undoes this.
                if (tab.getCustomView() != null) {
                    Context customViewContext = tab.getCustomView().getContext();
                    tab.getCustomView().findViewById(R.id.selected_tab_indicator).setVisibility(View.VISIBLE);
                    if (customViewContext != null && customViewContext.getResources() != null) {
                        tab.getCustomView().findViewById(R.id.tab_icon).setAlpha(1f);
                        tab.getCustomView().findViewById(R.id.circleRL).setBackground(customViewContext.getResources().getDrawable(R.drawable.ic_explore_apps));
                    }
                }
                // selectedCard is set only when the first element is a Card; in that case the
                // element at the tab's position is cast.
                Card selectedCard = null;
                if (rawData != null && rawData.size() > 0) {
                    Object tempObject = rawData.get(0);
                    if (tempObject instanceof Card) {
                        selectedCard =  (Card) rawData.get(tab.getPosition());
                    }
                }

                // The first selection after bind, which comes from adding the first tab, sends no
                // event. Every later user selection is tracked with the header's tracking ID, or
                // "" when there is no header.
                if(ignoreBindTabSelected){
                    eventCTCarouselClicked(selectedCard, headerItem != null ? headerItem.getmTrackingID() : "");
                }

                ignoreBindTabSelected = true;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tab_icon).setAlpha(0.5f);
                    tab.getCustomView().findViewById(R.id.circleRL).setBackground(null);
                    tab.getCustomView().findViewById(R.id.selected_tab_indicator).setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Builds the tabs last, so the listener above already catches the automatic selection of
        // the first tab.
        updateTabItemsNew(holder, rawData);

    }

    @Override
    public void unbind(@NonNull ColorHolder holder) {

        if (holder.exploreRowRecyclerView != null) {
            holder.exploreRowRecyclerView.removeAllViews();
        }
        if (holder.exploreRowTabs != null) {
            holder.exploreRowTabs.clearOnTabSelectedListeners();
        }
        ignoreBindTabSelected = false;

    }

    @Override
    public int getDefaultLayout() {
        return R.layout.explore_row_item;
    }

    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    /**
     * Holds view references looked up once per inflated view in bindView and reused across binds.
     */
    public class ColorHolder extends EpoxyHolder {
        public TabLayout exploreRowTabs;
        public TextView exploreTextTitle, viewAllTextView, textErrorMessage;
        public ExploreRVPager exploreRowRecyclerView;
        public RelativeLayout catgoriesLayout;

        @Override
        public void bindView(View itemView) {
            viewAllTextView = itemView.findViewById(R.id.viewAllTextView);
            exploreTextTitle = itemView.findViewById(R.id.text_title_explore);
            // The title font is set once here rather than on every bind.
            Typeface typeface = ResourcesCompat.getFont(exploreTextTitle.getContext(), R.font.font_style_gotham_medium);
            exploreTextTitle.setTypeface(typeface);
            exploreRowTabs = itemView.findViewById(R.id.explore_row_tabs);
            catgoriesLayout = itemView.findViewById(R.id.catgoriesLayout);
            exploreRowRecyclerView = itemView.findViewById(R.id.explore_row_recycler_view);
            textErrorMessage = itemView.findViewById(R.id.text_error_message);
        }
    }

}
