/*
 * Event with a public, mutable subscribed flag that starts as true.
 */
package com.vallevel.rbtsdkui.event;

public class SubscriptionChangedEvent {

    public boolean subscribed = true;
}
