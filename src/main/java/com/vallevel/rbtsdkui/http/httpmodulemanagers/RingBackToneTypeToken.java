package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

/**
 * Anonymous subclass so Gson can capture the RingBackToneDTO type at runtime.
 */
class RingBackToneTypeToken extends TypeToken<RingBackToneDTO> {
    public RingBackToneTypeToken() {
    }
}
