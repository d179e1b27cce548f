/*
 * Binds one card of a top-ten carousel row. bind first resets the badge views and loads the poster
 * through Glide. It then attaches a click handler, shows badges from the card's markers, picks a
 * rank image from the position, and shows or hides a partner icon. The click handler fills the
 * shared MyRecoManager singleton with analytics context (source, position, title, content type,
 * carousel title) before it hands the card to AdapterCallbacks.onItemClicked. Top10PosterHolder
 * looks up its views once in bindView, and bind and unbind then reuse them.
 */
package com.evberen.ott.viewmodels;

import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentModelResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FixedAspectRatioRelativeLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TrailerChecker;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.Card;

import java.util.Objects;

@EpoxyModelClass
public class Top10PosterModel extends EpoxyModelWithHolder<Top10PosterModel.Top10PosterHolder> {
	/**
	 * Copied into each holder that createNewHolder makes.
	 */
	@EpoxyAttribute
	public int parentViewType;
	/**
	 * The card on display; bind calls data.getDisplay() before any null check on data, so it must
	 * be set before binding.
	 */
	@EpoxyAttribute
	public Card data;
	/**
	 * Zero-based rank in the carousel. It selects the rank image, forms the transition name and is
	 * recorded as the content position on click.
	 */
	@EpoxyAttribute
	public int position;
	/**
	 * Receives the tap after the analytics state is set, so it must be non-null whenever the
	 * poster can be clicked.
	 */
	@EpoxyAttribute
	public AdapterCallbacks callBacks;
	/**
	 * Used as the analytics source details, and as the recorded carousel title when it is not
	 * blank.
	 */
	@EpoxyAttribute
	public String carouselTitle;
	@EpoxyAttribute
	public int carouselPosition;
	@EpoxyAttribute
	public boolean showCardTitle;

	/**
	 * Only the view type is stored here; view lookups wait until Epoxy calls bindView on the
	 * holder.
	 */
	@Override
	public Top10PosterHolder createNewHolder(@NonNull ViewParent parent) {
		return new Top10PosterHolder(parentViewType);
	}

	@Override
	public void unbind(Top10PosterHolder holder) {
		// Clearing both listeners drops the lambdas that capture this model's card and callbacks,
		// so a recycled holder cannot report clicks for an old card.
		holder.cardView.setOnClickListener(null);
		holder.mImageViewMovies.setOnClickListener(null);
	}

