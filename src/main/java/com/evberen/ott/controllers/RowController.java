/*
 * Walks the rows in order and turns each into an Epoxy model through an if/else chain where the
 * first matching test wins, so the order of the branches decides which model a row gets. The
 * callbacks, shared view pool, tab name and tab positions given to the constructor are copied into
 * the models that take them. Some tests look only at the row's first card, while the helper checks
 * scan every card in the row. The exclusive_tab flag is kept across rows and across builds: a
 * floating-rail row sets it, and the next row that reaches the section test clears it.
 */
package com.evberen.ott.controllers;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.Typed2EpoxyController;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.ModelUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.viewmodels.BannerRowModel;
import com.evberen.ott.viewmodels.ContentPaneModel_;
import com.evberen.ott.viewmodels.DaypartRowModel;
import com.evberen.ott.viewmodels.ExclusiveRailScroll;
import com.evberen.ott.viewmodels.ExploreRowModel_;
import com.evberen.ott.viewmodels.ExploreTrendingRowModel_;
import com.evberen.ott.viewmodels.FormContentPosterModel;
import com.evberen.ott.viewmodels.LoaderModel;
import com.evberen.ott.viewmodels.NativeAdModel;
import com.evberen.ott.viewmodels.PagerRowModel;
import com.evberen.ott.viewmodels.RowModel_;
import com.evberen.ott.viewmodels.SneakPeakPagerBanner;
import com.evberen.ott.viewmodels.SportsTopPagerRowModel;
import com.evberen.ott.viewmodels.TopBannerRowModel;
import com.evberen.ott.viewmodels.TopPartnerBannerModel;
import com.evberen.ott.widget.ListRowWithControls;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.FormContent;

import java.util.List;

/*
 * Builds one Epoxy model per row, choosing the model type from the row's form content,
 * header code, section presentation and card types.
 */
public class RowController extends Typed2EpoxyController<List<ListRowWithControls>, Boolean> {

    /**
     * Passed to every model so clicks and other events go back to the host.
     */
    private final AdapterCallbacks callbacks;
    /**
     * Shared with the row models that build nested lists, so their child views can be recycled
     * across rows.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Tab name copied into the models that take it.
     */
    private String tab;
    /**
     * Set when a row's first card is a floating rail. Cleared when a later section row is turned
     * into an ExclusiveRailScroll. As a field it also persists between buildModels calls.
     */
    private boolean exclusive_tab = false;
    private int tabPosition;
    private int subTabPosition;
    /**
     * Layout hint for nested items. The section branch compares it with ROW_ITEM to choose between
     * row and grid items.
     */
    private int itemsType;


    public LoaderModel headerlModel;

    public RowController(AdapterCallbacks callbacks,
                         RecyclerView.RecycledViewPool recycledViewPool, int itemsType,
                         String  tab, int tabPosition, int subTabPosition) {
        this.callbacks = callbacks;
        this.recycledViewPool = recycledViewPool;
        this.tab = tab;
        this.tabPosition = tabPosition;
        this.subTabPosition = subTabPosition;
        this.itemsType = itemsType;
        // Turns off Epoxy's debug logging for this controller.
        setDebugLoggingEnabled(false);
    }

    /**
     * Returns true as soon as any card in the list has the large-thumbnail type, compared ignoring
     * case. Unlike the helpers below, it expects a non-null list.
     */
    private boolean isLargeThumbnailPoster(List<Card> data){
        for (int i = 0 ;i< data.size();i++){
            if (data.get(i).getCardType().equalsIgnoreCase(PosterType.LARGE_THUMBNAIL_POSTER.getValue())){
                return true;
            }
        }
        return false;
    }


