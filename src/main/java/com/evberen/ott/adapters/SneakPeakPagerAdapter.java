/*
 * Drives a ViewPager2 of preview pages, one per card, each showing a poster plus optional title,
 * subtitle, badges, partner icon and a subscribe button. setContext and setCardList must be called
 * before the pager lays out, because inflation uses the stored context and the item count reads
 * the stored list. Binding first hides every optional view, then turns pieces back on from the
 * card's display markers and hover elements. The public visibility flags record what binding has
 * shown and are only ever set to true here. getViewHolderForPosition lets a caller fetch the live
 * holder for a page and hand it to a broadcast callback.
 */
package com.evberen.ott.adapters;

import com.evberen.ott.viewmodels.GlideRequestManagerProvider;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.SneakPeakBroadcastInterface;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.views.GenericExoplayerContainerView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;

import java.util.List;

public class SneakPeakPagerAdapter extends RecyclerView.Adapter<SneakPeakPagerAdapter.SneakPeakPagerAdapterHolder> {
    /**
     * Holds the card of the most recent bind. If the element at a position is not a Card, binding
     * reuses whatever card is already stored here.
     */
    private Card data = null;

    private List cardList;
    private Context context;

    private SneakPeakBroadcastInterface sneakPeakBroadcastInterface;


    public boolean isPremiumBadgeVisible = false;
    public boolean isFreeBadgeVisible = false;
    public boolean isFreeEpisodeBadgeVisible = false;
    public boolean isPartnerIconVisible = false;
    public boolean isLiveBadgeIconVisible = false;

    /**
     * Looks up the holder currently laid out at adapterPosition and passes it to initViewHolder.
     * The holder passed is null when that page is not attached.
     */
    public void getViewHolderForPosition(int adapterPosition, ViewPager2 viewPager2, SneakPeakBroadcastInterface sneakPeakBroadcastInterface) {
        if (sneakPeakBroadcastInterface!=null)
            sneakPeakBroadcastInterface.initViewHolder((SneakPeakPagerAdapter.SneakPeakPagerAdapterHolder) getViewHolderByPositionViewPager2(adapterPosition, viewPager2));
    }


    /**
     * Each holder keeps the screen awake by adding FLAG_KEEP_SCREEN_ON to the window. This
     * requires the inflated view's context to be an Activity, otherwise the cast fails.
     */
    public class SneakPeakPagerAdapterHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public GenericExoplayerContainerView exoplayer_container_view;
        public ProgressBar progressBar;
        public ImageView mMuteButton;
        public ImageView partnerIcon, live_badge, premium_badge, free_badge,free_episode_badge;
        public View cardView;
        public TextView titleTextView;
        public TextView subTitleTextView;
        public AppCompatButton subscribeBtn;

