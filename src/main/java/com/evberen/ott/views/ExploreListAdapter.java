/*
 * Binds a list of Card objects into a RecyclerView in which every item inflates one layout holding
 * three card variants (landscape, portrait and a portrait "trending" card), and onBindViewHolder
 * shows only the variant that the layout mode and item position call for. Badges, partner icons
 * and progress bars are driven by each card's display markers, and posters load through Glide. A
 * tap on a card, or on the view-all text of the last item in staggered mode, first fills the
 * MyRecoManager singleton with source, position, title and content type and sends an analytics
 * event, and then hands the card to the AdapterCallbacks listener. The click handlers cast the
 * clicked view's Context to FusionViliteMainActivity, so the list must live inside that activity.
 */
package com.evberen.ott.views;

import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FixedAspectRatioRelativeLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.Card;

import java.util.ArrayList;

/**
 * Adapter that keeps its own copy of the cards together with carousel-level context (positions,
 * title, section representation). The click handlers read that context when they report analytics.
 */
class ExploreListAdapter extends RecyclerView.Adapter<ExploreListAdapter.ExploreViewHolder> {
    /**
     * Stored from the constructor. The click handlers take their context from the clicked view
     * instead of this field.
     */
    public Context context;
    /**
     * Adapter-owned list that the constructor fills with the references from targets. Adding or
     * removing items in the caller's list later does not change getItemCount or what gets bound.
     */
    public ArrayList<Card> cardArrayList = new ArrayList<>();
    /**
     * Card passed to the constructor, separate from the per-position cards. onViewAllClicked
     * reports and forwards this card, while onBindViewHolder hides it behind a local variable of
     * the same name.
     */
    public Card data;
    /**
     * contentPosition is reported on a card tap and carouselPosition on both kinds of tap. A
     * view-all tap reports the adapter position instead of contentPosition.
     */
    public int contentPosition, carouselPosition;
    /**
     * carouselTitle becomes the analytics source details and carousel title. In staggered mode,
     * sectionRepresentation decides whether the last item shows view-all text ("grid" or empty
     * hides it) and whether position 0 shows the portrait poster ("custom_grid").
     */
    public String carouselTitle, sectionRepresentation, cardsPresentation;
    /**
     * Receives the card once the MyRecoManager fields and the analytics event are set, so
     * navigation happens after tracking in both click handlers.
     */
    public AdapterCallbacks callBacks;
    /**
     * Selects one of the two binding branches. True gives fixed-width portrait and landscape cards
     * with a view-all slot at the end. False shows only the trending portrait card.
     */
    public boolean isStaggeredLayoutManager;

    /**
     * playBackControlListener is stored as callBacks. targets must not be null, because
     * ArrayList.addAll throws a NullPointerException on a null collection.
     */
    public ExploreListAdapter(AdapterCallbacks playBackControlListener,
                              Context context, ArrayList<Card> targets, Card data,
                              int contentPosition, int carouselPosition, String carouselTitle,
                              boolean isStaggeredLayoutManager, String sectionRepresentation, String cardsPresentation) {
        this.context = context;
        this.data = data;
        this.contentPosition = contentPosition;
        this.carouselPosition = carouselPosition;
        this.carouselTitle = carouselTitle;
        this.callBacks = playBackControlListener;
        this.isStaggeredLayoutManager = isStaggeredLayoutManager;
        this.sectionRepresentation = sectionRepresentation;
        this.cardsPresentation = cardsPresentation;
        cardArrayList.addAll(targets);
    }

