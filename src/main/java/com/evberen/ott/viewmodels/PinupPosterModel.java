/*
 * Shows one content card as a poster tile in an Epoxy list and records details of a tap before
 * passing it on. Epoxy builds a PinupPosterHolder, which looks up the views once and may fix the
 * tile width. bind then resets the title, subtitle and marker views, fills them from the Card,
 * loads the poster with Glide and attaches clickListener. On a tap, clickListener writes source,
 * positions, title, type and carousel title into the shared MyRecoManager singleton and calls
 * AnalyticsEventSender.send. It then hands the card and position to callBacks.onItemClicked.
 * unbind removes the listener so a recycled view does not keep this model's handler.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.adapters.CardAnalyticsTracker;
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
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class PinupPosterModel extends EpoxyModelWithHolder<PinupPosterModel.PinupPosterHolder> {

    /**
     * Card read by both bind and the click handler. bind dereferences data.getDisplay() with no
     * null check, so it must be set before binding; the click handler does check it for null.
     */
    @EpoxyAttribute
    public Card data;

    /**
     * Handed to the holder when it is created; only NavigationConstants.ROW_ITEM changes the
     * layout, by fixing the tile width.
     */
    @EpoxyAttribute
    public int parentViewType;

    /**
     * Index of this card, passed to MyRecoManager.setContentPosition and to
     * callBacks.onItemClicked on a tap.
     */
    @ColorInt
    @EpoxyAttribute
    public int position;

    @EpoxyAttribute
    public int carouselPosition;

    /**
     * Sent as source details on every tap; it is also stored as the carousel title unless the
     * card's content type contains "episode".
     */
    @EpoxyAttribute
    public String carouselTitle;

    /**
     * Must be non-null whenever the tile can be tapped, because the click handler calls it with no
     * null check.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * When false, bind leaves both title and subtitle hidden, because they are reset to GONE
     * first.
     */
    @EpoxyAttribute
    public boolean showCardTitle;

    @Override
    public PinupPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder gets parentViewType at construction, so its width rule comes from the model
        // that made it.
        return new PinupPosterHolder(parentViewType);
    }

    @Override
    public int getDefaultLayout() {
        // The layout must contain every id that PinupPosterHolder.bindView looks up, or the holder
        // fields stay null.
        return R.layout.pinup_poster;
    }

    @Override
    public void unbind(PinupPosterHolder holder) {
        // Detaches the tap handler so a recycled view cannot report a tap for a card it no longer
        // shows.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(PinupPosterHolder holder) {
        // Views are recycled, so title and subtitle are hidden first; otherwise a previous card's
        // text could stay visible.
        holder.titleTextView.setVisibility(View.GONE);
        holder.subtitleTextView.setVisibility(View.GONE);
        if (showCardTitle) {
            // The title is shown only when it is non-null and CardTitleCheck.check returns false
            // for this card.
            if (data.getDisplay().getTitle() != null && !CardTitleCheck.check(data)) {
                TitleTextBinder.bind(data, holder.titleTextView);
                holder.titleTextView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTextView.setVisibility(View.GONE);
            }

            // A blank subtitle such as "  " trims to empty and stays hidden.
            if (data.getDisplay().getSubtitle1() != null && !data.getDisplay().getSubtitle1().trim().isEmpty()) {
                SubtitleBinder.bind(data, holder.subtitleTextView);
                holder.subtitleTextView.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleTextView.setVisibility(View.GONE);
            }
        }

        // A "live_dot" special marker keeps the title's compound drawable; otherwise it is cleared
        boolean isLiveDot = false;
        // Both marker views start hidden on each bind, so a recycled tile does not keep an earlier
        // card's marker.
        holder.markerTag.setVisibility(View.GONE);
        holder.markerBadge.setVisibility(View.GONE);
        // MarkerCounter.count(data) bounds the loop and MarkerAccessor.get(data, i) gives each
        // marker. Every marker must have a non-null type, because equalsIgnoreCase is called on it
        // directly.
        if (data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0) {
            for (int i = 0; i < MarkerCounter.count(data); i++) {
                MarkerAccessor.get(data, i).getMarkerType();
                MarkerAccessor.get(data, i).getValue();
                // Type matching ignores case, so "TAG" and "tag" both go to markerTag. If several
                // markers share a type, each one is passed to the same view in turn.
                if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("tag")) {
                    UiUtils.setMarker(MarkerAccessor.get(data, i), holder.markerTag, holder.cardView.getContext());
                } else if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("badge")) {
                    UiUtils.setMarker(MarkerAccessor.get(data, i), holder.markerBadge, holder.cardView.getContext());
                } else if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("special") && MarkerAccessor.get(data, i).getValue().equalsIgnoreCase("live_dot")) {
                    isLiveDot = true;
                }
            }
        }

        if (!isLiveDot) {
            // Removes any compound drawable left on the recycled title view from an earlier bind.
            holder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Glide.with on the view's context ties the image request to that context's lifecycle.
        RequestManager requestManager = Glide.with(holder.cardView.getContext());
        PosterImageLoader.load(data, holder.cardView.getContext(), requestManager).into(holder.posterImage);

        // The listener is attached last, after all views show this card's data.
        holder.cardView.setOnClickListener(clickListener);

    }

    @Override
    public void bind(PinupPosterHolder holder, EpoxyModel<?> model) {
        // The previous model is not compared; every rebind runs the full bind.
        PinupPosterModel previousModel = (PinupPosterModel) model;
        bind(holder);
    }

    /**
     * Created once per model, so the handler reads this model's current fields at tap time, not at
     * bind time.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Source details are set on every tap, even when data is null.
            AnalyticsSourceFactory.forSource("Carousel").setSourceDetailsForAnalytics(carouselTitle);
            // The tile must be hosted in FusionViliteMainActivity; any other context makes this
            // cast throw.
            Fragment fragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
            if (fragment instanceof DetailsFragment) {
                DetailsFragment detailsFragment = (DetailsFragment) fragment;
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(detailsFragment.getSavedSubSourceDetails());
            } else {
                // The empty string overwrites any sub-source left in the shared singleton by an
                // earlier tap on a details screen.
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

            if (data != null) {
                // Title, type and event data are recorded only for cards that have both a target
                // and page attributes.
                if (data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                    // Falls back to "" when the resolved title is null or CardTitleLength.of gives
                    // 0.
                    MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(data) != null && CardTitleLength.of(data) > 0 ? ContentTitleResolver.resolve(data) : "");

                    // TitleBuilder.build runs only for cards whose template contains "lsdk_pro"
                    // and for which ProContentChecker.check returns false; all other cards go to
                    // CardAnalyticsTracker.track.
                    if (!ProContentChecker.check(data, TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data, MyRecoManager.getInstance()))) && data.getTemplate().contains("lsdk_pro")) {
                        TitleBuilder.build(data, new StringBuilder(), " - partnerplay", MyRecoManager.getInstance());
                    } else {
                        CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                    }

                    String cardType = ContentTypeResolver.resolve(data);

                    // Four type values are folded into one. For example, a card resolving to
                    // CONTENT_TYPE_EPG or CONTENT_TYPE_CHANNEL is recorded as CONTENT_TYPE_LIVE.
                    if (cardType != null && (cardType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || cardType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                            || cardType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || cardType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    } else {
                        ContentTypeSetter.apply(data, MyRecoManager.getInstance());
                    }

                    // The series id is recorded as the content model through ContentModelRecorder. The
                    // episode id is sent unchanged.
                    String seriesCardId = ContentModelResolver.resolve(data);
                    String episodeCardId = ContentTagResolver.resolve(data);
                    MyRecoManager contentId = ContentModelRecorder.resolve(seriesCardId);

                    // The last argument is always "no" from this tile.
                    AnalyticsEventSender.send(data, contentId, episodeCardId, "no");
                }
            }

            // This block repeats the null checks because it runs even when data is null, and it
            // also requires a resolved content type.
            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null && ContentTypeResolver.resolve(data) != null) {
                // A page-attribute content type such as "episode" leaves the previously stored
                // carousel title unchanged.
                if (!data.getTarget().getPageAttributes().getContentType().contains("episode")) {
                    // A carousel title that is null or only whitespace is stored as "".
                    MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
                }
            }
            // Runs after every MyRecoManager update above, with an empty first argument, even when
            // data is null.
            callBacks.onItemClicked("", data, position);
        }
    };

    /**
     * Inner class, so each holder keeps a reference to the model that created it.
     */
    public class PinupPosterHolder extends EpoxyHolder {
        public View cardView;
        public ImageView posterImage;
        public ImageView posterIcon;
        public TextView titleTextView;
        public TextView subtitleTextView;
        public TextView markerTag;
        public TextView markerBadge;

        public int parentViewType;

        public PinupPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        public void bindView(View itemView) {
            cardView = itemView.findViewById(R.id.poster_root);
            posterImage = itemView.findViewById(R.id.poster_image);
            posterIcon = itemView.findViewById(R.id.poster_icon);
            titleTextView = itemView.findViewById(R.id.title);
            subtitleTextView = itemView.findViewById(R.id.subtitle);
            markerTag = itemView.findViewById(R.id.marker_tag);
            markerBadge = itemView.findViewById(R.id.marker_badge);

            // Only row items get a fixed width from R.dimen.pp_max_width. The layout params must
            // already exist on poster_root, or this line throws.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                int maxWidth = itemView.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
                cardView.getLayoutParams().width = maxWidth;
            }
            // The icon is made visible once here, and bind never hides it.
            posterIcon.setVisibility(View.VISIBLE);
        }
    }
}
