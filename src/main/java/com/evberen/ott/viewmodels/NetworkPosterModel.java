/*
 * Shows a poster card from a Card and records analytics context when the card is tapped. bind
 * clears the recycled views, walks the card's markers to show now-playing, badge, left-over-time
 * and record markers, attaches click handlers and loads the poster with Glide. A tap fills the
 * MyRecoManager singleton with source, positions, title, type and tag, then forwards the item to
 * callBacks. The holder gets parentViewType when it is created and uses it to fix the card width
 * for row items.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.request.BaseRequestOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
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
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class NetworkPosterModel extends EpoxyModelWithHolder<NetworkPosterModel.NetworkPosterHolder> {

    @EpoxyAttribute
    public Card data;
    /**
     * Not an Epoxy attribute; it is read only in createNewHolder, so it sizes a holder once for
     * that holder's whole life.
     */
    public int parentViewType;

    @EpoxyAttribute
    @ColorInt
    public int position;

    @EpoxyAttribute
    public int carouselPosition;

    @EpoxyAttribute
    public String carouselTitle;

    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * The default listener records analytics state before forwarding the click, so the manager
     * already holds the context when onItemClicked runs.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With only a default branch, every view id takes the same path.
            switch (view.getId()) {
                default:
                    MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
                    MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);

                    // Expects the view's context to be FusionViliteMainActivity; any other context
                    // fails at this cast.
                    Fragment currentFragment = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();
                    // Inside a details screen the saved sub-source is carried forward; anywhere
                    // else it is cleared to an empty string so an earlier value does not leak into
                    // this click.
                    if (currentFragment instanceof DetailsFragment) {
                        String previousSourceDetails = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();
                        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(previousSourceDetails);
                    } else {
                        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
                    }

                    MyRecoManager.getInstance().setContentPosition(position);
                    MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

                    // A null or blank title is stored as an empty string; for example, "  " trims
                    // to length 0 and becomes "".
                    MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
                    if (data != null && data.getTarget() != null) {
                        Card card = data;
                        // Content fields are recorded only when the card has a target with page
                        // attributes; without them the click is still forwarded below.
                        if (card.getTarget().getPageAttributes() != null) {
                            MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolveTitle(card) != null && CardTitleLength.length(card) > 0 ? ContentTitleResolver.resolveTitle(card) : "");

                            // Non-pro content whose template contains "lsdk_pro" gets its title
                            // built with the " - vimtv" suffix; all other cards go through the
                            // analytics tracker.
                            if (!ProContentChecker.isPro(data, TvShowNameRecorder.resolveId(data, CardSourceResolver.resolveSource(data, MyRecoManager.getInstance())))
                                    && data.getTemplate().contains("lsdk_pro")) {
                                TitleBuilder.build(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                            } else {
                                CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                            }


                            String type = ContentTypeResolver.resolve(card);
                            // The four live-like types all collapse to CONTENT_TYPE_LIVE; any
                            // other or null type is handed to ContentTypeSetter.
                            if (type != null && (type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                                    || type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV)
                                    || type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)
                                    || type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                                MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                            } else {
                                ContentTypeSetter.set(card, MyRecoManager.getInstance());
                            }

                            String contentId = ContentModelResolver.resolve(card);
                            String tag = ContentTagResolver.resolve(card);
                            // The language from the page attributes is stored on the entry kept
                            // for this content id.
                            ContentModelRecorder.get(contentId).setContentLanguage(card.getTarget().getPageAttributes().getLanguage());
                            MyRecoManager.getInstance().setContentTag(tag);
                        }
                    }
                    // Reached on every tap, whether or not the content fields were recorded, with
                    // an empty string as the first argument.
                    callBacks.onItemClicked("", data, position);
                    break;
            }
        }
    };

    @Override
    public NetworkPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new NetworkPosterHolder(parentViewType);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.network_poster;
    }

    @Override
    public void unbind(NetworkPosterHolder holder) {
        // Detaching the card listener keeps a recycled view from firing clicks for the model that
        // was bound before.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(NetworkPosterHolder holder) {
        // Views are recycled and the marker loop only switches views on, so each bind first resets
        // them to hidden with no footer background.
        holder.nowplayingTextview.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.footerTag.setBackground(null);

        // Each marker goes through the first chain, where a "now_playing" value wins over badge
        // and left-over-time, and then, separately, through the record check.
        for (int i = 0; i < MarkerCounter.count(data); i++) {
            if ("now_playing".equalsIgnoreCase(MarkerAccessor.get(data, i).getValue())) {
                holder.nowplayingTextview.setVisibility(View.VISIBLE);
            } else if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("badge")) {
                UiUtils.setMarker(MarkerAccessor.get(data, i), holder.markerBadge, holder.cardView.getContext());
            } else {
                // carouselTitle is only compared for a leftOverTime marker; a null title does
                // not match.
                if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("leftOverTime") && Constants.CONTINUE_WATCHING.equalsIgnoreCase(carouselTitle)) {
                    holder.leftOverTime.setVisibility(View.VISIBLE);
                    if (MarkerAccessor.get(data, i).getValue() != null) {
                        holder.leftOverTime.setText(MarkerAccessor.get(data, i).getValue());
                        holder.footerTag.setBackgroundResource(R.drawable.details_bg_bottom_top_gradient);
                    }
                }
            }

            // Record and stoprecord markers also use the card's fifth subtitle.
            if (MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("record") || MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                UiUtils.setMarker(MarkerAccessor.get(data, i), holder.markerRecord, data.getDisplay().getSubtitle5(), holder.cardView.getContext());
            }
        }

        // A fresh listener is set on every bind so it holds this model's data and position.
        holder.markerRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBacks.onActionItemClicked(data, position, holder.markerRecord, 1, false);
            }
        });

        holder.cardView.setOnClickListener(clickListener);

        // Both the request manager and the application context are taken from the card view and
        // passed to the poster loader.
        RequestManager requestManager = GlideRequestManagerProvider.get(holder.cardView);
        Context context = holder.cardView.getContext().getApplicationContext();

        // The default banner serves as both placeholder and error image, a thumbnail at one tenth
        // size shows first, and the full poster fades in.
        BaseRequestOptions options = PosterImageLoader.options(data, context, requestManager);
        ((RequestBuilder) ((RequestBuilder) options.placeholder(R.drawable.default_banner))
                .error(R.drawable.default_banner))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.1f)
                .into(holder.posterImage);
    }

    @Override
    public void bind(NetworkPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // The previously bound model is ignored, so each rebind does a full bind.
        NetworkPosterModel previousModel = (NetworkPosterModel) previouslyBoundModel;
        bind(holder);
    }


    public class NetworkPosterHolder extends EpoxyHolder {
        public View cardView;
        public ImageView posterImage;
        public TextView nowplayingTextview;
        public TextView markerBadge;
        public TextView markerRecord;
        public TextView leftOverTime;
        public LinearLayout footerTag;
        public int parentViewType;

        public NetworkPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        /**
         * Looks up the views once per inflated item; only row items get the fixed item_width, and
         * other types keep the layout's own width.
         */
        @Override
        public void bindView(View itemView) {
            cardView = itemView.findViewById(R.id.poster_root);
            posterImage = (ImageView) itemView.findViewById(R.id.poster_image);
            nowplayingTextview = (TextView) itemView.findViewById(R.id.now_playing_marker);
            markerBadge = (TextView) itemView.findViewById(R.id.marker_badge);
            markerRecord = (TextView) itemView.findViewById(R.id.marker_record);
            leftOverTime = (TextView) itemView.findViewById(R.id.leftOverTime);
            footerTag = (LinearLayout) itemView.findViewById(R.id.footer_tag);

            if (parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.item_width);
            }

        }
    }
}
