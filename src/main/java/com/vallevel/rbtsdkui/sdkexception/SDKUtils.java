package com.vallevel.rbtsdkui.sdkexception;

import android.content.Context;
import android.text.TextUtils;

import com.vallevel.rbtsdkui.application.SharedPrefProviderKt;
import com.vallevel.rbtsdkui.configuration.AppConfigurationValues;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.ChartSupportedDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.util.StringEncrypter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Helpers the SDK shares with its host-facing client: the operator value the host passes, the
 * stored number, content languages, recent searches and the conversions between the catalogue's
 * items and the host's ContentDTO.
 */
public class SDKUtils {

    /** The key the stored number is encrypted with. */
    private static final String MSISDN_KEY = "rbt-sdk-msisdn";

    /** Recent searches, newest first, one a line. */
    private static final String RECENT_SEARCHES = "recent_searches";
    private static final int MAX_RECENT_SEARCHES = 5;

    /** The operator value as the host passed it (it comes encoded and stays so); "" for none. */
    public static String decodeOperatorValue(String operator) {
        return operator == null ? "" : operator.trim();
    }

    /**
     * Whether the SDK serves the operator the host passed: the "operators" module of the SDK's
     * feature config lists the supported values, comma separated, as the hosts pass them.
     */
    public static boolean isSDKSupportOperator(Context context, String operator) {
        HashMap<String, String> operators = AppConfigurationValues.moduleConfigs == null ? null
                : AppConfigurationValues.moduleConfigs.get("operators");
        String supported = operators == null ? null : operators.get("supported");
        if (supported == null) {
            return false;
        }
        String value = decodeOperatorValue(operator);
        for (String name : supported.split(",")) {
            if (name.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static String getEncryptedString(String plain) {
        return TextUtils.isEmpty(plain) ? "" : StringEncrypter.encrypt(plain, MSISDN_KEY);
    }

    /** The plain value of a stored encrypted string; "" for an empty or unreadable one. */
    public static String getDecryptedString(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            return StringEncrypter.decrypt(encrypted, MSISDN_KEY);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Joins ids (or language codes) with commas, e.g. ["en", "hi"] gives "en,hi". */
    public static String getRecommendationIdsList(List<String> ids) {
        return ids == null ? "" : TextUtils.join(",", ids);
    }

    /** The content languages the user chose (stored as "language_code"), in their order. */
    public static List<String> getUserLanguageCode() {
        String codes = SharedPrefProviderKt.INSTANCE.getString("language_code");
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(codes)) {
            for (String code : codes.split(",")) {
                if (!code.trim().isEmpty()) {
                    list.add(code.trim());
                }
            }
        }
        return list;
    }

    /** The chart the app config names for a host's category in a language, or null. */
    public static ChartSupportedDTO getRequestedChart(String category, String language) {
        for (ChartSupportedDTO chart : AppConfigDataManipulator.getSupportedCharts()) {
            if (chart.getCategory() != null && chart.getCategory().equalsIgnoreCase(category)
                    && (chart.getLanguage() == null || chart.getLanguage().equalsIgnoreCase(language))) {
                return chart;
            }
        }
        return null;
    }

    /** The tunes of a chart (or name tune search) as the host app gets them. */
    public static ArrayList<ContentDTO> getContentDTOListFroRawDTO(SDKConstants.ETYPE type, ChartItemDTO chart) {
        ArrayList<ContentDTO> list = new ArrayList<>();
        if (chart == null || chart.getRingBackToneDTOS() == null) {
            return list;
        }
        for (RingBackToneDTO tune : chart.getRingBackToneDTOS()) {
            APIRequestParameters.EModeSubType subType = tune.getSubType() != null ? tune.getSubType()
                    : type == SDKConstants.ETYPE.NAMETUNE ? APIRequestParameters.EModeSubType.RINGBACK_NAMETUNE
                    : APIRequestParameters.EModeSubType.RINGBACK_MUSICTUNE;
            String title = subType == APIRequestParameters.EModeSubType.RINGBACK_NAMETUNE && tune.getCaption() != null
                    ? tune.getCaption() : tune.getTrackName();
            list.add(new ContentDTO(tune.getId(), title, tune.getPrimaryArtistName(), tune.getPrimaryImage(),
                    tune.getPreviewStreamUrl(), subType));
        }
        return list;
    }

    /** A host's ContentDTO as a catalogue item, to set it; null without a content id. */
    public static RingBackToneDTO getRingbackDTOFromExposedContentDTO(ContentDTO content) {
        if (content == null || TextUtils.isEmpty(content.getContentID())) {
            return null;
        }
        RingBackToneDTO tune = new RingBackToneDTO();
        tune.setId(content.getContentID());
        tune.setName(content.getTitle());
        tune.setCaption(content.getTitle());
        tune.setType(APIRequestParameters.EMode.RINGBACK.value());
        tune.setSubType(content.getSubType());
        return tune;
    }

    public static boolean checkIfRecentAvailable() {
        return !getRecentSearchList().isEmpty();
    }

    public static ArrayList<String> getRecentSearchList() {
        String stored = SharedPrefProviderKt.INSTANCE.getString(RECENT_SEARCHES);
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(stored)) {
            list.addAll(Arrays.asList(stored.split("\n")));
        }
        return list;
    }

    /** Puts a search first in the recent list, once, keeping the newest few. */
    public static void saveRecentSearch(String query) {
        if (TextUtils.isEmpty(query) || query.trim().isEmpty()) {
            return;
        }
        ArrayList<String> list = getRecentSearchList();
        list.remove(query.trim());
        list.add(0, query.trim());
        List<String> kept = list.size() > MAX_RECENT_SEARCHES ? list.subList(0, MAX_RECENT_SEARCHES) : list;
        SharedPrefProviderKt.INSTANCE.putString(RECENT_SEARCHES, TextUtils.join("\n", kept));
    }

    public static void clearRecentAvailable() {
        SharedPrefProviderKt.INSTANCE.putString(RECENT_SEARCHES, "");
    }
}
