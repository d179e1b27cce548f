/*
 * Builds one square poster card for an Epoxy list. bind loads the card's image through Glide with
 * a placeholder and cross-fade, optionally shows its title, and reads its markers to show a live
 * badge or a border image. A click first copies the carousel, position, title, content type and
 * ids into the shared MyRecoManager singleton and sends an analytics event, then passes the card
 * to callbacks.onItemClicked. parentViewType is handed to the holder when it is created and
 * decides in bind whether the card width is narrowed.
 */
package com.evberen.ott.viewmodels;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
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
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class SquarePoster2Model extends EpoxyModelWithHolder<SquarePoster2Model.SquarePoster2Holder> {

    @EpoxyAttribute
    public Card data;
    @EpoxyAttribute
    public AdapterCallbacks callbacks;
    @EpoxyAttribute
    public int carouselPosition, parentViewType;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public boolean showCardTitle;
    @EpoxyAttribute
    @ColorInt
    public int position;
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String parentSourceDetails = "";
            // Precondition: the view must be hosted by FusionViliteMainActivity, or this cast
            // throws ClassCastException.
            FusionViliteMainActivity activity = (FusionViliteMainActivity) v.getContext();
            Fragment fragment = activity.getCurrentFragment();
            AnalyticsSourceFactory.forSource("Carousel").setSourceDetailsForAnalytics(carouselTitle);
            // The sub-source detail depends on the current fragment: a details screen passes its
            // saved value, a grid screen goes through GridSourceTracker, and any other screen
            // clears it to an empty string.
            if (fragment instanceof DetailsFragment) {
                DetailsFragment detailsFragment = (DetailsFragment) fragment;
                parentSourceDetails = detailsFragment.getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(parentSourceDetails);
            } else if (fragment instanceof GridFragment) {
                GridFragment gridFragment = (GridFragment) fragment;
                GridSourceTracker.track(gridFragment, "", gridFragment.getSavedSubSourceDetails());
            } else {
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // A null or whitespace-only title such as "   " is recorded as "".
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
            // Content analytics run only when the card has a target with page attributes; the
            // click is forwarded to callbacks either way.
            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.getTitle(data) != null && CardTitleLength.getLength(data) >
                        0 ? ContentTitleResolver.getTitle(data) : "");
                // A card not flagged by ProContentChecker whose template contains "lsdk_pro" gets
                // a title built with the " - partnerchannel" suffix; every other card goes through
                // CardAnalyticsTracker.
                if (!ProContentChecker.check(data, CardSourceResolver.resolve(data, TvShowNameRecorder.resolve(data, MyRecoManager.getInstance())))
                        && data.getTemplate().contains("lsdk_pro")) {
                    MyRecoManager recoManager = MyRecoManager.getInstance();
                    TitleBuilder.build(data, new StringBuilder(), " - partnerchannel", recoManager);
                } else {
                    CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                }
                String contentType = ContentTypeResolver.getContentType(data);
                // The four live-like content types are all recorded as CONTENT_TYPE_LIVE; any
                // other type, or null, is set through ContentTypeSetter.
                if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                } else {
                    ContentTypeSetter.setContentType(data, MyRecoManager.getInstance());
                }
                String contentId = ContentModelResolver.resolve(data);
                String channelId = ContentTagResolver.resolve(data);
                // The recorder's return value is used as the media-type argument of the send call,
                // with searchType fixed to "no".
                MyRecoManager contentIdValue = ContentModelRecorder.resolve(contentId);
                String channelNumberValue = channelId;
                MyRecoManager mediaType = contentIdValue;
                String searchType = "no";
                AnalyticsEventSender.send(data, mediaType, channelNumberValue, searchType);
            }
            // Runs on every click, so callbacks must be set, or this line throws
            // NullPointerException.
            callbacks.onItemClicked("", data, position);
        }
    };

    @Override
    public SquarePoster2Holder createNewHolder(@NonNull ViewParent parent) {
        // The holder keeps the parentViewType that was current when it was created.
        return new SquarePoster2Holder(parentViewType);
    }

    @Override
    public void bind(SquarePoster2Holder holder) {
        // Only ROW_ITEM parents set the width, to the _60sdp dimension; other types leave the
        // width the layout already has.
        if (parentViewType == NavigationConstants.ROW_ITEM)
            holder.cardView.getLayoutParams().width = holder.cardView.getResources().getDimensionPixelSize(R.dimen._60sdp);
        RequestManager glideRequestManager = GlideRequestManagerProvider.get(holder.cardView);
        Context finalContext = holder.cardView.getContext().getApplicationContext();
        // The image request is built from the card with the application context, so the load is
        // not tied to the activity; the placeholder shows until the image arrives.
        RequestBuilder<Drawable> builder = PosterImageLoader.load(data, finalContext, glideRequestManager);
        builder.placeholder(R.drawable.default_square_poster).transition(withCrossFade()).into(holder.posterImage);
        holder.cardView.setOnClickListener(clickListener);
        // Title, badge and border start hidden on every bind because holders are reused, and the
        // checks below show only what this card needs.
        holder.title.setVisibility(View.GONE);
        holder.live_badge.setVisibility(View.GONE);
        holder.overlay_view.setVisibility(View.GONE);
        // The title appears only when showCardTitle is set, the display title is non-null and
        // CardTitleCheck returns false.
        if (showCardTitle) {
            if (data.getDisplay().getTitle() != null && !CardTitleCheck.check(data)) {
                TextView title = holder.title;
                TitleTextBinder.bind(data, title);
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }

        }
        if (data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0) {
            // Any tint left from a previous bind is cleared before the markers are read, so only a
            // livebadge marker puts the grey tint back.
            holder.thumbnail_container.setBackgroundTintList(null);
            for (int i = 0; i < MarkerCounter.count(data); i++) {
                String type = MarkerAccessor.get(data, i).getMarkerType();
                String value = MarkerAccessor.get(data, i).getValue();
                // Marker types match case-insensitively; a livebadge shows the badge and tints the
                // container #666666.
                if (type.equalsIgnoreCase("livebadge")) {
                    holder.live_badge.setVisibility(View.VISIBLE);
                    holder.thumbnail_container.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#666666")));
                } else if (type.equalsIgnoreCase("borderimage") && MarkerAccessor.get(data, i).getValue() != null && value.contains("@")) {
                    String borderUrl = value.replace("@", ":");
                    Glide.with(holder.overlay_view.getContext().getApplicationContext()).load(borderUrl).transition(withCrossFade()).into(holder.overlay_view);
                    holder.overlay_view.setVisibility(View.VISIBLE);
                }

            }
        } else {
            // With no markers, the container's background drawable is removed instead of its tint.
            holder.thumbnail_container.setBackgroundDrawable(null);
        }


    }

    @Override
    public void bind(SquarePoster2Holder holder, EpoxyModel<?> model) {
        // The previous model is ignored, so every update does a full rebind.
        bind(holder);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.square_poster2;
    }

    @Override
    public void unbind(SquarePoster2Holder holder) {
    }

    /**
     * Inner holder: views are looked up once in bindView and reused on every bind.
     */
    public class SquarePoster2Holder extends EpoxyHolder {
        public View cardView;
        public ImageView posterImage;
        public ImageView live_badge;
        public ImageView overlay_view;
        public CardView thumbnail_container;
        public int parentViewType;

        public SquarePoster2Holder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        public TextView title;

        @Override
        public void bindView(@NonNull View itemView) {
            cardView = itemView.findViewById(R.id.poster_root);
            posterImage = itemView.findViewById(R.id.poster_image);
            live_badge = itemView.findViewById(R.id.live_badge);
            overlay_view = itemView.findViewById(R.id.border);
            thumbnail_container = itemView.findViewById(R.id.thumbnail_container);
            title = itemView.findViewById(R.id.title);
            // The title's line limit is set once, when the view is first bound, not on each bind.
            title.setMaxLines(Constants.POSTER_MAX_LINES);


        }
    }
}
