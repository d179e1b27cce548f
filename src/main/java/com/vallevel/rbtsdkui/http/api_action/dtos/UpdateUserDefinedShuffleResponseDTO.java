package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * The answer to a change of the personalised-shuffle setting.
 */
public class UpdateUserDefinedShuffleResponseDTO implements Serializable {
}
