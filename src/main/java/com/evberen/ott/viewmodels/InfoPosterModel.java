/*
 * Turns one content Card into a poster row item and records click analytics. createNewHolder
 * passes parentViewType to the holder, and bindView looks each view up once and may widen the
 * card. bind then fills the image, up to two subtitles, an optional title, a duration marker and a
 * left-over-time footer, and unbind removes the click handler. A click copies source, position,
 * title and type details into the shared MyRecoManager singleton, sends an analytics event, and
 * then hands the card to the AdapterCallbacks.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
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
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class InfoPosterModel extends EpoxyModelWithHolder<InfoPosterModel.InfoPosterHolder> {

    @EpoxyAttribute
    public Card data;

    @EpoxyAttribute
    public int carouselPosition;

    @EpoxyAttribute
    public String carouselTitle;

    @ColorInt
    @EpoxyAttribute
    public int position;

    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    @EpoxyAttribute
    public boolean showCardTitle;

    /**
     * Not an Epoxy attribute, so it plays no part in model equality; it must be set before
     * createNewHolder runs, because the holder copies it there.
     */
    public int parentViewType;

    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // contentType keeps "no" for the whole handler and is the value passed to
            // AnalyticsEventSender below.
            String subSourceDetails = "";
            String contentType="no";
            //MyReco
            AnalyticsSourceFactory.create("Carousel").setSourceDetailsForAnalytics(carouselTitle);
            // The view's context must be a FusionViliteMainActivity, or this cast throws
            // ClassCastException before any analytics are recorded.
            Fragment currentFrag = ((FusionViliteMainActivity)(v).getContext()).getCurrentFragment();
              // Details and grid screens supply their own saved sub-source details; any other
              // fragment clears them to "". The grid branch routes through GridSourceTracker
              // rather than setting MyRecoManager directly.
              if(currentFrag instanceof DetailsFragment) {
                subSourceDetails = ((DetailsFragment) currentFrag).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetails);
            }else if (currentFrag instanceof GridFragment) {
                subSourceDetails = ((GridFragment) currentFrag).getSavedSubSourceDetails();
                GridSourceTracker.track((GridFragment) currentFrag, "", subSourceDetails);
            }else {
                subSourceDetails = "";
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetails);
            }

            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // Title, source, type and the analytics event are recorded only when the card has a
            // target with page attributes; otherwise the click goes straight to the carousel-title
            // check and the callback.
            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes()!= null) {
                // A null resolved title, or a length of 0, is stored as "" so the manager never
                // holds null.
                MyRecoManager.getInstance().setContentTitle((ContentTitleResolver.resolve(data) != null && CardTitleLength.length(data) > 0 ? ContentTitleResolver.resolve(data):""));
                MyRecoManager contentId = TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data, MyRecoManager.getInstance()));
                // "lsdk_pro" template cards get the " - vimtv" source details
                if (ProContentChecker.check(data, contentId) || !data.getTemplate().contains("lsdk_pro")) {
                    CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                }else{
                    TitleBuilder.build(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                }

            String contentType1 = ContentTypeResolver.resolve(data);
            // A card counts as live if its type matches any of four constants, ignoring case; for
            // example "LIVE_TV" or "epg" both qualify when the constants hold those spellings.
            boolean isLive = contentType1  != null && (contentType1.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType1.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentType1.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType1.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));

            // The "trailer" label takes precedence over live; the live label is used only when the
            // trailer condition fails, and ContentTypeSetter decides every other case.
            if (!TrailerChecker.isTrailer(data) && CardFlagChecker.check(data, "true")){
                MyRecoManager.getInstance().setContentType("trailer");
            }
            else if(isLive){
                MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
            }else {
                ContentTypeSetter.set(data, MyRecoManager.getInstance());
            }

                String contentID = ContentModelResolver.resolve(data);

                String sourceDetails = ContentTagResolver.resolve(data);
                AnalyticsEventSender.send(data, ContentModelRecorder.resolve(contentID), sourceDetails, contentType);
            }
            // Episodes keep the previously set carousel title
            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null && ContentTypeResolver.resolve(data) != null && !data.getTarget().getPageAttributes().getContentType().contains("episode")) {
                // A null or whitespace-only carousel title is stored as "".
                MyRecoManager.getInstance().setCarouselTitle((carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : ""));
            }
            // Runs even when data is null or lacks page attributes, so callBacks must be set on
            // every model that can be clicked.
            callBacks.onItemClicked("", data, position);

        }
    };

    @Override
    public InfoPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new InfoPosterHolder(parentViewType);
    }

    @Override
    public void unbind(InfoPosterHolder holder) {
        // Holders are recycled, so removing the listener keeps a reused view from firing this
        // model's click handler.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(InfoPosterHolder holder) {
        // Views are recycled, so the footer text and gradient are cleared first; the marker loop
        // below restores them only for cards that have a left-over-time marker.
        holder.leftOverTime.setVisibility(View.GONE);
        holder.footerTag.setBackground(null);
            // Every marker of type "duration" is applied to the same view, so when there are
            // several, the last one wins.
            for (int i=0;i<MarkerCounter.count(data);i++) {
                if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("duration"))
                    UiUtils.setMarker(MarkerAccessor.get(data, i), holder.markerDuration, holder.cardView.getContext());
            }
        holder.cardView.setOnClickListener(clickListener);
        // data and its display are dereferenced here without a null check; the default banner
        // shows while loading and on error, and a 0.1-scale thumbnail appears before the
        // cross-fade to the full image.
        GlideRequestManagerProvider.with(holder.cardView).load(data.getDisplay().getImageUrl()).placeholder(R.drawable.default_banner).error(R.drawable.default_banner).transition(DrawableTransitionOptions.withCrossFade()).thumbnail(0.1f).into(holder.posterImage);
        // Both subtitles start hidden, and each is shown only when its text is non-null and
        // non-empty.
        holder.subtitleTextView.setVisibility(View.GONE);
        holder.subtitleTextView2.setVisibility(View.GONE);
        if(data != null && data.getDisplay() != null && data.getDisplay().getSubtitle1() != null && !data.getDisplay().getSubtitle1().isEmpty()) {
            holder.subtitleTextView.setVisibility(View.VISIBLE);
            SubtitleBinder.bind(data, holder.subtitleTextView);
        }
        if(data != null && data.getDisplay() != null && data.getDisplay().getSubtitle2() != null && !data.getDisplay().getSubtitle2().isEmpty()){
            holder.subtitleTextView2.setVisibility(View.VISIBLE);
            holder.subtitleTextView2.setText(data.getDisplay().getSubtitle2());
        }
        // The title stays hidden unless showCardTitle is set, the title is non-null and
        // CardTitleCheck does not mark it hidden.
        holder.titleTextView.setVisibility(View.GONE);
        if (showCardTitle) {
            if (data.getDisplay().getTitle()==null || CardTitleCheck.isTitleHidden(data))
                holder.titleTextView.setVisibility(View.GONE);
            else {
                TitleTextBinder.bind(data, holder.titleTextView);
                holder.titleTextView.setVisibility(View.VISIBLE);
            }
        }

        // Each "leftOverTime" marker shows the footer text, but the gradient background is added
        // only when the marker carries a non-null value.
        if(data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0){
            for(int i = 0;i<MarkerCounter.count(data);i++){

                String markerType = MarkerAccessor.get(data, i).getMarkerType();
                String value = MarkerAccessor.get(data, i).getValue();
                if(markerType.equalsIgnoreCase("leftOverTime")){
                    holder.leftOverTime.setVisibility(View.VISIBLE);
                    if(value != null) {
                        holder.leftOverTime.setText(value);
                        holder.footerTag.setBackgroundResource(R.drawable.details_bg_bottom_top_gradient);

                    }
                }

                }

        }

    }

    @Override
    public void bind(InfoPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // The previous model is not compared, so every rebind redraws all fields through
        // bind(holder).
        InfoPosterModel previousModel = (InfoPosterModel) previouslyBoundModel;
        bind(holder);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the model that created it.
     */
    public class InfoPosterHolder extends EpoxyHolder {
    public TextView titleTextView, subtitleTextView,subtitleTextView2;
    public View cardView;
    public TextView markerDuration;
    public TextView leftOverTime;
        public RelativeLayout footerTag;
    @SuppressWarnings("WeakerAccess")
    public int parentViewType;

    /**
     * The stored layout type decides in bindView whether the card width is overridden.
     */
    public InfoPosterHolder(int layoutType) {
        this.parentViewType = layoutType;
    }
    public ImageView posterImage;

        @Override
        public void bindView(View itemView) {
            cardView =itemView.findViewById(R.id.poster_root);
            posterImage = itemView.findViewById(R.id.poster_image);
            titleTextView = itemView.findViewById(R.id.title);
            subtitleTextView = itemView.findViewById(R.id.subtitle);
            subtitleTextView2 = itemView.findViewById(R.id.subtitle2);
            markerDuration = itemView.findViewById(R.id.marker_duration);
            leftOverTime = itemView.findViewById(R.id.leftOverTime);
            footerTag = itemView.findViewById(R.id.footer_tag);
            // Only ROW_ITEM parents get the fixed sp_card_width; other layout types keep the width
            // from the layout file.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.sp_card_width);
            }
        }
}

    @Override
    public int getDefaultLayout() {
        return R.layout.info_poster;
    }
}
