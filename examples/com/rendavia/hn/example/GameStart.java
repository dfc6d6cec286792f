package com.rendavia.hn.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.rendavia.hn.sdk.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The start run (README): the app in its host, Robolectric, as Android starts it — the framework
 * Application from the manifest, then SplashActivity with its consent dialog — with the servers'
 * stand-in running, then the example's game activity, printing what the game's listener receives.
 * Named so that the test run leaves it out; `mvn test -Dtest=GameStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        // Started before any activity, so the splash's and the SDK's requests have something to
        // answer them.
        StubServer.start();
        System.out.println("start: application " + RuntimeEnvironment.getApplication().getClass().getName());

        // The device's id, which Robolectric's device leaves unset: the splash's id lookup reports
        // support with it, and the device activation follows consent.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5e1f0a7c2b9d4e36");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The consent check waits for the splash image's two-second fade-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("start: consent dialog shown " + (consent != null && consent.isShowing()));
        // Throws if no dialog was found; the print above has already reported that.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2000);
        // Counts the requests the stub received at that path, so 0 means activation did not arrive
        // within the two-second settle.
        System.out.println("start: device activation reports " + StubServer.requests("/api/deviceActive.html").size()
                + ", emulator limit " + com.rendavia.hn.sdk.plugin.HNMGUser.isEmulatorLimit);

        // The splash's hand-off names its game activity by a placeholder the packager fills: go on
        // to the example's game activity as that filled-in line would.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Lets the work started by init and onCreate finish before login.
        settle(500);
        game.login();
        settle(1500);
        // Type 2 is sent first, then 3, which enters the game.
        game.submitRole(2);
        game.submitRole(3);
        settle(1500);
        game.pay(6);
        // The longest wait: both the order task and the channel's pay have to run.
        settle(4000);
        game.openAccountLogin();
        settle(1500);
        System.out.println("start: account dialog shown " + (ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        // Type 5, leaving, is sent before exit.
        game.submitRole(5);
        game.exit();
        settle(1000);
        System.out.println("start: done");
    }

    /** Lets worker threads run and then delivers their results on the main looper. */
    private static void settle(long millis) throws InterruptedException {
        // Idles the main looper every 50 ms while worker threads post to it, then once more for
        // anything posted during the last sleep. For example, settle(500) gives about ten idles
        // plus the last one.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
