/*
 * Builds the text for a subscription plan: a price, then the validity period from a new line on,
 * plus the character offsets of the period part so a caller can style it. Builder.build reads the
 * secondary-language currency, amount and validity from a UserSubscriptionDTO and appends them to
 * displayText. The Builder keeps and reuses one PlanBean, so a second build on the same Builder
 * appends to the text of the first.
 */
package com.vallevel.rbtsdkui.model;

import android.content.Context;
import android.text.TextUtils;

import com.vallevel.rbtsdk.dto.TextBuilder;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;

import java.text.DecimalFormat;

public class PlanBean {

    /**
     * Starts empty so the += steps in build append without a leading "null".
     */
    public String displayText = "";
    public String previousText;

    public String price;
    public String currency;
    public String period;

    /**
     * Offsets of the period part within displayText, set by build.
     */
    public int secondStart, secondEnd;

    public int priceLength;
    public int amountIndex;
    public int periodIndex;

    public int periodStart;
    public int periodEnd;

    /**
     * Private, so only the Builder creates instances.
     */
    private PlanBean() {

    }

    public static class Builder {

        public PlanBean planBean;

        public Builder() {
        }

        /**
         * Returns null when either argument is null.
         */
        public final PlanBean build(Context context, UserSubscriptionDTO planBean) {
            if (context == null || planBean == null) {
                return null;
            }
            if (this.planBean == null) {
                this.planBean = new PlanBean();
            }

            DecimalFormat df = new DecimalFormat("0.00");

            // A missing secondary currency becomes an empty prefix, so the price is just the
            // amount.
            String data1 = planBean.getBilled_price().getCurrencySecondary() != null ? planBean.getBilled_price().getCurrencySecondary() : "";
            try {
                this.planBean.price = data1 + planBean.getBilled_price().getAmountSecondaryLanguage();
            } catch (Exception ex) {
                // If reading the amount throws, price is null and the price step below adds
                // nothing.
                this.planBean.price = null;
            }

            String data3 = TextBuilder.startWith("\n").append(planBean.getBilled_period().getDisplayValiditySecondary()).toString();

            if (!TextUtils.isEmpty(this.planBean.price)) {
                this.planBean.displayText += this.planBean.price;
                this.planBean.priceLength = this.planBean.price.length();
            }

            if (!TextUtils.isEmpty(data3)) {

                if (!TextUtils.isEmpty(this.planBean.displayText)) {
                    // The +1 skips the first character of data3. With price "$4.99" (length 5) and
                    // data3 "\n30 days" (length 8), secondStart is 6 and secondEnd is 13, the full
                    // length after appending.
                    this.planBean.secondStart = this.planBean.displayText.length() + 1;
                    this.planBean.secondEnd = this.planBean.displayText.length() + data3.length();
                } else {
                    // With no price text, the range starts at 0 and so includes the first
                    // character of data3.
                    this.planBean.secondStart = 0;
                    this.planBean.secondEnd = data3.length();
                }
                // Keeps the text as it stood before the period part was appended.
                this.planBean.previousText = this.planBean.displayText;
                this.planBean.displayText += data3;
            }

            return this.planBean;
        }
    }
}
