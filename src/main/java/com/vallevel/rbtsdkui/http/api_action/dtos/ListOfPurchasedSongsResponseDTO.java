/*
 * Holds bought tones and bought charts in two separate lists, each with a getter and a setter,
 * plus a total count. totalItemCount can be set but has no getter here.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tones and charts the user has bought.
 */
public class ListOfPurchasedSongsResponseDTO implements Serializable {
    private List<RingBackToneDTO> ringBackToneDTOS;
    private List<ChartItemDTO> chartItemDTO;
    /**
     * As an int it reads 0 until set, and nothing here keeps it in step with the sizes of the two
     * lists.
     */
    private int totalItemCount;

    public List<RingBackToneDTO> getRingBackToneDTOS() {
        return ringBackToneDTOS;
    }

    public void setRingBackToneDTOS(List<RingBackToneDTO> ringBackToneDTOS) {
        this.ringBackToneDTOS = ringBackToneDTOS;
    }

    public List<ChartItemDTO> getChartItemDTO() {
        return chartItemDTO;
    }

    public void setChartItemDTO(List<ChartItemDTO> chartItemDTO) {
        this.chartItemDTO = chartItemDTO;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }
}
