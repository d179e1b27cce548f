/*
 * Event type with no fields, so only its type carries meaning.
 */
package com.vallevel.rbtsdkui.event;

public class MusicLanguageUpdateEvent {
}