        public SneakPeakPagerAdapterHolder(@NonNull View itemView) {
            super(itemView);
            Activity activity = (Activity) itemView.getContext();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            exoplayer_container_view = itemView.findViewById(R.id.exoplayer_container_view);
            mImageView = itemView.findViewById(R.id.poster_image);
            progressBar = itemView.findViewById(R.id.progressBar);
            mMuteButton = itemView.findViewById(R.id.muteButton);
            live_badge = itemView.findViewById(R.id.live_marker_badge);
            free_badge = itemView.findViewById(R.id.iv_free_badge);
            free_episode_badge = itemView.findViewById(R.id.iv_free_episode_badge);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);
            premium_badge = itemView.findViewById(R.id.iv_premium_badge);
            cardView = itemView.findViewById(R.id.poster_root);
            titleTextView = itemView.findViewById(R.id.title);
            subTitleTextView = itemView.findViewById(R.id.sub_title);
            subscribeBtn = itemView.findViewById(R.id.subscribe_btn);

        }
    }


    @Override
    public void onBindViewHolder(@NonNull SneakPeakPagerAdapterHolder holder, int position) {
        if (cardList != null && cardList.size() > 0) {
            if(this.cardList.get(position) instanceof Card)  {
                data = (Card) this.cardList.get(position);
            }

        }
        // Holders are recycled between pages, so every optional view is hidden first. Without this
        // reset, a badge or button from an earlier card would linger on a card that lacks it.
        holder.live_badge.setVisibility(View.GONE);
        holder.free_badge.setVisibility(View.GONE);
        holder.free_episode_badge.setVisibility(View.GONE);
        holder.premium_badge.setVisibility(View.GONE);
        holder.partnerIcon.setVisibility(View.GONE);
        holder.titleTextView.setVisibility(View.GONE);
        holder.subTitleTextView.setVisibility(View.GONE);
        holder.subscribeBtn.setVisibility(View.GONE);

        // The poster loads through Glide with the application context and shows the landscape
        // placeholder while loading and on failure; when data is null the loader receives null.
        RequestManager requestManager = GlideRequestManagerProvider.getRequestManager(holder.mImageView);
        Context context = null;
        context = holder.mImageView.getContext().getApplicationContext();
        ((RequestBuilder) PosterImageLoader.loadPoster(data, context, requestManager).
                placeholder(R.drawable.landscape_placeholder).
                error(R.drawable.landscape_placeholder)).
                transition(DrawableTransitionOptions.withCrossFade()).
                into(holder.mImageView);
        // Walks the card's markers in order, and each marker can only reveal views. For example,
        // markers [showtitle=true, badge=premium, livebadge] show the title and subtitle, the
        // premium badge and the live badge, and set the premium and live flags.
        if (data != null && data.getDisplay().getMarkers() != null) {
            if (MarkerCounter.countMarkers(data) > 0) {
                for (int i = 0; i < MarkerCounter.countMarkers(data); i++) {
                    String markerType = MarkerAccessor.getMarker(data, i).getMarkerType();
                    String markerValue = MarkerAccessor.getMarker(data, i).getValue();

                    if (markerType.equalsIgnoreCase("showtitle") && markerValue.equalsIgnoreCase("true")) {
                        // The title is shown only when it is non-null with a positive display
                        // length; TitleTextBinder fills the text.
                        if (data.getDisplay().getTitle() != null && DisplayTitleLength.getDisplayTitleLength(data) > 0) {
                            holder.titleTextView.setVisibility(View.VISIBLE);
                            TextView textView = holder.titleTextView;
                            TitleTextBinder.bindTitle(data, textView);
                        } else
                            holder.titleTextView.setVisibility(View.GONE);

                        // Pipe separators in the subtitle are shown as bullets, so "Drama|Hindi"
                        // displays as "Drama•Hindi"; an empty subtitle hides the view.
                        if (!data.getDisplay().getSubtitle1().isEmpty()) {
                            holder.subTitleTextView.setVisibility(View.VISIBLE);
                            String subtitle = data.getDisplay().getSubtitle1();
                            holder.subTitleTextView.setText(subtitle.replace("|", "•"));
                        }
                        else
                            holder.subTitleTextView.setVisibility(View.GONE);
                    }

                    if (markerType.equalsIgnoreCase("livebadge")) {
                        holder.live_badge.setVisibility(View.VISIBLE);
                        isLiveBadgeIconVisible = true;
                    }


                    if (MarkerAccessor.getMarker(data, i).getMarkerType().equalsIgnoreCase("badge")) {

                        // Free and premium replace each other, so the later badge marker wins. A
                        // free_episode marker adds its own badge alongside either one.
                        if (markerValue.equalsIgnoreCase("free")) {
                            holder.premium_badge.setVisibility(View.GONE);
                            holder.free_badge.setVisibility(View.VISIBLE);
                            isFreeBadgeVisible = true;
                        } else if (markerValue.equalsIgnoreCase("premium")) {
                            holder.premium_badge.setVisibility(View.VISIBLE);
                            holder.free_badge.setVisibility(View.GONE);
                            isPremiumBadgeVisible = true;
                        }
                        if (markerValue.equalsIgnoreCase("free_episode")) {
                            isFreeEpisodeBadgeVisible = true;
                            holder.free_episode_badge.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        }


        // The partner icon is shown only when the card and its display are non-null, the icon is
        // non-null and PartnerIconCheck.matches(data, "") is false. A failed load falls back to
        // default_poster.
        if (data != null && data.getDisplay() != null && data.getDisplay().getPartnerIcon() != null && !PartnerIconCheck.matches(data, "")) {
            holder.partnerIcon.setVisibility(View.VISIBLE);
            isPartnerIconVisible = true;
            context = holder.partnerIcon.getContext().getApplicationContext();
            RequestManager partnerRequestManager = GlideRequestManagerProvider.getRequestManager(holder.partnerIcon);
            ((RequestBuilder) PartnerIconLoader.loadPartnerIcon(data, context, partnerRequestManager)
                    .error(R.drawable.default_poster)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.partnerIcon);

        } else {
            holder.partnerIcon.setVisibility(View.GONE);
        }

        // Hover elements configure the subscribe button. An element with a null key or an empty
        // value is skipped. showButton=true reveals the button, ButtonText sets its label, and
        // ButtonTarget stores the target as the button's tag and installs the click handler.
        // Without a ButtonTarget element the button gets no listener from this code.
        Card.Hover hover = data != null ? data.getHover() : null;
        if (hover != null && hover.getElements() != null && !hover.getElements().isEmpty()) {

            List<Card.HoverElement> elements = hover.getElements();
            if (!elements.isEmpty()) {
                for (int i = 0; i < elements.size(); i++) {
                    if (elements.get(i).getKey() != null && !TextUtils.isEmpty(elements.get(i).getValue())) {
                        if (elements.get(i).getKey().equalsIgnoreCase("showButton") && elements.get(i).getValue().equalsIgnoreCase("true")) {
                            holder.subscribeBtn.setVisibility(View.VISIBLE);
                        }
                        if (elements.get(i).getKey().equalsIgnoreCase("ButtonText")) {
                            holder.subscribeBtn.setText(elements.get(i).getValue());
                        }
                        if (elements.get(i).getKey().equalsIgnoreCase("ButtonTarget")) {
                            holder.subscribeBtn.setTag(elements.get(i).getValue());

                            holder.subscribeBtn.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    // Nothing happens if the SDK instance is null. A missing
                                    // current user, or a logged user with status 0, sends the tap
                                    // to the sign-in screen with request code 12. Otherwise the
                                    // plans web view opens only when the stored target is
                                    // "plans/list"; any other target does nothing.
                                    if (OttSDK.getInstance() != null) {
                                        if (CurrentUserHolder.getCurrentUser() == null ||
                                                OttSDK.getInstance().getPreferenceManager().getLoggedUser().getStatus() == 0) {
                                            //nav to login page
                                            AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
                                            String sourceValue = "hamburger menu";
                                            // The tag read here is the ButtonTarget value, so the
                                            // source becomes "hamburger menu subscribe" only when
                                            // that target equals it; any other target reports
                                            // "hamburger menu".
                                            if (view != null && view.getTag() != null && !TextUtils.isEmpty(view.getTag().toString()) &&
                                                    view.getTag().toString().equalsIgnoreCase("hamburger menu subscribe")) {
                                                sourceValue = "hamburger menu subscribe";
                                            }
                                            // The holder's context is cast to
                                            // FusionViliteMainActivity, so this page must be
                                            // hosted by that activity.
                                            NavigationUtils.loadScreenActivityForResult(((FusionViliteMainActivity) holder.cardView.getContext()),
                                                    ScreenType.SIGNIN, NavigationConstants.NAV_FROM_MENU, null, 12, sourceValue, "");

                                        } else {
                                            //land to subscription page
                                            if (view != null && view.getTag() != null && !TextUtils.isEmpty(view.getTag().toString()) &&
                                                    view.getTag().toString().equalsIgnoreCase("plans/list")) {
                                                ((FusionViliteMainActivity) holder.cardView.getContext()).launchWebviewPlansPage(null, null, "preview banner");
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                }
            }


        }


    }


    @NonNull
    @Override
    public SneakPeakPagerAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context from setContext rather than the parent's, so setContext must
        // run before the first layout.
        View view = LayoutInflater.from(context).inflate(R.layout.seak_peak_poster_adapter_item, parent, false);
        return new SneakPeakPagerAdapterHolder(view);
    }


    @Override
    public int getItemCount() {
        // Throws if setCardList has not been called, since the list is read without a null check.
        return cardList.size();
    }
    
    /**
     * ViewPager2 keeps its pages in an internal RecyclerView as its first child.
     * findViewHolderForAdapterPosition returns null for a page that is not currently laid out.
     */
    public RecyclerView.ViewHolder getViewHolderByPositionViewPager2(int position, ViewPager2 viewPager2) {
        RecyclerView recyclerView = null;
        RecyclerView.ViewHolder viewHolder = null;

        if (viewPager2 != null) {
            recyclerView = (RecyclerView) viewPager2.getChildAt(0);

            viewHolder = recyclerView.findViewHolderForAdapterPosition(position);

        }
        return viewHolder;
    }

    /**
     * The list is stored as given and is not copied. Changing it later without notifying the
     * adapter leaves the pages out of step with the list.
     */
    public void setCardList(List cardList) {
        this.cardList = cardList;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    
    public void setSneakPeakBannerCallback(SneakPeakBroadcastInterface sneakPeakBroadcastInterface) {
        this.sneakPeakBroadcastInterface = sneakPeakBroadcastInterface;
    }
}
