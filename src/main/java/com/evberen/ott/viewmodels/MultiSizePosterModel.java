/*
 * Renders one poster card in a horizontal carousel and turns taps on it into analytics state plus
 * a navigation callback. Each bind first sizes the card by its position: the card at index 0 is
 * wide and the rest are narrow. It then loads the poster with Glide and hides every overlay view.
 * After that it turns overlays back on one marker at a time and finally shows or hides the partner
 * icon. The card root and the poster image each get a click listener. Both push source,
 * sub-source, positions, title and content type into the MyRecoManager singleton before calling
 * callBacks.onItemClicked, so the receiver reads state that is already filled in. The holder finds
 * its views once in bindView, and the view type passed from createNewHolder sets its initial
 * width.
 */
package com.evberen.ott.viewmodels;

import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentModelResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.evberen.ott.FixedAspectRatioRelativeLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardTitleCheck;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

import java.util.Objects;

@EpoxyModelClass
public class MultiSizePosterModel extends EpoxyModelWithHolder<MultiSizePosterModel.MultiSizePosterHolder> {

    /**
     * Card being shown. bind reads data.getDisplay() without a null check in the title and marker
     * code, so a card with a display object is expected here.
     */
    @EpoxyAttribute
    public Card data;

    /**
     * Only when true are the title and subtitle views considered; otherwise they stay GONE from
     * the reset in bind.
     */
    @EpoxyAttribute
    public boolean showCardTitle;
    /**
     * Handed to the holder in createNewHolder; ROW_ITEM gives the card a 111sdp width in bindView,
     * but bind sets the width again from position on every bind.
     */
    @EpoxyAttribute
    public int parentViewType;

    /**
     * Index within the carousel: 0 selects the wide layout, and the value also builds the image
     * transition name, is reported as content position and is passed to onItemClicked.
     */
    @EpoxyAttribute
    public int position;

    /**
     * Index of the carousel itself, reported to MyRecoManager on either click.
     */
    @EpoxyAttribute
    public int carouselPosition;

    /**
     * Stored as the analytics source first on each click, before any sub-source is worked out.
     */
    @EpoxyAttribute
    public String sourceForAnalytics;

    /**
     * Invoked unconditionally at the end of both click listeners, so it must be set before the
     * card can be tapped.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * Reported as source details and, when non-blank, as carousel title; matching
     * Constants.CONTINUE_WATCHING (ignoring case) enables the seek bar and left-over time
     * overlays.
     */
    @EpoxyAttribute
    public String carouselTitle;

    /**
     * Attached to the card root in bind; it reads the model's fields at tap time, so it reports
     * the values of the model instance it belongs to.
     */
    @EpoxyAttribute
    public View.OnClickListener
            clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Source, then source details, then sub-source are set in this order, each overwriting
            // what the previous tap left in the singleton.
            MyRecoManager.getInstance().setSourceForAnalytics(sourceForAnalytics);

            MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);
            // The cast requires the view's context to be FusionViliteMainActivity; any other
            // context throws ClassCastException here.
            Fragment fromActivity = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
            // Sub-source depends on the current fragment: Details uses its saved value, Grid hands
            // its saved value to GridSourceTracker, Home uses "My Bingelist" when
            // OTTApplication.fav is set, and anything else clears it to "".
            if (fromActivity instanceof DetailsFragment) {
                String savedSubSource = ((DetailsFragment) fromActivity).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(savedSubSource);
            } else if (fromActivity instanceof GridFragment) {
                GridFragment gridFragment = (GridFragment) fromActivity;
                String savedSubSource = gridFragment.getSavedSubSourceDetails();
                // GridSourceTracker receives the fragment, an empty string and the saved
                // sub-source, and does the recording itself instead of this listener calling
                // MyRecoManager.
                GridSourceTracker.trackGridSource(gridFragment, "", savedSubSource);
            } else if (fromActivity instanceof HomeFragment) {
                if (OTTApplication.fav)
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("My Bingelist");
                else
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            } else {
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            // Positions are recorded before the card checks, so they are set even when the card
            // has no target or page attributes.
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // Title, tracking, content type and the analytics event only run when data, its target
            // and its page attributes are all non-null.
            if (data != null) {
                if (data.getTarget() != null) {
                    if (data.getTarget().getPageAttributes() != null) {
                        // The title is used only if it resolves non-null with length above 0;
                        // otherwise "" is stored, so a blank card clears the previous title.
                        MyRecoManager
                                .getInstance()
                                .setContentTitle(
                                        "" + (ContentTitleResolver.getTitle(data) != null &&  CardTitleLength.getTitleLength(data) > 0 ? ContentTitleResolver.getTitle(data) : "")
                                );

                        // Both the pro branch and the final else call trackCard; only a card that
                        // is not pro and whose template contains "lsdk_pro" takes the TitleBuilder
                        // path instead, and that test needs a non-null template.
                        if (ProContentChecker.isProContent(data, TvShowNameRecorder.resolveManager(data, CardSourceResolver.resolveSource(data, MyRecoManager.getInstance())))) {
                            CardAnalyticsTracker.trackCard(data, MyRecoManager.getInstance());
                        } else if (data.getTemplate().contains("lsdk_pro")) {
                            // TitleBuilder gets a fresh StringBuilder and the " - vimtv" suffix
                            // along with the manager, so nothing from earlier calls carries over.
                            TitleBuilder.appendTitle(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                        } else {
                            CardAnalyticsTracker.trackCard(data, MyRecoManager.getInstance());
                        }


                        // Four live-like types collapse to CONTENT_TYPE_LIVE; for example a type
                        // equal to CONTENT_TYPE_EPG in any letter case is reported as live, and
                        // every other type goes to ContentTypeSetter.
                        String contentType = ContentTypeResolver.getContentType(data);
                        if (contentType != null
                                && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                                || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                                || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                                || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                            MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                        } else {
                            ContentTypeSetter.setContentType(data, MyRecoManager.getInstance());
                        }

                        // The id passes through ContentModelRecorder before reaching the event,
                        // while the name goes in as resolved; the last argument is the literal
                        // "no".
                        String contentId = ContentModelResolver.resolve(data);
                        String contentName = ContentTagResolver.resolve(data);

                        AnalyticsEventSender.sendEvent(data, ContentModelRecorder.resolve(contentId), contentName, "no");


                    }
                }
            }


            // The carousel title is stored only for non-episode content. The guard uses
            // ContentTypeResolver, but the substring test reads the page attributes' content type
            // directly, so a type containing "episode" leaves the previous carousel title in
            // place.
            if (data != null) {
                if (data.getTarget() != null) {
                    if (data.getTarget().getPageAttributes() != null) {
                        if (ContentTypeResolver.getContentType(data) != null) {
                            if (!data.getTarget().getPageAttributes().getContentType().contains("episode")) {
                                MyRecoManager
                                        .getInstance()
                                        .setCarouselTitle(
                                                "" + (carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "")
                                        );
                            }
                        }
                    }
                }
            }

            // Called last so the receiver sees all analytics fields already set for this tap.
            callBacks.onItemClicked("", data, position);
        }
    };

    /**
     * Epoxy calls this when it needs a new holder; the view type is fixed per holder from then on.
     */
    @Override
    public MultiSizePosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new MultiSizePosterHolder(parentViewType);
    }

    /**
     * Only the card root listener is cleared; the image listener is replaced on the next bind.
     */
    @Override
    public void unbind(MultiSizePosterHolder holder) {
        holder.cardView.setOnClickListener(null);

    }

    @Override
    public void bind(final MultiSizePosterHolder holder) {
        // Both branches set card width, title width and aspect ratio, so a recycled view never
        // keeps the other size; getFraction with base and pbase of 1 returns the raw fraction.
        if(position == 0){
            holder.cardView.getLayoutParams().width = holder.cardView.getResources().getDimensionPixelSize(R.dimen._222sdp);
            holder.movieTextView.getLayoutParams().width = holder.movieTextView.getResources().getDimensionPixelSize(R.dimen._222sdp);
            holder.thumbnailContainer.setmAspectRatio(holder.thumbnailContainer.getContext().getResources().getFraction(R.fraction.multi_size_aspect_ratio_new, 1, 1));
        }else {
            holder.cardView.getLayoutParams().width = holder.cardView.getResources().getDimensionPixelSize(R.dimen._97sdp);
            holder.movieTextView.getLayoutParams().width = holder.movieTextView.getResources().getDimensionPixelSize(R.dimen._97sdp);
            holder.thumbnailContainer.setmAspectRatio(holder.thumbnailContainer.getContext().getResources().getFraction(R.fraction.multi_size_aspect_ratio, 1, 1));
        }

        // Hidden on every bind; only a "seek" marker in the continue-watching carousel shows it
        // again.
        holder.markerSeek.setVisibility(View.GONE);

        // The request manager comes from the image view, while the application context is what
        // PosterImageLoader receives for building the request.
        RequestManager glideMgr = GlideRequestManagerProvider.getRequestManager(holder.imageView);
        Context ctxt = holder.imageView.getContext().getApplicationContext();

        // PosterImageLoader returns options typed as BaseRequestOptions; after placeholder and
        // error are added it is cast to RequestBuilder<Drawable> so a transition and target can be
        // applied.
        BaseRequestOptions<?> builder =
                PosterImageLoader.buildOptions(
                        data,
                        ctxt,
                        glideMgr);

        // Apply the rest of the request chain and load.
        ((RequestBuilder<Drawable>) builder
                .placeholder(R.drawable.default_movie_poster)
                .error(R.drawable.default_movie_poster))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imageView);

        // Tapping the card root and tapping the poster run different listeners, so analytics
        // differ by where the user taps.
        holder.cardView.setOnClickListener(clickListener);
        // A per-position name, e.g. "transition3" for position 3, keeps shared-element transitions
        // distinct across cards.
        holder.imageView.setTransitionName("transition" + position);
        // Unlike the card listener, this one clears the Details fragment's saved source, records
        // genre and partner name, skips the pro/template tracking, and sets the carousel title
        // without the episode check.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyRecoManager.getInstance().setSourceForAnalytics(sourceForAnalytics);

                MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);
                Fragment fromActivity = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
                if (fromActivity instanceof DetailsFragment) {
                    DetailsFragment detailsFragment = (DetailsFragment) fromActivity;
                    String savedSubSource = detailsFragment.getSavedSubSourceDetails();
                    // The saved source details are reset to "" after the sub-source is read, so
                    // they are used once per image tap.
                    detailsFragment.setSavedSourceDetails("");

                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(savedSubSource);
                } else if (fromActivity instanceof GridFragment) {
                    GridFragment gridFragment = (GridFragment) fromActivity;
                    String savedSubSource = gridFragment.getSavedSubSourceDetails();
                    GridSourceTracker.trackGridSource(gridFragment, "", savedSubSource);
                } else if (fromActivity instanceof HomeFragment) {
                    if (OTTApplication.fav)
                        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("My Bingelist");
                    else
                        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                } else {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                }

                // Unlike the card listener, the carousel position is recorded later, after the
                // content analytics.
                MyRecoManager.getInstance().setContentPosition(position);
                if (data != null) {
                    if (data.getTarget() != null) {
                        if (data.getTarget().getPageAttributes() != null) {
                            // Genre goes to the manager chosen by TvShowNameRecorder from the
                            // card's resolved source, not necessarily the singleton.
                            TvShowNameRecorder.resolveManager(data, CardSourceResolver.resolveSource(data, MyRecoManager.getInstance())).setContentGenre(data.getTarget().getPageAttributes().getGenre());
                            MyRecoManager.getInstance().
                                    setContentPartnerName(data.getTarget().getPageAttributes().getNetworkName());
                            // The content type is read straight from page attributes here, not
                            // through ContentTypeResolver as in the card listener.
                            String contentType = data.getTarget().getPageAttributes().getContentType();
                            if (contentType != null
                                    && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                                // Same collapse of the four live-like types as in the card
                                // listener; e.g. CONTENT_TYPE_CHANNEL is stored as
                                // CONTENT_TYPE_LIVE.
                                MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                            } else {
                                ContentTypeSetter.setContentType(data, MyRecoManager.getInstance());
                            }

                            String contentId = ContentModelResolver.resolve(data);
                            String contentName = ContentTagResolver.resolve(data);

                            AnalyticsEventSender.sendEvent(data, ContentModelRecorder.resolve(contentId), contentName, "no");
                        }
                    }
                }
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

                // The target and page-attribute checks are repeated because this runs outside the
                // guarded block above; a missing or empty title stores "".
                MyRecoManager
                        .getInstance()
                        .setContentTitle(
                                "" + (data.getTarget() != null && data.getTarget().getPageAttributes() != null && ContentTitleResolver.getTitle(data) != null && CardTitleLength.getTitleLength(data) > 0 ? ContentTitleResolver.getTitle(data) : "")
                        );

                // Set on every image tap; a null or whitespace-only carousel title stores "".
                MyRecoManager
                        .getInstance()
                        .setCarouselTitle(
                                "" + (carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "")
                        );

                // Runs after every analytics field for the image tap is set, matching the card
                // listener.
                callBacks.onItemClicked("", data, position);
            }
        });


        // Every overlay is reset to GONE because the holder is recycled; the marker loop below
        // turns on only what this card needs.
        holder.multi_size_poster_info_layout.setVisibility(View.GONE);

        holder.markerTag.setVisibility(View.GONE);
        holder.marker_badge.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.multi_size_poster_expiryinfo.setVisibility(View.GONE);
        holder.live_badge.setVisibility(View.GONE);
        holder.free_badge.setVisibility(View.GONE);
        holder.free_episode_badgeIV.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);
        holder.movieTextView.setVisibility(View.GONE);
        holder.moviesubTextView.setVisibility(View.GONE);
        holder.free_episode_badge.setVisibility(View.GONE);
        holder.free_episode_badge_text.setVisibility(View.GONE);
        if (showCardTitle) {
            // The title shows when the display title is non-null and CardTitleCheck does not hide
            // it; TitleTextBinder supplies the text.
            if (data.getDisplay().getTitle() != null && !CardTitleCheck.isTitleHidden(data)) {
                TitleTextBinder.bindTitle(data, holder.movieTextView);
                holder.movieTextView.setVisibility(View.VISIBLE);
            } else {
                holder.movieTextView.setVisibility(View.GONE);
            }
            // A subtitle of only spaces counts as empty, e.g. "  " leaves the subtitle GONE.
            if (data.getDisplay().getSubtitle1() != null && !data.getDisplay().getSubtitle1().trim().isEmpty()) {
                SubtitleBinder.bindSubtitle(data, holder.moviesubTextView);
                holder.moviesubTextView.setVisibility(View.VISIBLE);
            } else {
                holder.moviesubTextView.setVisibility(View.GONE);
            }
        }
        // Marker checks are independent ifs, so one card can show several overlays; among "badge"
        // markers the last free or premium one wins, e.g. free then premium leaves only premium
        // visible.
        if (data.getDisplay().getMarkers() != null && MarkerCounter.countMarkers(data) > 0) {

            // countMarkers is evaluated again on each pass, and each index is read through
            // MarkerAccessor.
            for (int i = 0; i < MarkerCounter.countMarkers(data); i++) {
                Card.PosterDisplay.Marker marker = MarkerAccessor.getMarker(data, i);
                String markertype = marker.getMarkerType();
                String markerValue = marker.getValue();
                // Marker type and value are read without null checks, so each marker needs a
                // non-null type, and badge markers a non-null value.
                if (markertype.equalsIgnoreCase("livebadge")) {
                    holder.live_badge.setVisibility(View.VISIBLE);
                }

                if (data != null) {
                    if (data.getDisplay() != null && data.getDisplay().getMarkers() != null && MarkerAccessor.getMarker(data, i) != null) {

                        Card.PosterDisplay.Marker badgeMarker = MarkerAccessor.getMarker(data, i);
                        // The free-episode badge needs a non-empty type, value, text color and
                        // background color; colors go through Color.parseColor, which throws
                        // IllegalArgumentException on an unknown format such as "red-ish".
                        if (!TextUtils.isEmpty(badgeMarker.getMarkerType()) && badgeMarker.getMarkerType().equalsIgnoreCase("freeepisodebadge")
                                && !TextUtils.isEmpty(markerValue)
                                && !TextUtils.isEmpty(badgeMarker.getTextColor())
                                && !TextUtils.isEmpty(badgeMarker.getBgColor())) {
                            // Both badge views must exist in the inflated layout before any text
                            // or color is applied.
                            if(holder.free_episode_badge_text != null && holder.free_episode_badge != null) {
                                holder.free_episode_badge_text.setText(markerValue);
                                holder.free_episode_badge_text.setTextColor(Color.parseColor(badgeMarker.getTextColor()));
                                // The resource must be a shape drawable, since it is cast to
                                // GradientDrawable; requireNonNull fails fast with
                                // NullPointerException if it cannot be loaded.
                                Drawable sourceDrawable = ContextCompat.getDrawable(holder.free_episode_badge.getContext(), R.drawable.free_episode_background);
                                Objects.requireNonNull(sourceDrawable);
                                Drawable myDrawable = sourceDrawable;
                                // mutate so the color change does not leak into other uses of this drawable
                                GradientDrawable gradientDrawable = (GradientDrawable) sourceDrawable.mutate();
                                // The background color is parsed from the marker, e.g. "#FF0000"
                                // paints the badge red.
                                gradientDrawable.setColor(Color.parseColor(badgeMarker.getBgColor()));
                                holder.free_episode_badge.setBackground(gradientDrawable);
                                holder.free_episode_badge.setVisibility(View.VISIBLE);
                                holder.free_episode_badge_text.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }



                // Expiry info shows both the info layout and its text view, and UiUtils formats
                // the marker value into it.
                if (marker.getMarkerType().equalsIgnoreCase("expiryInfo")) {
                    holder.multi_size_poster_info_layout.setVisibility(View.VISIBLE);
                    holder.multi_size_poster_expiryinfo.setVisibility(View.VISIBLE);
                    UiUtils.setExpiryInfo(holder.multi_size_poster_expiryinfo, markerValue);
                }
                // Progress is the marker value times 100, truncated to int, e.g. "0.35" gives 35;
                // a value that is not a number throws NumberFormatException.
                if (marker.getMarkerType().equalsIgnoreCase("seek")) {
                    if (Constants.CONTINUE_WATCHING.equalsIgnoreCase(carouselTitle)){
                        holder.markerSeek.setVisibility(View.VISIBLE);
                        if (marker.getValue() != null) {
                            holder.markerSeek.setProgress((int) (Double.parseDouble(marker.getValue()) * 100));
                        }
                    }
                } else if (marker.getMarkerType().equalsIgnoreCase("tag")) {
                    // UiUtils styles the tag from the marker using the card's context.
                    holder.markerTag.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(marker, holder.markerTag, holder.cardView.getContext());

                } else if (marker.getMarkerType().equalsIgnoreCase("badge")) {

                    // Free and premium exclude each other for each marker; any other value leaves
                    // both as they are.
                    if (markerValue.equalsIgnoreCase("free")) {
                        holder.free_badge.setVisibility(View.VISIBLE);
                        holder.premium_badge.setVisibility(View.GONE);
                    } else if (markerValue.equalsIgnoreCase("premium")) {
                        holder.premium_badge.setVisibility(View.VISIBLE);
                        holder.free_badge.setVisibility(View.GONE);
                    }
                    // Checked separately because "free_episode" does not equal "free", so it never
                    // triggers the free badge above.
                    if(markerValue.equalsIgnoreCase("free_episode")){
                        holder.free_episode_badgeIV.setVisibility(View.VISIBLE);
                    }
                }

                // Left-over time applies only in the continue-watching carousel; the info layout
                // is shown only when the value is non-null.
                if (Constants.CONTINUE_WATCHING.equalsIgnoreCase(carouselTitle)) {
                    if (marker.getMarkerType().equalsIgnoreCase("leftOverTime")) {
                        holder.leftOverTime.setVisibility(View.VISIBLE);

                        if ((marker.getValue() != null)) {
                            holder.leftOverTime.setText(marker.getValue());
                            holder.multi_size_poster_info_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            // Without markers the info layout stays hidden, as set by the reset above.
            holder.multi_size_poster_info_layout.setVisibility(View.GONE);
        }


        if (data != null) {
            // The partner icon shows only when the display has an icon and PartnerIconCheck does
            // not hide it; marker_badge is hidden in every branch.
            if (data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.shouldHide(data, "")) {

                // APIUtils turns the icon path into an absolute image path before Glide loads it.
                String imageURL = APIUtils.getAbsoluteImagePath(holder.cardView.getContext().getApplicationContext(), data.getDisplay().getPartnerIcon());
                holder.partnerIcon.setVisibility(View.VISIBLE);
                holder.marker_badge.setVisibility(View.GONE);
                // The request uses the application context, so its lifetime follows the
                // application rather than the hosting activity; a failed load shows the default
                // poster.
                Glide.with(holder.partnerIcon.getContext().getApplicationContext())
                        .load(imageURL)
                        .error(R.drawable.default_poster)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.partnerIcon);
            } else {
                holder.partnerIcon.setVisibility(View.GONE);
                holder.marker_badge.setVisibility(View.GONE);
            }
        } else {
            holder.partnerIcon.setVisibility(View.GONE);
            holder.marker_badge.setVisibility(View.GONE);
        }
    }


    /**
     * Epoxy calls this overload when a previous model was bound to the same view; it always does a
     * full rebind instead of updating only changed fields.
     */
    @Override
    public void bind(MultiSizePosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        MultiSizePosterModel oModel = (MultiSizePosterModel) previouslyBoundModel;
        bind(holder);
    }

    /**
     * Layout inflated for this model; the ids looked up in bindView must exist in it.
     */
    @Override
    public int getDefaultLayout() {
        return R.layout.multi_size_poster;
    }

    /**
     * Inner holder that keeps view references so bind does not look them up again; bind assumes
     * bindView has already filled them.
     */
    public class MultiSizePosterHolder extends EpoxyHolder {

        public View cardView;
        public ImageView imageView;
        public TextView movieTextView;
        public TextView moviesubTextView;
        public ProgressBar markerSeek;
        public TextView markerTag;
        public TextView marker_badge;
        public ImageView partnerIcon;
        /**
         * Copy of the model's view type, read by bindView to choose the initial width.
         */
        public int parentViewType;
        public TextView leftOverTime;
        public TextView multi_size_poster_expiryinfo;
        public RelativeLayout multi_size_poster_info_layout;
        public ImageView live_badge;
        public FixedAspectRatioRelativeLayout thumbnailContainer;
        public ImageView free_badge;
        public ImageView free_episode_badgeIV;
        public RelativeLayout free_episode_badge;
        public TextView free_episode_badge_text;

        public ImageView premium_badge;

        /**
         * The view type has to be set here because Epoxy calls bindView after construction.
         */
        public MultiSizePosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        /**
         * Runs once per inflated view, so each findViewById lookup is paid only at creation.
         */
        @Override
        public void bindView(View itemView) {
            cardView = itemView.findViewById(R.id.poster_root);
            imageView = (ImageView) itemView.findViewById(R.id.poster_image);
            movieTextView = itemView.findViewById(R.id.multi_size_poster_title);
            moviesubTextView = itemView.findViewById(R.id.multi_size_poster_subtitle);
            markerSeek = itemView.findViewById(R.id.marker_seek);
            markerTag = itemView.findViewById(R.id.marker_tag);
            thumbnailContainer = itemView.findViewById(R.id.thumbnail_container);
            multi_size_poster_info_layout = itemView.findViewById(R.id.multi_size_poster_info_layout);
            leftOverTime = itemView.findViewById(R.id.leftOverTime);
            multi_size_poster_expiryinfo = itemView.findViewById(R.id.multi_size_poster_expiryinfo);
            marker_badge = itemView.findViewById(R.id.marker_badge);
            live_badge = itemView.findViewById(R.id.live_marker_badge);
            free_badge = itemView.findViewById(R.id.iv_free_badge);
            free_episode_badgeIV = itemView.findViewById(R.id.iv_free_episode_badge);
            premium_badge = itemView.findViewById(R.id.iv_premium_badge);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);
            // title line count comes from Constants.POSTER_MAX_LINES
            movieTextView.setMaxLines(Constants.POSTER_MAX_LINES);

           // Both free-episode views are looked up after the title setup and are null-checked in
           // bind before use.
           free_episode_badge = itemView.findViewById(R.id.free_episode_badge);
            free_episode_badge_text = itemView.findViewById(R.id.free_episode_badge_text);

            // Row items start at 111sdp wide for card and title; bind later sets both widths again
            // by position.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen._111sdp);
                movieTextView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen._111sdp);
            }


        }
    }
}
