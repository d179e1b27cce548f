/*
 * Shows a Card as a circular poster in an Epoxy list, with an optional title and a premium badge.
 * createNewHolder passes parentViewType to the holder; its bindView looks up the views and, for
 * row items, fixes the card width. bind loads the image with Glide into a circular drawable,
 * attaches clickListener, and shows the title and badge according to the card's data. On a click,
 * analytics context (source, positions, title, content type) is stored on the MyRecoManager
 * singleton and an event is sent before callBacks.onItemClicked runs; unbind removes the listener
 * again.
 */
package com.evberen.ott.viewmodels;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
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
import com.evberen.ott.adapters.DisplayTitleLength;
import com.evberen.ott.adapters.GridSourceTracker;
import com.evberen.ott.adapters.ProContentChecker;
import com.evberen.ott.adapters.TitleBuilder;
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
public class CirclePosterModel extends EpoxyModelWithHolder<CirclePosterModel.CirclePosterHolder> {

    /**
     * bind reads data.getDisplay() without a null check, so data must be set before binding. The
     * click listener, by contrast, tolerates null data.
     */
    @EpoxyAttribute public Card data;
    @EpoxyAttribute public int parentViewType;
    /**
     * Index of the item, passed to setContentPosition and to onItemClicked on a click.
     */
    @EpoxyAttribute @ColorInt public int position;
    @EpoxyAttribute public int carouselPosition;
    @EpoxyAttribute public String carouselTitle;
    @EpoxyAttribute public AdapterCallbacks callBacks;
    /**
     * When false, bind leaves the title hidden.
     */
    @EpoxyAttribute public boolean showCardTitle;

