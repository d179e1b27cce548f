/*
 * A padded, centered text label whose rounded background is one GradientDrawable that every
 * styling setter edits. It also holds tag values that callers set. When its direct parent has the
 * id layout_add_more_contact_root_set_action, its visibility drives that parent too.
 */
package com.vallevel.rbtsdkui.widget.chip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.R;

/**
 * A rounded tag: a search tag (with the chart, language, order and type it stands for) or the
 * "add more contacts" chip of a set-tune sheet.
 */
public class Chip extends AppCompatTextView {

    /** Hears a tap on the chip. */
    public interface OnChipClickListener {
        void onChipClick(View chip);
    }

    private String tagLanguage;
    private long tagOrder;
    private String tagType;
    /**
     * The only background drawable. setBackgroundColor, setCornerRadius and both stroke setters
     * change it in place, so the corners stay rounded after a color change.
     */
    private final GradientDrawable shape = new GradientDrawable();
    private int strokeSize;
    private int strokeColor;

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 10dp in pixels. At density 2 it is 20px, which gives 20px left and right
        // padding, 10px top and bottom, and a 40px corner radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        setGravity(Gravity.CENTER);
        shape.setCornerRadius(padding * 2);
        setBackground(shape);
    }

    public void setChipText(String text) {
        setText(text);
    }

    public String getChipText() {
        return getText().toString();
    }

    public String getTagLanguage() {
        return tagLanguage;
    }

    public void setTagLanguage(String tagLanguage) {
        this.tagLanguage = tagLanguage;
    }

    public void setTagOrder(long tagOrder) {
        this.tagOrder = tagOrder;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Puts the color into the rounded shape instead of letting View swap in a plain
        // rectangular color background.
        shape.setColor(color);
        setBackground(shape);
    }

    public void setCornerRadius(int radius) {
        shape.setCornerRadius(radius);
    }

    public void setStrokeSize(int size) {
        // setStroke takes width and color together, so each stroke setter passes the other's last
        // value; the color is 0 until setStrokeColor is called.
        strokeSize = size;
        shape.setStroke(strokeSize, strokeColor);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        shape.setStroke(strokeSize, strokeColor);
    }

    /** The add-callers chip stands in a row with its icon and count, which show and hide with it. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The visibility goes up only to a direct parent with this id; anywhere else the chip
        // behaves as a plain view.
        if (getParent() instanceof View && ((View) getParent()).getId() == R.id.layout_add_more_contact_root_set_action) {
            ((View) getParent()).setVisibility(visibility);
        }
    }

    public void setOnChipClickListener(OnChipClickListener listener) {
        // A null listener clears the click listener; otherwise each tap hands this chip to
        // onChipClick.
        setOnClickListener(listener == null ? null : listener::onChipClick);
    }
}
