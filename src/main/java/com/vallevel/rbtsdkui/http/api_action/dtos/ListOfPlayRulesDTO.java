/*
 * Wraps the user's play rules in one list, which is null when the reply had none.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.List;

/**
 * The user's play rules.
 */
public class ListOfPlayRulesDTO implements Serializable {
    private List<PlayRuleDTO> playrules;

    public List<PlayRuleDTO> getPlayrules() {
        return playrules;
    }
}
