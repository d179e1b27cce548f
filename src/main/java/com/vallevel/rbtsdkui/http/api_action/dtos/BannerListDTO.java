package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.List;

/**
 * The banners of a banner group.
 */
public class BannerListDTO implements Serializable {
    private List<BannerDTO> banners;

    public List<BannerDTO> getBanners() {
        return banners;
    }
}
