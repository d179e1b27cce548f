package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/**
 * A content language the SDK offers: its code, English name and name in the language itself.
 */
public class LanguageDTO implements Serializable {
    private String languageCode;
    private String languageDisplayName;
    private String languageLocaleName;

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageDisplayName() {
        return languageDisplayName;
    }

    public String getLanguageLocaleName() {
        return languageLocaleName;
    }
}
