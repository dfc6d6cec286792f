/*
 * Checks HNMGSDK's start against the bundled params (app id 1001, channel 1), then the application
 * hook: run through a hand-made HNMGApplication, it must log both steps and set SdkGlobals'
 * context. It also checks that init runs the channel plugin, reports 1 INIT OK.gogo to the
 * listener and enables login but not the account center. SdkGlobals' context is set to null before
 * each step, so the later assertSame shows that this step set it.
 */
package com.rendavia.hn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elbeto.sdk.pay.SdkGlobals;
import com.rendavia.hn.sdk.inter.IHNMGSDKListener;
import com.rendavia.hn.sdk.plugin.HNMGUser;
import com.rendavia.hn.sdk.utils.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HNMGSDKTest {

    @Test
    public void appStartLoadsParamsAndRunsTheConfiguredApplicationHook() {
        // These hold before any test code runs, so the params were loaded when the test
        // application started.
        assertSame(RuntimeEnvironment.getApplication(), HNMGSDK.getInstance().getApplication());
        assertEquals(1001, HNMGSDK.getInstance().getAppID());
        assertEquals(1, HNMGSDK.getInstance().getCurrChannel());

        // Debug logging is switched on here so that the hook's log lines reach ShadowLog.
        LogUtils.DEBUG_MODES = true;
        ShadowLog.clear();
        SdkGlobals.setContext(null);
        // attachBaseContext is called before onCreate, the same order Android uses for an
        // application.
        HNMGApplication app = new HNMGApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        String logs = ShadowLog.getLogs().toString();
        assertTrue(logs.contains("HNMGZZZApplication（）addApplications"));
        assertTrue(logs.contains("HNMGZZZApplication（）onAppCreate"));
        assertSame(RuntimeEnvironment.getApplication(), SdkGlobals.getContext());
        // Points the singleton back at the test application for the tests that follow.
        HNMGSDK.getInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initRunsThePluginAndForwardsTheLifecycleToTheChannel() {
        final List<String> events = new ArrayList<String>();
        HNMGSDK.getInstance().setSDKListener(new IHNMGSDKListener() {
            public void onResult(int code, String msg) {
                events.add(code + " " + msg);
            }

            public void onLoginResult(String data) {
            }

            public void onSwitchAccount() {
            }

            public void onAffirmQuit() {
            }

            public void onCancelQuit() {
            }
        });
        // Clearing the plugin singleton before init keeps the support checks from seeing an
        // earlier test's plugin.
        HNMGUser.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HNMGSDK.getInstance().init(activity);

        assertEquals("1 INIT OK.gogo", events.get(0));
        assertTrue(HNMGSDK.getInstance().isUserSupport("login"));
        assertFalse(HNMGSDK.getInstance().isUserSupport("showAccountCenter"));
        SdkGlobals.setContext(null);
        // onCreate by itself sets SdkGlobals' context to the activity's application context.
        HNMGSDK.getInstance().onCreate();
        assertSame(activity.getApplicationContext(), SdkGlobals.getContext());
    }
}
