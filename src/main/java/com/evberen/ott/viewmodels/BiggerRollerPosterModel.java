/*
 * Renders one large poster card in an Epoxy list, and records analytics context before passing a
 * tap to the adapter callbacks. createNewHolder builds a holder that carries parentViewType. The
 * holder's bindView looks up the views and widens row items. bind then loads the poster with Glide
 * and attaches two click listeners. It hides every badge and overlay, then shows again only those
 * that the card's markers and title fields ask for. Both click paths write source, position,
 * title, content type and carousel details into the shared MyRecoManager singleton before they
 * call callBacks.onItemClicked, so the receiver reads state that is already up to date.
 */
package com.evberen.ott.viewmodels;

import com.evberen.ott.adapters.ContentTypeSetter;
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
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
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
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

import java.util.Objects;

public class BiggerRollerPosterModel extends EpoxyModelWithHolder<BiggerRollerPosterModel.BiggerRollerPosterHolder> {
    /**
     * The card being rendered. bind reads data.getDisplay() directly for titles and markers, so
     * this must be set before the model is bound.
     */
    @EpoxyAttribute
    public Card data;
    /**
     * When false, bind leaves the title and subtitle views hidden by its reset step.
     */
    @EpoxyAttribute
    public boolean showCardTitle;
    /**
     * Handed to the holder at creation. A value equal to NavigationConstants.ROW_ITEM makes
     * bindView set the card and title widths to the _160sdp dimension.
     */
    @EpoxyAttribute
    public int parentViewType;
    /**
     * Reported as the content position, passed to onItemClicked, and used to build the poster's
     * transition name.
     */
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public String sourceForAnalytics;
    /**
     * Reported as source details, and as the carousel title when it is not blank. bind calls
     * equalsIgnoreCase on it for every marker, so it needs a value whenever the card has markers.
     */
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public int carouselPosition;
    /**
     * Receives the tap last, after all analytics fields are written. It is dereferenced on every
     * click.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * Attached to cardView in bind. It differs from the poster image's listener in four ways: it
     * does not clear the DetailsFragment saved source details, it sets the content title from
     * ContentTitleResolver, it sets the carousel position earlier, and it skips the carousel title
     * for episode content.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = v -> {
        MyRecoManager.getInstance().setSourceForAnalytics(sourceForAnalytics);
        MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);
        // The view's context is cast to FusionViliteMainActivity, so a card hosted elsewhere
        // throws ClassCastException here.
        FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) v.getContext();
        Fragment currentFragment = mainActivity.getCurrentFragment();
        // Check if the current fragment is  DetailFragment
        if (currentFragment instanceof DetailsFragment) {
            DetailsFragment detailsFragment = (DetailsFragment) currentFragment;
            String parentSource = detailsFragment.getSavedSubSourceDetails();
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(parentSource);
        } else if (currentFragment instanceof GridFragment) {
            GridFragment gridFragment = (GridFragment) currentFragment;
            String parentSource = gridFragment.getSavedSubSourceDetails();
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(parentSource);
        } else {
            //Reset subsourceDetails if not in DetailsFragment or GridFragment
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
        }
        MyRecoManager.getInstance().setContentPosition(position);

        MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
        // Title, pro check, content type and the analytics event are handled only when the card
        // has a target with page attributes. Without them, only the fields above are set before
        // the callback.
        if (data != null &&
                data.getTarget() != null &&
                data.getTarget().getPageAttributes() != null) {
                // Set content title
                String title = null;
                // A null title or one of length 0 is reported as "". This still overwrites the
                // title left by the previous card.
                if (ContentTitleResolver.getContentTitle(data) != null &&
                    CardTitleLength.getTitleLength(data) > 0) {
                        title = ContentTitleResolver.getContentTitle(data);
                    } else {
                        title = "";
                    }
                MyRecoManager.getInstance().setContentTitle(title);
            // Check if it's not Pro content and template contains "lsdk_pro"
            if (!ProContentChecker.isProContent(data, TvShowNameRecorder.resolveContentId(data, CardSourceResolver.resolveSource(data, MyRecoManager.getInstance())))
                    && data.getTemplate().contains("lsdk_pro")) {
                // Set content title with suffix " - vimtv"
                TitleBuilder.appendTitle(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
            } else {
                // Track the card
                CardAnalyticsTracker.trackCard(data, MyRecoManager.getInstance());
            }

            // The four live-like types are matched ignoring case and collapse to
            // CONTENT_TYPE_LIVE. For example, a type equal to CONTENT_TYPE_EPG in any letter case
            // is reported as CONTENT_TYPE_LIVE. Any other type is handed to ContentTypeSetter.
            String contentType = ContentTypeResolver.getContentType(data);
            if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
            } else {
                ContentTypeSetter.set(data, MyRecoManager.getInstance());
            }
            String sourceId = ContentModelResolver.getSourceId(data);
            String subSource = ContentTagResolver.getSubSource(data);
            // The source id is passed through ContentModelRecorder before it is sent, together
            // with the tag-derived sub-source.
            AnalyticsEventSender.send(data, ContentModelRecorder.resolveSourceId(sourceId),subSource,"no");
        }
        // The carousel title is written only when the page-attribute content type does not contain
        // "episode". For episodes, MyRecoManager keeps whatever carousel title it held before.
        if (data != null &&
                data.getTarget() != null &&
                data.getTarget().getPageAttributes() != null &&
                ContentTypeResolver.getContentType(data) != null) {
                // Check if the content type is not "episode"
            if ((data.getTarget().getPageAttributes().getContentType()).contains("episode")){
            }else {
                String title;
                // Whitespace-only titles count as blank. For example, "  " trims to length 0 and
                // is reported as "".
                title = carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "";
                MyRecoManager.getInstance().setCarouselTitle(title);
            }
        }
        // Called last so the receiver sees the MyRecoManager state fully updated for this card.
        callBacks.onItemClicked("",data,position);
    };

    @Override
    public BiggerRollerPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder's width rule is fixed here by parentViewType, and bindView applies it once.
        return new BiggerRollerPosterHolder(parentViewType);
    }

    @Override
    public void unbind(@NonNull final BiggerRollerPosterHolder viewHolder) {
        viewHolder.cardView.setOnClickListener(null);
        // Called when a View is recycled.
    }

    @Override
    public void bind(@NonNull final BiggerRollerPosterHolder viewHolder) {

        // Recycled holders keep the previous card's visibility, so the seek bar starts hidden and
        // only a "seek" marker shows it again.
        viewHolder.markerSeek.setVisibility(View.GONE);
        RequestManager requestManager = GlideRequestManagerProvider.getRequestManager(viewHolder.cardView);
        Context context = viewHolder.cardView.getContext().getApplicationContext();
        // PosterImageLoader chooses the image request from the card, using the application context
        // and the request manager tied to cardView. The placeholder and error images are the same
        // default poster.
        RequestBuilder<Drawable> requestBuilder = PosterImageLoader.buildOptions(data,context,requestManager);
        requestBuilder.placeholder(R.drawable.default_movie_poster)
                .error(R.drawable.default_movie_poster)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.mButton);
        // Each position gets its own name, for example position 3 gives "transition3".
        viewHolder.mButton.setTransitionName("transition" + position);
        viewHolder.cardView.setOnClickListener(clickListener);
        // This listener differs from clickListener. It clears the DetailsFragment saved source
        // details after reading them, sets the carousel position after the page-attribute block,
        // and always sets the carousel title.
        viewHolder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyRecoManager.getInstance().setSourceForAnalytics(sourceForAnalytics);
                MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);
                FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) v.getContext();
                Fragment currentFragment = mainActivity.getCurrentFragment();
                // Check if the current fragment is  DetailFragment
                if (currentFragment instanceof DetailsFragment) {
                    DetailsFragment detailsFragment = (DetailsFragment) currentFragment;
                    String parentSource = detailsFragment.getSavedSubSourceDetails();
                    detailsFragment.setSavedSourceDetails("");
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(parentSource);
                } else if (currentFragment instanceof GridFragment) {
                    GridFragment gridFragment = (GridFragment) currentFragment;
                    String parentSource = gridFragment.getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(parentSource);
                } else {
                    //Reset subsourceDetails if not in DetailsFragment or GridFragment
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                }
                MyRecoManager.getInstance().setContentPosition(position);
                if (data != null &&
                        data.getTarget() != null &&
                        data.getTarget().getPageAttributes() != null) {
                    // Check if it's not Pro content and template contains "lsdk_pro"
                    if (!ProContentChecker.isProContent(data, TvShowNameRecorder.resolveContentId(data, CardSourceResolver.resolveSource(data, MyRecoManager.getInstance())))
                            && data.getTemplate().contains("lsdk_pro")) {
                        // Set content title with suffix " - vimtv"
                        TitleBuilder.appendTitle(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                    } else {
                        // Track the card
                        CardAnalyticsTracker.trackCard(data, MyRecoManager.getInstance());
                    }
                    String contentType = ContentTypeResolver.getContentType(data);
                    if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    } else {
                        ContentTypeSetter.set(data, MyRecoManager.getInstance());
                    }
                    String sourceId = ContentModelResolver.getSourceId(data);
                    String subSource = ContentTagResolver.getSubSource(data);
                    AnalyticsEventSender.send(data,ContentModelRecorder.resolveSourceId(sourceId),subSource,"no");
                }
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                // The resolver and length check only gate the value; the title reported is
                // data.getDisplay().getTitle().
                MyRecoManager.getInstance().setContentTitle(data.getTarget()!=null && ContentTitleResolver.getContentTitle(data) != null &&
                        CardTitleLength.getTitleLength(data) > 0 ? data.getDisplay().getTitle():"");
                String title;
                title = carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "";
                MyRecoManager.getInstance().setCarouselTitle(title);
                callBacks.onItemClicked("",data,position);
            }
        });
        // Every overlay is hidden before the markers are read, so a recycled view shows nothing
        // from its previous card. partnerIcon is not reset here because both of its branches below
        // set it.
        viewHolder.roller_poster_info_layout.setVisibility(View.GONE);
        viewHolder.markerTag.setVisibility(View.GONE);
        viewHolder.marker_badge.setVisibility(View.GONE);
        viewHolder.leftOverTime.setVisibility(View.GONE);
        viewHolder.roller_poster_expiryinfo.setVisibility(View.GONE);
        viewHolder.live_badge.setVisibility(View.GONE);
        viewHolder.free_badge.setVisibility(View.GONE);
        viewHolder.free_episode_badgeIV.setVisibility(View.GONE);
        viewHolder.premium_badge.setVisibility(View.GONE);
        viewHolder.movieTextView.setVisibility(View.GONE);
        viewHolder.moviesubTextView.setVisibility(View.GONE);
        viewHolder.free_episode_badge.setVisibility(View.GONE);
        viewHolder.free_episode_badge_text.setVisibility(View.GONE);
        // The title shows only when the display title is non-null and CardTitleCheck reports it is
        // not empty. The subtitle shows only when subtitle1 has non-whitespace text.
        if (showCardTitle){
            //For Title
            if (this.data.getDisplay().getTitle()!=null && !CardTitleCheck.isTitleEmpty(data)){
                TextView movieTextView = viewHolder.movieTextView;
                TitleTextBinder.bindTitle(data,movieTextView);
                viewHolder.movieTextView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.movieTextView.setVisibility(View.GONE);
            }
            if (data.getDisplay().getSubtitle1()!=null && !data.getDisplay().getSubtitle1().trim().isEmpty()) {
                //For Subtitle
                TextView moviesubTextView = viewHolder.moviesubTextView;
                SubtitleBinder.bindSubtitle(data,moviesubTextView);
                viewHolder.moviesubTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.moviesubTextView.setVisibility(View.GONE);
            }
        }
        // Each marker is tested against every type, so one card can show several overlays at once.
        // countMarkers is evaluated again on each pass.
        if (data.getDisplay().getMarkers()!= null && MarkerCounter.countMarkers(data)>0) {
            for (int i=0; i< MarkerCounter.countMarkers(data); i++) {
                String markerType = MarkerAccessor.getMarker(data, i).getMarkerType();
                String markerValue = MarkerAccessor.getMarker(data, i).getValue();
                if (markerType.equalsIgnoreCase("livebadge")) {
                    viewHolder.live_badge.setVisibility(View.VISIBLE);
                }
                // The free-episode badge needs all four of these: type "freeepisodebadge", a
                // value, a text colour and a background colour. Both colours go through
                // Color.parseColor, which throws IllegalArgumentException for a string it cannot
                // parse, such as "red-ish".
                if (data != null
                        && data.getDisplay() != null
                        && data.getDisplay().getMarkers() != null
                        && MarkerAccessor.getMarker(data, i) != null
                        && !(TextUtils.isEmpty(MarkerAccessor.getMarker(data, i).getMarkerType()))
                        && MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("freeepisodebadge")
                        && !TextUtils.isEmpty(markerValue)
                        && !TextUtils.isEmpty(MarkerAccessor.getMarker(data, i).getTextColor())
                        && !TextUtils.isEmpty(MarkerAccessor.getMarker(data, i).getBgColor())) {
                    // Checking if the free_episode_badge and free_episode_text views are not null
                    if (viewHolder.free_episode_badge_text != null && viewHolder.free_episode_badge != null) {
                        // Set the text and text color based on the marker data
                        viewHolder.free_episode_badge_text.setText(markerValue);
                        viewHolder.free_episode_badge_text.setTextColor(Color.parseColor(MarkerAccessor.getMarker(data, i).getTextColor()));
                        // Set the RelativeLayout's background with a GradientDrawable
                        Drawable backgroundDrawable = ContextCompat.getDrawable(viewHolder.free_episode_badge.getContext(), R.drawable.free_episode_background);
                        Objects.requireNonNull(backgroundDrawable);
                        // mutate() gives this view its own drawable state, so recolouring does not
                        // change other views that share the drawable resource. The cast requires
                        // free_episode_background to inflate as a GradientDrawable.
                        GradientDrawable gradientDrawable = (GradientDrawable) backgroundDrawable.mutate();
                        gradientDrawable.setColor(Color.parseColor(MarkerAccessor.getMarker(data, i).getBgColor()));
                        viewHolder.free_episode_badge.setBackground(gradientDrawable);
                        // Set visibility to VISIBLE for free_episode_badge and free_episode_text
                        viewHolder.free_episode_badge.setVisibility(View.VISIBLE);
                        viewHolder.free_episode_badge_text.setVisibility(View.VISIBLE);
                    }
                }
                // An expiry marker shows the info layout and hands the raw value to UiUtils for
                // formatting.
                if ((MarkerAccessor.getMarker(data, i)).getMarkerType().equalsIgnoreCase("expiryInfo")) {

                    viewHolder.roller_poster_info_layout.setVisibility(View.VISIBLE);
                    viewHolder.roller_poster_expiryinfo.setVisibility(View.VISIBLE);
                    UiUtils.setExpiryInfo(viewHolder.roller_poster_expiryinfo, markerValue);

                }
                if ((MarkerAccessor.getMarker(data, i)).getMarkerType().equalsIgnoreCase("seek")) {
                    viewHolder.markerSeek.setVisibility(View.VISIBLE);
                    if (MarkerAccessor.getMarker(data, i).getValue() != null) {
                        // The value is read as a fraction, scaled by 100 and truncated. For
                        // example, "0.456" becomes 45.6 and then progress 45. A non-numeric value
                        // makes parseDouble throw NumberFormatException.
                        viewHolder.markerSeek.setProgress((int) (Double.parseDouble(MarkerAccessor.getMarker(data, i).getValue()) * 100));

                    }

                } else if ((MarkerAccessor.getMarker(data, i)).getMarkerType().equalsIgnoreCase("tag")) {
                    viewHolder.markerTag.setVisibility(View.VISIBLE);
                    UiUtils.setMarker((MarkerAccessor.getMarker(data, i)), viewHolder.markerTag, viewHolder.cardView.getContext());
                } else if ((MarkerAccessor.getMarker(data, i)).getMarkerType().equalsIgnoreCase("badge")) {
                    // "free" and "premium" hide each other, matched ignoring case. "free_episode"
                    // shows its own image instead. Any other badge value shows nothing.
                    if (markerValue.equalsIgnoreCase("free")) {
                        viewHolder.free_badge.setVisibility(View.VISIBLE);
                        viewHolder.premium_badge.setVisibility(View.GONE);
                    } else if (markerValue.equalsIgnoreCase("premium")) {
                        viewHolder.premium_badge.setVisibility(View.VISIBLE);
                        viewHolder.free_badge.setVisibility(View.GONE);
                    }
                    if (markerValue.equalsIgnoreCase("free_episode")) {
                        viewHolder.free_episode_badgeIV.setVisibility(View.VISIBLE);
                    }
                }
                // Left-over time is shown only in the continue-watching carousel. The info layout
                // is shown only when the value is non-null, while the text view is made visible
                // either way.
                if (carouselTitle.equalsIgnoreCase(Constants.CONTINUE_WATCHING) && (MarkerAccessor.getMarker(data, i)).getMarkerType().equalsIgnoreCase("leftOverTime")) {
                    viewHolder.leftOverTime.setVisibility(View.VISIBLE);
                    if ((MarkerAccessor.getMarker(data, i)).getValue() != null) {
                        viewHolder.leftOverTime.setText((MarkerAccessor.getMarker(data, i)).getValue());
                        viewHolder.roller_poster_info_layout.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
        else {
            // A card without markers keeps the info layout hidden, matching the reset above.
            viewHolder.roller_poster_info_layout.setVisibility(View.GONE);
        }
        // The icon shows when the display has a partner icon and
        // PartnerIconCheck.hasPartnerIcon(data, "") returns false. marker_badge is hidden in both
        // branches.
        if (data!=null&& data.getDisplay()!=null &&this.data.getDisplay().getPartnerIcon()!=null && !(PartnerIconCheck.hasPartnerIcon(data,""))) {

            // The display path is turned into an absolute image path before Glide loads it with
            // the application context.
            String parnerIconURI = APIUtils.getAbsoluteImagePath(viewHolder.partnerIcon.getContext().getApplicationContext(), this.data.getDisplay().getPartnerIcon());

            viewHolder.partnerIcon.setVisibility(View.VISIBLE);
            viewHolder.marker_badge.setVisibility(View.GONE);

            Glide.with(viewHolder.cardView.getContext().getApplicationContext())
                    .load(parnerIconURI)
                    .error(R.drawable.default_poster)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.partnerIcon);
        }else{

            viewHolder.partnerIcon.setVisibility(View.GONE);
            viewHolder.marker_badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(@NonNull BiggerRollerPosterHolder viewHolder, @NonNull EpoxyModel<?> previouslyBoundModel) {
        // The previous model is ignored, so every rebind redoes the whole binding, including the
        // poster image request.
        bind(viewHolder);
    }

    @Override
    public int getDefaultLayout() {
        // The holder's bindView looks up ids in this layout.
        return R.layout.bigger_roller_poster;
    }



    /**
     * An inner class, so each holder also holds a reference to the model that created it. View
     * fields are filled by bindView and are not reassigned by bind.
     */
    public class BiggerRollerPosterHolder extends EpoxyHolder {
        public View cardView;
        public ImageView mButton;
        public TextView movieTextView;
        public TextView moviesubTextView;
        public ProgressBar markerSeek;
        public TextView markerTag;
        public TextView leftOverTime;
        public TextView roller_poster_expiryinfo;
        public TextView marker_badge;
        public ImageView live_badge;
        public ImageView free_badge;
        public ImageView premium_badge;
        public ImageView free_episode_badgeIV;
        public RelativeLayout roller_poster_info_layout;
        public ImageView  partnerIcon;
        public int parentViewType;
        public RelativeLayout free_episode_badge;
        public TextView free_episode_badge_text;


