/*
 * Renders one content card as a poster inside a carousel and reports taps on it to analytics
 * before handing the card to the host callbacks. Epoxy creates a BandPosterHolder through
 * createNewHolder, the holder looks up its views, and bind fills them from the Card: an optional
 * title, a blurred background image, a foreground image and an optional partner icon. The click
 * listener that bind attaches writes carousel, position, title and content-type details into the
 * shared MyRecoManager singleton, sends an analytics event, and then calls
 * callBacks.onItemClicked. unbind removes the listener so a recycled view cannot fire it for a
 * stale card.
 */
package com.evberen.ott.viewmodels;

import com.evberen.ott.adapters.CardSourceResolver;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.CardTitleCheck;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.model.Card;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Each EpoxyAttribute field feeds equals and hashCode in BandPosterModel_, so changing any of them
 * makes Epoxy rebind the card.
 */
@EpoxyModelClass
public class BandPosterModel extends EpoxyModelWithHolder<BandPosterModel.BandPosterHolder> {

    /**
     * bind reads this card and its display with no null check, so both must be set before the
     * model is bound.
     */
    @EpoxyAttribute
    public Card data;
    /**
     * Passed to the holder at creation so that bindView can widen the card in ROW_ITEM rows.
     */
    @EpoxyAttribute
    public int parentViewType;
    @ColorInt
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public int carouselPosition;
    /**
     * A null or whitespace-only value is recorded as an empty carousel title when the card is
     * clicked.
     */
    @EpoxyAttribute
    public String carouselTitle;
    /**
     * When false the title stays hidden, because bind hides it before it checks this flag.
     */
    @EpoxyAttribute
    public boolean showCardTitle;
    /**
     * Must be non-null, because every click ends by calling it, even when data is null.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * Equality looks only at whether this is null, so replacing it with another listener does not
     * by itself make Epoxy see the model as changed.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            AnalyticsSourceFactory.withSource("Carousel").setSourceDetailsForAnalytics(carouselTitle);

            // The view must live inside FusionViliteMainActivity, or this cast throws
            // ClassCastException.
            FusionViliteMainActivity activity = (FusionViliteMainActivity) view.getContext();
            Fragment currentFragment = activity.getCurrentFragment();
            // An open details screen passes its saved sub-source to analytics. Anywhere else the
            // value is reset to empty, so a value from an earlier details visit does not carry
            // over to this click.
            if (currentFragment instanceof DetailsFragment) {
                String newSourceDetailsForAnalytics = ((DetailsFragment)currentFragment).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(newSourceDetailsForAnalytics);
            } else {
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // Blank titles collapse to empty. For example, "  " trims to length 0 and is recorded
            // as "".
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
            // The outer field is read once into a local, so the null checks and every later use
            // work on the same reference.
            Card data = BandPosterModel.this.data;
            // Content analytics run only when the card has a target with page attributes.
            // Otherwise the click goes straight to the callbacks.
            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                String contentTitle = ContentTitleResolver.getContentTitle(data);
                // A resolved title is replaced with "" when CardTitleLength reports zero or less.
                MyRecoManager.getInstance().setContentTitle(contentTitle != null && CardTitleLength.getCardTitleLength(data) > 0 ? contentTitle : "");
                // The source resolved for the card goes through
                // TvShowNameRecorder.applyContentInfo, and that result is what
                // ProContentChecker.check receives.
                boolean isProContent = ProContentChecker.check(data, TvShowNameRecorder.applyContentInfo(data, CardSourceResolver.resolveSource(data, MyRecoManager.getInstance())));
                // A card that passes the pro check, or whose template lacks "lsdk_pro", is tracked
                // directly. Only a failed check on an "lsdk_pro" template builds a title with the
                // " - demotv" suffix instead. getTemplate must be non-null whenever isProContent
                // is false.
                if (isProContent || !data.getTemplate().contains("lsdk_pro")) {
                    CardAnalyticsTracker.trackCard(data, MyRecoManager.getInstance());
                } else {
                    TitleBuilder.buildTitle(data, new StringBuilder(), " - demotv", MyRecoManager.getInstance());
                }
                String contentType = ContentTypeResolver.resolveContentType(data);
                boolean isLive = false;
                // Any of the four live-style types, matched ignoring case, marks the card as live.
                if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) ||
                        contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                        contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    isLive = true;
                }
                // Order matters here: a trailer flag wins over live, so a live card flagged "true"
                // for trailer is reported as "trailer". Only cards that are neither fall through
                // to ContentTypeSetter.
                if (!TrailerChecker.isFlagEmpty(data) && CardFlagChecker.isTrailerFlag(data, "true")) {
                    MyRecoManager.getInstance().setContentType("trailer");
                } else if (isLive) {
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                } else {
                    ContentTypeSetter.setContentType(data, MyRecoManager.getInstance());
                }
                String contentId = ContentModelResolver.getContentModel(data);
                String extraId = ContentTagResolver.resolveTag(data);
                // The content model id goes through ContentModelRecorder.resolve and is sent with
                // the tag and a fixed "no" argument.
                AnalyticsEventSender.sendEvent(data, ContentModelRecorder.resolve(contentId), extraId, "no");
            }
            // This runs whether or not the analytics block ran, and passes the possibly null card
            // and this model's position.
            callBacks.onItemClicked("", data, position);
        }
    };

    @Override
    public BandPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // A holder is built once per created view, so its parentViewType is the one this model
        // held at that moment.
        return new BandPosterHolder(this.parentViewType);
    }

    @Override
    public void unbind(BandPosterHolder holder) {
        // Removing the listener stops a recycled view from reporting clicks for the card it showed
        // last.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(final BandPosterHolder holder) {
        // Both optional views start hidden on every bind, so a recycled view never keeps the title
        // or partner icon of its previous card.
        holder.title.setVisibility(View.GONE);
        holder.partnerIcon.setVisibility(View.GONE);
        if (this.showCardTitle) {
            if (this.data.getDisplay().getTitle() != null && !CardTitleCheck.isTitleBlank(this.data)) {
                TitleTextBinder.bindTitle(this.data, holder.title);
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
        }
        // Background layer: the parent icon path is made absolute against the application context
        // and blurred. It shows default_poster both while loading and on failure.
        GlideRequestManagerProvider.getRequestManager(holder.cardView).load(APIUtils.getAbsoluteImagePath(
                holder.cardView.getContext().getApplicationContext(), this.data.getDisplay().getParentIcon()))
                .placeholder(R.drawable.default_poster).error(R.drawable.default_poster)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation()))
                .into(holder.posterImage);

        // Foreground layer: it loads the raw image URL with no placeholder and falls back to
        // default_poster only on error.
        GlideRequestManagerProvider.getRequestManager(holder.cardView).load(this.data.getDisplay().getImageUrl())
                .error(R.drawable.default_poster).transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.posterIcon);
        holder.cardView.setOnClickListener(clickListener);

        // The partner icon is shown only when the display has a non-null partner icon and
        // PartnerIconCheck.matches against "" returns false.
        if (BandPosterModel.this.data != null && BandPosterModel.this.data.getDisplay() != null && BandPosterModel.this.data.getDisplay().getPartnerIcon() != null
                && !PartnerIconCheck.matches(BandPosterModel.this.data, "")) {
            holder.partnerIcon.setVisibility(View.VISIBLE);
            RequestManager manager = GlideRequestManagerProvider.getRequestManager(holder.cardView);
            Context applicationContext = holder.cardView.getContext().getApplicationContext();
            // PartnerIconLoader builds the request from the card; this code adds only the error
            // fallback, the cross-fade and the target view.
            PartnerIconLoader.loadPartnerIcon(BandPosterModel.this.data, applicationContext, manager).error(R.drawable.default_poster)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.partnerIcon);
        }
    }

    /**
     * The previous model is ignored and a full bind always runs, so every view is refreshed even
     * when only one attribute changed.
     */
    @Override
    public void bind(BandPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        BandPosterModel previousModel = (BandPosterModel) previouslyBoundModel;
        bind(holder);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.band_poster;
    }

    /**
     * Holds the band_poster views, looked up once for each created view.
     */
    public class BandPosterHolder extends EpoxyHolder {
        public View cardView;
        public ImageView posterImage;
        public ImageView posterIcon;
        public ImageView partnerIcon;
        public TextView title;
        public TextView markerTag;
        public int parentViewType;

        public BandPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        public void bindView(@NonNull View itemView) {
            cardView = itemView.findViewById(R.id.poster_root);
            posterImage = (ImageView) itemView.findViewById(R.id.poster_image);
            posterIcon = (ImageView) itemView.findViewById(R.id.poster_icon);
            partnerIcon = (ImageView) itemView.findViewById(R.id.partnerIcon);
            title = (TextView) itemView.findViewById(R.id.title);
            markerTag = (TextView) itemView.findViewById(R.id.marker_tag);
            // In ROW_ITEM rows the card's existing layout params get the pp_max_width dimension as
            // their width. Other row types keep the width from the layout.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                ViewGroup.LayoutParams params = cardView.getLayoutParams();
                params.width = itemView.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
            }
        }
    }

}
