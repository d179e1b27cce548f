package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.List;

/**
 * Purchased assets as the purchase list API answers them.
 */
public class PurchasedAssetList implements Serializable {
    private List<AssetDTO> assets;

    public List<AssetDTO> getAssets() {
        return assets;
    }
}
