package com.vallevel.rbtsdkui.http.api_action.dtos.search;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import java.io.Serializable;
import java.util.List;

/**
 * The results of a search in one category (songs, artists or albums).
 */
public class CategoricalSearchItemDTO implements Serializable {
    private String type;
    private int totalItemCount;
    private List<RingBackToneDTO> items;

    public String getType() {
        return type;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public List<RingBackToneDTO> getItems() {
        return items;
    }
}
