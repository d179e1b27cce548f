package com.vallevel.rbtsdkui.listener;

/**
 * Hears the text of a voice search.
 */
public interface SpeechRecognizerListener {
    void onSpeechResult(String text);
}
