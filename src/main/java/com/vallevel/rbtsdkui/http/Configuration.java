/*
 * Keeps the SDK's back-end settings in static fields, so every caller in the process reads the
 * same values, and the private constructor means there are no instances. Every field is null until
 * its setter runs, so readers depend on the environment having been loaded first. A later setter
 * call overwrites the earlier value, which is how discovery can replace settings loaded from the
 * environment array. Only setDomainEndPoint changes a value before storing it; the other setters
 * store exactly what they are given. Two setters write the same certificate field, so the value
 * set last is the one kept.
 */
package com.vallevel.rbtsdkui.http;

/**
 * Where the SDK finds its back end: the server names, paths and keys of the selected environment
 * (AppManager.initialize reads them from its environment array), which dynamic discovery may
 * replace.
 */
public final class Configuration {

    /** Operation name sent with OTP requests for purchase consent. */
    private static final String OTP_OPERATION_NAME = "RBT_PURCHASE_CONSENT";

    /**
     * The server names are kept per service (catalogue, store, notification, authentication,
     * gamification) and are set independently of each other.
     */
    private static String serverNameCatalog;
    private static String serverNameStore;
    private static String serverNameNotification;
    private static String serverNameAuthentication;
    private static String serverNameGamification;
    private static String responseType;
    private static String version;
    private static String storeId;
    private static String authKey;
    private static String authValue;
    private static String certificatePinningKey;
    private static String certificateRepoEndPoint;
    private static String sslDomainName;
    /**
     * Stored without a trailing slash; see setDomainEndPoint.
     */
    private static String domainEndPoint;
    private static String discoveryEndPoint;
    private static String discoveryKey;
    private static String apiEndPointCatalog;
    private static String apiEndPointStore;
    private static String authenticationApi;
    private static String dummyPurchaseApi;
    private static String networkUtilityHost;
    /**
     * The extensions are kept per service in the same way as the server names.
     */
    private static String catalogExtension;
    private static String storeExtension;
    private static String notificationExtension;
    private static String authenticationExtension;
    private static String gamificationExtension;
    /**
     * Written by both setSslCertificateExtension and setCertificateRepoExtension, so whichever of
     * them runs last decides the value.
     */
    private static String sslCertificateExtension;

    /** Schedule type and schedule id that profile tune play rules are created with. */
    public static int scheduleType = 1;
    /**
     * Both are public and not final, so a change made anywhere applies to every rule created after
     * it.
     */
    public static int scheduleID = 0;

    /**
     * Private, so the class is used only through its static members.
     */
    private Configuration() {
    }

    public static String getServerNameCatalog() {
        return serverNameCatalog;
    }

    public static void setServerNameCatalog(String value) {
        serverNameCatalog = value;
    }

    public static String getServerNameStore() {
        return serverNameStore;
    }

    public static void setServerNameStore(String value) {
        serverNameStore = value;
    }

    public static String getServerNameNotification() {
        return serverNameNotification;
    }

    public static void setServerNameNotification(String value) {
        serverNameNotification = value;
    }

    public static void setServerNameAuthentication(String value) {
        serverNameAuthentication = value;
    }

    public static void setServerNameGamification(String value) {
        serverNameGamification = value;
    }

    public static String getResponseType() {
        return responseType;
    }

    public static void setResponseType(String value) {
        responseType = value;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String value) {
        version = value;
    }

    public static String getStoreId() {
        return storeId;
    }

    public static void setStoreId(String value) {
        storeId = value;
    }

    public static String getAuthKey() {
        return authKey;
    }

    public static void setAuthKey(String value) {
        authKey = value;
    }

    public static String getAuthValue() {
        return authValue;
    }

    public static void setAuthValue(String value) {
        authValue = value;
    }

    public static void setCertificatePinningKey(String value) {
        certificatePinningKey = value;
    }

    public static String getCertificateRepoEndPoint() {
        return certificateRepoEndPoint;
    }

    public static void setCertificateRepoEndPoint(String value) {
        certificateRepoEndPoint = value;
    }

    public static String getSslDomainName() {
        return sslDomainName;
    }

    public static void setSslDomainName(String value) {
        sslDomainName = value;
    }

    public static String getDomainEndPoint() {
        return domainEndPoint;
    }

    /** The OTP paths add their own slash ("{url}/otp"): a closing one is dropped here. */
    public static void setDomainEndPoint(String value) {
        domainEndPoint = value != null && value.endsWith("/") ? value.substring(0, value.length() - 1) : value;
    }

    public static String getDiscoveryEndPoint() {
        return discoveryEndPoint;
    }

    public static void setDiscoveryEndPoint(String value) {
        discoveryEndPoint = value;
    }

    public static String getDiscoveryKey() {
        return discoveryKey;
    }

    public static void setDiscoveryKey(String value) {
        discoveryKey = value;
    }

    public static String getApiEndPointCatalog() {
        return apiEndPointCatalog;
    }

    public static void setApiEndPointCatalog(String value) {
        apiEndPointCatalog = value;
    }

    public static String getApiEndPointStore() {
        return apiEndPointStore;
    }

    public static void setApiEndPointStore(String value) {
        apiEndPointStore = value;
    }

    public static void setAuthenticationApi(String value) {
        authenticationApi = value;
    }

    public static void setDummyPurchaseApi(String value) {
        dummyPurchaseApi = value;
    }

    public static void setNetworkUtilityHost(String value) {
        networkUtilityHost = value;
    }

    public static String getCatalogExtension() {
        return catalogExtension;
    }

    public static void setCatalogExtension(String value) {
        catalogExtension = value;
    }

    public static String getStoreExtension() {
        return storeExtension;
    }

    public static void setStoreExtension(String value) {
        storeExtension = value;
    }

    public static String getNotificationExtension() {
        return notificationExtension;
    }

    public static void setNotificationExtension(String value) {
        notificationExtension = value;
    }

    public static void setAuthenticationExtension(String value) {
        authenticationExtension = value;
    }

    public static void setGamificationExtension(String value) {
        gamificationExtension = value;
    }

    public static String getSslCertificateExtension() {
        return sslCertificateExtension;
    }

    public static void setSslCertificateExtension(String value) {
        sslCertificateExtension = value;
    }

    /** The certificate repository path; the environment array and discovery both give it. */
    public static void setCertificateRepoExtension(String value) {
        // Same field as setSslCertificateExtension, so the two setters replace each other's value.
        sslCertificateExtension = value;
    }

    /**
     * Has no setter, so the operation name cannot change at run time.
     */
    public static String getOtpOperationName() {
        return OTP_OPERATION_NAME;
    }
}
