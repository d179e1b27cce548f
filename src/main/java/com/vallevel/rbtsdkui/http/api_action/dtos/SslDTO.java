package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * Where the certificate repository of a discovered domain is.
 */
public class SslDTO implements Serializable {
    private String endpoint;
    private String extension;

    public String getEndpoint() {
        return endpoint;
    }

    public String getExtension() {
        return extension;
    }
}
