/*
 * Resolves the service endpoints and the app's store ID from a JSON discovery file and writes them
 * into the static Configuration. The constructor first checks a one-day cache in shared
 * preferences. On a hit it applies the cached file, reports to the callback at once (before the
 * caller even holds the object) and disables downloading. On a miss it only prepares a Retrofit
 * call, which the caller must start with enqueueDownload. Downloaded text is cached with its time
 * before it is parsed, and text that fails to parse or validate is cleared so the next load
 * downloads again.
 */
package com.vallevel.rbtsdkui.http.api_action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicDiscoveryDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.StoreIdDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorSubCode;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.util.AppUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicDiscoveryEndPointRequest extends BaseAPIRequestAction {
    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    public static final Long CACHE_DURATION = 24*3600*1000L;
    /**
     * Cleared after a cache hit so enqueueDownload does nothing; on that path call is never
     * assigned, so enqueueing it would fail.
     */
    public boolean active = true;
    public final String appName;
    /**
     * Receives success("success") when a file is applied, otherwise the shared error from
     * buildDiscoveryError.
     */
    public BaselineCallback<String> callback;
    public Call<ResponseBody> call;
    public Context context;

    public DynamicDiscoveryEndPointRequest(BaselineCallback callback, String appName) {
        this.appName = appName;
        this.callback = callback;
        // Taken from the app-wide singleton. applyDiscoveryFile resolves the store ID and clears
        // bad cached text only when a context is held.
        this.context = AppManager.getInstance().getContext();
        // Runs inside the constructor, so with a fresh cache the callback can fire before this
        // constructor returns.
        loadDiscoveryEndPoint();
    }

    public final void enqueueDownload() {
        // Guards the cache-hit path, where the file was already applied and no call exists.
        if (!active) return;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (null != response.body()) {
                        // Passing false stores the downloaded text and its download time before
                        // the text is validated.
                        if (applyDiscoveryFile(context, response.body().string(), false)) {
                            callback.success("success");
                        } else {
                            callback.onError(buildDiscoveryError());
                        }
                    } else {
                        // Retrofit leaves body() null for non-2xx responses, so HTTP errors land
                        // here.
                        callback.onError(buildDiscoveryError());
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // Reading the body stream can fail after the response arrived; this is
                    // reported the same as any other discovery failure.
                    callback.onError(buildDiscoveryError());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError(buildDiscoveryError());
            }
        });
    }

    /**
     * Every failure path reports this same code, sub code and description, so callers cannot tell
     * a network failure from an invalid file.
     */
    public static ErrorResponse buildDiscoveryError() {
        ErrorResponse discoveryErrorResponse = new ErrorResponse();
        discoveryErrorResponse.setCode(ErrorCode.DISCOVERY_ERROR);
        discoveryErrorResponse.setSubCode(ErrorSubCode.DISCOVERY_ERROR);
        discoveryErrorResponse.setDescription(ErrorSubCode.DISCOVERY_ERROR_DESC);
        return discoveryErrorResponse;
    }

    public final void loadDiscoveryEndPoint() {
        SharedPrefProviderKt sharedPrefProvider = SharedPrefProviderKt.INSTANCE;
        long lastDownloadTime = sharedPrefProvider.getLong("discovery_file_download_time");

        // Uses the cache only while it is at most one day old and not empty. Saved at time T, it
        // is still used at T + 86,400,000 because the comparison is >=, and one millisecond later
        // the file is downloaded again.
        if (((lastDownloadTime + CACHE_DURATION) >= System.currentTimeMillis()) && !TextUtils.isEmpty(sharedPrefProvider.getString("discovery_file_content"))) {
            // apply from cache
            if (applyDiscoveryFile(context, sharedPrefProvider.getString("discovery_file_content"), true)) {
                this.callback.success("success");
            } else {
                // Clears the cached text so the next load downloads afresh, even within the same
                // day.
                sharedPrefProvider.putString("discovery_file_content", "");
                this.callback.onError(buildDiscoveryError());
            }
            active = false;
        } else {
            // Download and apply
            call = BaseAPIRequestAction.createAlternateService().getDiscoveryEndPointFile(Configuration.getDiscoveryEndPoint(), Configuration.getDiscoveryKey() + ".txt");
        }
    }

    /**
     * Returns true only when the JSON parses and the DTO reports itself valid; the store ID and
     * then each domain group present are written into Configuration. With localData false the text
     * is stored first, so even an invalid download stays cached until the clearing below runs.
     */
    public final boolean applyDiscoveryFile(Context context, String content, boolean localData) {
        // A null argument keeps the context already held by this object.
        if (null != context) this.context = context;
        if (!localData) {
            // cache discovery content
            SharedPrefProviderKt sharedPrefProvider = SharedPrefProviderKt.INSTANCE;
            sharedPrefProvider.putLong("discovery_file_download_time", System.currentTimeMillis());
            sharedPrefProvider.putString("discovery_file_content", content);
        }

        if (!TextUtils.isEmpty(content) && AppUtils.isValidJson(content)) {
            final Gson gson = new Gson();
            DynamicDiscoveryDTO discoveryDTO = gson.fromJson(content, DynamicDiscoveryDTO.class);

            if (discoveryDTO.isValid()) {

                StoreIdDTO storeIdDTO = discoveryDTO.getStoreId();
                String storeId = "";
                // If the store ID section is invalid or no context is held, storeId stays empty,
                // and that empty value is still written to Configuration below.
                if (storeIdDTO.isValid() && null != this.context) {
                    // Selects the store ID by app name; a switch on a String needs appName to be
                    // non-null here.
                    switch (appName) {
                        case "idea":
                            storeId = storeIdDTO.getAndroid().getIdIdea();
                            break;
                        case "ideamovies":
                            storeId = storeIdDTO.getAndroid().getIdIdeamovies();
                            break;
                        case "vimovies":
                            storeId = storeIdDTO.getAndroid().getIdVodafonemovies();
                            break;
                        case "ideamoviesapp":
                            // Prefers the app-specific ID and falls back to the ideamovies ID when
                            // it is empty.
                            if (!TextUtils.isEmpty(storeIdDTO.getAndroid().getIdIdeaMoviesApp()))
                                storeId = storeIdDTO.getAndroid().getIdIdeaMoviesApp();
                            else
                                storeId = storeIdDTO.getAndroid().getIdIdeamovies();
                            break;
                        case "vimoviesapp":
                            // Same fallback as above, using the Vodafone movies ID.
                            if (!TextUtils.isEmpty(storeIdDTO.getAndroid().getIdVodafoneMoviesApp()))
                                storeId = storeIdDTO.getAndroid().getIdVodafoneMoviesApp();
                            else
                                storeId = storeIdDTO.getAndroid().getIdVodafonemovies();
                            break;
                        default:
                            storeId = storeIdDTO.getAndroid().getId();
                            break;
                    }
                }
                Configuration.setStoreId(storeId);

                // set domains here
                if (discoveryDTO.getDomain().isValid()) {
                    Configuration.setServerNameCatalog(discoveryDTO.getDomain().getCatalog().getEndpoint());
                    Configuration.setCatalogExtension(discoveryDTO.getDomain().getCatalog().getExtension());
                    Configuration.setServerNameStore(discoveryDTO.getDomain().getStore().getEndpoint());
                    Configuration.setStoreExtension(discoveryDTO.getDomain().getStore().getExtension());
                }

                // Certificate endpoints are taken only when the app enables certificate fetching
                // and the SSL entry is valid.
                if (AppConfigurationValues.isCertificateFetchEnabled() && discoveryDTO.getDomain().isSslValid()) { // if cert fetching is enabled
                    // ssl
                    Configuration.setCertificateRepoEndPoint(discoveryDTO.getDomain().getSsl().getEndpoint());
                    Configuration.setSslCertificateExtension(discoveryDTO.getDomain().getSsl().getExtension());
                }

                // Authentication, gamification and notification are each optional and applied only
                // when present; NotifyLaunchEventRequest builds its URL from the notification
                // values.
                if (discoveryDTO.getDomain().getAuthentication() != null) {
                    // authentication
                    Configuration.setServerNameAuthentication(discoveryDTO.getDomain().getAuthentication().getEndpoint());
                    Configuration.setAuthenticationExtension(discoveryDTO.getDomain().getAuthentication().getExtension());
                }

                if (discoveryDTO.getDomain().getGamification() != null) {
                    // gamification
                    Configuration.setServerNameGamification(discoveryDTO.getDomain().getGamification().getEndpoint());
                    Configuration.setGamificationExtension(discoveryDTO.getDomain().getGamification().getExtension());
                }

                if (discoveryDTO.getDomain().getNotification() != null) {
                    // notification
                    Configuration.setServerNameNotification(discoveryDTO.getDomain().getNotification().getEndpoint());
                    Configuration.setNotificationExtension(discoveryDTO.getDomain().getNotification().getExtension());
                }

                return true;
            } else {
                // Invalid text is cleared from the cache but the saved download time is kept; the
                // empty text alone makes the next load download again.
                if (null != this.context) SharedPrefProviderKt.INSTANCE.putString("discovery_file_content", "");
            }
        } else {
            // Empty or non-JSON text is cleared the same way.
            if (null != this.context) SharedPrefProviderKt.INSTANCE.putString("discovery_file_content", "");
        }
        return false;
    }


}
