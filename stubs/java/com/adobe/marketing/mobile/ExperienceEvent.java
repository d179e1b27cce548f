/*
 * Builds an event from copies of the maps it is given, and refuses to build without an XDM map.
 */
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: Adobe Experience Edge's event (the library is not served). */
public final class ExperienceEvent {
    private final Map<String, Object> xdm;
    private final Map<String, Object> data;

    private ExperienceEvent(Map<String, Object> xdm, Map<String, Object> data) {
        this.xdm = xdm;
        this.data = data;
    }

    public Map<String, Object> getXdmSchema() {
        return xdm;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public static final class Builder {
        private Map<String, Object> xdm;
        private Map<String, Object> data;

        public Builder setXdmSchema(Map<String, Object> xdm) {
            this.xdm = xdm == null ? null : new HashMap<>(xdm);
            return this;
        }

        public Builder setData(Map<String, Object> data) {
            this.data = data == null ? null : new HashMap<>(data);
            return this;
        }

        public ExperienceEvent build() {
            if (xdm == null) {
                throw new IllegalStateException("An ExperienceEvent needs an XDM schema");
            }
            return new ExperienceEvent(xdm, data);
        }
    }
}
