/*
 * Single callback that receives a token string and an integer timeout value.
 */
package com.evberen.ott.interfaces;

public interface IonUpdateMediaUrl {
    void setMediaLink(String token, int liveEPGTimeOut);

}
