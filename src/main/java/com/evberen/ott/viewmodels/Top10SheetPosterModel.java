/*
 * Binds one poster card in a ranked top-ten carousel using Epoxy: createNewHolder builds a
 * Top10SheetPosterHolder, bindView looks up its views in the top10_sheet_poster layout, and bind
 * fills them. bind loads the poster through PosterImageLoader and Glide, sets a rank badge from
 * position, and shows or hides a partner icon. Tapping the poster writes title, position, content
 * type and source details into the object returned by MyRecoManager.getInstance(), sends an
 * analytics event, then hands the card to callBacks.onItemClicked.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.Card;

public class Top10SheetPosterModel extends EpoxyModelWithHolder<Top10SheetPosterModel.Top10SheetPosterHolder> {
    /**
     * Attributes set by the controller; the subclass compares every one of them in equals and
     * hashCode, so changing any value makes Epoxy treat the model as changed.
     */
    @EpoxyAttribute public Card data;
    @EpoxyAttribute public int parentViewType;
    /**
     * Zero-based rank within the carousel; it drives the badge, the transition name and the
     * reported content position.
     */
    @EpoxyAttribute public int position;
    @EpoxyAttribute public int carouselPosition;
    @EpoxyAttribute public String carouselTitle;
    @EpoxyAttribute public boolean showCardTitle;
    @EpoxyAttribute public AdapterCallbacks callBacks;


    @Override
    public Top10SheetPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder keeps the parent view type it was given at creation time.
        return new Top10SheetPosterHolder(parentViewType);
    }

    @Override
    public void unbind(Top10SheetPosterHolder holder) {
        // Drops the click listeners on the card root and the poster image when the holder is recycled.
        holder.cardView.setOnClickListener(null);
        holder.mImageViewMovies.setOnClickListener(null);
    }

    @Override
    public void bind(Top10SheetPosterHolder holder) {
        final View thumbnailContainer = holder.cardView;
        // The context from the card root serves both the badge resources and the Glide requests
        // below.
        final Context context = thumbnailContainer.getContext();
        // PosterImageLoader builds the request from the card against the application context; the
        // same placeholder drawable covers both loading and failure.
        BaseRequestOptions options = PosterImageLoader.load(data, context.getApplicationContext(), Glide.with(context.getApplicationContext()));
        options = options.placeholder(R.drawable.movie_thumbnail_placeholder).error(R.drawable.movie_thumbnail_placeholder);
        ((RequestBuilder) options).transition(DrawableTransitionOptions.withCrossFade()).into(holder.mImageViewMovies);
        // The transition name is keyed by rank, e.g. position 3 gives "transition3", so names
        // differ within one carousel.
        holder.mImageViewMovies.setTransitionName("transition" + position);
        // All the analytics state below is written before callBacks.onItemClicked runs at the end
        // of this listener.
        holder.mImageViewMovies.setOnClickListener(view -> {
            AnalyticsSourceFactory.create("Carousel").setSourceDetailsForAnalytics(carouselTitle);
            // The view's context must be a FusionViliteMainActivity or this cast throws; the
            // current fragment decides the sub-source.
            Fragment currentFragment = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();
            String previousfrom = "";
            // Only a click from inside a DetailsFragment carries over its saved sub-source;
            // otherwise it is reset to empty so a value from an earlier click is not reused.
            if (currentFragment instanceof DetailsFragment) {
                previousfrom = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(previousfrom);
            } else {
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // The whole content-analytics block is skipped when the card, its target or its page
            // attributes are missing.
            if(data!=null && data.getTarget()!=null && data.getTarget().getPageAttributes()!=null) {

                String mainTitle = "";
                // The title stays empty unless the resolver returns a value and CardTitleLength
                // reports more than zero.
                if (ContentTitleResolver.resolve(data)!=null && CardTitleLength.length(data)>0) {
                    mainTitle = ContentTitleResolver.resolve(data);
                }
                MyRecoManager.getInstance().setContentTitle(mainTitle);
                final MyRecoManager source = CardSourceResolver.resolve(data, MyRecoManager.getInstance());
                final MyRecoManager contentId = TvShowNameRecorder.resolve(data, source);
                // isPro is computed from the card and the object the two resolvers above pass
                // along.
                boolean isPro = ProContentChecker.isPro(data, contentId);
                // Non-pro cards whose template contains "lsdk_pro" go to TitleBuilder with the " -
                // vimtv" suffix; every other card goes to CardAnalyticsTracker. getTemplate() must
                // be non-null whenever isPro is false.
                if (!isPro && data.getTemplate().contains("lsdk_pro")) {
                    TitleBuilder.build(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                } else {
                    CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                }
                String contentType = ContentTypeResolver.resolve(data);
                boolean isLive = false;
                // Matching is case-insensitive against four constants; a null type is never
                // treated as live.
                if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    isLive = true;
                }
                // The trailer case takes precedence when TrailerChecker returns false and the card
                // flag check with "true" passes; otherwise live types record CONTENT_TYPE_LIVE and
                // the rest go to ContentTypeSetter.
                if (!TrailerChecker.isTrailer(data) && CardFlagChecker.check(data, "true")) {
                    MyRecoManager.getInstance().setContentType("trailer");
                } else {
                    if (isLive) {
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    } else {
                        ContentTypeSetter.set(data, MyRecoManager.getInstance());
                    }
                }


                //hitting analytics
                String networkMode = "no";
                // source1 is used only as input to ContentModelRecorder. source3 and source2 are
                // passed to the sender in that order.
                String source1 = ContentModelResolver.resolve(data);
                String source2 = ContentTagResolver.resolve(data);
                MyRecoManager source3 = ContentModelRecorder.resolve(source1);

                // networkMode is always the fixed string "no" here.
                AnalyticsEventSender.send(data, source3, source2, networkMode);
            }
            // This is checked separately from the block above: the carousel title is stored only
            // when the page content type does not contain "episode".
            if (data!=null && data.getTarget()!=null && data.getTarget().getPageAttributes()!=null &&
                    ContentTypeResolver.resolve(data)!=null && !data.getTarget().getPageAttributes().getContentType().contains("episode"))
            {
                // A null or whitespace-only title is stored as an empty string, e.g. "  " becomes
                // "".
                MyRecoManager.getInstance().setCarouselTitle(carouselTitle!=null && carouselTitle.trim().length()>0 ? carouselTitle : "");

            }
            // This runs on every tap, even when data is null and all analytics were skipped.
            callBacks.onItemClicked("",data,position);

        });

        // Rank badge for the first ten positions
        switch (position) {
            // Case n picks badge n+1, e.g. position 4 shows top10_badge_5; positions outside 0 to
            // 9 make no call to countImageView.
            case 0:
                holder.countImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.top10_badge_1));
                break;
            case 1:
                holder.countImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.top10_badge_2));
                break;
            case 2:
                holder.countImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.top10_badge_3));
                break;
            case 3:
                holder.countImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.top10_badge_4));
                break;
            case 4:
                holder.countImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.top10_badge_5));
                break;
            case 5:
                holder.countImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.top10_badge_6));
                break;
            case 6:
                holder.countImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.top10_badge_7));
                break;
            case 7:
                holder.countImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.top10_badge_8));
                break;
            case 8:
                holder.countImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.top10_badge_9));
                break;
            case 9:
                holder.countImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.top10_badge_10));
                break;
            default:
                break;
        }

        // The icon shows only when the display has a partner icon path and PartnerIconCheck with
        // an empty string returns false.
        if (data!=null && data.getDisplay()!=null && data.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.check(data, "")) {
            holder.partnerIcon.setVisibility(View.VISIBLE);
            ((RequestBuilder) GlideRequestManagerProvider.get(holder.cardView).load(APIUtils.getAbsoluteImagePath(context.getApplicationContext(),data.getDisplay().getPartnerIcon())).error(R.drawable.default_poster)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.partnerIcon);
        } else {
            // Hiding it in every other case keeps a recycled holder from showing the icon of the
            // card it held before.
            holder.partnerIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Top10SheetPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        Top10SheetPosterModel previousModel = (Top10SheetPosterModel) previouslyBoundModel;
        // Every rebind takes the full bind path, whatever the previous model held.
        bind(holder);
    }

    /**
     * Holds the parent view type and the views that bind fills; the view fields stay null until
     * bindView runs.
     */
    public class Top10SheetPosterHolder extends EpoxyHolder {
        public int parentViewType;
        public ImageView mImageViewMovies;
        public ImageView countImageView;
        public ImageView partnerIcon;
        public RelativeLayout thumbnailContainer;
        public View cardView;

        public Top10SheetPosterHolder(int parentViewType) {
            super();
            this.parentViewType = parentViewType;
        }

        @Override
        public void bindView(View itemView) {

            // These ids must exist in top10_sheet_poster; bind uses the card root, thumbnail,
            // count image and partner icon found here.
            cardView = itemView.findViewById(R.id.poster_root);
            thumbnailContainer = itemView.findViewById(R.id.thumbnail_container);
            mImageViewMovies = itemView.findViewById(R.id.imageview_thumbnail_voditem);
            countImageView = itemView.findViewById(R.id.count_img);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);
        }
    }


    @Override
    public int getDefaultLayout() {
        // This layout is inflated for every holder, and bindView looks up its ids in it.
        return R.layout.top10_sheet_poster;
    }

}
