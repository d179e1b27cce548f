/*
 * Epoxy model for a poster card that shows a card's parent icon and, when allowed, its title, and
 * reports a click to analytics before handing it to the adapter callbacks. bind loads the image,
 * attaches clickListener and decides title visibility, while unbind detaches the listener so a
 * recycled view stops reporting this card. IconPosterHolder.bindView must fill the holder's views
 * before bind runs, because bind uses them directly. On click, the handler writes source,
 * position, title and content type into the shared MyRecoManager singleton, sends an analytics
 * event, and only then calls callBacks.onItemClicked.
 */
package com.evberen.ott.viewmodels;

import android.text.TextUtils;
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
import com.bumptech.glide.request.BaseRequestOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CardTitleCheck;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class IconPosterModel extends EpoxyModelWithHolder<IconPosterModel.IconPosterHolder> {

    /**
     * bind calls data.getDisplay() with no null check, so a bound model needs a non-null card that
     * has display data; the click handler checks data and its target before using them.
     */
    @EpoxyAttribute
    public Card data;

    /**
     * If this is NavigationConstants.ROW_ITEM or LIST_ITEM, the title stays hidden even when
     * showCardTitle is true.
     */
    @EpoxyAttribute
    public int parentViewType;

    /**
     * The card's index, passed both to MyRecoManager.setContentPosition and to onItemClicked.
     */
    @ColorInt
    @EpoxyAttribute
    public int position;

    @EpoxyAttribute
    public boolean showCardTitle;

    @EpoxyAttribute
    public int carouselPosition;

    /**
     * A null or whitespace-only title is sent to MyRecoManager as "", but it is passed unchanged
     * to the analytics source.
     */
    @EpoxyAttribute
    public String carouselTitle;

    /**
     * Called at the end of every click, including when data is null, so it must be set before the
     * card can be clicked.
     */
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * An anonymous inner class, so it reads the model's fields as they are at click time, not as
     * they were when the listener was attached.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String sourceDetailsForAnalytics = "Carousel";
            AnalyticsSourceFactory.create(sourceDetailsForAnalytics).setSourceDetailsForAnalytics(carouselTitle);
            // The cast assumes the view sits inside FusionViliteMainActivity; any other context
            // throws ClassCastException here.
            FusionViliteMainActivity activity = (FusionViliteMainActivity) v.getContext();
            Fragment current =activity.getCurrentFragment();
            if(current instanceof  DetailsFragment)
            {
                DetailsFragment detailsFragment=(DetailsFragment)current;
                String subsourcedetails=detailsFragment.getSavedSubSourceDetails();
                // Saved source details replace the current ones only when sub-source details
                // exist, but the sub-source value is always set, even when it is empty.
                if(!TextUtils.isEmpty(subsourcedetails))
                {
                    String sourcedetails=detailsFragment.getSavedSourceDetails();
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics(sourcedetails);
                }
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subsourcedetails);
            }
            else if ( current instanceof GridFragment)
            {
                GridFragment gridFragment=(GridFragment) current;
                String textFilter = "";
                String subsourcedetails=gridFragment.getSavedSubSourceDetails();
                GridSourceTracker.track(gridFragment, textFilter, subsourcedetails);
            }
            else {
                // For fragments other than details and grid, the sub-source is cleared so a value
                // from an earlier screen is not carried over.
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // Example: a title of "   " trims to length 0, so "" is stored.
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle !=null && carouselTitle.trim().length()>0?carouselTitle:"");
            // Title, show tracking, content type and the event are recorded only for cards with a
            // target and page attributes; clicks on other cards skip analytics and go straight to
            // the callback.
            if( data!=null && data.getTarget()!=null && data.getTarget().getPageAttributes()!=null) {
                // The resolver is called twice; its result is used only when it is non-null and
                // CardTitleLength reports a length above zero, and "" is used otherwise.
                MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(data) !=null && CardTitleLength.lengthOf(data)>0?ContentTitleResolver.resolve(data):"");
                // getTemplate() is read only when ProContentChecker returns false, because of
                // short-circuiting; in that case it must be non-null.
                if(ProContentChecker.check(data, TvShowNameRecorder.resolve(data, com.evberen.ott.adapters.CardSourceResolver.resolve(data,MyRecoManager.getInstance())))|| !data.getTemplate().contains("lsdk_pro")) {
                    CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                }else {
                    TitleBuilder.build(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                }

                // isLive is true when the resolved type matches any of the four live-style
                // constants, ignoring case.
                String template = ContentTypeResolver.resolve(data);
                boolean isLive = false;
                if(template!=null && (template.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || template.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || template.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || template.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))){
                    isLive = true;
                }
                // The order sets priority: a trailer card is labelled "trailer" even when its type
                // is live, and the live check comes before the default setter.
                if(!TrailerChecker.check(data) && CardFlagChecker.check(data, "true")){
                    MyRecoManager.getInstance().setContentType("trailer");
                }else if(isLive){
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                }else {
                    ContentTypeSetter.apply(data,MyRecoManager.getInstance());
                }
                String contnetId =  ContentModelResolver.resolve(data);
                String extId =  com.evberen.ott.adapters.ContentTagResolver.resolve(data);

                // Sent after the content type is set, so the event sees the values recorded above.
                AnalyticsEventSender.send(data, ContentModelRecorder.resolve(contnetId), extId, "no");
            }
            callBacks.onItemClicked("", data, position);
        }
    };

    @Override
    public IconPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new IconPosterHolder();
    }

    @Override
    public int getDefaultLayout() {
        // This layout must contain the poster_root, poster_image and title ids that the holder
        // looks up.
        return R.layout.icon_poster;
    }

    @Override
    public void unbind(IconPosterHolder holder) {
        // Clearing the listener stops a recycled view from firing this model's click for a
        // different card.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(IconPosterHolder holder) {
        // The icon path is made absolute with the application context, and default_banner is shown
        // both while loading and if loading fails.
        BaseRequestOptions<?> request = GlideRequestManagerProvider.from(holder.cardView)
                .load(APIUtils.getAbsoluteImagePath(holder.cardView.getContext().getApplicationContext(), data.getDisplay().getParentIcon()));
        ((RequestBuilder<?>) request
                .placeholder(R.drawable.default_banner)
                .error(R.drawable.default_banner)).into(holder.posterImage);

        holder.cardView.setOnClickListener(clickListener);

        // Hiding first means a recycled view never keeps a title from its previous card; only the
        // branch below can make the title visible.
        holder.title.setVisibility(View.GONE);
        if(showCardTitle){
            if(parentViewType == NavigationConstants.ROW_ITEM || parentViewType == NavigationConstants.LIST_ITEM){
                holder.title.setVisibility(View.GONE);
            }else{
                // The title is shown only when it is non-null and CardTitleCheck returns false.
                if(data.getDisplay().getTitle() != null && !CardTitleCheck.check(data)) {
                    TitleTextBinder.bind(data, holder.title);
                    holder.title.setVisibility(View.VISIBLE);
                } else {
                    holder.title.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void bind(IconPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // The previous model is not compared, so every rebind redoes the full bind, including the
        // image load.
        IconPosterModel previousModel = (IconPosterModel) previouslyBoundModel;
        bind(holder);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the model that created it.
     */
    public class IconPosterHolder extends EpoxyHolder {
        public ImageView posterImage;
        public TextView title;
        public View cardView;

        @Override
        public void bindView(@NonNull View itemView) {
            // The root view is the click target, so taps anywhere on the poster reach
            // clickListener.
            cardView = itemView.findViewById(R.id.poster_root);
            posterImage = (ImageView) itemView.findViewById(R.id.poster_image);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
