/*
 * Empty class with no fields or methods of its own.
 */
package com.vallevel.rbtsdkui.event;

public class NewRecommendation {
}
