package com.vallevel.rbtsdkui.http.retrofit_io;

/**
 * The values the store and catalog APIs take and answer with: content types and sub types, user
 * states, plan and pricing types, calling parties and the like.
 */
public class APIRequestParameters {

    /** Content types; value() is the "type" of the API. */
    public enum EMode {
        RINGBACK("ringback"),
        RINGBACK_STATION("ringback_station"),
        RBTSTATION("rbtstation"),
        SHUFFLE_LIST("shufflelist"),
        CHART("chart"),
        SONG("song"),
        ALBUM("album"),
        TRACK("track"),
        PLAYLIST("playlist"),
        BUNDLE("bundle"),
        TP_STATIC_URL("tp_static_url");

        private final String value;

        EMode(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /** Sub types of a ring-back tone; value() is the "subtype" of the API. */
    public enum EModeSubType {
        RINGBACK_MUSICTUNE("ringback_musictune"),
        RINGBACK_NAMETUNE("ringback_nametune"),
        RINGBACK_PROFILE("ringback_profile"),
        RINGBACK_AZAN("ringback_azan");

        private final String value;

        EModeSubType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /** A sub type as a filter parameter of a content request. */
    public enum ParamSubType {
        RINGBACK_PROFILE("ringback_profile");

        private final String value;

        ParamSubType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /** Subscription and play rule states; getValue() is the "status" of the API. */
    public enum UserType {
        ACTIVE("active", UserTypeAction.ACTIVE),
        ACTIVATION_PENDING("act_pending", UserTypeAction.PENDING),
        GRACE("grace", UserTypeAction.GRACE),
        SUSPENDED("suspended", UserTypeAction.GRACE),
        NEW_USER("new_user", UserTypeAction.NEW_USER);

        private final String value;
        private final UserTypeAction action;

        UserType(String value, UserTypeAction action) {
            this.value = value;
            this.action = action;
        }

        public String getValue() {
            return value;
        }

        /** A suspended user may not set or buy tunes. */
        public boolean isAllowed() {
            return this != SUSPENDED;
        }

        public UserTypeAction action() {
            return action;
        }

        /** The state of an API status, ignoring case; unknown or missing is a new user. */
        public static UserType of(String status) {
            for (UserType type : values()) {
                if (type.value.equalsIgnoreCase(status)) {
                    return type;
                }
            }
            return NEW_USER;
        }
    }

    /** What the user's status lets the SDK do next. */
    public enum UserTypeAction {
        NEW_USER, ACTIVE, PENDING, GRACE;

        public boolean isAny(UserTypeAction... actions) {
            for (UserTypeAction action : actions) {
                if (action == this) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The kind of plan a subscription is. */
    public enum UserPlanType {
        SUBSCRIPTION, MESSAGE
    }

    /** When a purchase asks the user to confirm. */
    public enum ConfirmationType {
        ALL, NONE, NEW, UPGRADE
    }

    /** The status a consent gateway return URL is reported with. */
    public enum CG_REQUEST {
        YES, NO
    }

    /** Who hears a tune: every caller, or the chosen ones. */
    public enum CallingParty {
        DEFAULT, CALLER
    }

    /** How a play rule is scheduled. */
    public enum ScheduleType {
        DEFAULT, PLAYRANGE
    }

    /** Search result categories. */
    public enum SearchCategoryType {
        ALL, SONG, ARTIST, ALBUM
    }

    /** Types of an individual price. */
    public enum PricingType {
        NORMAL, OFFER, UDS
    }

    public enum ACCOUNT_TYPE {
        CORPORATE("corporate");

        private final String accountType;

        ACCOUNT_TYPE(String accountType) {
            this.accountType = accountType;
        }

        public String getAccountType() {
            return accountType;
        }
    }

    /** Blacklisting of a subscriber, as in the subscriber behaviour list. */
    public enum BLACKLIST_TYPE {
        TOTAL_BLACKLIST("total"),
        VIRAL_BLACKLIST("viral");

        private final String blackListType;

        BLACKLIST_TYPE(String blackListType) {
            this.blackListType = blackListType;
        }

        public String getBlackListType() {
            return blackListType;
        }
    }

    /** Names of the configured end points that certificates are pinned for. */
    public static final class APIURLEndPoints {
        public static final String CERT_REPO_ENDPOINT = "certificate_repo_end_point";
        public static final String DOMAIN_ENDPOINT = "domain_end_point";
        public static final String STORE_ID = "storeID";

        private APIURLEndPoints() {
        }
    }
}
