/*
 * Binds one SDK Card into a recycled sheet-poster view in an Epoxy list, and turns a tap on the
 * card into shared analytics state plus an adapter callback. Epoxy passes the model's
 * parentViewType to createNewHolder. The holder looks up and pre-sizes its views in bindView. bind
 * then hides every badge, sizes the card by poster type, and walks the card's display markers and
 * hover elements to decide what is shown. The click listener writes source, positions, title and
 * content type into the MyRecoManager singleton and sends an event, and only then calls
 * AdapterCallbacks.onItemClicked, which reads that source back. Both click paths cast the view's
 * context to FusionViliteMainActivity, so the host must be that activity.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.OTTApplication;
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
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.HoverElementCounter;
import com.evberen.ott.adapters.HoverElementAccessor;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;

import java.util.Objects;

/**
 * Epoxy model for a single sheet poster; every field marked as an attribute must be set before
 * bind, which reads data, its display and callBacks without null checks on most paths.
 */
@EpoxyModelClass
public class SheetPosterModel extends EpoxyModelWithHolder<SheetPosterModel.SheetPosterHolder> {


    /**
     * The card being shown; bind dereferences it and its display directly, so it must be non-null
     * whenever the model is bound.
     */
    @EpoxyAttribute
    public Card data;

    /**
     * Receives item clicks, record-marker taps and favourites checkbox actions; it must be set
     * whenever data is set, because the click listener calls it once data is non-null.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    @ColorInt
    @EpoxyAttribute
    public int position;

    @EpoxyAttribute
    public boolean showCardTitle;

    @EpoxyAttribute
    public int parentViewType;

    @EpoxyAttribute
    public String carouselTitle;

    @EpoxyAttribute
    public int carouselPosition;

    @EpoxyAttribute
    public String targetPath;


    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's context is cast to the main activity to find the visible fragment, which
            // decides where the sub-source detail comes from.
            Fragment currentFragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
            // The source is set to "Carousel" with this carousel's title on every tap, before any
            // fragment-specific sub-source is added.
            AnalyticsSourceFactory.withSource("Carousel").setSourceDetailsForAnalytics(carouselTitle);
            if (currentFragment instanceof DetailsFragment) {
                String subSourceDetails = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetails);
            } else if (currentFragment instanceof GridFragment) {
                GridFragment fragment = ((GridFragment) currentFragment);
                GridSourceTracker.track(fragment, "", fragment.getSavedSubSourceDetails());
            } else {
                // Outside details and grid screens, the sub-source depends on the global
                // favourites-navigation flag, and otherwise it is cleared to an empty string.
                if (OTTApplication.is_Nav_fav)
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("my bingeList");
                else
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            // Both positions are recorded even when the card has no target, so they can be left
            // over from an earlier tap only if this listener is skipped.
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            Card card = SheetPosterModel.this.data;
            // Title, content type and the event are only produced for cards with target page
            // attributes; other cards skip straight to the carousel title and callback.
            if (card != null && card.getTarget() != null && card.getTarget().getPageAttributes() != null) {
                MyRecoManager.getInstance().setContentTitle(
                        card != null && ContentTitleResolver.resolve(card) != null && CardTitleLength.of(card) > 0 ? ContentTitleResolver.resolve(card) : "");

                // Cards with the template marker checked here that fail ProContentChecker get a
                // title with the suffix appended through TitleBuilder, and all other cards are
                // tracked through CardAnalyticsTracker.
                if (!ProContentChecker.check(card, TvShowNameRecorder.resolve(card, CardSourceResolver.resolve(card, MyRecoManager.getInstance())))
                        && card.getTemplate().contains("lsdk_pro")) {
                    TitleBuilder.appendTitle(card, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                } else {
                    CardAnalyticsTracker.track(card, MyRecoManager.getInstance());
                }

                String contentType = ContentTypeResolver.resolve(card);
                // Stays false when no content type resolves, so a card with no type falls through
                // to ContentTypeSetter.
                boolean isLiveContent = false;
                if (contentType != null) {
                    // The type counts as live when it matches any of the four live, live TV, EPG
                    // or channel constants, ignoring case; "LIVE" and "live" are treated the same.
                    isLiveContent = contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL);
                }
                // The trailer branch is checked first, so a card that passes both the trailer test
                // and the live test is recorded as "trailer".
                if (!TrailerChecker.check(card) && CardFlagChecker.matches(card, "true")) {
                    MyRecoManager.getInstance().setContentType("trailer");
                } else if (isLiveContent) {
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                } else {
                    ContentTypeSetter.apply(card, MyRecoManager.getInstance());
                }
                String src = ContentModelResolver.resolve(card);
                // Inside this block, position names the resolved content tag string, not the
                // model's index field; the callbacks further down still read the field.
                String position = ContentTagResolver.resolve(card);
                AnalyticsEventSender.send(card, ContentModelRecorder.resolve(src), position, "no");
            }

            // This check uses ContentTypeResolver, while the next line reads the content type
            // straight from the page attributes.
            if (SheetPosterModel.this.data != null && SheetPosterModel.this.data.getTarget() != null && SheetPosterModel.this.data.getTarget().getPageAttributes() != null
                    && ContentTypeResolver.resolve(SheetPosterModel.this.data) != null) {
                // Episode cards leave the previous carousel title in place; for other cards, a
                // null or whitespace-only title such as "  " is stored as an empty string.
                if ((!SheetPosterModel.this.data.getTarget().getPageAttributes().getContentType().contains("episode"))) {
                    MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
                }
            }

            if (data != null ) {
                // A card with a non-empty template passes the source just written to
                // MyRecoManager, and one with a null or empty template passes an empty source.
                if (data.getTemplate() != null && !data.getTemplate().equalsIgnoreCase("")) {
                    callBacks.onItemClicked(MyRecoManager.getInstance().getSourceForAnalytics(), SheetPosterModel.this.data, position);
                }else{
                    callBacks.onItemClicked("", SheetPosterModel.this.data, position);
                }
            }
        }
    };

    /**
     * The holder is built with the model's parentViewType so bindView can pre-size row items when
     * the view is inflated.
     */
    @Override
    public SheetPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new SheetPosterHolder(parentViewType);
    }

    /**
     * Only the card listener is cleared here; the button listener is cleared at the start of bind,
     * and the record and checkbox listeners are replaced or hidden on the next bind.
     */
    @Override
    public void unbind(SheetPosterHolder holder) {
        holder.cardView.setOnClickListener(null);
    }

    /**
     * Holders are recycled, so every optional view is first hidden or reset here and then shown
     * again only when the card's own markers or hover elements require it.
     */
    @Override
    public void bind(@NonNull SheetPosterHolder holder) {
        // The duration badge starts INVISIBLE instead of GONE; whether it is finally shown is
        // decided after the marker loop, depending on the partner icon.
        holder.badgeMarker.setVisibility(View.INVISIBLE);
        holder.markerTag.setVisibility(View.INVISIBLE);
        holder.markerSeek.setVisibility(View.GONE);
        holder.nowplayingTextview.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.live_badge.setVisibility(View.GONE);
        holder.free_badge.setVisibility(View.GONE);
        holder.free_episode_badgeIV.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);
        holder.titleTextView.setVisibility(View.GONE);
        holder.subTitleTextView.setVisibility(View.GONE);
        holder.free_episode_badge.setVisibility(View.GONE);
        holder.free_episode_badge_text.setVisibility(View.GONE);
        holder.watch_pro_RL.setVisibility(View.GONE);
        holder.watch_pro_RL.setOnClickListener(null);
        holder.markerRecord.setVisibility(View.GONE);

        // Row items get a width by poster type: SHEET_POSTER2 uses the _197sdp dimension and other
        // row items use the _130sdp dimension. Each branch sets the width again because a recycled
        // holder may still carry the wider size from a previous card.
        if (parentViewType == NavigationConstants.ROW_ITEM && !TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.SHEET_POSTER2) {
            ViewGroup.LayoutParams params = holder.cardView.getLayoutParams();
            params.width = holder.cardView.getResources().getDimensionPixelSize(R.dimen._197sdp);
            holder.titleTextView.getLayoutParams().width = holder.titleTextView.getResources().getDimensionPixelSize(R.dimen._197sdp);
        } else if (parentViewType == NavigationConstants.ROW_ITEM && !TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.SHEET_POSTER_BUTTON) {
            ViewGroup.LayoutParams params = holder.cardView.getLayoutParams();
            params.width = holder.cardView.getResources().getDimensionPixelSize(R.dimen._130sdp);
            holder.titleTextView.getLayoutParams().width = holder.titleTextView.getResources().getDimensionPixelSize(R.dimen._130sdp);

            // Only the button poster type also resizes the hover button to match the card width.
            holder.watch_pro_RL.getLayoutParams().width = holder.cardView.getResources().getDimensionPixelSize(R.dimen._130sdp);
        } else if (parentViewType == NavigationConstants.ROW_ITEM) {
            ViewGroup.LayoutParams params = holder.cardView.getLayoutParams();
            params.width = holder.cardView.getResources().getDimensionPixelSize(R.dimen._130sdp);
            holder.titleTextView.getLayoutParams().width = holder.titleTextView.getResources().getDimensionPixelSize(R.dimen._130sdp);
        }

        // Set when a duration marker is found, and read after the loop to decide whether the badge
        // survives the partner-icon check.
        boolean showMarker=false;
        if (showCardTitle) {
            // The title is bound only when a display title exists and CardTitleCheck rejects the
            // card.
            if (data.getDisplay().getTitle() != null && !CardTitleCheck.check(data)) {
                TitleTextBinder.bind(data, holder.titleTextView);
                holder.titleTextView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTextView.setVisibility(View.GONE);
            }
            // A subtitle made only of spaces counts as empty and keeps the subtitle view hidden.
            if (data.getDisplay().getSubtitle1() != null && !data.getDisplay().getSubtitle1().trim().isEmpty()) {
                SubtitleBinder.bind(data, holder.subTitleTextView);
                holder.subTitleTextView.setVisibility(View.VISIBLE);
            } else {
                holder.subTitleTextView.setVisibility(View.GONE);
            }
        }

        // Markers are handled in list order, so when two markers set the same view, such as free
        // then premium badges, the later marker wins.
        if (data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0) {
            for (int i = 0; i < MarkerCounter.count(data); i++) {
                String  markerType = MarkerAccessor.get(data, i).getMarkerType();
                String markerValue = MarkerAccessor.get(data,i).getValue();
                // The marker type is assumed non-null here, ahead of the fuller null checks that
                // follow.
                if (markerType.equalsIgnoreCase("livebadge")) {
                    holder.live_badge.setVisibility(View.VISIBLE);
                }

                // The free-episode badge needs a non-empty value, text colour and background
                // colour. Colours go straight to Color.parseColor, so they must already carry the
                // leading '#'.
                if (data != null
                        && data.getDisplay() != null
                        && data.getDisplay().getMarkers() != null
                        && MarkerAccessor.get(data,i) != null
                        && !TextUtils.isEmpty(MarkerAccessor.get(data,i).getMarkerType())
                        && MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("freeepisodebadge")
                        && !TextUtils.isEmpty(markerValue)
                        && !TextUtils.isEmpty(MarkerAccessor.get(data,i).getTextColor())
                        && !TextUtils.isEmpty(MarkerAccessor.get(data,i).getBgColor())) {
                    if(holder.free_episode_badge_text!=null && holder.free_episode_badge!=null) {
                        holder.free_episode_badge_text.setText(markerValue);
                        holder.free_episode_badge_text.setTextColor(Color.parseColor(MarkerAccessor.get(data,i).getTextColor()));
                        // mutate() gives this view its own copy of the shared background drawable,
                        // so setting its colour does not recolour the same drawable used
                        // elsewhere.
                        Drawable drawable = ContextCompat.getDrawable(holder.free_episode_badge.getContext(), R.drawable.free_episode_background);
                        // Fails fast with a NullPointerException if the background resource cannot
                        // be loaded, rather than failing later in the cast.
                        Objects.requireNonNull(drawable);
                        GradientDrawable shapeDrawable = (GradientDrawable) drawable.mutate();
                        shapeDrawable.setColor(Color.parseColor(MarkerAccessor.get(data,i).getBgColor()));
                        holder.free_episode_badge.setBackground(shapeDrawable);
                        holder.free_episode_badge.setVisibility(View.VISIBLE);
                        holder.free_episode_badge_text.setVisibility(View.VISIBLE);
                    }
                }

                // A "now_playing" value wins over the type-specific branches below for the same
                // marker, whatever its type.
                if ("now_playing".equalsIgnoreCase(markerValue)) {
                    holder.nowplayingTextview.setVisibility(View.VISIBLE);
                } else if (MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("badge")) {
                    // Free and premium badges hide each other, while a "free_episode" value shows
                    // its own icon independently.
                    if (markerValue.equalsIgnoreCase("free")) {
                        holder.premium_badge.setVisibility(View.GONE);
                        holder.free_badge.setVisibility(View.VISIBLE);
                    } else if (markerValue.equalsIgnoreCase("premium")) {
                        holder.free_badge.setVisibility(View.GONE);
                        holder.premium_badge.setVisibility(View.VISIBLE);
                    }
                    if (markerValue.equalsIgnoreCase("free_episode")) {
                        holder.free_episode_badgeIV.setVisibility(View.VISIBLE);
                    }
                } else if (MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("tag")) {
                    holder.markerTag.setVisibility(View.VISIBLE);
                    // UiUtils.setMarker fills the tag view from the marker after it has been made
                    // visible.
                    UiUtils.setMarker(MarkerAccessor.get(data,i),holder.markerTag,holder.cardView.getContext());
                } else if (MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("seek")) {
                    holder.markerSeek.setVisibility(View.VISIBLE);

                    if (MarkerAccessor.get(data,i).getValue() != null) {
                        // The value is read as a fraction and scaled by 100, so "0.35" gives
                        // progress 35; a value that is not a number throws NumberFormatException.
                        holder.markerSeek.setProgress((int) (Double.parseDouble(MarkerAccessor.get(data,i).getValue()) * 100));
                    }
                } else if (MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("leftOverTime")&&carouselTitle != null&&carouselTitle.equalsIgnoreCase(Constants.CONTINUE_WATCHING)) {
                    holder.leftOverTime.setVisibility(View.VISIBLE);

                    if (MarkerAccessor.get(data,i).getValue() != null) {
                        holder.leftOverTime.setText(MarkerAccessor.get(data,i).getValue());
                        // The footer gets the gradient background only when a left-over-time value
                        // exists.
                        holder.footerTag.setBackgroundResource(R.drawable.details_bg_bottom_top_gradient);
                    }
                }


                // Record and stop-record markers are styled independently of the chain above, but
                // the record view stays GONE from the reset because nothing here makes it visible.
                if (MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("record")
                        || MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                    UiUtils.setMarker(MarkerAccessor.get(data,i), holder.markerRecord, holder.cardView.getContext());
                }
                if (MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("duration")) {
                    holder.badgeMarker.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(MarkerAccessor.get(data,i), holder.badgeMarker, holder.cardView.getContext());
                    if (MarkerAccessor.get(data,i).getBgColor() != null) {
                        // This colour is stored without '#', so "FF0000" becomes "#FF0000" before
                        // parsing.
                        holder.badgeMarker.setBackgroundColor(Color.parseColor("#"+MarkerAccessor.get(data,i).getBgColor()));
                    }
                    showMarker = true;
                }
            }
        }

        // Hover elements drive the optional button: its label, its target and whether it is shown
        // are each separate key/value entries, and keys are matched ignoring case.
        if(data!=null && data.getHover()!=null && HoverElementCounter.count(data)>0){

            // Defaults to an empty string when the card has no target path, so the button listener
            // never receives null for the content path.
            String contentPath = "";
            if(data.getTarget()!=null && data.getTarget().getPath()!=null) {
                contentPath = data.getTarget().getPath();
            }
            for(int j=0;j<HoverElementCounter.count(data);j++){
                String key = HoverElementAccessor.get(data,j).getKey();
                if(key!=null && key.equalsIgnoreCase("buttonText")){
                    holder.watchProTitle.setText(HoverElementAccessor.get(data,j).getValue());
                }
                if(key!=null && key.equalsIgnoreCase("ButtonTarget")){
                    // This local targetPath is the hover value and hides the model's targetPath
                    // field within this loop.
                    String targetPath = HoverElementAccessor.get(data,j).getValue();
                    // A final copy is needed because contentPath is reassigned above and so cannot
                    // be captured by the anonymous listener.
                    String finalContentPath = contentPath;
                    holder.watch_pro_RL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty or missing target makes the button do nothing when tapped.
                            if(!TextUtils.isEmpty(targetPath)) {
                                FusionViliteMainActivity mainActivity = (FusionViliteMainActivity) holder.cardView.getContext();
                                mainActivity.launchWebviewPlansPage(finalContentPath, targetPath, "Carousel");
                            }
                        }
                    });
                }

                // The button is shown only when this key's value is "true" in any case; the value
                // is assumed non-null once the key matches.
                if(key!=null && key.equalsIgnoreCase("showGetViMTVButton") && HoverElementAccessor.get(data,j).getValue().equalsIgnoreCase("true")){
                    holder.watch_pro_RL.setVisibility(View.VISIBLE);
                }

            }
        }


        // A partner icon takes the badge slot, so it hides the duration badge even when a duration
        // marker was found.
        if (data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.matches(data, "")) {
            holder.partnerIcon.setVisibility(View.VISIBLE);
            holder.badgeMarker.setVisibility(View.GONE);
            RequestManager manager = GlideRequestManagerProvider.from(holder.cardView);
            Context applicationContext = holder.cardView.getContext().getApplicationContext();
            // The load uses the application context and shows the default poster if it fails, with
            // a cross-fade on success.
            PartnerIconLoader.load(data, applicationContext, manager)
                    .error(R.drawable.default_poster)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.partnerIcon);
        } else {
            holder.partnerIcon.setVisibility(View.GONE);
            // Without a partner icon, the badge is shown exactly when the marker loop found a
            // duration marker.
            if(showMarker){
                holder.badgeMarker.setVisibility(View.VISIBLE);
            } else {
                holder.badgeMarker.setVisibility(View.GONE);
            }
        }

        // Every bind replaces the record listener, which reports action code 1 with this card and
        // position.
        holder.markerRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBacks.onActionItemClicked(data,position, holder.markerRecord,1, false);
            }
        });

        // A missing image URL shows the default poster. If the SDK or its media manager is absent,
        // neither branch runs and the poster view keeps its current image.
        if(OttSDK.getInstance() !=null && OttSDK.getInstance().getMediaManager()!=null && data.getDisplay().getImageUrl()==null){
            holder.posterImageView.setImageResource(R.drawable.default_poster);
        }else if(OttSDK.getInstance() != null && OttSDK.getInstance().getMediaManager() != null && data.getDisplay().getImageUrl() != null) {
            RequestManager manager = GlideRequestManagerProvider.from(holder.cardView);
            Context applicationContext = holder.cardView.getContext().getApplicationContext();
            PosterImageLoader.load(data, applicationContext, manager)
                    .error(R.drawable.default_poster)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.posterImageView);
        }
        // Attached after all views are set up; unbind removes it again when the holder is
        // recycled.
        holder.cardView.setOnClickListener(clickListener);

        // Favourites list: show the selection checkbox
        if (targetPath !=null && targetPath.contains("favourites") ) {
            // With parentViewType 1 the box starts checked and reports action 35 with false during
            // bind itself; any other type starts unchecked.
            holder.checkBox.setVisibility(View.VISIBLE);
            if( parentViewType == 1){
                holder.checkBox.setChecked(true);
                callBacks.onActionItemClicked(data, position,null ,35, false);
            }else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user tap reports the same action code 35, but with true, so the callback
                    // can tell a tap from the bind-time report.
                    callBacks.onActionItemClicked(data, position,null ,35, true);
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

    }

    /**
     * Epoxy's partial rebind is not used; every update runs the full reset and bind.
     */
    @Override
    public void bind(@NonNull SheetPosterHolder holder, @NonNull EpoxyModel<?> previouslyBoundModel) {
        bind(holder);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.sheet_poster;
    }

    /**
     * Holds the views of one inflated sheet poster; the inner class shares nothing with its model
     * apart from the parentViewType passed in.
     */
    public class SheetPosterHolder extends EpoxyHolder {

        public View cardView;
        public ImageView posterImageView;
        public ImageView premium_badge;
        public TextView titleTextView;
        public ImageView free_badge;
        public ImageView free_episode_badgeIV;
        public TextView subTitleTextView;
        public ImageView partnerIcon;
        public TextView badgeMarker;
        public TextView markerTag;
        public TextView markerRecord;
        public ImageView live_badge;
        public TextView nowplayingTextview, leftOverTime;
        public LinearLayout footerTag;
        public RelativeLayout watch_pro_RL;

        public TextView watchProTitle;

        public CheckBox checkBox;

        public ProgressBar markerSeek;

        public RelativeLayout free_episode_badge;

        public TextView free_episode_badge_text;

        /**
         * Fixed when the holder is created, so the initial row sizing in bindView follows the list
         * that first inflated this view.
         */
        public int parentViewType;

        public SheetPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        /**
         * Called once per inflated view; the lookups and initial sizing here are reused across
         * every later bind of this holder.
         */
        @Override
        public void bindView(@NonNull View itemView) {
            cardView = itemView.findViewById(R.id.poster_root);
            posterImageView = itemView.findViewById(R.id.poster_image);
            titleTextView = itemView.findViewById(R.id.title);
            free_badge = itemView.findViewById(R.id.iv_free_badge);
            premium_badge = itemView.findViewById(R.id.iv_premium_badge);
            subTitleTextView = itemView.findViewById(R.id.sub_title);
            badgeMarker = itemView.findViewById(R.id.marker_badge);
            markerTag = itemView.findViewById(R.id.marker_tag);
            markerRecord = itemView.findViewById(R.id.marker_record);
            markerSeek= itemView.findViewById(R.id.marker_seek);
            free_episode_badgeIV = itemView.findViewById(R.id.iv_free_episode_badge);
            nowplayingTextview=itemView.findViewById(R.id.now_playing_marker);
            leftOverTime=itemView.findViewById(R.id.leftOverTime);
            footerTag=itemView.findViewById(R.id.footer_tag);
            checkBox = itemView.findViewById(R.id.select_radio_btn);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);
            live_badge =  itemView.findViewById(R.id.live_marker_badge);
            watch_pro_RL = itemView.findViewById(R.id.watch_pro_RL);
            watchProTitle = itemView.findViewById(R.id.watch_pro_title);
            // The line limit is set once here, since bind never changes it.
            titleTextView.setMaxLines(Constants.POSTER_MAX_LINES);
            free_episode_badge =  itemView.findViewById(R.id.free_episode_badge);
            free_episode_badge_text = itemView.findViewById(R.id.free_episode_badge_text);
            // Row items start at the _130sdp width with left-aligned titles; bind may widen the
            // card again for SHEET_POSTER2 cards.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                ViewGroup.LayoutParams params = cardView.getLayoutParams();
                params.width = itemView.getResources().getDimensionPixelSize(R.dimen._130sdp);
                titleTextView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen._130sdp);
                titleTextView.setGravity(Gravity.LEFT);
                watch_pro_RL.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen._130sdp);
            }

        }
    }

}