        public BiggerRollerPosterHolder(int parentViewType){
            this.parentViewType = parentViewType;
        }

        /**
         * Epoxy calls this once per inflated view, before any bind. The ids map to the fields one
         * to one, for example R.id.live_marker_badge to live_badge.
         */
        @Override
        public void bindView(@NonNull View itemView) {
            cardView = itemView.findViewById(R.id.poster_root);
            mButton = (ImageView) itemView.findViewById(R.id.poster_image);
            movieTextView = (TextView) itemView.findViewById(R.id.roller_poster_title);
            moviesubTextView = (TextView) itemView.findViewById(R.id.roller_poster_subtitle);
            markerSeek = (ProgressBar) itemView.findViewById(R.id.marker_seek);
            markerTag = (TextView) itemView.findViewById(R.id.marker_tag);
            roller_poster_info_layout = (RelativeLayout) itemView.findViewById(R.id.roller_poster_info_layout);
            leftOverTime = (TextView) itemView.findViewById(R.id.leftOverTime);
            roller_poster_expiryinfo = (TextView) itemView.findViewById(R.id.roller_poster_expiryinfo);
            marker_badge = (TextView) itemView.findViewById(R.id.marker_badge);
            live_badge = (ImageView) itemView.findViewById(R.id.live_marker_badge);
            free_badge = (ImageView) itemView.findViewById(R.id.iv_free_badge);
            free_episode_badgeIV = (ImageView) itemView.findViewById(R.id.iv_free_episode_badge);
            premium_badge = (ImageView) itemView.findViewById(R.id.iv_premium_badge);
            partnerIcon = (ImageView) itemView.findViewById(R.id.partnerIcon);
            // Caps the title at Constants.POSTER_MAX_LINES lines, however long the text bound
            // later.
            movieTextView.setMaxLines(Constants.POSTER_MAX_LINES);
            free_episode_badge = itemView.findViewById(R.id.free_episode_badge);
            free_episode_badge_text = itemView.findViewById(R.id.free_episode_badge_text);
            // For row items, the card and title share the _160sdp width, set by changing the
            // existing layout params in place. Other view types keep the widths from the layout
            // file.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen._160sdp);
                movieTextView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen._160sdp);
            }
        }
    }
}
