/*
 * Shows one card as a button-style poster in an Epoxy list and reports taps to analytics and to
 * the host callbacks. bind either loads the card image through Glide or, when there is no usable
 * URL, clears the image view and colours it from a "textColour" marker. It then shows the title
 * only when a "showtitle" marker says "true". The model's click listener fills the MyRecoManager
 * singleton with source, position, carousel and content details derived from the card, then calls
 * callBacks.onItemClicked, so those fields already hold this tap's values when the callback runs.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.DisplayTitleLength;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class ButtonPosterModel extends EpoxyModelWithHolder<ButtonPosterModel.ButtonPosterHolder> {

    /**
     * The card shown by this model; bind dereferences it without a null check, so it must be set
     * before binding.
     */
    @EpoxyAttribute
    public Card data;

    /**
     * Receives every tap after the analytics step, so it must be non-null whenever the card can be
     * clicked.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * Handed to each new holder when the holder is created.
     */
    @EpoxyAttribute
    public int parentViewType;

    /**
     * The item's index within its carousel, sent both to analytics and to onItemClicked.
     */
    @EpoxyAttribute
    @ColorInt
    public int position;

    /**
     * The index of the carousel itself, recorded on click.
     */
    @EpoxyAttribute
    public int carouselPosition;

    /**
     * A null or blank title is reported to analytics as an empty string.
     */
    @EpoxyAttribute
    public String carouselTitle;

    @Override
    public int getDefaultLayout() {
        return R.layout.button_poster;
    }

    @Override
    public ButtonPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder keeps the view type it was created with, even when it is later reused for
        // another model.
        return new ButtonPosterHolder(parentViewType);
    }

    @Override
    public void unbind(ButtonPosterHolder holder) {
        // Removes the listener so a recycled view cannot fire this model's click.
        holder.cardView.setOnClickListener(null);
    }


    @Override
    public void bind(ButtonPosterHolder holder) {
        // A URL of 15 characters or fewer counts as absent; for example, a URL of exactly 15
        // characters takes the colour branch.
        if (data.getDisplay().getImageUrl() != null && data.getDisplay().getImageUrl().length() > 15) {

            RequestManager requestManager = GlideRequestManagerProvider.provide(holder.cardView);
            Context context = holder.cardView.getContext().getApplicationContext();
            // PosterImageLoader builds the request for this card; the casts restore the
            // RequestBuilder type lost through BaseRequestOptions so that into() can be called.
            BaseRequestOptions requestOptions = PosterImageLoader.load(data, context, requestManager);
            ((RequestBuilder) ((RequestBuilder) requestOptions.placeholder(R.drawable.default_banner)).error(R.drawable.default_banner)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.posterImage);
        } else {
            // No image: use the "textColour" marker as the poster background
            GlideRequestManagerProvider.provide(holder.cardView).clear(holder.posterImage);
            // Clearing the Glide request cancels any load still running for a previous card on
            // this reused view. Nulling the drawable removes the old image so the background
            // colour shows through.
            holder.posterImage.setImageDrawable(null);
            // Each "textColour" marker is applied in turn, so the last one that parses decides the
            // colour. The value is stored without '#', which is prepended here.
            int markerCount = MarkerCounter.count(data);
            for (int i = 0; i < markerCount; i++) {
                if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("textColour")) {

                    // Any exception, such as a value Color.parseColor rejects, is swallowed and
                    // leaves the background unchanged.
                    try {

                        holder.posterImage.setBackgroundColor(Color.parseColor("#" + data.getDisplay().getMarkers().get(i).getValue()));

                    } catch (Exception ex) {
                    }
                }
            }
        }

        // The model's own listener instance is attached here; unbind detaches it again.
        holder.cardView.setOnClickListener(clickListener);



        // The title is hidden by default so a reused holder does not keep the previous card's
        // title.
        holder.title.setVisibility(View.GONE);




        if (data.getDisplay().getMarkers() != null) {
            if (MarkerCounter.count(data) > 0) {
                // Each "showtitle" marker with value "true" re-decides visibility. The title
                // appears only if the display title is non-null and DisplayTitleLength reports
                // more than zero; otherwise it stays hidden.
                for (int i = 0; i < MarkerCounter.count(data); i++) {
                    String markerType = MarkerAccessor.get(data, i).getMarkerType();
                    String markerValue = MarkerAccessor.get(data, i).getValue();

                    if (markerType.equalsIgnoreCase("showtitle") && markerValue.equalsIgnoreCase("true")) {
                        if (data.getDisplay().getTitle() != null && DisplayTitleLength.get(data) > 0) {
                            TitleTextBinder.bind(data, holder.title);
                            holder.title.setVisibility(View.VISIBLE);
                        } else holder.title.setVisibility(View.GONE);
                    }

                }
            }
        }









    }

    @Override
    public void bind(ButtonPosterHolder holder, EpoxyModel<?> model) {
        // The previous model is not compared, so a full bind always runs.
        ButtonPosterModel previousModel = (ButtonPosterModel) model;
        bind(holder);
    }


    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {


        // Marks the click source as a carousel, with the carousel title as its detail.
        AnalyticsSourceFactory.create("Carousel").setSourceDetailsForAnalytics(carouselTitle);

        // The view's context must be a FusionViliteMainActivity, otherwise this cast throws a
        // ClassCastException.
        FusionViliteMainActivity activity = (FusionViliteMainActivity) v.getContext();
        Fragment currentfragment = activity.getCurrentFragment();
        String lastsubSource = "";
        // Sub-source details come from a DetailsFragment on screen; any other fragment resets them
        // to empty so stale details are not reported.
        if (currentfragment instanceof DetailsFragment) {
            lastsubSource = ((DetailsFragment)currentfragment).getSavedSubSourceDetails();
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(lastsubSource);
        } else {
            MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
        }

        MyRecoManager.getInstance().setContentPosition(position);

        MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
        // Cleared so an earlier click's content title is not reported for this one.
        MyRecoManager.getInstance().setContentTitle("");


        String carouselTitleForAnalytics = "";
        // A whitespace-only title is reported as empty, while a non-blank title is sent untrimmed.
        if (carouselTitle != null && carouselTitle.trim().length() > 0) {
            carouselTitleForAnalytics = carouselTitle;
        }

        MyRecoManager.getInstance().setCarouselTitle(carouselTitleForAnalytics);

        // Content analytics are recorded only for cards that have target page attributes; the
        // click callback below runs either way.
        if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {

            MyRecoManager contentId = TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data, MyRecoManager.getInstance()));


            // Cards whose template contains "lsdk_pro" and that fail ProContentChecker get a title
            // built with the brand suffix. All other cards go through CardAnalyticsTracker.
            if (!ProContentChecker.check(data, contentId) && data.getTemplate().contains("lsdk_pro")) {
                StringBuilder contentTitle = new StringBuilder();
                String brandName = " - vimtv";
                TitleBuilder.build(data, contentTitle, brandName, MyRecoManager.getInstance());

            } else {
                CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
            }

            String contentType = ContentTypeResolver.resolve(data);
            boolean isLiveCard = false;
            // Live, live TV, EPG and channel types, compared case-insensitively, all count as
            // live.
            if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)))
                isLiveCard = true;

            String trailerFlag = "true";
            // The trailer check takes priority over the live check. Live cards then report
            // CONTENT_TYPE_LIVE whatever their exact type, and all remaining cards defer to
            // ContentTypeSetter.
            if (!TrailerChecker.check(data) && CardFlagChecker.check(data, trailerFlag)) {
                MyRecoManager.getInstance().setContentType("trailer");
            } else {
                if (isLiveCard) {
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                } else {
                    ContentTypeSetter.set(data, MyRecoManager.getInstance());
                }
            }

            // The resolved ids and a fixed "no" trailer selection are passed to
            // AnalyticsEventSender.
            String videoId = ContentModelResolver.resolve(data);
      String channelId = ContentTagResolver.resolve(data);
      MyRecoManager eventId = ContentModelRecorder.resolve(videoId);
      String isTrailerSelected = "no";
      AnalyticsEventSender.send(data, eventId, channelId, isTrailerSelected);
        }

        // Runs for every tap, even when data is null or has no page attributes.
        callBacks.onItemClicked("", data, position);
    }
  };



    /**
     * A non-static inner class, so each holder keeps a reference to the model that created it.
     */
    public class ButtonPosterHolder extends EpoxyHolder {
        public View cardView;
        public ImageView posterImage;
        public TextView title;


        public int parentViewType;

        public ButtonPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }


        @Override
        public void bindView(View itemView) {

            // Views are looked up once per holder and reused across binds.
            cardView = itemView.findViewById(R.id.poster_root);
            posterImage = itemView.findViewById(R.id.poster_image);
            title = itemView.findViewById(R.id.title);
            Typeface face = ResourcesCompat.getFont(itemView.getContext(), R.font.font_style_gotham_bold);
            title.setTypeface(face, Typeface.BOLD);

            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            // Every card gets the bup_max_width dimension as its width, whatever width the layout
            // sets.
            layoutParams.width = itemView.getResources().getDimensionPixelSize(R.dimen.bup_max_width);
        }
    }
}
