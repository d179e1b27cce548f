package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evberen.ott.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is the host. It runs one example's host part (-Dexample=ott by default,
 * the class start.examples.&lt;Name&gt;Example), then plays the activity manager: each activity
 * that the app starts is created and resumed, and finished ones are closed, with the main looper
 * running. The stand-in servers are up first. -Dsteps takes steps separated by ';':
 * <pre>
 *   click ID[#N]     tap the view with that id name (the N-th one, from 0), or else the
 *                    view with that description (a toolbar's menu button: click Navigate up),
 *                    at its centre, as a finger would; a view with no size fails the step
 *   type ID TEXT     put TEXT into the view with that id name
 *   enter ID         press the keyboard's action key (search, done) in that text field
 *   link ID LINK     tap the link with the id LINK on the page that the web view ID shows (a web
 *                    view draws no page here: the page is read from its address)
 *   back             press back
 *   wait MS          let MS milliseconds pass (real and looper time)
 *   shot NAME        save a picture
 *   dump             print each view that shows: its id, class, place, size and text
 *   faults           print each control or text that has no size, lies off the screen or that a tap doesn't reach
 * </pre>
 * It prints the app's log and saves a PNG of each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = {DownloadService.class, ReactNativeMaps.ShadowReactBridge.class, ReactNativeMaps.ShadowArguments.class, ReactNativeMaps.ShadowNativeMap.class, ReactNativeMaps.ShadowReadableNativeMap.class, ReactNativeMaps.ShadowWritableNativeMap.class, ReactNativeMaps.ShadowNativeArray.class, ReactNativeMaps.ShadowReadableNativeArray.class, ReactNativeMaps.ShadowWritableNativeArray.class})
public class Start {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Driver driver = new Driver(new File("target/screens"));
        Example example = Example.named(System.getProperty("example", "ott"));
        Servers.start();
        example.start(RuntimeEnvironment.getApplication());
        driver.settle(Duration.ofMillis(Long.getLong("settle", 3000)));
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.isBlank()) {
                driver.step(step.trim());
            }
        }
        driver.shot("end");
    }

    /** Plays the activity manager and takes the steps. Tests use it too. */
    public static class Driver {
        private final Application app = RuntimeEnvironment.getApplication();
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        private int serviceStarts;
        private final File screens;
        private int shots;
        private String lastScreen = "";

        public Driver(File screens) {
            this.screens = screens;
            screens.mkdirs();
            // A device has an id of its own; Robolectric's has none until one is set.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5eb63bbbe01eeed0");
            // Its network is mobile data (Robolectric's network's type) that reaches the internet (checked,
            // as a device checks it), which downloads and web pages wait for.
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            // It is a phone: a 4G (LTE) network, an active SIM of its operator with the host's number
            // (the setting host_mobile_number), and the app signed by a certificate of the start's own.
            shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
            shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder()
                    .setId(1).setSimSlotIndex(0).setCarrierName("Start Mobile").setNumber(app.getString(R.string.host_mobile_number)).buildSubscriptionInfo());
            try (InputStream certificate = Start.class.getResourceAsStream("app-signing.der")) {
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature(certificate.readAllBytes())};
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            startProviders();
        }

        /** A device starts the manifest's content providers with the app; Robolectric doesn't. */
        @SuppressWarnings("unchecked")
        private void startProviders() {
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
                if (info.providers == null || ShadowContentResolver.getProvider(Uri.parse("content://" + info.providers[0].authority)) != null) {
                    return;
                }
                for (ProviderInfo provider : info.providers) {
                    Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
                }
            } catch (Exception e) {
                throw new IllegalStateException("a content provider of the manifest doesn't start", e);
            }
        }

        /** Ends what the run started, as the device would on leaving: activities, then services. */
        public void end() {
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
                if (!gone.get().isDestroyed()) {
                    gone.pause().stop().destroy();
                }
            }
            for (ServiceController<? extends Service> service : services.values()) {
                service.destroy();
            }
            services.clear();
        }

        public Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        }

        /** Runs the looper and the activity manager for a while, in slices of 50 ms. */
        public void settle(Duration duration) throws Exception {
            long end = System.currentTimeMillis() + duration.toMillis();
            do {
                pump();
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } while (System.currentTimeMillis() < end);
            pump();
        }

        /** Starts what was started, closes what finished, and pictures each new screen. */
        public void pump() throws Exception {
            for (int round = 0; round < 50; round++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = nextStarted();
                if (next != null) {
                    launch(next);
                    continue;
                }
                Intent service = shadowOf(app).getNextStartedService();
                if (service != null) {
                    startService(service);
                    continue;
                }
                Activity top = top();
                if (top != null && (top.isFinishing() || top.isDestroyed())) {
                    close();
                    continue;
                }
                break;
            }
            // A device draws frames meanwhile, which move the views' scroll animations on (a
            // drawer that opens or closes); here nothing draws, so a frame's scroll step is run.
            Activity shown = top();
            if (shown != null) {
                scrolled(shown.getWindow().getDecorView());
            }
            for (Dialog dialog : dialogs()) {
                scrolled(dialog.getWindow().getDecorView());
            }
            String screen = screenName();
            if (!screen.equals(lastScreen)) {
                lastScreen = screen;
                shot(screen);
            }
        }

        private Intent nextStarted() {
            Activity top = top();
            if (top != null) {
                Intent intent = shadowOf(top).getNextStartedActivity();
                if (intent != null) {
                    return intent;
                }
            }
            return shadowOf(app).getNextStartedActivity();
        }

        @SuppressWarnings("unchecked")
        private void launch(Intent intent) throws Exception {
            Class<? extends Activity> type = null;
            if (intent.getComponent() != null) {
                if (intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                }
            } else {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) {
                    type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
                }
            }
            if (type == null) {
                Log.i("Start", "leaves the app: " + intent);
                return;
            }
            Log.i("Start", "starts " + type.getName() + " " + intent.getExtras());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
        }

        /** Creates the app's service on its first start, and hands it each start's intent. */
        @SuppressWarnings("unchecked")
        private void startService(Intent intent) throws Exception {
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return;
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                Log.i("Start", "starts service " + name);
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
            Log.i("Start", "service command " + intent.getAction());
            controller.withIntent(intent).startCommand(0, ++serviceStarts);
        }

        private void close() {
            ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
            Activity finished = gone.get();
            Log.i("Start", "closes " + finished.getClass().getName());
            if (!finished.isDestroyed()) {
                gone.pause().stop().destroy();
            }
            Activity top = top();
            if (top != null) {
                ShadowInstrumentation.getInstrumentation();
                shadowOf(top).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                stack.get(stack.size() - 1).resume();
            }
        }

        public void step(String step) throws Exception {
            Log.i("Start", "step: " + step);
            String[] parts = step.split("\\s+", 3);
            switch (parts[0]) {
                case "click":
                    tap(shown(step.substring("click".length()).trim()));
                    break;
                case "type":
                    ((TextView) shown(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                    break;
                case "enter":
                    // The keyboard's action key (search, go, done) in that text field.
                    TextView field = (TextView) shown(parts[1]);
                    int action = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
                    field.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
                    break;
                case "link":
                    followLink((android.webkit.WebView) shown(parts[1]), parts[2].trim());
                    break;
                case "back":
                    Dialog dialog = topDialog();
                    if (dialog != null) {
                        dialog.onBackPressed();
                    } else if (top() != null) {
                        top().onBackPressed();
                    }
                    break;
                case "wait":
                    settle(Duration.ofMillis(Long.parseLong(parts[1])));
                    return;
                case "shot":
                    pump();
                    shot(parts[1]);
                    return;
                case "dump":
                    pump();
                    dump(shown(), "");
                    return;
                case "faults":
                    for (String fault : faults()) {
                        Log.i("Start", "fault: " + fault);
                    }
                    return;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            settle(Duration.ofMillis(500));
        }

        /**
         * Taps the view as a finger would: brought on screen, touched down and up at the centre of
         * its visible part through the root of the window that shows it, so the tap lands on
         * whatever view lies on top there (or its nearest ancestor that takes clicks).
         */
        public void tap(View view) throws Exception {
            // a view without an id name goes by its description
            String name = name(view).equals("-") ? String.valueOf(view.getContentDescription()) : name(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                throw new IllegalStateException("view " + name + " has no size (" + view.getWidth() + "x" + view.getHeight() + ") on " + screenName());
            }
            View root = view.getRootView();
            // The frame drawn before the finger lands.
            scrolled(root);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            Rect visible = new Rect();
            if (!view.getGlobalVisibleRect(visible)) {
                throw new IllegalStateException("view " + name + " is off screen on " + screenName());
            }
            long down = SystemClock.uptimeMillis();
            MotionEvent touch = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, visible.exactCenterX(), visible.exactCenterY(), 0);
            root.dispatchTouchEvent(touch);
            touch.setAction(MotionEvent.ACTION_UP);
            root.dispatchTouchEvent(touch);
            touch.recycle();
        }

        /** The root of the topmost dialog that shows, else of the screen on top. */
        private View shown() {
            Dialog dialog = topDialog();
            return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        }

        private String name(View view) {
            try {
                return view.getId() == View.NO_ID ? "-" : app.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException noName) {
                return "-";
            }
        }

        private void dump(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            Rect at = new Rect();
            view.getGlobalVisibleRect(at);
            int[] place = new int[2];
            view.getLocationInWindow(place);
            System.out.println(indent + name(view) + " " + view.getClass().getSimpleName() + " at " + place[0] + "," + place[1] + " " + view.getWidth() + "x" + view.getHeight()
                    + (at.isEmpty() ? " unseen" : "") + (view.isClickable() ? " clickable" : "") + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    dump(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }

        /**
         * What a finger can't use on the screen on top (or its topmost dialog): each control (a view
         * of the app's with an id that takes taps) and each text that shows, that has no size, lies
         * off the screen where nothing scrolls it in, or that a tap at its centre doesn't reach.
         */
        public List<String> faults() throws Exception {
            pump();
            View root = shown();
            List<String> found = new ArrayList<>();
            faults(root, root, found);
            return found;
        }

        private void faults(View root, View view, List<String> found) {
            if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
                return;
            }
            String name = name(view);
            boolean control = view.isClickable() && !name.equals("-");
            boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
            if (control || text) {
                String what = name + " (" + view.getClass().getSimpleName() + (text ? " \"" + ((TextView) view).getText() + "\"" : "") + ") on " + screenName();
                Rect visible = new Rect();
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    found.add(what + " has no size: " + view.getWidth() + "x" + view.getHeight());
                } else if (!view.getGlobalVisibleRect(visible)) {
                    if (!scrolls(view)) {
                        found.add(what + " is off the screen");
                    }
                } else if (control) {
                    View reached = reached(root, visible.centerX(), visible.centerY());
                    if (reached != null && !within(reached, view) && !within(view, reached)) {
                        found.add(what + " is covered: a tap reaches " + name(reached) + " (" + reached.getClass().getSimpleName() + ")");
                    }
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    // A closed drawer lies beside the screen until it is opened; an open one hides the screen under its shade.
                    if (!(group instanceof androidx.drawerlayout.widget.DrawerLayout)) {
                        faults(root, child, found);
                        continue;
                    }
                    androidx.drawerlayout.widget.DrawerLayout drawers = (androidx.drawerlayout.widget.DrawerLayout) group;
                    boolean drawer = ((androidx.drawerlayout.widget.DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0;
                    boolean open = drawers.isDrawerVisible(android.view.Gravity.START) || drawers.isDrawerVisible(android.view.Gravity.END);
                    if (drawer ? drawers.isDrawerVisible(child) : !open) {
                        faults(root, child, found);
                    }
                }
            }
        }

        /** Whether a view that holds this one scrolls, so that it can bring it in. */
        private static boolean scrolls(View view) {
            for (Object up = view.getParent(); up instanceof View; up = ((View) up).getParent()) {
                View holder = (View) up;
                if (holder.canScrollVertically(1) || holder.canScrollVertically(-1) || holder.canScrollHorizontally(1) || holder.canScrollHorizontally(-1)
                        || holder instanceof android.widget.ScrollView || holder instanceof android.widget.HorizontalScrollView || holder instanceof androidx.core.widget.NestedScrollView
                        || holder instanceof androidx.recyclerview.widget.RecyclerView || holder instanceof androidx.viewpager.widget.ViewPager) {
                    return true;
                }
            }
            return false;
        }

        private static boolean within(View inner, View outer) {
            for (Object up = inner; up instanceof View; up = ((View) up).getParent()) {
                if (up == outer) {
                    return true;
                }
            }
            return false;
        }

        /** The view that a tap at that point of the window reaches: the topmost one there that takes taps. */
        private static View reached(View view, int x, int y) {
            Rect visible = new Rect();
            if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(visible) || !visible.contains(x, y)) {
                return null;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                List<View> children = new ArrayList<>();
                for (int i = 0; i < group.getChildCount(); i++) {
                    children.add(group.getChildAt(i));
                }
                // As a view group hands a touch on: the highest first, then the last drawn.
                children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
                for (int i = children.size() - 1; i >= 0; i--) {
                    View reached = reached(children.get(i), x, y);
                    if (reached != null) {
                        return reached;
                    }
                }
            }
            return view.isClickable() || view.isLongClickable() ? view : null;
        }

        /** Runs the scroll step that drawing a frame runs, in the view and all it holds. */
        private static void scrolled(View view) {
            view.computeScroll();
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    scrolled(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /** Runs the app until the check holds, for a minute at most; a check that throws (its view not there yet) doesn't hold. */
        public void until(Callable<Boolean> done) throws Exception {
            for (long end = System.currentTimeMillis() + 60_000; !holds(done) && System.currentTimeMillis() < end; ) {
                settle(Duration.ofMillis(100));
            }
        }

        private static boolean holds(Callable<Boolean> done) {
            try {
                return done.call();
            } catch (Exception notYet) {
                return false;
            }
        }

        /** Leaves the page for the address of its link with that id, as a tap on the link does. */
        private void followLink(android.webkit.WebView web, String link) throws Exception {
            String page = shadowOf(web).getLastLoadedUrl();
            String html;
            try (InputStream in = new java.net.URL(page).openStream()) {
                html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
            java.util.regex.Matcher anchor = java.util.regex.Pattern
                    .compile("<a[^>]*\\bid=\"" + java.util.regex.Pattern.quote(link) + "\"[^>]*\\bhref=\"([^\"]*)\"").matcher(html);
            if (!anchor.find()) {
                throw new IllegalStateException("no link " + link + " on " + page);
            }
            Uri to = Uri.parse(java.net.URI.create(page).resolve(anchor.group(1).replace("&amp;", "&")).toString());
            android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
                public Uri getUrl() { return to; }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return true; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return Map.of(); }
            };
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request)) {
                web.loadUrl(to.toString());
            }
        }

        /** The view, once it shows: the stand-in's answer that brings it may still be on its way. */
        private View shown(String name) throws Exception {
            long end = System.currentTimeMillis() + 60_000;
            while (true) {
                try {
                    return view(name);
                } catch (IllegalStateException absent) {
                    if (System.currentTimeMillis() > end) {
                        throw absent;
                    }
                    settle(Duration.ofMillis(250));
                }
            }
        }

        /** The view with that id name (and index after '#') in the topmost dialog that shows, else the activity. */
        public View view(String name) {
            int index = 0;
            if (name.contains("#")) {
                index = Integer.parseInt(name.substring(name.indexOf('#') + 1));
                name = name.substring(0, name.indexOf('#'));
            }
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            if (id == 0) {
                id = app.getResources().getIdentifier(name, "id", "android");
            }
            List<View> found = new ArrayList<>();
            Dialog dialog = topDialog();
            if (dialog != null) {
                collect(dialog.getWindow().getDecorView(), id, name, found);
            }
            if (found.isEmpty() && top() != null) {
                collect(top().getWindow().getDecorView(), id, name, found);
            }
            if (found.size() <= index) {
                throw new IllegalStateException("no view " + name + "#" + index + " on " + screenName());
            }
            return found.get(index);
        }

        /** A view without an id (a toolbar's menu button) is found by its description instead. */
        private static void collect(View view, int id, String name, List<View> found) {
            boolean match = id != 0 ? view.getId() == id : name.contentEquals(String.valueOf(view.getContentDescription()));
            if (match && view.isShown()) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), id, name, found);
                }
            }
        }

        private String screenName() {
            Activity top = top();
            String name = top == null ? "none" : top.getClass().getSimpleName();
            return name + "+dialog".repeat(dialogs().size());
        }

        /**
         * The dialogs that show, the topmost last: a dismissed one uncovers the one under it (a sheet
         * under its question), and a screen's dialogs show only while it is on top.
         */
        private List<Dialog> dialogs() {
            List<Dialog> showing = new ArrayList<>();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                showing.remove(dialog);
                Context owner = dialog.getContext();
                while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                    owner = ((ContextWrapper) owner).getBaseContext();
                }
                if (dialog.isShowing() && dialog.getWindow() != null && !(owner instanceof Activity && owner != top())) {
                    showing.add(dialog);
                }
            }
            return showing;
        }

        private Dialog topDialog() {
            List<Dialog> showing = dialogs();
            return showing.isEmpty() ? null : showing.get(showing.size() - 1);
        }

        /** Saves the top activity, with the dialogs that show over it, as a PNG; prints the last toast. */
        public File shot(String name) throws Exception {
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null) {
                Log.i("Start", "toast: " + toast);
            }
            Activity top = top();
            if (top == null) {
                return null;
            }
            View root = top.getWindow().getDecorView();
            if (root.getWidth() == 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            try {
                root.draw(canvas);
            } catch (IllegalArgumentException outside) {
                // The tests' legacy canvas (not the start's native one) can't fill a rectangle left
                // of the bitmap, which a view scrolled to a negative x (the guide) draws.
                Log.i("Start", "no picture of " + name + ": " + outside);
                return null;
            }
            for (Dialog dialog : dialogs()) {
                View over = dialog.getWindow().getDecorView();
                WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
                if ((window.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // As a phone dims what lies behind a dialog.
                    canvas.drawColor(Color.argb(Math.round(window.dimAmount * 255), 0, 0, 0));
                }
                canvas.save();
                canvas.translate(Math.max(0, (root.getWidth() - over.getWidth()) / 2f), Math.max(0, (root.getHeight() - over.getHeight()) / 2f));
                over.draw(canvas);
                canvas.restore();
            }
            File file = new File(screens, String.format("%02d-%s.png", ++shots, name.replaceAll("[^\\w+.-]", "_")));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Log.i("Start", "picture: " + file);
            return file;
        }
    }
}
