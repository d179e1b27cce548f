/*
 * Holds the string fields of the payload nested in InitiateDTO: action, merchant id, client id and
 * environment, each written under the JSON key named in its @SerializedName. The setters are the
 * only way to assign values here, and any field not set stays null.
 */
package com.vallevel.rbtsdkui.dortarix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayloadInitiate {

  @SerializedName("action")
  @Expose
  private String action;

  @SerializedName("merchantId")
  @Expose
  private String merchantId;

  @SerializedName("clientId")
  @Expose
  private String clientId;

  @SerializedName("environment")
  @Expose
  private String environment;

  public final void setAction(String value) {
    this.action = value;
  }

  public final void setClientId(String value) {
    this.clientId = value;
  }

  public final void setEnvironment(String value) {
    this.environment = value;
  }

  public final void setMerchantId(String value) {
    this.merchantId = value;
  }
}
