package com.vallevel.rbtsdkui.http.managers;

/**
 * The request provider the HTTP accessor holds while the SDK runs.
 */
public class HttpAPIRequestProvider {
}