    /**
     * Reads the model's fields when a click happens rather than when the listener is built, so it
     * always reports the values the model holds at click time.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast throws ClassCastException if the view's context is not a
                    // FusionViliteMainActivity.
                    FusionViliteMainActivity activity = (FusionViliteMainActivity) view.getContext();
                    Fragment fragment = activity.getCurrentFragment();

                    // Resolve source details for Analytics calls
                    AnalyticsSourceFactory.create("Carousel")
                            .setSourceDetailsForAnalytics(carouselTitle);

                    // The sub-source depends on the current fragment: a DetailsFragment supplies
                    // its saved value, a GridFragment goes through GridSourceTracker, and anything
                    // else clears it to an empty string so a previous click's value does not carry
                    // over.
                    if (fragment instanceof DetailsFragment) {
                        String source_details = ((DetailsFragment) fragment).getSavedSubSourceDetails();
                        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(source_details);
                    }
                    else if (fragment instanceof GridFragment) {
                        GridFragment gridFragment = (GridFragment) fragment;
                        GridSourceTracker.track(gridFragment, "", gridFragment.getSavedSubSourceDetails());
                    }
                    else
                        MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");

                    // Record content and carousel position for analytics
                    MyRecoManager.getInstance().setContentPosition(position);
                    MyRecoManager.getInstance().setCarouselPosition(carouselPosition);
                    // A null or whitespace-only carousel title is stored as an empty string.
                    MyRecoManager.getInstance().setCarouselTitle((carouselTitle != null && carouselTitle.trim().length() > 0) ? carouselTitle : "");

                    // The content analytics below run only when the card has a target with page
                    // attributes. Without one, only the source and positions are recorded, and
                    // onItemClicked still fires.
                    if (data != null && data.getTarget() != null && data.getTarget().getPageAttributes() != null) {

                        // Set Content Title for Analytics calls
                        MyRecoManager.getInstance().setContentTitle((ContentTitleResolver.resolveTitle(data) != null && CardTitleLength.getTitleLength(data) > 0) ? ContentTitleResolver.resolveTitle(data) : "");

                        // If the card is not pro by ProContentChecker but its template contains
                        // "lsdk_pro", the title is built with a " - demotv" suffix; otherwise
                        // CardAnalyticsTracker records it. getTemplate() is only called when the
                        // first test holds, and it must not be null then.
                        if (!ProContentChecker.isPro(data, TvShowNameRecorder.resolve(data, CardSourceResolver.resolve(data, MyRecoManager.getInstance()))) && data.getTemplate().contains("lsdk_pro")) {
                            TitleBuilder.build(data, new StringBuilder(), " - demotv", MyRecoManager.getInstance());
                        } else {
                            CardAnalyticsTracker.track(data, MyRecoManager.getInstance());
                        }

                        String type = ContentTypeResolver.resolve(data);
                        // Any of the four live-related type constants, compared ignoring case, is
                        // reported as CONTENT_TYPE_LIVE. A null type or any other type goes to
                        // ContentTypeSetter.
                        if (type != null && (type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE) || type.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) || type.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) || type.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))) {
                            MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                        }
                        else {
                            ContentTypeSetter.set(data, MyRecoManager.getInstance());
                        }

                        String id = ContentModelResolver.resolve(data);
                        String link = ContentTagResolver.resolve(data);
                        AnalyticsEventSender.send(data, ContentModelRecorder.resolve(id), link, "no");
                    }

                    // callBacks is not null-checked, so it must be set before a click. It is
                    // called even when data is null.
                    callBacks.onItemClicked("", data, position);
                }
            };

    @Override
    public CirclePosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder needs parentViewType before bindView runs, because bindView uses it to decide
        // the card width.
        return new CirclePosterHolder(parentViewType);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.circle_poster;
    }

    @Override
    public void bind(CirclePosterHolder holder) {
        // Loads through the application context, so the request follows the application's
        // lifecycle rather than an activity's. On failure, default_circular is shown as it is,
        // without the circular wrapping.
        Glide.with(holder.cardView.getContext().getApplicationContext())
                .asBitmap()
                .load(APIUtils.getAbsoluteImagePath(holder.cardView.getContext().getApplicationContext(), data.getDisplay().getImageUrl()))
                .error(R.drawable.default_circular)
                .into(new BitmapImageViewTarget(holder.posterImage) {
                    @Override
                    public void setResource(Bitmap resource) {
                        // Wraps each loaded bitmap in a RoundedBitmapDrawable marked circular,
                        // instead of setting the plain bitmap on the view.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(holder.cardView.getContext().getApplicationContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.posterImage.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // Set on every bind and cleared in unbind, so a recycled view never keeps another model's
        // listener.
        holder.cardView.setOnClickListener(clickListener);

        // Hides both views first because holders are reused. Without this, a previous card's title
        // or badge could stay visible.
        holder.title.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);

        // Show card title only if the property is set to true
        if (showCardTitle) {

            // A title is shown only when it is non-null and DisplayTitleLength reports more than
            // zero characters; otherwise it stays hidden.
            if (data.getDisplay().getTitle() != null && DisplayTitleLength.getLength(data) > 0) {
                TitleTextBinder.bind(data, holder.title);
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
        }

        // Each marker of type "badge" sets the badge's visibility, so the last badge marker wins.
        // For example, markers [badge "premium", badge "new"] end with the badge hidden. Markers
        // of other types leave it unchanged.
        if (data.getDisplay().getMarkers() != null) {
            if (MarkerCounter.count(data) > 0) {
                String marker_type;
                for (int i = 0; i < MarkerCounter.count(data); i++) {
                    marker_type = MarkerAccessor.get(data, i).getMarkerType();
                    String marker_value = MarkerAccessor.get(data, i).getValue();
                    if(data.getDisplay() != null && data.getDisplay().getMarkers() != null && MarkerAccessor.get(data, i).getMarkerType() != null && MarkerAccessor.get(data, i).getMarkerType().equalsIgnoreCase("badge")) {
                        if(marker_value != null && marker_value.equalsIgnoreCase("premium")){
                            holder.premium_badge.setVisibility(View.VISIBLE);
                        } else {
                            holder.premium_badge.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void bind(CirclePosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        CirclePosterModel previousModel = (CirclePosterModel) previouslyBoundModel;
        // Ignores the previous model and always rebinds the whole view.
        bind(holder);
    }

    @Override
    public void unbind(CirclePosterHolder holder) {
        holder.cardView.setOnClickListener(null);
    }

    /**
     * Inner class of the model. It keeps parentViewType so bindView can size the card.
     */
    public class CirclePosterHolder extends EpoxyHolder {
        public View cardView;
        public ImageView posterImage;
        public ImageView premium_badge;
        public TextView title;
        public int parentViewType;

        public CirclePosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        public void bindView(@NonNull View holder) {
            cardView = holder.findViewById(R.id.poster_root);
            posterImage = (ImageView) holder.findViewById(R.id.poster_image);
            premium_badge = (ImageView) holder.findViewById(R.id.iv_premium_badge);
            title = (TextView) holder.findViewById(R.id.title);
            // Caps the title at Constants.POSTER_MAX_LINES lines whenever a view is attached to
            // the holder.
            title.setMaxLines(Constants.POSTER_MAX_LINES);

            // Only ROW_ITEM parents get the fixed cirp_card_row_item_width. Other parents keep the
            // width set in the layout.
            if(parentViewType == NavigationConstants.ROW_ITEM) {
                cardView.getLayoutParams().width = holder.getResources().getDimensionPixelSize(R.dimen.cirp_card_row_item_width);
            }
        }
    }
}
