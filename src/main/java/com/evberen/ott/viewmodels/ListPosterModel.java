/*
 * Binds a list-style poster card into a recycler row. It first resets the marker views to hidden
 * and shows title and subtitle only when card titles are enabled. It then walks the card's markers
 * to reveal seek, tag, badge, expiry, now-playing and left-over-time views, loads the poster and
 * optional parent icon through Glide, and on favourites paths shows a selection checkbox. A row
 * click fills the shared MyRecoManager instance with source, position and content details before
 * handing the card to callBacks.onItemClicked. The static openedTargetPath is shared by all
 * instances, so each requested target path opens only once.
 */
package com.evberen.ott.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardTitleCheck;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;

/**
 * callBacks must be set before any click, favourites bind or auto-open, since each calls it
 * directly.
 */
@EpoxyModelClass
public class ListPosterModel extends EpoxyModelWithHolder<ListPosterModel.ListPosterHolder> {

    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public Card data;
    /**
     * Index of the card; it is recorded as the content position and passed back with every click.
     */
    @ColorInt
    @EpoxyAttribute
    public int position;
    /**
     * Copied into each holder at creation; a value of 1 makes favourites checkboxes start checked.
     */
    @EpoxyAttribute
    public int parentViewType;
    @EpoxyAttribute
    public boolean showCardTitle;
    @EpoxyAttribute
    public String carouselTitle;
    /**
     * Path to open automatically when a card's target matches it; if it contains "favourites", it
     * also turns on the selection checkbox.
     */
    @EpoxyAttribute
    public String targetPath;
    // The target path request that has already been opened automatically, compared by identity so
    // a new request for the same path still opens.
    private static String openedTargetPath;
    /**
     * Stored in MyRecoManager as the analytics source on each click.
     */
    @EpoxyAttribute
    public String sourceForAnalytics;
    @EpoxyAttribute
    public int carouselPosition;
    /**
     * Every analytics field is pushed into MyRecoManager before onItemClicked. Only cards with a
     * target and page attributes add the content title, type and event details.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MyRecoManager.getInstance().setSourceForAnalytics(sourceForAnalytics);
            MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);
            // Casts the view's context to the main activity, so the row must be shown inside that
            // activity.
            Fragment mCurrentFragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
            if (mCurrentFragment instanceof DetailsFragment) {
                DetailsFragment detailsFragment = ((DetailsFragment) mCurrentFragment);
                String savedSubSourceDetails = detailsFragment.getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(savedSubSourceDetails);

            } else if (mCurrentFragment instanceof GridFragment) {
                GridFragment gridFragment = ((GridFragment) mCurrentFragment);

                // In a grid, the tracker receives an empty string and the grid's saved sub-source
                // details instead of MyRecoManager being set here.
                GridSourceTracker.track(
                        gridFragment,
                        "",
                        gridFragment.getSavedSubSourceDetails()
                );


            } else {
                // Other screens set an empty sub-source rather than leaving a previous value in
                // place.
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

            // Blank or whitespace-only titles are stored as an empty string; for example, "  "
            // becomes "".
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");
            Card card = data;
            if (card != null && card.getTarget() != null && card.getTarget().getPageAttributes() != null) {

                // The title is kept only if it resolves and CardTitleLength reports more than
                // zero; otherwise an empty string is recorded.
                String result = ContentTitleResolver.resolve(card) != null && CardTitleLength.length(card) > 0 ? ContentTitleResolver.resolve(card) : "";
                MyRecoManager.getInstance().setContentTitle(result);

                // Tracking runs when the pro-content check passes or the template lacks
                // "lsdk_pro". Only pro-template cards that fail the check get a title built with
                // the " - demoapp" suffix instead. When the check passes, the template is not
                // read.
                if (ProContentChecker.check(data, TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(card, MyRecoManager.getInstance())))||!card.getTemplate().contains("lsdk_pro")) {
                    CardAnalyticsTracker.track(card, MyRecoManager.getInstance());
                } else {
                    TitleBuilder.build(card,new StringBuilder()," - demoapp",MyRecoManager.getInstance());
                }
                String contentType = ContentTypeResolver.resolve(card);
                // Any of the four live-style types is recorded as CONTENT_TYPE_LIVE; all other
                // types go through ContentTypeSetter.
                if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL)))
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                else ContentTypeSetter.apply(card, MyRecoManager.getInstance());
                String contentID = ContentModelResolver.resolve(data);
                String contentProvider = com.evberen.ott.adapters.ContentTagResolver.resolve(data);
                AnalyticsEventSender.send(
                        data,
                        ContentModelRecorder.resolve(contentID),
                        contentProvider,
                        "no");
            }
            // Runs on every click, even when the card lacks target details, with an empty first
            // argument.
            callBacks.onItemClicked("", data, position);
        }
    };


    @Override
    public ListPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder keeps parentViewType as it was when the holder was created.
        return new ListPosterHolder(parentViewType);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.list_poster;
    }

    @Override
    public void bind(ListPosterHolder holder) {
        if (holder.markerSeek != null) {
            holder.watch_now_marker.setVisibility(View.GONE);
        }
        holder.markerSeek.setVisibility(View.GONE);
        holder.markerTag.setVisibility(View.GONE);
        holder.badgeMarker.setVisibility(View.GONE);
        holder.list_poster_expiryinfo.setVisibility(View.GONE);
        holder.list_poster_expiryinfo_layout.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);

        // The marker count is read once and bounds the loop below.
        int count = MarkerCounter.count(data);

        // title and subtitle stay hidden unless card titles are shown
        holder.titleTextView.setVisibility(View.GONE);
        holder.subtitleTextView.setVisibility(View.GONE);

        // With showCardTitle false, both text views stay hidden from the reset above.
        if (!showCardTitle) {

        } else {

            // The title shows only when it is non-null and CardTitleCheck finds it not blank;
            // subtitle 1 needs text that is not just whitespace.
            if (data.getDisplay().getTitle() != null && !CardTitleCheck.isTitleBlank(data)) {

                TitleTextBinder.bind(data, holder.titleTextView);
                holder.titleTextView.setVisibility(View.VISIBLE);
            } else holder.titleTextView.setVisibility(View.GONE);

            if (data.getDisplay().getSubtitle1() != null && !data.getDisplay().getSubtitle1().trim().isEmpty()) {

                SubtitleBinder.bind(data, holder.subtitleTextView);
                holder.subtitleTextView.setVisibility(View.VISIBLE);
            } else holder.subtitleTextView.setVisibility(View.GONE);

        }

        // Markers are handled in list order, so when two markers target the same view, the later
        // one's content is what remains.
        if (data.getDisplay().getMarkers() != null && MarkerCounter.count(data) > 0) {

            for (int i=0; i<count;i++) {

                String markerType = MarkerAccessor.get(data, i).getMarkerType();
                String value = MarkerAccessor.get(data, i).getValue();
                if (markerType.equalsIgnoreCase("seek")) {
                    // The bar shows only in the continue-watching carousel; a null carouselTitle
                    // leaves it hidden.
                    if (Constants.CONTINUE_WATCHING.equalsIgnoreCase(carouselTitle)) {
                        if(holder.markerSeek!=null && value!=null){
                            // The value is a fraction scaled to percent and truncated. For
                            // example, "0.45" gives 45 and shows the bar, while "0.004" gives 0
                            // and hides it.
                            Double aDouble = Double.parseDouble(value) * 100;
                            int progress = (int) (double) aDouble;
                            if (progress > 0) {
                                holder.markerSeek.setProgress(progress);
                                holder.markerSeek.setVisibility(View.VISIBLE);
                            } else {
                                holder.markerSeek.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (markerType.equalsIgnoreCase("tag") || markerType.equalsIgnoreCase("available_soon") || markerType.equalsIgnoreCase("expiryDays")
                        || markerType.equalsIgnoreCase("exipiryDays")) {
                    // Tag, availability and both spellings of the expiry-days marker share the tag
                    // view.
                    holder.markerTag.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(MarkerAccessor.get(data, i), holder.markerTag, holder.cardView.getContext());
                } else if (markerType.equalsIgnoreCase("badge")) {
                    holder.badgeMarker.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(MarkerAccessor.get(data, i), holder.badgeMarker, holder.cardView.getContext());
                } else if (markerType.equalsIgnoreCase("expiryInfo")) {
                    // Expiry info needs both the text and its container layout visible.
                    holder.list_poster_expiryinfo.setVisibility(View.VISIBLE);
                    holder.list_poster_expiryinfo_layout.setVisibility(View.VISIBLE);
                    UiUtils.setExpiryInfo(holder.list_poster_expiryinfo, value);

                } else {
                    // For any other marker type, a value of now_playing shows the watch-now marker
                    // whatever the type is.
                    if ("now_playing".equalsIgnoreCase(value)) {
                        holder.watch_now_marker.setVisibility(View.VISIBLE);
                    }else if (MarkerAccessor.get(data, i).getMarkerType()
                            .equalsIgnoreCase("leftOverTime")&&Constants.CONTINUE_WATCHING.equalsIgnoreCase(carouselTitle)) {
                        // Left-over time shows only in the continue-watching carousel, and setting
                        // its text also reveals the expiry container.
                        holder.leftOverTime.setVisibility(View.VISIBLE);
                        if (MarkerAccessor.get(data, i).getValue()!=null){
                            holder.leftOverTime.setText(MarkerAccessor.get(data, i).getValue());
                            holder.list_poster_expiryinfo_layout.setVisibility(View.VISIBLE);
                        };
                    }
                }

            }
        }
        // If the card's target path matches targetPath, a click is replayed 10 ms later, after
        // bind returns. Each requested target path is opened only once.
        if (targetPath!=null && targetPath.length()>0 && targetPath != openedTargetPath && data.getTarget().getPath().equalsIgnoreCase(targetPath)) {
            // Stored before posting, so a rebind during the 10 ms delay with the same path
            // reference does not schedule a second click.
            openedTargetPath = targetPath;
            // post a message to call on click event after 10ms
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads this model's own fields, so it reports this card and position even if
                    // the row has since been bound to another model.
                    callBacks.onItemClicked("", data, position);
                }
            }, 10);
        }

        // The poster loads with the default poster as both placeholder and error image, using a
        // cross-fade.
        RequestManager manager1 = GlideRequestManagerProvider.get(holder.cardView);
        Context applicationContext = holder.cardView.getContext().getApplicationContext();
        RequestBuilder<Drawable> placeholder = ((RequestBuilder<Drawable>) (RequestBuilder<?>) PosterImageLoader.load(data, applicationContext, manager1).placeholder(R.drawable.default_poster)).transition(DrawableTransitionOptions.withCrossFade()).error(R.drawable.default_poster);
        placeholder.into(holder.posterImage);

        // The channel icon loads only for a non-empty parent icon path, turned into an absolute
        // path first; otherwise the view is hidden so a recycled row does not show an old icon.
        if (data.getDisplay().getParentIcon() != null && !data.getDisplay().getParentIcon().isEmpty()) {
            holder.channelImage.setVisibility(View.VISIBLE);
            ((RequestBuilder<Drawable>)(RequestBuilder<?>)GlideRequestManagerProvider.get(holder.cardView).load(APIUtils.getAbsoluteImagePath(holder.cardView.getContext().getApplicationContext(),data.getDisplay().getParentIcon())).placeholder(R.drawable.default_poster)).transition(DrawableTransitionOptions.withCrossFade()).error(R.drawable.default_poster).into(holder.channelImage);
        } else {
            holder.channelImage.setVisibility(View.GONE);
        }


        // Set on every bind so the row's click runs this model's listener.
        holder.cardView.setOnClickListener(clickListener);
        // For network content on cards other than network_poster, the texts are replaced with the
        // metadata title and content count. Only the text changes, so the views stay hidden when
        // showCardTitle is false.
        if (!data.getCardType().equalsIgnoreCase("network_poster") && data.getTarget().getPageAttributes() != null && ContentTypeResolver.resolve(data) != null) {
            if (data.getTarget().getPageAttributes().getContentType().trim().equalsIgnoreCase("network") && data.getMetadata() != null) {
                holder.titleTextView.setText(data.getMetadata().getTitle() != null ? data.getMetadata().getTitle().getValue().trim() : "");
                holder.subtitleTextView.setText(data.getMetadata().getContentCount() != null ? data.getMetadata().getContentCount().getValue().trim() : "");
            }

        }
        // The checkbox appears only on favourites paths. With parentViewType 1 it starts checked
        // and reports action 35 on every bind, which selects the card; a tap reports it marked as
        // the user's (true), which toggles the card.
        if (targetPath!=null && targetPath.contains("favourites")) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (parentViewType == 1) {
                holder.checkBox.setChecked(true);
                callBacks.onActionItemClicked(data, position, null, 35,false);
            } else {
                holder.checkBox.setChecked(false);
            }
            // A new listener is attached on every bind, replacing the one from the row's previous
            // model.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBacks.onActionItemClicked(data, position, null, 35,true);
                }
            });
        } else {
            // Hidden explicitly so recycled rows off the favourites path drop the checkbox.
            holder.checkBox.setVisibility(View.GONE);
        }

    }

    /**
     * Holds view references that are looked up once per inflated row; bind reads them and never
     * looks them up again.
     */
    public class ListPosterHolder extends EpoxyHolder {
        public int parentViewType;
        public View cardView;
        public ImageView posterImage, channelImage;
        public TextView titleTextView, subtitleTextView, markerTag, watch_now_marker, badgeMarker, leftOverTime;
        public RelativeLayout list_poster_expiryinfo_layout;
        public TextView list_poster_expiryinfo;
        public ProgressBar markerSeek;
        public CheckBox checkBox;

        public ListPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }


        @Override
        public void bindView(View itemView) {
            // All ids come from the list_poster layout; an id missing from it leaves its field
            // null.
            cardView = itemView.findViewById(R.id.poster_root);
            posterImage = itemView.findViewById(R.id.poster_image);
            channelImage = itemView.findViewById(R.id.channel_image);
            watch_now_marker = itemView.findViewById(R.id.watch_now_marker);
            titleTextView = itemView.findViewById(R.id.title);
            subtitleTextView = itemView.findViewById(R.id.subTitle);

            markerSeek = itemView.findViewById(R.id.marker_seek);
            markerTag = itemView.findViewById(R.id.marker_tag);
            badgeMarker = itemView.findViewById(R.id.marker_badge);
            checkBox = itemView.findViewById(R.id.select_radio_btn);
            list_poster_expiryinfo = itemView.findViewById(R.id.list_poster_expiryinfo);
            list_poster_expiryinfo_layout = itemView.findViewById(R.id.list_poster_expiryinfo_layout);
            leftOverTime = itemView.findViewById(R.id.leftOverTime);
        }
    }

}
