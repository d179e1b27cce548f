/*
 * Binds a list of banner cards into pager pages. Each bind sizes the page to a share of the screen
 * width, chosen by orientation. It then shows the card's poster with rounded corners, its
 * subtitle, and a logo taken from the card's hover elements. On tap it records analytics before
 * handing the card to the click callback. The owner must call setContext and setCardList before
 * the RecyclerView creates or counts items, and setCTEvent before any page is tapped, because
 * inflation, getItemCount and the click path read those fields without checks.
 */
package com.evberen.ott.adapters;

import com.evberen.ott.viewmodels.GlideRequestManagerProvider;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.evberen.ott.FixedAspectRatioRelativeLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

import java.util.List;

/**
 * Pager adapter that binds top banner cards.
 */
public class TopBannerPagerAdapter extends RecyclerView.Adapter<TopBannerPagerAdapter.TopBannerPagerHolder> {

    /**
     * Raw list: only elements that are Card instances get bound, yet getItemCount reports its full
     * size, so it must be set before the RecyclerView asks for a count.
     */
    private List cardList;
    /**
     * Used for inflation and for the orientation check, so it must be set before the first view
     * holder is created.
     */
    private Context context;
    private int currentPosition;
    /**
     * Shared across every bind rather than held per holder: when the item at a position is not a
     * Card, the card from the previous bind stays in place and its data is shown.
     */
    private Card card = null;
    /**
     * Zero marks the top carousel for the analytics source names; any other value marks a content
     * banner. The value is also recorded as the carousel position on tap.
     */
    public int carouselPosition;
    /**
     * Called on every tap, with a null card when the item is not a Card, so it must be set before
     * pages can be clicked.
     */
    public AdapterCallbacks callBacks;

    /**
     * Rebuilds the view's current shape model with every corner set to the _15sdp dimension,
     * keeping its other shape settings; applied on each bind so a recycled view always carries the
     * same radius.
     */
    private void setImageRoundedCorner(ShapeableImageView imageView) {
        ShapeAppearanceModel radius = imageView.getShapeAppearanceModel().toBuilder()
                .setAllCornerSizes(imageView.getContext().getResources().getDimensionPixelSize(R.dimen._15sdp))
                .build();
        imageView.setShapeAppearanceModel(radius);
    }

