/*
 * Handles the result of user initialization. Failure reports code 901 to the owner's listener, or
 * goes to FailureHandler when no listener is set. Success calls the listener's onStart, then
 * either clears the cached song lists or starts a song-list task, and finally creates analytics
 * user properties.
 */
package app.startup;

import app.startup.util.FailureHandler;
import app.startup.state.AppState;
import app.startup.tasks.offline.OfflineMode;
import app.startup.callback.ResultCallback;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;

public class UserInitCallback implements ResultCallback {

    public final AppComponent owner;

    @Override
    public void failure(String errorDescription) {
        System.out.println("inside initUser() failure - "+errorDescription);
        IRBTSDKEventlistener eventListener = owner.listener;
        if(eventListener!=null){
            eventListener.onFailed(901, errorDescription);
        }else{
            FailureHandler.handle();
        }
    }

    public UserInitCallback(final AppComponent owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object successObject ) {
        String responseDTO = (String) successObject;
        IRBTSDKEventlistener eventListener = owner.listener;
        if(eventListener!=null){
            eventListener.onStart(null);
        }
        // Song lists are fetched unless the user is not yet initialized and the mode check fails; then they are cleared
        if(!AppState.isUserInitialized()){
            // The lists are cleared only when the user is not initialized and the offline check is
            // true; every other case runs the song-list task.
            if(OfflineMode.isOffline()) {
                FontHelper.setSongs(null);
                FontHelper.setPurchasedSongs(null);
            }else {
                AppComponent.getInstance().getTaskRunner().execute(new SongListCallback(owner));
            }
        }else {
            AppComponent.getInstance().getTaskRunner().execute(new SongListCallback(owner));
        }
        // This runs after either branch, whether or not a listener is set.
        AnalyticsCloud.getInstance().createUserProperties();
    }
}
