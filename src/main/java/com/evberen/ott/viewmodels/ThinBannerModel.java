/*
 * Renders one thin banner card in an Epoxy list: bind loads the card's poster, shows a free or
 * premium badge from its markers and an optional partner logo, and attaches a click listener. The
 * click listener writes the carousel and content details into the shared MyRecoManager singleton
 * and then hands the card to the AdapterCallbacks. Attributes are set before binding, and unbind
 * removes the listener so a recycled view stops calling back into this model.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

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
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class ThinBannerModel extends EpoxyModelWithHolder<ThinBannerModel.ThinBannerHolder> {
    @EpoxyAttribute
    public Card data;

    @EpoxyAttribute
    public int parentViewType;

    @EpoxyAttribute
    public int position;

    @EpoxyAttribute
    public int carouselPosition;

    @EpoxyAttribute
    public String carouselTitle;

    @EpoxyAttribute
    public AdapterCallbacks callbacks;



    /**
     * Runs at click time, so it reads this model's current position, carousel fields and card. The
     * view's context must be a FusionViliteMainActivity, or the cast throws ClassCastException.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnalyticsSourceFactory.forSource("Carousel").setSourceDetailsForAnalytics(carouselTitle);

            FusionViliteMainActivity currentActivity = (FusionViliteMainActivity) view.getContext();
            Fragment currentFragment = currentActivity.getCurrentFragment();
            String subSourceDetails = "";
            // Sub-source details come only from a DetailsFragment. Any other fragment resets them
            // to an empty string, so a value from an earlier click is not left in place.
            if(currentFragment instanceof DetailsFragment) {
                subSourceDetails = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetails);
            } else {
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }


            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // The title falls back to "" unless the card has a target, the resolver returns a
            // non-null title and CardTitleLength is above zero.
            MyRecoManager.getInstance().setContentTitle(data.getTarget()!=null&&ContentTitleResolver.resolve(data)!=null&&CardTitleLength.get(data)>0?ContentTitleResolver.resolve(data):"");
            // A null or whitespace-only carousel title such as "   " is sent as "".
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle!=null&&carouselTitle.trim().length()>0?carouselTitle:"");

            // All analytics values are written before the callback, which receives an empty first
            // argument, the card and its position.
            callbacks.onItemClicked("",data,position);
        }
    };

    @Override
    public ThinBannerHolder createNewHolder(@NonNull ViewParent parent) {
        return new ThinBannerHolder(parentViewType);
    }

    @Override
    public void unbind(ThinBannerHolder holder) {
        // Clearing the listener stops a recycled view from firing this model's click handler and
        // from holding a reference to it.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.thin_banner;
    }

    @Override
    public void bind(ThinBannerHolder holder) {
        // Views are reused across cards, so both badges and the partner icon start hidden and are
        // shown only if this card asks for them.
        holder.free_badge.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);
        holder.partnerIcon.setVisibility(View.GONE);
        ImageView posterImage = holder.posterImage;
        // Glide loads through the application context with a cross-fade, replacing whatever poster
        // the recycled ImageView held.
        RequestManager requestManager = GlideRequestManagerProvider.get(holder.cardView);
        Context context = holder.cardView.getContext().getApplicationContext();
        RequestBuilder<Drawable> builder2 = PosterImageLoader.load(data, context, requestManager).transition(DrawableTransitionOptions.withCrossFade());
        builder2.into(posterImage);
        holder.cardView.setOnClickListener(clickListener);
        // Show the free or premium badge from the card's badge markers
        if (data.getDisplay() != null && data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0) {
            // Only markers whose type is "badge" count. Each free or premium one shows its badge
            // and hides the other, so the last one wins: markers [badge free, badge premium] show
            // premium. Other values leave both badges as they are.
            for (int i = 0; i < MarkerCounter.count(data); i++) {
                String markerPriceType = MarkerAccessor.get(data, i).getValue();

                if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("badge")) {
                    if (markerPriceType.equalsIgnoreCase("free")) {
                        holder.free_badge.setVisibility(View.VISIBLE);
                        holder.premium_badge.setVisibility(View.GONE);
                    } else if (markerPriceType.equalsIgnoreCase("premium")) {
                        holder.premium_badge.setVisibility(View.VISIBLE);
                        holder.free_badge.setVisibility(View.GONE);
                    }
                }

            }
        }
        // The logo is shown only when a partner icon exists and PartnerIconCheck.matches returns
        // false. A failed load shows default_poster instead.
        if (data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.matches(data, "")) {
            holder.partnerIcon.setVisibility(View.VISIBLE);
            ImageView logo_image_partner = holder.partnerIcon;

            RequestManager manager = GlideRequestManagerProvider.get(holder.cardView);
            Context contextPartner = holder.partnerIcon.getContext().getApplicationContext();
            RequestBuilder<Drawable> builder = PartnerIconLoader.load(data, contextPartner, manager).error(R.drawable.default_poster);
            builder.transition(DrawableTransitionOptions.withCrossFade()).into(logo_image_partner);
        }
    }

    @Override
    public void bind(ThinBannerHolder holder, EpoxyModel<?> model) {
        // The previous model is ignored, so every update does a full rebind rather than applying
        // only the changed attributes.
        bind(holder);
    }

    public class ThinBannerHolder extends EpoxyHolder {
          public View cardView;
          public ImageView posterImage;
          public ImageView premium_badge;
          public ImageView free_badge;
          public ImageView partnerIcon;
          public int parentViewType;


        public ThinBannerHolder(int parentViewType) {

            this.parentViewType = parentViewType;
        }

        /**
         * Looks up the views in the thin_banner layout. An id missing from it leaves the field
         * null, and bind then throws a NullPointerException.
         */
        @Override
        public void bindView(@NonNull View itemView)
        {
            cardView = itemView.findViewById(R.id.poster_root);
            premium_badge = itemView.findViewById(R.id.iv_premium_badge);
            free_badge = itemView.findViewById(R.id.iv_free_badge);
            posterImage = itemView.findViewById(R.id.poster_image);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);
        }
    }
}
