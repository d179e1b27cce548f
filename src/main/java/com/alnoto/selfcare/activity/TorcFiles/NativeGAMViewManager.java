/*
 * Exposes a native view to React Native as the component NativeGAMView: React asks this manager
 * for a new view per JavaScript element, the adUnitId prop is handed to that view's loadAd, and a
 * custom onClickEvent is exported so JavaScript can listen for it through onClick.
 */
package com.alnoto.selfcare.activity.TorcFiles;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

public class NativeGAMViewManager extends ViewGroupManager<NativeGAMView> {

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        Map<String, Object> eventInfoMap = new HashMap<>();

        // Native code that dispatches the event named onClickEvent reaches JavaScript through the
        // onClick prop, in the bubbling phase.
        eventInfoMap.put("phasedRegistrationNames", new HashMap<String, Object>() {{
            put("bubbled", "onClick");
        }});

        Map<String, Object> exportedCustomEvents = new HashMap<>();
        exportedCustomEvents.put("onClickEvent", eventInfoMap);

        return exportedCustomEvents;
    }

    @NonNull
    @Override
    public String getName() {
        return "NativeGAMView";
    }

    @NonNull
    @Override
    public NativeGAMView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new NativeGAMView(reactContext);
    }

    /**
     * React calls this setter whenever the adUnitId prop is set or changes, so each new value
     * triggers another loadAd on the same view.
     */
    @ReactProp(name = "adUnitId")
    public void showAd(NativeGAMView view, String adUnitId) {
        view.loadAd(adUnitId);
    }
}
