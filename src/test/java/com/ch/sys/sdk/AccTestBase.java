/*
 * Base class for Robolectric tests of the account library. Before each test it starts and resets
 * the stub server, clears the stored user names and recorded events, builds an Activity,
 * initializes ChSDK and waits until a configuration is cached. Logins report through one shared
 * listener that records successes and counts failures. await drives the main looper while it
 * polls, because worker answers arrive there.
 */
package com.ch.sys.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ch.sys.sdk.bean.UserBean;
import com.ch.sys.sdk.dialog.MainDialog;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.listener.LoginListener;
import com.ch.sys.sdk.utils.AppCacheUtils;
import com.ch.sys.sdk.utils.ResourceUtils;
import com.ch.sys.sdk.widget.FloatingToastView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The account library started as a game starts it (ChSDK.init) against the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccTestBase {
    protected Activity activity;
    /**
     * Successful logins in the order they happened. Their count plus failures tells a helper that
     * a login has ended.
     */
    protected final List<UserBean> logins = new ArrayList<>();
    protected int failures;
    protected final LoginListener listener = new LoginListener() {
        @Override
        public void onSuccess(UserBean bean) {
            logins.add(bean);
        }

        @Override
        public void onFailure() {
            failures++;
        }
    };

    @Before
    public void startSdk() {
        StubServer.start();
        StubServer.reset();
        // The user names are static, so clearing them keeps a previous test's login from carrying
        // into this one.
        Consts.CUR_USERNAME = "";
        Consts.LOGIN_USERNAME = "";
        AFSDK.getInstance().getEvents().clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChSDK.init(activity, 1001, 7);
        // Tests proceed only once a configuration entry appears in the cache, which is how the end
        // of init is detected.
        await(() -> AppCacheUtils.get(activity).getString("configuration") != null);
    }

    /** The floating menu's timer thread would outlive the test. */
    @After
    public void stopFloatingView() throws Exception {
        // The view is held in a static field, hence get(null). Resetting it to null after destroy
        // leaves no reference to the destroyed view for the next test.
        Field field = ChSDK.class.getDeclaredField("mFloatingView");
        field.setAccessible(true);
        FloatingToastView view = (FloatingToastView) field.get(null);
        if (view != null) {
            view.destroy();
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (the workers answer on it). */
    public static void await(BooleanSupplier condition) {
        // 750 rounds with a 20 ms pause give roughly 15 seconds before the test fails. The looper
        // is idled before each check so that posted callbacks run first.
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            LockSupport.parkNanos(20_000_000L);
        }
        fail("timed out");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(Dialog dialog, String name) {
        // Views are looked up by resource name through ResourceUtils, so tests use the layout's id
        // names.
        return (T) dialog.findViewById(ResourceUtils.getId(activity, name));
    }

    protected void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        // Idling after the click runs whatever the click posted to the main looper before the test
        // asserts.
        idle();
    }

    protected void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    protected String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The last shown dialog of that type, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T shown(Class<T> type) {
        // The loop keeps overwriting, so the latest matching dialog in show order wins.
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                found = (T) dialog;
            }
        }
        return found;
    }

    protected MainDialog openMain() {
        MainDialog dialog = new MainDialog(activity, listener);
        dialog.show(true);
        idle();
        return dialog;
    }

    /** Clicks and waits for the login that the click starts to end, with a success or a failure. */
    protected void clickAndAwaitLogin(Dialog dialog, String name) {
        // done is taken before the click so that a fast answer is not missed, and counting both
        // outcomes lets one wait cover either.
        final int done = logins.size() + failures;
        click(dialog, name);
        await(() -> logins.size() + failures > done);
    }

    protected void login(MainDialog dialog, String name, String password) {
        type(dialog, "et_account", name);
        type(dialog, "et_password", password);
        clickAndAwaitLogin(dialog, "but_ch_login_game");
    }

    /** An account on the stand-in, made as the register page makes one. */
    protected void account(String name, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", name);
        params.put("password", password);
        // A one-element array lets the listener set a flag that the lambda below can read, because
        // captured locals must be effectively final.
        final boolean[] done = {false};
        HttpUtils.post(Api.REG, params, new HttpListener() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }
}
