/*
 * Binds a list of Card items into poster rows. Each row loads a thumbnail and shows live, free,
 * premium and free-episode badges, a title and a partner icon according to the card's markers. A
 * click handler, gated by the host activity's click flag, records source, position, title and
 * content-type details on the MyRecoManager singleton. It then hands the card to AdapterCallbacks.
 * The list arrives through setMoviesList, and the context is cast to FusionViliteMainActivity on
 * each bind, so the adapter must be given that activity.
 */
package com.evberen.ott.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.DisplayTitleLength;
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;

import java.util.List;

class ExclusiveListAdapter extends RecyclerView.Adapter<ExclusiveListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Null until setMoviesList is called, and getItemCount reports zero while it is.
     */
    private List<Card> cardList;
    private AdapterCallbacks callbacks;
    private String trackingId;
    private int carouselPosition;
    private String carouselTitle;
    /**
     * Holds the card of the most recent bind and is shared across onBindViewHolder calls; the
     * marker and partner-icon checks read it, while the thumbnail, title binding and clicks index
     * cardList directly.
     */
    private Card card;

    public ExclusiveListAdapter() {
    }

    @Override
    public int getItemCount() {
        if (this.cardList!=null) {
            return this.cardList.size();
        } else{
            return 0;
        }
    }

    /**
     * Stores the values later written to analytics on click; the list itself comes from
     * setMoviesList.
     */
    public ExclusiveListAdapter(int carouselPosition, String carouselTitle, String trackingId, AdapterCallbacks callbacks, Context context) {
        this.context = context;
        this.callbacks = callbacks;
        this.trackingId = trackingId;
        this.carouselPosition = carouselPosition;
        this.carouselTitle = carouselTitle;

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Updates the shared card only when the list has entries.
        if(this.cardList!=null && this.cardList.size()>0) {
            this.card = this.cardList.get(position);
        }
        // Every badge, the title and the partner icon are hidden first because a recycled holder
        // keeps the visibility left by its previous card; the marker loop below shows again only
        // what this card asks for.
        holder.live_badge.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);
        holder.free_badge.setVisibility(View.GONE);
        holder.free_episode_badge.setVisibility(View.GONE);
        holder.movieTextView.setVisibility(View.GONE);
        holder.partnerIcon.setVisibility(View.GONE);

        // The cast is unconditional, so a context of any other type throws ClassCastException on
        // every bind.
        FusionViliteMainActivity currentActivity = (FusionViliteMainActivity) context;
        // The thumbnail loads only when the SDK and its media manager exist; the path is made
        // absolute by the media manager, and ic_banner_default shows if loading fails.
        if(OttSDK.getInstance()!=null && OttSDK.getInstance().getMediaManager()!=null) {
            Glide.with(holder.thumbnail_movie.getContext())
                    .load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(this.cardList.get(position).getDisplay().getImageUrl()))
                    .error(R.drawable.ic_banner_default)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.thumbnail_movie);
        }
        // Title and partner icon visibility change only when the card has at least one marker.
        // Otherwise they stay hidden.
        if(this.card!=null && this.card.getDisplay().getMarkers() != null) {
            // The loop runs only when the count is above zero, and the count is read again on each
            // pass.
            int markerCount = MarkerCounter.count(this.card);
            if (markerCount > 0) {
                // Example: if the markers read at indexes 0 and 1 are livebadge and a badge with
                // value premium, the live badge and premium badge become visible and free stays
                // hidden.
                for (int k = 0; k < MarkerCounter.count(this.card); k++) {
                    String marker = MarkerAccessor.get(this.cardList.get(position), k).getMarkerType();
                    String markerValue = MarkerAccessor.get(this.cardList.get(position), k).getValue();
                    // Marker types and values are compared case-insensitively, so LiveBadge
                    // matches too.
                    if (marker.equalsIgnoreCase("livebadge")) {
                        holder.live_badge.setVisibility(View.VISIBLE);
                    }

                    //Display badges
                    if (MarkerAccessor.get(this.card, k).getMarkerType().equalsIgnoreCase("badge")) {
                        // Free and premium exclude each other, and the later badge marker wins:
                        // with badge=free then badge=premium, each branch hides the other, so
                        // premium ends up shown.
                        if (markerValue.equalsIgnoreCase("free")) {
                            holder.free_badge.setVisibility(View.VISIBLE);
                            holder.premium_badge.setVisibility(View.GONE);

                        } else if (markerValue.equalsIgnoreCase("premium")) {
                            holder.premium_badge.setVisibility(View.VISIBLE);
                            holder.free_badge.setVisibility(View.GONE);

                        }
                        // free_episode is checked on its own, so it can show next to free or
                        // premium.
                        if (markerValue.equalsIgnoreCase("free_episode")) {
                            holder.free_episode_badge.setVisibility(View.VISIBLE);

                        }

                    }

                    // The title shows only for a showtitle marker with value true and a non-empty
                    // title; a showtitle marker with any other value leaves it hidden as set
                    // above.
                    if (marker.equalsIgnoreCase("showtitle") && markerValue.equalsIgnoreCase("true")) {
                        if(this.card.getDisplay().getTitle() != null && DisplayTitleLength.length(this.card) > 0 ){

                            TitleTextBinder.bind(this.cardList.get(position), holder.movieTextView);
                            holder.movieTextView.setVisibility(View.VISIBLE);
                        }else{
                            holder.movieTextView.setVisibility(View.GONE);
                        }
                    }
                    // This check sits inside the marker loop, so it repeats once per marker with
                    // the same outcome; cards with no markers never reach it and keep the icon
                    // hidden.
                    if (this.card!=null && this.card.getDisplay() != null && !TextUtils.isEmpty(this.card.getDisplay().getPartnerIcon())) {
                        // The partner icon path is turned into an absolute URL, with
                        // default_poster shown if loading fails.
                        String url = APIUtils.getAbsoluteImagePath(holder.partnerIcon.getContext(), this.card.getDisplay().getPartnerIcon());
                        holder.partnerIcon.setVisibility(View.VISIBLE);
                        Glide.with(holder.partnerIcon.getContext())
                                .load(url)
                                .error(R.drawable.default_poster)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(holder.partnerIcon);
                    } else {
                        holder.partnerIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The listener captures the position from bind time, and that position is what analytics
        // and the callback receive.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card is read from cardList at click time rather than from the shared card
                // field, which by then may belong to another row.
                Card cardlist = cardList.get(position);
                // A click goes ahead only while the activity's isClicked returns false; each
                // accepted click posts the activity's isClickedRunnable with a 1000 ms delay.
                if(currentActivity!=null && !currentActivity.isClicked()) {
                    currentActivity.clickHandler.postDelayed(currentActivity.isClickedRunnable, 1000L);
                    Fragment currentFragment = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();
                    // The source is Search when either search fragment is on screen and Carousel
                    // otherwise.
                    if (currentFragment instanceof SearchFragmentNew || currentFragment instanceof SearchFragment) {
                        MyRecoManager.getInstance().setSourceForAnalytics("Search");
                    } else {
                        MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
                    }
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);
                    // Sub-source details come from the saved value on a details screen and go
                    // through GridSourceTracker on a grid screen; on any other screen they are set
                    // to an empty string, so the singleton does not carry over an earlier click's
                    // value.
                    if (currentFragment instanceof DetailsFragment) {
                        String categoryPosition = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(categoryPosition);
                    } else if (currentFragment instanceof GridFragment) {
                        GridFragment gridFragment = (GridFragment) currentFragment;
                        GridSourceTracker.track(gridFragment, "", gridFragment.getSavedSubSourceDetails());
                    } else {
                        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                    }
                    MyRecoManager.getInstance().setContentPosition(position);
                    MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                    // A null or whitespace-only title is stored as an empty string; for example "
                    // " becomes "".
                    MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
                    // The content analytics run only when the card has target page attributes; the
                    // item callback further down runs either way.
                    if (cardlist.getTarget() != null && cardlist.getTarget().getPageAttributes() != null) {
                        MyRecoManager.getInstance().setContentTitle(cardlist.getTarget().getPageAttributes().getContentName());

                        // The MyRecoManager returned by TvShowNameRecorder, after
                        // CardSourceResolver has run, is what ProContentChecker receives as
                        // contentId.
                        MyRecoManager contentId = TvShowNameRecorder.resolve(
                                cardlist,
                                CardSourceResolver.resolve(cardlist, MyRecoManager.getInstance())
                        );

                        boolean isProContent = ProContentChecker.check(cardlist, contentId);

                        // Cards whose template contains lsdk_pro but that are not pro content have
                        // their title built with the " - vimtv" suffix; every other card goes to
                        // CardAnalyticsTracker.
                        if (!isProContent && cardlist.getTemplate().contains("lsdk_pro")) {
                            StringBuilder sb = new StringBuilder();
                            TitleBuilder.build(cardlist, sb, " - vimtv", MyRecoManager.getInstance());
                        } else {
                            CardAnalyticsTracker.track(cardlist, MyRecoManager.getInstance());
                        }

                        // Any of the four live-like types (live, live TV, EPG, channel) marks the
                        // click as live, compared case-insensitively; a null type never does.
                        boolean live = false;
                        String contentType = ContentTypeResolver.resolve(cardlist);
                        if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                            live = true;
                        }
                        // The trailer case is checked before live, so a card that meets both
                        // conditions is recorded as trailer.
                        if (!TrailerChecker.isTrailer(cardlist) && CardFlagChecker.hasFlag(cardlist, "true")) {
                            MyRecoManager.getInstance().setContentType("trailer");

                        } else if (live) {
                            MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);

                        } else {
                            ContentTypeSetter.setContentType(cardlist, MyRecoManager.getInstance());
                        }

                        // resolvedFirst is passed through ContentModelRecorder, and that result is
                        // sent as the second argument.
                        String resolvedFirst = ContentModelResolver.resolve(cardlist);

                        String resolvedSecond = ContentTagResolver.resolve(cardlist);
                        MyRecoManager resolvedSecond1 = ContentModelRecorder.resolve(resolvedFirst);

                        // The event carries the recorder result, the tag from ContentTagResolver
                        // and the fixed value "no".
                        AnalyticsEventSender.send(
                                cardlist,
                                resolvedSecond1,
                                resolvedSecond,
                                "no"
                        );

                    }
                    // The label passed to onItemClicked is Carousel for a non-empty template and
                    // an empty string for a null or empty one.
                    String template = cardlist.getTemplate();
                    if (template != null && !template.equalsIgnoreCase("")) {
                        callbacks.onItemClicked("Carousel", cardlist, position);
                    } else {
                        callbacks.onItemClicked("", cardlist, position);
                    }

                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent, since RecyclerView attaches them
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_movie_recycler, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Only stores the given reference and does not notify, so callers must call
     * notifyDataSetChanged afterwards for the rows to refresh.
     */
    public void setMoviesList(List cardList) {
        this.cardList = cardList;
    }

    /**
     * The type My view holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Poster root.
         */
        public View cardView;
        /**
         * The Thumbnail movie.
         */
        public RoundedCornerImageView thumbnail_movie;
        /**
         * The Movie text view.
         */
        public TextView movieTextView;
        /**
         * The Live badge.
         */
        public ImageView live_badge;
        /**
         * The Premium badge.
         */
        public ImageView premium_badge;
        /**
         * The Free badge.
         */
        public ImageView free_badge;
        /**
         * The Free episode badge.
         */
        public ImageView free_episode_badge;
        /**
         * The Partner icon.
         */
        public ShapeableImageView partnerIcon;


        /**
         * Instantiates a new My view holder.
         *
         * @param view the view
         */
        public MyViewHolder(@NonNull View view) {
            // The views are looked up once here and reused on every bind of this holder.
            super(view);
            thumbnail_movie = view.findViewById(R.id.thumbnail_movie);
            cardView = view.findViewById(R.id.poster_root);
            live_badge = view.findViewById(R.id.live_badge);
            premium_badge = view.findViewById(R.id.premium_badge_icon);
            free_badge = view.findViewById(R.id.free_badge_icon);
            free_episode_badge = view.findViewById(R.id.free_episode_badge_icon);
            partnerIcon = view.findViewById(R.id.iv_partener_logo_right);
            movieTextView = view.findViewById(R.id.textview_movies_title);
        }

    }

}
