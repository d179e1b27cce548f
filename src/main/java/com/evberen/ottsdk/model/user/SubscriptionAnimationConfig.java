/*
 * Supplies artwork for three places in the UI (a menu, a toolbar and the player page), each as an
 * image URL, GIF URL and Lottie URL, which Gson parses into non-static inner classes. The outer
 * getters return each section object, which is null when its key is missing, so callers check it
 * before reading URLs from it. Hmenu and PlayerPage expose only imageUrl, while Toolbar exposes
 * all three URLs and a nested subscribed_user block with its own target path and Lottie URL.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionAnimationConfig {

    @SerializedName("hmenu")
    @Expose
    private Hmenu hmenu;
    @SerializedName("toolbar")
    @Expose
    private Toolbar toolbar;
    @SerializedName("playerPage")
    @Expose
    private PlayerPage playerPage;

    public Hmenu getHmenu() {
        return this.hmenu;
    }

    public PlayerPage getPlayerPage() {
        return this.playerPage;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }



    /**
     * gifUrl and lottieUrl are parsed but have no getter in this class.
     */
    public class Hmenu {

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("gifUrl")
        @Expose
        private String gifUrl;
        @SerializedName("lottieUrl")
        @Expose
        private String lottieUrl;

        public String getImageUrl() {
            return this.imageUrl;
        }

    }

    public class PlayerPage {

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("gifUrl")
        @Expose
        private String gifUrl;
        @SerializedName("lottieUrl")
        @Expose
        private String lottieUrl;

        public String getImageUrl() {
            return this.imageUrl;
        }

    }

    public class Toolbar {

        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("gifUrl")
        @Expose
        private String gifUrl;
        @SerializedName("lottieUrl")
        @Expose
        private String lottieUrl;
        /**
         * This JSON key is snake_case, unlike its sibling keys.
         */
        @SerializedName("subscribed_user")
        @Expose
        private SubscribedUser subscribedUser;

        public String getGifUrl() {
            return this.gifUrl;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getLottieUrl() {
            return this.lottieUrl;
        }

        public SubscribedUser getSubscribedUser() {
            return this.subscribedUser;
        }

        /**
         * Reached through getSubscribedUser, which returns null when subscribed_user is absent, so
         * check it before calling these getters.
         */
        public class SubscribedUser {

            @SerializedName("target_path")
            @Expose
            private String targetPath;
            @SerializedName("lottieUrl")
            @Expose
            private String lottieUrl;

            public String getTargetPath() {
                return this.targetPath;
            }

            public String getLottieUrl() {
                return this.lottieUrl;
            }


        }

    }

}
