/*
 * Holds a list of SimilarListResponse groups directly, with no response wrapper; the list is null
 * until setData runs.
 */
package com.obtevik.playerui.model.similarList;

import java.util.ArrayList;
import java.util.List;

public class SimilarListRootModel {
    private ArrayList<SimilarListResponse> data;

    public ArrayList<SimilarListResponse> getData() {
        return data;
    }
    public void setData(ArrayList<SimilarListResponse> data) {
        this.data = data;
    }
}
