/*
 * Envelope for a process request, shaped like InitiateDTO: a request id, a service name and a
 * PayloadProcess nested under the "payload" key.
 */
package com.vallevel.rbtsdkui.dortarix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcessDTO {

  @SerializedName("requestId")
  @Expose
  private String requestId;

  @SerializedName("service")
  @Expose
  private String service;

  /**
   * Holds the fuller PayloadProcess with order and customer data rather than the initiate payload.
   */
  @SerializedName("payload")
  @Expose
  private PayloadProcess payload;

  public final void setRequestId(String value) {
    this.requestId = value;
  }

  public final void setPayload(PayloadProcess value) {
    this.payload = value;
  }

  public final void setService(String value) {
    this.service = value;
  }
}
