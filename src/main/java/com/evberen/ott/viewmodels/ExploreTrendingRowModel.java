/*
 * Renders one explore row as an Epoxy model: a header with a title, an optional icon and an
 * optional view-all arrow, a scrollable strip of tabs built from the header's sub-sections, and a
 * pager that loads the selected tab's section. bind wires up the pager, the header and a tab
 * listener, then builds the tabs. Adding the first tab selects it, which requests that tab's data.
 * Later tab selections also record carousel and card details in the MyRecoManager singleton and
 * send CleverTap events. unbind removes the listener and the item decoration that bind added, and
 * resets the flag that skips reporting the first selection.
 */
package com.evberen.ott.viewmodels;

import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentModelResolver;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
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
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.RowSpacingItemDecoration;
import com.evberen.ott.views.ExploreRVPager;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Section;

import java.util.ArrayList;
import java.util.List;

@EpoxyModelClass()
public class ExploreTrendingRowModel extends EpoxyModelWithHolder<ExploreTrendingRowModel.ColorHolder> {


    @EpoxyAttribute
    public String tab;

    /**
     * Content position handed to the pager and recorded as the content position in analytics;
     * clickListener also reports it as the clicked index.
     */
    @ColorInt
    @EpoxyAttribute
    public int position;

    /**
     * Forwards a click to callBacks with an empty id, the listener itself and position; callBacks
     * is read at click time, so it must be set by then.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callBacks.onItemClicked("", this, position);
        }
    };

    /**
     * When set, it is shared with the row's pager so item views can be reused across rows.
     */
    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public boolean showCardTitle;
    /**
     * Supplies the icon URL, the view-all control, the sub-sections that become tabs, the section
     * presentation and the tracking ID; bind dereferences it without a null check, so it must be
     * set before binding.
     */
    @EpoxyAttribute
    public HeaderItemWithControls headerItem;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * Items indexed by tab position; only entries that are Card instances are passed to the data
     * request and to analytics.
     */
    @EpoxyAttribute
    public List rawData;
    @EpoxyAttribute
    public int itemType;
    @EpoxyAttribute
    public int parentViewType;
    /**
     * Index of the last tab whose data loaded successfully, 0 until then; the view-all header
     * navigates with this value.
     */
    public int tabPosition;
    /**
     * Copy of the sub-section list the tabs were last built from, cleared and refilled on each
     * bind.
     */
    public List<Section.SubSectionInfo> mMenuList;
    /**
     * Set to true after the first tab selection of a bind and reset to false in unbind; click
     * analytics are sent only for selections made while it is already true.
     */
    public boolean ignoreBindTabSelected = false;

    /**
     * Sets four attributes in one call; no other state changes.
     */
    public void recycledViewPool(RecyclerView.RecycledViewPool recycledViewPool, HeaderItemWithControls headerItem, List rawData, int itemType) {
        this.recycledViewPool = recycledViewPool;
        this.headerItem = headerItem;
        this.rawData = rawData;
        this.itemType = itemType;
    }

    @NonNull
    @Override
    public ColorHolder createNewHolder(@NonNull ViewParent parent) {
        // Views are looked up later in ColorHolder.bindView, once Epoxy has inflated the layout.
        return new ColorHolder();
    }