    /**
     * Binding runs in a fixed order: wire the click listeners, reset every badge, icon and
     * progress bar to hidden, show the ones the markers ask for, then pick the visible variant and
     * load its poster. The reset must come first because holders are recycled, so a badge left
     * over from an earlier card would otherwise stay visible.
     */
    @Override
    public void onBindViewHolder(@NonNull ExploreViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Guards against a position outside the copied list, which would make cardArrayList.get
        // throw. Nothing is bound in that case, and the holder keeps whatever it showed before.
        if (position < 0 || position >= cardArrayList.size()) {
            // Position is out of bounds
            return;
        }
        // This local data hides the adapter's data field for the rest of the method, so every
        // lookup below uses the card at this position.
        Card target = null;
        if (cardArrayList != null && !cardArrayList.isEmpty()) {
            target = cardArrayList.get(position);
        }
        final Card data = target;
        // All three card variants get a listener whatever is visible. Each lambda captures the
        // position as bound and looks the card up again when tapped.
        holder.portrait_card_view.setOnClickListener(v -> onItemClicked(v.getContext(), position));
        holder.portrait_trending_card_view.setOnClickListener(v -> onItemClicked(v.getContext(), position));
        holder.landscape_card_view.setOnClickListener(v -> onItemClicked(v.getContext(), position));

        // With a null card, only the listeners above are set and the views keep their recycled
        // state.
        if (data != null) {
            // hide partner icons, badges and seek bars by default
            holder.landscape_partnerIcon.setVisibility(View.GONE);
            holder.landscape_live_marker_badge.setVisibility(View.GONE);
            holder.iv_landscape_premium_badge.setVisibility(View.GONE);
            holder.iv_landscape_free_badge.setVisibility(View.GONE);
            holder.iv_landscape_free_episode_badge.setVisibility(View.GONE);
            holder.landscape_markerSeek.setVisibility(View.GONE);

            holder.portrait_partnerIcon.setVisibility(View.GONE);
            holder.portrait_live_marker_badge.setVisibility(View.GONE);
            holder.iv_portrait_premium_badge.setVisibility(View.GONE);
            holder.iv_portrait_free_badge.setVisibility(View.GONE);
            holder.iv_portrait_free_episode_badge.setVisibility(View.GONE);
            holder.portrait_markerSeek.setVisibility(View.GONE);

            holder.portrait_trending_partnerIcon.setVisibility(View.GONE);
            holder.portrait_trending_live_marker_badge.setVisibility(View.GONE);
            holder.iv_portrait_trending_premium_badge.setVisibility(View.GONE);
            holder.iv_portrait_trending_free_badge.setVisibility(View.GONE);
            holder.iv_portrait_trending_free_episode_badge.setVisibility(View.GONE);
            holder.portrait_trending_markerSeek.setVisibility(View.GONE);

            // Badges and the partner icon need a display object; without one the card keeps the
            // all-hidden state from the reset.
            if (data.getDisplay() != null) {
                if (data.getDisplay().getMarkers() != null) {
                    // Walks every marker and acts on its type compared case-insensitively. One
                    // card can light several indicators, such as a live badge plus a seek bar.
                    if (MarkerCounter.countMarkers(data) > 0) {
                        for (int i = 0; i < MarkerCounter.countMarkers(data); i++) {
                            String markerType = MarkerAccessor.getMarker(data,
                                    i).getMarkerType();
                            String markerValue = MarkerAccessor.getMarker(data,
                                    i).getValue();
                            // A livebadge marker shows the live badge on all three variants. Its
                            // value is not read.
                            if (markerType.equalsIgnoreCase("livebadge")) {
                                holder.landscape_live_marker_badge.setVisibility(View.VISIBLE);
                                holder.portrait_live_marker_badge.setVisibility(View.VISIBLE);
                                holder.portrait_trending_live_marker_badge.setVisibility(View.VISIBLE);
                            }
                            if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("badge")) {
                                // Premium and free are mutually exclusive, and a later badge
                                // marker overrides an earlier one. For example, markers
                                // [badge=premium, badge=free] end with only the free badge
                                // visible.
                                if (markerValue.equalsIgnoreCase("premium")) {
                                    holder.iv_landscape_premium_badge.setVisibility(View.VISIBLE);
                                    holder.iv_portrait_premium_badge.setVisibility(View.VISIBLE);
                                    holder.iv_portrait_trending_premium_badge.setVisibility(View.VISIBLE);
                                    holder.iv_landscape_free_badge.setVisibility(View.GONE);
                                    holder.iv_portrait_free_badge.setVisibility(View.GONE);
                                    holder.iv_portrait_trending_free_badge.setVisibility(View.GONE);
                                } else if (markerValue.equalsIgnoreCase("free")) {
                                    holder.iv_landscape_free_badge.setVisibility(View.VISIBLE);
                                    holder.iv_portrait_free_badge.setVisibility(View.VISIBLE);
                                    holder.iv_portrait_trending_free_badge.setVisibility(View.VISIBLE);
                                    holder.iv_landscape_premium_badge.setVisibility(View.GONE);
                                    holder.iv_portrait_premium_badge.setVisibility(View.GONE);
                                    holder.iv_portrait_trending_premium_badge.setVisibility(View.GONE);
                                }
                                // free_episode is checked in its own if, so it can appear
                                // alongside a premium or free badge. Nothing hides it again once
                                // it is shown.
                                if (markerValue.equalsIgnoreCase("free_episode")) {
                                    holder.iv_portrait_free_episode_badge.setVisibility(View.VISIBLE);
                                    holder.iv_landscape_free_episode_badge.setVisibility(View.VISIBLE);
                                    holder.iv_portrait_trending_free_episode_badge.setVisibility(View.VISIBLE);
                                }
                            }
                            // A seek marker carries a fractional watch progress. It is scaled by
                            // 100 and truncated toward zero, so "0.457" becomes 45 on all three
                            // bars. A value that is not a number makes Double.parseDouble throw a
                            // NumberFormatException, which is not caught here.
                            if (MarkerAccessor.getMarker(data,
                                    i).getMarkerType().equalsIgnoreCase("seek")) {
                                holder.landscape_markerSeek.setVisibility(View.VISIBLE);
                                holder.portrait_markerSeek.setVisibility(View.VISIBLE);
                                holder.portrait_trending_markerSeek.setVisibility(View.VISIBLE);
                                if (MarkerAccessor.getMarker(data,
                                        i).getValue() != null) {
                                    holder.landscape_markerSeek.setProgress((int) (Double.parseDouble(MarkerAccessor.getMarker(data,
                                            i).getValue()) * 100));
                                    holder.portrait_markerSeek.setProgress((int) (Double.parseDouble(MarkerAccessor.getMarker(data,
                                            i).getValue()) * 100));
                                    holder.portrait_trending_markerSeek.setProgress((int) (Double.parseDouble(MarkerAccessor.getMarker(data,
                                            i).getValue()) * 100));
                                }
                            }
                        }
                    }
                }

                // The same partner icon path is resolved to an absolute URL and loaded into all
                // three variants. A null or empty path leaves the icons hidden from the reset.
                String partnerIcon = data.getDisplay().getPartnerIcon();
                if (partnerIcon != null && !partnerIcon.equalsIgnoreCase("")) {
                    holder.portrait_partnerIcon.setVisibility(View.VISIBLE);
                    Glide.with(holder.portrait_partnerIcon.getContext())
                            .load(APIUtils.getAbsoluteImagePath(holder.portrait_partnerIcon.getContext(), partnerIcon))
                            .into(holder.portrait_partnerIcon);

                    holder.portrait_trending_partnerIcon.setVisibility(View.VISIBLE);
                    Glide.with(holder.portrait_trending_partnerIcon.getContext())
                            .load(APIUtils.getAbsoluteImagePath(holder.portrait_trending_partnerIcon.getContext(), partnerIcon))
                            .into(holder.portrait_trending_partnerIcon);

                    holder.landscape_partnerIcon.setVisibility(View.VISIBLE);
                    Glide.with(holder.landscape_partnerIcon.getContext())
                            .load(APIUtils.getAbsoluteImagePath(holder.landscape_partnerIcon.getContext(), partnerIcon))
                            .into(holder.landscape_partnerIcon);
                }
            }
            // The staggered branch uses the portrait and landscape variants at a fixed width of
            // _300sdp. The trending card's width and visibility are not touched here.
            if (isStaggeredLayoutManager) {
                holder.portrait_card_view.getLayoutParams().width = holder.portrait_card_view.getResources().getDimensionPixelSize(R.dimen._300sdp);
                holder.landscape_card_view.getLayoutParams().width = holder.landscape_card_view.getResources().getDimensionPixelSize(R.dimen._300sdp);


                // The last position acts as a view-all slot: both thumbnails are hidden whatever
                // its card holds. For example, with 10 cards, position 9 shows no poster. The text
                // appears only when sectionRepresentation is non-empty and not "grid".
                if (position == cardArrayList.size() - 1) {
                    if (!TextUtils.isEmpty(sectionRepresentation) && !sectionRepresentation.equalsIgnoreCase("grid")) {
                        holder.landscape_thumbnail_container.setVisibility(View.GONE);
                        holder.portrait_thumbnail_container.setVisibility(View.GONE);
                        holder.viewAllTextView.setVisibility(View.VISIBLE);
                        // The view-all listener is attached only in this branch, so only a last
                        // item in a non-grid section starts onViewAllClicked.
                        holder.viewAllTextView.setOnClickListener(v -> onViewAllClicked(v.getContext(), position));
                    } else {
                        holder.landscape_thumbnail_container.setVisibility(View.GONE);
                        holder.portrait_thumbnail_container.setVisibility(View.GONE);
                        holder.viewAllTextView.setVisibility(View.GONE);
                    }

                } else {
                    // Only the first item of a custom_grid section uses the portrait poster; every
                    // other non-last item uses the landscape one.
                    if (position == 0 && sectionRepresentation.equalsIgnoreCase("custom_grid")) {
                        holder.landscape_thumbnail_container.setVisibility(View.GONE);
                        holder.portrait_thumbnail_container.setVisibility(View.VISIBLE);
                        holder.viewAllTextView.setVisibility(View.GONE);

                        // The poster loads only when the display has a non-empty image URL.
                        // Otherwise the placeholder drawable is set directly, which also replaces
                        // a poster left from a recycled holder.
                        if (data.getDisplay() != null && !TextUtils.isEmpty(data.getDisplay().getImageUrl())) {
                            String crsImgUrl = data.getDisplay().getImageUrl();
                            String imageUrl = APIUtils.getAbsoluteImagePath(holder.portrait_poster_image.getContext(), crsImgUrl);
                            if (!TextUtils.isEmpty(imageUrl)) {
                                Glide.with(holder.portrait_poster_image.getContext())
                                        .load(imageUrl)
                                        .placeholder(R.drawable.movie_thumbnail_placeholder)
                                        .error(R.drawable.movie_thumbnail_placeholder)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(holder.portrait_poster_image);
                                // Glide runs the load asynchronously. Returning here skips the
                                // placeholder assignment below, which is meant only for the case
                                // where the path resolves to an empty URL.
                                return;
                            }
                            // Reached when getAbsoluteImagePath returns an empty string for a
                            // non-empty relative path.
                            holder.portrait_poster_image.setImageResource(R.drawable.movie_thumbnail_placeholder);

                        } else {
                            holder.portrait_poster_image.setImageResource(R.drawable.movie_thumbnail_placeholder);
                        }

                    } else {

                        // Landscape layout for every staggered item except the last one and the
                        // custom_grid first one.
                        holder.landscape_thumbnail_container.setVisibility(View.VISIBLE);
                        holder.portrait_thumbnail_container.setVisibility(View.GONE);
                        holder.viewAllTextView.setVisibility(View.GONE);

                        if (data.getDisplay() != null && !TextUtils.isEmpty(data.getDisplay().getImageUrl())) {
                            String crsImgUrl = data.getDisplay().getImageUrl();
                            String imageUrl = APIUtils.getAbsoluteImagePath(holder.landscape_poster_image.getContext(), crsImgUrl);
                            if (!TextUtils.isEmpty(imageUrl)) {
                                // The landscape poster uses default_img as placeholder and error
                                // image. The direct fallbacks below set
                                // movie_thumbnail_placeholder instead.
                                Glide.with(holder.landscape_poster_image.getContext())
                                        .load(imageUrl)
                                        .placeholder(R.drawable.default_img)
                                        .error(R.drawable.default_img)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(holder.landscape_poster_image);
                                return;
                            }
                            holder.landscape_poster_image.setImageResource(R.drawable.movie_thumbnail_placeholder);

                        } else {
                            holder.landscape_poster_image.setImageResource(R.drawable.movie_thumbnail_placeholder);
                        }
                    }
                }
            } else {
                // In the non-staggered branch the trending card is _130sdp wide. Its container's
                // aspect ratio is read from a fraction resource with base 1 and parent base 1, so
                // the ratio comes straight from the resource value. The other two variants and the
                // view-all text are hidden.
                holder.portrait_trending_card_view.getLayoutParams().width = holder.portrait_trending_card_view.getResources().getDimensionPixelSize(R.dimen._130sdp);
                holder.portrait_trending_container.setmAspectRatio(holder.portrait_trending_container.getResources().getFraction(R.fraction.bigger_roller_poster_aspect_ratio, 1, 1));
                holder.portrait_thumbnail_container.setVisibility(View.GONE);
                holder.landscape_thumbnail_container.setVisibility(View.GONE);
                holder.portrait_trending_container.setVisibility(View.VISIBLE);
                holder.viewAllTextView.setVisibility(View.GONE);

                // The trending poster follows the same load-or-placeholder rule as the staggered
                // posters, using movie_thumbnail_placeholder in every case.
                if (data.getDisplay() != null && !TextUtils.isEmpty(data.getDisplay().getImageUrl())) {
                    String crsImgUrl = data.getDisplay().getImageUrl();
                    String imageUrl = APIUtils.getAbsoluteImagePath(holder.portrait_trending_poster_image.getContext(), crsImgUrl);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Glide.with(holder.portrait_trending_poster_image.getContext())
                                .load(imageUrl)
                                .placeholder(R.drawable.movie_thumbnail_placeholder)
                                .error(R.drawable.movie_thumbnail_placeholder)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(holder.portrait_trending_poster_image);
                        return;
                    }
                    holder.portrait_trending_poster_image.setImageResource(R.drawable.movie_thumbnail_placeholder);

                } else {
                    holder.portrait_trending_poster_image.setImageResource(R.drawable.movie_thumbnail_placeholder);
                }
            }
        }
    }


    /**
     * Handles the view-all tap. It reports and forwards the adapter-level data card given to the
     * constructor, not a card from the list. The position passed in is the slot's adapter
     * position, which is cardArrayList.size() - 1.
     */
    private void onViewAllClicked(Context context, int position) {
        Fragment currentFragment = ((FusionViliteMainActivity) context).getCurrentFragment();
        // Both search fragment types are labelled "Search" and everything else "Carousel". The
        // label comes from the activity's current fragment, not from this adapter.
        if (currentFragment instanceof SearchFragmentNew || currentFragment instanceof SearchFragment) {
            MyRecoManager.getInstance().setSourceForAnalytics("Search");
        } else {
            MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
        }
        MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);

        // Sub-source details come from the DetailsFragment's saved value, from GridSourceTracker
        // for a GridFragment, or are cleared to "" so a value from an earlier tap is not reported
        // again.
        if (currentFragment instanceof DetailsFragment) {
            String details = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(details);
        } else if (currentFragment instanceof GridFragment) {
            GridSourceTracker.trackGridSource((GridFragment) currentFragment, "", ((GridFragment) currentFragment).getSavedSubSourceDetails());
        } else {
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
        }

        // The view-all position goes in as the content position, while onItemClicked reports the
        // contentPosition field instead.
        MyRecoManager.getInstance().setContentPosition(position);
        MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
        // A card without a target or page attributes is reported with an empty content title.
        MyRecoManager.getInstance().setContentTitle(data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null
                ? data.getTarget().getPageAttributes().getContentName() : "");
        // A null or whitespace-only carousel title is stored as "". For example, "  " becomes ""
        // while " Top " is kept as it is.
        MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");

        // The analytics steps below need the card's page attributes. Without them the callback
        // still fires, but the promotional view-all flag is not set.
        if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
            // The calls run from the inside out: CardSourceResolver.resolveSource runs first, its
            // result goes to TvShowNameRecorder.applyContentInfo, and that result goes to
            // ProContentChecker.check. A non-pro card whose template contains "lsdk_pro" gets its
            // title built with the " - vimtv" suffix. Every other card goes through
            // CardAnalyticsTracker.
            boolean isProContent = ProContentChecker.check(data, TvShowNameRecorder.applyContentInfo(data, CardSourceResolver.resolveSource(data, MyRecoManager.getInstance())));
            if (!isProContent && data.getTemplate().contains("lsdk_pro")) {
                MyRecoManager instance = MyRecoManager.getInstance();
                com.evberen.ott.adapters.TitleBuilder.buildTitle(data, new StringBuilder(), " - vimtv", instance);
            } else {
                CardAnalyticsTracker.trackCard(data, MyRecoManager.getInstance());
            }

            // live, live TV, EPG and channel types are all collected into one flag, because they
            // are reported with the same CONTENT_TYPE_LIVE value below.
            String type = ContentTypeResolver.resolveContentType(data);
            boolean isLiveOrEPG = false;

            if (type != null) {
                if (type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) ||
                        type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                        type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                        type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)) {

                    isLiveOrEPG = true;
                }
            }

            // The precedence is trailer, then live, then ContentTypeSetter. The trailer type is
            // chosen only when TrailerChecker reports a non-empty flag and CardFlagChecker matches
            // it against "true".
            boolean isTrailer = TrailerChecker.isFlagEmpty(data);

            if (!isTrailer && CardFlagChecker.isTrailerFlag(data, "true")) {
                MyRecoManager.getInstance().setContentType("trailer");
            } else if (isLiveOrEPG) {
                MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
            } else {
                ContentTypeSetter.setContentType(data, MyRecoManager.getInstance());
            }
            // The program id goes through ContentModelRecorder.resolve before it is sent, and the
            // channel id comes from the card's tag. Both go into one analytics event together with
            // the constant "yes".
            String programId = ContentModelResolver.getContentModel(data);
            String channelId = ContentTagResolver.resolveTag(data);
            AnalyticsEventSender.sendEvent(data, ContentModelRecorder.resolve(programId), channelId, "yes");

            // Application-wide static flag that is set only on this view-all path and only when
            // the card has page attributes.
            OTTApplication.promotionalViewAllClick = true;
        }

        callBacks.onItemClicked("", data, position);
    }

    /**
     * Same analytics sequence as onViewAllClicked, but here the card is the one at the tapped
     * position in cardArrayList. The callback receives that card together with the tapped
     * position.
     */
    private void onItemClicked(Context context, int position) {
        Card target = cardArrayList.get(position);
        boolean isTrailer;

        // Same source and sub-source rules as the view-all handler, worked out from the activity's
        // current fragment at the time of the tap.
        Fragment currentFragment = ((FusionViliteMainActivity) context).getCurrentFragment();
        if (currentFragment instanceof SearchFragmentNew || currentFragment instanceof SearchFragment) {
            MyRecoManager.getInstance().setSourceForAnalytics("Search");
        } else {
            MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
        }

        MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);

        if (currentFragment instanceof DetailsFragment) {
            String details = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(details);
        } else if (currentFragment instanceof GridFragment) {
            GridSourceTracker.trackGridSource((GridFragment) currentFragment, "", ((GridFragment) currentFragment).getSavedSubSourceDetails());
        } else {
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
        }

        // The contentPosition field from the constructor is reported rather than the tapped index.
        // The tapped index reaches only the callback.
        MyRecoManager.getInstance().setContentPosition(contentPosition);
        MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
        // A card without a target or page attributes is reported with an empty content title.
        String contentTitle = target.getTarget() != null && target.getTarget().getPageAttributes() != null
                ? target.getTarget().getPageAttributes().getContentName() : "";
        MyRecoManager.getInstance().setContentTitle(contentTitle);
        MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");

        // Without page attributes, the pro-content check, content type and analytics event are
        // skipped, so MyRecoManager keeps whatever content type was stored before.
        if (target.getTarget() != null && target.getTarget().getPageAttributes() != null) {
            boolean isProContent = ProContentChecker.check(target, TvShowNameRecorder.applyContentInfo(target, CardSourceResolver.resolveSource(target, MyRecoManager.getInstance())));
            if (!isProContent && target.getTemplate().contains("lsdk_pro")) {
                MyRecoManager instance = MyRecoManager.getInstance();
                com.evberen.ott.adapters.TitleBuilder.buildTitle(target, new StringBuilder(), " - vimtv", instance);
            } else {
                CardAnalyticsTracker.trackCard(target, MyRecoManager.getInstance());
            }

            String type = ContentTypeResolver.resolveContentType(target);
            boolean isLiveOrEPG = false;
            if (type != null) {
                if (type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) ||
                        type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                        type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                        type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)) {

                    isLiveOrEPG = true;
                }
            }

            // The trailer check comes before the live check, so a trailer-flagged live card is
            // reported as "trailer".
            isTrailer = TrailerChecker.isFlagEmpty(target);

            if (!isTrailer && CardFlagChecker.isTrailerFlag(target, "true")) {
                MyRecoManager.getInstance().setContentType("trailer");
            } else if (isLiveOrEPG) {
                MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
            } else {
                ContentTypeSetter.setContentType(target, MyRecoManager.getInstance());
            }
            String programId = ContentModelResolver.getContentModel(target);
            String channelId = ContentTagResolver.resolveTag(target);
            AnalyticsEventSender.sendEvent(target, ContentModelRecorder.resolve(programId), channelId, "yes");
        }
        // Set on every card tap, whether or not the analytics block ran. This flag is separate
        // from the one the view-all path sets.
        OTTApplication.IS_CLICKED_ON_PROMO_VIEW = true;
        callBacks.onItemClicked("", target, position);
    }

    /**
     * There is a single view type. Every item inflates the full explore_card_item layout with all
     * three variants, and binding hides the ones not needed. attachToRoot is false because the
     * RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public ExploreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_card_item, parent, false);
        return new ExploreViewHolder(itemView);
    }

    /**
     * Counts every copied card, including the last one, which in staggered mode is drawn as the
     * view-all slot instead of a poster.
     */
    @Override
    public int getItemCount() {
        return cardArrayList.size();
    }

    /**
     * Caches the views of one inflated item so binding does not search the tree on each bind. The
     * fields form three matching groups (landscape, portrait, trending), each with a poster,
     * partner icon, four badges and a progress bar.
     */
    public class ExploreViewHolder extends RecyclerView.ViewHolder {
        public TextView viewAllTextView;
        public ImageView portrait_poster_image;
        public ImageView landscape_poster_image;
        public ImageView portrait_partnerIcon;
        public ImageView landscape_partnerIcon;
        public CardView portrait_card_view;
        public CardView landscape_card_view;
        public FixedAspectRatioRelativeLayout landscape_thumbnail_container;
        public FixedAspectRatioRelativeLayout portrait_thumbnail_container;

        public ImageView landscape_live_marker_badge, iv_landscape_premium_badge, iv_landscape_free_badge, iv_landscape_free_episode_badge;
        /**
         * This progress bar is looked up by the unprefixed id marker_seek, while the portrait and
         * trending bars use prefixed ids.
         */
        public ProgressBar landscape_markerSeek;

        public ImageView portrait_live_marker_badge, iv_portrait_premium_badge, iv_portrait_free_badge, iv_portrait_free_episode_badge;
        public ProgressBar portrait_markerSeek;

        public ImageView portrait_trending_poster_image;
        public ImageView portrait_trending_partnerIcon;
        public ImageView portrait_trending_live_marker_badge, iv_portrait_trending_premium_badge, iv_portrait_trending_free_badge, iv_portrait_trending_free_episode_badge;
        public CardView portrait_trending_card_view;
        public FixedAspectRatioRelativeLayout portrait_trending_container;

        public ProgressBar portrait_trending_markerSeek;

        /**
         * Looks up each view once by id in explore_card_item. findViewById returns null for an id
         * missing from the layout, and binding would then fail when it sets visibility on that
         * field.
         */
        public ExploreViewHolder(@NonNull View itemView) {

            super(itemView);
            viewAllTextView = itemView.findViewById(R.id.viewAllTextView);
            portrait_poster_image = itemView.findViewById(R.id.portrait_poster_image);
            landscape_poster_image = itemView.findViewById(R.id.landscape_poster_image);
            portrait_partnerIcon = itemView.findViewById(R.id.portrait_partnerIcon);
            landscape_partnerIcon = itemView.findViewById(R.id.landscape_partnerIcon);
            portrait_card_view = itemView.findViewById(R.id.portrait_card_view);
            landscape_card_view = itemView.findViewById(R.id.landscape_card_view);
            landscape_thumbnail_container = itemView.findViewById(R.id.landscape_thumbnail_container);
            portrait_thumbnail_container = itemView.findViewById(R.id.portrait_thumbnail_container);

            landscape_live_marker_badge = itemView.findViewById(R.id.landscape_live_marker_badge);
            iv_landscape_premium_badge = itemView.findViewById(R.id.iv_landscape_premium_badge);
            iv_landscape_free_badge = itemView.findViewById(R.id.iv_landscape_free_badge);
            iv_landscape_free_episode_badge = itemView.findViewById(R.id.iv_landscape_free_episode_badge);
            landscape_markerSeek = itemView.findViewById(R.id.marker_seek);

            portrait_live_marker_badge = itemView.findViewById(R.id.portrait_live_marker_badge);
            iv_portrait_premium_badge = itemView.findViewById(R.id.iv_portrait_premium_badge);
            iv_portrait_free_badge = itemView.findViewById(R.id.iv_portrait_free_badge);
            iv_portrait_free_episode_badge = itemView.findViewById(R.id.iv_portrait_free_episode_badge);
            portrait_markerSeek = itemView.findViewById(R.id.portrait_marker_seek);


            portrait_trending_poster_image = itemView.findViewById(R.id.portrait_trending_poster_image);
            portrait_trending_partnerIcon = itemView.findViewById(R.id.portrait_trending_partnerIcon);

            portrait_trending_live_marker_badge = itemView.findViewById(R.id.portrait_trending_live_marker_badge);
            iv_portrait_trending_premium_badge = itemView.findViewById(R.id.iv_portrait_trending_premium_badge);
            iv_portrait_trending_free_badge = itemView.findViewById(R.id.iv_portrait_trending_free_badge);
            iv_portrait_trending_free_episode_badge = itemView.findViewById(R.id.iv_portrait_trending_free_episode_badge);
            portrait_trending_partnerIcon = itemView.findViewById(R.id.portrait_trending_partnerIcon);
            portrait_trending_partnerIcon = itemView.findViewById(R.id.portrait_trending_partnerIcon);
            portrait_trending_card_view = itemView.findViewById(R.id.portrait_trending_card_view);
            portrait_trending_container = itemView.findViewById(R.id.portrait_trending_container);
            portrait_trending_markerSeek = itemView.findViewById(R.id.portrait_trending_marker_seek);

        }
    }
}
