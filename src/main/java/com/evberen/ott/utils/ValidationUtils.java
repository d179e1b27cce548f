/*
 * Validates form input: phone numbers, email addresses, digit strings, a gender choice from three
 * check boxes, and a date of birth typed as dd/MM/yyyy. The phone checks first normalise the
 * number with checkNumber. The date check writes its error straight into the TextInputLayout and
 * returns false through dateError.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.CheckBox;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {
    public static String checkNumber(String number) {
        String returnValue = number;
        if (number == null) {
            return "";
        }
        // Drops only one leading '+' and every '-', then trims, so "+91-98765-43210" becomes
        // "919876543210"; null gives an empty string.
        if (number.startsWith("+")) {
            returnValue = number.substring(1, number.length());
        }
        if (number.contains("-")) {
            returnValue = returnValue.replace("-", "");
        }
        return returnValue.trim();

    }

    public static final boolean isValidEmail(String term) {
        Pattern p = Pattern
                .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher m = p.matcher(term.trim());
        return m.matches();
    }

    public static final boolean isValidMobileNo(String number) {
        if(number == null){
            return false;
        }
        number = checkNumber(number);
        Pattern p = Pattern
                .compile("^[0-9\\+][0-9]{10,17}");
        boolean isnumber = p.matcher(number).matches();
        CustomLog.e("isnumber", "++++++++++++" + isnumber);
        return !(number == null || number.length() < 9
                || !p.matcher(number).matches());
    }

    /**
     * With flag false this delegates to the one-argument form; with flag true it runs the same
     * cleaning and pattern, so both paths give the same result.
     */
    public static final boolean isValidMobileNo(String number, boolean flag) {
        if(!flag){
            return isValidMobileNo(number);
        }
        if(number == null){
            return false;
        }
        number = checkNumber(number);
        Pattern p = Pattern
                .compile("^[0-9\\+][0-9]{10,17}");
        boolean isnumber = p.matcher(number).matches();
        CustomLog.e("isnumber", "++++++++++++" + isnumber);
        return !(number == null || number.length() < 9
                || !p.matcher(number).matches());
    }

    public static final boolean isValidOperatorMobileNo(String number, String pattern) {
        // A null or blank pattern accepts any number, even null; otherwise the cleaned number must
        // fully match the pattern and have at least 9 characters.
        if(pattern != null && pattern.trim().length() >= 1) {
            if (number == null) {
                return false;
            }
            number = checkNumber(number);
            Pattern p = Pattern
                    .compile(pattern);
            return !(number == null || number.length() < 9
                    || !p.matcher(number).matches());
        }else{
            return true;
        }
    }


    public static final boolean isNumber(String term) {
        // Matches one or more ASCII digits; an empty string fails.
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(term);
        return m.matches();
    }

    public static String validateGender(CheckBox maleRadio, CheckBox femaleRadio, CheckBox otherRadio) {
        // The first checked box wins, in the order male, female, other; with none checked the
        // result is an empty string.
        if (maleRadio.isChecked()) {
            return "M";
        } else if (femaleRadio.isChecked()) {
            return "F";
        } else if (otherRadio.isChecked()) {
            return "O";
        } else {
            return "";
        }
    }


    public static boolean validateDOB(Context context, TextInputLayout layoutDob, TextInputEditText textdob, boolean isCompulsary) {

        // An optional field left empty passes without touching any error already shown.
        if (!isCompulsary && textdob.getText() != null && textdob.getText().toString().isEmpty()) {
            return true;
        }
        if (textdob.getText() != null && textdob.getText().toString().trim().length() == 10) {
            boolean isLeepYear = false;
            String date = textdob.getText().toString().trim();
            // Clears any earlier error before parsing, so only a failure below shows it again.
            layoutDob.setErrorEnabled(false);
            layoutDob.setError("");
            String[] dateSplits = date.split("/");
            Calendar calendar = Calendar.getInstance();
            try {
                int year = Integer.parseInt(dateSplits[2]);
                int month = Integer.parseInt(dateSplits[1]);
                int day = Integer.parseInt(dateSplits[0]);
                if (year > calendar.get(Calendar.YEAR)) {
                    return dateError(context, layoutDob, textdob);
                }
                if (month < 1 || month > 12) {
                    return dateError(context, layoutDob, textdob);
                }
                if (day < 1 || day > 31) {
                    return dateError(context, layoutDob, textdob);
                }
                // Uses the Gregorian leap rule: 2000 and 2024 are leap years but 1900 is not, so
                // 29/02/1900 is rejected.
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    isLeepYear = true;
                }
                if ((month == 4 || month == 6 || month == 9 || month == 11) && day > 30) {
                    return dateError(context, layoutDob, textdob);
                }
                if (month == 2 && ((isLeepYear && day > 29) || (!isLeepYear && day > 28))) {
                    return dateError(context, layoutDob, textdob);
                }
                return true;
            } catch (Exception e) {
                return dateError(context, layoutDob, textdob);
            }
        } else {
            return dateError(context, layoutDob, textdob);
        }
    }

    /**
     * Shows the message with an icon tinted to the error colour, focuses the field, and returns
     * false so callers can return its result directly.
     */
    public static boolean dateError(Context context, TextInputLayout layoutDob, TextInputEditText textdob) {
        layoutDob.setErrorEnabled(true);
        layoutDob.setError("Please enter valid date of birth");
        layoutDob.setErrorIconDrawable(context.getResources().getDrawable(R.drawable.ic_catchup1));
        layoutDob.getErrorIconDrawable().setColorFilter(layoutDob.getErrorCurrentTextColors(), PorterDuff.Mode.SRC_IN);
        textdob.requestFocus();
        return false;
    }
}
