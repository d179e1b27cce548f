/*
 * Binds a content-partner row and, on tap, flips the selection flag of the matching Networks entry
 * in the list passed in. It then tells the listener the position and the checkbox's current
 * checked state. The holder keeps that list itself, so getSelectePartnersList returns every
 * partner with its flag, not only the selected ones.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ottsdk.model.Networks;

import java.util.ArrayList;
import java.util.List;

public class ContentViewHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView partnerIcon;
    public AppCompatTextView partnerName;
    public AppCompatCheckBox partnerSelectionCheckBox;
    public ImageView partnerSelectionIv;
    public ArrayList<Networks> contentPartnerList = new ArrayList<>();

    public ContentViewHolder(View itemView, final ItemClickListener itemClickListener, List contentPartnerList) {
        super(itemView);
        partnerIcon = (AppCompatImageView) itemView.findViewById(R.id.ivPartnerDisplayIcon);
        partnerName = (AppCompatTextView) itemView.findViewById(R.id.partnerNameTv);
        partnerSelectionCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.partnerSelectionCheckBox);
        partnerSelectionIv = (ImageView) itemView.findViewById(R.id.partnerSelectionIv);
        // The cast needs an ArrayList of Networks at runtime; another List implementation throws
        // ClassCastException here.
        this.contentPartnerList = (ArrayList<Networks>) contentPartnerList;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is negative when the holder is not bound, so the toggle is
                // skipped. Otherwise a selected partner at position 2 becomes unselected and the
                // reverse.
                if (getAdapterPosition()>=0){
                 Networks network =  (Networks)contentPartnerList.get(getAdapterPosition());
                    CustomLog.e("ListRecyclerViewAdapter3","clickname : "+network.getName()+" position : "+getAdapterPosition()+" selected : "+!network.getIsSelected()+" absolute pos : "+getAbsoluteAdapterPosition());
                    ContentViewHolder.this.contentPartnerList.get(getAdapterPosition()).setIsSelected(!network.getIsSelected());
                }
                if (itemClickListener != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The checkbox is read as it stands; this handler does not change it, so the
                    // value passed is whatever state binding gave it.
                    itemClickListener.onClick(getAbsoluteAdapterPosition(),partnerSelectionCheckBox.isChecked());
                }
            }
        });

    }
    public ArrayList<Networks> getSelectePartnersList(){
        return  contentPartnerList;
    }
}
