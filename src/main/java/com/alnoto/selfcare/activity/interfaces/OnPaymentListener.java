/*
 * Defines a single-method callback that receives a payment response as a JSON object.
 */
package com.alnoto.selfcare.activity.interfaces;

import org.json.JSONObject;

public interface OnPaymentListener {
    public void onResponse(JSONObject response);
}
