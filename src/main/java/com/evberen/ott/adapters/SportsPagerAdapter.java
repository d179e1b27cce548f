/*
 * Binds a list of Card items into poster pages of a ViewPager2 carousel. Each page shows artwork,
 * an optional title and subtitle, live/free/premium/free-episode badges from the card's markers, a
 * partner icon, and a button driven by hover elements. Callers supply the list through
 * setCardList, the pager through setPagerCarousel, and the callback, carousel position and title
 * through setContext. A tap on the poster or the button first writes source, position and content
 * details into the MyRecoManager singleton and sends an analytics event, then hands a card to
 * AdapterCallbacks.onItemClicked.
 */
package com.evberen.ott.adapters;

import com.evberen.ott.viewmodels.GlideRequestManagerProvider;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.Card;

import java.util.List;

public class SportsPagerAdapter extends
        RecyclerView.Adapter<SportsPagerAdapter.SportsPagerHolder> {

    /**
     * Raw list whose Card entries are bound and reported on click. getItemCount reads its size
     * directly, so it must be set before the RecyclerView asks for the item count.
     */
    public List cards;
    /**
     * Read only by the poster click, which picks the card at the pager's current item; if this is
     * null the poster click records the analytics state but never reaches the callback.
     */
    public ViewPager2 viewPager;
    public Context context;
    public AdapterCallbacks adapterCallbacks;
    /**
     * Reported to MyRecoManager on every tap, next to the page position within this carousel.
     */
    public int carouselPosition;
    /**
     * Passed as the analytics source details on every tap.
     */
    public String carouselTitle;

    /**
     * When false, the title and subtitle views are not touched during binding.
     */
    public boolean showCardTitle;

    /**
     * Must run before any tap, because both click paths call adapterCallbacks.onItemClicked
     * without a null check.
     */
    public void setContext(Context context, AdapterCallbacks adapterCallbacks, int carouselPosition, String carouselTitle, boolean showTitle) {
        this.context = context;
        this.adapterCallbacks = adapterCallbacks;
        this.carouselPosition = carouselPosition;
        this.carouselTitle = carouselTitle;
        this.showCardTitle = showTitle;
    }


    /**
     * Caches the views of the topbanner_autoplay_poster layout so that binding does not repeat
     * findViewById.
     */
    public class SportsPagerHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView, live_badge, partnerIcon, free_badge, premium_badge, free_episode_badge;
        public View cardView;
        public TextView titleTextView, subTitleTextView;
        public AppCompatButton watchNowButton;

        public SportsPagerHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.poster_image);
            live_badge = itemView.findViewById(R.id.live_badge);
            free_badge = itemView.findViewById(R.id.iv_free_badge);
            free_episode_badge = itemView.findViewById(R.id.iv_free_episode_badge);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);
            premium_badge = itemView.findViewById(R.id.iv_premium_badge);
            cardView = itemView.findViewById(R.id.poster_root);

            titleTextView = itemView.findViewById(R.id.title);
            subTitleTextView = itemView.findViewById(R.id.sub_title);
            watchNowButton = itemView.findViewById(R.id.watchNowButton);
            // setCompoundDrawables uses the drawable's bounds exactly as they are set, so the play
            // icon is given an explicit _15sdp square here; without bounds it would not be drawn.
            Drawable img = ContextCompat.getDrawable(watchNowButton.getContext(), R.drawable.ic_player_play);
            img.setBounds(0, 0, (int) watchNowButton.getContext().getResources().getDimension(R.dimen._15sdp), (int) watchNowButton.getContext().getResources().getDimension(R.dimen._15sdp));
            watchNowButton.setCompoundDrawables(img, null, null, null);
        }
    }

    @NonNull
    @Override
    public SportsPagerAdapter.SportsPagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.topbanner_autoplay_poster, parent, false);
        return new SportsPagerAdapter.SportsPagerHolder(view);
    }

    /**
     * Holders are recycled, so every state shown here is set on each bind, or reset first as the
     * badges are, so that nothing from an earlier card remains.
     */
    @Override
    public void onBindViewHolder(@NonNull SportsPagerHolder holder, int position) {
        // card stays null if the list is empty or the entry at this position is not a Card.
        Card card = null;
        if (cards != null && cards.size() > 0) {
            if (cards.get(position) instanceof Card) {
                card = (Card) cards.get(position);
            }
        }
        /******************* reset badges before applying markers ****************/
        holder.free_badge.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);
        holder.free_episode_badge.setVisibility(View.GONE);

        // The title is shown only when it is non-null and CardTitleCheck.check returns false;
        // otherwise the view is hidden.
        if (showCardTitle) {
            if (card.getDisplay().getTitle() != null && !CardTitleCheck.check(card)) {
                holder.titleTextView.setVisibility(View.VISIBLE);
                TitleTextBinder.bind(card, holder.titleTextView);
            } else {
                holder.titleTextView.setVisibility(View.GONE);
            }
            // An empty subtitle hides its view. The "|" separators are shown as bullets (U+2022),
            // so "Football|Live" becomes "Football•Live".
            if (!card.getDisplay().getSubtitle1().isEmpty()) {
                holder.subTitleTextView.setVisibility(View.VISIBLE);
                holder.subTitleTextView.setText(card.getDisplay().getSubtitle1().replace("|", "\u2022"));
            } else {
                holder.subTitleTextView.setVisibility(View.GONE);
            }
        }
        //*************************************** markers ***************************************************//

        if (card.getDisplay().getMarkers() != null && com.evberen.ott.MarkerCounter.count(card) > 0) {
            // Markers are compared without regard to case. "badge" with "free" or "premium"
            // switches that pair so that only one shows, and the later marker wins: badge=free
            // followed by badge=premium leaves only premium visible. "free_episode" is shown
            // independently of the pair.
            for (int i = 0; i < com.evberen.ott.MarkerCounter.count(card); i++) {
                String markerType = com.evberen.ott.MarkerAccessor.get(card, i).getMarkerType();
                String value = com.evberen.ott.MarkerAccessor.get(card, i).getValue();
                if (markerType.equalsIgnoreCase("livebadge")) {
                    holder.live_badge.setVisibility(View.VISIBLE);
                }

                if (com.evberen.ott.MarkerAccessor.get(card, i).getMarkerType().equalsIgnoreCase("badge")) {
                    if (value.equalsIgnoreCase("free")) {
                        holder.premium_badge.setVisibility(View.GONE);
                        holder.free_badge.setVisibility(View.VISIBLE);
                    } else if (value.equalsIgnoreCase("premium")) {
                        holder.premium_badge.setVisibility(View.VISIBLE);
                        holder.free_badge.setVisibility(View.GONE);
                    }
                    if (value.equalsIgnoreCase("free_episode")) {
                        holder.free_episode_badge.setVisibility(View.VISIBLE);
                    }

                }


            }
        }


        //********************** cardArtWork ************************//

        RequestManager mRequestManager = GlideRequestManagerProvider.requestManagerFor(holder.mImageView);
        // The image is loaded through a RequestManager tied to this view, with the application
        // context. landscape_placeholder is used both while loading and on error, with a
        // cross-fade when the image arrives.
        PosterImageLoader.load(card, holder.mImageView.getContext().getApplicationContext(), mRequestManager)
                .placeholder(R.drawable.landscape_placeholder).error(R.drawable.landscape_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.mImageView);

        // The partner icon is loaded only when the display holds one and
        // PartnerIconCheck.check(card, "") is false. Otherwise it is hidden, so a recycled holder
        // does not keep an older icon.
        if (card.getDisplay() != null && card.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.check(card, "")) {
            holder.partnerIcon.setVisibility(View.VISIBLE);

            RequestManager mRequestManager1 = GlideRequestManagerProvider.requestManagerFor(holder.partnerIcon);
            PartnerIconLoader.load(card, holder.partnerIcon.getContext().getApplicationContext(), mRequestManager1)
                    .error(R.drawable.default_poster)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.partnerIcon);

        } else {
            holder.partnerIcon.setVisibility(View.GONE);
        }

        /*********************** Clicklistener ********************************/
        Card finalCard = card;
        // Poster tap. It reports the card at viewPager.getCurrentItem(), which is whichever page
        // is showing, while the position sent to MyRecoManager and to the callback is the one
        // captured at bind time.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsSourceFactory.create("sports banner").setSourceDetailsForAnalytics(carouselTitle);
                // The cast requires the view's context to be FusionViliteMainActivity; any other
                // host would throw ClassCastException.
                Fragment currentFragment = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();

                // Outside DetailsFragment the sub-source is set to "", so a value from an earlier
                // tap is not carried into this one.
                if (currentFragment instanceof DetailsFragment) {
                    String subSourceDetailsForAnalytics = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetailsForAnalytics);
                } else {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                }

                MyRecoManager.getInstance().setContentPosition(position);
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

                if (cards != null && cards.size() > 0 && viewPager != null) {

                    if (cards.get(viewPager.getCurrentItem()) instanceof Card) {
                        Card card1 = (Card) cards.get(viewPager.getCurrentItem());
                        //********************************** recommed manger setup  **************************************//
                        //saving clicked content details for analytics
                        if (card1 != null) {
                            if (card1.getTarget() != null && card1.getTarget().getPageAttributes() != null) {
                                TvShowNameRecorder.resolve(card1, CardSourceResolver.resolve(card1, MyRecoManager.getInstance()))
                                        .setContentGenre(card1.getTarget().getPageAttributes().getGenre());

                                String contentTypeForAnalytics = card1.getTarget().getPageAttributes().getContentType();

                                // True when the content type matches any of the four live
                                // constants, ignoring case; a null type gives false.
                                boolean isLive = (contentTypeForAnalytics != null) && (contentTypeForAnalytics.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentTypeForAnalytics.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentTypeForAnalytics.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentTypeForAnalytics.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));
                                // Order matters here. The trailer test runs first, so a card that
                                // passes it is recorded as "trailer" even when its type is live.
                                // Live types come next, and only after both is ContentTypeSetter
                                // used.
                                if (!TrailerChecker.check(card1) && CardFlagChecker.check(card1, "true")) {
                                    MyRecoManager.getInstance().setContentType("trailer");
                                } else if (isLive) {
                                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                                } else {
                                    ContentTypeSetter.apply(card1, MyRecoManager.getInstance());
                                }

                                // Title and genre are resolved from the card and sent with the
                                // event. The fixed "no" argument is passed the same way on both
                                // click paths.
                                String contentTitle = ContentModelResolver.resolve(card1);
                                String contentGenre = ContentTagResolver.resolve(card1);
                                AnalyticsEventSender.send(card1,
                                        ContentModelRecorder.resolve(contentTitle),
                                        contentGenre,
                                        "no");
                            }
                        }
                        //********************************** recommed manger setup end **************************************//
                        MyRecoManager.getInstance().setClickedButton(holder.watchNowButton.getText().toString());
                        // The source passed here comes from MyRecoManager, as just set through the
                        // analytics source factory.
                        adapterCallbacks.onItemClicked(MyRecoManager.getInstance().getSourceForAnalytics(), card1, position);
                    }
                }
            }
        });

        // Hidden by default on each bind. It becomes visible only when a hover element has the key
        // ButtonText with a non-empty value, and that value becomes its label.
        holder.watchNowButton.setVisibility(View.GONE);
        Card.Hover hover = card.getHover();
        if (hover != null) {
            if (hover.getElements() != null && !hover.getElements().isEmpty()) {
                List<Card.HoverElement> elements = hover.getElements();
                if (!elements.isEmpty()) {
                    for (int j = 0; j < elements.size(); j++) {
                        // For every element with a non-null key and a non-empty value, the tag is
                        // overwritten and the listener replaced, so the last such element sets the
                        // tag whatever its key. Example: [ButtonText="Watch", Link="x"] gives the
                        // label "Watch" and the tag "x".
                        if (elements.get(j).getKey() != null && !TextUtils.isEmpty(elements.get(j).getValue())) {
                            if (elements.get(j).getKey().equalsIgnoreCase("ButtonText")) {
                                holder.watchNowButton.setVisibility(View.VISIBLE);
                            }
                            if (elements.get(j).getKey().equalsIgnoreCase("ButtonText")) {
                                holder.watchNowButton.setText(elements.get(j).getValue());
                            }
                            holder.watchNowButton.setTag(elements.get(j).getValue());
                            // Button tap. It repeats the poster's analytics steps but uses
                            // finalCard, the card bound at this position, rather than the pager's
                            // current page.
                            holder.watchNowButton.setOnClickListener(view -> {
                                AnalyticsSourceFactory.create("sports banner").setSourceDetailsForAnalytics(carouselTitle);
                                Fragment currentFragment = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();

                                if (currentFragment instanceof DetailsFragment) {
                                    String subSourceDetailsForAnalytics = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetailsForAnalytics);
                                } else {
                                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                                }

                                MyRecoManager.getInstance().setContentPosition(position);
                                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

                                //********************************** recommed manger setup  **************************************//
                                //saving clicked content details for analytics
                                if (finalCard != null) {
                                    if (finalCard.getTarget() != null && finalCard.getTarget().getPageAttributes() != null) {
                                        TvShowNameRecorder.resolve(finalCard, CardSourceResolver.resolve(finalCard, MyRecoManager.getInstance()))
                                                .setContentGenre(finalCard.getTarget().getPageAttributes().getGenre());

                                        String contentTypeForAnalytics = finalCard.getTarget().getPageAttributes().getContentType();

                                        boolean isLive = (contentTypeForAnalytics != null) && (contentTypeForAnalytics.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentTypeForAnalytics.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentTypeForAnalytics.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentTypeForAnalytics.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));
                                        if (!TrailerChecker.check(finalCard) && CardFlagChecker.check(finalCard, "true")) {
                                            MyRecoManager.getInstance().setContentType("trailer");
                                        } else if (isLive) {
                                            MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                                        } else {
                                            ContentTypeSetter.apply(finalCard, MyRecoManager.getInstance());
                                        }

                                        String contentTitle = ContentModelResolver.resolve(finalCard);
                                        String contentGenre = ContentTagResolver.resolve(finalCard);
                                        AnalyticsEventSender.send(finalCard,
                                                ContentModelRecorder.resolve(contentTitle),
                                                contentGenre,
                                                "no");
                                    }
                                }
                                //********************************** recommed manger setup end **************************************//
                                MyRecoManager.getInstance().setClickedButton(holder.watchNowButton.getText().toString());
                                // Unlike the poster tap, this passes "" as the source to the
                                // callback.
                                adapterCallbacks.onItemClicked("", finalCard, position);
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list throws here; setCardList has to run before the adapter is attached.
        return cards.size();
    }

    public void setCardList(List cards) {
        // Stores the reference as given; binding and clicks read it live, so later changes to the
        // list are seen on the next bind.
        this.cards = cards;
    }

    public void setPagerCarousel(ViewPager2 viewPager) {
        // Needed for poster taps to reach the callback.
        this.viewPager = viewPager;
    }
}
