package com.obtevik.playerui.ads;

/**
 * Ad values used by AudioAdFragment, which holds one instance in xmlModel.
 */
public class XMLModels {

    private String ClickThrough;

    /**
     * The ClickThrough tag holds a link for the ad to any destination, such as a landing page or app download in app store.
     */
    public String getClickThrough() {
        return ClickThrough;
    }


}
