package com.vallevel.rbtsdkui.http.retrofit_io;

import android.text.TextUtils;

import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.Configuration;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

  /**
   * Null until the first getter call, then reused; setting it back to null makes the next call
   * rebuild from the current configuration.
   */
  public static Retrofit certRepoRetrofit;
  public static Retrofit discoveryRetrofit;



  /**
   * Answers are handed over on the main thread, as Retrofit does by itself on Android: the
   * callbacks update views.
   */
  private static final java.util.concurrent.Executor MAIN_THREAD =
      command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command);

  public enum ServerType {
    STORE, CATALOG
  }

  /**
   * The client is chosen only once, so if the pinning status changes later, this instance keeps
   * its earlier pinned or unpinned client.
   */
  public static Retrofit getCertRepoRetrofit() {

    if (certRepoRetrofit == null) {
      certRepoRetrofit = new Retrofit.Builder()
          .baseUrl(
              TextUtils.isEmpty(Configuration.getCertificateRepoEndPoint()) ? "https://_" : Configuration
                  .getCertificateRepoEndPoint()).
              client(OkHttpClientProvider.createCertRepoPinnedClient())
          .callbackExecutor(MAIN_THREAD)
          .addConverterFactory(GsonConverterFactory.create())
          .build();
    }

    return certRepoRetrofit;
  }

  /**
   * Discovery always gets the unpinned client, whatever the pinning settings.
   */
  public static Retrofit getDiscoveryRetrofit() {

    if (discoveryRetrofit == null) {
      discoveryRetrofit = new Retrofit.Builder()
          .baseUrl(
              TextUtils.isEmpty(Configuration.getDiscoveryEndPoint()) ? "https://_" : Configuration
                  .getDiscoveryEndPoint())
          .client(OkHttpClientProvider.createUnpinnedClient())
          .callbackExecutor(MAIN_THREAD)
          .addConverterFactory(GsonConverterFactory.create())
          .build();
    }

    return discoveryRetrofit;
  }

  /**
   * Reads configuration and pinning state afresh each time, so a new client and Retrofit are made
   * per call and reflect the current settings.
   */
  public static Retrofit createServerRetrofit(final ServerType serverType) {

    String serverName = "";

    switch (serverType) {
      case STORE: {

        // The override flag chooses between the server-name setting and the API end point setting,
        // the same way for both server types.
        if (AppConfigurationValues.useServerNameOverride()) {
          serverName = Configuration.getServerNameStore();
        } else {
          serverName = Configuration.getApiEndPointStore();
        }
        break;
      }
      case CATALOG: {
        if (AppConfigurationValues.useServerNameOverride()) {
          serverName = Configuration.getServerNameCatalog();
        } else {
          serverName = Configuration.getApiEndPointCatalog();
        }
        break;
      }
    }

    boolean validServerName = false;

    // A name counts as valid if it contains an http or https scheme anywhere, not only at the
    // start. A bare host such as "api.host.test" fails this check and gets the placeholder.
    if (serverName != null && !serverName.isEmpty()) {

      if (serverName.contains("http://") || serverName.contains("https://")) {
        validServerName = true;
      }
    }

    // Server calls use the domain-pinned client, which pins only when pinning is enabled and the
    // repo status is 1.
    return new Retrofit.Builder()
        .baseUrl(validServerName ? serverName : "https://_")
        .client(OkHttpClientProvider.createDomainPinnedClient())
        .callbackExecutor(MAIN_THREAD)
          .addConverterFactory(GsonConverterFactory.create())
        .build();
  }
}
