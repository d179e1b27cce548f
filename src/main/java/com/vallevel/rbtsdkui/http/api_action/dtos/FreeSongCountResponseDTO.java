package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/**
 * How many free songs the user has left.
 */
public class FreeSongCountResponseDTO implements Serializable {
}