    @Override
    public void bind(@NonNull ColorHolder holder) {
        if (recycledViewPool != null) {
            holder.exploreRowRecyclerView.setRecycledViewPool(recycledViewPool);
        }
        // Adds one spacing decoration per bind; unbind removes the decoration at index 0, so
        // repeated binds on a recycled view do not stack spacing.
        holder.exploreRowRecyclerView.addItemDecoration(new RowSpacingItemDecoration(0, 0, holder.exploreRowRecyclerView.getResources().getDimensionPixelSize(R.dimen._2sdp), 0, true));

        holder.catgoriesLayout.setBackgroundColor(holder.catgoriesLayout.getContext().getResources().getColor(R.color.home_bg_color));
        holder.exploreRowTabs.setBackgroundColor(holder.catgoriesLayout.getContext().getResources().getColor(R.color.transparent));
        holder.exploreRowRecyclerView.setBackgroundColor(holder.catgoriesLayout.getContext().getResources().getColor(R.color.home_bg_color));

        holder.exploreTextTitle.setText(carouselTitle);

        // The icon view is shown only for a non-empty URL; a null or empty URL hides it, so a
        // recycled view does not keep an earlier row's icon.
        String iconUrl = headerItem.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            holder.titleIcon.setVisibility(View.VISIBLE);
            // The relative URL is made absolute before loading; if the load fails, the default
            // square poster is shown.
            GlideRequestManagerProvider.with(holder.titleIcon)
                    .load(APIUtils.getAbsoluteImagePath(holder.titleIcon.getContext().getApplicationContext(), iconUrl))
                    .error(R.drawable.default_square_poster)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.titleIcon);
        } else {
            holder.titleIcon.setVisibility(View.GONE);
        }

        // These hand the row's callbacks, positions and title to the pager before any tab exists,
        // because selecting the first tab inside updateTabItemsNew already makes the pager request
        // data.
        holder.exploreRowRecyclerView.setCallbacks(callBacks);
        holder.exploreRowRecyclerView.setContentPosition(position);
        holder.exploreRowRecyclerView.setCarouselPosition(carouselPosition);
        holder.exploreRowRecyclerView.setCarosuelTitle(carouselTitle);

        // Fixes the tab strip height at the _20sdp dimension on every bind.
        holder.exploreRowTabs.getLayoutParams().height = (int) holder.exploreRowTabs.getContext().getResources().getDimension(R.dimen._20sdp);
        // The arrow starts hidden and is shown only when the header's controls ask for view-all,
        // so a recycled view never keeps a stale arrow.
        holder.headerMoreArrow.setVisibility(View.GONE);
        if (holder.mHeaderLayout != null) {
            if (headerItem.getControls().getShowViewAll()) {
                holder.headerMoreArrow.setVisibility(View.VISIBLE);
                // tabPosition is read at click time, so the page opened matches the most recently
                // loaded tab, e.g. 2 after the third tab has loaded.
                holder.mHeaderLayout.setOnClickListener(view -> {
                    NavigationUtils.performHeaderNavigation((FragmentActivity) holder.mHeaderLayout.getContext(), PageType.Content, headerItem, tabPosition);
                });
            } else {
                // Clearing both the listener and clickability keeps the header inert when view-all
                // is off, even if an earlier bind made it clickable.
                holder.mHeaderLayout.setOnClickListener(null);
                holder.mHeaderLayout.setClickable(false);
            }
        }

        // Registered before updateTabItemsNew adds tabs, so it receives the automatic selection of
        // the first tab; unbind clears it so listeners do not pile up across binds.
        holder.exploreRowTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The card is taken only when rawData holds a Card at the tab's index, else null.
                Card card = rawData != null && tab.getPosition() < rawData.size() && rawData.get(tab.getPosition()) instanceof Card ? (Card) rawData.get(tab.getPosition()) : null;
                // Any exception while reading sub-sections or starting the request is caught, so
                // the analytics step below still runs for this selection.
                try {
                    String cardRepresentation = "";
                    String sectionCode = "";
                    // The header's presentation is the default. A sub-section with a non-empty
                    // presentation overrides it: header "A" with sub-section "B" gives "B", while
                    // an empty sub-section value keeps "A".
                    String sectionPresentation = headerItem.getSectionPresentation();
                    List<Section.SubSectionInfo> subSectionInfoList = headerItem.getSubSectionInfo();
                    if (subSectionInfoList != null) {
                        // Sub-section entries are read at the tab's index, so the tabs must line
                        // up one to one with getSubSectionInfo, as updateTabItemsNew builds them.
                        cardRepresentation = subSectionInfoList.get(tab.getPosition()).getCardsRepresentation();
                        sectionCode = subSectionInfoList.get(tab.getPosition()).getCode();

                        sectionPresentation = !TextUtils.isEmpty(subSectionInfoList.get(tab.getPosition()).getSectionPresentation())
                                ? subSectionInfoList.get(tab.getPosition()).getSectionPresentation() : sectionPresentation;
                    }

                    // Shows the indicator inside the tab's custom view; onTabUnselected hides it
                    // again.
                    if (tab.getCustomView() != null) {
                        tab.getCustomView().findViewById(R.id.selected_tab_indicator).setVisibility(View.VISIBLE);
                    }

                    // Requests the tab's section into the pager. tabPosition changes only on
                    // success; on failure the pager is hidden and the error message is shown
                    // instead.
                    holder.exploreRowRecyclerView.requestSectionData(tab.getPosition(), sectionPresentation, cardRepresentation, false, holder.exploreRowRecyclerView, new ExploreRowModel.IonRequestDataStatus() {
                        @Override
                        public void onDataSuccess() {
                            tabPosition = tab.getPosition();
                            holder.exploreRowRecyclerView.setVisibility(View.VISIBLE);
                            holder.textErrorMessage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onDataFailure() {
                            holder.exploreRowRecyclerView.setVisibility(View.GONE);
                            holder.textErrorMessage.setVisibility(View.VISIBLE);
                        }
                    }, sectionCode, card, false);
                } catch (Exception e) {

                }

                // The first selection happens while binding and is not reported as a click
                if (ignoreBindTabSelected) {
                    // card may be null here, in which case only the carousel-level analytics
                    // fields are updated before the events are sent.
                    eventCTCarouselClicked(holder.exploreRowRecyclerView.getContext(), card, ExploreTrendingRowModel.this.headerItem.getmTrackingID());
                }
                ignoreBindTabSelected = true;

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.selected_tab_indicator).setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }

        });

        // Rebuilds the tabs from the header's sub-sections; this must run after the listener is
        // added so that the first tab's data is requested.
        updateTabItemsNew(holder, headerItem.getSubSectionInfo());
    }

    @Override
    public void unbind(@NonNull ColorHolder holder) {
        // Reverses bind: drops child views and the one decoration bind added, clears the tab
        // listeners and re-arms the first-selection skip.
        if (holder.exploreRowRecyclerView != null) {
            holder.exploreRowRecyclerView.removeAllViews();
            holder.exploreRowRecyclerView.removeItemDecorationAt(0);
        }
        if (holder.exploreRowTabs != null) {
            holder.exploreRowTabs.clearOnTabSelectedListeners();
        }
        ignoreBindTabSelected = false;
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.explore_trending_row_item;
    }

    @Override
    public boolean shouldSaveViewState() {
        // Lets Epoxy save and restore this row's view state, such as scroll positions, when the
        // view is recycled.
        return true;
    }

    /**
     * Holds the row's views, looked up by id once when Epoxy creates the holder; mHeaderLayout is
     * null if the layout lacks headerRl, which bind checks.
     */
    public class ColorHolder extends EpoxyHolder {
        public TextView exploreTextTitle;
        public TabLayout exploreRowTabs;
        public ExploreRVPager exploreRowRecyclerView;
        public ImageView titleIcon;
        public RelativeLayout catgoriesLayout;
        public RelativeLayout mHeaderLayout;
        public ImageView headerMoreArrow;
        public TextView textErrorMessage;

        @Override
        public void bindView(View itemView) {
            exploreTextTitle = itemView.findViewById(R.id.text_title_explore);
            // The title font is applied once here rather than on every bind.
            Typeface font = ResourcesCompat.getFont(exploreTextTitle.getContext(), R.font.font_style_gotham_medium);
            exploreTextTitle.setTypeface(font);

            exploreRowTabs = itemView.findViewById(R.id.explore_row_tabs);
            titleIcon = itemView.findViewById(R.id.titleIcon);
            exploreRowTabs = itemView.findViewById(R.id.explore_row_tabs);
            catgoriesLayout = itemView.findViewById(R.id.catgoriesLayout);
            mHeaderLayout = itemView.findViewById(R.id.headerRl);
            headerMoreArrow = itemView.findViewById(R.id.header_layout_more_arrow);
            textErrorMessage = itemView.findViewById(R.id.text_error_message);
            exploreRowRecyclerView = itemView.findViewById(R.id.explore_row_recycler_view);
        }
    }

    /**
     * Clears the previous tabs and list first, then adds one tab per sub-section, so a rebind with
     * three sub-sections yields exactly three tabs; menuList must not be null.
     */
    private void updateTabItemsNew(final ExploreTrendingRowModel.ColorHolder holder, List<Section.SubSectionInfo> menuList) {
        if (mMenuList != null) mMenuList.clear();
        if (holder.exploreRowTabs != null) holder.exploreRowTabs.removeAllTabs();
        if (mMenuList == null) {
            mMenuList = new ArrayList<>();
        }
        mMenuList.addAll(menuList);
        if (holder.exploreRowTabs != null) {
            holder.exploreRowTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        for (int i = 0; i < menuList.size(); i++) {
            // Each tab uses the custom layout whose tabContent shows the sub-section name and
            // whose selected_tab_indicator the tab listener toggles.
            LinearLayout tabs = (LinearLayout) LayoutInflater.from(holder.exploreRowTabs.getContext()).inflate(R.layout.explore_trending_custom_tab, null);
            TextView title_name = tabs.findViewById(R.id.tabContent);
            title_name.setVisibility(View.VISIBLE);

            title_name.setText(menuList.get(i).getName());
            title_name.setTypeface(ResourcesCompat.getFont(title_name.getContext(), R.font.font_style_gotham_regular), Typeface.BOLD);

            holder.exploreRowTabs.addTab(holder.exploreRowTabs.newTab().setTag("").setCustomView(tabs));
            holder.exploreRowTabs.setVisibility(View.VISIBLE);
            // After the last tab is added, the strip scrolls back to its start so the first tab is
            // in view.
            if (i == menuList.size() - 1) {
                holder.exploreRowTabs.smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * Fills the MyRecoManager singleton with carousel and card details, reads them back and sends
     * two CleverTap events. currentContext must be a FusionViliteMainActivity, because it is cast
     * to read the current fragment and the bottom tab. Values this method does not set, such as
     * the content id, are read as the manager already holds them.
     */
    private void eventCTCarouselClicked(Context currentContext, Object item, String trackingID) {
        Fragment f = ((FusionViliteMainActivity) currentContext).getCurrentFragment();
        AnalyticsSourceFactory.create("Carousel").setSourceDetailsForAnalytics(carouselTitle);
        // Sub-source details come from the current fragment: a details or grid fragment supplies
        // its saved value, and any other fragment clears it to empty.
        if (f instanceof DetailsFragment) {
            String subSourceDetails = ((DetailsFragment) f).getSavedSubSourceDetails();
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetails);
        } else if (f instanceof GridFragment) {
            GridSourceTracker.track((GridFragment) f, "", ((GridFragment) f).getSavedSubSourceDetails());
        } else {
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
        }

        MyRecoManager.getInstance().setPROMOTIONAL_VIEW("no");
        MyRecoManager.getInstance().setContentPosition(position);
        MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

        // A null or blank title is recorded as an empty string.
        MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");

        if (item != null) {
            if (item instanceof Card) {
                Card card = (Card) item;
                // Card fields are recorded only for a Card whose target has page attributes;
                // otherwise only the carousel-level values above are set.
                if (card.getTarget() != null && card.getTarget().getPageAttributes() != null) {
                    // The display title wins; the content name is used only when the display title
                    // is empty and the name is not blank, and otherwise the stored title is left
                    // as it was.
                    if (!TextUtils.isEmpty(card.getDisplay().getTitle())) {
                        MyRecoManager.getInstance().setContentTitle(card.getDisplay().getTitle());
                    } else {
                        if (!TextUtils.isEmpty(card.getTarget().getPageAttributes().getContentName()) && !card.getTarget().getPageAttributes().getContentName().trim().isEmpty()) {
                            MyRecoManager.getInstance().setContentTitle(card.getTarget().getPageAttributes().getContentName());
                        }
                    }
                    // Templates containing "lsdk_pro" go through TitleBuilder with the " - vimtv"
                    // suffix; all other cards go through CardAnalyticsTracker.
                    if (!TextUtils.isEmpty(card.getTemplate()) && card.getTemplate().contains("lsdk_pro")) {
                        TitleBuilder.build(card, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                    } else {
                        CardAnalyticsTracker.track(card, MyRecoManager.getInstance());
                    }
                    MyRecoManager.getInstance().setContentLanguage(card.getTarget().getPageAttributes().getLanguage());
                    MyRecoManager.getInstance().setContentGenre(card.getTarget().getPageAttributes().getGenre());
                    CardSourceResolver.resolve(card, MyRecoManager.getInstance()).setContentTvShowName(card.getTarget().getPageAttributes().getTvShowName());
                    String contentType = card.getTarget().getPageAttributes().getContentType();
                    // Live, live TV, EPG and channel types, in any letter case, are all recorded
                    // as the single live type; other types are set by ContentTypeSetter.
                    if (contentType != null
                            && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    } else {
                        ContentTypeSetter.set(card, MyRecoManager.getInstance());
                    }

                    String mContentModelValue = ContentModelResolver.resolve(card);
                    String mContentTagValue = ContentTagResolver.resolve(card);
                    MyRecoManager.getInstance().setContentModel(mContentModelValue);
                    MyRecoManager.getInstance().setContentTag(mContentTagValue);
                }
            }
        }

        int mContentPosition = MyRecoManager.getInstance().getContentPosition();
        int mCarouselPosition = MyRecoManager.getInstance().getCarouselPosition();
        String mCarouselTitleValue = MyRecoManager.getInstance().getCarouselTitle();
        String PROMOTIONAL_VIEW = MyRecoManager.getInstance().getPROMOTIONAL_VIEW();

        String trackingIDForSource = "na";
        String trackingIDForSource1 = "na";// for MyReco
        // Maps the tracking ID to two source values. An empty ID, or "na" in any case, gives "na"
        // for both, while for example "T12" gives "T12" and "MyReco".
        if (!TextUtils.isEmpty(trackingID)) {
            trackingIDForSource = trackingID;
            if (!trackingID.equalsIgnoreCase("na")) {
                trackingIDForSource1 = "MyReco";
            } else {
                trackingIDForSource = "na";
            }
        }
        String mContentTitleValue = MyRecoManager.getInstance().getContentTitle();
        String mContentGenreValue = MyRecoManager.getInstance().getContentGenre();
        String mContentLanguageValue = MyRecoManager.getInstance().getContentLanguage();
        String mContentPartnerNameValue = MyRecoManager.getInstance().getContentPartnerName();
        String mContentTypeValue = MyRecoManager.getInstance().getContentType();
        String mContentModelValue = MyRecoManager.getInstance().getContentModel();
        String mContentTagValue = MyRecoManager.getInstance().getContentTag();

        String mContentIDValue = MyRecoManager.getInstance().getContentId();
        String actionValue = "Home";
        String clickedElementValue = "thumbnail";

        // The action is the bottom tab selected in the activity; "Home" is used only when no
        // context is given.
        if (currentContext != null) {
            actionValue = ((FusionViliteMainActivity) currentContext).bottomTabSelected;
        }

        // A pending clicked button turns the item click into a button click with that button's
        // title. It is then cleared, so the next click falls back to a thumbnail click with the
        // title "na".
        if (!TextUtils.isEmpty(MyRecoManager.getInstance().getClickedButton())) {
            clickedElementValue = "button";
            String clickedBtnTitle = MyRecoManager.getInstance().getClickedButton();
            CleverTap.moviesEventCTItemClick(PROMOTIONAL_VIEW, currentContext, item, clickedElementValue, clickedBtnTitle, trackingIDForSource);
            MyRecoManager.getInstance().setClickedButton("");
        } else
            CleverTap.moviesEventCTItemClick(PROMOTIONAL_VIEW, currentContext, item, clickedElementValue, "na", trackingIDForSource);

        // The carousel event is sent on every call, after the item click event, using the values
        // read back from the manager.
        CleverTap.moviesEventCarouselClicked(mCarouselPosition, mCarouselTitleValue, mContentPosition, mContentIDValue, mContentTitleValue, mContentLanguageValue, mContentPartnerNameValue, mContentModelValue, mContentTagValue, mContentTypeValue, mContentGenreValue, 0, actionValue, trackingIDForSource1, trackingIDForSource);
    }

}
