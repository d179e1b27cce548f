/*
 * Shows one card of a rail as an Epoxy model: bind loads the card's poster with Glide, can show
 * its title and subtitle, rounds the poster's top corners and installs a click handler.
 * ExclusiveRailHolder looks up its four views by id when it receives the item view, and bind reads
 * those views, so the holder's bindView must run first. The click path writes source, position,
 * title and content-type values into the shared MyRecoManager instance, sends a launch event, and
 * then hands the card to callBacks.onItemClicked. unbind removes the click handler so a recycled
 * view does not keep this model's card.
 */
package com.evberen.ott.viewmodels;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.evberen.ott.FusionViliteMainActivity;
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
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class ExclusiveRail extends EpoxyModelWithHolder<ExclusiveRail.ExclusiveRailHolder> {

    /**
     * Passed to each new holder; the model does not otherwise read it.
     */
    @EpoxyAttribute
    public int parentViewType;

    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * Index of this card within its rail, recorded as the content position on click and passed to
     * onItemClicked.
     */
    @ColorInt
    @EpoxyAttribute
    public int position;

    /**
     * Gates the title and subtitle; when false, both text views stay hidden.
     */
    @EpoxyAttribute
    public boolean showCardTitle;

    @EpoxyAttribute
    public String carouselTitle;
  
    @EpoxyAttribute
    public Card data;
    
    /**
     * Index of the rail itself, recorded as the carousel position on click.
     */
    @EpoxyAttribute
    public int carouselPosition;

    /**
     * Click handler whose analytics differ from those of the handler bind installs: here the
     * source depends on the current fragment, and GridFragment supplies sub-source details.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	
            // The view's context must be a FusionViliteMainActivity, because the cast fails for
            // any other context. Clicks from either search fragment are attributed to Search and
            // all others to Carousel.
            if(((FusionViliteMainActivity) (v.getContext())).getCurrentFragment() instanceof SearchFragmentNew || ((FusionViliteMainActivity) (v.getContext())).getCurrentFragment() instanceof SearchFragment) {
            	MyRecoManager.getInstance().setSourceForAnalytics("Search");
            }else{
            	MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
            }
            MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);
			// Sub-source details come from the current DetailsFragment or GridFragment; any other
			// fragment resets them to an empty string.
			if(((FusionViliteMainActivity) (v.getContext())).getCurrentFragment() instanceof DetailsFragment){
				String details = ((DetailsFragment)(((FusionViliteMainActivity) (v.getContext())).getCurrentFragment())).getSavedSubSourceDetails();
				MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(details);
			}else if(((FusionViliteMainActivity) (v.getContext())).getCurrentFragment() instanceof GridFragment){
				GridFragment fragment = (GridFragment)(((FusionViliteMainActivity) (v.getContext())).getCurrentFragment());
				GridSourceTracker.track(fragment, "", fragment.getSavedSubSourceDetails());
            }else{
            	MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
			MyRecoManager.getInstance().setContentPosition(position);
			MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
			// A blank title such as three spaces trims to length 0 and is stored as an empty
			// string rather than as the spaces.
			MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
			// The title, id, type and launch-event analytics run only when the card has a target
			// with page attributes.
			if(data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null){
				MyRecoManager.getInstance().setContentTitle(data.getTarget().getPageAttributes().getContentName());
				MyRecoManager id = TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data, MyRecoManager.getInstance()));
                // Cards that are not pro but whose template contains lsdk_pro get a built title
                // with the vimtv suffix, and every other card goes through CardAnalyticsTracker.
                // getTemplate must be non-null whenever isPro is false.
                if(!ProContentChecker.isPro(data, id) && data.getTemplate().contains("lsdk_pro")){
                    			StringBuilder builder = new StringBuilder();
                			TitleBuilder.build(data, builder, "" + " - vimtv", MyRecoManager.getInstance());
                }else{
                	CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                }
				String contentType = ContentTypeResolver.resolve(data);
				// Any of the four live-style types, matched without regard to case, is recorded
				// under the single CONTENT_TYPE_LIVE value.
				boolean isLive = contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));
				// The trailer check takes precedence over the live check; only when it fails is
				// the type taken from isLive or from ContentTypeSetter.
				if(!TrailerChecker.isTrailer(data) && CardFlagChecker.hasFlag(data, "true")) {
					MyRecoManager.getInstance().setContentType("trailer");
				}else{
                    if (isLive)
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    else
                        ContentTypeSetter.apply(data, MyRecoManager.getInstance());
				}
				String launchEventPageAttr4 = ContentModelResolver.resolve(data);
                String launchEventPageAttr1 = ContentTagResolver.resolve(data);
                AnalyticsEventSender.send(data, ContentModelRecorder.resolve(launchEventPageAttr4), launchEventPageAttr1, "no");
            }
            // Runs for every click, even when data is null or has no page attributes, so callBacks
            // must be set.
            callBacks.onItemClicked("", data, position);
        }
    };

    /**
     * Holds the views of one item; its view fields are null until bindView fills them.
     */
    public class ExclusiveRailHolder extends EpoxyHolder {
        public View cardView;
        public ShapeableImageView image;
        public TextView title;
        public int parentViewType;
        public TextView description;

        /**
         * Stores the model's parentViewType at creation, and a recycled holder keeps the value it
         * was built with.
         */
        public ExclusiveRailHolder(int viewType) {
            this.parentViewType = viewType;
        }

        @Override
        public void bindView(@NonNull View itemView) {
            image = (ShapeableImageView) itemView.findViewById(R.id.image_view_exclusive_rail);
            title = (TextView) itemView.findViewById(R.id.title_exclusive_rail);
            cardView = itemView.findViewById(R.id.exclusive_rail_root);
            description = (TextView) itemView.findViewById(R.id.description_exclusive_rail);

        }
    }

    @Override
    public ExclusiveRailHolder createNewHolder(@NonNull ViewParent parent) {
        return new ExclusiveRailHolder(parentViewType);
    }
    
    @Override
	public void unbind(ExclusiveRailHolder holder) {
		// Clearing the listener stops a recycled view from firing this model's lambda, which holds
		// on to its card and callbacks.
		holder.cardView.setOnClickListener(null);
	}

    @Override
    public void bind(@NonNull ExclusiveRailHolder holder) {
	// Glide is scoped to the application context, so the load is not tied to the activity's
	// lifecycle.
	RequestManager loader = Glide.with(holder.image.getContext().getApplicationContext());
	// PosterImageLoader builds the request for the card's poster, and the cast back to
	// RequestBuilder lets the default poster stand in while loading and on error before the
	// request targets the image view.
	BaseRequestOptions options = PosterImageLoader.load(data, holder.image.getContext().getApplicationContext(), loader);
	((RequestBuilder) options
	        .placeholder(R.drawable.default_poster)
	        .error(R.drawable.default_poster))
	        .into(holder.image);
        super.bind(holder);
        
        // Replaces any earlier listener on the recycled card view. Unlike clickListener, it always
        // attributes the source to Carousel and reads sub-source details only from
        // DetailsFragment.
        holder.cardView.setOnClickListener(v -> {

	  AnalyticsSourceFactory.create("Carousel").setSourceDetailsForAnalytics(carouselTitle);
         if(((FusionViliteMainActivity) (v.getContext())).getCurrentFragment() instanceof DetailsFragment){
         			String details = ((DetailsFragment)(((FusionViliteMainActivity) (v.getContext())).getCurrentFragment())).getSavedSubSourceDetails();
         			MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(details);
         }else{
         			MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
         }
         MyRecoManager.getInstance().setContentPosition(position);
         MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
		if(data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null){
		    MyRecoManager.getInstance().setContentTitle(data.getTarget().getPageAttributes().getContentName());
		    MyRecoManager id = TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data, MyRecoManager.getInstance()));
                    if(!ProContentChecker.isPro(data, id) && data.getTemplate().contains("lsdk_pro")){
                		StringBuilder builder = new StringBuilder();
                		TitleBuilder.build(data, builder, "" + " - vimtv", MyRecoManager.getInstance());
                    }else{
                    	CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                    }
			String contentType = ContentTypeResolver.resolve(data);
			boolean isLive = contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));
			if(!TrailerChecker.isTrailer(data) && CardFlagChecker.hasFlag(data, "true")) {
				MyRecoManager.getInstance().setContentType("trailer");
			}else{
				if (isLive)
					MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
				else
					ContentTypeSetter.apply(data, MyRecoManager.getInstance());
			}
		    String launchEventPageAttr4 = ContentModelResolver.resolve(data);
                    String launchEventPageAttr1 = ContentTagResolver.resolve(data);
                    AnalyticsEventSender.send(data, ContentModelRecorder.resolve(launchEventPageAttr4), launchEventPageAttr1, "no");
		}

		// On this path the carousel title is set after the launch event is sent, and only for
		// cards with a resolved content type whose page content type does not contain episode.
		// Episodes leave the earlier carousel title in place.
		if(data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null && ContentTypeResolver.resolve(data) != null && !data.getTarget().getPageAttributes().getContentType().contains("episode"))MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
            callBacks.onItemClicked("", data, position);

        });
        
        // Both text views are hidden first because holders are reused; without this reset a card
        // with no title would show the previous card's text.
        holder.title.setVisibility(View.GONE);
        holder.description.setVisibility(View.GONE);
		// data must be non-null here; with no display object, or with showCardTitle false, both
		// text views stay hidden.
		if(data.getDisplay() != null && showCardTitle) {
			if (!TextUtils.isEmpty(data.getDisplay().getTitle())) {
				TitleTextBinder.bind(data, holder.title);
				if (!TextUtils.isEmpty((data.getDisplay().getSubtitle1()))) {
					// A $ in the subtitle becomes a bullet, so Drama$Hindi shows as Drama•Hindi;
					// other subtitles go through SubtitleBinder.
					if (data.getDisplay().getSubtitle1() != null && data.getDisplay().getSubtitle1().contains("$")) {
						holder.description.setText(data.getDisplay().getSubtitle1().replace("$", "\u2022"));
					}else {
						SubtitleBinder.bind(data, holder.description);
					}
				}
				holder.title.setVisibility(View.VISIBLE);
			}
			// The description is shown independently of the title, so a card with only a subtitle
			// shows the description alone.
			if (!TextUtils.isEmpty((data.getDisplay().getSubtitle1()))) {
				if (data.getDisplay().getSubtitle1() != null && data.getDisplay().getSubtitle1().contains("$")) {
					holder.description.setText(data.getDisplay().getSubtitle1().replace("$", "\u2022"));
				}else {
					SubtitleBinder.bind(data, holder.description);
				}
				holder.description.setVisibility(View.VISIBLE);
			}
		}
        setImageRoundedCorner(holder.image);
    }

    @Override
    public void bind(@NonNull ExclusiveRailHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // The previous model is not compared, so every rebind redoes the full bind, including the
        // image load.
        ExclusiveRail prevModel = (ExclusiveRail) previouslyBoundModel;
        bind(holder);
    }


    @Override
    public int getDefaultLayout() {
        return R.layout.exclusive_rail;
    }

    // Rounds only the top corners of the poster.
    private void setImageRoundedCorner(ShapeableImageView image) {
	// toBuilder keeps the other corners of the existing shape and overrides only the top two, both
	// sized in pixels from the _6sdp dimension.
	image.setShapeAppearanceModel(
	    image.getShapeAppearanceModel()
		    .toBuilder()
		    .setTopLeftCornerSize(image.getResources().getDimensionPixelSize(R.dimen._6sdp))
		    .setTopRightCornerSize(image.getResources().getDimensionPixelSize(R.dimen._6sdp))
		    .build()
	);
    }

}
