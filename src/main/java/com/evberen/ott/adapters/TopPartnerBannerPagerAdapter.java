/*
 * Binds partner banner cards into pager pages. Each bind picks an aspect ratio and gradients from
 * the parent view type and card type, then loads the poster and partner icon. It also sets the
 * button row's visibility and turns on title and badge views from the card's markers. Badge and
 * icon visibility is reported through public boolean fields that binds only ever set to true, so
 * they record whether any bound card showed that item. Other code reaches a live page through
 * getViewHolderForPosition, which finds the holder in the ViewPager2's inner RecyclerView and
 * passes it to a TopBannerBroadCastInterface.
 */
package com.evberen.ott.adapters;

import com.evberen.ott.viewmodels.GlideRequestManagerProvider;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FixedAspectRatioRelativeLayout;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.interfaces.TopBannerBroadCastInterface;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.views.GenericExoplayerContainerView;
import com.evberen.ottsdk.model.Card;

import java.util.List;

/**
 * Pager adapter that binds partner banner cards.
 */
public class TopPartnerBannerPagerAdapter extends RecyclerView.Adapter<TopPartnerBannerPagerAdapter.TopPartnerBannerPagerAdapterHolder> {

    /**
     * Raw list whose Card elements are bound; getItemCount reads its size unchecked, so it must be
     * set before the RecyclerView counts items.
     */
    private List cardList;
    /**
     * Used by onCreateViewHolder to inflate pages, so it must be set before the first holder is
     * created.
     */
    private Context context;
    private int currentPosition;
    private TopBannerBroadCastInterface topBannerBroadCastInterface;
    private ViewPager2 viewPager2;
    /**
     * Shared by all binds, so a position whose item is not a Card reuses the previous card. The
     * first bind needs a Card here, because the code below dereferences data with no null check.
     */
    private Card data = null;
    /**
     * Compared with NavigationConstants.ROW_ITEM to choose the aspect ratio and which pair of
     * badge views to use.
     */
    public int parentViewType;
    /**
     * These public flags turn true when a bind shows the matching badge or icon, and nothing in
     * this class clears them, so they describe the adapter as a whole rather than one page.
     */
    public boolean isFreeEpisodeBadgeVisible = false;
    public boolean isPremiumBadgeVisible;
    public boolean isWatchNowVisible = false;
    public boolean isMyBingeListVisible = false;
    public boolean isFreeBadgeVisible = false;
    public boolean isPartnerIconVisible = false;
    public boolean isPartner_IconVisible = false;
    public boolean isPremiumBadge2Visible = false;
    public boolean isFreeBadge2Visible = false;

    private String myBingeList = "My BingeList";

    private Handler autoScrollHandler = new Handler();

    private boolean blockBroadCastReceiver = false;
    private boolean isContentPlayed = false;

