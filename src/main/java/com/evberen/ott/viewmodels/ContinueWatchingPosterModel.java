/*
 * Renders one continue-watching poster card from a Card as an Epoxy model. Bind first hides every
 * badge and marker view, then walks the card's markers to reveal badges, tags, seek progress,
 * leftover time, duration and record markers. It then loads the poster and partner icon through
 * Glide. A tap on the card records carousel and content details on the MyRecoManager singleton
 * before passing the item to AdapterCallbacks.onItemClicked. Taps on cancel, record and the
 * checkbox go to onActionItemClicked with their own action codes. The holder receives
 * parentViewType when it is created, so bindView can resize cards that are row items.
 */
package com.evberen.ott.viewmodels;

import com.evberen.ott.adapters.ContentModelRecorder;
import com.evberen.ott.adapters.ContentModelResolver;
import com.evberen.ott.adapters.ContentTagResolver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AnalyticsEventSender;
import com.evberen.ott.adapters.CardAnalyticsTracker;
import com.evberen.ott.adapters.CardSourceResolver;
import com.evberen.ott.adapters.CardTitleLength;
import com.evberen.ott.adapters.TvShowNameRecorder;
import com.evberen.ott.adapters.ContentTitleResolver;
import com.evberen.ott.adapters.ContentTypeResolver;
import com.evberen.ott.adapters.ContentTypeSetter;
import com.evberen.ott.adapters.DisplayTitleLength;
import com.evberen.ott.adapters.PartnerIconCheck;
import com.evberen.ott.adapters.PartnerIconLoader;
import com.evberen.ott.adapters.PosterImageLoader;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
import com.evberen.ott.adapters.TitleTextBinder;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.SubtitleBinder;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;

/**
 * Epoxy model whose attributes are set by the generated builder before bind runs; callBacks and
 * data must be non-null by then, because bind and the listeners dereference them directly.
 */
@EpoxyModelClass
public class ContinueWatchingPosterModel extends EpoxyModelWithHolder<ContinueWatchingPosterModel.ContinueWatchingPosterHolder> {

    /**
     * Card being shown; bind reads data.getDisplay() without a null check, so the card must carry
     * a display object.
     */
    @EpoxyAttribute
    public Card data;
    @EpoxyAttribute
    public int carouselPosition;
    @EpoxyAttribute
    public boolean showCardTitle;
    /**
     * Default card listener; as an inner class it reads data, position, carouselTitle and
     * callBacks at tap time, so it reports the values from the most recent bind rather than those
     * present when the listener was created.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            v.getId();

            MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
            MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);

            // The view's context must be a FusionViliteMainActivity, or this cast throws; the
            // current fragment decides where the sub-source detail comes from.
            Fragment fragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
            if (fragment instanceof DetailsFragment)
            {
                String subSourceDetailsstr = ((DetailsFragment) fragment).getSavedSubSourceDetails();
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetailsstr);
            } else {
                // Outside DetailsFragment the sub-source is reset to empty, so a value saved by an
                // earlier tap does not carry over.
                MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");
            }
            MyRecoManager.getInstance().setContentPosition(position);
            MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

            // Null or whitespace-only titles are stored as "", e.g. "  " becomes "".
            MyRecoManager.getInstance().setCarouselTitle(carouselTitle != null && carouselTitle.trim().length() > 0 ? carouselTitle : "");


            // Analytics are recorded only when the card has target page attributes; the
            // onItemClicked callback below fires either way.
            if(data!=null && data.getTarget()!=null && data.getTarget().getPageAttributes()!=null)
            {

                // Falls back to "" when the resolved title is null or CardTitleLength reports
                // zero.
                MyRecoManager.getInstance().setContentTitle(ContentTitleResolver.resolve(data)!=null && CardTitleLength.of(data)>0?ContentTitleResolver.resolve(data):"");

                MyRecoManager id = TvShowNameRecorder.resolve(data,CardSourceResolver.resolve(data,MyRecoManager.getInstance()));
                //checking for pro content
                if (ProContentChecker.isPro(data, id)||!data.getTemplate().contains("lsdk_pro"))//no pro content
                {
                    CardAnalyticsTracker.track(data,MyRecoManager.getInstance());
                } else {

                    // Reached only for cards whose template contains "lsdk_pro" and that fail
                    // ProContentChecker; instead of normal tracking, the title is built with the "
                    // - vimtv" suffix and the singleton is passed in. When ProContentChecker
                    // fails, getTemplate() must be non-null.
                    TitleBuilder.build(data, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                }

                String contentType = ContentTypeResolver.resolve(data);
                // Four live-like types collapse to one value, e.g. a card typed CONTENT_TYPE_EPG
                // is reported as CONTENT_TYPE_LIVE; any other type is left to ContentTypeSetter.
                if (contentType != null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                    MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);

                } else {

                    ContentTypeSetter.set(data,MyRecoManager.getInstance());
                }
                // The provider id is mapped through ContentModelRecorder and sent with the program
                // id and the fixed "no" play-source flag.
                String providerId= ContentModelResolver.resolve(data);
                String programId = ContentTagResolver.resolve(data);
                AnalyticsEventSender.send(data,ContentModelRecorder.resolve(providerId),programId,"no");//source of play
            }
            // Navigation is delegated to the adapter callback with an empty first argument, even
            // when analytics were skipped.
            callBacks.onItemClicked("",data,position);
        }
    };
    /**
     * A path containing "favourites" switches on the selection checkbox in bind.
     */
    @EpoxyAttribute
    public String targetPath;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * Passed to the holder at creation for layout sizing; in bind, a value of 1 pre-checks the
     * favourites checkbox.
     */
    @EpoxyAttribute
    public int parentViewType;
    @EpoxyAttribute
    public String carouselTitle;

