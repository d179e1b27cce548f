/*
 * Shows a repeating row of circular day-part images and records analytics before handing a tapped
 * card to the callbacks. The adapter reports twice as many rows as cards and maps each position
 * back with a modulo, so the cards appear twice. On tap it fills the MyRecoManager singleton with
 * source, positions, titles, content type, tag and language, choosing values by the current
 * fragment and by the card's target and template. It then calls onItemClicked with the card and
 * its index.
 */
package com.evberen.ott.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.evberen.ott.FusionViliteMainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.model.Card;

import java.util.ArrayList;

public class DaypartBottomListAdapter extends RecyclerView.Adapter<DaypartBottomListAdapter.ViewHolder> {

    public Context context;
    /**
     * Filled with addAll, so later adds or removals in the caller's list do not change the rows.
     */
    public ArrayList<Card> cardArrayList = new ArrayList<>();
    public int carouselPosition;
    public String carouselTitle;
    public AdapterCallbacks callBacks;

    public DaypartBottomListAdapter(AdapterCallbacks callbacks, Context context, ArrayList<Card> cardArrayList, int carouselPosition,String carouselTitle) {
        this.context = context;
        this.carouselPosition = carouselPosition;
        this.carouselTitle = carouselTitle;
        this.callBacks = callbacks;
        this.cardArrayList.addAll(cardArrayList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView roundedimag, selectedIV;
        public ViewHolder(View view) {
            super(view);
            roundedimag = view.findViewById(R.id.roundedimag);
            selectedIV = view.findViewById(R.id.selectedIV);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daypart_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The modulo maps the doubled positions back onto cards: with 3 cards there are 6 rows,
        // and position 4 uses card 1. An empty list gives 0 rows, so bind never runs with size 0.
        final int index = position % cardArrayList.size();
        Card card = cardArrayList.get(index);
        if(card != null) {
            // Loads through the application context. setResource wraps the bitmap in a circular
            // RoundedBitmapDrawable, and the error drawable is shown when the load fails.
            Glide.with(holder.roundedimag.getContext().getApplicationContext()).asBitmap()
                    .load(APIUtils.getAbsoluteImagePath(holder.roundedimag.getContext().getApplicationContext(), card.getDisplay().getImageUrl()))
                    .error(R.drawable.rounded_live_tv_item)
                    .into(new BitmapImageViewTarget(holder.roundedimag) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(holder.roundedimag.getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.roundedimag.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            //Setting SourceForAnalytics
            holder.roundedimag.setOnClickListener(v->{
                // The view's context is cast to FusionViliteMainActivity, so a tap in any other
                // host throws ClassCastException.
                Fragment currentFragment = ((FusionViliteMainActivity) v.getContext()).getCurrentFragment();
                // Either search fragment sets the source to Search; any other fragment counts as
                // Carousel.
                if (currentFragment instanceof SearchFragmentNew || currentFragment instanceof SearchFragment) {
                    MyRecoManager.getInstance().setSourceForAnalytics("Search");
                } else {
                    MyRecoManager.getInstance().setSourceForAnalytics("Carousel");
                }
                MyRecoManager.getInstance().setSourceDetailsForAnalytics(carouselTitle);
                // The sub-source comes from the details or grid fragment's saved value, or is
                // cleared otherwise. For cards with page attributes it is set again to "daypart"
                // at the end of the block below.
                if (currentFragment instanceof DetailsFragment) {

                    String subSourceDetailsForAnalytics = ((DetailsFragment) currentFragment).getSavedSubSourceDetails();

                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics(subSourceDetailsForAnalytics);
                }else if (currentFragment instanceof GridFragment) {

                    String genreName = ((GridFragment) currentFragment).getSavedSubSourceDetails();
                    GridSourceTracker.track(
                            (GridFragment) currentFragment,
                            "",
                            genreName
                    );

                } else {
                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("");

                }

                // Setting metadata for analytics
                MyRecoManager.getInstance().setContentPosition(index);
                // The index is recorded, not the raw position, so both copies of a card report the
                // same content position.
                MyRecoManager.getInstance().setCarouselPosition(carouselPosition);

                MyRecoManager.getInstance().setContentTitle(card.getTarget() != null && card.getTarget().getPageAttributes() != null ? card.getTarget().getPageAttributes().getContentName() : "");

                MyRecoManager.getInstance().setCarouselTitle(carouselTitle!=null && carouselTitle.trim().length()>0 ? carouselTitle : "");

                // For LSDK PRO
                if (card.getTarget() != null && card.getTarget().getPageAttributes()!=null) {

                    boolean proContent = ProContentChecker.check(card, TvShowNameRecorder.resolve(card,CardSourceResolver.resolve(card,MyRecoManager.getInstance())));

                   // The pro check result and the template together decide whether TitleBuilder or
                   // CardAnalyticsTracker handles the card.
                   if(!proContent && card.getTemplate().contains("lsdk_pro")){
                       TitleBuilder.build(card, new StringBuilder(), " - vimtv", MyRecoManager.getInstance());
                   }else{
                       CardAnalyticsTracker.track(card,MyRecoManager.getInstance());
                   }

                    boolean isLiveTvContent = false;
                    String contentType = ContentTypeResolver.resolve(card);
                    // Four content types count as live TV, matched without regard to case.
                    if(contentType !=null && (contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE)
                            || contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_LIVE_TV) ||
                            contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_EPG) ||
                            contentType.equalsIgnoreCase(Constants.CONTENT_TYPE_CHANNEL))){

                        isLiveTvContent = true;
                    }

                    // The trailer branch is checked first, so a card that passes it is recorded as
                    // a trailer even when its type is live.
                    if (!TrailerChecker.check(card) && CardFlagChecker.check(card, "true")){
                        MyRecoManager.getInstance().setContentType("trailer");
                    }else if(isLiveTvContent){
                        MyRecoManager.getInstance().setContentType(Constants.CONTENT_TYPE_LIVE);
                    }
                    else {
                        ContentTypeSetter.set(card,MyRecoManager.getInstance());
                    }

                    String contentName = ContentModelResolver.resolve(card);

                    String contentTag = ContentTagResolver.resolve(card);

                    ContentModelRecorder.resolve(contentName).setContentLanguage(card.getTarget().getPageAttributes().getLanguage());

                    MyRecoManager.getInstance().setContentTag(contentTag);

                    MyRecoManager.getInstance().setPROMOTIONAL_VIEW("no");

                    MyRecoManager.getInstance().setSubSourceDetailsForAnalytics("daypart");

                }
                // Runs for every tap, with or without page attributes, after all analytics state
                // is set.
                callBacks.onItemClicked("", card, index);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Doubling the count makes the cards appear twice; see the modulo in onBindViewHolder.
        return cardArrayList.size()*2;
    }
}
