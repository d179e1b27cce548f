/*
 * Renders one payment pack card as an Epoxy model: a header with title, subtitle and an optional
 * tag, an info icon, and a nested Carousel of the pack's item models. The controller fills the
 * annotated attributes, and createNewHolder passes parentViewType, isSubscribed and itemType to
 * the holder. The holder's bindView then sets the Carousel's padding and spacing from itemType,
 * before bind fills in text, child models and the tag. Taps on the info icon go to the
 * AdapterCallbacks, with rawData and packagePosition identifying the pack.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.R;
import com.evberen.ott.adapters.AdEventLogger;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.RowSpacingItemDecoration;
import com.evberen.ott.views.Carousel;
import com.evberen.ottsdk.model.Card;

import java.util.List;

@EpoxyModelClass
public class PaymentCardModel extends EpoxyModelWithHolder<PaymentCardModel.PaymentCardHolder> {

    @EpoxyAttribute
    public Card data;

    @EpoxyAttribute
    public int parentViewType;

    @EpoxyAttribute
    public List models;

    @EpoxyAttribute
    public List rawData;

    @EpoxyAttribute
    public int itemType;

    @EpoxyAttribute
    public String packTitle;

    @EpoxyAttribute
    public String packSubTitle;

    /**
     * Used both as the index into rawData that finds this card's PurchaseItem and as the position
     * reported by clickListener, so it must lie within rawData's bounds whenever rawData is
     * non-null.
     */
    @EpoxyAttribute
    public int position;

    /**
     * Index passed with rawData to onActionItemClicked when the info icon is tapped; it is kept
     * separate from position.
     */
    @EpoxyAttribute
    public int packagePosition;

    /**
     * Chooses between the fixed subscribed tag and the marker-tag branch in bind, and is also
     * copied into the holder at creation.
     */
    @EpoxyAttribute
    public boolean isSubscribed;

    /**
     * Optional pool that bind hands to the nested Carousel, so cards sharing it can reuse child
     * item views.
     */
    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    /**
     * Assigns the pool, child models, raw items and item type in one call by writing the fields
     * directly.
     */
    public void recycledViewPool(RecyclerView.RecycledViewPool recycledViewPool,List models,List rawData,int itemType) {
        this.recycledViewPool = recycledViewPool;
        this.models = models;
        this.rawData = rawData;
        this.itemType = itemType;
    }

    /**
     * Reports a click with an empty string, this card's Card data and position, and calls
     * callBacks without a null check, so callBacks must be set before a click arrives.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                 callBacks.onItemClicked("",data,position);
        }
    };

    @NonNull
    @Override
    public PaymentCardHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder captures these values once, when it is created, not on each bind; bindView
        // relies on itemType to pick the carousel layout.
        return new PaymentCardHolder(parentViewType,isSubscribed,itemType);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.payment_card_item;
    }

    @Override
    public void unbind(PaymentCardHolder holder) {
        // Clearing the listener keeps a recycled card view from calling back into this model.
        holder.cardView.setOnClickListener(null);
    }

    @Override
    public void bind(PaymentCardHolder holder) {
        if(recycledViewPool != null){
            holder.mCRecycleView.setRecycledViewPool(recycledViewPool);
        }
        // The tag is hidden first so a recycled view does not keep a previous card's tag; the
        // branches below show it again only when needed.
        holder.packTag.setVisibility(View.GONE);

        holder.packTitle.setText(packTitle + "  ");
        holder.packSubTitle.setText(packSubTitle);
        // Child models are always set with ROW_ITEM, whatever this model's itemType is.
        holder.mCRecycleView.setModels(models, NavigationConstants.ROW_ITEM, null);
        holder.mCRecycleView.refreshViews();

        // Tag and header styling run only when rawData is set and its entry at position is a
        // PurchaseItem; otherwise the tag stays hidden and the header background is left
        // unchanged.
        if(rawData!=null && rawData.get(position) instanceof PaymentsFragment.PurchaseItem){
            AdEventLogger.appendAndLog(new StringBuilder(" marker tag is "), ((PaymentsFragment.PurchaseItem)rawData.get(position)).markerTag, "PaymentCardModel");
            // Unsubscribed example: a markerTag of "  " trims to length 0, so the tag stays
            // hidden, while "NEW" is shown on the package tag background. Subscribed cards always
            // read SUBSCRIBED, whatever the markerTag.
            if(!isSubscribed) {
                holder.packHeaderLayout.setBackgroundColor(holder.cardView.getResources().getColor(R.color.pack_title_bg));
                if(((PaymentsFragment.PurchaseItem) rawData.get(position)).markerTag!=null && ((PaymentsFragment.PurchaseItem) rawData.get(position)).markerTag.trim().length()>0) {
                    holder.packTag.setBackground(holder.cardView.getContext().getResources().getDrawable(R.drawable.ic_tag_packages));
                    holder.packTag.setText(((PaymentsFragment.PurchaseItem) rawData.get(position)).markerTag);
                    holder.packTag.setVisibility(View.VISIBLE);
                }else{
                    holder.packTag.setVisibility(View.GONE);
                }
            }else{
                holder.packHeaderLayout.setBackgroundColor(holder.cardView.getResources().getColor(R.color.pack_title_bg));
                holder.packTag.setBackground(holder.cardView.getContext().getResources().getDrawable(R.drawable.ic_tag_subscribed_pack_bg));
                holder.packTag.setText("SUBSCRIBED");
                holder.packTag.setVisibility(View.VISIBLE);
            }
        }
        // A fresh listener is set on each bind and reads rawData and packagePosition when tapped.
        // It passes the fixed values 8 and false, and does nothing while callBacks is null.
        holder.packInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBacks!=null){
                    callBacks.onActionItemClicked(rawData,packagePosition,null,8,false);
                }
            }
        });

    }

    /**
     * Looks up the card's views once, when its view is created, and configures the nested
     * Carousel; the constructor values are stored so bindView can read itemType.
     */
    public class PaymentCardHolder extends EpoxyHolder {
        public View cardView;
        public RelativeLayout packHeaderLayout;
        public TextView packTitle;
        public TextView packSubTitle;

        public Carousel mCRecycleView;
        public ImageView packInfo;
        public int parentViewType;
        public ProgressBar progressBar;
        public TextView packTag;
        public boolean isSubscribed;
        public int itemType;

        public PaymentCardHolder(int viewType,boolean fromSubscribedPack,int itemType) {
            this.parentViewType = viewType;
            this.isSubscribed = fromSubscribedPack;
            this.itemType = itemType;
        }

        @Override
        public void bindView(@NonNull View itemView) {
            cardView = itemView.findViewById(R.id.payment_card);
            packHeaderLayout = (RelativeLayout) itemView.findViewById(R.id.packageheader);
            packTitle = (TextView) itemView.findViewById(R.id.pack_title);
            packSubTitle = (TextView) itemView.findViewById(R.id.pack_subtitle);
            packTag = (TextView) itemView.findViewById(R.id.pack_marker_tag);
            mCRecycleView = (Carousel) itemView.findViewById(R.id.pay_recycler_view);
            packInfo = (ImageView) itemView.findViewById(R.id.pack_info);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            mCRecycleView.setLayoutManager();
            mCRecycleView.setPadding(itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, 0);
            // This zero-margin row decoration is added for every item type, and the branch below
            // adds a second decoration on top of it.
            mCRecycleView.addItemDecoration(new RowSpacingItemDecoration(0, 0, 0, itemView.getResources().getDimensionPixelSize(R.dimen.pay_card_spacing), true));
            // The setPadding in each branch replaces the one above. GRID_ITEM gets a bottom
            // padding of recyclerview_padding plus grid spacing, and any other type gets a fixed
            // 30-pixel bottom padding plus row spacing.
            if(itemType==NavigationConstants.GRID_ITEM){
                mCRecycleView.setPadding(itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding));
                mCRecycleView.addItemDecoration(new GridSpacingItemDecoration(
                        itemView.getResources().getDimensionPixelSize(R.dimen.card_spacing_home), itemView.getResources().getDimensionPixelSize(R.dimen.card_spacing_top),
                        false));
            }else {
                mCRecycleView.setPadding(itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, 30);
                mCRecycleView.addItemDecoration(new RowSpacingItemDecoration(itemView.getResources().getDimensionPixelSize(R.dimen.card_spacing), true));
            }
        }
    }
}