    public void setCardList(List cardList) {
        this.cardList = cardList;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setViewpagerCarousel(ViewPager2 viewPager2) {
        this.viewPager2 = viewPager2;
    }

    @NonNull
    @Override
    public TopPartnerBannerPagerAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.top_partner_banner_pager_adapter_item, parent, false);
        return new TopPartnerBannerPagerAdapterHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull TopPartnerBannerPagerAdapterHolder holder, final int position) {

        if (cardList != null && cardList.size() > 0 && cardList.get(position) instanceof Card) {
            data = (Card) cardList.get(position);
        }

        // Row items of type PARTNER_BANNER2 get the banner ratio plus both gradients, and other
        // row items get the autoplay ratio; outside rows the container keeps its ratio.
        // getFraction with both bases set to 1 returns the fraction's plain value.
        if (parentViewType == NavigationConstants.ROW_ITEM && !TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
            holder.thumbnailContainer.setmAspectRatio(holder.thumbnailContainer.getContext().getResources().getFraction(R.fraction.banner_aspect_ratio, 1, 1));
            holder.iV_Gradient_top.setVisibility(View.VISIBLE);
            holder.bottom_gradient.setVisibility(View.VISIBLE);
        } else if (parentViewType == NavigationConstants.ROW_ITEM) {
            holder.thumbnailContainer.setmAspectRatio(holder.thumbnailContainer.getContext().getResources().getFraction(R.fraction.autoplay_banner_aspect_ratio, 1, 1));
        }


        // Cards carrying an ad unit id get no poster request in this method; only cards without
        // one load an image.
        if (data.getMetadata() != null && data.getMetadata().getAdUnitId() != null) {
            try {
                data.getMetadata().getAdUnitId().getValue();
            } catch (Exception ex) {
                ex.getMessage();
            }
        } else {
            // PARTNER_BANNER2 cards use the banner default image as both placeholder and error
            // image, and all other cards use the landscape placeholder; both fade in.
            if (PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
                RequestManager glideRequest = GlideRequestManagerProvider.with(holder.mImageView);
                PosterImageLoader.buildOptions(data, holder.mImageView.getContext().getApplicationContext(), glideRequest)
                        .placeholder(R.drawable.ic_banner_default)
                        .error(R.drawable.ic_banner_default)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(holder.mImageView);
            } else {
                RequestManager glideRequest = GlideRequestManagerProvider.with(holder.mImageView);
                PosterImageLoader.buildOptions(data, holder.mImageView.getContext().getApplicationContext(), glideRequest)
                        .placeholder(R.drawable.landscape_placeholder)
                        .error(R.drawable.landscape_placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.mImageView);
            }
        }
        // Gives each page a distinct transition name, so position 4 becomes "transition4" and a
        // shared element can be matched to its page.
        holder.mImageView.setTransitionName("transition" + position);

        // Compares the raw card type with PARTNER_BANNER's value ignoring case. Both branches set
        // the visibility, so a recycled holder does not keep the previous card's state.
        if (data != null && data.getCardType().equalsIgnoreCase(PosterType.PARTNER_BANNER.getValue())) {
            holder.buttonLinearLayout.setVisibility(View.GONE);
        } else {
            holder.buttonLinearLayout.setVisibility(View.VISIBLE);
        }

        if (data.getDisplay().getMarkers() != null) {
            if (MarkerCounter.count(data) > 0) {
                for (int j = 0; j < MarkerCounter.count(data); j++) {
                    String name = MarkerAccessor.get(data, j).getMarkerType();
                    String value = MarkerAccessor.get(data, j).getValue();
                    // A "showtitle" marker with value "true" binds the title through
                    // TitleTextBinder when the title is non-null and DisplayTitleLength is above
                    // zero; otherwise it hides the title and shows emptyView in its place.
                    if (name.equalsIgnoreCase("showtitle") && value.equalsIgnoreCase("true")) {
                        if (data.getDisplay().getTitle() != null && DisplayTitleLength.length(data) > 0) {
                            TitleTextBinder.bind(data, holder.movieTextView);
                            holder.movieTextView.setVisibility(View.VISIBLE);
                            holder.emptyView.setVisibility(View.GONE);
                        } else {
                            holder.movieTextView.setVisibility(View.GONE);
                            holder.emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    // A "livebadge" marker shows the live badge whatever its value.
                    if (name.equalsIgnoreCase("livebadge")) {
                        holder.live_badge.setVisibility(View.VISIBLE);
                    } else if (MarkerAccessor.get(data, j).getMarkerType().equalsIgnoreCase("badge")) {
                        if (value.equalsIgnoreCase("free")) {
                            if (parentViewType == NavigationConstants.ROW_ITEM && !TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
                                holder.premium_badge2.setVisibility(View.GONE);
                                holder.free_badge2.setVisibility(View.VISIBLE);
                                isFreeBadge2Visible = true;
                            } else {
                                holder.premium_badge.setVisibility(View.GONE);
                                holder.free_badge.setVisibility(View.VISIBLE);
                                isFreeBadgeVisible = true;
                            }
                        } else if (value.equalsIgnoreCase("premium")) {
                            if (parentViewType == NavigationConstants.ROW_ITEM && !TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
                                holder.premium_badge2.setVisibility(View.VISIBLE);
                                holder.free_badge2.setVisibility(View.GONE);
                                isPremiumBadge2Visible = true;
                            } else {
                                holder.premium_badge.setVisibility(View.VISIBLE);
                                holder.free_badge.setVisibility(View.GONE);
                                isPremiumBadgeVisible = true;
                            }

                            if (value.equalsIgnoreCase("free_episode")) {
                                holder.free_episode_badge.setVisibility(View.VISIBLE);
                                isFreeEpisodeBadgeVisible = true;
                            }
                        }
                    }
                }
            }
        }

        // PARTNER_BANNER2 cards put the partner icon into partnerIcon and other cards into
        // partner_Icon. In both cases the icon shows only when the display has a partner icon and
        // PartnerIconCheck.check(data, "") returns false.
        if (PosterType.getPosterType(data.getCardType()) == PosterType.PARTNER_BANNER2) {
            if (data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.check(data, "")) {
                holder.partnerIcon.setVisibility(View.VISIBLE);
                isPartnerIconVisible = true;
                RequestManager glideRequest = GlideRequestManagerProvider.with(holder.partnerIcon);
                PartnerIconLoader.load(data, holder.partnerIcon.getContext().getApplicationContext(), glideRequest)
                        .error(R.drawable.default_poster).transition(DrawableTransitionOptions.withCrossFade()).into(holder.partnerIcon);
            }
        } else {
            if (data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.check(data, "")) {
                holder.partner_Icon.setVisibility(View.VISIBLE);
                isPartner_IconVisible = true;
                RequestManager glideRequest = GlideRequestManagerProvider.with(holder.partnerIcon);
                PartnerIconLoader.load(data, holder.partnerIcon.getContext().getApplicationContext(), glideRequest)
                        .error(R.drawable.default_poster).transition(DrawableTransitionOptions.withCrossFade()).into(holder.partner_Icon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Throws when no list was set, since the size is read without a null check.
        return cardList.size();
    }

    /**
     * Views are looked up once per inflated page from top_partner_banner_pager_adapter_item, and
     * public fields let callbacks that receive the holder reach them directly.
     */
    public class TopPartnerBannerPagerAdapterHolder extends RecyclerView.ViewHolder {

        public View emptyView;
        public ProgressBar progressBar;
        public ImageView mImageView;
        public ImageView mMuteButton;
        public ImageView live_badge;
        public ImageView premium_badge;
        public ImageView free_badge;
        public ImageView free_badge2;
        public ImageView free_episode_badge;
        public ImageView partnerIcon;
        public ImageView partner_Icon;
        public ImageView premium_badge2;
        public LinearLayout zaltetraBigDisplayBanner;
        public GenericExoplayerContainerView exoplayer_container_view;
        public AppCompatImageView iV_Gradient_top;
        public AppCompatImageView bottom_gradient;
        public TextView movieTextView;
        public FixedAspectRatioRelativeLayout thumbnailContainer;
        public CardView imageCradView;
        public AppCompatButton my_list;
        public AppCompatButton watch_btntxt;
        public LinearLayout buttonLinearLayout;

        public View cardView;

        public TopPartnerBannerPagerAdapterHolder(@NonNull View itemView) {
            super(itemView);

            // The view's context must be an Activity or this cast throws. Each holder created adds
            // FLAG_KEEP_SCREEN_ON to that activity's window, where it stays until something clears
            // it.
            Window window = ((Activity) itemView.getContext()).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            exoplayer_container_view = itemView.findViewById(R.id.exoplayer_container_view);
            mImageView = itemView.findViewById(R.id.poster_image);
            emptyView = itemView.findViewById(R.id.emptyView);
            progressBar = itemView.findViewById(R.id.progressBar);
            mMuteButton = itemView.findViewById(R.id.muteButton);
            live_badge = itemView.findViewById(R.id.live_badge);
            free_badge = itemView.findViewById(R.id.iv_free_badge);
            free_badge2 = itemView.findViewById(R.id.iv_free_badge2);
            free_episode_badge = itemView.findViewById(R.id.iv_free_episode_badge);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);
            partner_Icon = itemView.findViewById(R.id.partner_Icon);
            premium_badge = itemView.findViewById(R.id.iv_premium_badge);
            premium_badge2 = itemView.findViewById(R.id.iv_premium_badge2);
            watch_btntxt = itemView.findViewById(R.id.watch_btntxt);
            my_list = itemView.findViewById(R.id.my_list);
            cardView = itemView.findViewById(R.id.poster_root);
            thumbnailContainer = itemView.findViewById(R.id.thumbnail_container);
            iV_Gradient_top = itemView.findViewById(R.id.iV_Gradient_top);
            imageCradView = itemView.findViewById(R.id.card_view);
            zaltetraBigDisplayBanner = itemView.findViewById(R.id.zaltetraBigDisplayBanner);
            movieTextView = itemView.findViewById(R.id.partner_banner_title);
            // Caps the title at Constants.POSTER_MAX_LINES lines.
            movieTextView.setMaxLines(Constants.POSTER_MAX_LINES);
            bottom_gradient = itemView.findViewById(R.id.iV_Gradient_bottom);
            buttonLinearLayout = itemView.findViewById(R.id.buttons_linearlayout);
        }
    }


    /**
     * Passes the ViewHolder at the given pager position to the callback, if one is given.
     */
    public void getViewHolderForPosition(final int position, final ViewPager2 viewPager2, TopBannerBroadCastInterface topBannerBroadCastInterface) {
        // Uses the callback passed in, not the one stored by setTopBannerCallback. The holder
        // handed over is null when that position has no attached page, and the cast assumes the
        // pager is backed by this adapter.
        if (topBannerBroadCastInterface != null) {
            topBannerBroadCastInterface.initViewHolder((TopPartnerBannerPagerAdapterHolder) getViewHolderByPositionViewPager2(position, viewPager2));
        }
    }

    /**
     * Returns the ViewHolder at the given adapter position from the RecyclerView inside the
     * {@link ViewPager2}, or null when no pager is given.
     */
    public RecyclerView.ViewHolder getViewHolderByPositionViewPager2(int position, ViewPager2 viewPager2) {
        if (viewPager2 != null) {
            // A ViewPager2's first child is its internal RecyclerView, and
            // findViewHolderForAdapterPosition returns null for positions not currently laid out.
            return ((RecyclerView) viewPager2.getChildAt(0)).findViewHolderForAdapterPosition(position);
        }
        return null;
    }

    /**
     * Stores the callback in a field; getViewHolderForPosition takes its own callback argument
     * instead of reading this one.
     */
    public void setTopBannerCallback(TopBannerBroadCastInterface topBannerBroadCastInterface) {
        this.topBannerBroadCastInterface = topBannerBroadCastInterface;
    }
}
