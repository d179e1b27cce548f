package com.vallevel.rbtsdkui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

/**
 * The plans part of a set-tune sheet: the plans a tune can be bought with (one chosen at a time),
 * or its one-off price, with a loading state, a message or error in their place, and a footer
 * describing the chosen plan. It also keeps what the plans are for (a tone or a chart) and the
 * prices the sheet may offer instead (extras).
 */
public class PlanViewLayout extends LinearLayout {

    /** Told when the user chooses a plan. */
    public interface PlanSelectedListener {
        void onPlanSelected(PlanView planView);
    }

    /** The plans themselves. */
    public final LinearLayout planContainer;
    public PlanSelectedListener listener;
    /** 2 while the layout shows the user's own plan among the others (changing plans). */
    public int mode;
    private final ProgressBar progress;
    private final TextView messageView;
    private final TextView footerView;
    private RingBackToneDTO ringBackToneDTO;
    private ChartItemDTO chartItemDTO;
    private ChartItemDTO tempChartItemDTO;
    private PricingIndividualDTO pricingIndividualDTO;
    private Object extras;
    private boolean myAccount;

    public PlanViewLayout(Context context) {
        this(context, null);
    }

    public PlanViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        planContainer = new LinearLayout(context);
        planContainer.setOrientation(VERTICAL);
        // Each plan put in the container, by addPlan or directly, is one of a radio group.
        planContainer.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof PlanView) {
                    PlanView plan = (PlanView) child;
                    plan.setOnClickListener(v -> plan.setChecked(true));
                    plan.checkedListener = PlanViewLayout.this::onPlanChecked;
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        addView(planContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerView = new TextView(context);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds a plan; tapping it makes it the one chosen. */
    public void addPlan(PlanView planView, PricingSubscriptionDTO plan) {
        planView.setPriceDTO(plan);
        planContainer.addView(planView);
        showPlans();
    }

    /** Shows a one-off price where there are no plans; true when there is one to buy. */
    public boolean addPlan(PricingIndividualDTO individual) {
        this.pricingIndividualDTO = individual;
        if (individual == null) {
            return false;
        }
        showPlans();
        footerView.setText(individual.getLongDescription() != null ? individual.getLongDescription() : individual.getShortDescription());
        footerView.setVisibility(VISIBLE);
        return true;
    }

    private void showPlans() {
        progress.setVisibility(GONE);
        messageView.setVisibility(GONE);
        planContainer.setVisibility(VISIBLE);
    }

    /** Greys the plans out and stops them taking taps. */
    public void disable() {
        setEnabled(false);
        setAlpha(0.5f);
        for (int i = 0; i < planContainer.getChildCount(); i++) {
            planContainer.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * A plan was ticked or unticked: a ticked one unticks the others. The listener hears both, as
     * from a radio button's checked change.
     */
    private void onPlanChecked(PlanView changed) {
        if (changed.isChecked()) {
            for (int i = 0; i < planContainer.getChildCount(); i++) {
                View child = planContainer.getChildAt(i);
                if (child instanceof PlanView && child != changed) {
                    ((PlanView) child).setChecked(false);
                }
            }
        }
        if (listener != null) {
            listener.onPlanSelected(changed);
        }
    }

    /** The chosen plan, or null. */
    public PlanView getSelectedPlan() {
        for (int i = 0; i < planContainer.getChildCount(); i++) {
            View child = planContainer.getChildAt(i);
            if (child instanceof PlanView && ((PlanView) child).isChecked()) {
                return (PlanView) child;
            }
        }
        return null;
    }

    public int getPlanCount() {
        return planContainer.getChildCount();
    }

    /** Takes the plans away, keeping what they are for. */
    public void clear() {
        planContainer.removeAllViews();
        pricingIndividualDTO = null;
        footerView.setVisibility(GONE);
    }

    /** Takes the plans and what they were for away. */
    public void reset() {
        clear();
        ringBackToneDTO = null;
        chartItemDTO = null;
        tempChartItemDTO = null;
        extras = null;
        messageView.setVisibility(GONE);
    }

    /** Draws the plans again, e.g. after the user's plan changed. */
    public void refresh() {
        invalidate();
        requestLayout();
    }

    public void showLoading() {
        progress.setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
        planContainer.setVisibility(GONE);
    }

    public void showMessage(String message) {
        progress.setVisibility(GONE);
        planContainer.setVisibility(GONE);
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
    }

    public void setMessage(String message) {
        showMessage(message);
    }

    public void showError(String message) {
        showMessage(message);
    }

    public void setFooterText(String text) {
        footerView.setText(text);
        footerView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setPlanSelectedListener(PlanSelectedListener listener) {
        this.listener = listener;
    }

    public void setMyAccount(boolean myAccount) {
        this.myAccount = myAccount;
    }

    public RingBackToneDTO getRingBackToneDTO() {
        return ringBackToneDTO;
    }

    public void setRingBackToneDTO(RingBackToneDTO ringBackToneDTO) {
        this.ringBackToneDTO = ringBackToneDTO;
    }

    public ChartItemDTO getChartItemDTO() {
        return tempChartItemDTO != null ? tempChartItemDTO : chartItemDTO;
    }

    public void setChartItemDTO(ChartItemDTO chartItemDTO) {
        this.chartItemDTO = chartItemDTO;
    }

    /** A chart made up for a user shuffle's prices; it stands in for the chart until reset. */
    public void setTempChartItemDTO(ChartItemDTO chartItemDTO) {
        this.tempChartItemDTO = chartItemDTO;
    }

    public PricingIndividualDTO getPricingIndividualDTO() {
        return pricingIndividualDTO;
    }

    public Object getExtras() {
        return extras;
    }

    public void setExtras(Object extras) {
        this.extras = extras;
    }
}
