/*
 * Builds and sends a catalog request for the subscription packs available to the current user, and
 * hands the pricing list from the response to a BaselineCallback. The constructor builds the
 * Retrofit call at once from cached user info, the language, app configuration and, when the hyper
 * services are initialised, a balance check. execute then enqueues that call. A failed response is
 * parsed as an ErrorResponse, and an expired-token code triggers a token fetch followed by a fresh
 * createCall and execute, bounded by retryCount.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdk.dto.SubcriberType;
import com.vallevel.rbtsdk.dto.UserDetails;
import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.application.RbtConnector;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSubscriptionsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.Baseline2DTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import in.dortarix.services.HyperServices;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetListOfSubscriptionsRequest extends BaseAPICatalogRequestAction
{
	/**
	 * Replaced on each createCall, so a retry after a token refresh enqueues a new call rather
	 * than the one already run.
	 */
	public Call<ListOfSubscriptionsDTO> call;
	public final String language;
	public BaselineCallback<List<PricingSubscriptionDTO>> callback;
	/**
	 * Counts execute calls, not failures; handleErrorBody reads it to cap token-refresh retries.
	 */
	public int retryCount = 0;
	/**
	 * Only used to skip the balance-based pack filter when it equals 1; the "mode" request
	 * parameter is always the ringback value whatever this holds.
	 */
	public final int mode;

	/**
	 * Constructor
	 *
	 * @param baselineCallback Callback to pass results back
	 */
	public GetListOfSubscriptionsRequest (BaselineCallback<List<PricingSubscriptionDTO>> baselineCallback, String language, int mode)
	{
		this.callback = baselineCallback;
		this.language = language;
		this.mode = mode;
		// Building the call here means execute can be called straight after construction.
		createCall();
	}

	// Create the HTTP call to be made
	public final void createCall ()
	{
		IHttpBaseAPIService apiService = getApiService();
		String url = getCatalogUrl();
		HashMap<String, String> requestParams = new HashMap<>();
		// userId is left out of the request when no user info or id is cached.
		if(UserSettingsCacheManager.getUserInfo() != null && UserSettingsCacheManager.getUserInfo().getId() != null)
		{
			requestParams.put("userId", UserSettingsCacheManager.getUserInfo().getId());
		}
		requestParams.put("mode", APIRequestParameters.EMode.RINGBACK.value());
		if (language != null) requestParams.put("language", language);
		if (AppConfigurationValues.isOneTimePackOfferEnabled())
		{
			requestParams.put("param_offerType", "onetimePack");
		}

		// The pack-type filter below is only considered when the hyper services exist and report
		// being initialised.
		final HyperServices hyperServices = AppManager.getInstance().getHyperServices();
		final boolean isDortarixSafeUpgradeDialog = hyperServices != null && AppManager.getInstance().getHyperServices().isInitialised();

		if (isDortarixSafeUpgradeDialog && mode!=1)
		{

			final UserDetails extractUserDetails = AppManager.getInstance().userDetails;
			final Baseline2DTO baseline2DtoAppConfig = AppConfigDataManipulator.getBaseline2DtoAppConfig();

			boolean isHaveLowBalance = false;

			// The balance is checked only when user details and the baseline config are both
			// present and the subscriber type is PREPAID or COCP.
			if(null != extractUserDetails && null != baseline2DtoAppConfig &&
					(null != extractUserDetails.getSubscriberType() && extractUserDetails.getSubscriberType() == SubcriberType.PREPAID || extractUserDetails.getSubscriberType() == SubcriberType.COCP))
			{
				final String minPrepaidBalance;
				// An empty configured minimum becomes "0.00", so then only a negative balance
				// counts as low.
				if(TextUtils.isEmpty(baseline2DtoAppConfig.getMinPrepaidBal())){
					minPrepaidBalance = "0.00";
				}else {
					minPrepaidBalance = baseline2DtoAppConfig.getMinPrepaidBal();
				}

				if(!TextUtils.isEmpty(minPrepaidBalance))
				{
					//compare the current balance and min request balance
					//the balance is low when it is below the required minimum
					if(Double.parseDouble(extractUserDetails.getBalance()) < Double.parseDouble(minPrepaidBalance)){
						isHaveLowBalance = true;
					}
				}
			}

			// Low balance, or a COCP user type when the feature config shows all content to COCP,
			// adds the same fixed param_user_packs_type value; otherwise the parameter is omitted.
			if(isHaveLowBalance) {
				requestParams.put("param_user_packs_type", "bG93YmFsYW5jZQ");
			}
			else {
				if(AppManager.getInstance().getUserDetails() != null &&
						"cocp".equalsIgnoreCase(AppManager.getInstance().getUserDetails().getUserType()) &&
						RbtConnector.getFeatureConfig().isShowAllContentCOCP())
				{
					requestParams.put("param_user_packs_type", "bG93YmFsYW5jZQ");
				}
			}

		}

		call = apiService.getListOfSubscriptions(url, requestParams);
	}

	// Make the call
	public final void execute ()
	{
		// Incremented before enqueueing, so the first attempt runs with retryCount 1.
		retryCount++;
		call.enqueue(new Callback<ListOfSubscriptionsDTO>() {
			@Override
			public void onResponse (Call<ListOfSubscriptionsDTO> call, Response<ListOfSubscriptionsDTO> response)
			{
				// A success passes only the subscription list from the body to the callback.
				if (response.isSuccessful())
				{
					// There is a response and it was a fine - return!
					if (callback != null) callback.success(response.body().getSubscription());
				}
				else
				{
					try
					{
						// The error body is read into a string and then parsed; a read failure is
						// reported to the callback as an error instead.
						String errorBody = response.errorBody().string();
						handleErrorBody(errorBody);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						callback.onError(toErrorResponse(e));
					}
				}
			}

			@Override
			public void onFailure (Call<ListOfSubscriptionsDTO> call, Throwable t)
			{
				t.getMessage();
				if (callback != null) callback.onError(toErrorResponse(t));
			}
		});
	}

	public final void handleErrorBody (String errorBody)
	{
		try
		{
			Gson gson = new Gson();
			ErrorResponse errorResponse = gson.fromJson(errorBody, new TypeToken<ErrorResponse>() {}.getType());

			// Check if the error code indicates an expired token
			if (errorResponse.getCode() == ErrorCode.authentication_token_expired)
			{
				BaselineCallback<String> tokenCallback = new BaselineCallback<String>()
				{
					@Override
					public void onError (ErrorResponse tokenError)
					{
						// If the token fetch fails, the caller gets the original expired-token
						// error, not the token error.
						if (callback != null) callback.onError(errorResponse);
					}

					@Override
					public void success (String token)
					{
						// The call is rebuilt before execute, so it reads the cached user info
						// afresh and a new Call is enqueued.
						createCall();
						execute();
					}
				};

				// With retryCount incremented per execute, attempts 1 and 2 trigger a refresh and
				// the third expired response is reported, so the request runs at most three times.
				if (retryCount < 3)
				{
					HttpModuleMethodManager.fetchToken(tokenCallback);
				}
				else
				{
					if (callback != null) callback.onError(errorResponse);
				}
			}
			else
			{
				callback.onError(errorResponse);
			}
		}
		catch (Exception e)
		{
			callback.onError(toErrorResponse(e));
		}
	}
}
