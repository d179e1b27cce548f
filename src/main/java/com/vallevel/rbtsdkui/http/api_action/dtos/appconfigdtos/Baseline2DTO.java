/*
 * Groups operator settings that AppConfigDataManipulator exposes both as a whole and through its
 * consent. minPrepaidBal stays a string, so any balance comparison must parse it first.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import com.vallevel.rbtsdkui.model.PromoDTO;
import java.io.Serializable;

/**
 * Operator settings of the app config: balance, consent, promotion, contest and home tab.
 */
public class Baseline2DTO implements Serializable {
    private String minPrepaidBal;
    private String homeDefaultTab;
    private ConsentDTO consent;
    private EventPromotion eventPromotionDTO;
    private ContestFeatureDTO contestFeatureDTO;
    private PromoDTO promoDTO;

    public String getMinPrepaidBal() {
        return minPrepaidBal;
    }

    public String getHomeDefaultTab() {
        return homeDefaultTab;
    }

    public ConsentDTO getConsent() {
        return consent;
    }

    public EventPromotion getEventPromotionDTO() {
        return eventPromotionDTO;
    }

    public ContestFeatureDTO getContestFeatureDTO() {
        return contestFeatureDTO;
    }

    public PromoDTO getPromoDTO() {
        return promoDTO;
    }

    /**
     * This is the only setter, so promoDTO can be replaced after the config arrives while every
     * other field stays read-only here.
     */
    public void setPromoDTO(PromoDTO promoDTO) {
        this.promoDTO = promoDTO;
    }
}
