/*
 * Shows up to eight content cards of a section in an exit popup and turns a tap on one into
 * analytics events and navigation. Binding loads the poster with Glide and shows live, free,
 * premium, free-episode and partner-icon badges based on the card's markers. A tap first writes
 * the card's details into the MyRecoManager singleton, and then two CleverTap events read those
 * details back, so the writes must come before the event calls. The tap ends by dismissing the
 * host's popup when the host is a bottom sheet, then navigating to the card's target.
 */
package com.evberen.ott.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.MarkerAccessor;
import com.evberen.ott.MarkerCounter;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.ActionBottomSheetDialogFragment;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.CleverTap;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Section;

public class ExitPopupAdapter extends RecyclerView.Adapter<ExitPopupAdapter.ViewHolder> {

    /**
     * Used for navigation and for reading the selected bottom tab, which requires it to be a
     * FusionViliteMainActivity.
     */
    private FragmentActivity activity;
    private Section.SectionData sectionData;
    /**
     * Host fragment; when it is an ActionBottomSheetDialogFragment, its exit popup is dismissed on
     * a card tap.
     */
    private Fragment mFragment;

    public ExitPopupAdapter(Fragment fragment, FragmentActivity activity, Section.SectionData sectionData) {
        this.activity = activity;
        this.sectionData = sectionData;
        mFragment = fragment;
    }


    /**
     * Builds the click event entirely from MyRecoManager state that the tap handler has just
     * filled in. The tracking fields default to "na" and switch to the stored tracking id and
     * "MyReco" only when that id is non-empty. A non-null activity is cast to
     * FusionViliteMainActivity to read its selected bottom tab, and the carousel index is always
     * sent as 0.
     */
    private void eventCTClickEvent() {


        String previous = "na";
        String providerSource = "na";


        if (!TextUtils.isEmpty(MyRecoManager.getInstance().getTRACKING_ID())) {
            previous = MyRecoManager.getInstance().getTRACKING_ID();
            providerSource = "MyReco";
        }

        String contentTitle = MyRecoManager.getInstance().getContentTitle();
        String contentGenre = MyRecoManager.getInstance().getContentGenre();
        String contentLanguage = MyRecoManager.getInstance().getContentLanguage();
        String partnerName = MyRecoManager.getInstance().getContentPartnerName();
        String contentType = MyRecoManager.getInstance().getContentType();
        String contentCount = MyRecoManager.getInstance().getContentModel();
        String contentTag = MyRecoManager.getInstance().getContentTag();
        String contentId = MyRecoManager.getInstance().getContentId();
        String tvShowName = MyRecoManager.getInstance().getContentTvShowName();
        int contentPosition = MyRecoManager.getInstance().getContentPosition();
        int carouselPosition = MyRecoManager.getInstance().getCarouselPosition();
        String source = Constants.VALUE_EXIT_POPUP;
        String sourcedetails = MyRecoManager.getInstance().getSourceDetailsForAnalytics();
        String page = MyRecoManager.getInstance().getPROMOTIONAL_VIEW();
        int carouselIndex = 0;
        CleverTap.moviesEventClicked(page, "",
                "", contentTitle, contentGenre, contentType,
                contentLanguage, partnerName, contentId,
                source, sourcedetails, "",
                activity != null ? ((FusionViliteMainActivity) activity).bottomTabSelected : "", carouselIndex,
                tvShowName, contentCount, contentTag, contentPosition, carouselPosition,
                previous, providerSource);
    }

    /**
     * Sends the exit-popup event with a fixed clicked value and content-clicked label plus the
     * content fields stored in MyRecoManager. The bottom tab is read only when the activity is a
     * FusionViliteMainActivity; otherwise an empty string is sent.
     */
    private void eventExitPopup() {
        String clicked = Constants.VALUE_CLICKED;

        String label = Constants.VALUE_LABEL_CONTENT_CLICKED;


        String ContentTitle = MyRecoManager.getInstance().getContentTitle();
        String ContentLanguage = MyRecoManager.getInstance().getContentLanguage();
        String PartnerName = MyRecoManager.getInstance().getContentPartnerName();
        String ContentType = MyRecoManager.getInstance().getContentType();
        String contentCount = MyRecoManager.getInstance().getContentModel();
        String contentTag = MyRecoManager.getInstance().getContentTag();
        String tvShowName = MyRecoManager.getInstance().getContentTvShowName();
        int contentPosition = MyRecoManager.getInstance().getContentPosition();


        CleverTap.moviesEventExitPopup(clicked, label,
                ContentTitle, ContentType,
                ContentLanguage, activity instanceof FusionViliteMainActivity ? ((FusionViliteMainActivity) activity).bottomTabSelected : "", contentCount, contentPosition,
                PartnerName, contentTag, tvShowName);

    }

