/*
 * Shows one content card as a circular poster in an Epoxy list and records analytics when the card
 * is tapped. Whoever builds the list sets the model's attributes. bind loads the poster through
 * Glide with a circle crop, and it shows the title and subtitle only when showCardTitle is on.
 * unbind detaches the click listener. On a tap, the listener reads those same attributes and fills
 * the MyRecoManager singleton with the source, positions, title, content type and carousel title.
 * For cards with target page attributes it also hands the card to AnalyticsEventSender. The nested
 * holder caches the card's child views so that bind can reach them.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.evberen.ott.FusionViliteMainActivity;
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
import com.evberen.ott.adapters.PosterImageLoader;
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
import com.evberen.ottsdk.model.Card;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

@EpoxyModelClass
public class IconPosterCircleModel extends EpoxyModelWithHolder<IconPosterCircleModel.IconPosterHolder> {

    /**
     * Card being shown. bind reads its display without a null check, so it must be set before
     * binding. The click listener skips the content analytics when it is null.
     */
    @EpoxyAttribute
    public Card data;

    /**
     * Copied into each new holder by createNewHolder, and it takes part in model equality.
     */
    @EpoxyAttribute
    public int parentViewType;

    /**
     * Sent to MyRecoManager as the content position when the card is tapped.
     */
    @EpoxyAttribute
    @ColorInt
    public int position;

    /**
     * Sent to MyRecoManager as the carousel position when the card is tapped.
     */
    @EpoxyAttribute
    public int carouselPosition;

    /**
     * Carousel name, used as the source details on every tap. When it is not blank it is also
     * recorded as the carousel title.
     */
    @EpoxyAttribute
    public String carouselTitle;

    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    @EpoxyAttribute
    public boolean showCardTitle;

    /**
     * The default listener is an anonymous inner class, so it reads this model's data, position
     * and carousel fields at click time. It assumes the view's context is
     * FusionViliteMainActivity, and the cast throws for any other context.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener     = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Marks the source as a carousel before the fragment-specific sub-source is chosen.
            AnalyticsSourceFactory.forSource("Carousel").setSourceDetailsForAnalytics(carouselTitle);
            Fragment fr = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
            String savedSubSource;
            // The sub-source comes from the fragment currently shown. A details page passes its
            // saved value straight to MyRecoManager, a grid page routes it through
            // GridSourceTracker, and any other fragment clears it to an empty string.
            if (fr instanceof DetailsFragment) {
                savedSubSource = ((DetailsFragment) fr).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(savedSubSource);
            }

            else if (fr instanceof GridFragment) {
                savedSubSource =   ((GridFragment)fr).getSavedSubSourceDetails();
                GridSourceTracker.track((GridFragment) fr, "", savedSubSource);
            }else {
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // Content analytics need the card's target page attributes; without them only the
            // positions, source and carousel title are recorded.
            if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
                // Falls back to an empty title when the resolved title is null or the card's title
                // length is zero.
                if (ContentTitleResolver.resolve(data) != null && CardTitleLength.of(data) > 0 )
                    MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(data));
                else
                    MyRecoManager.getInstance().setContentTitle(("") );

                // Source resolution and show-name resolution each return a MyRecoManager that
                // feeds the next step, and ProContentChecker tests the second one.
                MyRecoManager source = CardSourceResolver.resolve(data, MyRecoManager.getInstance());

                MyRecoManager proContentId = TvShowNameRecorder.resolve(data,source);
                // Cards whose template contains lsdk_pro and that fail the pro check get a title
                // built with the " - vimtv" suffix; every other card goes through
                // CardAnalyticsTracker.
                if (!ProContentChecker.check(data,proContentId) && data.getTemplate().contains("lsdk_pro")) {
                    TitleBuilder.build(data,new StringBuilder()," - vimtv",MyRecoManager.getInstance());
                }else {
                    CardAnalyticsTracker.track(data,MyRecoManager.getInstance());
                }

                String contentType = ContentTypeResolver.resolve(data);
                // All four live-like types (live, live TV, EPG and channel) set this flag and are
                // later reported as plain live; a null type leaves it false.
                boolean isLiveOrEPG = false;
                if (contentType != null) {
                    if (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                            || contentType.equalsIgnoreCase(
                            Constants.CONTENT_TYPE_LIVE_TV)) {
                        isLiveOrEPG = true;
                    } else if (contentType.equalsIgnoreCase(
                            Constants.CONTENT_TYPE_EPG)
                            || contentType.equalsIgnoreCase(
                            Constants.CONTENT_TYPE_CHANNEL)) {
                        isLiveOrEPG = true;
                    }
                }

                /** To check destination trailer **/
                if (!TrailerChecker.check(data) && CardFlagChecker.check(data, "true")) {
                    MyRecoManager.getInstance().setContentType("trailer");
                } else if (isLiveOrEPG) {
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                } else {
                    ContentTypeSetter.apply(data,MyRecoManager.getInstance());
                }

                // The content id picks the MyRecoManager passed to AnalyticsEventSender, together
                // with the stream id taken from the card's tag.
                String contentId = ContentModelResolver.resolve(data);
                String streamId = ContentTagResolver.resolve(data);

                MyRecoManager coverageType = ContentModelRecorder.resolve(contentId);

                AnalyticsEventSender.send(data, coverageType, streamId, "no");
            }
            // Runs on every tap, including cards without page attributes. A non-blank title is
            // stored untrimmed, and a null or whitespace-only title such as three spaces is stored
            // as empty.
            String carouselTitle2 = carouselTitle;
            if (carouselTitle2 != null && carouselTitle2.trim().length() > 0) {
                MyRecoManager.getInstance().setCarouselTitle(carouselTitle);
            }else {
                MyRecoManager.getInstance().setCarouselTitle("");
            }

        }
    };


    /**
     * As a non-static inner class, each holder keeps a reference to the model that created it.
     * cardView and posterRoot both resolve R.id.poster_root, so they are the same view.
     */
    public class IconPosterHolder extends EpoxyHolder {
        public View cardView;
        public View dividerView;
        public ImageView posterImage;
        public RelativeLayout posterRoot;
        public TextView title;
        public TextView subtitle;
        public int parentViewType;

        public IconPosterHolder(int parentViewType){
            this.parentViewType = parentViewType;
        }

        @Override
        public void bindView(@NonNull View itemView) {
            cardView = itemView.findViewById(R.id.poster_root);
            dividerView = itemView.findViewById(R.id.dividerview);
            posterImage = itemView.findViewById(R.id.poster_image);
            posterRoot = itemView.findViewById(R.id.poster_root);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }

    @Override
    public IconPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // Copies this model's parentViewType into the holder; later models that reuse the holder
        // do not update it.
        return new IconPosterHolder(parentViewType);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.icon_poster_circle;
    }

    @Override
    public void unbind(IconPosterHolder holder) {
        // Clears the listener so that a recycled view does not fire a tap handler that reads this
        // model's fields.
        holder.cardView.setOnClickListener(null);
    }


    @Override
    public void bind(IconPosterHolder holder) {
        // The Glide request is tied to the card view, while the image loader receives the
        // application context rather than the view's context.
        RequestManager requestManager = GlideRequestManagerProvider.get(holder.cardView);
        Context context = holder.cardView.getContext().getApplicationContext();

        CropCircleTransformation circleTransformation = new CropCircleTransformation();
        // The circle crop is applied as a bitmap transform, and the same default icon is shown
        // while loading and when loading fails.
        RequestBuilder requestBuilder = PosterImageLoader
                .load(data,context,requestManager)
                .apply(RequestOptions.bitmapTransform(circleTransformation));
        requestBuilder = (RequestBuilder) requestBuilder.placeholder(R.drawable.icon_poster_default)
                .error(R.drawable.icon_poster_default);

        requestBuilder.into(holder.posterImage);

        // Attaches whatever clickListener currently holds, either the default one or one set on
        // the model.
        holder.cardView.setOnClickListener(clickListener);

        // Both texts start hidden so that a reused holder never keeps text from a card bound
        // earlier; with showCardTitle off they stay hidden.
        holder.title.setVisibility(View.GONE);
        holder.subtitle.setVisibility(View.GONE);
        if(showCardTitle) {

            // The title is shown only when the display title is non-null and CardTitleCheck
            // returns false for the card.
            if (data.getDisplay().getTitle() != null && !CardTitleCheck.check(data)) {
                TextView txtView = holder.title;
                TitleTextBinder.bind(data, txtView);
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }

            // The subtitle is shown only when subtitle1 has non-whitespace text; a value of two
            // spaces keeps it hidden.
            if (data.getDisplay().getSubtitle1() != null && !data.getDisplay().getSubtitle1().trim().isEmpty()) {
                TextView txtView = holder.subtitle;
                SubtitleBinder.bind(data, txtView);
                holder.subtitle.setVisibility(View.VISIBLE);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bind(IconPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        IconPosterCircleModel previousModel = (IconPosterCircleModel) previouslyBoundModel;
        // Always performs a full bind instead of updating only the attributes that changed.
        bind(holder);
    }

}
