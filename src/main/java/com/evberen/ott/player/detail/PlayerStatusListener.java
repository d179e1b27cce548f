/*
 * Empty interface that PlayerInfoFragment implements; it declares no methods.
 */
package com.evberen.ott.player.detail;

interface PlayerStatusListener {
}
