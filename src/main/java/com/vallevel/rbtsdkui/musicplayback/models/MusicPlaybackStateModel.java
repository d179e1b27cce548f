/*
 * Declares an empty model class with no fields or methods.
 */
package com.vallevel.rbtsdkui.musicplayback.models;

public class MusicPlaybackStateModel {
}
