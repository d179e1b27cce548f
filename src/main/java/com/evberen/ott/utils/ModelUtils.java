/*
 * Builds Epoxy models, one per card or purchase item, that a list controller can render. Callers
 * reach the builders through the lazily created shared instance from getInstance. getViewModels
 * walks a card list and, for each card, either builds a list-row model through getListViewModel or
 * hands the card to getSingleViewModel. getSingleViewModel picks a model class from the card's
 * poster type and, for several types, from parentViewType. When models are built from a list, each
 * model's Epoxy id is the item's index in that list, and callbacks, carousel context and analytics
 * source are assigned to public fields on each new model. getModels does the same for purchase
 * items, and nothing is kept between calls apart from the single instance.
 */
package com.evberen.ott.utils;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.viewmodels.AdCarouselPosterModel_;
import com.evberen.ott.viewmodels.AutoplayPosterModel_;
import com.evberen.ott.viewmodels.BandPosterModel_;
import com.evberen.ott.viewmodels.BiggerRollerPosterModel_;
import com.evberen.ott.viewmodels.ButtonPosterModel_;
import com.evberen.ott.viewmodels.CirclePosterModel_;
import com.evberen.ott.viewmodels.ContentPosterModel_;
import com.evberen.ott.viewmodels.ContinueWatchingPosterModel_;
import com.evberen.ott.viewmodels.ExclusiveRail_;
import com.evberen.ott.viewmodels.GamesPosterModel_;
import com.evberen.ott.viewmodels.IconPosterCircleModel_;
import com.evberen.ott.viewmodels.IconPosterModel_;
import com.evberen.ott.viewmodels.InfoPosterModel_;
import com.evberen.ott.viewmodels.LargeThumbnailPosterModel_;
import com.evberen.ott.viewmodels.ListPosterModel_;
import com.evberen.ott.viewmodels.MultiSizePosterModel_;
import com.evberen.ott.viewmodels.NativeAdModel;
import com.evberen.ott.viewmodels.NetworkPosterModel_;
import com.evberen.ott.viewmodels.OverlayPosterModel_;
import com.evberen.ott.viewmodels.PartnerAutoplayBannerModel_;
import com.evberen.ott.viewmodels.PinupPosterModel_;
import com.evberen.ott.viewmodels.PurchaseItemModel_;
import com.evberen.ott.viewmodels.RelativeVideoPosterModel;
import com.evberen.ott.viewmodels.RelativeVideoPosterModel_;
import com.evberen.ott.viewmodels.RollerPosterModel_;
import com.evberen.ott.viewmodels.SearchPosterModel_;
import com.evberen.ott.viewmodels.SetDefaultBanner_;
import com.evberen.ott.viewmodels.SheetPosterModel_;
import com.evberen.ott.viewmodels.SquarePoster2Model_;
import com.evberen.ott.viewmodels.SquarePosterModel_;
import com.evberen.ott.viewmodels.StaticBannerModel_;
import com.evberen.ott.viewmodels.ThinBannerModel_;
import com.evberen.ott.viewmodels.Top10PosterModel_;
import com.evberen.ott.viewmodels.Top10SheetPosterModel_;
import com.evberen.ottsdk.model.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance fields, so every instance behaves alike. Each builder call returns new model
 * objects and keeps no reference to them afterwards.
 */
public class ModelUtils {

