/*
 * Lays out a horizontal row of a radio button, a title that takes the spare width, and a price.
 * The radio button does not take taps itself; it changes only through setChecked, which the
 * enclosing layout can call from a click listener on the row, and every change is reported through
 * checkedListener. setPriceDTO fills the row from a catalogue plan, while setUserSubscriptionDTO
 * shows the subscription's name with the "active" text in place of a price. Both the DTO setters
 * and the userSubscription flag only store what they are given; neither sets the other.
 */
package com.vallevel.rbtsdkui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;

/**
 * One plan of a PlanViewLayout: a radio button with the plan's name and price. It shows a
 * catalogue plan (getPriceDTO), or the user's own subscription (setUserSubscription(true)).
 */
public class PlanView extends LinearLayout {

    private final RadioButton radio;
    private final TextView title;
    private final TextView price;
    private PricingSubscriptionDTO priceDTO;
    private UserSubscriptionDTO userSubscriptionDTO;
    /**
     * Set only through setUserSubscription; storing a subscription DTO leaves it unchanged.
     */
    private boolean userSubscription;
    /** Told when the plan is ticked or unticked, by a tap or by code, as a radio button tells. */
    PlanViewLayout.PlanSelectedListener checkedListener;

    public PlanView(Context context) {
        this(context, null);
    }

    public PlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every PlanView gets the same id, so a lookup by that id in a layout holding several
        // returns only the first one found.
        setId(R.id.plan_view);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        radio = new RadioButton(context);
        // With clicks off, a tap on the radio does not toggle it; checking must come through
        // setChecked.
        radio.setClickable(false);
        // Fires on every change of checked state, including unticking and changes from code, so
        // the listener has to read isChecked itself.
        radio.setOnCheckedChangeListener((button, checked) -> {
            if (checkedListener != null) {
                checkedListener.onPlanSelected(this);
            }
        });
        addView(radio, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        price = new TextView(context);
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(price, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPriceDTO(PricingSubscriptionDTO priceDTO) {
        this.priceDTO = priceDTO;
        // priceDTO must not be null, because it is dereferenced here.
        title.setText(priceDTO.getShort_description());
        // Without a retail price object, the price text is left as it was; otherwise it reads as
        // currency, a space, then amount.
        if (priceDTO.getRetail_priceObject() != null) {
            price.setText(priceDTO.getRetail_priceObject().getCurrency() + " " + priceDTO.getRetail_priceObject().getAmount());
        }
    }

    public PricingSubscriptionDTO getPriceDTO() {
        return priceDTO;
    }

    public void setUserSubscription(boolean userSubscription) {
        this.userSubscription = userSubscription;
    }

    public boolean isUserSubscription() {
        return userSubscription;
    }

    public void setUserSubscriptionDTO(UserSubscriptionDTO subscription) {
        this.userSubscriptionDTO = subscription;
        // Without a catalogue subscription, the title keeps its earlier text; the price line
        // always becomes the "active" string.
        if (subscription.getCatalog_subscription() != null) {
            title.setText(subscription.getCatalog_subscription().getName());
        }
        price.setText(R.string.active);
    }

    public UserSubscriptionDTO getUserSubscriptionDTO() {
        return userSubscriptionDTO;
    }

    public boolean isChecked() {
        return radio.isChecked();
    }

    public void setChecked(boolean checked) {
        // The checked-change listener runs only when this actually changes the state.
        radio.setChecked(checked);
    }
}
