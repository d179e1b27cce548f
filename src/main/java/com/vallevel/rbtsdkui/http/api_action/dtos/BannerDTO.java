package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * A store banner: its art and what it opens (a chart or a tone, by id).
 */
public class BannerDTO implements Serializable {
    private String ID;
    private String type;
    private String imageURL;

    public String getID() {
        return ID;
    }

    public String getType() {
        return type;
    }

    public String getImageURL() {
        return imageURL;
    }
}
