package com.vallevel.rbtsdkui.listener;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

/**
 * Bottom-sheet callbacks; confirm and cancel also pass the tone concerned.
 */
public interface BottomSheetFragmentListener<T, D> {
    void onItemSelected(T item);

    void onConfirm(Object data, RingBackToneDTO ringBackTone);

    void onCancel(Object data, RingBackToneDTO ringBackTone);
}
