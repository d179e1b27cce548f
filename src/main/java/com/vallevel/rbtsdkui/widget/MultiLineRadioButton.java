/*
 * Each setter stores its value and rebuilds the whole label through update, so the setters can be
 * called in any order. update lays out the primary text, with bold and size spans when those are
 * set, then adds a newline and the secondary text with its own size span, but only when the
 * secondary text is non-empty. setExtras only holds a pricing object and does not change the text.
 */
package com.vallevel.rbtsdkui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

/**
 * A radio button with a primary line (e.g. a plan's type) over a secondary line (its
 * description), and the price it stands for.
 */
public class MultiLineRadioButton extends AppCompatRadioButton {

    /**
     * Both texts start empty, and the setters turn null into an empty string, so update can take
     * lengths without null checks.
     */
    private String primaryText = "";
    private String secondaryText = "";
    private boolean primaryBold;
    /**
     * Sizes are pixels for AbsoluteSizeSpan; 0 means no span is applied, so the button's own text
     * size is used.
     */
    private float primarySize;
    private float secondarySize;
    private PricingIndividualDTO extras;

    public MultiLineRadioButton(Context context) {
        super(context);
    }

    public void setPrimaryText(String text) {
        primaryText = text == null ? "" : text;
        update();
    }

    public void setSecondaryText(String text) {
        secondaryText = text == null ? "" : text;
        update();
    }

    public void setPrimaryTextBold(boolean bold) {
        primaryBold = bold;
        update();
    }

    public void setPrimaryTextSize(float px) {
        primarySize = px;
        update();
    }

    public void setSecondaryTextSize(float px) {
        secondarySize = px;
        update();
    }

    public void setExtras(PricingIndividualDTO extras) {
        this.extras = extras;
    }

    private void update() {
        SpannableStringBuilder text = new SpannableStringBuilder(primaryText);
        if (primaryBold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, primaryText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (primarySize > 0) {
            // The cast truncates; for example, 14.7 becomes 14px.
            text.setSpan(new AbsoluteSizeSpan((int) primarySize), 0, primaryText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!secondaryText.isEmpty()) {
            // The start index skips the newline so that the size span covers only the secondary
            // text; for example, with primary "Daily" (length 5), the span starts at 6.
            int start = text.length() + 1;
            text.append('\n').append(secondaryText);
            if (secondarySize > 0) {
                text.setSpan(new AbsoluteSizeSpan((int) secondarySize), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
    }
}
