package com.vallevel.rbtsdkui.http.api_action.dtos;

/**
 * A tone that was set from the movies flow, with whether its purchase was confirmed on its own.
 * It reads as the tone it wraps.
 */
public class RingBackToneDTOViMovies extends RingBackToneDTO {

    private final boolean autoConfirm;
    private final RingBackToneDTO ringBackTone;

    public RingBackToneDTOViMovies(boolean autoConfirm, RingBackToneDTO ringBackTone) {
        this.autoConfirm = autoConfirm;
        this.ringBackTone = ringBackTone;
        copyTone(ringBackTone);
    }
}
