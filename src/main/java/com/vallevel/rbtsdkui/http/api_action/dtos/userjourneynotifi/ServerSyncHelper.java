package com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi;

import android.content.Context;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.api_action.NotifyLaunchEventRequest;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

/**
 * Tells the server about the user's journey in the SDK.
 */
public class ServerSyncHelper {

    /**
     * Reports that the SDK was opened, for the user's number and from this app; the server's answer
     * (a NotifyLaunchEventResponseDTO) goes to the callback.
     */
    public static void pushNotifyLaunchRequest(Context context, BaselineCallback<NotifyLaunchEventResponseDTO> callback) {
        NotifyLaunchEventRequestDTO request = new NotifyLaunchEventRequestDTO();
        request.setMsisdn(AppManager.getInstance().getMsisdn());
        request.setEvent("launch");
        request.setSource(context.getString(R.string.source_channel));
        new NotifyLaunchEventRequest(request, callback).enqueueRequest();
    }
}
