/*
 * Renders one search-result poster card as an Epoxy model and turns taps on it into analytics
 * records and navigation callbacks. createNewHolder passes parentViewType to the holder, and
 * bindView uses it to size the card once. bind resets every optional view, shows title and
 * subtitle in either the grid-style or the plain views, applies the card's markers, loads the
 * poster, and wires the click listeners. A tap fills the shared MyRecoManager singleton with
 * source, position, title and type, then calls callBacks.onItemClicked. A card whose path matches
 * targetPath is opened automatically once per request through a short delayed post.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.evberen.ott.FixedAspectRatioRelativeLayout;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.AnalyticsSourceFactory;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardFlagChecker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardTitleCheck;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import com.evberen.ott.adapters.ContentTitleResolver;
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
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

@EpoxyModelClass
public class SearchPosterModel extends EpoxyModelWithHolder<SearchPosterModel.PinupPosterHolder>{

    @EpoxyAttribute
    public Card data;
    @ColorInt
    @EpoxyAttribute
    public int position;

    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public String carouselTitle;
    @EpoxyAttribute
    public int parentViewType;

    @EpoxyAttribute
    public int carouselPosition;

    @EpoxyAttribute
    public String targetPath;

    @EpoxyAttribute
    public boolean showCardTitle;

    // The target path request that has already been opened automatically, compared by identity so
    // a new request for the same path still opens.
    private static String openedTargetPath;
    @Override
    public PinupPosterHolder createNewHolder(@NonNull ViewParent parent) {

        // The holder keeps the parentViewType current at creation, which bindView uses to pick a
        // fixed width for the card or its thumbnail.
        return new PinupPosterHolder(parentViewType);
    }

    @Override
    public void unbind(PinupPosterHolder holder) {

        // The card listener is reattached in bind, so a recycled view has none until the next
        // model binds.
        holder.cardView.setOnClickListener(null);
    }

    /**
     * Built once per model instance. It reads this model's fields when tapped, so it reports the
     * values the model held at bind time.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnalyticsSourceFactory.create("Carousel").setSourceDetailsForAnalytics(carouselTitle);
            // Precondition: the card's context must be the main activity, or the cast throws
            // ClassCastException.
            Fragment f = ((FusionViliteMainActivity) view.getContext()).getCurrentFragment();
            // The sub-source comes from the fragment on screen. Details and grid fragments supply
            // their saved value. Any other fragment resets it to an empty string, so a value left
            // in the singleton by an earlier tap is not reported.
            if(f instanceof DetailsFragment){
                String subSource = ((DetailsFragment)f).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSource);
            } else if(f instanceof GridFragment){
                GridFragment fragment = (GridFragment)f;

                String subSource = fragment.getSavedSubSourceDetails();
                GridSourceTracker.track(fragment, "", subSource);
            } else {
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
            // A null or whitespace-only carousel title is recorded as an empty string.
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
            // Content analytics need a target with page attributes. Without them, only the source
            // and position values above are recorded, and the item callback still fires.
            if (data != null) {
                if (data.getTarget() != null) {
                    if (data.getTarget().getPageAttributes() != null) {

                        // The resolved title is used only when it is non-null and CardTitleLength
                        // reports more than zero; otherwise an empty title is recorded.
                        MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(data) != null && CardTitleLength.get(data) > 0 ? ContentTitleResolver.resolve(data) : "");
                        // The pro check gets the show name that TvShowNameRecorder resolves from
                        // the card's source. A non-pro card whose template contains "lsdk_pro"
                        // goes through TitleBuilder with the " - vimtv" suffix. Every other card
                        // goes through CardAnalyticsTracker.
                        boolean isPro = ProContentChecker.check(data, TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data, MyRecoManager.getInstance())));
                        if (!isPro && data.getTemplate().contains("lsdk_pro")) {
                            TitleBuilder.build(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                        } else {
                            CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                        }

                        String typeR = ContentTypeResolver.resolve(data);
                        boolean isLive = false;
                        // The comparison ignores case and matches any of four live-like type
                        // constants, so "LIVE" and "live" both set isLive.
                        if (typeR != null && (typeR.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || typeR.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || typeR.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG)|| typeR.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                            isLive = true;
                        }
                        // The trailer branch is checked first. A card with isLive true is still
                        // recorded as "trailer" when TrailerChecker fails and the flag check
                        // passes for "true".
                        if (!TrailerChecker.check(data) && CardFlagChecker.check(data, "true")) {
                            MyRecoManager.getInstance().setContentType("trailer");
                        } else if (isLive) {
                            MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                        } else {
                            ContentTypeSetter.apply(data, MyRecoManager.getInstance());
                        }
                        String contentId = ContentModelResolver.resolve(data);
                        String contentSubType = ContentTagResolver.resolve(data);
                        // The resolved content id goes through ContentModelRecorder before the
                        // event is sent with subtype and "no".
                        AnalyticsEventSender.send(data, ContentModelRecorder.resolve(contentId), contentSubType, "no");
                    }
                }
            }
            // Runs after all analytics values are set, so code reached from the callback that
            // reads MyRecoManager sees this tap's values.
            callBacks.onItemClicked("", data, position);
        }
    };

    /**
     * Holds view references looked up once in bindView and reused across binds of recycled views.
     */
    public class PinupPosterHolder extends EpoxyHolder {
        public View cardView;
        public TextView titleTextView, subtitleTextView, gridStyleTitleTextView, gridStyleSubTitleTextView,
                markerRecord, markerTag, markerBadge, gridMarkerBadge, leftOverTime;
        public ImageView posterImage;
        public ProgressBar markerSeek;
        public FixedAspectRatioRelativeLayout aspectRatioRelativeLayout;

        public RelativeLayout footerTag;
        public int parentViewType;
        public CheckBox checkBox;

        public PinupPosterHolder(int parentViewType){
            this.parentViewType = parentViewType;
        }
        @Override
        public void bindView(View itemView) {
            aspectRatioRelativeLayout = itemView.findViewById(R.id.thumbnail_container);
            cardView = itemView.findViewById(R.id.poster_root);
            posterImage = itemView.findViewById(R.id.poster_image);
            titleTextView = itemView.findViewById(R.id.title);
            subtitleTextView = itemView.findViewById(R.id.subtitle);
            gridStyleTitleTextView = itemView.findViewById(R.id.gridstyletitle);
            gridStyleSubTitleTextView = itemView.findViewById(R.id.gridstylesubtitle);
            markerTag = itemView.findViewById(R.id.marker_tag);
            gridMarkerBadge = itemView.findViewById(R.id.grid_marker_badge);
            markerBadge = itemView.findViewById(R.id.marker_badge);
            markerSeek = itemView.findViewById(R.id.marker_seek);
            markerRecord = itemView.findViewById(R.id.marker_record);
            leftOverTime = itemView.findViewById(R.id.leftOverTime);
            footerTag = itemView.findViewById(R.id.footer_tag);
            checkBox = itemView.findViewById(R.id.select_radio_btn);
            // Row and grid cards fix the whole card width to pp_max_width. List cards instead fix
            // only the thumbnail container to that width. The layout params are changed before the
            // first layout pass.
            if (parentViewType == NavigationConstants.ROW_ITEM || parentViewType == NavigationConstants.GRID_ITEM) {
                cardView.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
            }

            if (parentViewType == NavigationConstants.LIST_ITEM) {
                aspectRatioRelativeLayout.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
            }
        }
    }

    @Override
    public void bind(PinupPosterHolder holder) {

        // A recycled holder may still show markers, progress or titles from a previous card, so
        // every optional view is hidden first and the footer background is cleared.
        holder.markerBadge.setVisibility(View.GONE);
        holder.markerTag.setVisibility(View.GONE);
        holder.gridMarkerBadge.setVisibility(View.GONE);
        holder.markerSeek.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.footerTag.setBackground(null);
        holder.titleTextView.setVisibility(View.GONE);
        holder.subtitleTextView.setVisibility(View.GONE);
        holder.gridStyleSubTitleTextView.setVisibility(View.GONE);
        holder.gridStyleTitleTextView.setVisibility(View.GONE);
        // Row and grid cards use the grid-style title views, and all other types use the plain
        // ones. Whichever pair is unused stays hidden.
        if(showCardTitle) {

            if (parentViewType == NavigationConstants.ROW_ITEM || parentViewType == NavigationConstants.GRID_ITEM) {
                holder.titleTextView.setVisibility(View.GONE);
                holder.subtitleTextView.setVisibility(View.GONE);
                {
                    // The title shows only when it is non-null and CardTitleCheck returns false.
                    if (data.getDisplay().getTitle() != null && !CardTitleCheck.check(data)) {
                        TitleTextBinder.bind(data,holder.gridStyleTitleTextView);
                        holder.gridStyleTitleTextView.setVisibility(View.VISIBLE);
                    } else {
                        holder.gridStyleTitleTextView.setVisibility(View.GONE);
                    }
                    // The subtitle must be non-blank after trimming, so "  " leaves the view
                    // hidden.
                    if (data.getDisplay().getSubtitle1() != null && !data.getDisplay().getSubtitle1().trim().isEmpty()){
                        SubtitleBinder.bind(data,holder.gridStyleSubTitleTextView);
                        holder.gridStyleSubTitleTextView.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.gridStyleSubTitleTextView.setVisibility(View.GONE);
                    }


                }

            } else {
                holder.gridStyleSubTitleTextView.setVisibility(View.GONE);
                {
                    holder.gridStyleTitleTextView.setVisibility(View.GONE);
                    if (data.getDisplay().getTitle() != null && !CardTitleCheck.check(data)) {
                        TitleTextBinder.bind(data,holder.titleTextView);
                        holder.titleTextView.setVisibility(View.VISIBLE);
                    } else {
                        holder.titleTextView.setVisibility(View.GONE);
                    }

                    if (data.getDisplay().getSubtitle1() != null && !data.getDisplay().getSubtitle1().trim().isEmpty()) {
                        SubtitleBinder.bind(data,holder.subtitleTextView);
                        holder.subtitleTextView.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.subtitleTextView.setVisibility(View.GONE);
                    }

                }
            }

        }


        // Markers, auto-open, poster and listeners are applied only when the card and its display
        // are both non-null.
        if(data != null) {
            if(data.getDisplay() != null) {
                // Each marker is matched by type, ignoring case. If two markers share a type, the
                // later one overwrites the earlier one in the same view.
                if (data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0) {
                    for (int i = 0; i < MarkerCounter.count(data); i++) {
                        MarkerAccessor.getMarker(data, i).getMarkerType();
                        MarkerAccessor.getMarker(data, i).getValue();
                        if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("tag")) {
                            holder.markerTag.setVisibility(View.VISIBLE);
                            UiUtils.setMarker(MarkerAccessor.getMarker(data, i), holder.markerTag, holder.cardView.getContext());
                        } else if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("badge")) {
                            // Badges go to the grid badge on row and grid cards and to the list
                            // badge otherwise. The background colour is parsed from "#" plus the
                            // marker's value, so "FF0000" becomes "#FF0000". A value
                            // Color.parseColor cannot read throws IllegalArgumentException.
                            if (parentViewType == NavigationConstants.ROW_ITEM || parentViewType == NavigationConstants.GRID_ITEM) {
                                holder.gridMarkerBadge.setVisibility(View.VISIBLE);
                                UiUtils.setMarker(MarkerAccessor.getMarker(data, i), holder.gridMarkerBadge, holder.cardView.getContext());
                                holder.gridMarkerBadge.setBackgroundColor(Color.parseColor("#" + MarkerAccessor.getMarker(data, i).getBgColor()));
                            } else {
                                holder.markerBadge.setVisibility(View.VISIBLE);
                                UiUtils.setMarker(MarkerAccessor.getMarker(data, i), holder.markerBadge, holder.cardView.getContext());
                                holder.markerBadge.setBackgroundColor(Color.parseColor("#" + MarkerAccessor.getMarker(data, i).getBgColor()));
                            }
                        } else if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("seek")) {
                            // Seek progress shows only in the continue-watching carousel. The
                            // value is a fraction scaled by 100 and truncated by the int cast, so
                            // "0.427" gives 42.
                            if(carouselTitle.equalsIgnoreCase(Constants.CONTINUE_WATCHING)){
                                holder.markerSeek.setVisibility(View.VISIBLE);
                                if (MarkerAccessor.getMarker(data, i).getValue() != null) {
                                    holder.markerSeek.setProgress((int) (Double.parseDouble(MarkerAccessor.getMarker(data, i).getValue()) * 100));
                                }
                            }
                        } else if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("record")
                                || MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                            // Record and stop-record markers also get the target path, which the
                            // marker helper receives together with the record view.
                            UiUtils.setMarker(MarkerAccessor.getMarker(data, i), holder.markerRecord, data.getTarget().getPath(), holder.cardView.getContext());
                        }
                        else if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("leftOverTime")) {
                            // Leftover time shows only in the continue-watching carousel. With a
                            // value present, the footer gets a gradient so the text stays
                            // readable; the reset at the start of bind clears that gradient.
                            if (carouselTitle.equalsIgnoreCase(Constants.CONTINUE_WATCHING)) {
                                holder.leftOverTime.setVisibility(View.VISIBLE);
                                if (MarkerAccessor.getMarker(data, i).getValue() != null) {
                                    holder.leftOverTime.setText(MarkerAccessor.getMarker(data, i).getValue());
                                    holder.footerTag.setBackgroundResource(R.drawable.details_bg_bottom_top_gradient);
                                }
                            }
                        }
                    }

                }
                if (targetPath != null && targetPath.length() > 0) {

                    // Open the card automatically when it matches the requested target path
                    if (targetPath != openedTargetPath && data.getTarget().getPath().equalsIgnoreCase(targetPath)) {
                        // Posting defers the open until after bind returns. Each requested
                        // target path is opened only once.
                        openedTargetPath = targetPath;
                        // The Handler is tied to the looper of the thread running bind. The 10 ms
                        // delay makes the open happen after bind returns.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Opens the card through the same callback a tap uses, but without
                                // the analytics a tap records.
                                callBacks.onItemClicked("", data, position);
                            }
                        }, 10);

                    }

                }
                // A tap on the record marker sends action 1 with the record view itself.
                holder.markerRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callBacks.onActionItemClicked(data, position, holder.markerRecord, 1, false);
                    }
                });

                // Glide requests are tied to the card view. The poster shows default_poster while
                // loading and on error, and cross-fades in on success. The casts are needed
                // because PosterImageLoader returns the base options type.
                RequestManager requestManager = GlideRequestManagerProvider.get(holder.cardView);
                BaseRequestOptions loadPosterImage = PosterImageLoader.load(data, holder.cardView.getContext(), requestManager);
                ((RequestBuilder) ((RequestBuilder) loadPosterImage.placeholder(R.drawable.default_poster))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(R.drawable.default_poster))
                        .into(holder.posterImage);

                // Reattached on every bind because unbind clears it.
                holder.cardView.setOnClickListener(clickListener);
                // This runs after the title block, so whenever data and its display are non-null
                // subtitle views not set VISIBLE above end up INVISIBLE and keep their space.
                if (holder.gridStyleSubTitleTextView.getVisibility() != View.VISIBLE) holder.gridStyleSubTitleTextView.setVisibility(View.INVISIBLE);
                if (holder.subtitleTextView.getVisibility() != View.VISIBLE) holder.subtitleTextView.setVisibility(View.INVISIBLE);
                if (targetPath != null && targetPath.contains("favourites")) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    // When parentViewType is 1, the box starts checked and action 35 is sent on
                    // every bind, which selects the card. A tap sends it marked as the user's
                    // (true), which toggles the card.
                    if (parentViewType == 1) {
                        holder.checkBox.setChecked(true);
                        callBacks.onActionItemClicked(data, position, null, 35, false);
                    } else {
                        // Other view types start unchecked, which also clears a checked state left
                        // by a previous card.
                        holder.checkBox.setChecked(false);
                    }
                    holder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callBacks.onActionItemClicked(data, position, null, 35, true);
                        }
                    });
                } else {
                    // Outside favourites the selection box is hidden.
                    holder.checkBox.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The previous model is not used. Every update does a full bind, so the reset at the start of
     * bind always runs.
     */
    @Override
    public void bind(PinupPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        SearchPosterModel previousModel = (SearchPosterModel) previouslyBoundModel;
        bind(holder);
    }

    @Override
    public int getDefaultLayout() {
        // Every instance of this model inflates the same search poster layout.
        return R.layout.search_poster_list;
    }
}
