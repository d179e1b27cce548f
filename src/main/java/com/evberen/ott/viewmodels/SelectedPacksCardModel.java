/*
 * Shows one selected pack as a row. bind reads the PurchaseItem at position in rawData and puts
 * its title and value into two text views. It also hooks the cancel icon to
 * callBacks.onItemClicked with that item and index. recycledViewPool sets the list and item type
 * in one call, and the holder looks up the row's views once per inflated layout.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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
public class SelectedPacksCardModel extends EpoxyModelWithHolder<SelectedPacksCardModel.selectedPacksHolder> {

    @EpoxyAttribute
    public PaymentsFragment.PurchaseItem data;

    @EpoxyAttribute
    public boolean isSelected;

    @EpoxyAttribute
    public int parentViewType;

    @ColorInt
    @EpoxyAttribute
    public int position;

    public @EpoxyAttribute
    List rawData;
    @EpoxyAttribute public int itemType;

    @EpoxyAttribute
    @ColorInt
    public int cardPosition;
    @EpoxyAttribute
    public RecyclerView.RecycledViewPool recycledViewPool;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * Needs callBacks and rawData set when clicked. It passes an empty string, the item at
     * position, and position itself.
     */
    @EpoxyAttribute
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callBacks.onItemClicked("",rawData.get(position), position);
        }
    };

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show up
     * on the next bind.
     */
    public void recycledViewPool(RecyclerView.RecycledViewPool pool, List rawData, int itemType){
        recycledViewPool = pool;
        this.rawData = rawData;
        this.itemType = itemType;
    }

    @Override
    public selectedPacksHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder gets parentViewType at creation and keeps that value for the life of the
        // view.
        return new selectedPacksHolder(parentViewType);
    }

    @Override
    public void bind(selectedPacksHolder holder) {
        // rawData must hold a PaymentsFragment.PurchaseItem at index position. A shorter list
        // throws an index error, and another element type throws a cast error.
        holder.titleTextView.setText(((PaymentsFragment.PurchaseItem) rawData.get(position)).packTitle);
        holder.valueTextView.setText(((PaymentsFragment.PurchaseItem) rawData.get(position)).itemValue);
        // A fresh listener replaces the old one on each bind, so a recycled row reports the item
        // of the model bound to it now.
        holder.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBacks!=null)
                callBacks.onItemClicked("",rawData.get(position), position);
            }
        });
    }

    @Override
    public void bind(selectedPacksHolder holder, List<Object> payloads) {
        super.bind(holder, payloads);
    }

    @Override
    public void bind(selectedPacksHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // Ignores the previous model and rebinds every view.
        bind(holder);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.selected_packs_item;
    }

    @Override
    public void unbind(selectedPacksHolder holder) {
    }

    public class selectedPacksHolder extends EpoxyHolder {

        public TextView titleTextView, valueTextView;
        public ImageView cancelImage;
        public int parentViewType;

        public selectedPacksHolder(int parentType) {
            this.parentViewType = parentType;
        }

        /**
         * Looks up the three views once per inflated layout. findViewById returns null for an id
         * missing from selected_packs_item, and bind then fails on that field.
         */
        @Override
        public void bindView(@NonNull View itemView) {
            cancelImage = itemView.findViewById(R.id.cancel);
            titleTextView = itemView.findViewById(R.id.pack_title);
            valueTextView = itemView.findViewById(R.id.pack_value);
        }
    }
}
