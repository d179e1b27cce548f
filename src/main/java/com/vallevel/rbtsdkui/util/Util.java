/*
 * Assorted static helpers: darkening colours, title-casing text, reading screen size and column
 * counts, hiding the keyboard, checking whether a discount is at least one percent, localising
 * validity units, trimming phone numbers to a fixed digit count, and converting between dp and px.
 */
package com.vallevel.rbtsdkui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;

@SuppressWarnings("WeakerAccess")
public final class Util {

    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Keeps hue and saturation and scales brightness to 60%, so a value of 1.0 becomes 0.6.
        hsv[2] = (float) (hsv[2] * 0.6);

        return Color.HSVToColor(hsv);
    }

    public static String toTitleCase(String givenString) {
        if (givenString == null) {
            return null;
        }
       // Splits on single spaces, upper-cases each word's first letter and lower-cases the rest,
       // so "hello WORLD" becomes "Hello World". A space is appended after a word while the result
       // is shorter than the input, which avoids a trailing space. Any exception returns the input
       // unchanged.
       try {
           String[] arr = givenString.split(" ");
           StringBuilder sb = new StringBuilder(givenString.length());
           for (String s : arr) {
               if (!s.isEmpty()) {
                   sb.append(Character.toUpperCase(s.charAt(0)))
                           .append(s.substring(1).toLowerCase());
               }
               if (sb.length() != givenString.length()) {
                   sb.append(" ");
               }
           }
           return sb.toString();
       }catch (Exception e){
            return givenString;
        }
    }

    public static int getScreenHeight(PreBuyActivity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getColumnCount(Activity context) {
        if (context == null) {
            return 2;
        }
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = context.getResources().getDisplayMetrics().density;
        float dpWidth = outMetrics.widthPixels / density;
        // Divides the screen width in dp by 200 and rounds. For example, 1080 px at density 2.625
        // is about 411 dp, giving 2 columns. Widths under 100 dp give 0, and a null activity gives
        // 2.
        return Math.round(dpWidth / 200);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static boolean hasSignificantDiscount(PricingSubscriptionDTO pricingSubscription) {
        if (pricingSubscription.getDiscount() != null) {
            double price;
            double discount;
            // Only a first discount entry with an amount above 0, together with a retail price
            // object, is considered; every other case gives false.
            if (pricingSubscription.getDiscount().size() > 0 && pricingSubscription.getDiscount().get(0) != null && Double.valueOf(pricingSubscription.getDiscount().get(0).getAmount()) > 0) {
                if (pricingSubscription.getRetail_priceObject() != null) {
                    price = Double.valueOf(pricingSubscription.getRetail_priceObject().getAmount());
                    discount = Double.valueOf(pricingSubscription.getDiscount().get(0).getAmount());
                    int priceInt = (int) price;
                    int discountInt = (int) discount;
                    int totalPriceInt = priceInt + discountInt;
                    if (discountInt >= 0 && totalPriceInt != 0) {
                        // Amounts are cut to whole numbers, and the saving is the discount as a
                        // percentage of retail plus discount, rounded down. So 99 and 1 give 1%,
                        // which is true, while 199 and 1 give 0%, which is false.
                        int savingInPercent = (discountInt*100)/totalPriceInt;
                        if (savingInPercent >= 1) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static String localizeValidity(String period, String interval) {
        // An interval of "day", in any case, becomes the localised singular when period is exactly
        // "1", and the plural otherwise. "month" becomes the literal "month" or "months". Any
        // other interval, including null, is returned as given.
        String ret = interval;
        if ((interval != null && !interval.isEmpty() && interval.equalsIgnoreCase("day"))) {
            if (period != null && !period.isEmpty() && period.equals("1")) {
                ret = AppManager.getInstance().context.getResources().getString(R.string.myaccount_validity_day);
            } else {
                ret = AppManager.getInstance().context.getResources().getString(R.string.myaccount_validity_days);
            }
        }else if (interval != null && !interval.isEmpty() && interval.equalsIgnoreCase("month")) {
            if (period != null && !period.isEmpty() && period.equals("1")) {
                ret = "month";
            } else {
                ret = "months";
            }
        }
        return ret;
    }

    public static String normalizeNumber(String msisdn){
        if(!TextUtils.isEmpty(msisdn)) {
            // Keeps digits only, then keeps just the last AppConstant.MSISDN_LENGTH of them when
            // there are more. Null or empty input is returned as is.
            msisdn = msisdn.replaceAll("[^0-9]", "");
            if (msisdn.length() > AppConstant.MSISDN_LENGTH) {
                msisdn = msisdn.substring(msisdn.length() - AppConstant.MSISDN_LENGTH);
            }
        }
        return msisdn;
    }

    public static float dpToPx(float dp, Context context){
        // densityDpi/160 is the number of px per dp, so at 480 dpi, 10 dp is 30 px; pxToDp divides
        // by the same factor.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static float pxToDp(float px, PreBuyActivity context){
        return px / ((float)context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

}
