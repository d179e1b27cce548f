/*
 * Generic marker interface typed by T that declares no methods.
 */
package com.vallevel.rbtsdkui.dialog.listeners;

public interface SelectionDialogListener<T> {
}
