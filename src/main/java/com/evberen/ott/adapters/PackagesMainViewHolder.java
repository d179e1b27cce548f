/*
 * Holds the views of one package plan card: type, amount, plan, subtitle, list price, terms text,
 * current-plan label, radio button, card and layout containers. The constructor only looks these
 * views up by id and attaches no listeners. Setting text, visibility and click behaviour is left
 * to code that reads the public fields.
 */
package com.evberen.ott.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.interfaces.ItemClickListener;

import java.util.List;

public class PackagesMainViewHolder extends RecyclerView.ViewHolder {
    public TextView packageType,packAmount,packPlan,selectPlanText,packageSubTitleTv, termAndConditionText,currentPlan,packListPrice;
    public LinearLayout planLL,textLinearLl;
    public CardView cardView;
    public RadioButton planRadio;
    public View viewV;
    /**
     * findViewById returns null for an id that the inflated layout does not contain. So any of
     * these fields can be null if this holder is used with a different layout.
     */
    public PackagesMainViewHolder(View view, final ItemClickListener ll, final List array) {
        super(view);
        packageSubTitleTv = view.findViewById(R.id.subTitle);
        packageType =  view.findViewById(R.id.package_type);
        packAmount =  view.findViewById(R.id.packAmount);
        packPlan =  view.findViewById(R.id.packPlan);
        planLL = view.findViewById(R.id.planLL);
        selectPlanText = view.findViewById(R.id.selectPlanText);
        termAndConditionText = view.findViewById(R.id.termAndConditionText);
        currentPlan = view.findViewById(R.id.currentPlan);
        planRadio = view.findViewById(R.id.planRadio);
        packListPrice = view.findViewById(R.id.list_price);
        cardView = view.findViewById(R.id.cardView);
        textLinearLl = view.findViewById(R.id.textLinear_ll);
        viewV = view.findViewById(R.id.view_v);

    }
}
