/*
 * Carries a single integer event type, set once when the object is built.
 */
package com.vallevel.rbtsdkui.dortarix;

public class DortaRixEventBus {

  public int eventType;

  public DortaRixEventBus(int eventType) {
    this.eventType = eventType;
  }
}
