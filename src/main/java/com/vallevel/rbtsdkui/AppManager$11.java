package com.vallevel.rbtsdkui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vallevel.rbtsdkui.activities.PreBuyActivityScreenViMovies;
import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.listener.IRBTPreviewListener;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.sdkexception.IContentStatusListener;

import java.util.ArrayList;

/**
 * Handles the content plan lookup for contentId: it rejects expired content, otherwise it opens
 * the pre-buy screen.
 */
class AppManager$11 implements AppBaselineContentPlanCallback {
    public final IContentStatusListener statusListener;
    public final String contentId;
    public final IRBTPreviewListener previewListener;
    public final AppManager appManager;

    public AppManager$11(AppManager appManager2, IContentStatusListener contentStatusListener, String contentId,IRBTPreviewListener event) {
        this.appManager = appManager2;
        this.statusListener = contentStatusListener;
        this.contentId = contentId;
        this.previewListener = event;
    }

    public void success(Object output) {
        RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) output;
        // A null or "D" clearance status, compared case-insensitively, is reported as expired
        // (910). In that case onSuccess is not called.
        if (ringBackToneDTO.getClearanceStatusCode() == null || ringBackToneDTO.getClearanceStatusCode().equalsIgnoreCase("D")) {
            this.statusListener.onFailed(910, "Requested Content has been Expired");
            return;
        }
        // onSuccess is reported before the screen is launched.
        this.statusListener.onSuccess();
        ArrayList<RingBackToneDTO> dataList = new ArrayList<>();
        dataList.add(ringBackToneDTO);
        ListItem listItem = new ListItem(new RingBackToneDTO(), dataList);
        Intent intent = null;
        Context context = this.appManager.context;
        String ringBackToneID = this.contentId;
        // The target screen follows the vi_movies_flow preference, which is read again below.
        if (!TextUtils.isEmpty(ringBackToneID)) {
            if (SharedPrefProviderKt.INSTANCE.getBoolean("vi_movies_flow")) {
                intent = new Intent(context, PreBuyActivityScreenViMovies.class);
            }else {
                intent = new Intent(context, PreBuyActivity.class);
            }
            intent.putExtra("key:ring-back-tone-id", ringBackToneID);
            intent.putExtra("key:data-list-item", listItem);
            // getComponent() returns the class given to the Intent constructor, so the redirect
            // target is that same activity.
            intent.putExtra("key:class-redirect-activity", intent.getComponent().getClassName());
            // The Vi Movies branch below overwrites this source value.
            intent.putExtra("key:intent-caller-source", "PreBuy_Source");
        }
        if (intent == null) {
            return;
        }
        if (SharedPrefProviderKt.INSTANCE.getBoolean("vi_movies_flow")) {
            assert intent != null;
            intent.putExtra("key:intent-caller-source", "PreBuy_Source_Vi_Movies");
            // Required when appManager.context is not an Activity; starting an activity from any
            // other context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IRBTPreviewListener rbtPreviewListener = previewListener;
            // Launch buy activity
            appManager.context.startActivity(intent);
            // Pass listener
            PreBuyActivityScreenViMovies.previewListener = rbtPreviewListener;
        } else {
            FlowManager.handleRedirectIntent(intent, this.appManager.context);
        }
    }

    /**
     * Codes: 902 for lookup failure, 911 for blocked content.
     */
    public void failure(String failureMessage) {
        this.statusListener.onFailed(902, failureMessage);
    }

    public void blocked(String failureMessage) {
        this.statusListener.onFailed(911, failureMessage);
    }
}