	@Override
	public void bind(Top10PosterHolder holder) {
		Context context = holder.cardView.getContext();
		// Holders are recycled, and the marker loop below turns these badges on only when a
		// matching marker exists. Without this reset, a badge from a previous card would stay
		// visible.
		holder.free_episode_badge_text.setVisibility(View.GONE);
		holder.free_episode_badge.setVisibility(View.GONE);
		holder.premium_badge.setVisibility(View.GONE);
		holder.free_badge.setVisibility(View.GONE);
		// The application context ties the Glide request to the app's lifecycle rather than the
		// activity's. The placeholder doubles as the error image, and the loaded poster
		// cross-fades in.
		PosterImageLoader.load(data, context.getApplicationContext(), Glide.with(context.getApplicationContext()))
				.placeholder(R.drawable.movie_thumbnail_placeholder)
				.error(R.drawable.movie_thumbnail_placeholder)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(holder.mImageViewMovies);
		// One transition name per position keeps names distinct within the row; position 3 gives
		// "transition3".
		holder.mImageViewMovies.setTransitionName("transition" + position);
		holder.mImageViewMovies.setOnClickListener(v -> {
			// Everything up to onItemClicked writes shared analytics state, so that state is
			// already set when the callback runs.
			AnalyticsSourceFactory.withSource("Carousel").setSourceDetailsForAnalytics(carouselTitle);
			// The view's context is cast to FusionViliteMainActivity, so the poster must live in
			// that activity. A current DetailsFragment passes its saved sub-source on, and any
			// other fragment resets it to "".
			Fragment fragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
			if (fragment instanceof DetailsFragment) {
				String tempSubSource = ((DetailsFragment) fragment).getSavedSubSourceDetails();
				MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(tempSubSource);
			}
			else{
				MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
			}
			MyRecoManager.getInstance().setContentPosition(position);
			MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
			// Title, content type and the analytics event are recorded only when the card has a
			// target with page attributes.
			if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {
				// Falls back to "" when the title cannot be resolved or CardTitleLength reports
				// zero.
				MyRecoManager.getInstance().setContentTitle((ContentTitleResolver.resolve(data) != null && CardTitleLength.length(data) > 0) ? ContentTitleResolver.resolve(data) : "");
				// CardAnalyticsTracker handles the card when ProContentChecker passes or the
				// template lacks "lsdk_pro". Only a failing check on an lsdk_pro template goes to
				// TitleBuilder with " - vimtv". The template must be non-null on that path.
				if(ProContentChecker.check(data,TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data,MyRecoManager.getInstance())))){
					CardAnalyticsTracker.track(data,MyRecoManager.getInstance());
				}
				else if(data.getTemplate().contains("lsdk_pro")){
					TitleBuilder.build(data,new StringBuilder()," - vimtv",MyRecoManager.getInstance());
				}
				else{
					CardAnalyticsTracker.track(data,MyRecoManager.getInstance());
				}
				String contentType = ContentTypeResolver.resolve(data);
				// Four constants count as live, compared ignoring case; a null type is never live.
				boolean isLiveContent = contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL));
				// The trailer case is tested first, so a card that passes CardFlagChecker with
				// "true" and is not flagged by TrailerChecker is recorded as "trailer" even when
				// its type is live.
				if(!TrailerChecker.isTrailer(data) && CardFlagChecker.check(data,"true")){
					MyRecoManager.getInstance().setContentType("trailer");
				}
				else if (isLiveContent) {
					MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
				} else {
					ContentTypeSetter.set(data,MyRecoManager.getInstance());
				}
				String sourceId = ContentModelResolver.resolve(data);
				String extraId = ContentTagResolver.resolve(data);
				AnalyticsEventSender.send(data,ContentModelRecorder.resolve(sourceId),extraId,"no");
			}
			// The carousel title is recorded only when the page content type lacks "episode". A
			// whitespace-only title such as "  " is stored as "", while " Top 10 " is stored
			// untrimmed.
			if (data != null && data.getTarget() != null &&  data.getTarget().getPageAttributes() != null && ContentTypeResolver.resolve(data) != null &&  !data.getTarget().getPageAttributes().getContentType().contains("episode")) {
                String carousel;
                if (carouselTitle != null && carouselTitle.trim().length() > 0) {
                    carousel = carouselTitle;
                } else {
                    carousel = "";
                }
				MyRecoManager.getInstance().setCarouselTitle(carousel);
			}
			// Called on every tap, whether or not the analytics branches above ran.
			callBacks.onItemClicked("", data, position);
		});
		// Markers are read by index, and later markers can override earlier ones; "premium"
		// followed by "free" ends with the premium badge hidden. The styled text badge appears
		// only if the value, text colour and background colour are all non-empty.
		if (data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0){
			for (int i=0;i<MarkerCounter.count(data);i++){
				String value  = MarkerAccessor.get(data,i).getValue();
				if(data != null && data.getDisplay() != null && data.getDisplay().getMarkers() !=null && MarkerAccessor.get(data,i) != null && !TextUtils.isEmpty(MarkerAccessor.get(data,i).getMarkerType()) && MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("freeepisodebadge")) {
					if(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(MarkerAccessor.get(data,i).getTextColor()) && !TextUtils.isEmpty(MarkerAccessor.get(data,i).getBgColor())) {
						if (holder.free_episode_badge_text != null && holder.free_episode_badge != null) {
							holder.free_episode_badge_text.setText(value);
							// The text colour is parsed as given, so it must already be a form
							// Color.parseColor accepts, such as "#FFFFFF"; a bad value throws
							// IllegalArgumentException.
							holder.free_episode_badge_text.setTextColor(Color.parseColor(MarkerAccessor.get(data, i).getTextColor()));
							Drawable backgroundDrawable = ContextCompat.getDrawable(holder.free_episode_badge.getContext(), R.drawable.free_episode_background);
							Objects.requireNonNull(backgroundDrawable);
							// mutate() gives this view its own drawable state, so recolouring it
							// leaves the same background resource on other cards unchanged.
							GradientDrawable gradientDrawable = (GradientDrawable) backgroundDrawable.mutate();
							// A "#" is prepended to the background colour, so "FF5500" becomes
							// "#FF5500".
							gradientDrawable.setColor(Color.parseColor("#" + (MarkerAccessor.get(data, i).getBgColor())));
							holder.free_episode_badge.setBackground(gradientDrawable);
							holder.free_episode_badge.setVisibility(View.VISIBLE);
							holder.free_episode_badge_text.setVisibility(View.VISIBLE);
						}
					}
				} else if(MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("badge")) {
					if (value.equalsIgnoreCase("free")) {
						holder.premium_badge.setVisibility(View.GONE);
					} else if (value.equalsIgnoreCase("premium")) {
						holder.premium_badge.setVisibility(View.VISIBLE);
					}
					if (value.equalsIgnoreCase("free_episode")) {
						holder.free_badge.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// Position 0 shows top10_badge_1 up to position 9 with top10_badge_10. Any other position
		// leaves the rank image the recycled holder already had.
		switch (position) {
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
		}
		// The icon is shown only when a partner icon exists and PartnerIconCheck with "" returns
		// false. The else branch hides it so a recycled holder keeps no stale icon.
		if(data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.check(data,"")) {
			holder.partnerIcon.setVisibility(View.VISIBLE);
			// Unlike the poster, this request uses the manager from GlideRequestManagerProvider
			// for the card view, and it has an error image but no placeholder.
			RequestManager glideRequestManager = GlideRequestManagerProvider.get(holder.cardView);
			PartnerIconLoader.load(data, holder.cardView.getContext().getApplicationContext(),glideRequestManager)
					.error(R.drawable.default_poster)
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(holder.partnerIcon);
		}else {
			holder.partnerIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Ignores the previous model and rebinds in full, so every rebind reloads images and
	 * reattaches the click listener.
	 */
	@Override
	public void bind(Top10PosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
		Top10PosterModel previousModel = (Top10PosterModel) previouslyBoundModel;
		bind(holder);
	}

	@Override
	public int getDefaultLayout() {
		return R.layout.top10_poster;
	}

	/**
	 * View references for one inflated top10_poster layout; every field is null until bindView
	 * runs.
	 */
	public class Top10PosterHolder extends EpoxyHolder {
		public int parentViewType;
		public View cardView;
		public ImageView mImageViewMovies;
		public FixedAspectRatioRelativeLayout thumbnailContainer;

		public ImageView countImageView;

		public RelativeLayout  free_episode_badge;
		public ImageView free_badge;
		public ImageView premium_badge;
		public TextView free_episode_badge_text;

		public ImageView partnerIcon;


		public Top10PosterHolder(int parentViewType) {
			this.parentViewType = parentViewType;
		}

		@Override
		public void bindView(View itemView) {
			// bind uses most of these views without null checks, so each id is expected to exist
			// in R.layout.top10_poster.
			cardView = itemView.findViewById(R.id.poster_root);
			thumbnailContainer = itemView.findViewById(R.id.thumbnail_container);
			mImageViewMovies = itemView.findViewById(R.id.imageview_thumbnail_voditem);
			countImageView = itemView.findViewById(R.id.count_img);
			free_episode_badge = itemView.findViewById(R.id.free_episode_badge);
			free_badge = itemView.findViewById(R.id.iv_free_episode_badge);
			premium_badge = itemView.findViewById(R.id.iv_premium_badge);
			free_episode_badge_text = itemView.findViewById(R.id.free_episode_badge_text);
			partnerIcon = itemView.findViewById(R.id.partnerIcon);


		}
	}
}
