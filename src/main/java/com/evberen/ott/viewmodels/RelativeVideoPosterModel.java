/*
 * Renders one video poster card in an Epoxy list from a `Card` and reports clicks on it. `bind`
 * first hides the badge, marker and title views, because holders are recycled. It then shows
 * titles, markers, the poster image and the partner icon according to the card's display data. The
 * click listener writes the click context (source, carousel, positions, title, content type) into
 * the `MyRecoManager` singleton, sends an analytics event and then hands off to
 * `callBacks.onItemClicked`. `parentViewType` goes into the holder when it is created, so
 * `bindView` can size views before any bind.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.text.TextUtils;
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
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FixedAspectRatioRelativeLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.MarkerAccessor;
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
import com.evberen.ott.adapters.DisplayTitleLength;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

/**
 * Epoxy model whose attributes are set per item. Its holder is built from the layout returned by
 * `getDefaultLayout`.
 */
@EpoxyModelClass
public class RelativeVideoPosterModel extends
        EpoxyModelWithHolder<RelativeVideoPosterModel.RelativeVideoPosterHolder> {

    /**
     * Compared with `NavigationConstants.ROW_ITEM` and `LIST_ITEM`. It chooses the holder's widths
     * and whether the grid-style or the plain title views are used.
     */
    @EpoxyAttribute
    public int parentViewType;
    /**
     * The card being shown. When it is null, nothing is bound except hiding views, but a click
     * still reaches the callback with null.
     */
    @EpoxyAttribute
    public Card data;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * Despite the annotation, this is used as the item's index. It is passed to analytics and to
     * both callbacks.
     */
    @EpoxyAttribute
    @ColorInt
    public int position;
    /**
     * Grid-style titles are only shown when this is true and the parent is `ROW_ITEM`.
     */
    @EpoxyAttribute
    public boolean showCardTitle;
    @EpoxyAttribute
    public int carouselPosition;
    /**
     * Reported as source details and carousel title on click. It is also compared against
     * `CONTINUE_WATCHING` for `leftOverTime` markers, so it must be non-null for cards that carry
     * that marker.
     */
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public String sourceForAnalytics;

    /**
     * Reads the model's fields when the click happens, not when the listener is created. The
     * singleton is filled before `onItemClicked` runs, so the receiver sees this card's context.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyRecoManager.getInstance().setSourceForAnalytics(sourceForAnalytics);
            MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);
            //sub source details
            Fragment fragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
            if (fragment instanceof DetailsFragment) {
                String subSourceDetails = ((DetailsFragment) fragment).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetails);
            } else {
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // Per-card analytics only run when the card has both a target and page attributes.
            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                // Reports an empty string when the title is null or its length is zero.
                MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.getContentTitle(data) != null && CardTitleLength.getCardTitleLength(data) > 0 ? ContentTitleResolver.getContentTitle(data) : "");
                MyRecoManager id = TvShowNameRecorder.resolveContentId(data, CardSourceResolver.resolveSource(data, MyRecoManager.getInstance()));
                boolean isProContent = ProContentChecker.isProContent(data, id);
                // A card whose template contains `lsdk_pro` but is not judged pro content goes
                // through `TitleBuilder` with the " - sampletv" suffix. Every other card goes
                // through `CardAnalyticsTracker`.
                if(!isProContent && data.getTemplate().contains("lsdk_pro")) {
                    TitleBuilder.buildTitle(data,new StringBuilder(), " - sampletv", MyRecoManager.getInstance());
                }else{
                    CardAnalyticsTracker.trackCard(data, MyRecoManager.getInstance());
                }
                String contentType = ContentTypeResolver.resolveContentType(data);
                boolean isLive = false;
                // Four content types (live, live TV, EPG, channel) are all reported as
                // `CONTENT_TYPE_LIVE`.
                if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                        || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    isLive = true;
                }

                boolean isMediaType = TrailerChecker.isTrailer(data);
                // Precedence: the trailer flag wins over live, and live wins over the type that
                // `ContentTypeSetter` derives. A flagged non-trailer live card is therefore
                // reported as "trailer".
                if (!isMediaType && CardFlagChecker.hasFlag(data, "true")) {
                    MyRecoManager.getInstance().setContentType("trailer");
                } else if (isLive) {
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                } else {
                    ContentTypeSetter.setContentType(data, MyRecoManager.getInstance());
                }

                String modifiedId = ContentModelResolver.getPrimaryId(data);
                String refId = ContentTagResolver.getSecondaryId(data);
                // A click on a card is never reported as a deeplink launch.
                String deeplink = "no";

                AnalyticsEventSender.sendEvent(data, ContentModelRecorder.normalizeId(modifiedId), refId, deeplink);
            }
            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                // Episodes leave the previously stored carousel title unchanged. Other content
                // stores the carousel title, or an empty string when it is blank.
                if (ContentTypeResolver.resolveContentType(data) != null && !data.getTarget().getPageAttributes().getContentType().contains("episode")) {
                    MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
                }
            }
            // Runs even when `data` is null or lacks a target, so `callBacks` must always be set.
            callBacks.onItemClicked("", data, position);
        }
    };

    /**
     * Passes the view type so `bindView` can apply width overrides when the view is inflated.
     */
    @Override
    public RelativeVideoPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new RelativeVideoPosterHolder(parentViewType);
    }

    @Override
    public void unbind(RelativeVideoPosterHolder holder) {
        // Detaches the card click so a recycled view does not fire this model's listener.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(final RelativeVideoPosterHolder holder) {
        // Hides everything first, because a recycled holder may still show badges, titles or a
        // footer gradient from another card.
        holder.markerBadge.setVisibility(View.GONE);
        holder.free_badge.setVisibility(View.GONE);
        holder.free_episode_badge.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);
        holder.markerTag.setVisibility(View.GONE);
        holder.markerSeek.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.titleTextView.setVisibility(View.GONE);
        holder.subtitleTextView.setVisibility(View.GONE);
        holder.gridStyleTitleTextView.setVisibility(View.GONE);
        holder.gridStyleSubTitleTextView.setVisibility(View.GONE);
        holder.live_badge.setVisibility(View.GONE);
        holder.markerRecord.setVisibility(View.GONE);
        holder.footerTag.setBackground(null);

        if (data != null && data.getDisplay()!=null) {
            // In a row with card titles enabled, only non-blank titles and subtitles are bound and
            // shown.
            if (parentViewType == NavigationConstants.ROW_ITEM && showCardTitle) {
                if(data.getDisplay().getTitle()!=null && !CardTitleCheck.isTitleEmpty(data))    {
                    TitleTextBinder.bindTitle(data, holder.gridStyleTitleTextView);
                    holder.gridStyleTitleTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.gridStyleTitleTextView.setVisibility(View.GONE);
                }
                if(data.getDisplay().getSubtitle1()!=null && !data.getDisplay().getSubtitle1().trim().isEmpty()) {
                    SubtitleBinder.bindSubtitle(data, holder.gridStyleSubTitleTextView);
                    holder.gridStyleSubTitleTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.gridStyleSubTitleTextView.setVisibility(View.GONE);
                }
            }

            // The marker count is recomputed on each loop test, and each marker is looked up again
            // by index.
            if (data.getDisplay().getMarkers()!=null && MarkerCounter.countMarkers(data) > 0) {
                for (int i = 0; i < MarkerCounter.countMarkers(data); i++) {

                    String type = MarkerAccessor.getMarker(data, i).getMarkerType();
                    String value = MarkerAccessor.getMarker(data, i).getValue();

                    // Title visibility is reapplied for every marker. In a `ROW_ITEM` the plain
                    // titles stay hidden. Otherwise the grid-style views are hidden and the plain
                    // title and subtitle are bound instead.
                    if (parentViewType == NavigationConstants.ROW_ITEM) {
                        holder.titleTextView.setVisibility(View.GONE);
                        holder.subtitleTextView.setVisibility(View.GONE);
                    } else {
                        holder.gridStyleSubTitleTextView.setVisibility(View.GONE);
                        holder.gridStyleTitleTextView.setVisibility(View.GONE);
                        if (data.getDisplay().getTitle() != null && DisplayTitleLength.getDisplayTitleLength(data) > 0) {
                            TitleTextBinder.bindTitle(data, holder.titleTextView);
                            holder.titleTextView.setVisibility(View.VISIBLE);
                        } else {
                            holder.titleTextView.setVisibility(View.GONE);
                        }
                        if (data.getDisplay().getSubtitle1() !=null && data.getDisplay().getSubtitle1().trim().length() > 0) {
                            SubtitleBinder.bindSubtitle(data, holder.subtitleTextView);

                            holder.subtitleTextView.setVisibility(View.VISIBLE);
                        } else {
                            holder.subtitleTextView.setVisibility(View.GONE);
                        }
                    }

                    if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("tag")) {
                        holder.markerTag.setVisibility(View.VISIBLE);
                        UiUtils.setMarker(MarkerAccessor.getMarker(data, i), holder.markerTag, holder.cardView.getContext());
                    } else if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("badge")) {
                        // "free" and "premium" hide each other, so the last such badge wins.
                        // "free_episode" is shown independently of them.
                        if(value.equalsIgnoreCase("free")){
                            holder.premium_badge.setVisibility(View.GONE);
                            holder.free_badge.setVisibility(View.VISIBLE);
                        }
                        else if(value.equalsIgnoreCase("premium")){
                            holder.free_badge.setVisibility(View.GONE);
                            holder.premium_badge.setVisibility(View.VISIBLE);
                        }
                        if(value.equalsIgnoreCase("free_episode")){
                            holder.free_episode_badge.setVisibility(View.VISIBLE);
                        }
                        holder.markerBadge.setVisibility(View.GONE);

                    } else if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("seek")) {
                        holder.markerSeek.setVisibility(View.VISIBLE);
                        // The value is parsed as a fraction and scaled to whole percent, e.g.
                        // "0.5" gives progress 50. A non-numeric value makes `parseDouble` throw.
                        if (MarkerAccessor.getMarker(data, i).getValue() != null) {
                            //set pointer
                            holder.markerSeek.setProgress((int) (Double.parseDouble(MarkerAccessor.getMarker(data, i).getValue()) * 100));
                        }
                    } else if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("leftOverTime")) {
                        // Remaining time is only shown in the Continue Watching carousel. The
                        // footer gradient is only added when a value exists, and `bind` clears it
                        // at the start of each bind.
                        if(carouselTitle.equalsIgnoreCase(Constants.CONTINUE_WATCHING)) {
                            holder.leftOverTime.setVisibility(View.VISIBLE);

                            if (MarkerAccessor.getMarker(data, i).getValue() != null) {
                                holder.leftOverTime.setText(MarkerAccessor.getMarker(data, i).getValue());
                                holder.footerTag.setBackgroundResource(R.drawable.details_bg_bottom_top_gradient);
                            }
                        }
                    } else if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("livebadge")) {
                        holder.live_badge.setVisibility(View.VISIBLE);
                    } else if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("record") || MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                        // Record and stop-record markers also receive the target path, so such
                        // cards need a non-null target.
                        UiUtils.setMarker(MarkerAccessor.getMarker(data, i), holder.markerRecord, data.getTarget().getPath(), holder.cardView.getContext());
                    }
                }
            }

            // Set on every bind with a displayable card. The constant arguments 1 and false are
            // passed through unchanged to `onActionItemClicked`.
            holder.markerRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBacks.onActionItemClicked(data, position, holder.markerRecord, 1, false);
                }
            });

            // Prefers the landscape image from the page attributes, resolved to an absolute path.
            // Otherwise `PosterImageLoader` picks the image. Both paths use `default_poster` while
            // loading and on failure.
            if (data.getTarget()!=null&&data.getTarget().getPageAttributes() != null&& !TextUtils.isEmpty(data.getTarget().getPageAttributes().getLimage())) {
                String limageUrl = data.getTarget().getPageAttributes().getLimage();
                GlideRequestManagerProvider
                        .getRequestManager(holder.cardView)
                        .load(APIUtils.getAbsoluteImagePath(holder.cardView.getContext(), limageUrl))
                        .placeholder(R.drawable.default_poster)
                        .error(R.drawable.default_poster)
                        .into(holder.posterImage);
            } else {
                RequestManager requestManager = GlideRequestManagerProvider.getRequestManager(holder.cardView);
                Context context = holder.cardView.getContext();
                PosterImageLoader.loadPoster(data, context, requestManager)
                        .placeholder(R.drawable.default_poster)
                        .error(R.drawable.default_poster)
                        .into(holder.posterImage);
            }

            // Only cards with display data become clickable. Otherwise the listener stays cleared
            // by `unbind`.
            holder.cardView.setOnClickListener(clickListener);
        }

        // Checked separately from the block above. The icon is hidden in every other case so a
        // recycled view does not keep a previous card's partner icon.
        if (data != null && data.getDisplay()!=null && data.getDisplay().getPartnerIcon() != null
                && !PartnerIconCheck.isPartnerIconBlank(data, "")) {
            // Ensure the ImageView is visible
            holder.partnerIcon.setVisibility(View.VISIBLE);
            RequestManager requestManager = GlideRequestManagerProvider.getRequestManager(holder.cardView);
            Context context = holder.cardView.getContext();
            PartnerIconLoader.loadPartnerIcon(data, context, requestManager)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.partnerIcon);
        } else {
            holder.partnerIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Epoxy inflates this layout and passes it to `RelativeVideoPosterHolder.bindView`.
     */
    @Override
    public int getDefaultLayout() {
        return R.layout.relative_video_poster;
    }

    /**
     * Ignores the previous model and always does a full rebind, which relies on `bind` resetting
     * views itself.
     */
    @Override
    public void bind(RelativeVideoPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        bind(holder);
    }

    /**
     * Caches the card's child views, looked up once per inflated view in `bindView`.
     */
    public class RelativeVideoPosterHolder extends EpoxyHolder {
        public int parentViewType;
        public View cardView;
        public FixedAspectRatioRelativeLayout aspectRatioRelativeLayout;
        public ImageView posterImage;
        public TextView markerBadge;
        public ImageView live_badge;
        public ImageView free_badge;
        public ImageView free_episode_badge;
        public ImageView premium_badge;
        public TextView markerTag;
        public TextView markerRecord;
        public TextView titleTextView, subtitleTextView;
        public TextView gridStyleTitleTextView, gridStyleSubTitleTextView;
        public ImageView partnerIcon;
        public ProgressBar markerSeek;
        public TextView leftOverTime;
        public RelativeLayout footerTag;

        /**
         * Stores the type before `bindView` runs, because width overrides there depend on it.
         */
        public RelativeVideoPosterHolder(int parentType) {
            parentViewType = parentType;

        }

        @Override
        public void bindView(View itemView) {
            aspectRatioRelativeLayout = (FixedAspectRatioRelativeLayout) itemView.findViewById(R.id.thumbnail_container);
            cardView = itemView.findViewById(R.id.poster_root);
            posterImage = (ImageView) itemView.findViewById(R.id.poster_image);
            titleTextView = itemView.findViewById(R.id.title);
            subtitleTextView = itemView.findViewById(R.id.subtitle);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);
            gridStyleTitleTextView = itemView.findViewById(R.id.gridstyletitle);
            gridStyleSubTitleTextView = itemView.findViewById(R.id.gridstylesubtitle);
            markerTag = itemView.findViewById(R.id.marker_tag);
            live_badge = itemView.findViewById(R.id.live_marker_badge);
            markerBadge = itemView.findViewById(R.id.marker_badge);
            free_badge = itemView.findViewById(R.id.iv_free_badge);
            free_episode_badge = itemView.findViewById(R.id.iv_free_episode_badge);
            premium_badge = itemView.findViewById(R.id.iv_premium_badge);
            markerSeek = itemView.findViewById(R.id.marker_seek);
            markerRecord = itemView.findViewById(R.id.marker_record);
            leftOverTime = itemView.findViewById(R.id.leftOverTime);
            footerTag = itemView.findViewById(R.id.footer_tag);


            // Only `ROW_ITEM` and `LIST_ITEM` override widths, on different views. Other types
            // keep the sizes from the layout.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
            }
            if (parentViewType == NavigationConstants.LIST_ITEM) {
                aspectRatioRelativeLayout.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.detail_poster_width);
            }
        }
    }
}
