/*
 * Enumerates tenant build variants, each tied to a code string that getValue returns. Variants of
 * one tenant mostly sit in one block of codes, but the suffix does not follow from the last digit:
 * a _BETA constant ends in 0, 1, 2, 3 or 9 depending on the tenant. Lookups must therefore go by
 * constant or by exact code, not by arithmetic on the code.
 */
package com.evberen.ottsdk.enums;

public enum TenantBuildType {

    /**
     * Codes are strings so that leading zeros survive. Parsed as an integer, "007" would become 7
     * and no longer match.
     */
    EDUCATIONAL_LIVE("007"),
    EDUCATIONAL_BETA("009"),
    VIUSASA_LIVE("010"),
    VIUSASA_BETA("011"),
    VIUSASA_UAT("012"),
    VIUSASA_MASTER("013"),
    JANYA_LIVE("014"),
    TSAT_LIVE("020"),
    TSAT_BETA("021"),
    TSAT_BETA_76("022"),
    TSAT_BETA_73("023"),
    TSAT_FUSION("024"),
    AASTHA_LIVE("030"),
    AASTHA_BETA("031"),
    AASTHA_UAT("032"),
    AASTHA_MASTER("033"),
    AASTHA_FUSION("034"),

    VIEWLIST_LIVE("040"),
    VIEWLIST_BETA("041"),
    VIEWLIST_UAT("042"),
    VIEWLIST_MASTER("043"),
    VIEWLIST_FUSION("044"),

    SEVENSTAR_LIVE("050"),
    SEVENSTAR_UAT("051"),
    SEVENSTAR_MASTER("052"),
    SEVENSTAR_BETA("053"),

    DIALOG_LIVE("060"),
    DIALOG_BETA("061"),

    TELEUP_BRAZIL_LIVE("070"),
    TELEUP_BRAZIL_UAT("071"),
    TELEUP_BRAZIL_BETA("072"),
    TELEUP_BRAZIL_FUSION("073"),
    TELEUP_TEST("074"),

    LYNKTELECOM_LIVE("080"),
    LYNKTELECOM_BETA("081"),
    LYNKTELECOM_UAT("082"),
    LYNKTELECOM_FUSION("083"),


    CINESOFTMEDIA_LIVE("090"),
    CINESOFTMEDIA_BETA("091"),
    CINESOFTMEDIA_UAT("092"),



    USTVNOW_LIVE("100"),
    USTVNOW_BETA("101"),
    USTVNOW_UAT("102"),
    USTVNOW_FUSION("103"),
    MOBITEL_LIVE("110"),
    MOBITEL_UAT("111"),
    MOBITEL_BETA("112"),
    MOBITEL_FUSION("113"),
    

    /**
     * This tenant's codes skip "211". Its five variants use 210 and 212 through 215.
     */
    FRNDLYTV_LIVE("210"),
    FRNDLYTV_BETA("212"),
    FRNDLYTV_BETA2("213"),
    FRNDLYTV_UAT("214"),
    FRNDLYTV_UAT2("215"),


    /**
     * Here the beta build takes the lower code, "300", and live the higher, the reverse of most
     * tenants above.
     */
    BSNL_BETA("300"),
    BSNL_LIVE("301"),

    AIRTEL_LANKA_BETA("400"),
    AIRTEL_LANKA_LIVE("401"),
    AIRTEL_LANKA_FUSION("402"),

    REELDRAMA_BETA("411"),
    REELDRAMA_LIVE("412"),
    REELDRAMA_FUSION("413"),

    FIRSTSHOW_BETA("421"),
    FIRSTSHOW_LIVE("422"),
    FIRSTSHOW_FUSION("423"),

    GOTV_LIVE("430"),
    GOTV_BETA("431"),
    GOTV_UAT("432"),
    GOTV_FUSION("433"),

    SUPPOSETV_LIVE("440"),
    SUPPOSETV_BETA("441"),
    SUPPOSETV_UAT("442"),
    SUPPOSETV_FUSION("443"),

    YVS_LIVE("500"),
    YVS_FUSION("501"),

    SLT_LIVE("510"),
    SLT_UAT("511"),
    SLT_BETA("512"),
    SLT_FUSION("513"),

    GAC_LIVE("600"),
    GAC_UAT("601"),
    GAC_FUSION("602"),
    GAC_BETA("603"),

    DISH_LIVE("610"),
    DISH_UAT("611"),
    DISH_FUSION("612"),
    DISH_BETA("613"),
    DISH_UAT2("614"),
    
    
    MYTV_LIVE("620"),
    MYTV_UAT("621"),
    MYTV_BETA("622"),
    MYTV_FUSION("623"),
    
    VIMTV_UAT("711"),
    VIMTV_FUSION("712"),
    VIMTV_BETA("713"),
    VIMTV_LIVE("714")

    ;

    public String value;

    /**
     * Stores the declared code. No two constants share a code, so a code maps back to exactly one
     * constant.
     */
    TenantBuildType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
