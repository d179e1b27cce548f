/*
 * Feeds a ViewPager2 carousel of content cards. Each page shows a poster, a partner icon and badge
 * icons. A tap on the poster writes analytics context to the MyRecoManager singleton, then passes
 * the card to AdapterCallbacks. Call setContext before views are created, because inflation uses
 * the stored context. Call setCardList before item counts are read. The tap handler takes its card
 * from the pager's current item, not from the bound position, so setPagerCarousel must also be
 * called.
 */
package com.evberen.ott.adapters;

import com.evberen.ott.viewmodels.GlideRequestManagerProvider;
import com.evberen.ott.MarkerAccessor;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.Card;

import java.util.List;

public class Pager2CarouselAdapter extends RecyclerView.Adapter<Pager2CarouselAdapter.Pager2CarouselHolder> {

    public class Pager2CarouselHolder extends RecyclerView.ViewHolder {
        public ImageView posterImage,partnerIcon;
        public RelativeLayout posterRoot;
        public ImageView premiumBadgeIcon,freeBadgeIcon,free_episode_badge;
        public ImageView liveBadgeIcon;
        public Pager2CarouselHolder(@NonNull View itemView) {
            super(itemView);
            posterImage =  itemView.findViewById(R.id.poster_image);
            posterRoot =  itemView.findViewById(R.id.poster_root);
            partnerIcon =  itemView.findViewById(R.id.partnerIcon);
            premiumBadgeIcon =  itemView.findViewById(R.id.premium_badge_icon);
            freeBadgeIcon =  itemView.findViewById(R.id.free_badge_icon);
            free_episode_badge =  itemView.findViewById(R.id.free_episode_badge_icon);
            liveBadgeIcon =  itemView.findViewById(R.id.live_marker_badge);

        }
    }

    /**
     * This is a raw List. Entries that are not Card instances are bound with no badges or images,
     * and if tapped they are reported as a null card.
     */
    public List cardList;
    public Context context;
    public String carouselTitle="";
    /**
     * These values are fixed for the whole adapter, not per page. Every tap copies both into
     * MyRecoManager.
     */
    public int carouselPosition, cardPosition;
    public AdapterCallbacks adapterCallbacks;
    public ViewPager2 pagerCarousel;

    public Pager2CarouselAdapter() {
    }


    /**
     * Stores the context together with the analytics values. onCreateViewHolder inflates with this
     * context, so it must be set before the pager creates its first page.
     */
    public void setContext(Context context, AdapterCallbacks adapterCallbacks, String carouselTitle, int carouselPosition, int cardPosition) {
        this.context = context;
        this.adapterCallbacks = adapterCallbacks;
        this.carouselTitle = carouselTitle;
        this.carouselPosition = carouselPosition;
        this.cardPosition = cardPosition;
    }

