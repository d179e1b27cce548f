/*
 * Groups the user's tunes into four lists: tones and charts that are set, and tones and charts
 * that are only downloaded, together with paging numbers for the reply. Each list is stored and
 * returned as given, with no copy, so changing a returned list changes this object. totalItemCount
 * has a getter and a setter, while offset and size can only be set.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's tunes: tones and shuffles, and those only bought (not set).
 */
public class ListOfSongsResponseDTO implements Serializable {
    private ArrayList<RingBackToneDTO> ringBackToneDTOS;
    /**
     * chartItemDTO is typed List while the other three lists are ArrayList, so their setters
     * accept different types.
     */
    private List<ChartItemDTO> chartItemDTO;
    private ArrayList<RingBackToneDTO> downloadedRingBackToneDTOS;
    private ArrayList<ChartItemDTO> downloadedChartItemDTO;
    /**
     * The three ints default to 0, and nothing here checks that offset and size fit within
     * totalItemCount.
     */
    private int totalItemCount;
    private int offset;
    private int size;

    public ArrayList<RingBackToneDTO> getRingBackToneDTOS() {
        return ringBackToneDTOS;
    }

    public void setRingBackToneDTOS(ArrayList<RingBackToneDTO> ringBackToneDTOS) {
        this.ringBackToneDTOS = ringBackToneDTOS;
    }

    public List<ChartItemDTO> getChartItemDTO() {
        return chartItemDTO;
    }

    public void setChartItemDTO(List<ChartItemDTO> chartItemDTO) {
        this.chartItemDTO = chartItemDTO;
    }

    public ArrayList<RingBackToneDTO> getDownloadedRingBackToneDTOS() {
        return downloadedRingBackToneDTOS;
    }

    public void setDownloadedRingBackToneDTOS(ArrayList<RingBackToneDTO> downloadedRingBackToneDTOS) {
        this.downloadedRingBackToneDTOS = downloadedRingBackToneDTOS;
    }

    public ArrayList<ChartItemDTO> getDownloadedChartItemDTO() {
        return downloadedChartItemDTO;
    }

    public void setDownloadedChartItemDTO(ArrayList<ChartItemDTO> downloadedChartItemDTO) {
        this.downloadedChartItemDTO = downloadedChartItemDTO;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
