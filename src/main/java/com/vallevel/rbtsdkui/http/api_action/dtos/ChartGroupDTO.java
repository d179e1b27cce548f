package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.List;

/**
 * A group of charts, as the catalogue answers it.
 */
public class ChartGroupDTO implements Serializable {
    private List<ChartDTO> charts;

    public List<ChartDTO> getCharts() {
        return charts;
    }
}
