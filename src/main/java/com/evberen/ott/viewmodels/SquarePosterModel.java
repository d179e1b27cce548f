/*
 * Renders one square poster card in an Epoxy list and reports taps to analytics before passing
 * them to the adapter callbacks. bind resets the badge, border and title to hidden, loads the
 * poster with Glide, and then shows the title and markers the card calls for; unbind removes the
 * click listener again. The default click listener fills the shared MyRecoManager instance with
 * source, position, title and content type, sends an analytics event, and calls
 * callBacks.onItemClicked. The holder sizes the card from the parent view type given when it is
 * created.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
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
import com.evberen.ott.R;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.CardTitleCheck;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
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
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class SquarePosterModel extends EpoxyModelWithHolder<SquarePosterModel.SquarePosterHolder> {

    @EpoxyAttribute
    public int parentViewType;
    @ColorInt @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public Card data;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public boolean showCardTitle;
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Fragment lastFragment = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();
            AnalyticsSourceFactory.create("Carousel").setSourceDetailsForAnalytics(carouselTitle);
            // The sub-source comes from the current fragment: a DetailsFragment's saved value, or
            // a GridFragment handled through GridSourceTracker with an empty first argument. Any
            // other fragment gets an empty string.
            if(lastFragment instanceof DetailsFragment){
                String savedSubSourceDetails = ((DetailsFragment) lastFragment).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(savedSubSourceDetails);
            } else if (lastFragment instanceof GridFragment) {
                GridFragment gridFragment = (GridFragment) lastFragment;
                GridSourceTracker.track(gridFragment, "", gridFragment.getSavedSubSourceDetails());
            } else
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // Blank titles such as "  " become "", and any other title is kept as is, untrimmed.
            MyRecoManager.getInstance().setCarouselTitle((carouselTitle != null && carouselTitle.trim().length() > 0) ? carouselTitle : "");
            Card data1 = data;
            if (data1 != null) {
                // Card-specific analytics run only when the target and its page attributes exist.
                // A null card still reaches onItemClicked below.
                if (data1.getTarget() != null && data1.getTarget().getPageAttributes() != null) {
                    MyRecoManager.getInstance().setContentTitle((ContentTitleResolver.resolve(data1) != null && CardTitleLength.length(data1)>0) ? ContentTitleResolver.resolve(data1) : "");
                    if(!ProContentChecker.isPro(data1, TvShowNameRecorder.resolve(data1, CardSourceResolver.resolveSource(data1, MyRecoManager.getInstance()))) && data1.getTemplate().contains("lsdk_pro")) {
                        StringBuilder strBuilder = new StringBuilder();
                        TitleBuilder.build(data1, strBuilder, " - partnerapp", MyRecoManager.getInstance());
                    } else
                        CardAnalyticsTracker.track(data1, MyRecoManager.getInstance());

                    String DisplayType = ContentTypeResolver.resolve(data1);
                    boolean isLive = false;
                    // A case-insensitive match against any of the four constants marks the card as
                    // live.
                    if (DisplayType != null && (DisplayType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                            || DisplayType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                            || DisplayType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                            || DisplayType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)
                    )) {
                        isLive = true;
                    }
                    // The first match wins: the trailer flag, then live, and otherwise
                    // ContentTypeSetter decides the type.
                    if (!TrailerChecker.isTrailer(data1) && CardFlagChecker.check(data1, "true")) {
                        MyRecoManager.getInstance().setContentType("trailer");
                    } else if (isLive) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    } else
                        ContentTypeSetter.set(data1 , MyRecoManager.getInstance());
                    String contentId = ContentModelResolver.resolve(data1);
                    String source = ContentTagResolver.resolve(data1);
                    MyRecoManager trailerId = ContentModelRecorder.resolve(contentId);
                    // The event is sent last, after the content type has been set for this card.
                    AnalyticsEventSender.send(data1, trailerId, source, "no");
                }
            }
            // data may be null here, since only the analytics block above is guarded.
            callBacks.onItemClicked("", data, position);
        }
    };

    @Override
    public SquarePosterHolder createNewHolder(@NonNull ViewParent parent) {
        // parentViewType is handed to the holder so bindView can size the card.
        return new SquarePosterHolder(parentViewType);
    }
    @Override
    public void unbind(SquarePosterHolder holder) {
        // Clearing the listener stops a recycled view from firing this model's click handler.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(SquarePosterHolder holder) {
        // Views are recycled, so the badge and border are hidden at the start of every bind, and
        // only this card's markers turn them back on.
        holder.live_badge.setVisibility(View.GONE);
        holder.overlay_view.setVisibility(View.GONE);
        RequestManager glide = GlideRequestManagerProvider.get(holder.cardView);
        Context appContext = holder.cardView.getContext().getApplicationContext();
        // Falls back to default_square_poster when the load fails. From here on data must be
        // non-null, since getDisplay is called on it.
        RequestBuilder requestBuilder = PosterImageLoader.load(data, appContext, glide)
                .error(R.drawable.default_square_poster);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade()).into(holder.posterImage);
        holder.cardView.setOnClickListener(clickListener);
        // The title starts hidden and is shown only when showCardTitle is set, the title is
        // non-null and CardTitleCheck does not hide it.
        holder.title.setVisibility(View.GONE);
        if(showCardTitle){
            if (data.getDisplay().getTitle() != null && !CardTitleCheck.isTitleHidden(data)) {
                TextView textView = holder.title;
                TitleTextBinder.bind(data, textView);
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
        }
        // Markers are read in order, and the count is re-read on each pass. Each marker type must
        // be non-null; types other than the two below are ignored.
        if (data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0) {
            for (int index = 0; index < MarkerCounter.count(data); index++) {
                String str = MarkerAccessor.get(data, index).getMarkerType();
                String entitled = MarkerAccessor.get(data, index).getValue();
                if (str.equalsIgnoreCase("livebadge")) {
                    holder.live_badge.setVisibility(View.VISIBLE);
                } else if (str.equalsIgnoreCase("borderimage")) {
                    // marker values carry the URL with '@' in place of ':'
                    if(MarkerAccessor.get(data, index).getValue() != null && entitled.contains("@")) {
                        // Every '@' is replaced, so "a@b@c" becomes "a:b:c".
                        String url = entitled.replace("@",":");
                        Glide.with(holder.overlay_view.getContext().getApplicationContext()).load(url)
                                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.overlay_view);
                        // The overlay is made visible as soon as the load starts, whatever its
                        // outcome.
                        holder.overlay_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void bind(SquarePosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // Always does a full bind; the previous model is not used for a partial update.
        SquarePosterModel previousModel = (SquarePosterModel) previouslyBoundModel;
        bind(holder);
    }

    @Override
    public int getDefaultLayout() {
        // Layout inflated for each view of this model.
        return R.layout.square_poster;
    }

    /**
     * Holds the card's views, looked up once in bindView and reused across binds.
     */
    public class SquarePosterHolder extends EpoxyHolder {
        public View cardView;
        public ImageView posterImage;
        public TextView title;
        public ImageView live_badge, overlay_view;
        public int parentViewType;

        public SquarePosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        public void bindView(View itemView) {
            cardView = itemView.findViewById(R.id.poster_root);
            posterImage = (ImageView) itemView.findViewById(R.id.poster_image);
            title = (TextView) itemView.findViewById(R.id.title);
            live_badge = (ImageView) itemView.findViewById(R.id.live_badge);
            overlay_view = (ImageView) itemView.findViewById(R.id.border);
            title.setMaxLines(Constants.POSTER_MAX_LINES);
            // Only ROW_ITEM cards get a fixed width from the _74sdp dimension, and other types
            // keep the layout's own width. The existing params object is changed in place.
            if (parentViewType == NavigationConstants.ROW_ITEM) {
                ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                layoutParams.width = itemView.getResources().getDimensionPixelSize(R.dimen._74sdp);
            }
        }
    }
}