    @Override
    public int getItemCount() {
        // Caps the list at eight items: 12 cards show 8, while 5 cards show 5. getCards() is
        // dereferenced directly, so the section must hold a card list.
        if(sectionData.getCards().size()>8){
            return 8;
        }
        return sectionData.getCards().size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Card card = sectionData.getCards().get(position);

        if (card != null && card.getDisplay() != null) {

            String imagePath = card.getDisplay().getImageUrl();

            // Holders are recycled, so every badge is hidden first; otherwise badges from a
            // previously bound card would stay visible.
            holder.live_badge.setVisibility(View.GONE);
            holder.free_badge.setVisibility(View.GONE);
            holder.free_episode_badgeIV.setVisibility(View.GONE);
            holder.premium_badge.setVisibility(View.GONE);
            holder.partnerIcon.setVisibility(View.GONE);

            Glide.with(holder.imageview_exitpopup.getContext())
                    .load(APIUtils.getAbsoluteImagePath(holder.imageview_exitpopup.getContext(), imagePath))
                    .placeholder(R.drawable.default_movie_poster).error(R.drawable.default_movie_poster).into(holder.imageview_exitpopup);

            if (card.getDisplay() != null && card.getDisplay().getMarkers() != null && !card.getDisplay().getMarkers().isEmpty()) {
                // Free and premium badges exclude each other, and the last matching badge marker
                // wins. The free_episode value is checked on markers of any type, not only badge
                // markers.
                for (int i = 0; i < MarkerCounter.count(card); i++) {
                    String type = MarkerAccessor.getMarker(card, i).getMarkerType();
                    String value = MarkerAccessor.getMarker(card, i).getValue();
                    if (type.equalsIgnoreCase("livebadge")) {
                        holder.live_badge.setVisibility(View.VISIBLE);
                    }
                    if (type.equalsIgnoreCase("badge")) {
                        if (value.equalsIgnoreCase("free")) {
                            holder.free_badge.setVisibility(View.VISIBLE);
                            holder.premium_badge.setVisibility(View.GONE);
                        } else if (value.equalsIgnoreCase("premium")) {
                            holder.premium_badge.setVisibility(View.VISIBLE);
                            holder.free_badge.setVisibility(View.GONE);
                        }
                    }

                    if (value.equalsIgnoreCase("free_episode")) {
                        holder.free_episode_badgeIV.setVisibility(View.VISIBLE);
                    }
                }

                // The partner icon is loaded only inside the marker branch, so a card without
                // markers never shows it, even when it has an icon path.
                if (!TextUtils.isEmpty(card.getDisplay().getPartnerIcon())) {
                    String partnerIcon = APIUtils.getAbsoluteImagePath(holder.partnerIcon.getContext(), card.getDisplay().getPartnerIcon());
                    holder.partnerIcon.setVisibility(View.VISIBLE);
                    Glide.with(holder.partnerIcon.getContext()).load(partnerIcon)
                            .error(R.drawable.default_poster)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.partnerIcon);
                }
            }

            // The listener captures the card and the position at bind time; that position is used
            // for analytics and to fetch the card again for navigation.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Analytics fields are refreshed only when the card has a target with page
                    // attributes. Without them, the events below still fire with whatever
                    // MyRecoManager held before.
                    if (card != null && card.getTarget() != null && card.getTarget().getPageAttributes() != null) {
                        //for analytics
                        MyRecoManager.getInstance().setContentTitle(card.getTarget().getPageAttributes().getContentName());
                        MyRecoManager.getInstance().setContentLanguage(card.getTarget().getPageAttributes().getLanguage());
                        MyRecoManager.getInstance().setContentPartnerName(card.getTarget().getPageAttributes().getNetworkName());
                        MyRecoManager.getInstance().setContentType(card.getTarget().getPageAttributes().getContentType());
                        String count = ContentModelResolver.resolve(card);
                        String contentTag = ContentTagResolver.resolve(card);
                        //noinspection ConstantConditions
                        MyRecoManager.getInstance().setTRACKING_ID(sectionData.getMyRecoTrackingId());
                        MyRecoManager.getInstance().setContentModel(count);
                        MyRecoManager.getInstance().setContentTag(contentTag);
                        MyRecoManager instance = MyRecoManager.getInstance();
                        // The object that TvShowNameRecorder.resolve returns for this card and the
                        // singleton receives the bound position.
                        TvShowNameRecorder.resolve(card, instance).setContentPosition(position);
                        MyRecoManager.getInstance().setSourceDetailsForAnalytics(sectionData.getExploreSectionTitle());
                        MyRecoManager.getInstance().setSourceForAnalytics(Constants.VALUE_EXIT_POPUP);
                        MyRecoManager.getInstance().setContentGenre(card.getTarget().getPageAttributes().getGenre());
                        MyRecoManager.getInstance().setContentID(card.getTarget().getPageAttributes().getId());
                    }
                    eventCTClickEvent();
                    eventExitPopup();

                    if (mFragment instanceof ActionBottomSheetDialogFragment) {
                        ((ActionBottomSheetDialogFragment) mFragment).exit_popup_popup.dismiss();
                    }
                    // Navigation passes no view, a fixed "Home_Page" source and the section's
                    // tracking id.
                    NavigationUtils.performItemClickNavigation(null, activity, sectionData.getCards().get(position), "Home_Page", sectionData.getMyRecoTrackingId());
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exit_popup_item, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageview_exitpopup;
        public ImageView live_badge, free_badge, free_episode_badgeIV, premium_badge, partnerIcon;
        public View cardView;
        public CardView card;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.poster_root);
            card = itemView.findViewById(R.id.cardview_exitPopup);
            imageview_exitpopup = itemView.findViewById(R.id.imageview_exitpopup);
            imageview_exitpopup = itemView.findViewById(R.id.imageview_exitpopup);
            live_badge = itemView.findViewById(R.id.live_marker_badge);
            free_badge = itemView.findViewById(R.id.iv_free_badge);
            free_episode_badgeIV = itemView.findViewById(R.id.iv_free_episode_badge);
            premium_badge = itemView.findViewById(R.id.iv_premium_badge);
            partnerIcon = itemView.findViewById(R.id.partnerIcon);
            // Each item root gets the _80sdp dimension as its width in pixels, set by changing its
            // existing layout params object in place.
            int w = cardView.getResources().getDimensionPixelSize(R.dimen._80sdp);
            ViewGroup.LayoutParams params = cardView.getLayoutParams();
            params.width = w;

        }
    }
}