    @Override
    public void bind(ContinueWatchingPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        ContinueWatchingPosterModel previousModel = (ContinueWatchingPosterModel) previouslyBoundModel;
        bind(holder);
    }

    @ColorInt
    @EpoxyAttribute
    public int position;


    @Override
    public void unbind(ContinueWatchingPosterHolder holder) {
        // Only the card listener is cleared; the record, cancel and checkbox listeners are
        // replaced on the next bind.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.continue_watching_poster;
    }
     @Override
    public ContinueWatchingPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder keeps the parentViewType it was created with, so its bindView sizing does not
        // follow later changes to this model's value.
        return  new ContinueWatchingPosterHolder(parentViewType);

    }

    @Override
    public void bind(ContinueWatchingPosterHolder holder)
    {
        // Holders are recycled, so every optional view is hidden first and only this card's
        // markers and title may reveal it again.
        holder.badgeMarker.setVisibility(View.INVISIBLE);
        holder.markerTag.setVisibility(View.INVISIBLE);
        holder.markerSeek.setVisibility(View.GONE);
        holder.free_badge.setVisibility(View.GONE);
        holder.free_episode_badge.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);
        holder.nowplayingTextview.setVisibility(View.GONE);
        holder.leftOverTime.setVisibility(View.GONE);
        holder.titleTextView.setVisibility(View.GONE);
        holder.subTitleTextView.setVisibility(View.GONE);
        boolean isTitleShowing = false;
        boolean isLeftOverTimeShowing = false;

        if (showCardTitle) {

                    // A title is shown only when DisplayTitleLength is positive; isTitleShowing
                    // later gates the leftover-time view.
                    if(data.getDisplay().getTitle()!=null && DisplayTitleLength.of(data)>0)
                    {
                        TitleTextBinder.bind(data,holder.titleTextView);
                        holder.titleTextView.setVisibility(View.VISIBLE);
                        isTitleShowing = true;
                    }else{
                        holder.titleTextView.setVisibility(View.GONE);
                    }

                    // Subtitles that are blank after trimming are treated as absent.
                    if(data.getDisplay().getSubtitle1()!=null && data.getDisplay().getSubtitle1().trim().length()>0)
                    {
                        SubtitleBinder.bind(data,holder.subTitleTextView);
                        holder.subTitleTextView.setVisibility(View.VISIBLE);
                    }else{
                        holder.subTitleTextView.setVisibility(View.GONE);
                    }

                }

        // MarkerCounter is re-evaluated on each iteration, and each marker is fetched again by
        // index for every check.
        if(data.getDisplay().getMarkers()!=null && MarkerCounter.count(data)>0) {

            for (int i = 0; i < MarkerCounter.count(data); i++) {

                MarkerAccessor.get(data,i).getMarkerType();

                String type = MarkerAccessor.get(data,i).getValue();

                //now_playing tag
                if ("now_playing".equalsIgnoreCase(MarkerAccessor.get(data,i).getValue())) {
                    holder.nowplayingTextview.setVisibility(View.VISIBLE);
                }

                // Free and premium exclude each other and the later marker wins, e.g. "free" then
                // "premium" leaves only the premium badge; "free_episode" is shown independently.
                if (MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("badge")) {
                    if (type.equalsIgnoreCase("free")) {
                        holder.premium_badge.setVisibility(View.GONE);
                        holder.free_badge.setVisibility(View.VISIBLE);
                    }
                    else if (type.equalsIgnoreCase("premium")) {
                        holder.free_badge.setVisibility(View.GONE);
                        holder.premium_badge.setVisibility(View.VISIBLE);
                    }
                    if (type.equalsIgnoreCase("free_episode")) {
                        holder.free_episode_badge.setVisibility(View.VISIBLE);
                    }
                } else if (MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("tag")) {
                    holder.markerTag.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(MarkerAccessor.get(data,i), holder.markerTag,holder.cardView.getContext());
                } else if (MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("seek")) {
                    holder.markerSeek.setVisibility(View.VISIBLE);
                    if(MarkerAccessor.get(data,i).getValue()!=null) {
                        // The value is read as a fraction and scaled to percent, e.g. "0.45" gives
                        // progress 45; a non-numeric value throws NumberFormatException.
                        holder.markerSeek.setProgress((int)(100*Double.parseDouble(MarkerAccessor.get(data,i).getValue())));
                    }

                }

                // The text is filled and the subtitle hidden here, but the leftover-time view
                // becomes visible only after the loop, and only if a title is also shown.
                if (MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("leftOverTime")) {
                    if(MarkerAccessor.get(data,i).getValue()!=null) {
                        holder.leftOverTime.setText(MarkerAccessor.get(data,i).getValue());
                        holder.subTitleTextView.setVisibility(View.GONE);
                        isLeftOverTimeShowing = true;
                    }

                }

                // Record and stop-record markers style markerRecord through UiUtils; taps on it
                // are wired below.
                if((MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("record")) || (MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("stoprecord"))){
                    UiUtils.setMarker(MarkerAccessor.get(data,i),holder.markerRecord,holder.cardView.getContext());

                }

                if(MarkerAccessor.get(data,i).getMarkerType().equalsIgnoreCase("duration") ) {

                    holder.badgeMarker.setVisibility(View.VISIBLE);
                    UiUtils.setMarker(MarkerAccessor.get(data,i), holder.badgeMarker,holder.cardView.getContext());
                    if(MarkerAccessor.get(data,i).getBgColor()!=null) {
                        // The background colour is stored without a hash, e.g. "FF0000" is parsed
                        // as "#FF0000"; a malformed value makes Color.parseColor throw.
                        holder.badgeMarker.setBackgroundColor(Color.parseColor("#" + MarkerAccessor.get(data,i).getBgColor()));
                    }

                }
            }



            // Leftover time appears only alongside a visible title, e.g. with no title it stays
            // GONE even when its text was set.
            if(isTitleShowing && isLeftOverTimeShowing){
                holder.leftOverTime.setVisibility(View.VISIBLE);
            }

        }


        // When a partner icon is shown, the duration badge revealed in the marker loop is hidden
        // again.
        if(data!=null && data.getDisplay()!=null && data.getDisplay().getPartnerIcon()!=null && !PartnerIconCheck.isHidden(data, "")) {
            holder.partnerIcon.setVisibility(View.VISIBLE);
            holder.badgeMarker.setVisibility(View.GONE);

            // Glide falls back to default_poster on load errors and cross-fades the result into
            // the icon.
            RequestBuilder<Drawable> image = PartnerIconLoader.load(data, holder.cardView.getContext().
                    getApplicationContext(),GlideRequestManagerProvider.get(holder.cardView))
                    .error(R.drawable.default_poster);
            image.transition(DrawableTransitionOptions.withCrossFade()).into(holder.partnerIcon);

        }else {
            holder.partnerIcon.setVisibility(View.GONE);
        }
        holder.markerRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action code 1 with the record view lets the callback act on the record marker
                // itself.
                callBacks.onActionItemClicked(data, position,holder.markerRecord, 1, false);
            }
        });



        // When the SDK or its media manager is missing, neither branch runs and the poster view
        // keeps its previous image; a null URL shows the default poster.
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getMediaManager() != null && data.getDisplay().getImageUrl() == null) {

            holder.posterImageView.setImageResource(R.drawable.default_poster);
        }

        else if (OttSDK.getInstance() != null && OttSDK.getInstance().getMediaManager() != null && data.getDisplay().getImageUrl() != null) {
            RequestBuilder<Drawable> image = PosterImageLoader.load(this.data, holder.cardView.getContext().
                    getApplicationContext(),GlideRequestManagerProvider.get(holder.cardView))
                    .error(R.drawable.default_poster);
            image.transition(DrawableTransitionOptions.withCrossFade()).into(holder.posterImageView);
        }



        holder.cardView.setOnClickListener(clickListener);
        holder.cancelIcon.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Action code 38 with no view is sent when the cancel icon is tapped.
                        callBacks.onActionItemClicked(data, position, null,38, false);

                    }
                });

            if (targetPath != null && targetPath.contains("favourites")) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // With parentViewType 1, every bind checks the box and reports action 35 with
                // false; a user tap reports action 35 with true, leaving the toggle's state to the
                // callback.
                if (parentViewType == 1) {
                    holder.checkBox.setChecked(true);
                    callBacks.onActionItemClicked(data, position, null, 35, false);
                } else {
                    holder.checkBox.setChecked(false);
                }


                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callBacks.onActionItemClicked(data, position, null, 35, true);
                    }
                });
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

    }

    /**
     * Holds view references found once in bindView, plus the parentViewType passed in at creation.
     */
    public class ContinueWatchingPosterHolder extends EpoxyHolder{

        public View cardView;
        public ImageView posterImageView;
        public TextView titleTextView;
        public TextView subTitleTextView;
        public TextView badgeMarker;
        public TextView markerTag;
        public TextView markerRecord;
        public ProgressBar markerSeek;
        public TextView nowplayingTextview;
        public TextView leftOverTime;
        public LinearLayout footerTag;
        public CheckBox checkBox;
        public ImageView free_badge;
        public ImageView free_episode_badge;
        public ImageView premium_badge;
        public ImageView cancelIcon;
        public ImageView partnerIcon;
        /**
         * Copied from the model at creation; bindView reads it to choose row-item sizing.
         */
        public int parentViewType;


        public ContinueWatchingPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;

        }


        @Override
        public void bindView(View view) {
            // The view lookups must run before any bind, since bind uses these fields without null
            // checks.
            this.cardView = view.findViewById(R.id.poster_root);
            this.posterImageView = view.findViewById(R.id.poster_image);
            this.titleTextView = view.findViewById(R.id.title);
            this.subTitleTextView = view.findViewById(R.id.sub_title);
            this.badgeMarker = view.findViewById(R.id.marker_badge);
            this.markerTag = view.findViewById(R.id.marker_tag);
            this.markerRecord = view.findViewById(R.id.marker_record);
            this.markerSeek = view.findViewById(R.id.marker_seek);
            this.nowplayingTextview = view.findViewById(R.id.now_playing_marker);
            this.leftOverTime = view.findViewById(R.id.leftOverTime);
            this.footerTag = view.findViewById(R.id.footer_tag);
            this.checkBox = view.findViewById(R.id.select_radio_btn);
            this.free_badge = view.findViewById(R.id.iv_free_badge);
            this.free_episode_badge = view.findViewById(R.id.iv_free_episode_badge);
            this.premium_badge = view.findViewById(R.id.iv_premium_badge);
            this.cancelIcon = view.findViewById(R.id.cancel_icon);
            this.partnerIcon = view.findViewById(R.id.partnerIcon);


            // Row items get a fixed 160sdp width for both the card and its title, with the title
            // aligned left.
            if(parentViewType== NavigationConstants.ROW_ITEM){
                cardView.getLayoutParams().width = view.getResources().getDimensionPixelSize(R.dimen._160sdp);
                titleTextView.getLayoutParams().width = view.getResources().getDimensionPixelSize(R.dimen._160sdp);
                titleTextView.setGravity(Gravity.LEFT);
            }

        }
    }

}
