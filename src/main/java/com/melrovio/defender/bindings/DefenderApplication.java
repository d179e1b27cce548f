/*
 * Starts Defender's registration as soon as the app process creates its Application object.
 */
package com.melrovio.defender.bindings;

import android.app.Application;

public class DefenderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DefenderApplicationRegistration registration = new DefenderApplicationRegistration(this);
        registration.start();
    }
}
