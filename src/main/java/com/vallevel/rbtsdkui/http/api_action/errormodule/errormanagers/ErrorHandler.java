package com.vallevel.rbtsdkui.http.api_action.errormodule.errormanagers;

/**
 * Marks a request action that turns failed calls into ErrorResponse objects.
 */
public interface ErrorHandler {
}
