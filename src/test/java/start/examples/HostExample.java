package start.examples;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import com.alnoto.selfcare.activity.IconChangerPackage;
import com.alnoto.selfcare.activity.TorcFiles.NativeGAMViewPackage;
import com.alnoto.selfcare.activity.appIcon.AppIconPackage;
import com.alnoto.selfcare.activity.appLinker.AppLinkerPackager;
import com.alnoto.selfcare.activity.callblocking.CallBlockingPackage;
import com.alnoto.selfcare.activity.callerTunes.CallerTunePackage;
import com.alnoto.selfcare.activity.chatbot.ChatbotPackage;
import com.alnoto.selfcare.activity.device5GCheck.Device5GCheckPackage;
import com.alnoto.selfcare.activity.dortarix.DortaRixPackage;
import com.alnoto.selfcare.activity.mPulse.MPulsePackage;
import com.alnoto.selfcare.activity.refer.ReferSDKPackage;
import com.alnoto.selfcare.activity.referVoda.ReferSDKVodaPackage;
import com.alnoto.selfcare.activity.simInfo.SimInfoPackage;
import com.alnoto.selfcare.activity.smsReader.SmsReaderPackage;
import com.alnoto.selfcare.activity.tealium.SurveyRemoteCommand;
import com.alnoto.selfcare.activity.upswing.UpswingSdkPackage;
import com.alnoto.selfcare.activity.viweb.VIWebViewPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.gson.JsonParser;
import com.ixbemex.DefenderReactNativeLibPackage;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import start.Example;

/**
 * The host app's part for its native modules: its script layer (not rebuilt here) registers the
 * React packages and calls the modules' methods. ScriptLayer stands for that layer: it hands each
 * module a React context whose JS events are recorded and printed, on a host activity.
 */
public class HostExample implements Example {

    public static final List<ReactPackage> PACKAGES = Arrays.asList(
            new IconChangerPackage(), new AppIconPackage(), new AppLinkerPackager(), new CallBlockingPackage(),
            new ChatbotPackage(), new Device5GCheckPackage(), new DortaRixPackage(), new MPulsePackage(),
            new SimInfoPackage(), new SmsReaderPackage(), new UpswingSdkPackage(), new VIWebViewPackage(),
            new DefenderReactNativeLibPackage(), new ReferSDKPackage(), new ReferSDKVodaPackage(), new NativeGAMViewPackage(), new CallerTunePackage());

