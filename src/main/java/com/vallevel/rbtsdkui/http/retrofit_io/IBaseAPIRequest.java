package com.vallevel.rbtsdkui.http.retrofit_io;

/**
 * Marks a request action that talks to the SDK's back end through IHttpBaseAPIService.
 */
public interface IBaseAPIRequest {
}
