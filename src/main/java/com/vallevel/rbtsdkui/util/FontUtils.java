/*
 * Applies fonts to text views. The font's file name is read from a string resource, and the
 * typeface is loaded from the app's assets/fonts folder. Nothing happens when the context is null.
 */
package com.vallevel.rbtsdkui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.vallevel.rbtsdkui.R;

public class FontUtils {

    public static void setMediumFont(Context context, TextView textView){
        if (context != null) {
            applyFont(context, textView, context.getString(R.string.font_medium));
        }
    }

    public static void setRegularFont(Context context, TextView textView){
        if (context != null) {
            applyFont(context, textView, context.getString(R.string.font_regular));
        }
    }

    /**
     * Builds a new Typeface from assets on every call; nothing is cached. A missing font file
     * makes createFromAsset throw. With a null view no branch matches, so the font is loaded but
     * applied nowhere. AutoCompleteTextView has its own branch, and any other TextView takes the
     * second one.
     */
    public static void applyFont(Context context, TextView typefaceView, String fontName) {
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "fonts/"+fontName);

        if (typefaceView instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) typefaceView).setIncludeFontPadding(true);
            ((AutoCompleteTextView) typefaceView).setTypeface(myCustomFont);
            ((AutoCompleteTextView) typefaceView).setIncludeFontPadding(true);
        } else if (typefaceView instanceof TextView) {
            // Font padding is turned on, which reserves the font's extra top and bottom space in
            // the view's height.
            typefaceView.setIncludeFontPadding(true);
            typefaceView.setTypeface(myCustomFont);
            typefaceView.setIncludeFontPadding(true);
        } else if (typefaceView instanceof EditText) {
            ((EditText) typefaceView).setIncludeFontPadding(true);
            ((EditText) typefaceView).setTypeface(myCustomFont);
            ((EditText) typefaceView).setTypeface(myCustomFont);
        } else if (((Object) typefaceView) instanceof TextInputLayout) {
            ((TextInputLayout) (Object) typefaceView).setTypeface(myCustomFont);
        }
    }

}