    @NonNull
    @Override
    public Pager2CarouselHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This inflates with the stored context, not parent.getContext(). If setContext was never
        // called, LayoutInflater.from gets a null context.
        View v = LayoutInflater.from(context).inflate(R.layout.pager_carousel_item,parent,false);
        return new Pager2CarouselHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final Pager2CarouselHolder holder, final int position) {
        // The card stays null when the list is null or empty, or when the entry is not a Card.
        // Every later step checks card for null before using it.
        Card card = null;
        if (cardList!=null && !cardList.isEmpty() && cardList.get(position) instanceof Card) {
            card = (Card) cardList.get(position);
        }
        // These three badges are hidden first because a recycled holder may still show badges from
        // the card it showed before.
        holder.premiumBadgeIcon.setVisibility(View.GONE);
        holder.freeBadgeIcon.setVisibility(View.GONE);
        holder.free_episode_badge.setVisibility(View.GONE);
        // The loop runs MarkerCounter.count(card) times and reads each marker through
        // MarkerAccessor. Type and value are compared without regard to case.
        if (card!=null && card.getDisplay()!=null
                && card.getDisplay().getMarkers()!=null && !card.getDisplay().getMarkers().isEmpty()) {
            //processing markers
            for (int j = 0; j < MarkerCounter.count(card); j++) {

                String markerType = MarkerAccessor.get(card, j).getMarkerType();
                String markerValues = MarkerAccessor.get(card, j).getValue();

                // The free and premium badges exclude each other, and the later marker wins. For
                // markers badge:free then badge:premium, only premium ends up visible. The
                // free_episode value is checked separately and can show next to either.
                if (MarkerAccessor.get(card, j).getMarkerType().equalsIgnoreCase("badge")) {

                    if (markerValues.equalsIgnoreCase("free")) {
                        holder.freeBadgeIcon.setVisibility(View.VISIBLE);
                        holder.premiumBadgeIcon.setVisibility(View.GONE);
                    }else  if (markerValues.equalsIgnoreCase("premium")) {
                        holder.premiumBadgeIcon.setVisibility(View.VISIBLE);
                        holder.freeBadgeIcon.setVisibility(View.GONE);
                    }
                    if (markerValues.equalsIgnoreCase("free_episode")) {
                        holder.free_episode_badge.setVisibility(View.VISIBLE);
                    }
                }

                if (markerType.equalsIgnoreCase("livebadge")) {
                    holder.liveBadgeIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        //set image
        if (card!=null && card.getDisplay()!=null && !TextUtils.isEmpty(card.getDisplay().getImageUrl())) {
            // The placeholder is shown while the image loads, and the error drawable if it fails.
            // The application context is handed to PosterImageLoader, not the view's own context.
            PosterImageLoader.load(card,holder.posterImage.getContext().getApplicationContext(),GlideRequestManagerProvider.with(holder.posterImage))
                    .placeholder(R.drawable.default_movie_poster)
                    .error(R.drawable.default_poster)
                    .into(holder.posterImage);
        }
        if (card!=null && card.getDisplay()!=null && !TextUtils.isEmpty(card.getDisplay().getPartnerIcon())) {
            PartnerIconLoader.load(card,holder.partnerIcon.getContext().getApplicationContext(),GlideRequestManagerProvider.with(holder.partnerIcon))
                    .placeholder(R.drawable.default_movie_poster)
                    .error(R.drawable.default_poster)
                    .into(holder.partnerIcon);
        }

        // The handler does not use the bound position. It takes the card at
        // pagerCarousel.getCurrentItem() when that entry is a Card.
        holder.posterRoot.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Card card = null;

                if(cardList!=null && cardList.size()>0 ) {
                    if ((pagerCarousel!=null) && (cardList.get(pagerCarousel.getCurrentItem()) instanceof Card)) {
                        card = (Card) cardList.get(pagerCarousel.getCurrentItem());
                    }
                }

                // This cast requires the poster's context to be a FusionViliteMainActivity; any
                // other context throws ClassCastException.
                Fragment f = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
                AnalyticsSourceFactory.create("Carousel")
                        .setSourceDetailsForAnalytics(carouselTitle);

                // The sub-source depends on the current fragment. DetailsFragment uses its saved
                // value, and GridFragment goes through GridSourceTracker. HomeFragment uses "My
                // Bingelist" when OTTApplication.fav is set. Any other case stores an empty
                // string.
                if (f instanceof DetailsFragment){
                    String subSource = ((DetailsFragment) f).getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSource);
                }
                else if (f instanceof GridFragment){
                    GridFragment fragment = (GridFragment) f;
                    GridSourceTracker.track(fragment, "",fragment.getSavedSubSourceDetails());
                }
                else if (f instanceof HomeFragment && OTTApplication.fav){
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("My Bingelist");
                }
                else{
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                }

                MyRecoManager.getInstance().setContentPosition(cardPosition);
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

                // This block only runs for a card whose target has page attributes. With a null
                // card, none of the content fields below are written.
                if (card!=null && card.getTarget()!=null && card.getTarget().getPageAttributes()!=null) {
                    // The resolved title is stored only when it is non-null and CardTitleLength
                    // reports more than 0. Otherwise an empty string is stored.
                    MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(card)!=null ? (CardTitleLength.length(card) > 0 ? ContentTitleResolver.resolve(card) : "") : "");
                    // CardAnalyticsTracker runs when ProContentChecker passes or the template
                    // lacks "lsdk_pro". Otherwise TitleBuilder runs with the " - demoapp" suffix.
                    // When the first check fails, getTemplate() must return a non-null value.
                    if (ProContentChecker.isProContent(card, TvShowNameRecorder.resolve(card, CardSourceResolver.resolve(card,MyRecoManager.getInstance())))
                    || !card.getTemplate().contains("lsdk_pro")) {
                        CardAnalyticsTracker.track(card,MyRecoManager.getInstance());
                    }else{
                        TitleBuilder.build(card,new StringBuilder()," - demoapp",MyRecoManager.getInstance());
                    }
                    String contentType = ContentTypeResolver.resolve(card);
                    // isTV is true for the live, live TV, EPG and channel content types, compared
                    // without regard to case.
                    boolean isTV = (contentType!=null &&
                            ( contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                                    || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)));
                    // The content type is chosen in order: "trailer" first, then live for any of
                    // the TV types, and otherwise whatever ContentTypeSetter records.
                    if (!TrailerChecker.isTrailer(card) && CardFlagChecker.check(card, "true")) {
                        MyRecoManager.getInstance().setContentType("trailer");
                    } else if (isTV) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    } else {
                        ContentTypeSetter.set(card, MyRecoManager.getInstance());
                    }
                    String contentId = ContentModelResolver.resolve(card);
                    String mAssetTag = ContentTagResolver.resolve(card);
                    // The card's page-attribute language is stored on the ContentModelRecorder
                    // entry for this content id.
                    ContentModelRecorder.get(contentId).setContentLanguage(card.getTarget().getPageAttributes().getLanguage());

                    MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length()>0 ? carouselTitle : "");
                    MyRecoManager.getInstance().setContentTag(mAssetTag);
                    MyRecoManager.getInstance().setPROMOTIONAL_VIEW("no");
                }

                    // For a content type without "episode", this writes the carousel title again.
                    // A blank or null title is stored as an empty string, the same value the block
                    // above already wrote.
                    if (card!=null && card.getTarget()!=null && card.getTarget().getPageAttributes()!=null
                            && ContentTypeResolver.resolve(card) != null && !card.getTarget().getPageAttributes().getContentType().contains("episode")) {
                        MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length()>0 ? carouselTitle : "");
                    }

                // Both the card and pagerCarousel are read here. The card may be null, and the
                // position passed on is the pager's current item, not the bound position.
                adapterCallbacks.onItemClicked("", card, pagerCarousel.getCurrentItem());
            }
        });
    }

    @Override
    public int getItemCount() {
        // getItemCount dereferences cardList, so setCardList must be called before the adapter is
        // attached to the pager.
        return cardList.size();
    }

    public void setCardList(List cardList) {
        this.cardList = cardList;
    }

    /**
     * The tap handler reads the current page from this pager, so it must be the pager this adapter
     * is attached to.
     */
    public void setPagerCarousel(ViewPager2 pagerCarousel) {
        this.pagerCarousel = pagerCarousel;
    }
}
