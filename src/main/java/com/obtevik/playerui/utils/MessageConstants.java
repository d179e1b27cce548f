/*
 * String keys for UI messages, stored as lowercase snake-case values rather than display text. The
 * fields are static but not final, so any code can reassign them at run time.
 */
package com.obtevik.playerui.utils;

public class MessageConstants {
    public static String NO_INTERNET_MESSAGE = "no_internet_message";
    public static String GENERIC_ERROR_MESSAGE = "generic_error_message";
    public static String VIEW_LYRICS_TITLE = "view_lyrics_title";
    public static String SIMILAR_SONGS_TITLE = "similar_songs_title";
    public static String ADD_TO_PLAYLIST_TITLE = "add_to_playlist_title";
    public static String SET_CALLER_TUNE_TITLE = "set_caller_tune_title";
    public static String INVALID_PLAYLIST_TITLE_ERROR_MESSAGE = "invalid_playlist_title_error_message";
    public static String SHUFFLE = "shuffle";
    public static String PLAY = "play";
    public static String PAUSE = "pause";
    public static String MY_MUSIC = "my_music";
    public static String MY_EVENT = "my_event";
    public static String PLAY_MUSIC_VIDEO_TITLE = "play_music_video_title";
    /**
     * These two start as zeroed mm:ss labels, the same form getTimeString returns for zero
     * seconds.
     */
    public static String CURRENT_DURATION = "00:00";
    public static String TOTAL_DURATION = "00:00";
    public static String PRO_CENTER = "pro_center";
}
