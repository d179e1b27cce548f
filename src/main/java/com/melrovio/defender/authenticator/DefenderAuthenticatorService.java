/*
 * Hands the system the binder of a DefenderAuthenticator whenever a client binds to this service.
 */
package com.melrovio.defender.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DefenderAuthenticatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // A new authenticator is made on each bind.
        DefenderAuthenticator authenticator = new DefenderAuthenticator(this);
        return authenticator.getIBinder();
    }
}
