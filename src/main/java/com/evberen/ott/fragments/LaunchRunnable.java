/*
 * Opens the main screen through the fragment unless its flag records that a launch was already
 * taken; the fragment must be assigned before run.
 */
package com.evberen.ott.fragments;

class LaunchRunnable implements Runnable{
    public IntroFragment fragment;
    @Override
    public void run() {
        if(fragment.isMainActivityLaunchInitiated){
            return;
        }
        fragment.processLaunchActivity();
    }
}