    /**
     * Shared instance, null until the first getInstance call creates it.
     */
    private static ModelUtils mInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * builders need no other setup before use.
     */
    public static ModelUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ModelUtils();
        }
        return mInstance;

    }

    /**
     * Builds a ListPosterModel_ whatever the card's poster type is. getViewModels routes every
     * card here when the parent is a list or relative item. Unlike the list fallback in the
     * OVERLAY_POSTER case, this builder sets no carouselPosition, carouselTitle or showCardTitle,
     * so those fields keep the values the model starts with.
     */
    public EpoxyModelWithHolder getListViewModel(int parentViewType, AdapterCallbacks callBacks, Card data, int position, String targetPath, String sourceForAnalytics) {
        ListPosterModel_ model = new ListPosterModel_();
        // Epoxy tells models apart by id when it diffs. With the index as id, two cards that swap
        // places keep ids 0 and 1 but exchange data, and ids stay distinct only within one built
        // list.
        model.id(position);
        model.parentViewType = parentViewType;
        model.data = data;
        model.callBacks = callBacks;
        model.position = position;
        model.targetPath = targetPath;
        model.sourceForAnalytics = sourceForAnalytics;
        return model;
    }

    /**
     * Builds one PurchaseItemModel_ per purchase item, in list order. cardPosition,
     * parentViewType, callbacks and isPackSubscribed go unchanged onto every model, while id,
     * position and isSubscribed come from each item. An empty list gives an empty result, and a
     * null list throws NullPointerException at data.size().
     */
    public List getModels(List<PaymentsFragment.PurchaseItem> data, int cardPosition, int parentViewType,boolean isPackSubscribed, AdapterCallbacks callbacks) {
        List models = new ArrayList();
        for (int i = 0; i < data.size(); i++) {
            PurchaseItemModel_ model = new PurchaseItemModel_();
            model.data = data.get(i);
            model.cardPosition = cardPosition;
            // The index serves as both Epoxy id and position, so the first item gets id 0 and
            // position 0.
            model.id(i);
            model.parentViewType = parentViewType;
            model.callBacks = callbacks;
            model.position = i;
            // isSubscribed is set per item and isPackSubscribed per call. With three items,
            // isPackSubscribed true and only item 1 subscribed, the models get isPackSubscribed
            // true, true, true and isSubscribed false, true, false.
            model.isSubscribed = data.get(i).isSubscribed;
            model.isPackSubscribed = isPackSubscribed;
            models.add(model);
        }
        return models;
    }

    /**
     * Builds one Epoxy model for card, the card being shown, according to its poster type and,
     * for some types, parentViewType. data is read only by the autoplay and partner banner cases,
     * and only for its size. trackingId and tab also reach only those two cases.
     * targetPath reaches only the sheet, common and overlay-list models.
     */
    public EpoxyModelWithHolder getSingleViewModel(String trackingId,List<Card> data, int parentViewType, AdapterCallbacks callBacks, Card card, int position, String targetPath, int carouselPosition, String carouselTitle, String sourceForAnalytics,String tab, boolean fromAddOn ) {
        // The card's type value is mapped to a PosterType, and the switch picks the model class
        // from it. Any PosterType without its own case falls to default and becomes a
        // RollerPosterModel_. card must be non-null, and if the lookup gave null, the enum switch
        // would throw NullPointerException.
        switch (PosterType.getPosterType(card.getCardType())) {
            // fromAddOn reaches most models as showCardTitle. The static, thin, set-as-default, ad
            // carousel, autoplay, partner, button and network cases do not set it.
            case PINUP_POSTER:
                PinupPosterModel_ pinupPosterModel_ = new PinupPosterModel_();
                pinupPosterModel_.id(position);
                pinupPosterModel_.data = card;
                pinupPosterModel_.parentViewType = parentViewType;
                pinupPosterModel_.callBacks = callBacks;
                pinupPosterModel_.position = position;
                pinupPosterModel_.carouselPosition = carouselPosition;
                pinupPosterModel_.carouselTitle = carouselTitle;
                pinupPosterModel_.showCardTitle = fromAddOn;
                return pinupPosterModel_;

            // All three roller types share one branch and split only on parentViewType: a relative
            // item gets a RelativeVideoPosterModel_, and any other parent gets a
            // RollerPosterModel_.
            case ROLLER_POSTER:
            case ROLLER_POSTER2:
            case ROLLER_POSTER_BUTTON:
                // RELATIVE_ITEM can arrive here only from the getViewModels overload without
                // targetPath or from a direct call. The overload with targetPath sends relative
                // items to getListViewModel before this switch runs.
                if (parentViewType == NavigationConstants.RELATIVE_ITEM) {
                    RelativeVideoPosterModel_ relativeVideoPosterModel = new RelativeVideoPosterModel_();
                    relativeVideoPosterModel.id(position);
                    relativeVideoPosterModel.data = card;
                    relativeVideoPosterModel.parentViewType = parentViewType;
                    relativeVideoPosterModel.callBacks = callBacks;
                    relativeVideoPosterModel.position = position;
                    relativeVideoPosterModel.carouselPosition = carouselPosition;
                    relativeVideoPosterModel.carouselTitle = carouselTitle;
                    relativeVideoPosterModel.showCardTitle = fromAddOn;
                    relativeVideoPosterModel.sourceForAnalytics = sourceForAnalytics;
                    return relativeVideoPosterModel;
                }
                // The default case also builds a RollerPosterModel_, but only this branch sets
                // sourceForAnalytics.
                RollerPosterModel_ rollerPosterModel = new RollerPosterModel_();
                rollerPosterModel.id(position);
                rollerPosterModel.parentViewType = parentViewType;
                rollerPosterModel.data = card;
                rollerPosterModel.callBacks = callBacks;
                rollerPosterModel.position = position;
                rollerPosterModel.carouselPosition = carouselPosition;
                rollerPosterModel.carouselTitle = carouselTitle;
                rollerPosterModel.showCardTitle = fromAddOn;
                rollerPosterModel.sourceForAnalytics = sourceForAnalytics;
                return rollerPosterModel;

            // Multi-size posters get sourceForAnalytics as well. There is no relative-item
            // variant, so parentViewType is only passed along.
            case MULTI_SIZE_POSTER:
                MultiSizePosterModel_ multiSizePosterModel = new MultiSizePosterModel_();
                multiSizePosterModel.id(position);
                multiSizePosterModel.parentViewType = parentViewType;
                multiSizePosterModel.data = card;
                multiSizePosterModel.callBacks = callBacks;
                multiSizePosterModel.position = position;
                multiSizePosterModel.carouselPosition = carouselPosition;
                multiSizePosterModel.carouselTitle = carouselTitle;
                multiSizePosterModel.showCardTitle = fromAddOn;
                multiSizePosterModel.sourceForAnalytics = sourceForAnalytics;
                return multiSizePosterModel;

            // ExclusiveRail_ takes the same carousel context and showCardTitle but no
            // sourceForAnalytics.
            case EXCLUSIVE_POSTER:
                ExclusiveRail_ exclusiveRail = new ExclusiveRail_();
                exclusiveRail.id(position);
                exclusiveRail.parentViewType = parentViewType;
                exclusiveRail.data = card;
                exclusiveRail.callBacks = callBacks;
                exclusiveRail.position = position;
                exclusiveRail.carouselPosition = carouselPosition;
                exclusiveRail.showCardTitle = fromAddOn;
                exclusiveRail.carouselTitle = carouselTitle;
                return exclusiveRail;

            // Bigger roller posters have their own model and receive sourceForAnalytics, but they
            // have no relative-item variant.
            case BIGGER_ROLLER_POSTER:
                BiggerRollerPosterModel_ biggerRollerPosterModel = new BiggerRollerPosterModel_();
                biggerRollerPosterModel.id(position);
                biggerRollerPosterModel.parentViewType = parentViewType;
                biggerRollerPosterModel.data = card;
                biggerRollerPosterModel.callBacks = callBacks;
                biggerRollerPosterModel.position = position;
                biggerRollerPosterModel.carouselPosition = carouselPosition;
                biggerRollerPosterModel.carouselTitle = carouselTitle;
                biggerRollerPosterModel.showCardTitle = fromAddOn;
                biggerRollerPosterModel.sourceForAnalytics = sourceForAnalytics;
                return biggerRollerPosterModel;

            // Large thumbnails get carousel context and showCardTitle but no sourceForAnalytics.
            case LARGE_THUMBNAIL_POSTER:
                LargeThumbnailPosterModel_ largeThumbnailPosterModel = new LargeThumbnailPosterModel_();
                largeThumbnailPosterModel.id(position);
                largeThumbnailPosterModel.parentViewType = parentViewType;
                largeThumbnailPosterModel.data = card;
                largeThumbnailPosterModel.callBacks = callBacks;
                largeThumbnailPosterModel.position = position;
                largeThumbnailPosterModel.carouselPosition = carouselPosition;
                largeThumbnailPosterModel.carouselTitle = carouselTitle;
                largeThumbnailPosterModel.showCardTitle = fromAddOn;
                return largeThumbnailPosterModel;


            // TOP10_POSTER and TOP10_MOBILE_POSTER map to two different model classes that receive
            // the same set of fields.
            case TOP10_POSTER:
                Top10PosterModel_ top10PosterModel_ = new Top10PosterModel_();
                top10PosterModel_.id(position);
                top10PosterModel_.parentViewType = parentViewType;
                top10PosterModel_.data = card;
                top10PosterModel_.callBacks = callBacks;
                top10PosterModel_.position = position;
                top10PosterModel_.carouselPosition = carouselPosition;
                top10PosterModel_.showCardTitle = fromAddOn;
                top10PosterModel_.carouselTitle = carouselTitle;
                return top10PosterModel_;

            case TOP10_MOBILE_POSTER:
                Top10SheetPosterModel_ top10SheetPosterModel = new Top10SheetPosterModel_();
                top10SheetPosterModel.id(position);
                top10SheetPosterModel.parentViewType = parentViewType;
                top10SheetPosterModel.data = card;
                top10SheetPosterModel.callBacks = callBacks;
                top10SheetPosterModel.position = position;
                top10SheetPosterModel.carouselPosition = carouselPosition;
                top10SheetPosterModel.carouselTitle = carouselTitle;
                top10SheetPosterModel.showCardTitle = fromAddOn;
                return top10SheetPosterModel;

            // data.size() runs in this case and in the partner case, so a null list throws
            // NullPointerException here. Other poster types accept a null list.
            case AUTOPLAY_POSTER:
                AutoplayPosterModel_ autoplayPosterModel = new AutoplayPosterModel_();
                autoplayPosterModel.id(position);
                autoplayPosterModel.parentViewType = parentViewType;
                autoplayPosterModel.data = card;
                autoplayPosterModel.tab = tab;
                autoplayPosterModel.trackingId = trackingId;
                autoplayPosterModel.sourceForAnalytics = sourceForAnalytics;
                autoplayPosterModel.callBacks = callBacks;
                autoplayPosterModel.position = position;
                autoplayPosterModel.carouselPosition = carouselPosition;
                autoplayPosterModel.carouselTitle = carouselTitle;

                // modelsSize is the size of the whole card list, not of this card, so data must be
                // the full list that card came from. With five cards, every autoplay model gets 5
                // while position runs 0 to 4.
                autoplayPosterModel.modelsSize = data.size();
                return autoplayPosterModel;
            // Both partner banner types share one model. It stores the list size in a field
            // spelled modelSize, and it gets neither sourceForAnalytics nor showCardTitle.
            case PARTNER_BANNER:
            case PARTNER_BANNER2:
                PartnerAutoplayBannerModel_ partnerAutoplayBannerModel_ = new PartnerAutoplayBannerModel_();
                partnerAutoplayBannerModel_.id(position);
                partnerAutoplayBannerModel_.parentViewType = parentViewType;
                partnerAutoplayBannerModel_.data = card;
                partnerAutoplayBannerModel_.tab = tab;
                partnerAutoplayBannerModel_.trackingId = trackingId;
                partnerAutoplayBannerModel_.callBacks = callBacks;
                partnerAutoplayBannerModel_.position = position;
                partnerAutoplayBannerModel_.carouselPosition = carouselPosition;
                partnerAutoplayBannerModel_.carouselTitle = carouselTitle;
                // This is the same value the autoplay case stores: with four cards, every partner
                // model gets 4.
                partnerAutoplayBannerModel_.modelSize = data.size();
                return partnerAutoplayBannerModel_;

            // Both static banner types share StaticBannerModel_. This model, ThinBannerModel_ and
            // SquarePoster2Model_ name their callback field callbacks in lower case, while every
            // other model here that takes callbacks uses callBacks.
            case STATIC_BANNER:
            case STATIC_BANNER_BUTTON:
                StaticBannerModel_ staticBannerModel_ = new StaticBannerModel_();
                staticBannerModel_.id(position);
                staticBannerModel_.parentViewType = parentViewType;
                staticBannerModel_.data = card;
                staticBannerModel_.callbacks = callBacks;
                staticBannerModel_.position = position;
                staticBannerModel_.carouselPosition = carouselPosition;
                staticBannerModel_.carouselTitle = carouselTitle;
                return staticBannerModel_;

            // Thin banners carry carousel context but no showCardTitle or sourceForAnalytics.
            case THIN_BANNER:
                ThinBannerModel_ thinBannerModel_ = new ThinBannerModel_();
                thinBannerModel_.id(position);
                thinBannerModel_.parentViewType = parentViewType;
                thinBannerModel_.data = card;
                thinBannerModel_.callbacks = callBacks;
                thinBannerModel_.position = position;
                thinBannerModel_.carouselPosition = carouselPosition;
                thinBannerModel_.carouselTitle = carouselTitle;
                return thinBannerModel_;

            // This model gets only an id, parentViewType and the card. No callbacks, position or
            // carousel context reach it.
            case SET_AS_DEFAULT:
                SetDefaultBanner_ setDefaultBanner_ = new SetDefaultBanner_();
                setDefaultBanner_.parentViewType = parentViewType;
                setDefaultBanner_.data = card;
                setDefaultBanner_.id(position);
                return setDefaultBanner_;

            // Ad carousel posters take the card itself, unlike NATIVE_AD_POSTER below, which
            // passes only the card's ad object.
            case CAROUSEL_AD_POSTER:
                AdCarouselPosterModel_ adCarouselPosterModel_ = new AdCarouselPosterModel_();
                adCarouselPosterModel_.id(position);
                adCarouselPosterModel_.parentViewType = parentViewType;
                adCarouselPosterModel_.data = card;
                adCarouselPosterModel_.callBacks = callBacks;
                adCarouselPosterModel_.position = position;
                adCarouselPosterModel_.carouselTitle = carouselTitle;
                adCarouselPosterModel_.carouselPosition = carouselPosition;
                return adCarouselPosterModel_;

            // Band posters get the common fields: id, card, callbacks, position, carousel context
            // and showCardTitle.
            case BAND_POSTER:
                BandPosterModel_ bandPosterModel_ = new BandPosterModel_();
                bandPosterModel_.id(position);
                bandPosterModel_.parentViewType = parentViewType;
                bandPosterModel_.data = card;
                bandPosterModel_.callBacks = callBacks;
                bandPosterModel_.position = position;
                bandPosterModel_.carouselPosition = carouselPosition;
                bandPosterModel_.carouselTitle = carouselTitle;
                bandPosterModel_.showCardTitle = fromAddOn;
                return bandPosterModel_;


            // The three sheet types share one branch. A relative item becomes a
            // RelativeVideoPosterModel, the class without a trailing underscore, whereas the
            // roller and content branches use RelativeVideoPosterModel_.
            case SHEET_POSTER_BUTTON:
            case SHEET_POSTER2:
            case SHEET_POSTER:
                if (parentViewType == NavigationConstants.RELATIVE_ITEM) {
                    RelativeVideoPosterModel relativeVideoPosterModel = new RelativeVideoPosterModel();
                    relativeVideoPosterModel.id(position);
                    relativeVideoPosterModel.data = card;
                    relativeVideoPosterModel.parentViewType = parentViewType;
                    relativeVideoPosterModel.callBacks = callBacks;
                    relativeVideoPosterModel.position = position;
                    relativeVideoPosterModel.carouselPosition = carouselPosition;
                    relativeVideoPosterModel.carouselTitle = carouselTitle;
                    relativeVideoPosterModel.sourceForAnalytics = sourceForAnalytics;
                    relativeVideoPosterModel.showCardTitle = fromAddOn;
                    return relativeVideoPosterModel;
                }
                SheetPosterModel_ sheetPosterModel = new SheetPosterModel_();
                sheetPosterModel.id(position);
                sheetPosterModel.parentViewType = parentViewType;
                sheetPosterModel.data = card;
                sheetPosterModel.callBacks = callBacks;
                sheetPosterModel.position = position;
                // targetPath is the empty string when the card came through the getViewModels
                // overload without that parameter.
                sheetPosterModel.targetPath = targetPath;
                sheetPosterModel.carouselPosition = carouselPosition;
                sheetPosterModel.carouselTitle = carouselTitle;
                sheetPosterModel.showCardTitle = fromAddOn;
                return sheetPosterModel;

            // BOX_POSTER reuses SheetPosterModel_ but sets no targetPath and has no relative-item
            // branch, so a relative parent still gets a sheet model here.
            case BOX_POSTER:
                SheetPosterModel_ sheetPosterModel2 = new SheetPosterModel_();
                sheetPosterModel2.id(position);
                sheetPosterModel2.parentViewType = parentViewType;
                sheetPosterModel2.data = card;
                sheetPosterModel2.callBacks = callBacks;
                sheetPosterModel2.position = position;
                sheetPosterModel2.carouselPosition = carouselPosition;
                sheetPosterModel2.carouselTitle = carouselTitle;
                sheetPosterModel2.showCardTitle = fromAddOn;
                return sheetPosterModel2;

            // Icon and channel posters are not told apart by their type. Both reach the same two
            // models, and the display layout checked below picks between them.
            case ICON_POSTER:
            case CHANNEL_POSTER:
                // Needs card.getDisplay() and its layout to be non-null, or this line throws a
                // NullPointerException. The match ignores case, so "Circle" and "CIRCLE" also pick
                // the circular model. Any other layout falls to IconPosterModel_.
                if (card.getDisplay().getLayout().equalsIgnoreCase("circle")) {
                    // The circular model receives exactly the same fields as the plain icon model
                    // in the else branch.
                    IconPosterCircleModel_ iconPosterCircleModel_ = new IconPosterCircleModel_();
                    iconPosterCircleModel_.id(position);
                    iconPosterCircleModel_.parentViewType = parentViewType;
                    iconPosterCircleModel_.data = card;
                    iconPosterCircleModel_.callBacks = callBacks;
                    iconPosterCircleModel_.position = position;
                    iconPosterCircleModel_.carouselPosition = carouselPosition;
                    iconPosterCircleModel_.carouselTitle = carouselTitle;
                    iconPosterCircleModel_.showCardTitle = fromAddOn;
                    return iconPosterCircleModel_;
                } else {
                    IconPosterModel_ iconPosterModel_ = new IconPosterModel_();
                    iconPosterModel_.id(position);
                    iconPosterModel_.parentViewType = parentViewType;
                    iconPosterModel_.data = card;
                    iconPosterModel_.callBacks = callBacks;
                    iconPosterModel_.position = position;
                    iconPosterModel_.carouselPosition = carouselPosition;
                    iconPosterModel_.carouselTitle = carouselTitle;
                    iconPosterModel_.showCardTitle = fromAddOn;
                    return iconPosterModel_;
                }


            // With a relative parent, a content poster becomes a RelativeVideoPosterModel_, as in
            // the roller branch.
            case CONTENT_POSTER:
                if (parentViewType == NavigationConstants.RELATIVE_ITEM) {
                    RelativeVideoPosterModel_ relativeVideoPosterModel = new RelativeVideoPosterModel_();
                    relativeVideoPosterModel.id(position);
                    relativeVideoPosterModel.data = card;
                    relativeVideoPosterModel.parentViewType = parentViewType;
                    relativeVideoPosterModel.callBacks = callBacks;
                    relativeVideoPosterModel.position = position;
                    relativeVideoPosterModel.carouselPosition = carouselPosition;
                    relativeVideoPosterModel.carouselTitle = carouselTitle;
                    relativeVideoPosterModel.sourceForAnalytics = sourceForAnalytics;
                    relativeVideoPosterModel.showCardTitle = fromAddOn;
                    return relativeVideoPosterModel;
                }
                ContentPosterModel_ contentPosterModel_ = new ContentPosterModel_();
                contentPosterModel_.id(position);
                contentPosterModel_.parentViewType = parentViewType;
                contentPosterModel_.data = card;
                contentPosterModel_.callBacks = callBacks;
                contentPosterModel_.position = position;
                // CONTENT_POSTER and LIVE_POSTER both build ContentPosterModel_, so posterType
                // records which one this is: the CONTENT_POSTER value here and the LIVE_POSTER
                // value in the next case.
                contentPosterModel_.posterType = PosterType.CONTENT_POSTER.getValue();
                contentPosterModel_.carouselPosition = carouselPosition;
                contentPosterModel_.carouselTitle = carouselTitle;
                contentPosterModel_.showCardTitle = fromAddOn;
                return contentPosterModel_;

            // Live posters have no relative-item branch, so even a relative parent gets a
            // ContentPosterModel_.
            case LIVE_POSTER:
                ContentPosterModel_ livePosterModel_ = new ContentPosterModel_();
                livePosterModel_.id(position);
                livePosterModel_.parentViewType = parentViewType;
                livePosterModel_.data = card;
                livePosterModel_.callBacks = callBacks;
                livePosterModel_.position = position;
                livePosterModel_.posterType = PosterType.LIVE_POSTER.getValue();
                livePosterModel_.carouselPosition = carouselPosition;
                livePosterModel_.carouselTitle = carouselTitle;
                livePosterModel_.showCardTitle = fromAddOn;
                return livePosterModel_;

            // Info posters take carousel context and showCardTitle without sourceForAnalytics.
            case INFO_POSTER:
                InfoPosterModel_ infoPosterModel_ = new InfoPosterModel_();
                infoPosterModel_.id(position);
                infoPosterModel_.parentViewType = parentViewType;
                infoPosterModel_.data = card;
                infoPosterModel_.callBacks = callBacks;
                infoPosterModel_.position = position;
                infoPosterModel_.carouselPosition = carouselPosition;
                infoPosterModel_.carouselTitle = carouselTitle;
                infoPosterModel_.showCardTitle = fromAddOn;
                return infoPosterModel_;

            // COMMON_POSTER is built as a SearchPosterModel_ and is one of the few models that
            // receives targetPath.
            case COMMON_POSTER:
                SearchPosterModel_ searchPosterModel_ = new SearchPosterModel_();
                searchPosterModel_.id(position);
                searchPosterModel_.data = card;
                searchPosterModel_.parentViewType = parentViewType;
                searchPosterModel_.callBacks = callBacks;
                searchPosterModel_.position = position;
                searchPosterModel_.targetPath = targetPath;
                searchPosterModel_.carouselPosition = carouselPosition;
                searchPosterModel_.carouselTitle = carouselTitle;
                searchPosterModel_.showCardTitle = fromAddOn;
                return searchPosterModel_;

            case NATIVE_AD_POSTER:
                NativeAdModel nativeAdModel = new NativeAdModel();
                nativeAdModel.id(position);
                nativeAdModel.parentViewType = parentViewType;
                // The model's data is the card's ad object rather than the card, so the model gets
                // none of the card's other fields.
                nativeAdModel.data = card.getAdObject();
                nativeAdModel.callBacks = callBacks;
                nativeAdModel.position = position;
                nativeAdModel.carouselPosition = carouselPosition;
                nativeAdModel.carouselTitle = carouselTitle;
                nativeAdModel.showCardTitle = fromAddOn;
                return nativeAdModel;

            // Button posters take no showCardTitle, so fromAddOn has no effect on them.
            case BUTTON_POSTER:
                ButtonPosterModel_ buttonPosterModel_ = new ButtonPosterModel_();
                buttonPosterModel_.id(position);
                buttonPosterModel_.parentViewType = parentViewType;
                buttonPosterModel_.data = card;
                buttonPosterModel_.callBacks = callBacks;
                buttonPosterModel_.position = position;
                buttonPosterModel_.carouselPosition = carouselPosition;
                buttonPosterModel_.carouselTitle = carouselTitle;
                return buttonPosterModel_;

            // Circle posters use their own model, separate from the circular icon model chosen in
            // the icon case.
            case CIRCLE_POSTER:
                CirclePosterModel_ circlePosterModel_ = new CirclePosterModel_();
                circlePosterModel_.id(position);
                circlePosterModel_.parentViewType = parentViewType;
                circlePosterModel_.data = card;
                circlePosterModel_.callBacks = callBacks;
                circlePosterModel_.position = position;
                circlePosterModel_.carouselPosition = carouselPosition;
                circlePosterModel_.carouselTitle = carouselTitle;
                circlePosterModel_.showCardTitle = fromAddOn;
                return circlePosterModel_;

            // SQUARE_POSTER and SQUARE_POSTER2 map to different classes, and the second spells its
            // callback field in lower case.
            case SQUARE_POSTER:
                SquarePosterModel_ squarePosterModel_ = new SquarePosterModel_();
                squarePosterModel_.id(position);
                squarePosterModel_.parentViewType = parentViewType;
                squarePosterModel_.data = card;
                squarePosterModel_.callBacks = callBacks;
                squarePosterModel_.position = position;
                squarePosterModel_.carouselPosition = carouselPosition;
                squarePosterModel_.carouselTitle = carouselTitle;
                squarePosterModel_.showCardTitle = fromAddOn;
                return squarePosterModel_;
            case SQUARE_POSTER2:
                SquarePoster2Model_ squarePoster2Model = new SquarePoster2Model_();
                squarePoster2Model.id(position);
                squarePoster2Model.parentViewType = parentViewType;
                squarePoster2Model.data = card;
                squarePoster2Model.callbacks = callBacks;
                squarePoster2Model.position = position;
                squarePoster2Model.carouselPosition = carouselPosition;
                squarePoster2Model.carouselTitle = carouselTitle;
                squarePoster2Model.showCardTitle = fromAddOn;
                return squarePoster2Model;

            // Games posters get the common fields, including showCardTitle, but no
            // sourceForAnalytics.
            case GAMES_POSTER_LARGE:
                GamesPosterModel_ gamesPosterModel_ = new GamesPosterModel_();
                gamesPosterModel_.id(position);
                gamesPosterModel_.parentViewType = parentViewType;
                gamesPosterModel_.data = card;
                gamesPosterModel_.callBacks = callBacks;
                gamesPosterModel_.position = position;
                gamesPosterModel_.carouselPosition = carouselPosition;
                gamesPosterModel_.carouselTitle = carouselTitle;
                gamesPosterModel_.showCardTitle = fromAddOn;
                return gamesPosterModel_;

            // Overlay posters pick among three models by parentViewType: row or grid items get
            // OverlayPosterModel_, relative items get RelativeVideoPosterModel, and any other
            // parent gets a ListPosterModel_. For example, a LIST_ITEM parent that reaches here
            // through the overload without targetPath gets a list model whose targetPath is the
            // empty string.
            case OVERLAY_POSTER:
                if (parentViewType == NavigationConstants.ROW_ITEM || parentViewType == NavigationConstants.GRID_ITEM) {
                    OverlayPosterModel_ overlayPosterModel_ = new OverlayPosterModel_();
                    overlayPosterModel_.id(position);
                    overlayPosterModel_.parentViewType = parentViewType;
                    overlayPosterModel_.data = card;
                    overlayPosterModel_.callBacks = callBacks;
                    overlayPosterModel_.position = position;
                    overlayPosterModel_.carouselPosition = carouselPosition;
                    overlayPosterModel_.carouselTitle = carouselTitle;
                    overlayPosterModel_.sourceForAnalytics = sourceForAnalytics;
                    overlayPosterModel_.showCardTitle = fromAddOn;
                    return overlayPosterModel_;
                } else if (parentViewType == NavigationConstants.RELATIVE_ITEM) {
                    RelativeVideoPosterModel relativeVideoPosterModel = new RelativeVideoPosterModel();
                    relativeVideoPosterModel.id(position);
                    relativeVideoPosterModel.data = card;
                    relativeVideoPosterModel.parentViewType = parentViewType;
                    relativeVideoPosterModel.callBacks = callBacks;
                    relativeVideoPosterModel.position = position;
                    relativeVideoPosterModel.carouselPosition = carouselPosition;
                    relativeVideoPosterModel.carouselTitle = carouselTitle;
                    relativeVideoPosterModel.sourceForAnalytics = sourceForAnalytics;
                    relativeVideoPosterModel.showCardTitle = fromAddOn;
                    return relativeVideoPosterModel;
                }
                // This fallback sets carouselPosition, carouselTitle and showCardTitle, which
                // getListViewModel leaves unset. The same card can therefore yield list models
                // with different fields, depending on the route it took.
                ListPosterModel_ listPosterModel = new ListPosterModel_();
                listPosterModel.id(position);
                listPosterModel.parentViewType = parentViewType;
                listPosterModel.data = card;
                listPosterModel.callBacks = callBacks;
                listPosterModel.position = position;
                listPosterModel.targetPath = targetPath;
                listPosterModel.carouselPosition = carouselPosition;
                listPosterModel.carouselTitle = carouselTitle;
                listPosterModel.sourceForAnalytics = sourceForAnalytics;
                listPosterModel.showCardTitle = fromAddOn;
                return listPosterModel;

            // Network posters get neither showCardTitle nor sourceForAnalytics.
            case NETWORK_POSTER:
                NetworkPosterModel_ networkPosterModel_ = new NetworkPosterModel_();
                networkPosterModel_.id(position);
                networkPosterModel_.parentViewType = parentViewType;
                networkPosterModel_.data = card;
                networkPosterModel_.callBacks = callBacks;
                networkPosterModel_.position = position;
                networkPosterModel_.carouselPosition = carouselPosition;
                networkPosterModel_.carouselTitle = carouselTitle;
                return networkPosterModel_;

            // Continue-watching cards have their own model with the common fields and
            // showCardTitle.
            case CONTINUE_WATCHING_POSTER:
                ContinueWatchingPosterModel_ continueWatchingPosterModel_ = new ContinueWatchingPosterModel_();
                continueWatchingPosterModel_.id(position);
                continueWatchingPosterModel_.parentViewType = parentViewType;
                continueWatchingPosterModel_.data = card;
                continueWatchingPosterModel_.callBacks = callBacks;
                continueWatchingPosterModel_.position = position;
                continueWatchingPosterModel_.carouselPosition = carouselPosition;
                continueWatchingPosterModel_.carouselTitle = carouselTitle;
                continueWatchingPosterModel_.showCardTitle = fromAddOn;
                return continueWatchingPosterModel_;

            // Types without a case become a RollerPosterModel_, as in the roller case, but without
            // sourceForAnalytics and with no relative-item branch. A relative parent therefore
            // still gets a plain roller model here.
            default:
                RollerPosterModel_ defaultModel = new RollerPosterModel_();
                defaultModel.id(position);
                defaultModel.parentViewType = parentViewType;
                defaultModel.data = card;
                defaultModel.callBacks = callBacks;
                defaultModel.position = position;
                defaultModel.carouselPosition = carouselPosition;
                defaultModel.carouselTitle = carouselTitle;
                defaultModel.showCardTitle = fromAddOn;
                return defaultModel;

        }

    }

    /**
     * Builds one model per card in list order, with each card's index as its id and position. List
     * and relative parents get a ListPosterModel_ for every card, whatever its poster type, while
     * any other parent goes through getSingleViewModel. For example, three cards under LIST_ITEM
     * give three list models with ids 0, 1 and 2, while under ROW_ITEM each card becomes the model
     * its poster type selects. On the list route, trackingId, tab, carouselPosition, carouselTitle
     * and fromAddOn are unused.
     */
    public List getViewModels(String trackingId, List<Card> data, int parentViewType, String targetPath, AdapterCallbacks callbacks, int carouselPosition, String carouselTitle, String sourceForAnalytics, String tab, boolean fromAddOn) {
        List models = new ArrayList();
        for (int i = 0; i < data.size(); i++) {
            // The check runs for each card, but parentViewType is the same for every card. One
            // call therefore sends either all cards to getListViewModel or all of them to
            // getSingleViewModel.
            if (parentViewType == NavigationConstants.LIST_ITEM || parentViewType == NavigationConstants.RELATIVE_ITEM)
                models.add(getListViewModel(parentViewType, callbacks, data.get(i), i, targetPath, sourceForAnalytics));
            else
                models.add(getSingleViewModel(trackingId,data, parentViewType, callbacks, data.get(i), i, targetPath, carouselPosition, carouselTitle, sourceForAnalytics, tab,fromAddOn));
        }
        return models;
    }

    /**
     * Runs the same loop as the overload above but with no list-item routing. Every card goes
     * through getSingleViewModel with an empty targetPath, so a LIST_ITEM or RELATIVE_ITEM parent
     * is resolved by poster type instead of always becoming a list model.
     */
    public List getViewModels(String trackingId, List<Card> data, int parentViewType, AdapterCallbacks callbacks, int carouselPosition, String carouselTitle, String sourceForAnalytics, String tab, boolean fromAddOn) {
        List models = new ArrayList();
        // Passing the whole list as data is what gives autoplay and partner banners the list size
        // they store.
        for (int i = 0; i < data.size(); i++)
            models.add(getSingleViewModel(trackingId,data, parentViewType, callbacks, data.get(i), i, "", carouselPosition, carouselTitle, sourceForAnalytics, tab,fromAddOn));
        return models;
    }


}
