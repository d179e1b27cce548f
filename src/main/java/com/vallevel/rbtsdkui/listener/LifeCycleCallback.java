package com.vallevel.rbtsdkui.listener;

/**
 * Marks a store adapter or holder that follows the life of the screen showing it.
 */
public interface LifeCycleCallback {
}
