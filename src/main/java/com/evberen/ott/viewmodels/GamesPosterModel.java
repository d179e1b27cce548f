/*
 * Describes one game poster card in an Epoxy list. bind loads the card's image with Glide, shows
 * the title only when asked to and when a title exists, and attaches the model's click listener.
 * On click, the listener fills the MyRecoManager singleton with source, position, carousel, title
 * and content type details drawn from the card and the current fragment. It then sends an
 * analytics event and hands the card to the AdapterCallbacks. The holder receives parentViewType
 * so it can narrow the card width for row items, and unbind removes the click listener from the
 * view.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.adapters.CardAnalyticsTracker;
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
public class GamesPosterModel extends EpoxyModelWithHolder<GamesPosterModel.GamesPosterHolder> {
    @EpoxyAttribute
    public Card data;

    @EpoxyAttribute
    public int parentViewType;

    @EpoxyAttribute
    @ColorInt
    public int position;

    @EpoxyAttribute
    public int carouselPosition;

    @EpoxyAttribute
    public String carouselTitle;

    @EpoxyAttribute
    public boolean showCardTitle;

    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * There is one listener object per model, and it reads the model's fields at click time, so it
     * reports whatever data and positions the model holds when tapped.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's context must be FusionViliteMainActivity; any other context makes this
            // cast throw.
            Fragment currentFragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();

            AnalyticsSourceFactory.create("Carousel").setSourceDetailsForAnalytics(carouselTitle);

            // Sub-source details come from the details or grid screen when one is current. The
            // grid case goes through GridSourceTracker instead of being set directly, and any
            // other screen resets them to an empty string.
            if (currentFragment instanceof DetailsFragment){
                String gridDetails = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(gridDetails);

            }else if (currentFragment instanceof GridFragment){
                String gridDetails = ((GridFragment) currentFragment).getSavedSubSourceDetails();
                GridSourceTracker.track((GridFragment) currentFragment, "", gridDetails);

            }else {
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");

            }



            // Positions are recorded even when data is null, because this happens before the card
            // checks below.
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

            // set carousel title
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle!=null && carouselTitle.trim().length()>0?carouselTitle:"");

            // send content details
            if (data!=null && data.getTarget()!=null && data.getTarget().getPageAttributes()!=null) {
                // set content title
                MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolveTitle(data) != null &&
                        CardTitleLength.get(data) > 0 ? ContentTitleResolver.resolveTitle(data) : "");

                // The TV show name is recorded from the card and its source before pro status is
                // checked, because isPro needs it.
                MyRecoManager myRecoManager = MyRecoManager.getInstance();
                MyRecoManager contentId = TvShowNameRecorder.resolve(data, com.evberen.ott.adapters.CardSourceResolver.resolve(data, myRecoManager));
                boolean isPro = ProContentChecker.isPro(data, contentId);

                // A card that is not pro but whose template contains lsdk_pro gets a title built
                // with a fixed suffix. Every other card has its regular analytics details recorded
                // by CardAnalyticsTracker.
                if (!isPro && data.getTemplate().contains("lsdk_pro")){
                    TitleBuilder.build(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());

                }else{
                    CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                }

                // set content type
                String ContentType = ContentTypeResolver.resolve(data);

                // isLive becomes true when the type matches any of four live-style constants,
                // ignoring case; a null type leaves it false.
                boolean isLive = false;
                if(ContentType!=null && (ContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) ||
                        ContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                        ContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                        ContentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))){
                        isLive = true;
                }

                // When TrailerChecker reports false and the flag check for "true" passes, the type
                // is recorded as trailer. That case wins over live, and live wins over the type
                // set by ContentTypeSetter.
                if (!TrailerChecker.isTrailer(data) &&
                        CardFlagChecker.check(data, "true")){
                    MyRecoManager.getInstance().setContentType("trailer");

                }else if(isLive){
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);

                }else{
                    ContentTypeSetter.set(data, MyRecoManager.getInstance());

                }

                // Send analytics event
                String accessControlInfo = ContentModelResolver.resolve(data);
                String epgId = ContentTagResolver.resolve(data);
                // The resolved string is recorded through ContentModelRecorder. The manager it
                // returns, together with the resolved tag, is passed to the event sender along
                // with a fixed "no" flag.
                MyRecoManager videoId = ContentModelRecorder.resolve(accessControlInfo);

                AnalyticsEventSender.send(data, videoId, epgId, "no");

            }

            // trigger click callback after sending data analytics
            callBacks.onItemClicked("", data, position);
        }
    };

    @Override
    public GamesPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // parentViewType is copied into the holder here because bindView needs it to size the
        // card.
        return new GamesPosterHolder(parentViewType);
    }

    @Override
    public void unbind(GamesPosterHolder holder) {
        // Clearing the listener stops a recycled view from calling this model's click handler
        // while it shows another model.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(GamesPosterHolder holder) {
        // Glide requests are tied to the card view through GlideRequestManagerProvider, while the
        // poster loader is given the application context.
        RequestManager glideRequestManager = GlideRequestManagerProvider .requestManagerFor(holder.cardView);
        Context appContext = holder.cardView.getContext().getApplicationContext();

        RequestBuilder<Drawable> requestBuilder = PosterImageLoader.load(data, appContext, glideRequestManager);

        // A failed load falls back to the default square poster, and a successful one cross-fades
        // in.
        requestBuilder
                .error(R.drawable.default_square_poster)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.posterImage);

        holder.cardView.setOnClickListener(clickListener);

        // The title is hidden first because views are recycled; otherwise a title shown for an
        // earlier card would stay visible when showCardTitle is false.
        holder.title.setVisibility(View.GONE);
        if (showCardTitle) {
            // The title is shown only when the display title is non-null and CardTitleCheck finds
            // it not blank. data and its display must be non-null whenever showCardTitle is set.
            if (data.getDisplay().getTitle()!=null && !CardTitleCheck.isBlank(data))  {
                TextView title = holder.title;
                TitleTextBinder.bind(data, title);
                holder.title.setVisibility(View.VISIBLE);

            } else {
                holder.title.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bind(GamesPosterHolder holder, EpoxyModel<?> model) {
        // Ignores the previous model's values and always does a full bind; the cast requires the
        // previous model to be a GamesPosterModel.
        GamesPosterModel previousModel = (GamesPosterModel) model;
        bind(holder);
    }

    @Override
    public int getDefaultLayout() {
        // Each holder inflates this layout, and bindView expects it to contain poster_root,
        // poster_image and title.
        return R.layout.games_poster;
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to the model that created
     * it.
     */
    public class GamesPosterHolder extends EpoxyHolder {
        public int parentViewType;

        public View cardView;
        public ImageView posterImage;
        public TextView title;

        public GamesPosterHolder(int parentViewType){
            this.parentViewType = parentViewType;
        }

        @Override
        public void bindView(View itemView) {
            cardView = itemView.findViewById(R.id.poster_root); posterImage = itemView.findViewById(R.id.poster_image); title = itemView.findViewById(R.id.title);
            // The title is capped at Constants.POSTER_MAX_LINES lines whether or not it is later
            // shown.
            title.setMaxLines(Constants.POSTER_MAX_LINES);


            // Only row items get the fixed _111sdp width, set on the existing layout params; other
            // parent types keep the width from the layout.
            if(parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = itemView.getResources() .getDimensionPixelSize(R.dimen._111sdp);
            }
        }
    }
}
