/*
 * Holds one active subscription row: name, price, count, free-trial and renewal messages, and
 * three action buttons. The upgrade and cancel buttons both call itemClickListener.onClick with
 * the same arguments, the current adapter position and that position's item. The change-plan
 * button calls onClickAction instead. Every button tap first stores the tapped item, cast to
 * ActivePackagesResponse, in pkg.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;

import java.util.List;

public class PackagesViewHolder extends RecyclerView.ViewHolder {
    public TextView packageName,packAmount, packCount,free_trail_availability_text,free_trail_availability_date, after_freetTrail, currentPlan,renewal_message,activatesMessage;
    public LinearLayout freeTrail_layout;
    private ProgressBar mProgressBar;
    /**
     * Holds the item whose button was tapped last. The cast throws ClassCastException if the list
     * holds any other type at that position.
     */
    private ActivePackagesResponse pkg;

    public TextView upgradePlan,changePlanButton,cancelsubscriptionButton;
    /**
     * The array is indexed by adapter position on every tap. itemClickListener is called with no
     * null check, so it must be non-null before any button is tapped.
     */
    public PackagesViewHolder(View view, final ItemClickListener itemClickListener, final List array) {
        super(view);
        packageName = view.findViewById(R.id.packageName);
        packAmount = view.findViewById(R.id.packAmount);
        packCount = view.findViewById(R.id.packageCount);
        freeTrail_layout = view.findViewById(R.id.freeTrail_layout);
        after_freetTrail = view.findViewById(R.id.after_freetTrail);
        currentPlan = view.findViewById(R.id.currentPlan);
        renewal_message = view.findViewById(R.id.renewal_message);
        activatesMessage = view.findViewById(R.id.activates_message);
        free_trail_availability_text = view.findViewById(R.id.free_trail_availability_text);
        free_trail_availability_date =view.findViewById(R.id.free_trail_availability_date);
        mProgressBar = view.findViewById(R.id.progressBar);
        upgradePlan= view.findViewById(R.id.upgradePlanButton);
        changePlanButton=view.findViewById(R.id.changePlanButton);
        cancelsubscriptionButton=view.findViewById(R.id.cancelsubscriptionButton);


        upgradePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read again for the cast, the index and the callback
                // argument. All three agree as long as the holder is not rebound during the tap.
                pkg = (ActivePackagesResponse) array.get(getAdapterPosition());
                itemClickListener.onClick(getAdapterPosition(), array.get(getAdapterPosition()));
            }
        });
        cancelsubscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pkg = (ActivePackagesResponse) array.get(getAdapterPosition());
                itemClickListener.onClick(getAdapterPosition(), array.get(getAdapterPosition()));
            }
        });
        changePlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pkg = (ActivePackagesResponse) array.get(getAdapterPosition());
                // Only this button goes through onClickAction. That lets the listener tell a plan
                // change apart from upgrade and cancel, which both arrive through onClick.
                itemClickListener.onClickAction(getAdapterPosition(), array.get(getAdapterPosition()));
            }
        });
    }
}
