package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * The consent gateway's answer to a return URL.
 */
public class RUrlResponseDto implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }
}
