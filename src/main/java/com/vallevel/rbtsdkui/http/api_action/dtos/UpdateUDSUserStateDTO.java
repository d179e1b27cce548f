package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * The body of a change of the personalised-shuffle opt-in: whether the user wants it.
 */
public class UpdateUDSUserStateDTO implements Serializable {
    private final boolean enabled;

    public UpdateUDSUserStateDTO(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
