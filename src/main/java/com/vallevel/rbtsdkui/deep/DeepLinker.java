/*
 * Turns deep-link parameters into Intents and home card positions. buildIntent matches the link
 * type ignoring case. A "chart" link wraps the id, and the optional name, in a RingBackToneDTO
 * inside a ListItem for StoreContentActivity. A "prebuy" link passes the raw id to PreBuyActivity.
 * Both record the target class name and a caller-source tag as extras. getCardIndex reads the card
 * index map from the app configuration held by the AppManager singleton, so that configuration
 * must be set up before it is called.
 */
package com.vallevel.rbtsdkui.deep;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vallevel.rbtsdkui.AppManager;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.preview.PreBuyActivity;
import com.vallevel.rbtsdkui.util.AppUtils;

import java.util.HashMap;

public final class DeepLinker {

    /**
     * @param context         A valid context
     * @param type            Possible values "chart", "prebuy"
     * @param id              A valid content id
     * @param mandatoryParams Optional name set on the chart item
     * @return An Intent, or null if the type or id is not usable
     */
    public static Intent buildIntent(Context context, String type, String id, String mandatoryParams) {
        // A null or empty type, an unknown type, or an empty id for a known type all fall through
        // to the final null return.
        if (!TextUtils.isEmpty(type)) {
            Intent intent;
            if (type.equalsIgnoreCase("chart")) {
                if (!TextUtils.isEmpty(id)) {
                    intent = null;
                    // A null context gives a null intent here instead of an exception, and the
                    // null check below relies on that.
                    if (context != null && id != null) {
                        RingBackToneDTO ringBackToneDTO = new RingBackToneDTO();
                        ringBackToneDTO.setId(id);
                        // The name is only set when non-empty, so an empty string leaves the DTO's
                        // name untouched.
                        if (!TextUtils.isEmpty(mandatoryParams)) {
                            ringBackToneDTO.setName(mandatoryParams);
                        }
                        intent = new Intent(context, StoreContentActivity.class);
                        intent.putExtra("key:data-item", new ListItem(ringBackToneDTO));
                    }

                    if (intent != null) {
                        // NEW_TASK lets the intent be started from a non-Activity context, and
                        // CLEAR_TASK removes any activities already in that task, so the store
                        // screen becomes its root.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The Intent constructor set the component, so this stores the fully
                        // qualified StoreContentActivity class name.
                        intent.putExtra("key:class-redirect-activity",
                                intent.getComponent().getClassName());
                        intent.putExtra("key:intent-caller-source", "View_All_Source");
                    }
                    return intent;
                }
            } else if (type.equalsIgnoreCase("prebuy")) {
                if (!TextUtils.isEmpty(id)) {
                    // Unlike the chart branch, no task flags are set and the context is not
                    // checked for null.
                    intent = new Intent(context, PreBuyActivity.class);
                    intent.putExtra("key:ring-back-tone-id", id);
                    intent.putExtra("key:class-redirect-activity",
                            intent.getComponent().getClassName());
                    intent.putExtra("key:intent-caller-source",
                            "PreBuy_Source");
                    return intent;
                }
            }

        }

        return null;
    }

    /**
     * Each known sub-type is paired with a fixed value, and the map and that value are passed to
     * AppUtils.getKeyByValue, whose result is returned. A null or unrecognised subType matches no
     * branch, because equals is called on the constant, and 0 is returned.
     */
    public static int getCardIndex(String subType) {
        AppConfigDataManipulator dataManipulator = AppManager.getInstance()
                .getRbtConnector().getAppConfigDataManipulator();
        int index = 0;
        HashMap<Integer, Integer> cardMap = dataManipulator.getCardIndexMap();
        if (DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_TRENDING.value().equals(subType)) {
            index = AppUtils.getKeyByValue(cardMap, 1001);
        } else if (DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_RECOMMENDATION.value().equals(subType)) {
            index = AppUtils.getKeyByValue(cardMap, 1005);
        } else if (DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_PROFILE_TUNES.value().equals(subType)) {
            index = AppUtils.getKeyByValue(cardMap, 1002);
        } else if (DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_NAME_TUNES.value().equals(subType)) {
            index = AppUtils.getKeyByValue(cardMap, 1003);
        } else if (DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_SHUFFLE.value().equals(subType)) {
            index = AppUtils.getKeyByValue(cardMap, 1004);
        } else if (DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_BANNER.value().equals(subType)) {
            index = AppUtils.getKeyByValue(cardMap, 1006);
        } else if (DeepConstants.DeepLinkSubType.CONTENT_SUB_TYPE_AZAAN.value().equals(subType)) {
            index = AppUtils.getKeyByValue(cardMap, 1007);
        }
        return index;
    }

}
