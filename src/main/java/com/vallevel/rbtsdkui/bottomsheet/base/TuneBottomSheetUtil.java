package com.vallevel.rbtsdkui.bottomsheet.base;

import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a tune's play rules and the contact choices of a set-tune sheet. A play rule plays either
 * to all callers (calling party DEFAULT) or to one caller (CALLER). The contacts that already have
 * the tune come back from the contact picker as number to "still chosen".
 */
public class TuneBottomSheetUtil {

    private static boolean isCallerRule(Object rule) {
        return rule instanceof PlayRuleDTO && ((PlayRuleDTO) rule).getCallingparty() != null
                && APIRequestParameters.CallingParty.CALLER.toString().equalsIgnoreCase(((PlayRuleDTO) rule).getCallingparty().getType());
    }

    /** The rules that play to one chosen caller. */
    public static List<PlayRuleDTO> getContactRules(ArrayList playRules) {
        List<PlayRuleDTO> rules = new ArrayList<>();
        if (playRules != null) {
            for (Object rule : playRules) {
                if (isCallerRule(rule)) {
                    rules.add((PlayRuleDTO) rule);
                }
            }
        }
        return rules;
    }

    public static List<PlayRuleDTO> getSpecialCallerRules(ArrayList playRules) {
        return getContactRules(playRules);
    }

    public static int countContactRules(ArrayList playRules) {
        return getContactRules(playRules).size();
    }

    public static boolean hasContactRules(ArrayList playRules) {
        return countContactRules(playRules) > 0;
    }

    public static boolean hasSpecialCallerRules(ArrayList playRules) {
        return hasContactRules(playRules);
    }

    /** The rules that play to all callers. */
    public static List<PlayRuleDTO> getAllCallersPlayRules(ArrayList playRules) {
        List<PlayRuleDTO> rules = new ArrayList<>();
        if (playRules != null) {
            for (Object rule : playRules) {
                if (rule instanceof PlayRuleDTO && !isCallerRule(rule)) {
                    rules.add((PlayRuleDTO) rule);
                }
            }
        }
        return rules;
    }

    public static boolean isSetForAllCallers(ArrayList playRules) {
        return !getAllCallersPlayRules(playRules).isEmpty();
    }

    /** The contacts that already have the tune and are still chosen. */
    public static HashMap<String, Boolean> getActiveContacts(Map<String, Boolean> alreadySet) {
        HashMap<String, Boolean> active = new HashMap<>();
        if (alreadySet != null) {
            for (Map.Entry<String, Boolean> entry : alreadySet.entrySet()) {
                if (Boolean.TRUE.equals(entry.getValue())) {
                    active.put(entry.getKey(), true);
                }
            }
        }
        return active;
    }

    public static HashMap<String, Boolean> getAlreadySetContacts(Map<String, Boolean> alreadySet) {
        return getActiveContacts(alreadySet);
    }

    /** The contacts that had the tune and were unchosen: their rules are to go. */
    public static Map<String, Boolean> getContactsToRemove(Map<String, Boolean> alreadySet) {
        HashMap<String, Boolean> remove = new HashMap<>();
        if (alreadySet != null) {
            for (Map.Entry<String, Boolean> entry : alreadySet.entrySet()) {
                if (!Boolean.TRUE.equals(entry.getValue())) {
                    remove.put(entry.getKey(), false);
                }
            }
        }
        return remove;
    }

    public static boolean hasContacts(Map<String, Boolean> alreadySet) {
        return alreadySet != null && !alreadySet.isEmpty();
    }

    public static boolean hasAlreadySetContacts(Map<String, Boolean> alreadySet) {
        return !getActiveContacts(alreadySet).isEmpty();
    }

    public static boolean hasSetContacts(Map<String, Boolean> alreadySet) {
        return hasAlreadySetContacts(alreadySet);
    }

    /**
     * The callers the tune will play to: those newly chosen, plus those that have it and are still
     * chosen (or, before the picker was opened, those with a caller rule).
     */
    public static int getContactCount(ArrayList playRules, HashMap selected, Map<String, Boolean> alreadySet) {
        int count = selected == null ? 0 : selected.size();
        return count + (alreadySet != null ? getActiveContacts(alreadySet).size() : countContactRules(playRules));
    }

    public static int getSelectedCount(ArrayList playRules, HashMap selected, Map<String, Boolean> alreadySet) {
        return getContactCount(playRules, selected, alreadySet);
    }

    /** Whether a caller rule plays the tune to this number already. */
    public static boolean isNumberInPlayRules(String number, List playRules) {
        if (number == null || playRules == null) {
            return false;
        }
        for (Object rule : playRules) {
            if (isCallerRule(rule) && number.equals(((PlayRuleDTO) rule).getCallingparty().getId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContactAlreadySet(String number, ArrayList playRules) {
        return isNumberInPlayRules(number, playRules);
    }
}
