/*
 * Builds OkHttp clients with 30-second connect, write and read timeouts, optionally adding a fixed
 * auth header to each request and optionally pinning the server certificate. createPinnedClient
 * chooses a fingerprint for the end point from CertificateProviderClass, reduces the end point to
 * a bare host and pins it. When no fingerprint is found, it resets the stored pinning state and
 * falls back to createDefaultClient. The cert-repo and domain factory methods pin only when
 * pinning is enabled and cert_repo_ssl_status holds 1, so once this code writes -1 there, later
 * clients come back unpinned.
 */
package com.vallevel.rbtsdkui.http.retrofit_io;

import android.text.TextUtils;

import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.CertificateProviderClass;
import com.vallevel.rbtsdkui.http.Configuration;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientProvider {

  /**
   * Header key and value are read once, when the client is built, so later changes in
   * Configuration do not reach clients already created. The header interceptor is attached only
   * when the auth interceptor flag is on.
   */
  public static OkHttpClient createDefaultClient() {

    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

    String authHeaderKey = Configuration.getAuthKey();
    String authHeaderValue = Configuration.getAuthValue();

    // Rebuilds each outgoing request with the auth header. addHeader appends, so an existing
    // header of the same name is kept rather than replaced.
    Interceptor addHeaders = chain -> {
      Request original = chain.request();

      // Request customization: add request headers
      Request.Builder requestBuilder = original.newBuilder().
          addHeader(authHeaderKey, authHeaderValue);

      Request request = requestBuilder.build();
      return chain.proceed(request);
    };

    if (AppConfigurationValues.isAuthInterceptorEnabled()) {
      return new OkHttpClient.Builder()
          .connectTimeout(30, TimeUnit.SECONDS)
          .writeTimeout(30, TimeUnit.SECONDS)
          .readTimeout(30, TimeUnit.SECONDS)
          .addInterceptor(addHeaders)
          .build();
    } else {
      return new OkHttpClient.Builder()
          .connectTimeout(30, TimeUnit.SECONDS)
          .writeTimeout(30, TimeUnit.SECONDS)
          .readTimeout(30, TimeUnit.SECONDS)
          .build();
    }

  }

  /**
   * Builds a client pinned to the fingerprint known for the given end point, falling back to the
   * certificate repository pin or to an unpinned client when no fingerprint is available.
   */
  public static OkHttpClient createPinnedClient(String endPoint) {

    String fingerPrint;

    // The repo end point may only use the repo fingerprint. With none available there is nothing
    // further to fall back to, so the pinning state is reset and an unpinned client is returned.
    if (endPoint.equals(Configuration.getCertificateRepoEndPoint())) {

      fingerPrint = CertificateProviderClass.getInstance().getCertRepoFingerprintHash();

      if (TextUtils.isEmpty(fingerPrint)) {

        SharedPrefProviderKt.INSTANCE.putInt(-1, "cert_repo_ssl_status");
        SharedPrefProviderKt.INSTANCE.putString("cert_repo_finger_print_hash", "");
        SharedPrefProviderKt.INSTANCE.putString("domain_finger_print_hash", "");

        return createDefaultClient();
      }

    } else {
      // Any other end point uses the domain fingerprint.
      fingerPrint = CertificateProviderClass.getInstance().getDomainFingerprintHash();
    }

    // Reached with an empty value only for non-repo end points, since the repo branch has already
    // returned. If a repo fingerprint exists, the method recurses with the repo end point and so
    // pins to the repo host instead. The recursion stops after one step, because that call has a
    // non-empty repo fingerprint.
    if (TextUtils.isEmpty(fingerPrint)) {

      if (!TextUtils.isEmpty(CertificateProviderClass.getInstance().getCertRepoFingerprintHash())) {

        endPoint = Configuration.getCertificateRepoEndPoint();
        return createPinnedClient(endPoint);

      } else {

        // Neither fingerprint exists: the status is set to -1 and both stored hashes are emptied
        // before the unpinned client is returned.
        SharedPrefProviderKt.INSTANCE.putInt(-1, "cert_repo_ssl_status");
        SharedPrefProviderKt.INSTANCE.putString("cert_repo_finger_print_hash", "");
        SharedPrefProviderKt.INSTANCE.putString("domain_finger_print_hash", "");
      }

      return createDefaultClient();
    }

    // Adding certificate fingerPrint to the certificated pinned client

    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

    String authHeaderKey = Configuration.getAuthKey();
    String authHeaderValue = Configuration.getAuthValue();

    Interceptor addHeaders = chain -> {
      Request original = chain.request();

      // Request customization: add request headers
      Request.Builder requestBuilder = original.newBuilder().
          addHeader(authHeaderKey, authHeaderValue);

      Request request = requestBuilder.build();
      return chain.proceed(request);
    };

    if (endPoint.startsWith("https://")) {
      endPoint = endPoint.replace("https://", "");
    } else if (endPoint.startsWith("com.vallevel.rbt.baseline.http://")) {
      endPoint = endPoint.replace("com.vallevel.rbt.baseline.http://", "");
    }
    int pathStart = endPoint.indexOf('/');
    if (pathStart >= 0) {
      endPoint = endPoint.substring(0, pathStart);
    }
    int portStart = endPoint.indexOf(':');
    if (portStart >= 0) {
      endPoint = endPoint.substring(0, portStart);
    }

    // CertificatePinner.Builder.add throws on a pin string it cannot parse. That exception lands
    // in the catch, and the method then returns an unpinned client.
    try {
      CertificatePinner certificatePinner = new CertificatePinner.Builder()
          .add(endPoint, fingerPrint)
          .build();

      // Same timeouts and header choice as createDefaultClient, with the pinner added.
      if (AppConfigurationValues.isAuthInterceptorEnabled()) {
        return new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .certificatePinner(certificatePinner)
            .addInterceptor(addHeaders)
            .build();
      } else {
        return new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .certificatePinner(certificatePinner)
            .build();
      }

    } catch (Exception e) {
      e.getMessage();
    }
    // Reached only after an exception while pinning; unlike the empty-fingerprint paths, this one
    // leaves the stored pinning state untouched.
    return createDefaultClient();
  }

  /**
   * Entry point for callers that must never pin; it simply returns the default client.
   */
  public static OkHttpClient createUnpinnedClient() {
    return createDefaultClient();
  }

  /**
   * Pins only when the feature flag is on and the stored status is exactly 1. Any other status,
   * including the -1 written on reset, gives the default client.
   */
  public static OkHttpClient createCertRepoPinnedClient() {

    if (!AppConfigurationValues.isCertPinningEnabled() ||
        SharedPrefProviderKt.INSTANCE.getInt(-1, "cert_repo_ssl_status") != 1) {
      return createDefaultClient();
    }
    return createPinnedClient(APIRequestParameters.APIURLEndPoints.CERT_REPO_ENDPOINT);
  }

  /**
   * Gated by the same repo status as the repo method, not by a separate domain status. Passing
   * DOMAIN_ENDPOINT makes createPinnedClient use the domain fingerprint, or the repo pin if that
   * is missing.
   */
  public static OkHttpClient createDomainPinnedClient() {

    if (!AppConfigurationValues.isCertPinningEnabled() || (
        SharedPrefProviderKt.INSTANCE.getInt(-1, "cert_repo_ssl_status") != 1)) {
      return createDefaultClient();
    }
    return createPinnedClient(APIRequestParameters.APIURLEndPoints.DOMAIN_ENDPOINT);
  }

}
