/*
 * Payload nested in ProcessDTO: a flat set of strings for an order to be processed. It covers
 * merchant and client ids, order id and amount, customer id, email and mobile, order details, a
 * signature with its merchant key id, language and environment. Each field maps to the JSON key in
 * its @SerializedName, so the Java names can change without altering the body. Values are assigned
 * only through the setters, and unset fields stay null.
 */
package com.vallevel.rbtsdkui.dortarix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayloadProcess {

  @SerializedName("action")
  @Expose
  private String action;

  @SerializedName("merchantId")
  @Expose
  private String merchantId;

  @SerializedName("clientId")
  @Expose
  private String clientId;

  @SerializedName("orderId")
  @Expose
  private String orderId;

  /**
   * Amount is carried as text, so whatever format the caller passes, such as "10.50", goes out
   * unchanged; nothing here parses or checks it.
   */
  @SerializedName("amount")
  @Expose
  private String amount;

  @SerializedName("customerId")
  @Expose
  private String customerId;

  @SerializedName("customerEmail")
  @Expose
  private String customerEmail;

  @SerializedName("customerMobile")
  @Expose
  private String customerMobile;

  /**
   * Order details are a single string, so any structure must already be encoded by the caller.
   */
  @SerializedName("orderDetails")
  @Expose
  private String orderDetails;

  /**
   * Stored exactly as given; nothing here computes the signature or checks it against the other
   * fields.
   */
  @SerializedName("signature")
  @Expose
  private String signature;

  @SerializedName("merchantKeyId")
  @Expose
  private String merchantKeyId;

  @SerializedName("language")
  @Expose
  private String language;

  @SerializedName("environment")
  @Expose
  private String environment;

  public final void setAction(String value) {
    this.action = value;
  }

  public final void setAmount(String value) {
    this.amount = value;
  }

  public final void setClientId(String value) {
    this.clientId = value;
  }

  public final void setCustomerEmail(String value) {
    this.customerEmail = value;
  }

  public final void setCustomerId(String value) {
    this.customerId = value;
  }

  public final void setCustomerMobile(String value) {
    this.customerMobile = value;
  }

  public final void setEnvironment(String value) {
    this.environment = value;
  }

  public final void setMerchantId(String value) {
    this.merchantId = value;
  }

  public final void setMerchantKeyId(String value) {
    this.merchantKeyId = value;
  }

  public final void setOrderDetails(String value) {
    this.orderDetails = value;
  }

  public final void setOrderId(String value) {
    this.orderId = value;
  }

  public final void setSignature(String value) {
    this.signature = value;
  }
}
