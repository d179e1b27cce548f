package com.vallevel.rbtsdkui.deep;

/**
 * The parts of the SDK's deep links (tones://app.example/content?type=...&sub_type=...&id=...):
 * the content type and, for a chart, the home card it opens.
 */
public class DeepConstants {

    /** The "type" of a deep link. */
    public enum DeepLinkType {
        CONTENT_TYPE_CHART("chart"),
        CONTENT_TYPE_RINGBACK("ringback");

        private final String value;

        DeepLinkType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /** The "sub_type" of a chart deep link: which home card it opens. */
    public enum DeepLinkSubType {
        CONTENT_SUB_TYPE_TRENDING("trending"),
        CONTENT_SUB_TYPE_RECOMMENDATION("recommendation"),
        CONTENT_SUB_TYPE_PROFILE_TUNES("profile_tunes"),
        CONTENT_SUB_TYPE_NAME_TUNES("name_tunes"),
        CONTENT_SUB_TYPE_SHUFFLE("shuffle"),
        CONTENT_SUB_TYPE_BANNER("banner"),
        CONTENT_SUB_TYPE_AZAAN("azaan");

        private final String value;

        DeepLinkSubType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
