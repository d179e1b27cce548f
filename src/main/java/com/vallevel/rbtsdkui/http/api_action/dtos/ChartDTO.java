package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * A chart reference within a chart group.
 */
public class ChartDTO implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
