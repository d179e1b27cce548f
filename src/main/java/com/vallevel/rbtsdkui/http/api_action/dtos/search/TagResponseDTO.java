package com.vallevel.rbtsdkui.http.api_action.dtos.search;

import java.io.Serializable;
import java.util.List;

/**
 * The search tags of the catalogue.
 */
public class TagResponseDTO implements Serializable {
    private List<SearchTagItemDTO> tags;

    public List<SearchTagItemDTO> getTags() {
        return tags;
    }
}
