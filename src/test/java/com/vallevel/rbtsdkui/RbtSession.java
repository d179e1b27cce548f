package com.vallevel.rbtsdkui;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevel.rbtsdk.dto.MsisdnType;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import start.Servers;
import start.Start;
import start.examples.RbtExample;

/** Test helper: a session started as the host starts it, for a number of the test's own. */
final class RbtSession {

    /** The operator value the music player hands in. */
    static final String OPERATOR = "aWRlYW1vdmllcw==";

    /** The session of the test before, whose screens still listen for the store's refresh. */
    private static RbtSession last;

    final String msisdn;
    final Start.Driver driver = new Start.Driver(new File(System.getProperty("screens", "target/screens/test")));
    RbtSdkClient client;

    private RbtSession(String msisdn) {
        this.msisdn = msisdn;
    }

    /** Builds the client and starts the SDK once it is ready; the home screen is then on top. */
    static RbtSession start(String msisdn) throws Exception {
        for (boolean ended = last == null; !ended; ) {
            boolean screens = last.driver.top() != null;
            try {
                last.driver.end();
                ended = true;
            } catch (IllegalStateException frameDue) {
                // A screen with a frame still due on that test's looper (gone now) can't take it
                // back once its onDestroy has run; the screens under it are ended next round.
                if (!screens) {
                    throw frameDue;
                }
            }
        }
        Servers.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        RbtSession session = last = new RbtSession(msisdn);
        Application app = RuntimeEnvironment.getApplication();
        session.client = new RbtSdkClient.Builder()
                .init(app, "DATA", "en", new IRBTSDKEventlistener() {
                    @Override
                    public void onStart(Bundle params) {
                        session.client.startSDK();
                    }

                    @Override
                    public void onExitSDK(Bundle params) {
                    }

                    @Override
                    public void onFailed(int errorCode, String description) {
                    }
                })
                .setMsisdn(msisdn)
                .setMsisdnType(MsisdnType.PRIMARY)
                .setOperator(OPERATOR)
                .setUserDetails(RbtExample.userDetails(msisdn))
                .setUpEnvironment(Environment.QA)
                .build();
        session.until(() -> session.driver.top() instanceof HomeActivity);
        return session;
    }

    /** Lets the app run until the check holds, for a minute at most; the check may ask the stand-in. */
    void until(Callable<Boolean> condition) throws Exception {
        driver.until(condition);
    }

    void steps(String steps) throws Exception {
        for (String step : steps.split(";")) {
            driver.step(step.trim());
        }
    }

    /** The shown view with that id name in any showing dialog, the newest first, else null. */
    View inDialogs(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Taps the shown item that carries this text, on the top dialog or else the top screen, once it shows. */
    void tap(String text) throws Exception {
        until(() -> shownWith(text) != null);
        driver.tap(shownWith(text));
        driver.pump();
    }

    private View shownWith(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return find(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : driver.top().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the stand-in's store holds for this number under a path, e.g. ringback/subs/playrules. */
    String store(String path) throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(R.string.rbt_api_url);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path + "?cred.token=token-" + msisdn).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

}
