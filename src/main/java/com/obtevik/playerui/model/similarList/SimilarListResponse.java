/*
 * Names one group with a name string and holds its list of SimilarContent items; the list is
 * returned by reference, not copied.
 */
package com.obtevik.playerui.model.similarList;

import java.util.ArrayList;
import java.util.List;

public class SimilarListResponse {
    private String name;
    private ArrayList<SimilarContent> content;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SimilarContent> getContent() {
        return content;
    }
    public void setContent(ArrayList<SimilarContent> content) {
        this.content = content;
    }
}
