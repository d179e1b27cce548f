/*
 * Binds one poster card in a carousel row through Epoxy: it sizes the card from the parent view
 * type and card type, loads the poster with Glide, and shows the title, subtitle, markers, hover
 * button and partner icon from the card's display data. On a click it records the source,
 * positions, title and content type in the shared MyRecoManager singleton, then passes the card to
 * callBacks.onItemClicked, so those values are already set when the callback runs. Epoxy calls
 * createNewHolder, then bindView on the holder, then bind for each card, and unbind when the view
 * is recycled. Each bind first hides every optional view, because a recycled holder keeps the
 * visibility left by the card it showed before.
 */
package com.evberen.ott.viewmodels;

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
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.OTTApplication;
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
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.HoverElementCounter;
import com.evberen.ott.adapters.HoverElementAccessor;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

import java.util.Objects;

@EpoxyModelClass
public class RollerPosterModel extends EpoxyModelWithHolder<RollerPosterModel.RollerPosterHolder> {

    /**
     * Used as the source details and the carousel title for analytics, and compared with
     * Constants.CONTINUE_WATCHING to decide whether leftOverTime markers are shown.
     */
    @EpoxyAttribute
    public String carouselTitle;
    /**
     * bind reads data.getCardType() and data.getDisplay() without null checks, so a card with a
     * non-null display must be set before binding.
     */
    @EpoxyAttribute
    public Card data;
    /**
     * Index of the card in its carousel, reported as the content position, passed to onItemClicked
     * and used to make the poster's transition name unique.
     */
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public int carouselPosition;
    /**
     * Handed to the holder in createNewHolder; only NavigationConstants.ROW_ITEM changes any
     * widths.
     */
    @EpoxyAttribute
    public int parentViewType;
    /**
     * When false, the title and subtitle stay GONE after the reset in bind.
     */
    @EpoxyAttribute
    public boolean showCardTitle;
    /**
     * Must be non-null whenever a click happens on a non-null card, because both click paths call
     * onItemClicked on it directly.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * Passed to onItemClicked only when the card has a non-empty template; otherwise an empty
     * source is sent.
     */
    @EpoxyAttribute
    public String sourceForAnalytics;

