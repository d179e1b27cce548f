/*
 * Groups the service locations parsed from the domain section of the discovery response: catalog,
 * store, ssl, authentication, gamification and notification, each a nested object under the key of
 * the same name. Only catalog and store are required by isValid; ssl has its own presence check,
 * and the other three may be null, so callers must check them before use.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicDomainDTO {

    /**
     * Catalog section, the one whose content isValid checks through CatalogDTO.isValid.
     */
    @Expose
    @SerializedName("catalog")
    private CatalogDTO catalog;

    @Expose
    @SerializedName("store")
    private StoreDTO store;

    /**
     * Optional; isSslValid reports whether it was present in the response.
     */
    @Expose
    @SerializedName("ssl")
    private SslDTO ssl;

    @Expose
    @SerializedName("authentication")
    private AuthenticationDTO authentication;

    @Expose
    @SerializedName("gamification")
    private GamificationDTO gamification;

    @Expose
    @SerializedName("notification")
    private NotificationDTO notification;

    @Override
    public String toString() {
        // Unlike the other dumps, no newline follows the opening bracket, so the first entry
        // shares a line with the class name and hash.
        return "DynamicDomainDTO@" +
                Integer.toHexString(System.identityHashCode(this)) +
                "[" +
                "catalog" +
                '=' +
                (catalog == null ? "<null>" : catalog.toString()) +
                ',' +
                "\n" +
                "store" +
                '=' +
                (store == null ? "<null>" : store.toString()) +
                ',' +
                "\n" +
                "ssl" +
                '=' +
                (ssl == null ? "<null>" : ssl.toString()) +
                ',' +
                "\n" +
                "authentication" +
                '=' +
                (authentication == null ? "<null>" : authentication.toString()) +
                ',' +
                "\n" +
                "gamification" +
                '=' +
                (gamification == null ? "<null>" : gamification.toString()) +
                ',' +
                "\n" +
                "notification" +
                '=' +
                (notification == null ? "<null>" : notification.toString()) +
                ',' +
                "\n" +
                (']');
    }

    /**
     * Not covered by isValid, so this may return null even for a valid domain.
     */
    public AuthenticationDTO getAuthentication() {
        return authentication;
    }

    public CatalogDTO getCatalog() {
        return catalog;
    }

    public GamificationDTO getGamification() {
        return gamification;
    }

    public NotificationDTO getNotification() {
        return notification;
    }

    public SslDTO getSsl() {
        return ssl;
    }

    public StoreDTO getStore() {
        return store;
    }

    /**
     * Only tests presence; nothing inside the ssl object is inspected.
     */
    public boolean isSslValid() {
        return this.ssl != null;
    }

    /**
     * Requires a catalog with a non-empty endpoint and a store object, but the store's endpoint is
     * not checked, so it may still be empty and come back as " " from StoreDTO.getEndpoint.
     * Authentication, gamification, notification and ssl are not part of the check.
     */
    public boolean isValid() {
        return catalog != null
                && catalog.isValid()
                && store != null;
    }

    public void setAuthentication(AuthenticationDTO authentication) {
        this.authentication = authentication;
    }

    public void setCatalog(CatalogDTO catalog) {
        this.catalog = catalog;
    }

    public void setGamification(GamificationDTO gamification) {
        this.gamification = gamification;
    }

    public void setNotification(NotificationDTO notification) {
        this.notification = notification;
    }

    public void setSsl(SslDTO ssl) {
        this.ssl = ssl;
    }

    public void setStore(StoreDTO store) {
        this.store = store;
    }
}
