package com.vallevel.rbtsdkui.http.api_action.storeapis;

import java.io.Serializable;
import java.util.List;

/**
 * The tones to add to a user shuffle, by id.
 */
public class AddContentToUDPQueryParameters implements Serializable {

    public List<String> contentIds;
}
