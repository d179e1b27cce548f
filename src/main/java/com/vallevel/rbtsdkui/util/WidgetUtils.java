/*
 * Builds the bottom-sheet fragments for setting a caller tune, a shuffle or a profile tune,
 * packing their inputs into argument Bundles under fixed string keys that the fragments must read
 * back with the same names. It also loads theme-aware drawables and places them on one side of a
 * text view. Messages go into an AppSnackBar that the caller keeps and passes back, so later
 * messages update the same bar instead of stacking new ones.
 */
package com.vallevel.rbtsdkui.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.bottomsheet.SetCallerTuneMainBSFragment;
import com.vallevel.rbtsdkui.bottomsheet.SetProfileTuneMainBSFragment;
import com.vallevel.rbtsdkui.bottomsheet.SetShuffleMainBSFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.widget.AppSnackBar;

import org.jetbrains.annotations.NotNull;

public abstract class WidgetUtils {

    public static SetCallerTuneMainBSFragment newCallerTuneFragment(String callerSource, RingBackToneDTO tune) {
        SetCallerTuneMainBSFragment callerTuneFragment = new SetCallerTuneMainBSFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key:intent-caller-source", callerSource);
        bundle.putSerializable("key:data-item", tune);
        callerTuneFragment.setArguments(bundle);

        return callerTuneFragment;
    }

    public static SetShuffleMainBSFragment newShuffleFragment(Object item, String callerSource) {
        SetShuffleMainBSFragment shuffleFragment = new SetShuffleMainBSFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key:intent-caller-source", callerSource);
        RingBackToneDTO tune = null;
        // A RingBackToneDTO is used as is. A ChartItemDTO is also stored under its own key and
        // converted to a tune. Any other item, including null, leaves the tune key null.
        if (item instanceof RingBackToneDTO) {
            tune = (RingBackToneDTO) item;
        } else if (item instanceof ChartItemDTO) {
            bundle.putSerializable("key:data-item-chart", (ChartItemDTO) item);
            tune = ((ChartItemDTO) item).convert();
        }
        bundle.putSerializable("key:data-item", tune);
        // Shuffles made here are always flagged as system shuffles and as not editable.
        bundle.putBoolean("key:is-system-shuffle", true);
        bundle.putBoolean("key:is-shuffle-editable", false);
        shuffleFragment.setArguments(bundle);

        return shuffleFragment;
    }

    public static SetProfileTuneMainBSFragment newProfileTuneFragment(String callerSource, boolean isMusicMine, RingBackToneDTO tune) {
        SetProfileTuneMainBSFragment profileFragment = new SetProfileTuneMainBSFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key:intent-caller-source", callerSource);
        bundle.putSerializable("key:data-item", tune);
        bundle.putBoolean("key:auto-set", isMusicMine);
        profileFragment.setArguments(bundle);

        return profileFragment;
    }

    public static Drawable getThemedDrawable(@DrawableRes int drawableResId, Context context) {
        if (context == null) {
            return null;
        }
        // Resolves the drawable against the context's theme so that theme attributes in it take
        // effect; a null context gives null.
        return context.getResources().getDrawable(drawableResId, context.getTheme());
    }

    /**
     * @param position = 1 -> left, 2 -> right, 3 -> top, 4 -> bottom
     */
    public static void setCompoundDrawable(Context context, View view, @DrawableRes int drawableResId, @ColorInt int tintColorId, int position) {
        // A non-zero tint is applied with SRC_ATOP, which recolours the drawable's drawn pixels
        // while keeping its shape; 0 leaves it untinted.
        Drawable drawable = getThemedDrawable(drawableResId, context);
        if (tintColorId != 0 && drawable != null) {
            drawable.setColorFilter(tintColorId, PorterDuff.Mode.SRC_ATOP);
        }
        if (view != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // setCompoundDrawablesWithIntrinsicBounds takes left, top, right and bottom, so
                // code 2 fills the third slot and code 3 the second. Every other side is cleared
                // to null. An unknown code, or a view that isn't a TextView, changes nothing.
                switch (position) {
                    case 1:
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        break;
                    case 2:
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        break;
                    case 3:
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        break;
                    case 4:
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                        break;
                    default:
                        break;
                }
            } else if (view instanceof EditText) {
                TextView textView = (EditText) view;
                switch (position) {
                    case 1:
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        break;
                    case 2:
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        break;
                    case 3:
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        break;
                    case 4:
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void setStartDrawable(Context context, AppCompatTextView textView, @DrawableRes int drawableResId) {
        // Uses position 1 with no tint, so the drawable goes on the left and replaces any other
        // compound drawables.
        setCompoundDrawable(context, textView, drawableResId, 0, 1);
    }

    public static AppSnackBar showSnackBar(Context context, AppSnackBar appSnackBar, View layoutRoot, @NotNull AppSnackBar.Type snackBarType, String message) {

        // With no bar yet, a new one is built on layoutRoot only when context is non-null and
        // message is non-empty; it is short for SUCCESS and long for other types. With no
        // layoutRoot, a long Toast is shown instead and null is returned.
        if (appSnackBar == null) {
            AppSnackBar.Duration snackBarDuration = (snackBarType == AppSnackBar.Type.SUCCESS) ? AppSnackBar.Duration.SHORT : AppSnackBar.Duration.LONG;
            if (context != null && !TextUtils.isEmpty(message)) {
                if (layoutRoot != null) {
                    AppSnackBar.Builder builder = new AppSnackBar.Builder(snackBarType).setView(layoutRoot).setDuration(snackBarDuration).setMessage(message);
                    builder.callback = null;
                    appSnackBar = builder.build();
                } else {
                    if (!TextUtils.isEmpty(message))
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
            if (appSnackBar != null) {
                appSnackBar.show();
            }
        } else {
            String previousMsg = appSnackBar.message.toString();
            // Text is appended only if it isn't already in the bar, so repeats don't pile up. A
            // different type or an empty previous text replaces the text outright, and update
            // switches the bar to the new type.
            if (appSnackBar.type == snackBarType && !TextUtils.isEmpty(previousMsg) && !previousMsg.contains(message)) { // If previous snack bar type is same as current type than append text with '\n'.
                message = previousMsg + "\n" + message;
            }
            appSnackBar.update(snackBarType, message);
        }
        // Returning the bar lets callers pass it back, so the next call updates it.
        return appSnackBar;
    }

    public static void hideView(ViewGroup root, AppCompatTextView view) {
        if ((root != null && view != null)) {
            // Hides root, not view; INVISIBLE keeps its layout space, unlike GONE.
            root.setVisibility(View.INVISIBLE);
        }
    }
}