    /**
     * Returns true if any card has the sports-banner type. A null or empty list gives false.
     */
    private boolean isSportsBannerPoster(List<Card> data){
        for (int i = 0 ;data != null && i< data.size();i++){
            if (data.get(i).getCardType().equalsIgnoreCase(PosterType.SPORTS_BANNER.getValue())){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any card has the titled-portrait type, so a row counts as titled even when
     * only its last card is. A null list gives false.
     */
    private boolean isTitledPoster(List<Card> data){
        for (int i = 0 ;data != null && i< data.size();i++){
            if (data.get(i).getCardType().equalsIgnoreCase(PosterType.TITLED_PORTRAIT.getValue())){
                return true;
            }
        }
        return false;
    }


    /**
     * Returns true if any card has the top-banner type. A null list gives false.
     */
    private boolean isTopBannerPoster(List<Card> data){
        for (int i = 0 ;data != null && i< data.size();i++){
            if (data.get(i).getCardType().equalsIgnoreCase(PosterType.TOP_BANNER_3D.getValue())){
                return true;
            }
        }
        return false;
    }


    @Override
    public void buildModels(List<ListRowWithControls> rows, Boolean aBoolean) {
        // Each index i serves as the carousel position and as part of the model id, so ids stay
        // distinct when two rows share a header code.
        for (int i = 0; i < rows.size(); i++) {

            ListRowWithControls mModel = rows.get(i);
            // This check runs before the model is chosen, so a floating-rail row can set the flag
            // and be consumed by its own section branch if it reaches that branch.
            if (mModel!=null && mModel.getData()!=null && mModel.getData().size()>0 && mModel.getData().get(0) instanceof Card && ((Card) mModel.getData().get(0)).getCardType().equalsIgnoreCase("floating_rail")) {
                exclusive_tab = true;
            }

            boolean showCardTitle = false;

            // Card titles are shown only when the section params hold the text "true", compared
            // ignoring case. A missing or empty value leaves them hidden.
            if(rows.get(i).getHeaderItem().getSectionInfo()!=null &&
                    rows.get(i).getHeaderItem().getSectionInfo().getParams()!=null &&
                    !TextUtils.isEmpty(rows.get(i).getHeaderItem().getSectionInfo().getParams().getShowCardTitle()) &&
                    rows.get(i).getHeaderItem().getSectionInfo().getParams().getShowCardTitle().equalsIgnoreCase("true")){
                showCardTitle = true;
            }

            // The card is the row's first data item. Card-type tests below that use it look only
            // at this item, not at the rest of the row.
            Card card = null;
            if (rows.get(i).getData()!=null && !rows.get(i).getData().isEmpty())
                card = (Card) rows.get(i).getData().get(0);
            FormContent formContent = null;
            // A row with form content always becomes a form poster, whatever its header code or
            // card types.
            if(rows.get(i).getFormContent()!=null){
                formContent = rows.get(i).getFormContent();
            }else if(rows.get(i).getData()!=null && rows.get(i).getData().size()>0 && rows.get(i).getData().get(0) instanceof Card){
                card = (Card) rows.get(i).getData().get(0);
            }

            if (formContent!=null){
                FormContentPosterModel formContentPosterModel = new FormContentPosterModel();
                formContentPosterModel.id(rows.get(i).getHeaderItem().getCode(),i);
                formContentPosterModel.callbacks = callbacks;
                formContentPosterModel.tab = tab;
                formContentPosterModel.carouselPosition = i;
                formContentPosterModel.carouselTitle = rows.get(i).getHeaderItem().getName();
                formContentPosterModel.setFormContent(formContent);
                add(formContentPosterModel);
            }else if (mModel.getType() == 1){
                NativeAdModel nativeAdModel = new NativeAdModel();
                nativeAdModel.id(i);
                nativeAdModel.data = rows.get(i).getmObject();
                nativeAdModel.position =i;
                if (mModel.isIsads())
                    add(nativeAdModel);
            } else if (rows.get(i).getHeaderItem().getCode().equalsIgnoreCase(NavigationConstants.BANNER_HEADER_CODE)) {
                BannerRowModel bannerRowModel = new BannerRowModel();
                bannerRowModel.id(rows.get(i).getHeaderItem().getCode(),i);
                bannerRowModel.callBacks = callbacks;
                bannerRowModel.selectedPosition = rows.get(i).getSelectedIndex();
                bannerRowModel.carouselTitle = rows.get(i).getHeaderItem().getName();
                bannerRowModel.recycledViewPool(recycledViewPool,rows.get(i).getHeaderItem(),rows.get(i).getData(),itemsType);
                add(bannerRowModel);
            } else if (card!=null
                    && card.getCardType().equalsIgnoreCase(PosterType.SNEAK_PEAK_POSTER.getValue())) {
                SneakPeakPagerBanner sneakPeakPagerBannerModel = new SneakPeakPagerBanner();
                sneakPeakPagerBannerModel.id(rows.get(i).getHeaderItem().getCode(),i);
                sneakPeakPagerBannerModel.callBacks = callbacks;
                sneakPeakPagerBannerModel.tab = tab;
                sneakPeakPagerBannerModel.tabPosition = tabPosition;
                sneakPeakPagerBannerModel.subTabPosition = subTabPosition;
                sneakPeakPagerBannerModel.trackingId = rows.get(i).getHeaderItem().getmTrackingID();
                sneakPeakPagerBannerModel.carouselPosition = i;
                sneakPeakPagerBannerModel.selectedPosition = rows.get(i).getSelectedIndex();
                sneakPeakPagerBannerModel.carouselTitle = rows.get(i).getHeaderItem().getName();
                sneakPeakPagerBannerModel.setRawData(rows.get(i).getData());
                add(sneakPeakPagerBannerModel);

            } else if (!TextUtils.isEmpty(rows.get(i).getHeaderItem().getSectionPresentation()) &&
                    rows.get(i).getHeaderItem().getSectionPresentation().equalsIgnoreCase("tabbed_display") &&
                    rows.get(i).getHeaderItem().getSubSectionInfo()!=null &&
                    !rows.get(i).getHeaderItem().getSubSectionInfo().isEmpty()){
                ExploreTrendingRowModel_ exploreRowModel = new ExploreTrendingRowModel_();
                exploreRowModel.tab = tab;
                exploreRowModel.carouselPosition = i;
                exploreRowModel.id(rows.get(i).getHeaderItem().getCode(),i);
                exploreRowModel.callBacks = callbacks;
                exploreRowModel.showCardTitle = showCardTitle;
                exploreRowModel.carouselTitle = rows.get(i).getHeaderItem().getName();
                exploreRowModel.recycledViewPool(recycledViewPool,rows.get(i).getHeaderItem(),rows.get(i).getData(),itemsType);
                add(exploreRowModel);
            }
            else if(!TextUtils.isEmpty(rows.get(i).getHeaderItem().getSectionPresentation()) &&
                    (rows.get(i).getHeaderItem().getSectionPresentation().equalsIgnoreCase("custom_grid") ||
                            rows.get(i).getHeaderItem().getSectionPresentation().equalsIgnoreCase("grid") )&&
                    rows.get(i).getHeaderItem().getSubSectionInfo()!=null &&
                    !rows.get(i).getHeaderItem().getSubSectionInfo().isEmpty()){
                ExploreRowModel_ exploreRowModel = new ExploreRowModel_();
                exploreRowModel.tab = tab;
                exploreRowModel.carouselPosition = i;
                exploreRowModel.id(rows.get(i).getHeaderItem().getCode(),i);
                exploreRowModel.callBacks = callbacks;
                exploreRowModel.carouselTitle = rows.get(i).getHeaderItem().getName();
                exploreRowModel.recycledViewPool(recycledViewPool,rows.get(i).getHeaderItem(),rows.get(i).getData(),itemsType);
                add(exploreRowModel);
            } else if (isTitledPoster(rows.get(i).getData()))  {
                PagerRowModel pagerRowModel = new PagerRowModel();
                pagerRowModel.id(rows.get(i).getHeaderItem().getCode(),i);
                pagerRowModel.callBacks = callbacks;
                pagerRowModel.tab = tab;
                pagerRowModel.selectedPosition = rows.get(i).getSelectedIndex();
                pagerRowModel.tabPosition = tabPosition;
                pagerRowModel.subTabPosition = subTabPosition;
                pagerRowModel.carouselTitle = rows.get(i).getHeaderItem().getName();
                pagerRowModel.carouselPosition = i;
                pagerRowModel.setRawData(rows.get(i).getData());
                add(pagerRowModel);
            }else if (isTopBannerPoster( rows.get(i).getData()))  {
                TopBannerRowModel topBannerRowModel = new TopBannerRowModel();
                topBannerRowModel.id(rows.get(i).getHeaderItem().getCode(),i);
                topBannerRowModel.callBacks = callbacks;
                topBannerRowModel.tab = tab;
                topBannerRowModel.selectedPosition = rows.get(i).getSelectedIndex();
                topBannerRowModel.carouselPosition = i;
                topBannerRowModel.tabPosition = tabPosition;
                topBannerRowModel.subTabPosition = subTabPosition;
                // This model and the partner banner receive the whole header item, not only its
                // name.
                topBannerRowModel.headerItem = rows.get(i).getHeaderItem();
                topBannerRowModel.carouselTitle = rows.get(i).getHeaderItem().getName();
                topBannerRowModel.setRawData(rows.get(i).getData());
                add(topBannerRowModel);
            } else if (card!=null &&
                    (card.getCardType().equalsIgnoreCase(PosterType.PARTNER_BANNER.getValue()) ||
                            card.getCardType().equalsIgnoreCase(PosterType.PARTNER_BANNER2.getValue())) ) {
                TopPartnerBannerModel topPartnerBannerModel = new TopPartnerBannerModel();
                topPartnerBannerModel.id(rows.get(i).getHeaderItem().getCode(),i);
                topPartnerBannerModel.callBacks = callbacks;
                topPartnerBannerModel.tab = tab;
                topPartnerBannerModel.carouselPosition = i;
                topPartnerBannerModel.tabPosition = tabPosition;
                topPartnerBannerModel.subTabPosition = subTabPosition;
                topPartnerBannerModel.trackingId = rows.get(i).getHeaderItem().getmTrackingID();
                topPartnerBannerModel.headerItem = rows.get(i).getHeaderItem();
                topPartnerBannerModel.selectedPosition = rows.get(i).getSelectedIndex();
                topPartnerBannerModel.carouselTitle = rows.get(i).getHeaderItem().getName();
                topPartnerBannerModel.setRawData(rows.get(i).getData());
                add(topPartnerBannerModel);
            }else if (isSportsBannerPoster(rows.get(i).getData()))  {
                SportsTopPagerRowModel sportsTopPagerRowModel = new SportsTopPagerRowModel();
                sportsTopPagerRowModel.id(rows.get(i).getHeaderItem().getCode(),i);
                sportsTopPagerRowModel.callBacks = callbacks;
                sportsTopPagerRowModel.tab = tab;
                sportsTopPagerRowModel.showCardTitle = showCardTitle;
                sportsTopPagerRowModel.subTabPosition = subTabPosition;
                sportsTopPagerRowModel.tabPosition = tabPosition;
                sportsTopPagerRowModel.selectedPosition = rows.get(i).getSelectedIndex();
                sportsTopPagerRowModel.carouselTitle = rows.get(i).getHeaderItem().getName();
                sportsTopPagerRowModel.setRawData(rows.get(i).getData());
                add(sportsTopPagerRowModel);
            } else if (card !=null
                    && card.getCardType().equalsIgnoreCase(PosterType.AUTOPLAY_CIRCLE_POSTER.getValue())) {
                DaypartRowModel daypartRowModel = new DaypartRowModel();
                daypartRowModel.tab = tab;
                daypartRowModel.id(rows.get(i).getHeaderItem().getCode(),i);
                daypartRowModel.callBacks = callbacks;
                daypartRowModel.tabPosition = tabPosition;
                daypartRowModel.subTabPosition = subTabPosition;
                daypartRowModel.carouselPosition = i;
                daypartRowModel.carouselTitle = rows.get(i).getHeaderItem().getName();
                daypartRowModel.recycledViewPool(recycledViewPool,rows.get(i).getHeaderItem(),rows.get(i).getData(),itemsType);
                add(daypartRowModel);
            } else if(rows.get(i).getTag().equalsIgnoreCase("section") && exclusive_tab){
                exclusive_tab = false;
                ExclusiveRailScroll exclusiveRailScroll = new ExclusiveRailScroll();
                exclusiveRailScroll.id(rows.get(i).getHeaderItem().getCode(), i);
                exclusiveRailScroll.callBacks = callbacks;
                exclusiveRailScroll.carouselTitle = rows.get(i).getHeaderItem().getName();
                exclusiveRailScroll.selectedPosition = rows.get(i).getSelectedIndex();
                exclusiveRailScroll.carouselPosition = i;
                exclusiveRailScroll.mBannerImage = rows.get(i).getHeaderItem().getmBannerImage();
                exclusiveRailScroll.mheaderIconUrl = rows.get(i).getHeaderItem().getIconUrl();
                exclusiveRailScroll.recycledViewPool(recycledViewPool, rows.get(i).getHeaderItem(), rows.get(i).getData(), itemsType);
                CustomLog.d("check_image", exclusiveRailScroll.mBannerImage);
                add(exclusiveRailScroll);
            } else if (rows.get(i).getTag().equalsIgnoreCase("section")) {
                // Plain section rows build their child models up front through ModelUtils and pass
                // them with the raw data to the nested list.
                RowModel_ rowModel = new RowModel_();
                rowModel.id(rows.get(i).getHeaderItem().getCode(), i);
                rowModel.callBacks = callbacks;
                rowModel.carouselPosition = i;
                rowModel.selectedPosition = rows.get(i).getSelectedIndex();
                // The poster type is set only when the first item is a Card. Otherwise the model
                // keeps its default.
                if (mModel.getData()!=null && mModel.getData().size()>0 && mModel.getData().get(0) instanceof Card)
                    rowModel.posterType = ((Card) mModel.getData().get(0)).getCardType();
                // The item type is large thumbnail if any card is a large thumbnail. If not, it is
                // ROW_ITEM when itemsType equals ROW_ITEM, and GRID_ITEM for any other value. A
                // blank or null header name is passed as an empty title.
                rowModel.recycledViewPool(recycledViewPool, rows.get(i).getHeaderItem(),
                        ModelUtils.getInstance().getViewModels(rows.get(i).getHeaderItem().getmTrackingID(), mModel.getData(),
                                isLargeThumbnailPoster(mModel.getData()) ? NavigationConstants.LARGETHUMBNIAL_ITEM :
                                        (itemsType==NavigationConstants.ROW_ITEM?NavigationConstants.ROW_ITEM:NavigationConstants.GRID_ITEM), callbacks, i,
                                rows.get(i).getHeaderItem().getName()!=null && rows.get(i).getHeaderItem().getName().trim().length()>0 ? rows.get(i).getHeaderItem().getName():"", "Carousel",tab,showCardTitle),
                        rows.get(i).getData(),
                        isLargeThumbnailPoster(mModel.getData()) ? NavigationConstants.LARGETHUMBNIAL_ITEM :
                                (itemsType==NavigationConstants.ROW_ITEM?NavigationConstants.ROW_ITEM:NavigationConstants.GRID_ITEM));
                add(rowModel);
            } else {
                ContentPaneModel_ contentPaneModel = new ContentPaneModel_();
                contentPaneModel.id(rows.get(i).getHeaderItem().getCode(),i);
                contentPaneModel.callBacks = callbacks;
                contentPaneModel.selectedPosition = rows.get(i).getSelectedIndex();
                contentPaneModel.data = rows.get(i).getData();
                contentPaneModel.headerItem = rows.get(i).getHeaderItem();
                add(contentPaneModel);
            }
        }
    }

    /**
     * Overridden with an empty body, so any exception Epoxy reports through this hook during model
     * building is dropped without logging.
     */
    @Override
    public void onExceptionSwallowed(RuntimeException exception) {

    }
}
