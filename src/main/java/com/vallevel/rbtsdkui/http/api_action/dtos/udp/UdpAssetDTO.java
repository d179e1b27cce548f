/*
 * A mutable user shuffle summary with a setter for every field. convert turns it into a
 * RingBackToneDTO, so a shuffle can be handled where a single tone is expected.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import java.io.Serializable;

/**
 * A user shuffle as an asset: its id, name, type, song count and art.
 */
public class UdpAssetDTO implements Serializable {
    private String id;
    private String name;
    private String type;
    /**
     * The song count is a string here, while UdpDetailDTO and UserDefinedPlaylistDTO hold it as an
     * int, so convert it before doing arithmetic on it.
     */
    private String count;
    private String extra_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    /** The shuffle as an item to set as a tune. */
    public RingBackToneDTO convert() {
        // Only id, name and type are copied, so the resulting tune carries no count or extra_info.
        // Add copies here if callers need them.
        RingBackToneDTO tune = new RingBackToneDTO();
        tune.setId(id);
        tune.setName(name);
        tune.setType(type);
        return tune;
    }
}
