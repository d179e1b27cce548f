/*
 * Handles the result of loading app configuration for an AppComponent: success passes control to
 * owner.onAppConfigReady(), while failure logs the message and reports code 901 to the owner's
 * listener.
 */
package app.startup;

import app.startup.callback.ResultCallback;

import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;

public class AppConfigCallback implements ResultCallback {

    public final AppComponent owner;

    public AppConfigCallback(AppComponent owner){
        this.owner = owner;
    }

    @Override
    public void failure(String errorDescription) {
        System.out.println("inside initAppConfig() Failure message - "+errorDescription);
        IRBTSDKEventlistener eventListener = owner.listener;
        // With no listener set, the failure is only logged.
        if(eventListener!=null){
            eventListener.onFailed(901, errorDescription);
        }
    }

    @Override
    public void success(Object successObject) {
        String responseDTO = (String) successObject;
        owner.onAppConfigReady();
    }
}
