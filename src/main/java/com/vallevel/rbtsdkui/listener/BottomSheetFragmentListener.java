package com.vallevel.rbtsdkui.listener;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

/**
 * Bottom-sheet callbacks; confirm and cancel also pass the tone concerned. A step reports its
 * outcome in its own words (success, completion, failure, dismissal); unless the sheet listens for
 * those, success counts as a confirm and completion, failure and dismissal as a cancel.
 */
public interface BottomSheetFragmentListener<T, D> {
    default void onItemSelected(T item) {
    }

    default void onConfirm(Object data, RingBackToneDTO ringBackTone) {
    }

    default void onCancel(Object data, RingBackToneDTO ringBackTone) {
    }

    default void onSuccess(T step, D data) {
        onConfirm(step, data instanceof RingBackToneDTO ? (RingBackToneDTO) data : null);
    }

    default void onComplete(T step, D data) {
        onCancel(step, data instanceof RingBackToneDTO ? (RingBackToneDTO) data : null);
    }

    default void onFailure(T step, D data) {
        onCancel(step, data instanceof RingBackToneDTO ? (RingBackToneDTO) data : null);
    }

    default void onDismiss(T step, D data) {
        onCancel(step, data instanceof RingBackToneDTO ? (RingBackToneDTO) data : null);
    }

    default void onCancelled(T step) {
        onCancel(step, null);
    }

    /** A step has loaded what it shows. */
    default void onLoaded(T step) {
        onItemSelected(step);
    }
}
