package com.vallevel.rbtsdkui.preview;

import com.vallevel.rbtsdkui.R;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for the tone-by-id fetch. It turns the result into the list item the player needs, or
 * into the error screen.
 */
class PreBuyActivity$1 implements AppBaselineContentPlanCallback<RingBackToneDTO>
{

    
    public final PreBuyActivity activity;
    
    
    public PreBuyActivity$1(PreBuyActivity activity) 
    {
        this.activity =  activity;
    }

    @Override
    public void blocked(String content)
    {
        activity.showLoadError(content);
    }

    @Override
    public void success(RingBackToneDTO data)
    {
        if (data != null) {
            List<RingBackToneDTO>
                    list = new ArrayList<>();
            list.add(data);
            // Wraps the single tone under an empty RingBackToneDTO parent. itemId is not derived
            // on this path and stays null.
            activity.dataListItem = new ListItem(new RingBackToneDTO(), list);
            activity.showPlayerFragment();
        } else {
            // A null result is treated as a failure with a generic message.
            activity.showLoadError(activity.getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void failure(String message)
    {
        activity.showLoadError(message);
    }
}