    /**
     * Runs the same analytics steps as the poster image's listener in bind, with a few
     * differences: it sets the content title before tracking, sets the carousel title only for
     * non-episode content, and does not clear the DetailsFragment's saved source details.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            MyRecoManager.getInstance().setSourceForAnalytics(sourceForAnalytics);
            MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);
            // The view's context must be a FusionViliteMainActivity, or this cast throws
            // ClassCastException.
            Fragment currentFragment = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();
            if (currentFragment instanceof DetailsFragment) {
                String savedSubSourceDetails = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(savedSubSourceDetails);
            } else if (currentFragment instanceof GridFragment) {
                GridSourceTracker.trackSource((GridFragment) currentFragment, "", ((GridFragment) currentFragment).getSavedSubSourceDetails());
            } else {
                // Outside details and grid screens, the static is_Nav_fav flag selects the "my
                // bingeList" sub-source; any other screen clears it to "".
                if (OTTApplication.is_Nav_fav) {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("my bingeList");
                } else {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                }
            }

            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            Card content = data;

            // All content-level analytics are skipped when the card has no target or no page
            // attributes; the click is still forwarded further down.
            if (content != null && content.getTarget() != null) {
                if (content.getTarget().getPageAttributes() != null) {
                    // The title is recorded only if the resolver returns non-null and its length
                    // is above zero, so a missing title is sent as "" and never as null.
                    MyRecoManager.getInstance().setContentTitle((ContentTitleResolver.getContentTitle(content) != null && CardTitleLength.getLength(content) > 0) ? ContentTitleResolver.getContentTitle(content) : "");

                    MyRecoManager contentId = TvShowNameRecorder.resolve(content, com.evberen.ott.adapters.CardSourceResolver.resolve(content, MyRecoManager.getInstance()));
                    // getTemplate().contains is reached only for a non-null template, as
                    // ProContentChecker.check is true for an empty one. Pro-template cards that
                    // fail ProContentChecker go to TitleBuilder instead of CardAnalyticsTracker.
                    if (!ProContentChecker.check(content, contentId) && content.getTemplate().contains("lsdk_pro")) {
                        TitleBuilder.build(content, new StringBuilder(), " - sampletv", MyRecoManager.getInstance());
                    } else {
                        CardAnalyticsTracker.track(content, MyRecoManager.getInstance());
                    }

                    // The content counts as live if its resolved type matches any of the four
                    // live, live TV, EPG or channel constants, ignoring case.
                    boolean isLive = false;
                    String contentType = ContentTypeResolver.resolve(content);

                    if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        isLive = true;
                    }
                    // The type is set to "trailer" only when TrailerChecker is false and
                    // CardFlagChecker finds the "true" flag. Example: a non-trailer card with the
                    // flag gives false || !true = false, so the else branch sets "trailer". In
                    // every other case a live card gets CONTENT_TYPE_LIVE and the rest go to
                    // ContentTypeSetter.
                    if (TrailerChecker.isTrailer(content) || !CardFlagChecker.hasFlag(content, "true")) {
                        if (isLive) {
                            MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                        } else {
                            ContentTypeSetter.set(content, MyRecoManager.getInstance());
                        }
                    } else {
                        MyRecoManager.getInstance().setContentType("trailer");
                    }


                    String contentId3 = ContentModelResolver.resolve(content);
                    String contentEpisodeType = com.evberen.ott.adapters.ContentTagResolver.resolve(content);
                    // Sends the analytics event after all MyRecoManager fields above are set, with
                    // the resolved model, the tag value and the fixed "no" argument.
                    AnalyticsEventSender.send(content, ContentModelRecorder.resolve(contentId3), contentEpisodeType, "no");
                }
            }

            // The carousel title is recorded only when a content type resolves and the page's own
            // content type does not contain "episode". The test is case-sensitive, so "EPISODE"
            // would not match.
            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null && ContentTypeResolver.resolve(data) != null) {
                if (!data.getTarget().getPageAttributes().getContentType().contains("episode")) {
                    MyRecoManager.getInstance().setCarouselTitle((carouselTitle != null && carouselTitle.trim().length() > 0) ? carouselTitle : "");
                }
            }

            if (data != null) {

                // equalsIgnoreCase("") only matches the empty string, so a null or empty template
                // sends "" as the source and any other template sends sourceForAnalytics.
                String moduleCode = data.getTemplate();
                if (moduleCode != null && !moduleCode.equalsIgnoreCase("")) {
                    callBacks.onItemClicked(sourceForAnalytics, data, position);
                } else {
                    callBacks.onItemClicked("", data, position);
                }
            }

        }
    };

    @Override
    public RollerPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The view type is passed in so that bindView can apply the row width before the first
        // bind.
        return new RollerPosterHolder(parentViewType);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.roller_poster;
    }

    @Override
    public void unbind(RollerPosterHolder holder) {
        // Only the root's listener is cleared here; the poster image's listener is replaced and
        // the watch button's listener is cleared at the next bind.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(@NonNull RollerPosterHolder holder, @NonNull EpoxyModel<?> prev) {
        // Epoxy's diff-aware bind is reduced to a full rebind, so every update reapplies all views
        // from the current card.
        bind(holder);
    }

    @Override
    public void bind(@NonNull RollerPosterHolder holder) {
        // Width rules apply only to ROW_ITEM parents. ROLLER_POSTER2 cards use _111sdp for the
        // card and title, ROLLER_POSTER_BUTTON cards use _93sdp including the watch button, and
        // other row cards use _93sdp. The _93sdp branches are still needed after bindView set that
        // width, because a recycled holder may have been widened to _111sdp by an earlier card.
        if (parentViewType == NavigationConstants.ROW_ITEM && !TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.ROLLER_POSTER2) {

            holder.cardView.getLayoutParams().width = holder.cardView.getResources().getDimensionPixelSize(R.dimen._111sdp);
            holder.movieTextView.getLayoutParams().width = holder.movieTextView.getResources().getDimensionPixelSize(R.dimen._111sdp);
        }
        else if (parentViewType == NavigationConstants.ROW_ITEM && !TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.ROLLER_POSTER_BUTTON) {

            holder.cardView.getLayoutParams().width = holder.cardView.getResources().getDimensionPixelSize(R.dimen._93sdp);
            holder.movieTextView.getLayoutParams().width = holder.movieTextView.getResources().getDimensionPixelSize(R.dimen._93sdp);
            holder.watch_pro_RL.getLayoutParams().width = holder.watch_pro_RL.getResources().getDimensionPixelSize(R.dimen._93sdp);
        } else if (parentViewType == NavigationConstants.ROW_ITEM) {
            holder.cardView.getLayoutParams().width = holder.cardView.getResources().getDimensionPixelSize(R.dimen._93sdp);
            holder.movieTextView.getLayoutParams().width = holder.movieTextView.getResources().getDimensionPixelSize(R.dimen._93sdp);
        }
        // Hidden on every bind and shown again only when the card carries a "seek" marker.
        holder.markerSeek.setVisibility(View.GONE);
        RequestManager requestManager = GlideRequestManagerProvider.getRequestManager(holder.cardView);
        Context context = holder.cardView.getContext();
        // PosterImageLoader chooses the image request for the card; the same default poster serves
        // as placeholder and error image, and the new image cross-fades in.
        RequestBuilder<Drawable> requestBuilder = PosterImageLoader.buildOptions(data, context, requestManager);
        requestBuilder.placeholder(R.drawable.default_movie_poster).error(R.drawable.default_movie_poster)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.mButton);
        // Gives each poster its own shared-element transition name; position 3 gives
        // "transition3".
        holder.mButton.setTransitionName("transition" + position);

        // Main click path for the poster image. It reads the current fragment, records analytics
        // into MyRecoManager, then forwards the card to callBacks.
        holder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyRecoManager.getInstance().setSourceForAnalytics(sourceForAnalytics);
                MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);
                Fragment currentFragment = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();
                if (currentFragment instanceof DetailsFragment) {
                    String savedSubSourceDetails = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(savedSubSourceDetails);
                    ((DetailsFragment) currentFragment).setSavedSourceDetails("");
                } else if (currentFragment instanceof GridFragment) {
                    GridSourceTracker.trackSource((GridFragment) currentFragment, "", ((GridFragment) currentFragment).getSavedSubSourceDetails());
                } else {
                    if (OTTApplication.is_Nav_fav) {
                        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("my bingeList");
                    } else {
                        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                    }
                }

                MyRecoManager.getInstance().setContentPosition(position);
                Card content = data;

                // Same guard as the attribute listener: content analytics need both a target and
                // page attributes.
                if (content != null && content.getTarget() != null) {
                    if (content.getTarget().getPageAttributes() != null) {

                        MyRecoManager contentId = TvShowNameRecorder.resolve(content, com.evberen.ott.adapters.CardSourceResolver.resolve(content, MyRecoManager.getInstance()));
                        if (!ProContentChecker.check(content, contentId) && content.getTemplate().contains("lsdk_pro")) {
                            TitleBuilder.build(content, new StringBuilder(), " - sampletv", MyRecoManager.getInstance());
                        } else {
                            CardAnalyticsTracker.track(content, MyRecoManager.getInstance());
                        }

                        boolean isLive = false;
                        String contentType = ContentTypeResolver.resolve(content);


                        // Same live test as the attribute listener: any of the four live-like type
                        // constants, ignoring case.
                        if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                            isLive = true;
                        }
                        // Same decision as the attribute listener: "trailer" only for a
                        // non-trailer card carrying the "true" flag, otherwise live or
                        // ContentTypeSetter.
                        if (TrailerChecker.isTrailer(content) || !CardFlagChecker.hasFlag(content, "true")) {
                            if (isLive) {
                                MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                            } else {
                                ContentTypeSetter.set(content, MyRecoManager.getInstance());
                            }
                        } else {
                            MyRecoManager.getInstance().setContentType("trailer");
                        }


                        String contentId3 = ContentModelResolver.resolve(content);
                        String contentEpisodeType = com.evberen.ott.adapters.ContentTagResolver.resolve(content);
                        AnalyticsEventSender.send(content, ContentModelRecorder.resolve(contentId3), contentEpisodeType, "no");
                    }
                }

                // Set after tracking here, unlike the attribute listener, which sets it before.
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                // Dereferences data directly, so a click requires a non-null card. The title comes
                // from getDisplay().getTitle() when the resolver's title is non-null and
                // non-empty, otherwise "" is recorded.
                MyRecoManager.getInstance().setContentTitle((data.getTarget() != null && ContentTitleResolver.getContentTitle(data) != null && CardTitleLength.getLength(data) > 0) ? data.getDisplay().getTitle() : "");
                // Recorded for every content type on this path; a null or blank carousel title
                // becomes "".
                MyRecoManager.getInstance().setCarouselTitle((carouselTitle != null && carouselTitle.trim().length() > 0) ? carouselTitle : "");
                Card contentObj = data;
                if (contentObj != null) {
                    String moduleCode = contentObj.getTemplate();
                    if (moduleCode != null && !moduleCode.equalsIgnoreCase("")) {
                        callBacks.onItemClicked(sourceForAnalytics, data, position);
                    } else {
                        callBacks.onItemClicked("", data, position);
                    }
                }

            }
        });

        // Resets every optional view to GONE and drops the old watch button listener, so nothing
        // from a card bound earlier to this holder stays visible or clickable.
        holder.roller_poster_info_layout.setVisibility(View.GONE);
        holder.markerTag.setVisibility(View.GONE);
        holder.marker_badge.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.roller_poster_expiryinfo.setVisibility(View.GONE);
        holder.live_badge.setVisibility(View.GONE);
        holder.free_badge.setVisibility(View.GONE);
        holder.free_episode_badgeIV.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);
        holder.movieTextView.setVisibility(View.GONE);
        holder.moviesubTextView.setVisibility(View.GONE);
        holder.free_episode_badge.setVisibility(View.GONE);
        holder.free_episode_badge_text.setVisibility(View.GONE);
        holder.watch_pro_RL.setVisibility(View.GONE);
        holder.watch_pro_RL.setOnClickListener(null);


        // The title is bound only when it is non-null and CardTitleCheck.hasValidTitle returns
        // false; the subtitle is shown only when subtitle1 is not blank.
        if (showCardTitle) {
            if (data.getDisplay().getTitle() != null && !CardTitleCheck.hasValidTitle(data)) {
                TitleTextBinder.bind(data, holder.movieTextView);
                holder.movieTextView.setVisibility(View.VISIBLE);
            } else {
                holder.movieTextView.setVisibility(View.GONE);
            }
            if (data.getDisplay().getSubtitle1() != null && !data.getDisplay().getSubtitle1().trim().isEmpty()) {
                com.evberen.ott.player.SubtitleBinder.bind(data, holder.moviesubTextView);
                holder.moviesubTextView.setVisibility(View.VISIBLE);
            } else {
                holder.moviesubTextView.setVisibility(View.GONE);
            }
        }


        // MarkerCounter.count is called again on each pass of the loop. The checks inside are
        // independent, so one marker can match several of them, and a later marker can override an
        // earlier one.
        if (data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0) {
            for (int i = 0; i < MarkerCounter.count(data); i++) {
                String markerType = MarkerAccessor.get(data, i).getMarkerType();
                String markerValue = MarkerAccessor.get(data, i).getValue();
                // Every marker needs a non-null type, and badge markers a non-null value.
                // Otherwise equalsIgnoreCase throws.
                if (markerType.equalsIgnoreCase("livebadge")) {
                    holder.live_badge.setVisibility(View.VISIBLE);
                }

                // The free-episode badge needs the marker value and both colours to be non-empty.
                // Color.parseColor throws IllegalArgumentException if either colour string cannot
                // be parsed.
                if (data != null && data.getDisplay() != null && data.getDisplay().getMarkers() != null && MarkerAccessor.get(data, i)!= null && !TextUtils.isEmpty(MarkerAccessor.get(data, i).getMarkerType()) && MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("freeepisodebadge")) {
                    if (!TextUtils.isEmpty(markerValue) && !TextUtils.isEmpty(MarkerAccessor.get(data, i).getTextColor()) && !TextUtils.isEmpty(MarkerAccessor.get(data, i).getBgColor())){
                        if (holder.free_episode_badge_text != null && holder.free_episode_badge != null) {
                            holder.free_episode_badge_text.setText(markerValue);
                            holder.free_episode_badge_text.setTextColor(Color.parseColor(MarkerAccessor.get(data, i).getTextColor()));

                            // mutate() gives this view its own drawable state, so the colour set
                            // here does not change other views that use the same drawable
                            // resource. The cast requires the resource to be a shape drawable.
                            Drawable drawable = ContextCompat.getDrawable(holder.free_episode_badge.getContext(), R.drawable.free_episode_background);
                            Objects.requireNonNull(drawable);
                            GradientDrawable shape =  (GradientDrawable) drawable.mutate();
                            shape.setColor(Color.parseColor(MarkerAccessor.get(data, i).getBgColor()));
                            holder.free_episode_badge.setBackground(shape);
                            holder.free_episode_badge.setVisibility(View.VISIBLE);
                            holder.free_episode_badge_text.setVisibility(View.VISIBLE);
                        }
                    }

                }

                // Shows the info container together with the expiry text, because the container is
                // GONE after the reset.
                if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("expiryInfo")) {
                    holder.roller_poster_info_layout.setVisibility(View.VISIBLE);
                    holder.roller_poster_expiryinfo.setVisibility(View.VISIBLE);
                    UiUtils.setExpiryInfo(holder.roller_poster_expiryinfo, markerValue);
                }

                // The seek value is read as a fraction and scaled to a percent, then truncated:
                // "0.456" becomes 45.6 and then 45. A non-numeric value makes Double.parseDouble
                // throw NumberFormatException.
                if (MarkerAccessor.get(this.data, i).getMarkerType().equalsIgnoreCase("seek")) {
                    holder.markerSeek.setVisibility(View.VISIBLE);
                    if (MarkerAccessor.get(this.data, i).getValue() != null)
                        holder.markerSeek.setProgress((int) (Double.parseDouble(MarkerAccessor.get(this.data, i).getValue()) * 100));
                } else if (MarkerAccessor.get(this.data, i).getMarkerType().equalsIgnoreCase("tag")) {
                    holder.markerTag.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(MarkerAccessor.get(this.data, i), holder.markerTag, holder.cardView.getContext());
                } else if (MarkerAccessor.get(this.data, i).getMarkerType().equalsIgnoreCase("badge")) {
                    if (markerValue.equalsIgnoreCase("free")) {
                        holder.premium_badge.setVisibility(View.GONE);
                        holder.free_badge.setVisibility(View.VISIBLE);
                    } else if (markerValue.equalsIgnoreCase("premium")) {
                        holder.free_badge.setVisibility(View.GONE);
                        holder.premium_badge.setVisibility(View.VISIBLE);
                    }
                }
                // Any marker type whose value is "free_episode", ignoring case, shows this badge;
                // a null value does not match.
                if ("free_episode".equalsIgnoreCase(markerValue)) {
                    holder.free_episode_badgeIV.setVisibility(View.VISIBLE);
                }

                /*Marker to print the left over time in Home Continue watching*/
                if (carouselTitle != null && carouselTitle.equalsIgnoreCase(Constants.CONTINUE_WATCHING)
                        && MarkerAccessor.get(this.data, i).getMarkerType().equalsIgnoreCase("leftOverTime")) {
                    // The label becomes visible even when the value is null, but the info
                    // container is shown only when there is text to put in it.
                    holder.leftOverTime.setVisibility(View.VISIBLE);
                    if (MarkerAccessor.get(this.data, i).getValue() != null) {
                        holder.leftOverTime.setText(MarkerAccessor.get(this.data, i).getValue());
                        holder.roller_poster_info_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else {
            // Without markers the info container stays hidden, as set by the reset above.
            holder.roller_poster_info_layout.setVisibility(View.GONE);
        }
        if (data != null && data.getHover() != null) {
            if (HoverElementCounter.count(data) > 0) {
                // An empty string stands in for a missing target or path, so the watch button
                // listener always has a non-null content path to pass on.
                String finalContentPath = data.getTarget() != null && data.getTarget().getPath() != null ? data.getTarget().getPath() : "";

                for (int i = 0; i < HoverElementCounter.count(data); i++) {
                    // Keys are matched ignoring case; hover elements with unknown keys are
                    // skipped.
                    String hoverKey = HoverElementAccessor.get(data, i).getKey();

                    if (hoverKey != null && hoverKey.equalsIgnoreCase("buttonText"))
                        holder.watchProTitle.setText(HoverElementAccessor.get(data, i).getValue());
                    if (hoverKey != null && hoverKey.equalsIgnoreCase("ButtonTarget")) {
                        // Each "ButtonTarget" element replaces the listener set by an earlier one,
                        // so the last one wins; the value is captured at bind time.
                        final String targetPath = HoverElementAccessor.get(data, i).getValue();
                        holder.watch_pro_RL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty or null target makes the click do nothing. Otherwise
                                // the host activity opens its plans web view with the content
                                // path, the target and "Carousel".
                                if (!TextUtils.isEmpty(targetPath))
                                    ((FusionViliteMainActivity) holder.cardView.getContext()).launchWebviewPlansPage(finalContentPath, targetPath, "Carousel");
                            }
                        });
                    }
                    // The button appears only when the value equals "true", ignoring case; the
                    // value must be non-null, or equalsIgnoreCase throws.
                    if (hoverKey != null && hoverKey.equalsIgnoreCase("showGetViMTVButton"))
                        if ((HoverElementAccessor.get(data, i).getValue().equalsIgnoreCase("true")))
                            holder.watch_pro_RL.setVisibility(View.VISIBLE);
                }
            }
        }


        /* Partner icon*/
        if (data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.check(data, "")) {
            // The partner icon path goes through APIUtils.getAbsoluteImagePath before loading. The
            // icon is shown only when PartnerIconCheck returns false for the empty string.
            String resolvedPartnerIcon = APIUtils.getAbsoluteImagePath(holder.partnerIcon.getContext(), data.getDisplay().getPartnerIcon());
            holder.partnerIcon.setVisibility(View.VISIBLE);
            // marker_badge is hidden in both branches, so it is never shown by this model.
            holder.marker_badge.setVisibility(View.GONE);
            // Loading through the application context ties the request to the application's
            // lifecycle rather than to the view's; a failed load shows the default poster.
            Glide.with(holder.cardView.getContext().getApplicationContext()).load(resolvedPartnerIcon).error(R.drawable.default_poster).transition(DrawableTransitionOptions.withCrossFade()).into(holder.partnerIcon);
        } else {
            holder.partnerIcon.setVisibility(View.GONE);
            holder.marker_badge.setVisibility(View.GONE);
        }
    }

    /**
     * Inner holder that caches the poster's child views. Its fields are null until Epoxy calls
     * bindView, which happens before any bind.
     */
    public class RollerPosterHolder extends EpoxyHolder {
        public View cardView;
        public ImageView mButton;
        public TextView movieTextView;
        public ProgressBar markerSeek;
        public ImageView partnerIcon;
        public TextView marker_badge;
        public TextView markerTag;
        public TextView moviesubTextView;
        public TextView watchProTitle;
        public TextView leftOverTime;
        public TextView roller_poster_expiryinfo;
        public ImageView live_badge;
        public ImageView free_badge;
        public ImageView premium_badge;
        public ImageView free_episode_badgeIV;
        public RelativeLayout free_episode_badge;
        public RelativeLayout roller_poster_info_layout;
        public RelativeLayout watch_pro_RL;
        public TextView free_episode_badge_text;

        /**
         * Copied from the model when the holder is created, for the width rule in bindView.
         */
        public int parentViewType;

        public RollerPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        public void bindView(View content) {
            // The view ids come from R.layout.roller_poster, the model's default layout; any id
            // missing from that layout leaves its field null.
            cardView = content.findViewById(R.id.poster_root);
            mButton = content.findViewById(R.id.poster_image);
            movieTextView = content.findViewById(R.id.roller_poster_title);
            moviesubTextView = content.findViewById(R.id.roller_poster_subtitle);
            markerSeek = content.findViewById(R.id.marker_seek);
            markerTag = content.findViewById(R.id.marker_tag);
            roller_poster_info_layout = content.findViewById(R.id.roller_poster_info_layout);
            leftOverTime = content.findViewById(R.id.leftOverTime);
            roller_poster_expiryinfo = content.findViewById(R.id.roller_poster_expiryinfo);
            free_episode_badgeIV = content.findViewById(R.id.iv_free_episode_badge);
            marker_badge = content.findViewById(R.id.marker_badge);
            partnerIcon = content.findViewById(R.id.partnerIcon);
            live_badge = content.findViewById(R.id.live_marker_badge);
            watch_pro_RL = content.findViewById(R.id.watch_pro_RL);
            watchProTitle = content.findViewById(R.id.watch_pro_title);
            free_badge = content.findViewById(R.id.iv_free_badge);
            premium_badge = content.findViewById(R.id.iv_premium_badge);
            // The title's line limit is set once per holder, since bind never changes it.
            movieTextView.setMaxLines(Constants.POSTER_MAX_LINES);
            free_episode_badge = content.findViewById(R.id.free_episode_badge);
            free_episode_badge_text = content.findViewById(R.id.free_episode_badge_text);

            // Row items start at _93sdp for the card, title and watch button; bind may later widen
            // the card and title to _111sdp for ROLLER_POSTER2 cards.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = content.getResources().getDimensionPixelSize(R.dimen._93sdp);
                movieTextView.getLayoutParams().width = content.getResources().getDimensionPixelSize(R.dimen._93sdp);
                watch_pro_RL.getLayoutParams().width = content.getResources().getDimensionPixelSize(R.dimen._93sdp);
            }
        }
    }
}
