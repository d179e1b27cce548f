/*
 * Splits search results into three CategoricalSearchItemDTO groups, one per category. A category
 * missing from the response reads as null, so check each getter before using its count or items.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.search;

import java.io.Serializable;

/**
 * The results of a search, by category.
 */
public class CategorySearchResultDTO implements Serializable {
    private CategoricalSearchItemDTO song;
    private CategoricalSearchItemDTO artist;
    private CategoricalSearchItemDTO album;

    public CategoricalSearchItemDTO getSong() {
        return song;
    }

    public CategoricalSearchItemDTO getArtist() {
        return artist;
    }

    public CategoricalSearchItemDTO getAlbum() {
        return album;
    }
}
