package com.ixtania;

/** Hears how far a download has come, in percent, on the main thread. */
public interface ProgressListener {

    void onProgress(int percent);
}