    @Override
    public void start(Context context) throws Exception {
        ScriptLayer js = new ScriptLayer(context);
        js.call("AppLinker", "isAppInstalled", "com.example.not.installed", js.promise("isAppInstalled"));
        js.call("Device5GCheck", "getCurrentNetworkType", js.promise("networkType"));
        js.call("SimInfo", "getDataRoamingStatus", js.callback("roaming"));
        js.call("SimInfo", "getSimOperators", js.callback("simOperators"));
        js.call("MPulseLib", "startAction", "home");
        js.call("MPulseLib", "startTimer", "home_load", js.callback("timer"));
        js.call("MPulseLib", "stopAction");
        // a payment: initiate, then process; the payment SDK stand-in never answers paid
        js.call("DortaRix", "initSDK", "{\"requestId\":\"r-1\",\"service\":\"in.dortarix.pay\",\"payload\":{\"action\":\"initiate\"}}");
        js.call("DortaRix", "processSDK", "{\"requestId\":\"r-2\",\"payload\":{\"action\":\"cardTxn\",\"orderId\":\"o-1\"}}");
        js.call("DortaRix", "isInitialised", js.callback("isInitialised"));
        // the harmless mistake: an initiate payload without its action
        js.call("DortaRix", "initSDK", "{\"requestId\":\"r-3\",\"service\":\"in.dortarix.pay\",\"payload\":{}}");
        js.call("DefenderReactNativeLib", "enableDefenderAndroid", js.promise("defender"));
        js.call("SmsReader", "getHash", js.promise("appHash"));
        // the host's tag set-up fires the survey command; the payload goes on to JS as one map
        new SurveyRemoteCommand(js).invoke(new JSONObject("{\"tnps_form_name\":\"home\",\"score\":[9,10]}"));
        js.call("UpswingSdkModule", "invokeUpswing", "https://partner.example/home");
        js.call("UpswingSdkModule", "upswingSuccess", "customer-1", "token-1");
        js.call("Chatbot", "startChatbot", "9876543210", "brand", "MH", "Asha", "prepaid");
        js.call("VIWebView", "isUsbDebuggingEnabled", js.callback("usbDebugging"));
        js.call("VIWebView", "gamesloftWebView", "games", "Games", "http://127.0.0.1:1/", "Loading",
                JavaOnlyMap.of("user", "asha"), "9876543210", "#000000", js.callback("gamesClosed"));
        js.call("VIWebView", "startCloudGameWebview", "cloudGames", "Cloud games", "http://127.0.0.1:1/cloud-games", true, "home",
                JavaOnlyMap.of("user", "asha"), "9876543210");
        js.call("VIWebView", "upiIntentWebView", "upi", "Pay by UPI", "Loading", "http://127.0.0.1:1/upi", false, false,
                "9876543210", js.callback("upiClosed"));
        // the ad view: a banner (the ad stand-in has no fill, so the view tells JS status false);
        // the harmless mistake: a size that the ad library refuses loads nothing
        js.render("NativeGAMView", "adUnitId", "{\"adUnitId\":\"/1234/home_banner\",\"adWidth\":320,\"adHeight\":50}");
        js.render("NativeGAMView", "adUnitId", "{\"adUnitId\":\"/1234/home_banner\",\"adWidth\":-5,\"adHeight\":50}");
        // a second later, the host's caller-tune page (a brand value that the module names): the
        // harmless mistake first, a song that isn't a JSON object (the module opens nothing); then a
        // chart's songs, the first opened in its pre-buy screen, and "view all", the SDK's home
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Robolectric's media player plays what it is told about: the pre-buy screen's preview
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
            js.call("CallerTune", "initSDK", "9876543210", "aWRlYQ==", false);
            js.call("CallerTune", "setCallerTune", "9876543210", "aWRlYQ==", false, "not a song");
            js.call("CallerTune", "getContentList", "9876543210", "aWRlYQ==", false, "bollywood", "hindi", (Callback) list -> {
                js.callback("contentList").invoke(list);
                String songs = JsonParser.parseString((String) list[0]).getAsJsonObject().get("songs").getAsString();
                js.call("CallerTune", "setCallerTune", "9876543210", "aWRlYQ==", false, JsonParser.parseString(songs).getAsJsonArray().get(0).toString());
                js.call("CallerTune", "viewAll", "9876543210", "aWRlYQ==", false, js.callback("viewAll"));
            });
        }, 1000);
    }

    /** Stands for the host's script layer: modules by their JS names, events and answers recorded. */
    public static class ScriptLayer extends ReactApplicationContext {
        public final List<String> events = new ArrayList<>();
        public final Map<String, Object[]> answers = new LinkedHashMap<>();
        public final Map<String, NativeModule> modules = new LinkedHashMap<>();
        public final FragmentActivity host;

        public ScriptLayer(Context context) {
            super(context);
            host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            onHostResume(host);
            for (ReactPackage reactPackage : PACKAGES) {
                for (NativeModule module : reactPackage.createNativeModules(this)) {
                    modules.put(module.getName(), module);
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
            if (type == RCTEventEmitter.class) {
                return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                    events.add(args[1] + " " + args[2]);
                    System.out.println("JS view event: " + args[1] + " of view " + args[0] + " " + args[2]);
                    return null;
                });
            }
            if (type != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
                throw new IllegalArgumentException("No JS module " + type.getName() + " here");
            }
            return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) (name, data) -> {
                events.add(name + " " + data);
                System.out.println("JS event: " + name + " " + data);
            };
        }

        /** Calls a module's method by name, as the script layer does, and prints what it threw. */
        public void call(String module, String method, Object... args) {
            NativeModule target = modules.get(module);
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    try {
                        m.invoke(target, args);
                    } catch (Exception e) {
                        Throwable cause = e.getCause() == null ? e : e.getCause();
                        System.out.println("JS call " + module + "." + method + " threw " + cause);
                        answers.put(method, new Object[] {"threw", cause});
                    }
                    org.robolectric.shadows.ShadowLooper.idleMainLooper();
                    return;
                }
            }
            throw new IllegalArgumentException(module + " has no method " + method);
        }

        /**
         * Renders a native component as the script layer's UI manager does: its package's view
         * manager makes the view on the host's screen (with the next view tag), then sets the prop.
         */
        public View render(String component, String prop, Object value) throws Exception {
            for (ReactPackage reactPackage : PACKAGES) {
                for (ViewManager<?, ?> manager : reactPackage.createViewManagers(this)) {
                    if (!manager.getName().equals(component)) {
                        continue;
                    }
                    ThemedReactContext surface = new ThemedReactContext(this, host) {
                        @Override
                        public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                            return ScriptLayer.this.getJSModule(type);
                        }
                    };
                    View view = (View) manager.getClass().getMethod("createViewInstance", ThemedReactContext.class).invoke(manager, surface);
                    view.setId(++viewTags);
                    ((ViewGroup) host.findViewById(android.R.id.content)).addView(view);
                    for (Method m : manager.getClass().getMethods()) {
                        ReactProp reactProp = m.getAnnotation(ReactProp.class);
                        if (reactProp != null && reactProp.name().equals(prop)) {
                            m.invoke(manager, view, value);
                        }
                    }
                    org.robolectric.shadows.ShadowLooper.idleMainLooper();
                    return view;
                }
            }
            throw new IllegalArgumentException("No view manager " + component);
        }

        private int viewTags;

        public Callback callback(String name) {
            return args -> {
                answers.put(name, args);
                System.out.println("JS callback " + name + ": " + Arrays.toString(args));
            };
        }

        /** A promise as the script layer holds it: resolve and reject recorded under the name. */
        public Promise promise(String name) {
            return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[] {Promise.class},
                    (proxy, method, args) -> {
                        String key = method.getName().equals("resolve") ? name : name + " rejected";
                        callback(key).invoke(args == null ? new Object[0] : args);
                        return null;
                    });
        }

        public Activity host() {
            return host;
        }
    }
}
