/*
 * Binds one Card to the overlay_poster layout as an Epoxy model and turns taps on it into
 * analytics updates plus a callback. OverlayPosterHolder looks up the views once in bindView. bind
 * then hides every overlay and shows again only the parts that the card's display data and markers
 * call for. It loads the poster, parent icon and partner icon through Glide and attaches
 * clickListener. A tap writes source, carousel, position, title and content type onto the
 * MyRecoManager singleton before handing the card to callBacks.onItemClicked.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.DisplayTitleLength;
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;

/**
 * <p>Basic model for displaying an image in an {@link android.widget.ImageView }</p>
 */
@EpoxyModelClass
public class OverlayPosterModel
        extends EpoxyModelWithHolder<OverlayPosterModel.OverlayPosterHolder> {

    /**
     * Card being rendered; bind calls data.getDisplay() with no null check, so it must be set
     * before binding, while the click path does check it for null.
     */
    @EpoxyAttribute
    public Card data;
    /**
     * Index of this item, sent to MyRecoManager.setContentPosition and passed to onItemClicked on
     * every tap.
     */
    @ColorInt
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public String carouselTitle;
    /**
     * Recorded as the carousel position on each tap.
     */
    @EpoxyAttribute
    public int carouselPosition;
    /**
     * Called unconditionally at the end of every tap, so it has to be non-null whenever the view
     * can be clicked.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * When false, title and subtitle stay hidden whatever the card holds.
     */
    @EpoxyAttribute
    public boolean showCardTitle;
    /**
     * Copied into the holder when it is created; with ROW_ITEM the holder narrows the card.
     */
    @EpoxyAttribute
    public int parentViewType;
    @EpoxyAttribute
    public String sourceForAnalytics;
    /**
     * Default listener attached to the poster image and the title in bind. All analytics fields
     * are written to the MyRecoManager singleton first, and callBacks.onItemClicked runs last.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
            MyRecoManager.getInstance().setSourceForAnalytics(sourceForAnalytics);
            MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);
            // Casts the view's context to FusionViliteMainActivity, so a view hosted by any other
            // context throws ClassCastException here.
            Fragment fragment = ((FusionViliteMainActivity)v.getContext()).getCurrentFragment();
            // Sub-source details depend on the current fragment. A details fragment supplies its
            // saved value, a grid goes through GridSourceTracker, and anything else clears the
            // value to an empty string so an earlier tap's value does not carry over.
            if(fragment instanceof DetailsFragment) {
                String savedSourceDetails =((DetailsFragment)fragment).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(savedSourceDetails);
            }else if(fragment instanceof GridFragment) {
                GridFragment grid = (GridFragment) fragment;
                GridSourceTracker.track(grid, "", grid.getSavedSubSourceDetails());
            }else{
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }

            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // A null or blank title, for example "  ", is stored as "".
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
            // Title, type and event analytics run only for cards with a target and page
            // attributes; other cards go straight to the callback.
            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                // Stores "" when the resolved title is null or CardTitleLength reports zero.
                MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(data) != null && CardTitleLength.length(data) > 0 ? ContentTitleResolver.resolve(data) : "");

                // Non-pro cards whose template contains "lsdk_pro" get a title built with the " -
                // vimtv" suffix. Everything else goes to CardAnalyticsTracker. getTemplate() is
                // only reached when the pro check fails, and it must then be non-null.
                if (!ProContentChecker.isPro(data, (TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data, MyRecoManager.getInstance()))))
                        && data.getTemplate().contains("lsdk_pro")) {
                    TitleBuilder.build(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                } else {
                    CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                }

                String contentType = ContentTypeResolver.resolve(data);
                // Any of the four live-style types matches, ignoring case; a null type counts as
                // not live.
                boolean isLiveContent =
                        contentType != null
                                && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                                || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                                || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                                || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));

                // Precedence is trailer first, then live, then whatever ContentTypeSetter derives,
                // so a flagged card that is also live is recorded as "trailer".
                if (!TrailerChecker.isTrailer(data) && CardFlagChecker.isFlagged(data, "true")) {
                    MyRecoManager.getInstance().setContentType("trailer");
                } else if (isLiveContent) {
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                } else {
                    ContentTypeSetter.set(data, MyRecoManager.getInstance());
                }

                // The resolved id yields the MyRecoManager passed to AnalyticsEventSender along
                // with the tag-derived type and the fixed "no" argument.
                String sourceContentId = ContentModelResolver.resolve(data);
                String sourceContentType = ContentTagResolver.resolve(data);
                MyRecoManager sourceContentCarouselId = ContentModelRecorder.resolve(sourceContentId);
                AnalyticsEventSender.send(
                        data,
                        sourceContentCarouselId,
                        sourceContentType,
                        "no"
                );
            }
            // Reached even when data is null or has no target, so the callback must handle those
            // cards.
            callBacks.onItemClicked("", data, position);
        }
    };

    @Override
    public OverlayPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder keeps the parentViewType it was built with; later changes to the attribute do
        // not resize holders that already exist.
        return new OverlayPosterHolder(parentViewType);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.overlay_poster;
    }

    @Override
    public void unbind(OverlayPosterHolder holder) {
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(OverlayPosterHolder holder) {
        // Recycled holders may still show overlays from a previous card, so everything is hidden
        // first and only re-shown below.
        holder.subTitleTextView.setVisibility(View.GONE);
        holder.titleTextView.setVisibility(View.GONE);
        holder.posterIcon.setVisibility(View.GONE);
        holder.markerTag.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.live_badge.setVisibility(View.GONE);
        holder.continue_watching_progress.setVisibility(View.GONE);
        // Marker count taken once and used as the loop bound below.
        int marker_len = MarkerCounter.countMarkers(data);
        holder.titleTextView.setVisibility(View.GONE);
        holder.subTitleTextView.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);
        holder.free_badge.setVisibility(View.GONE);
        holder.free_episode_badge.setVisibility(View.GONE);
        // Each view appears only if its text is non-empty. getSubtitle1() is called with isEmpty,
        // so it must be non-null.
        if (showCardTitle) {
            if (!TextUtils.isEmpty(data.getDisplay().getTitle())) {
                holder.titleTextView.setVisibility(View.VISIBLE);
                TextView titleTextView = holder.titleTextView;
                TitleTextBinder.bind(data, titleTextView);
            } else {
                holder.titleTextView.setVisibility(View.GONE);
            }
            if (!data.getDisplay().getSubtitle1().isEmpty()) {
                holder.subTitleTextView.setVisibility(View.VISIBLE);
                TextView subTitleTextView = holder.subTitleTextView;
                SubtitleBinder.bind(data, subTitleTextView);
            } else {
                holder.subTitleTextView.setVisibility(View.GONE);
            }
        }
        // Each marker can turn on one overlay. For "badge" markers, free and premium exclude each
        // other and the later marker wins: markers [badge premium, badge free] leave only
        // free_badge visible. free_episode is independent of both.
        if (data.getDisplay().getMarkers() != null && MarkerCounter.countMarkers(data) > 0) {
            for (int i = 0; i < marker_len; i++) {
                String markerType = MarkerAccessor.getMarker(data, i).getMarkerType();
                String markValue = MarkerAccessor.getMarker(data, i).getValue();
                if (markerType.equalsIgnoreCase("livebadge")) {
                    holder.live_badge.setVisibility(View.VISIBLE);
                }
                if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("badge")) {
                    if (markValue.equalsIgnoreCase("free")) {
                        holder.premium_badge.setVisibility(View.GONE);
                        holder.free_badge.setVisibility(View.VISIBLE);
                    } else if (markValue.equalsIgnoreCase("premium")) {
                        holder.premium_badge.setVisibility(View.VISIBLE);
                        holder.free_badge.setVisibility(View.GONE);
                    }
                    if (markValue.equalsIgnoreCase("free_episode")) {
                        holder.free_episode_badge.setVisibility(View.VISIBLE);
                    }
                }else if (markerType.equalsIgnoreCase("tag") ||
                        markerType.equalsIgnoreCase("available_soon") ||
                        markerType.equalsIgnoreCase("expiryDays") ||
                        markerType.equalsIgnoreCase("exipiryDays")) {
                    // With several tag-like markers, the text and styling from the last one
                    // processed remain on markerTag.
                    holder.markerTag.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(MarkerAccessor.getMarker(data, i), holder.markerTag, holder.cardView.getContext());
                }else if (markerType.equalsIgnoreCase("seek")) {
                    // Progress shows only in the continue-watching carousel, and carouselTitle
                    // must be non-null here. The value is a fraction scaled to percent, so "0.42"
                    // becomes 42. A non-numeric value throws NumberFormatException.
                    if (carouselTitle.equalsIgnoreCase(Constants.CONTINUE_WATCHING)) {
                        holder.continue_watching_progress.setVisibility(View.VISIBLE);
                        holder.continue_watching_progress.setProgress((int)(Float.valueOf(MarkerAccessor.getMarker(data, i).getValue()) * 100));
                    }
                } else if (markerType.equalsIgnoreCase("leftOverTime")) {
                    // Left-over time is also limited to the continue-watching carousel; the raw
                    // marker value is shown as text.
                    if (carouselTitle.equalsIgnoreCase(Constants.CONTINUE_WATCHING)) {
                        holder.leftOverTime.setVisibility(View.VISIBLE);
                        if (markValue != null) {
                            holder.leftOverTime.setText(markValue);
                        }
                    }
                }
            }
        }
        // Image loading is skipped entirely unless the SDK instance and its media manager exist.
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getMediaManager() != null) {
            RequestManager requestManager = GlideRequestManagerProvider.getRequestManager(holder.cardView);
            Context applicationContext = holder.cardView.getContext().getApplicationContext();
            // PosterImageLoader builds the poster request. The cast to RequestBuilder is needed
            // because options are typed as BaseRequestOptions, which has no transition or into.
            // The default poster covers both loading and failure.
            BaseRequestOptions options = PosterImageLoader.options(data, applicationContext, requestManager);
            ((RequestBuilder) options
                    .placeholder(R.drawable.default_poster)
                    .error(R.drawable.default_poster))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.posterImageView);
            // The parent icon is loaded only for a non-blank path, which is resolved to an
            // absolute URL, and the icon view is then made visible.
            if (data.getDisplay().getParentIcon() != null && data.getDisplay().getParentIcon().trim().length() > 0) {
                GlideRequestManagerProvider.getRequestManager(holder.cardView)
                        .load(APIUtils.getAbsoluteImagePath(holder.cardView.getContext().getApplicationContext(), data.getDisplay().getParentIcon()))
                        .placeholder(R.drawable.default_poster)
                        .error(R.drawable.default_poster)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.posterIcon);
                holder.posterIcon.setVisibility(View.VISIBLE);

            }
        }
        // The listener goes on the poster image and the title, not on the root view.
        holder.posterImageView.setOnClickListener(clickListener);
        holder.titleTextView.setOnClickListener(clickListener);

        // Restores the background captured in bindView first, so a gradient from a previously
        // bound card is cleared. The gradient is applied only when all five subtitles are
        // non-empty and an image URL and a title are present.
        holder.meta_info_layout.setBackground(holder.defaultMetaInfoBackground);
        if (!data.getDisplay().getSubtitle1().isEmpty()
                && !data.getDisplay().getSubtitle2().isEmpty()
                && !data.getDisplay().getSubtitle3().isEmpty()
                && !data.getDisplay().getSubtitle4().isEmpty()
                && !data.getDisplay().getSubtitle5().isEmpty()) {
            if (data.getDisplay().getImageUrl() != null
                    && data.getDisplay().getImageUrl().trim().length() > 0
                    && data.getDisplay().getTitle() != null
                    && DisplayTitleLength.length(data) > 0) {
                holder.meta_info_layout
                        .setBackground(
                                holder.cardView.getContext().getResources().getDrawable(R.drawable.us_bottom_top_gradient)
                        );
            }
        }
        // The partner icon shows only when the card has one and PartnerIconCheck does not hide it;
        // badgeMarker is hidden in both branches.
        if (data != null
                && data.getDisplay() != null
                && data.getDisplay().getPartnerIcon() != null
                && !PartnerIconCheck.isPartnerIconHidden(data, "")) {
            holder.partnerIcon.setVisibility(View.VISIBLE);
            holder.badgeMarker.setVisibility(View.GONE);
            RequestManager requestManager = GlideRequestManagerProvider.getRequestManager(holder.cardView);
            Context applicationContext = holder.cardView.getContext().getApplicationContext();
            ((RequestBuilder) PartnerIconLoader.load(data, applicationContext, requestManager)
                    .error(R.drawable.default_poster))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.partnerIcon);
        } else {
            holder.partnerIcon.setVisibility(View.GONE);
            holder.badgeMarker.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(OverlayPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // Always performs a full bind rather than diffing against the previously bound model.
        OverlayPosterModel previousModel = (OverlayPosterModel) previouslyBoundModel;
        bind(holder);
    }

    /**
     * Inner holder created per recycled view; its fields are filled once in bindView and reused by
     * every later bind.
     */
    public class OverlayPosterHolder extends EpoxyHolder {
        public ImageView posterImageView, posterIcon, live_badge, free_badge, premium_badge, free_episode_badge, partnerIcon;
        public TextView titleTextView, subTitleTextView, leftOverTime, badgeMarker, markerTag;
        public RelativeLayout meta_info_layout;
        /**
         * Layout's original background, kept so bind can reset meta_info_layout before deciding on
         * the gradient.
         */
        private Drawable defaultMetaInfoBackground;
        public View cardView;
        public ProgressBar continue_watching_progress;
        public int parentViewType;

        public OverlayPosterHolder(int viewType) {
            this.parentViewType = viewType;
        }

        @Override
        public void bindView(View itemView) {
            // Views are looked up once per holder here, before any bind call uses them.
            cardView = itemView.findViewById(R.id.poster_root);
            posterImageView = itemView.findViewById(R.id.poster_image);
            posterIcon = itemView.findViewById(R.id.poster_icon);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);
            meta_info_layout = itemView.findViewById(R.id.meta_info_layout);
            // Captured before any bind runs, so it is the layout's own background and not the
            // gradient.
            defaultMetaInfoBackground = meta_info_layout.getBackground();
            titleTextView = itemView.findViewById(R.id.title);
            subTitleTextView = itemView.findViewById(R.id.sub_title);
            badgeMarker = itemView.findViewById(R.id.marker_badge);
            live_badge = itemView.findViewById(R.id.live_marker_badge);
            free_badge = itemView.findViewById(R.id.iv_free_badge);
            free_episode_badge = itemView.findViewById(R.id.iv_free_episode_badge);
            premium_badge = itemView.findViewById(R.id.iv_premium_badge);
            markerTag = itemView.findViewById(R.id.marker_tag);
            continue_watching_progress = itemView.findViewById(R.id.continue_watching_progress);
            leftOverTime = itemView.findViewById(R.id.leftOverTime);

            // Row items get a fixed card and title width from op_card_width and a left-aligned
            // title; other view types keep the layout's widths.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.op_card_width);
                titleTextView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.op_card_width);
                titleTextView.setGravity(Gravity.LEFT);
            }
        }
    }
}