    public void setCardList(List cardList) {
        this.cardList = cardList;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setCTEvent(int carouselPosition, AdapterCallbacks callBacks) {
        this.carouselPosition = carouselPosition;
        this.callBacks = callBacks;
    }

    @NonNull
    @Override
    public TopBannerPagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.top_banner_pager_item, parent, false);
        return new TopBannerPagerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopBannerPagerHolder holder, final int position) {
        holder.cardView.setVisibility(View.INVISIBLE);
        // An empty list or a non-Card item leaves card untouched rather than null.
        if (cardList != null && cardList.size() > 0 && cardList.get(position) instanceof Card) {
            card = (Card) cardList.get(position);
        }
        // Landscape pages take 63% of the screen width and portrait pages 83%; for example, a 2400
        // px landscape width gives (int)(2400 * .63) = 1512 px.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics displayMetrics = holder.thumbnail_container.getContext().getResources().getDisplayMetrics();
            int browseAppBannerWidth = (int) (displayMetrics.widthPixels * .63);
            // Landscape keeps the container's existing layout params and only changes their width,
            // so rules and margins from the layout survive.
            ViewGroup.LayoutParams layoutParams = holder.thumbnail_container.getLayoutParams();
            layoutParams.width = browseAppBannerWidth;
            holder.thumbnail_container.setLayoutParams(layoutParams);
        } else {
            DisplayMetrics displayMetrics = holder.thumbnail_container.getContext().getResources().getDisplayMetrics();
            int browseAppBannerWidth = (int) (displayMetrics.widthPixels * .83);
            // Portrait replaces the params with fresh WRAP_CONTENT ones centered horizontally,
            // dropping any rules or margins from the layout file; a 1080 px wide screen gives
            // (int)(1080 * .83) = 896 px, since 896.4 is truncated.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = browseAppBannerWidth;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            holder.thumbnail_container.setLayoutParams(layoutParams);
        }

        // With no image URL any earlier request is cleared and the default poster is shown.
        if (card != null && card.getDisplay() != null && !TextUtils.isEmpty(card.getDisplay().getImageUrl())) {
            // Glide is bound to the application context, so the request is not tied to the hosting
            // activity or fragment lifecycle.
            RequestManager glideRequest = Glide.with(holder.posterImage.getContext().getApplicationContext());
            PosterImageLoader.buildOptions(card, holder.posterImage.getContext().getApplicationContext(), glideRequest)
                    .placeholder(R.drawable.default_movie_poster)
                    .error(R.drawable.default_poster)
                    .into(holder.posterImage);
        } else {
            // Clearing before setting the resource stops a slower load started by an earlier bind
            // of this recycled view from replacing the default poster afterwards.
            Glide.with(holder.posterImage.getContext().getApplicationContext()).clear(holder.posterImage);
            holder.posterImage.setImageResource(R.drawable.default_movie_poster);
        }

        setImageRoundedCorner(holder.posterImage);
        // An empty subtitle clears the recycled text.
        if (card != null && card.getDisplay() != null && !TextUtils.isEmpty(card.getDisplay().getSubtitle1())) {
            // Each "$" in the subtitle becomes a spaced bullet, so "Action$Drama" turns into
            // "Action • Drama".
            String subtitlewithdot = getSubtitleViewWithDot(card.getDisplay().getSubtitle1());
            holder.posterSubtitleText.setText(subtitlewithdot);
        } else {
            holder.posterSubtitleText.setText("");
        }

        if (card != null && card.getHover() != null && card.getHover().getElements() != null) {
            // Every hover element whose key is "previewImageUrl" (any case) starts a load of its
            // absolute path into the logo view, and a later match replaces an earlier one on the
            // same target. When none match, the logo view keeps whatever it showed before.
            for (int i = 0; i < HoverElementCounter.count(card); i++) {
                if (HoverElementAccessor.getElement(card, i).getKey().equalsIgnoreCase("previewImageUrl"))
                    GlideRequestManagerProvider.with(holder.posterLogoImage).load(APIUtils.getAbsoluteImagePath(holder.posterLogoImage.getContext().getApplicationContext(), HoverElementAccessor.getElement(card, i).getValue())).transition(DrawableTransitionOptions.withCrossFade()).into(holder.posterLogoImage);
            }

        }

        // The listener captures the bind-time position and re-reads the list on tap, so analytics
        // and the callback get whatever the list holds at that index when clicked.
        holder.posterRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Card cardData = null;
                if (cardList != null && cardList.size() > 0 && cardList.get(position) instanceof Card) {
                    cardData = (Card) cardList.get(position);
                }

                // Source names depend only on carouselPosition: 0 gives "Top Banners" and
                // "Carousel", while any other value gives "content banner" and "static banner".
                if (carouselPosition == 0) {
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics("Top Banners");
                    MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
                } else {
                    MyRecoManager.getInstance().setSourceForAnalytics("static banner");
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics("content banner");
                }

                // The view's context must be a FusionViliteMainActivity or this cast throws.
                // Sub-source details come from a current DetailsFragment and are otherwise reset
                // to "" so an earlier value does not carry over.
                Fragment currentFragment = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();
                if (currentFragment instanceof DetailsFragment) {
                    String SubSourceDetails = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(SubSourceDetails);
                } else {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                }

                MyRecoManager.getInstance().setContentPosition(position);
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                // Title, genre, type, partner and content model are recorded only when the card
                // has a target with page attributes; otherwise the tracker keeps its earlier
                // values for them.
                if (cardData != null && cardData.getTarget() != null && cardData.getTarget().getPageAttributes() != null) {
                    String contentName = "";
                    // Falls back to "" when the resolved title is null or CardTitleLength reports
                    // zero.
                    if (ContentTitleResolver.resolveTitle(cardData) != null && CardTitleLength.length(cardData) > 0) {
                        contentName = ContentTitleResolver.resolveTitle(cardData);
                    }
                    MyRecoManager.getInstance().setContentTitle(contentName);
                    TvShowNameRecorder.resolve(cardData, CardSourceResolver.resolve(cardData, MyRecoManager.getInstance()))
                            .setContentGenre(cardData.getTarget().getPageAttributes().getGenre());
                    boolean isLive = false;
                    String contenttype = cardData.getTarget().getPageAttributes().getContentType();
                    // A null content type counts as not live; any of the four live-style
                    // constants, compared ignoring case, counts as live.
                    if (contenttype == null)
                        isLive = false;
                    else if (contenttype.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contenttype.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contenttype.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contenttype.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)) {
                        isLive = true;
                    }
                    // Order matters: this trailer rule wins over live, and only cards that match
                    // neither fall through to ContentTypeSetter and the media content type.
                    if (!TrailerChecker.isTrailer(cardData) && CardFlagChecker.hasFlag(cardData, "true")) {
                        MyRecoManager.getInstance().setContentType("trailer");
                    } else if (isLive) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    } else {
                        ContentTypeSetter.apply(cardData, MyRecoManager.getInstance());
                        MyRecoManager.getInstance().setContentType(cardData.getTarget().getPageAttributes().getMediaContentType());
                    }
                    MyRecoManager.getInstance().setContentPartnerName(cardData.getTarget().getPageAttributes().getNetworkName());
                    String contentModel = UiUtils.getContentModel(cardData.getTarget().getPageAttributes());
                    String source = ContentTagResolver.resolve(cardData);
                    AnalyticsEventSender.send(cardData, ContentModelRecorder.resolve(contentModel), source, "no");
                }
                // The carousel title is set only when the content type does not contain "episode"
                // (case-sensitive); episodes leave the earlier carousel title in place.
                if (cardData != null && cardData.getTarget() != null && cardData.getTarget().getPageAttributes() != null && ContentTypeResolver.resolve(cardData) != null && !cardData.getTarget().getPageAttributes().getContentType().contains("episode")) {
                    MyRecoManager.getInstance().setCarouselTitle(carouselPosition == 0 ? "Top Banners" : "content banner");
                }
                // Runs even when cardData is null, passing an empty first argument and the
                // bind-time position.
                callBacks.onItemClicked("", cardData, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if setCardList was never called, since the list is not checked for null here.
        return cardList.size();
    }

    /**
     * Views are looked up once per inflated page; the casts assume the top_banner_pager_item
     * layout uses these view types for these ids.
     */
    public class TopBannerPagerHolder extends RecyclerView.ViewHolder {
        public RelativeLayout posterRoot;
        public FixedAspectRatioRelativeLayout thumbnail_container;
        public ShapeableImageView posterImage;
        public ImageView posterLogoImage;
        public TextView posterSubtitleText;
        public CardView cardView;

        public TopBannerPagerHolder(@NonNull View itemView) {
            super(itemView);
            posterRoot = (RelativeLayout) itemView.findViewById(R.id.poster_root);
            thumbnail_container = (FixedAspectRatioRelativeLayout) itemView.findViewById(R.id.thumbnail_container);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            posterImage = (ShapeableImageView) itemView.findViewById(R.id.poster_image);
            posterLogoImage = (ImageView) itemView.findViewById(R.id.pager_poster_logo_image);
            posterSubtitleText = (TextView) itemView.findViewById(R.id.pager_top_banner_description);
        }
    }

    /**
     * replace swaps every "$", not just the first, and a subtitle without one comes back
     * unchanged.
     */
    public String getSubtitleViewWithDot(String bannerSubTitle) {
        return bannerSubTitle.replace("$", " \u2022 ");
    }
}
