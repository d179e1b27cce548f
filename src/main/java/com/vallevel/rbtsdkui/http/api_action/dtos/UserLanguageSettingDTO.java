package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * The user's content languages as the store keeps them.
 */
public class UserLanguageSettingDTO implements Serializable {
}
