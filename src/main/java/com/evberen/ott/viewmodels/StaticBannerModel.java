/*
 * Shows one static banner card in an Epoxy list and reports clicks on it. bind first hides every
 * optional view on the recycled holder, then loads the poster with Glide and shows badges, a
 * partner icon and an optional action button based on the card's markers and hover elements. The
 * click listener writes the click's context (source, sub-source, positions, title, content type)
 * into the MyRecoManager singleton and sends an analytics event before handing the card to
 * callbacks.onItemClicked. The holder looks up its views once in bindView, and bind reuses them
 * each time it binds.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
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
import com.evberen.ott.adapters.HoverElementAccessor;
import com.evberen.ott.adapters.HoverElementCounter;
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class StaticBannerModel extends EpoxyModelWithHolder<StaticBannerModel.StaticBannerHolder> {
  @EpoxyAttribute
  public Card data;
  @EpoxyAttribute
  public AdapterCallbacks callbacks;
  @EpoxyAttribute
  public int parentViewType;
  @EpoxyAttribute
  public int position;
  @EpoxyAttribute
  public int carouselPosition;
  @EpoxyAttribute
  public String carouselTitle;
  @EpoxyAttribute
  public View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      AnalyticsSourceFactory.create("static banner").setSourceDetailsForAnalytics(carouselTitle);

      // Without a target the banner source label is not set here, and MyRecoManager keeps its
      // previous value.
      if(data!=null && data.getTarget()!=null){
        // The path is read only when the card has a target.
        String path = data.getTarget().getPath();
        // A path containing "plans/list" is labelled a subscription banner, and any other path,
        // empty included, a content banner.
        if(!TextUtils.isEmpty(path) && path.contains("plans/list")){
          MyRecoManager.getInstance().setSourceDetailsForAnalytics("subscription banner");
        }else{
          MyRecoManager.getInstance().setSourceDetailsForAnalytics("content banner");
        }
      }

      // The view's context must be a FusionViliteMainActivity, or this cast throws
      // ClassCastException.
      Fragment currentFragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
      // The sub-source comes from a DetailsFragment when one is on screen and is reset to empty
      // otherwise, so an earlier value does not carry over.
      if(currentFragment instanceof DetailsFragment) {
        String subSourceDetailsForAnalytics = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetailsForAnalytics);
      }else{
        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
      }

      MyRecoManager.getInstance().setContentPosition(position);
      MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
      // A null or all-whitespace title is stored as "", while a non-blank title is kept as is,
      // surrounding spaces included.
      MyRecoManager.getInstance().setCarouselTitle(carouselTitle!=null && carouselTitle.trim().length()>0 ? carouselTitle : "");

      // The detailed analytics below run only when the target carries page attributes.
      if(data!=null && data.getTarget()!=null && data.getTarget().getPageAttributes()!=null) {
        MyRecoManager.getInstance().setContentTitle((ContentTitleResolver.resolve(data) != null && CardTitleLength.of(data)>0) ? ContentTitleResolver.resolve(data) : "");
        // Pro content and the fallback case both go to CardAnalyticsTracker, and only templates
        // containing "lsdk_pro" use TitleBuilder with the " - vimtv" suffix.
        if (ProContentChecker.isPro(data, TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data, MyRecoManager.getInstance())))) {
          CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
        } else if (data.getTemplate().contains("lsdk_pro")) {
          TitleBuilder.build(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
        } else {
          CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
        }
        String contentTypeString = ContentTypeResolver.resolve(data);
        // Live, live TV, EPG and channel types, matched without regard to case, are all recorded
        // as CONTENT_TYPE_LIVE, and any other type is left to ContentTypeSetter.
        if (contentTypeString!=null && (contentTypeString.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                || contentTypeString.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                || contentTypeString.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                || contentTypeString.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
          MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
        } else {
          ContentTypeSetter.set(data, MyRecoManager.getInstance());
        }

        String rawContentId = ContentModelResolver.resolve(data);
        String subType = ContentTagResolver.resolve(data);
        MyRecoManager id = ContentModelRecorder.resolve(rawContentId);
        // The event carries the resolved id and tag together with the fixed flag "no".
        AnalyticsEventSender.send(data, id, subType, "no");
      }

      if(data!=null) {
        String template = data.getTemplate();
        if (template == null || template.equalsIgnoreCase("")) {
          // Both template branches make the same call, so callbacks must be non-null whenever data
          // is.
          callbacks.onItemClicked("static banner", data, position);
        } else {
          callbacks.onItemClicked("static banner", data, position);
        }
      }

    }
  };

  @NonNull
  @Override
  public StaticBannerHolder createNewHolder(@NonNull ViewParent parent) {
    // The holder is given the parent view type it is created with.
    return new StaticBannerHolder(parentViewType);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.static_banner;
  }

  @Override
  public void unbind(StaticBannerHolder holder) {
    // Clearing the listener keeps a recycled view from firing this model's click handler.
    holder.cardView.setOnClickListener(null);
  }

  @Override
  public void bind(StaticBannerHolder holder, EpoxyModel<?> epoxyModel) {
    // The previous model is ignored, and a full bind is done every time.
    bind(holder);
  }

  @Override
  public void bind(@NonNull StaticBannerHolder holder) {
    // Every optional view is hidden and the button listener cleared first, because the holder may
    // be recycled and the steps below only ever turn views on.
    holder.free_badge.setVisibility(View.GONE);
    holder.free_episode_badge.setVisibility(View.GONE);
    holder.premium_badge.setVisibility(View.GONE);
    holder.partnerIcon.setVisibility(View.GONE);
    holder.live_badge.setVisibility(View.GONE);
    holder.watch_pro_RL.setVisibility(View.GONE);
    holder.watch_pro_RL.setOnClickListener(null);
    // A failed poster load falls back to default_poster, and a successful one cross-fades in.
    RequestManager glide = GlideRequestManagerProvider.get(holder.cardView);
    Context context = holder.cardView.getContext();
    ((RequestBuilder) PosterImageLoader.load(data,context.getApplicationContext(),glide).error(R.drawable.default_poster)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.posterImage);
    holder.cardView.setOnClickListener(clickListener);

    // Here data and its display must be non-null, because they are dereferenced before any null
    // check.
    if (data.getDisplay().getMarkers()!=null){
      if(MarkerCounter.count(data) > 0){
        for (int i = 0; i < MarkerCounter.count(data); i++) {
          String value =  MarkerAccessor.get(data, i).getValue();
          String markerType = MarkerAccessor.get(data, i).getMarkerType();

          // For badge markers a later free or premium marker overrides an earlier one. For
          // example, markers [free, premium] show only the premium badge, while free_episode is
          // shown on top of either.
          if(markerType != null && markerType.equalsIgnoreCase("badge")){
            // Badge markers must have a non-null value, because it is dereferenced directly.
            if (value.equalsIgnoreCase("free")){
              holder.free_badge.setVisibility(View.VISIBLE);
              holder.premium_badge.setVisibility(View.GONE);
            } else if (value.equalsIgnoreCase("premium")){
              holder.premium_badge.setVisibility(View.VISIBLE);
              holder.free_badge.setVisibility(View.GONE);
            }

            if (value.equalsIgnoreCase("free_episode")){
              holder.free_episode_badge.setVisibility(View.VISIBLE);
            }
          }

          if (!TextUtils.isEmpty(markerType) && markerType.equalsIgnoreCase("livebadge")){
            holder.live_badge.setVisibility(View.VISIBLE);
          }
        }
      }
    }


    if(data!=null && data.getDisplay()!=null && data.getDisplay().getPartnerIcon()!=null){
      String path = "";
      // The icon is shown and loaded only when PartnerIconCheck returns false for this card with
      // an empty path.
      if(!PartnerIconCheck.isValid(data, path)) {
        holder.partnerIcon.setVisibility(View.VISIBLE);
        glide = GlideRequestManagerProvider.get(holder.cardView);
        context = holder.cardView.getContext();
        ((RequestBuilder) PartnerIconLoader.load(data, context.getApplicationContext(), glide).error(R.drawable.default_poster)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.partnerIcon);
      }
    }
    // The action button is configured only for cards in a ROW_ITEM parent whose card type maps to
    // STATIC_BANNER_BUTTON.
    if(parentViewType == NavigationConstants.ROW_ITEM && !TextUtils.isEmpty(data.getCardType()) && PosterType.getPosterType(data.getCardType()) == PosterType.STATIC_BANNER_BUTTON){

      if(data!=null && data.getHover()!=null) {
        String contentPATH = "";
        // The content path falls back to "" when the target or its path is missing.
        if (data != null && HoverElementCounter.count(data) > 0) {
          if (data.getTarget()!=null && data.getTarget().getPath() != null) {
            contentPATH = data.getTarget().getPath();
          }

          for (int index = 0; index < HoverElementCounter.count(data); ++index) {
            // Keys are matched case-insensitively, and a repeated key lets the later element win.
            String key = HoverElementAccessor.get(data, index).getKey();

            if (key != null && key.equalsIgnoreCase("buttonText")) {
              holder.watchProTitle.setText(HoverElementAccessor.get(data, index).getValue());
            }
            if (key != null && key.equalsIgnoreCase("ButtonTarget")) {
              String targetPath = HoverElementAccessor.get(data, index).getValue();
              // The anonymous listener below can capture only an effectively final variable, and
              // contentPATH may be reassigned, so it is copied here.
              String finalContentPath = contentPATH;
              holder.watch_pro_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // An empty target path makes the button do nothing when clicked.
                  if (!TextUtils.isEmpty(targetPath)) {
                    ((FusionViliteMainActivity) holder.cardView.getContext()).launchWebviewPlansPage(finalContentPath, targetPath, "static banner");
                  }
                }
              });
            }

            if (key != null && key.equalsIgnoreCase("showGetViMTVButton")) {
              String showGetViMTVButtonValue = HoverElementAccessor.get(data, index).getValue();
              // The button stays hidden unless some element sets showGetViMTVButton to "true", and
              // that value must be non-null.
              if(showGetViMTVButtonValue.equalsIgnoreCase("true")){
                holder.watch_pro_RL.setVisibility(View.VISIBLE);
              }
            }

          }
        }
      }
    }
  }
  /**
   * Caches the banner's views so bind can set them without looking them up again.
   */
  public class StaticBannerHolder extends EpoxyHolder {
    public int parentViewType;
    public RelativeLayout  watch_pro_RL;
    public TextView   watchProTitle;


    public ImageView free_episode_badge;

    public ImageView free_badge;

    public ImageView premium_badge;
    public View cardView;
    public ImageView posterImage;
    public ImageView partnerIcon;
    public ImageView live_badge;
    public StaticBannerHolder(int parentViewType) {
      this.parentViewType = parentViewType;
    }

    @Override
    public void bindView(@NonNull View view) {
      // The casts here assume each id in static_banner is inflated as the declared widget type.
      cardView = view.findViewById(R.id.poster_root);
      premium_badge = (ImageView) view.findViewById(R.id.iv_premium_badge);
      free_badge = (ImageView) view.findViewById(R.id.iv_free_badge);
      posterImage = view.findViewById(R.id.poster_image);
      partnerIcon = view.findViewById(R.id.partnerIcon);
      free_episode_badge = (ImageView) view.findViewById(R.id.iv_free_episode_badge);
      live_badge = (ImageView) view.findViewById(R.id.live_badge);
      watch_pro_RL = (RelativeLayout)  view.findViewById(R.id.watch_pro_RL);
      watchProTitle=(TextView) view.findViewById(R.id.watch_pro_title);
    }
  }
}
