/*
 * Lets the user pick one pricing option from a list, then continue or cancel. initViews wires up
 * the radio group and buttons. onDialogStart then fills the group with one radio button per
 * pricing entry, numbers their ids from 1 and checks the first one. The group's change listener
 * maps the checked id back to a list entry in selectedPricing, and Continue passes that entry to
 * the callback. With a null or empty list, the dialog dismisses itself on start and reports a
 * cancel.
 */
package com.vallevel.rbtsdkui.dialog.custom;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.activities.base.BaseActivity;
import com.vallevel.rbtsdkui.dialog.base.BaseDialog;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.util.Util;
import com.vallevel.rbtsdkui.widget.MultiLineRadioButton;

import java.util.List;

public class ShuffleUpgradeDialog extends BaseDialog implements View.OnClickListener {
    public final List<PricingIndividualDTO> pricingList;
    public final ActionCallBack callback;
    /**
     * Assigned in initViews and filled in onDialogStart, which relies on initViews having run
     * first.
     */
    public RadioGroup radioGroup;
    /**
     * Stays null until the group reports a checked button; Continue calls back only when this is
     * set.
     */
    public PricingIndividualDTO selectedPricing;


    public ShuffleUpgradeDialog(@NonNull BaseActivity context, List<PricingIndividualDTO> priceList, ActionCallBack callback) {
        super(context);
        this.pricingList = priceList;
        this.callback = callback;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_shuffle_upgrade;
    }

    @Override
    public final boolean hasWindowAnimations() {
        return true;
    }

    @Override
    public final int getWindowAnimations() {
        return 0;
    }


    @Override
    public final void onDialogStart() {
        if (pricingList != null && pricingList.size() > 0) {
            // All the buttons share this one params object, so each gets a bottom margin of
            // dpToPx(8.0f).
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = (int) Util.dpToPx(8.0f, getContext());
            // Removes the buttons from any earlier start, so showing the dialog again does not
            // duplicate the options.
            radioGroup.removeAllViews();
            int i = 1;
            for (PricingIndividualDTO pricing : pricingList) {
                MultiLineRadioButton radioButton = new MultiLineRadioButton(getContext());
                // Ids follow list order: with three entries the buttons get ids 1, 2 and 3, and
                // selectPricing maps those back to list positions.
                radioButton.setId(i);
                radioButton.setPrimaryTextBold(true);
                radioButton.setPrimaryText(pricing.getType());
                radioButton.setPrimaryTextSize(Util.dpToPx(14.0f, getContext()));
                radioButton.setSecondaryText(pricing.getLongDescription());
                radioButton.setSecondaryTextSize(Util.dpToPx(11.0f, getContext()));
                radioButton.setLayoutParams(params);
                radioButton.setExtras(pricing);
                // Only the first option starts out checked.
                if (i == 1) {
                    radioButton.setChecked(true);
                }
                radioGroup.addView(radioButton);
                i++;
            }
        } else {
            // With nothing to choose from, the dialog closes at once and the callback receives a
            // cancel.
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    @Override
    public final void initViews() {
        radioGroup = findViewById(R.id.rg_shuffle_upgrade);
        AppCompatButton cancelBtn = findViewById(R.id.btn_cancel_shuffle_upgrade);
        AppCompatButton continueBtn = findViewById(R.id.btn_continue_shuffle_upgrade);
        // The font file is named by the font_regular string resource and loaded from the assets
        // fonts folder.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" +
                AppManager.getInstance().getContext().getString(R.string.font_regular));
        cancelBtn.setTypeface(typeface);
        continueBtn.setTypeface(typeface);
        radioGroup.setOnCheckedChangeListener(this::selectPricing);
        cancelBtn.setOnClickListener(this);
        continueBtn.setOnClickListener(this);
    }

    // Radio button ids are the 1-based positions in the pricing list.
    private void selectPricing(RadioGroup group, int checkedId) {
        if (pricingList == null || pricingList.size() <= 0) return;
        int i = 1;
        for (PricingIndividualDTO pricing : pricingList) {
            // For checkedId 2 the loop stops at the second entry. An id with no match, such as the
            // -1 a cleared group reports, leaves the previous selection unchanged.
            if (checkedId == i) {
                selectedPricing = pricing;
                break;
            }
            i++;
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_cancel_shuffle_upgrade) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }

        } else if (v.getId() == R.id.btn_continue_shuffle_upgrade) {
            // With no selection the dialog still closes, but no callback is made.
            dismiss();
            if (callback != null && selectedPricing != null) {
                callback.onContinue(selectedPricing);
            }
        }
    }

    @Override
    public final void prepareWindow() {
        // Do not add anything here
    }

    /**
     * Receives onCancel from the cancel button or from an empty list, and onContinue with the
     * chosen pricing entry.
     */
    public interface ActionCallBack {
        void onCancel();

        void onContinue(PricingIndividualDTO pricing);
    }
}
