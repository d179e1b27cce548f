/*
 * Declares an empty class with no fields or methods.
 */
package com.vallevel.rbtsdkui.model;

public class StackItem {
}
