/*
 * Shows one purchase option as a selectable row in an Epoxy list. bind writes the item's label and
 * picks one of four looks from data.isSelected, isSubscribed and isPackSubscribed, in that order
 * of checks. A tap on the title stores cardPosition into the item and, unless the pack is already
 * subscribed, passes the item and position to callBacks.onItemClicked. The holder looks up the
 * selector image, row layout and title once per view.
 */
package com.evberen.ott.viewmodels;

import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.R;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;

import java.util.List;

@EpoxyModelClass
public class PurchaseItemModel extends EpoxyModelWithHolder<PurchaseItemModel.PinupPosterHolder> {
    /**
     * Item shown in the row. bind reads data.itemValue and data.isSelected, and a title tap writes
     * data.cardPosition.
     */
    @EpoxyAttribute
    public PaymentsFragment.PurchaseItem data;

    @ColorInt
    @EpoxyAttribute
    public int position;

    /**
     * Copied into data.cardPosition on a title tap, just before the callback runs.
     */
    @ColorInt
    @EpoxyAttribute
    public int cardPosition;

    @EpoxyAttribute
    public int parentViewType;

    @EpoxyAttribute
    public AdapterCallbacks callBacks;

    @EpoxyAttribute
    public boolean isSubscribed;

    /**
     * When true, title taps change no selection: the callback is skipped.
     */
    @EpoxyAttribute
    public boolean isPackSubscribed;


    @EpoxyAttribute
    public boolean isSelected;



    @Override
    public PinupPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // parentViewType is stored on the holder, but bindView does not read it.
        return new PinupPosterHolder(parentViewType);
    }

    @Override
    public int getDefaultLayout() {
        // package_item must contain pack_selector, packageItem_layout and pack_title.
        return R.layout.package_item;
    }

    @Override
    public void unbind(PurchaseItemModel.PinupPosterHolder holder) {
    }

    @Override
    public void bind(PinupPosterHolder holder) {
        holder.titleTextView.setText(data.itemValue);


        // A new listener is created on every bind, so the tap reads this model's fields.
        holder.titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBacks!=null){
                    // cardPosition is written into the item even when isPackSubscribed stops the
                    // callback.
                    data.cardPosition = cardPosition;
                    if(!isPackSubscribed){
                        callBacks.onItemClicked("", data, position);
                    }
                }
            }
        });

        // Branch order sets priority. For example, isSelected = true with isSubscribed = true
        // takes the isSubscribed branch, not the checked one.
        if(data.isSelected && !isSubscribed && !isPackSubscribed){
            holder.posterImage.setBackgroundResource(R.drawable.ic_check_image);
            holder.titleTextView.setPadding((int)holder.cardView.getContext().getResources().getDimension(R.dimen.pay_pack_item_margin_start),0,0,0);
            holder.packageItemLayout.setBackgroundResource(R.color.purchase_item_bg_selected);
        }
        else if(isSubscribed){
            holder.titleTextView.setGravity(Gravity.CENTER);
            holder.titleTextView.setTextColor(holder.cardView.getContext().getResources().getColor(R.color.purchase_item_bg_selected));
            holder.posterImage.setVisibility(View.GONE);
            holder.packageItemLayout.setBackgroundResource(R.color.purchase_item_bg_selected);
        }else if(isPackSubscribed){
            holder.titleTextView.setPadding((int)holder.cardView.getContext().getResources().getDimension(R.dimen.pay_pack_item_margin_start),0,0,0);
            holder.titleTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            holder.posterImage.setVisibility(View.VISIBLE);
            holder.titleTextView.setTextColor(holder.cardView.getContext().getResources().getColor(R.color.purchase_item_bg_unselected));
            holder.packageItemLayout.setBackgroundResource(R.color.purchased_item_bg_unselected);
        }
        else{
            // The default look: unselected, with the unchecked image and the default text color.
            holder.posterImage.setVisibility(View.VISIBLE);
            holder.titleTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            holder.titleTextView.setPadding((int)holder.cardView.getContext().getResources().getDimension(R.dimen.pay_pack_item_margin_start),0,0,0);
            holder.titleTextView.setTextColor(holder.cardView.getContext().getResources().getColor(R.color.blackTwo));
            holder.posterImage.setBackgroundResource(R.drawable.ic_uncheck_image);
            holder.packageItemLayout.setBackgroundResource(R.color.purchase_item_bg_unselected);
        }


    }

    @Override
    public void bind(PinupPosterHolder holder, List<Object> payloads) {
        // Epoxy's default handling of payloads calls bind(holder), so updates with payloads redo
        // the full bind.
        super.bind(holder, payloads);
    }

    @Override
    public void bind(PinupPosterHolder holder, EpoxyModel<?> model) {
        PurchaseItemModel previousModel = (PurchaseItemModel) model;
        // The previous model is ignored; every rebind redoes all view state.
        bind(holder);
    }

    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps once subscribed; callBacks must be non-null when it is called.
            if(!isSubscribed)
            callBacks.onItemClicked("", data, position);
        }
    };

    public class PinupPosterHolder extends EpoxyHolder {
        public View cardView;
        public ImageView posterImage;
        public TextView titleTextView;
        public RelativeLayout packageItemLayout;


        public int parentViewType;

        public PinupPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        public void bindView(View itemView) {
            // The root view itself serves as cardView and supplies the context for resources.
            cardView = itemView;
            posterImage = itemView.findViewById(R.id.pack_selector);
            packageItemLayout = itemView.findViewById(R.id.packageItem_layout);
            titleTextView = itemView.findViewById(R.id.pack_title);
        }
    }
}
