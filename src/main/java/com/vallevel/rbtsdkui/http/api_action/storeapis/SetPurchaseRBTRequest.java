/*
 * Builds and sends a request to purchase one ringback asset as a single play rule. The constructor
 * copies the ringback tone, chart item, user-defined asset, mode and subtype out of
 * PurchaseComboRequestParameters. createCall turns them into a ComboApiPlayRuleDto holding an
 * asset type, id, subtype, calling party and a schedule from Configuration. sendRequest enqueues
 * it and hands the parsed body to the callback on success. Error bodies are tagged with
 * PURCHASE_COMBO_API, and an expired token triggers a token fetch, rebuild and resend while
 * retryCount is below 3.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.Subtype;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.CallingParty;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiAssetDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiPlayRuleDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.PurchaseComboResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ScheduleDTO;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;
import com.vallevel.rbtsdkui.http.cache.UserSettingsCacheManager;
import com.vallevel.rbtsdkui.http.httpmodulemanagers.HttpModuleMethodManager;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetPurchaseRBTRequest extends BaseAPIStoreRequestAction {

  public final BaselineCallback<PurchaseComboResponseDTO> callback;
  public RingBackToneDTO ringBackTone;
  public ChartItemDTO chartItem;
  public UdpAssetDTO udpAsset;
  public final APIRequestParameters.EModeSubType modeSubType;
  public final APIRequestParameters.EMode mode;
  public Call<PurchaseComboResponseDTO> call;
  /**
   * Kept after construction so that each createCall, including retries after a token refresh, can
   * reread the fallback auth token and extraParams.
   */
  public PurchaseComboRequestParameters parameters;
  /**
   * Counts sends. The third failed send stops token refreshing because 3 < 3 is false.
   */
  public int retryCount = 0;

  public SetPurchaseRBTRequest(PurchaseComboRequestParameters parameters, BaselineCallback<PurchaseComboResponseDTO> callback) {
    this.parameters = parameters;
    ringBackTone = parameters.getRingBackTone();
    chartItem = parameters.getChartItem();
    mode = parameters.getMode();
    modeSubType = parameters.getModeSubType();
    udpAsset = parameters.getUdpAsset();
    this.callback = callback;
    createCall();
  }

  public static BaselineCallback getCallback(SetPurchaseRBTRequest request) {
    return request.callback;
  }

  /**
   * Rebuilds the whole request body each time from the stored fields, so a retry sends the same
   * asset with the current token.
   */
  public final void createCall() {

    IHttpBaseAPIService iHttpBaseAPIService = createStoreService();
    String url = BaseAPIStoreRequestAction.getServerUrl();

    HashMap<String, String> queryParameters = new HashMap<>();
    queryParameters.put("store_id", Configuration.getStoreId());

    // The cached token takes precedence. parameters.authToken is used only while the cache holds
    // no token.
    String authToken = UserSettingsCacheManager.getAuthToken() == null ? parameters.authToken : UserSettingsCacheManager.getAuthToken();
    queryParameters.put("cred.token", authToken);

    ComboApiAssetDto comboApiAssetDto = new ComboApiAssetDto();

     // The asset type is chosen in this order. A chart item whose type matches RINGBACK_STATION,
     // ignoring case, gives RBTSTATION. Otherwise any non-null mode gives SHUFFLE_LIST, whatever
     // the mode's value. Otherwise the type is SONG. For example, a ringback tone sent with a mode
     // set is typed SHUFFLE_LIST.
     if (chartItem != null && chartItem.getType().equalsIgnoreCase(APIRequestParameters.EMode.RINGBACK_STATION.value())) {
          comboApiAssetDto.setType(APIRequestParameters.EMode.RBTSTATION.value());
      } else if (mode != null) {
        comboApiAssetDto.setType(APIRequestParameters.EMode.SHUFFLE_LIST.value());
      } else {
        comboApiAssetDto.setType(APIRequestParameters.EMode.SONG.value());
      }

      // The id comes from the ringback tone first, then the chart item, then the user-defined
      // asset. If none of them is set, the asset id is never assigned.
      if (ringBackTone != null) {
          comboApiAssetDto.setId(ringBackTone.getId());
      } else if (chartItem != null) {
          comboApiAssetDto.setId(String.valueOf(chartItem.getId()));
      } else if (udpAsset != null) {
          comboApiAssetDto.setId(String.valueOf(udpAsset.getId()));
      }

      CallingParty callingParty = new CallingParty();
    // Only the first entry the map yields is used. Its value becomes the caller id and its key is
    // ignored. A null or empty map gives id "0" with type DEFAULT.
    Map<String, String> associateNo = parameters.extraParams;
    if (associateNo != null && !associateNo.isEmpty()) {
      Map.Entry<String, String> entry = associateNo.entrySet().iterator().next();
      entry.getKey();
      callingParty.setId(entry.getValue());
      callingParty.setType(APIRequestParameters.CallingParty.CALLER.toString());
    } else {
      callingParty.setId("0");
      callingParty.setType(APIRequestParameters.CallingParty.DEFAULT.toString());
    }

      ComboApiPlayRuleDto comboApiPlayRuleDto = new ComboApiPlayRuleDto();
      comboApiPlayRuleDto.setCallingparty(callingParty);
      // The schedule is always the DEFAULT type, with its detail and id taken from Configuration.
      // The numeric scheduleID is sent as a string.
      ScheduleDTO scheduleDTO = new ScheduleDTO(APIRequestParameters.ScheduleType.DEFAULT, Configuration.scheduleType);
      scheduleDTO.setId(String.valueOf(Configuration.scheduleID));
      comboApiPlayRuleDto.setSchedule(scheduleDTO);
      comboApiPlayRuleDto.setAsset(comboApiAssetDto);

      // The subtype follows its own order. A ringback tone supplies it only if its subtype is
      // non-null; a tone with a null subtype falls through to the next branches. A chart item
      // always supplies its subtype, even a null one. A user-defined asset gets modeSubType only
      // when its type equals SHUFFLE_LIST, ignoring case.
      if (ringBackTone != null && ringBackTone.getSubType() != null) {
          APIRequestParameters.EModeSubType subType = ringBackTone.getSubType();
          Subtype subType1 = new Subtype();
          subType1.setType(subType);
          comboApiAssetDto.setSubType(subType1);
      } else if (chartItem != null) {
          APIRequestParameters.EModeSubType subType = chartItem.getSubType();
          Subtype subType1 = new Subtype();
          subType1.setType(subType);
          comboApiAssetDto.setSubType(subType1);
      } else if (udpAsset != null) {
          String type = udpAsset.getType();
          if (APIRequestParameters.EMode.SHUFFLE_LIST.value().equalsIgnoreCase(type)) {
              Subtype subType1 = new Subtype();
              subType1.setType(modeSubType);
              comboApiAssetDto.setSubType(subType1);
          }
      }

      // Every play rule built here is sent with reverse set to false.
      comboApiPlayRuleDto.setReverse(false);
      call = iHttpBaseAPIService.setPurchaseRbt(url, queryParameters, comboApiPlayRuleDto);
  }

  public final void sendRequest() {
    retryCount++;
    call.enqueue(new Callback<PurchaseComboResponseDTO>() {
      @Override
      public void onResponse(Call<PurchaseComboResponseDTO> call, Response<PurchaseComboResponseDTO> response) {
        // Any 2xx response counts as success, and its parsed body goes to the callback unchanged.
        if (response.isSuccessful()) {
          if (getCallback(SetPurchaseRBTRequest.this) != null) {
            getCallback(SetPurchaseRBTRequest.this).success(response.body());
          }
        } else {
          try {
            // A non-2xx response's error body is read as text and parsed by handleErrorResponse,
            // which decides between a token refresh and an error report.
            handleErrorResponse(response.errorBody().string());
          } catch (IOException e) {
            e.printStackTrace();
            getCallback(SetPurchaseRBTRequest.this).onError(exceptionToErrorResponse(e));
          }
        }
      }

      @Override
      public void onFailure(Call<PurchaseComboResponseDTO> call, Throwable t) {
        t.getMessage();
        if (callback != null) {
          callback.onError(toErrorResponse(t));
        }
      }
    });
  }


  /**
   * Parses the error body into an ErrorResponse. Any exception while parsing or tagging it is
   * reported through exceptionToErrorResponse.
   */
  public final void handleErrorResponse(String errorBodyString) {
    try {
      Gson gson = new Gson();
      Type type = new TypeToken<ErrorResponse>() {
      }.getType();
      ErrorResponse errorResponse = gson.fromJson(errorBodyString, type);
      // Tags the error so that receivers can tell it came from the purchase call.
      errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
      if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
        // Shadows the field. A failed token fetch reports the original expired-token error, not
        // the fetch's error.
        BaselineCallback<String> callback = new BaselineCallback<String>() {
          @Override
          public void success(String response) {
            // The call is rebuilt before resending, because the executed call cannot be enqueued
            // again and holds the old token.
            createCall();
            sendRequest();
          }

          @Override
          public void onError(ErrorResponse tokenError) {
            if (SetPurchaseRBTRequest.this.callback != null) {
              SetPurchaseRBTRequest.this.callback.onError(errorResponse);
            }
          }
        };
        if (retryCount < 3) {
          HttpModuleMethodManager.fetchToken(callback);
        } else {
          this.callback.onError(errorResponse);
        }
      } else {
        this.callback.onError(errorResponse);
      }
    } catch (Exception e) {
      this.callback.onError(exceptionToErrorResponse(e));
    }
  }

}
