/*
 * Renders one content card as a poster tile in an Epoxy list and turns taps on it into analytics
 * state plus a callback. Epoxy calls createNewHolder, and the holder's bindView looks up the child
 * views once. bind then copies the Card's title, subtitle, markers and images into those views,
 * and unbind detaches the tile's click listener. On a tap, clickListener writes source, positions,
 * title, content type and carousel title into the MyRecoManager singleton before it hands the card
 * and position to AdapterCallbacks.onItemClicked, so those fields are already set when the
 * callback runs. posterType and parentViewType are plain fields, not Epoxy attributes, so model
 * equality ignores them.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardTitleCheck;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class ContentPosterModel extends EpoxyModelWithHolder<ContentPosterModel.ContentPosterHolder> {
    /**
     * Card shown by this tile; bind dereferences it directly, so it must be set before the tile is
     * bound.
     */
    @EpoxyAttribute
    public Card data;
    /**
     * Index of the carousel that holds this tile, copied into MyRecoManager on every tap.
     */
    @EpoxyAttribute
    public int carouselPosition;
    /**
     * Chooses the subtitle source in bind: a case-insensitive match with
     * PosterType.CONTENT_POSTER's value uses subtitle1, while null or any other value shows the
     * display's parent name.
     */
    public String posterType;
    /**
     * Passed to each new holder; when it equals NavigationConstants.ROW_ITEM, bindView sets the
     * card width to R.dimen.item_width.
     */
    public int parentViewType;
    /**
     * Sent as source details on every tap, and as the carousel title only for non-episode content,
     * where a null or blank value becomes an empty string.
     */
    @EpoxyAttribute
    public String carouselTitle;
    /**
     * When false, bind leaves both the title and the subtitle hidden.
     */
    @EpoxyAttribute
    public boolean showCardTitle;

    /**
     * Reported as the content position on a tap and passed to both onItemClicked and
     * onActionItemClicked.
     */
    @EpoxyAttribute
    @ColorInt
    public int position;

    /**
     * Receives both item taps and record-marker taps, and both listeners call it directly, so it
     * must be non-null before the tile can be tapped.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
            // Source is always Carousel, whichever fragment hosts the tile.
            MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
            MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);

            // The cast requires the view's context to be FusionViliteMainActivity. Its current
            // fragment decides the sub-source: a details or grid screen reuses its saved
            // sub-source, the favourites flag gives my bingeList, and anything else gives an empty
            // string.
            Fragment frag = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
            if (frag instanceof DetailsFragment) {
                String savedSubSourceDetails = ((DetailsFragment) frag).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(savedSubSourceDetails);
            } else if (frag instanceof GridFragment) {
                GridSourceTracker.track(
                        (GridFragment) frag,
                        "",
                        ((GridFragment) frag).getSavedSubSourceDetails()
                );
            } else if (OTTApplication.is_Nav_fav) {
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("my bingeList");
            } else {
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }

            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

            // Content details are recorded only when the card has a target with page attributes;
            // otherwise only the source and the two positions are set before the callback.
            Card selectedCard = data;
            if (selectedCard != null
                    && selectedCard.getTarget() != null
                    && selectedCard.getTarget().getPageAttributes() != null) {
                String contentTitle = ContentTitleResolver.getTitle(selectedCard);
                // A null title, or one whose length is zero or less, is reported as an empty
                // string.
                if (contentTitle == null || CardTitleLength.getTitleLength(selectedCard) <= 0) {
                    contentTitle = "";
                }
                MyRecoManager.getInstance().setContentTitle(contentTitle);

                MyRecoManager contentId = TvShowNameRecorder.resolve(selectedCard, CardSourceResolver.resolve(selectedCard, MyRecoManager.getInstance()));

                // A card whose template contains lsdk_pro, but which ProContentChecker does not
                // treat as pro, goes through TitleBuilder; every other card goes through
                // CardAnalyticsTracker.
                if (!ProContentChecker.isPro(selectedCard, contentId)
                        && selectedCard.getTemplate().contains("lsdk_pro")) {
                    MyRecoManager instance = MyRecoManager.getInstance();
                    TitleBuilder.appendTitle(selectedCard, new StringBuilder(), " - exampleapp", instance);
                } else {
                    CardAnalyticsTracker.track(selectedCard, MyRecoManager.getInstance());
                }

                String contentType = ContentTypeResolver.resolveContentType(selectedCard);
                // Any of the four live-style types, compared ignoring case, counts as live.
                boolean isLive = contentType != null
                        && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                        || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                        || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                        || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));
                // The order sets precedence: the trailer case beats live, and live beats the type
                // that ContentTypeSetter derives from the card.
                if (!TrailerChecker.isTrailer(selectedCard) && CardFlagChecker.hasFlag(selectedCard, "true")) {
                    MyRecoManager.getInstance().setContentType("trailer");
                } else if (isLive) {
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                } else {
                    ContentTypeSetter.setContentType(selectedCard, MyRecoManager.getInstance());
                }

                // Both ids are read after the content type is stored. The model id goes through
                // ContentModelRecorder, then both are sent in a single event.
                String rawId = ContentModelResolver.resolve(selectedCard);
                String altId = ContentTagResolver.resolve(selectedCard);

                MyRecoManager resolvedId = ContentModelRecorder.resolve(rawId);
                AnalyticsEventSender.send(selectedCard, resolvedId, altId, "no");
            }


            // This repeats the target checks. Content whose page-attribute type contains episode
            // never sets the stored carousel title, so the previous value remains.
            if (data != null
                    && data.getTarget() != null
                    && data.getTarget().getPageAttributes() != null) {
                String contentType = ContentTypeResolver.resolveContentType(data);
                if (contentType != null
                        && !data.getTarget().getPageAttributes().getContentType().contains("episode")) {
                    MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ?
                            carouselTitle : "");
                }
            }
            // Runs last so the callback sees every field set above. It also runs when the card has
            // no target.
            callBacks.onItemClicked("", data, position);
        }
    };

    /**
     * Each holder keeps the parentViewType it was created with, so changing the field later
     * affects only holders created afterwards.
     */
    @Override
    public ContentPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new ContentPosterHolder(parentViewType);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.content_poster;
    }

    /**
     * Every optional view is hidden and the footer background cleared first, because a recycled
     * holder still shows its earlier card; the marker loop then turns on only what this card
     * needs.
     */
    @Override
    public void bind(ContentPosterHolder holder) {
        final ContentPosterHolder holder2 = holder;
        holder.live_badge.setVisibility(View.GONE);
        holder.seekBar.setVisibility(View.INVISIBLE);
        holder.nowplayingTextview.setVisibility(View.GONE);
        holder.subtitleTextView.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.free_badge.setVisibility(View.GONE);
        holder.free_episode_badge.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);
        holder.titleTextView.setVisibility(View.GONE);
        holder.subtitleTextView.setVisibility(View.GONE);
        holder.partnerIcon.setVisibility(View.GONE);
        holder.footerTag.setBackground(null);

        if (showCardTitle) {
            String title = data.getDisplay().getTitle();
            if (title != null && !CardTitleCheck.isTitleEmpty(data)) {
                TextView titleLabel = holder.titleTextView;
                TitleTextBinder.bindTitle(data, titleLabel);
                holder.titleTextView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTextView.setVisibility(View.GONE);
            }
            // In either branch the subtitle stays hidden when the chosen string is empty.
            if (posterType == null || !posterType.equalsIgnoreCase(PosterType.CONTENT_POSTER.getValue())) {
                String parentName = data.getDisplay().getParentName();
                if (!parentName.isEmpty()) {
                    holder.subtitleTextView.setVisibility(View.VISIBLE);
                    holder.subtitleTextView.setText(parentName);
                }
            } else {
                String subtitle = data.getDisplay().getSubtitle1();
                if (!subtitle.isEmpty()) {
                    holder.subtitleTextView.setVisibility(View.VISIBLE);
                    TextView subtitleTextView2 = holder.subtitleTextView;
                    SubtitleBinder.bindSubtitle(data, subtitleTextView2);
                }
            }
        }


        // Markers are scanned in order, and each free or premium badge hides the other. For
        // example, badge:free followed by badge:premium leaves only the premium badge visible.
        if (data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0) {

            for (int i = 0; i < MarkerCounter.count(data); i++) {
                int index = i;
                String value = MarkerAccessor.getMarker(data, i).getMarkerType();
                String value123 = MarkerAccessor.getMarker(data, i).getValue();
                if (value.equalsIgnoreCase("livebadge")) {
                    holder2.live_badge.setVisibility(View.VISIBLE);
                }

                // A marker whose value is now_playing skips the badge, seek_bar and leftOverTime
                // checks, but the livebadge and record checks still apply to it.
                if ("now_playing".equalsIgnoreCase(MarkerAccessor.getMarker(data, i).getValue())) {
                    holder2.nowplayingTextview.setVisibility(View.VISIBLE);
                } else {
                    if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("badge")) {
                        if (value123.equalsIgnoreCase("free")) {
                            holder2.premium_badge.setVisibility(View.GONE);
                            holder2.free_badge.setVisibility(View.VISIBLE);
                        } else if (value123.equalsIgnoreCase("premium")) {
                            holder2.free_badge.setVisibility(View.GONE);
                            holder2.premium_badge.setVisibility(View.VISIBLE);
                        }

                        if (value123.equalsIgnoreCase("free_episode")) {
                            holder2.free_episode_badge.setVisibility(View.VISIBLE);
                        }
                    } else if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("seek_bar")) {
                        holder2.seekBar.setVisibility(View.VISIBLE);
                    } else if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("leftOverTime")) {
                        holder2.leftOverTime.setVisibility(View.VISIBLE);
                        if (MarkerAccessor.getMarker(data, i).getValue() != null) {
                            holder2.leftOverTime.setText(MarkerAccessor.getMarker(data, index).getValue());
                            holder2.footerTag.setBackgroundResource(R.drawable.details_bg_bottom_top_gradient);
                        }
                    }
                }

                // Record and stoprecord markers are drawn into markerRecord by UiUtils, using the
                // display's subtitle5.
                if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("record")
                        || MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                    UiUtils.setMarker(MarkerAccessor.getMarker(data, index), holder2.markerRecord,
                            data.getDisplay().getSubtitle5(), holder.cardView.getContext());
                }
            }
        }

        // Attached on every bind, even when the card has no record marker, and passes 1 and false
        // with the card and position.
        holder2.markerRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBacks.onActionItemClicked(data,position,holder2.markerRecord,1,false);
            }
        });

        View view = holder2.cardView;
        // unbind clears this listener, so it has to be set again on every bind.
        holder2.cardView.setOnClickListener(clickListener);


        // The poster uses default_banner as both placeholder and error image, a cross-fade, and a
        // thumbnail request at 0.1 of the full size.
        RequestManager manager = GlideRequestManagerProvider.get(view);
        Context applicationContext = view.getContext().getApplicationContext();
        RequestBuilder<Drawable> error = PosterImageLoader.createOptions(data, applicationContext, manager)
                .placeholder(R.drawable.default_banner)
                .error(R.drawable.default_banner);
        error.transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.1f)
                .into(holder2.posterImage);

        // The parent icon is shown only for a non-empty path, which APIUtils turns into an
        // absolute image path; otherwise the icon view is hidden.
        if (!data.getDisplay().getParentIcon().isEmpty()) {
            GlideRequestManagerProvider.get(view)
                    .load(APIUtils.getAbsoluteImagePath(view.getContext().getApplicationContext(), data.getDisplay().getParentIcon()))
                    .error(R.drawable.default_banner)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .thumbnail(0.1f)
                    .into(holder2.posterIcon);
            holder2.posterIcon.setVisibility(View.VISIBLE);
        } else {
            holder2.posterIcon.setVisibility(View.GONE);
        }
        // partnerIcon was hidden at the start of bind and becomes visible again only when the card
        // has a partner icon that PartnerIconCheck does not hide.
        if (data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.isPartnerIconHidden(data, "")) {
            holder2.partnerIcon.setVisibility(View.VISIBLE);
            PartnerIconLoader.createRequest(data, view.getContext().getApplicationContext(), GlideRequestManagerProvider.get(view))
                    .error(R.drawable.default_poster)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder2.partnerIcon);
        }
    }

    /**
     * A rebind after a change always runs the full bind rather than updating only the fields that
     * changed.
     */
    @Override
    public void bind(ContentPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        ContentPosterModel previousModel = (ContentPosterModel) previouslyBoundModel;
        bind(holder);
    }

    /**
     * Only the card click listener is detached here; markerRecord keeps its listener until the
     * next bind replaces it.
     */
    @Override
    public void unbind(ContentPosterHolder holder) {
        holder.cardView.setOnClickListener(null);
    }

    /**
     * Holds child-view references, looked up once per inflated view, so that bind does no view
     * lookups.
     */
    public class ContentPosterHolder extends EpoxyHolder {
        public TextView leftOverTime;
        public ImageView live_badge;
        public ImageView posterIcon;
        public ImageView posterImage;
        public TextView subtitleTextView;
        public TextView titleTextView;
        public View cardView;
        public LinearLayout footerTag;
        public ImageView free_badge;
        public ImageView free_episode_badge;
        public ImageView premium_badge;
        public SeekBar seekBar;
        public TextView markerBadge;
        public TextView markerRecord;
        public TextView nowplayingTextview;
        public ImageView partnerIcon;
        public int parentViewType;

        public ContentPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        /**
         * Epoxy calls this once when the holder's view is created, before any bind, so the lookups
         * and the fixed title line limit are not repeated for each card.
         */
        @Override
        public void bindView(View itemView) {
            this.cardView = itemView.findViewById(R.id.poster_root);
            this.posterImage = itemView.findViewById(R.id.poster_image);
            this.posterIcon = itemView.findViewById(R.id.poster_icon);
            this.live_badge = itemView.findViewById(R.id.live_badge);
            this.titleTextView = itemView.findViewById(R.id.title);
            this.nowplayingTextview = itemView.findViewById(R.id.now_playing_marker);
            this.subtitleTextView = itemView.findViewById(R.id.subtitle);
            this.markerBadge = itemView.findViewById(R.id.marker_badge);
            this.free_badge = itemView.findViewById(R.id.iv_free_badge);
            this.free_episode_badge = itemView.findViewById(R.id.iv_free_episode_badge);
            this.premium_badge = itemView.findViewById(R.id.iv_premium_badge);
            this.markerRecord = itemView.findViewById(R.id.marker_record);
            this.seekBar = itemView.findViewById(R.id.seekBar);
            this.leftOverTime = itemView.findViewById(R.id.leftOverTime);
            this.footerTag = itemView.findViewById(R.id.footer_tag);
            this.partnerIcon = itemView.findViewById(R.id.partnerIcon);
            titleTextView.setMaxLines(Constants.POSTER_MAX_LINES);

            // Row items get a fixed card width; other parent types keep the width from the layout.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.item_width);
            }

        }
    }
}
