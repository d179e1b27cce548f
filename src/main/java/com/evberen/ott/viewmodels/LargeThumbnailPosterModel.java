/*
 * Renders one poster card in an Epoxy carousel and records analytics when it is tapped. bind sizes
 * the card for LARGETHUMBNIAL_ITEM parents, loads the poster with Glide, and shows the title and
 * subtitle when showCardTitle is set. It then walks the card's markers to show expiry, seek
 * progress, tag, badge and leftover-time views, and a partner icon comes last and takes the
 * badge's place. clickListener writes source, position, title, type, tag and carousel details into
 * the MyRecoManager singleton, and only then hands the click to callBacks. Because holders are
 * recycled, each optional view is hidden before it may be shown again.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardTitleCheck;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class LargeThumbnailPosterModel extends EpoxyModelWithHolder<LargeThumbnailPosterModel.TwinPosterHolder> {

    /**
     * Called by clickListener at the end of every click without a null check, so it must be set on
     * any model whose card can be tapped.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * bind reads data.getDisplay() without a null check at the marker step, so bound models need a
     * non-null card and display; clickListener does tolerate null data.
     */
    @EpoxyAttribute
    public Card data;

    /**
     * Index within the carousel: 0 gets the max width, and it is also used in the transition name
     * and reported as the content position.
     */
    @EpoxyAttribute
    public int position;

    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public String carouselTitle;
    /**
     * Default listener created per model instance, so it reads this model's own fields at click
     * time; because it is an EpoxyAttribute, a builder may replace it.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            AnalyticsSourceFactory.create("Carousel").setSourceDetailsForAnalytics(carouselTitle);

            // The view's context must be FusionViliteMainActivity, or this cast throws
            // ClassCastException.
            FusionViliteMainActivity activity = (FusionViliteMainActivity) v.getContext();
            Fragment currentFragment = activity.getCurrentFragment();
            // Outside a DetailsFragment the sub-source is set to an empty string, so no value is
            // carried over from an earlier details screen.
            if(currentFragment instanceof DetailsFragment) {
                String subSource = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSource);
            }else{
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }


            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            Card item = data;
            if(item!=null) {
                // Title, type, tag and language are only recorded when the card has a target with
                // page attributes.
                if (item.getTarget() != null && item.getTarget().getPageAttributes() != null) {
                    // An empty string is recorded when the resolved title is null or
                    // CardTitleLength reports zero.
                    MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolveTitle(item) != null && CardTitleLength.getTitleLength(item) > 0 ? ContentTitleResolver.resolveTitle(item) : "");

                    // When ProContentChecker fails, cards whose template contains "lsdk_pro" build
                    // their title with a " - vimtv" tag instead of being tracked; getTemplate()
                    // must be non-null here.
                    if (ProContentChecker.check(item, TvShowNameRecorder.resolve(item, CardSourceResolver.resolve(item, MyRecoManager.getInstance())))) {
                        CardAnalyticsTracker.track(item, MyRecoManager.getInstance());
                    } else {
                        if (item.getTemplate().contains("lsdk_pro")) {
                            StringBuilder temp = new StringBuilder();
                            String tag = " - " + "vimtv";
                            TitleBuilder.build(item, temp, tag,
                                    MyRecoManager.getInstance());
                        } else {
                            CardAnalyticsTracker.track(item, MyRecoManager.getInstance());
                        }
                    }

                    boolean isLive = false;
                    String content_type = ContentTypeResolver.resolve(item);

                    // Any of the four live-like content types, matched ignoring case, marks the
                    // card as live.
                    if (content_type != null && (content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                            || content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                            || content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                            || content_type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                        isLive = true;
                    }

                    // Order decides the type: a trailer flag wins, then live, and only otherwise
                    // does ContentTypeSetter choose.
                    if (!TrailerChecker.isTrailer(item) && CardFlagChecker.check(item, "true"))
                        MyRecoManager.getInstance().setContentType("trailer");
                    else if (isLive)
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    else {
                        ContentTypeSetter.set(item, MyRecoManager.getInstance());
                    }
                    String idForAnalytics = ContentModelResolver.resolve(item);

                    String contentTag = ContentTagResolver.resolve(item);

                    // The language is set on whatever ContentModelRecorder returns for the
                    // analytics id, not on MyRecoManager directly.
                    ContentModelRecorder.resolve(idForAnalytics).setContentLanguage(item.getTarget().getPageAttributes().getLanguage());

                    MyRecoManager.getInstance().setContentTag(contentTag);
                }
            }
            // The carousel title is not updated when the content type contains "episode"; a blank
            // or null carouselTitle is recorded as "".
            if(data!=null && data.getTarget()!=null && data.getTarget().getPageAttributes()!=null && ContentTypeResolver.resolve(data)!=null &&!data.getTarget().getPageAttributes().getContentType().contains("episode")){
                MyRecoManager.getInstance().setCarouselTitle(carouselTitle!=null && carouselTitle.trim().length()>0?carouselTitle:"");
            }

            // Runs last so every analytics value above is already stored when the callback acts on
            // the click.
            callBacks.onItemClicked("", data, position);

        }
    };


    @EpoxyAttribute
    public int parentViewType;

    @EpoxyAttribute
    public boolean showCardTitle;

    @Override
    public TwinPosterHolder createNewHolder(@NonNull ViewParent parent) {

        // The holder keeps parentViewType from this model at creation time.
        return new TwinPosterHolder(parentViewType);
    }

    @Override
    public void unbind(TwinPosterHolder holder) {

        // Removes the listener from cardView when the row is recycled.
        holder.cardView.setOnClickListener(null);
        // The width is zeroed on unbind only for LARGETHUMBNIAL_ITEM parents, where bind sets it again.
        if (parentViewType == NavigationConstants.LARGETHUMBNIAL_ITEM) {
            holder.cardView.getLayoutParams().width = 0;
        }
    }

    @Override
    public void bind(TwinPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        bind(holder);
    }

    @Override
    public void bind(TwinPosterHolder holder) {

        // LARGETHUMBNIAL_ITEM rows make the first card wide and the rest narrow, and the title is
        // given the same width; other parent types keep the widths from the layout.
        if (parentViewType == NavigationConstants.LARGETHUMBNIAL_ITEM && position > 0) {

            holder.cardView.getLayoutParams().width = holder.cardView.getResources().getDimensionPixelSize(R.dimen.tp_min_width);
            holder.movieTextView.getLayoutParams().width = holder.movie_subTextView.getResources().getDimensionPixelSize(R.dimen.tp_min_width);

        } else if (parentViewType == NavigationConstants.LARGETHUMBNIAL_ITEM && position == 0) {

            holder.cardView.getLayoutParams().width = holder.cardView.getResources().getDimensionPixelSize(R.dimen.tp_max_width);
            holder.movieTextView.getLayoutParams().width = holder.movie_subTextView.getResources().getDimensionPixelSize(R.dimen.tp_max_width);
        }


        holder.markerSeek.setVisibility(View.GONE);

        Context context = holder.cardView.getContext();
        RequestManager glideRequestManager = GlideRequestManagerProvider.get(holder.cardView);
        // The default poster is used both while loading and on failure, with a cross-fade when the
        // image arrives.
        PosterImageLoader.load(data, context, glideRequestManager)
                .placeholder(R.drawable.default_movie_poster)
                .error(R.drawable.default_movie_poster)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.mButton);
        // Suffixing the position gives each card in the carousel a distinct shared-element
        // transition name.
        holder.mButton.setTransitionName("transition" + position);
        // clickListener makes the analytics updates before the callback.
        holder.mButton.setOnClickListener(clickListener);
        // Every optional view is hidden first, because a recycled holder may still show the
        // previous card's markers.
        holder.twin_poster_info_layout.setVisibility(View.GONE);
        holder.markerTag.setVisibility(View.GONE);
        holder.marker_badge.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.twin_poster_expiry_info.setVisibility(View.GONE);

        holder.movieTextView.setVisibility(View.GONE);
        holder.movie_subTextView.setVisibility(View.GONE);
        // When showCardTitle is false both text views stay hidden from the reset above.
        if (showCardTitle) {
            if (data.getDisplay().getTitle() != null && !CardTitleCheck.isTitleEmpty(data)) {
                TextView movieTextView = holder.movieTextView;
                Card card = data;
                TitleTextBinder.bind(card, movieTextView);
                holder.movieTextView.setVisibility(View.VISIBLE);
            } else {
                holder.movieTextView.setVisibility(View.GONE);
            }
            // The subtitle is shown only if it is non-null and not blank after trimming.
            if (data.getDisplay().getSubtitle1() != null && !data.getDisplay().getSubtitle1().trim().isEmpty()) {
                TextView movie_subTextView = holder.movie_subTextView;
                Card card = data;
                SubtitleBinder.bind(card, movie_subTextView);
                holder.movie_subTextView.setVisibility(View.VISIBLE);
            } else {
                holder.movie_subTextView.setVisibility(View.GONE);
            }
        }

        // set when a badge marker was found, so the badge stays visible without a partner icon
        boolean isCategory = false;
        // Each marker is matched by type ignoring case. A non-badge marker hides marker_badge
        // again, so after the loop the badge view reflects only the last marker, while isCategory
        // records whether any badge was seen. For example, markers [badge, seek] leave the badge
        // hidden with isCategory true, and the partner-icon step below shows it again.
        if (data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0) {
            isCategory = false;
            for (int i = 0; i < MarkerCounter.count(data); i++) {

                String markerType = MarkerAccessor.get(data, i).getMarkerType();
                String value = MarkerAccessor.get(data, i).getValue();
                // Expiry markers reveal the shared info layout as well as their own text.
                if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("expiryInfo")) {
                    holder.twin_poster_info_layout.setVisibility(View.VISIBLE);
                    holder.twin_poster_expiry_info.setVisibility(View.VISIBLE);
                    UiUtils.setExpiryInfo(holder.twin_poster_expiry_info, value);
                }

                if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("seek")) {
                    holder.markerSeek.setVisibility(View.VISIBLE);
                    if (MarkerAccessor.get(data, i).getValue() != null) {
                        // The value is a fraction scaled to a 0–100 progress and truncated: "0.45"
                        // gives 45 and "0.999" gives 99. A non-numeric value throws
                        // NumberFormatException.
                        holder.markerSeek.setProgress((int) (Double.parseDouble(MarkerAccessor.get(data, i).getValue()) * 100));
                    }

                } else if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("tag")) {
                    holder.markerTag.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(MarkerAccessor.get(data, i), holder.markerTag, holder.cardView.getContext());
                }
                if (markerType.equalsIgnoreCase("badge")) {
                    holder.marker_badge.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(MarkerAccessor.get(data, i), holder.marker_badge,holder.cardView.getContext());

                    isCategory = true;
                } else {
                    holder.marker_badge.setVisibility(View.GONE);
                }
                // The leftover-time view is shown even with a null value, but the info layout only
                // appears when there is text.
                if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("leftOverTime")) {

                    holder.leftOverTime.setVisibility(View.VISIBLE);
                    if (MarkerAccessor.get(data, i).getValue() != null) {
                        String leftTime = MarkerAccessor.get(data, i).getValue();
                        holder.leftOverTime.setText(leftTime);
                        holder.twin_poster_info_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {

            // With no markers the info layout stays hidden, and isCategory stays false, so no
            // badge can appear.
            holder.twin_poster_info_layout.setVisibility(View.GONE);
            isCategory =false;
        }


        // A partner icon that is present and does not match "" replaces the badge. It is loaded
        // through the application context, with default_poster on error and no placeholder.
        if(data!=null && data.getDisplay()!=null && data.getDisplay().getPartnerIcon()!=null && !PartnerIconCheck.matches(data,"")){
            holder.partnerIcon.setVisibility(View.VISIBLE);
            holder.marker_badge.setVisibility(View.GONE);
            RequestManager glideRequestManager1 = GlideRequestManagerProvider.get(holder.cardView);
            Context applicationContext = holder.cardView.getContext().getApplicationContext();
            PartnerIconLoader.load(data, applicationContext, glideRequestManager1)
                    .error(R.drawable.default_poster)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.partnerIcon);
        }else {
            holder.partnerIcon.setVisibility(View.GONE);
            // Without a partner icon, the badge reappears if any marker in the loop was a badge.
            if(isCategory){
                holder.marker_badge.setVisibility(View.VISIBLE);
            }else {
                holder.marker_badge.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getDefaultLayout() {
        // The view layout that TwinPosterHolder.bindView searches for its child views.
        return R.layout.largethumbnail_poster;
    }

    /**
     * Caches the card's child views once per inflated layout so bind does not look them up again.
     */
    public class TwinPosterHolder extends EpoxyHolder {
        public View cardView;
        public View relative;
        public ImageView mButton;
        public TextView movieTextView, movie_subTextView;
        public TextView leftOverTime, twin_poster_expiry_info, marker_badge;
        public ImageView partnerIcon;
        public ProgressBar markerSeek;
        public TextView markerTag;

        public RelativeLayout twin_poster_info_layout;
        public int parentViewType;

        public TwinPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        public void bindView(@NonNull View itemView) {
            // Each cast assumes the layout's view types match these fields; a mismatch throws
            // ClassCastException here.
            this.cardView = itemView.findViewById(R.id.poster_root);
            this.relative = itemView.findViewById(R.id.thumbnail_container);
            this.mButton = (ImageView) itemView.findViewById(R.id.poster_image);
            this.movieTextView = (TextView) itemView.findViewById(R.id.twin_poster_title);
            this.movie_subTextView = (TextView) itemView.findViewById(R.id.twin_poster_subtitle);

            this.markerSeek = (ProgressBar) itemView.findViewById(R.id.marker_seek);
            this.markerTag = (TextView) itemView.findViewById(R.id.marker_tag);
            this.twin_poster_info_layout = (RelativeLayout) itemView.findViewById(R.id.twin_poster_info_layout);
            this.leftOverTime = (TextView) itemView.findViewById(R.id.leftOverTime);
            this.twin_poster_expiry_info = (TextView) itemView.findViewById(R.id.twin_poster_expiryinfo);

            this.marker_badge = (TextView) itemView.findViewById(R.id.marker_badge);
            this.partnerIcon = (ImageView) itemView.findViewById(R.id.partnerIcon);
            // The title's line limit is set once per holder rather than on every bind.
            movieTextView.setMaxLines(Constants.POSTER_MAX_LINES);

        }
    }
}
