/*
 * Runs end-to-end login, pay, exit-report and version-check flows against StubServer and checks
 * the side effects each leaves. afterLogin follows a one-key register through the attribution
 * events, the floating menu, the ad popup with its daily limit and the real-name prompt, and then
 * a second login. payReportAndVersion logs in and then runs PayFKTast, UploadPlayInfoTask and
 * VersionSKTast one at a time, each awaited by the size of one shared results list, so call order
 * fixes the index of each callback's entry. StubServer.settings entries shape the server's answers
 * and must be put before the task that reads them.
 */
package com.ch.sys.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.ch.sys.sdk.AFSDK;
import com.ch.sys.sdk.AccTestBase;
import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.bean.PayFKBean;
import com.ch.sys.sdk.bean.RoleInfo;
import com.ch.sys.sdk.bean.VersionBean;
import com.ch.sys.sdk.dialog.ADPopwindowDialog;
import com.ch.sys.sdk.dialog.MainDialog;
import com.ch.sys.sdk.dialog.VersionAndAuthenticationDialog;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.listener.PayFKListener;
import com.ch.sys.sdk.listener.UploadPlayInfoListener;
import com.ch.sys.sdk.listener.VersionAuthenListener;
import com.ch.sys.sdk.utils.ResourceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class LoginTaskTest extends AccTestBase {

    /**
     * Scans every window root for the floating menu's view id and counts it only while that root
     * is attached, so a removed menu reads as off screen.
     */
    private boolean floatingMenuOnScreen() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root.findViewById(ResourceUtils.getId(activity, "pj_float_view")) != null && root.isAttachedToWindow()) {
                return true;
            }
        }
        return false;
    }

    /** After a one-key register: AFSDK, the ad popup, the real-name prompt, the floating menu. */
    @Test
    public void afterLogin() {
        // Both settings are put before the register, so the user data returned by this login
        // already carries them when the real-name prompt below is checked.
        StubServer.settings.put("user.isBindCard", "0");
        StubServer.settings.put("user.statusIDC", "1");
        MainDialog dialog = openMain();
        clickAndAwaitLogin(dialog, "but_ch_one_key_regr");
        // The new user's id comes from the first recorded login. It must match both the customer
        // user id and the register-then-login event pair.
        int id = logins.get(0).getUserID();
        assertEquals(String.valueOf(id), AFSDK.getInstance().getCustomerUserId());
        assertEquals(Arrays.asList("register:" + id, "login:" + id), AFSDK.getInstance().getEvents());
        assertTrue(floatingMenuOnScreen());

        // The ad popup appears asynchronously, so the test waits for it before reading any of its
        // views.
        await(() -> shown(ADPopwindowDialog.class) != null);
        ADPopwindowDialog ad = shown(ADPopwindowDialog.class);
        assertEquals("Weekend event", text(ad, "tv_adpop_headline"));
        click(ad, "ch_dialog_adpop_banner");
        assertFalse(ad.isShowing());
        // The expected page url is the configured ad url with the game id 1001 and channel id 7
        // appended as query parameters.
        assertEquals(StubServer.settings.get("ad.url") + "?gameId=1001&cid=7", nextStarted().getStringExtra("url"));
        // Showing and dismissing it again checks the plain dismiss path, apart from the banner
        // click.
        ad.show();
        ad.dismiss();
        assertFalse(ad.isShowing());

        // The real-name prompt is read without waiting, so it is expected to be shown already once
        // the ad has been handled.
        VersionAndAuthenticationDialog realName = shown(VersionAndAuthenticationDialog.class);
        assertEquals(" 实名认证 ", text(realName, "tv_authentication_title"));
        click(realName, "but_yh_confirm");
        Intent bind = nextStarted();
        assertEquals(Api.BIND_AUTHEN_URL, bind.getStringExtra("url"));
        assertEquals("?flag=dobind&cid=7&", bind.getStringExtra("params"));

        // the remembered account logs in again: a second ad, which closes itself after 10 s
        clickAndAwaitLogin(openMain(), "but_ch_login_game");
        // Waits for an ADPopwindowDialog other than the first one, so the old instance cannot
        // satisfy the check.
        await(() -> shown(ADPopwindowDialog.class) != ad);
        ADPopwindowDialog second = shown(ADPopwindowDialog.class);
        assertTrue(second.isShowing());
        // Advancing the main looper by 10 seconds fires the popup's self-close timer without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(second.isShowing());
        // shown twice today: one more, then no more
        assertTrue(ADPopwindowDialog.canShow(activity));
        // Only a call to canShow sits between the two assertions, so the first call itself uses up
        // the day's remaining showing.
        assertFalse(ADPopwindowDialog.canShow(activity));
    }

    /** The pay order, the exit report, the version check and its update dialogs. */
    @Test
    public void payReportAndVersion() {
        // The account is logged in before any task runs, because the order request must carry this
        // login's token.
        account("player02", "secret2");
        login(openMain(), "player02", "secret2");
        final List<Object> results = new ArrayList<>();
        PayFKListener pay = new PayFKListener() {
            public void onPaySuccess(PayFKBean bean) {
                results.add(bean);
            }

            public void onPayFailure() {
                results.add("failure");
            }

            public void onPayCancelOrError() {
                results.add("error");
            }
        };
        // The second argument is null. The listener adds exactly one entry per run: a bean on
        // success, or a string otherwise.
        new PayFKTast(activity, null, pay).start();
        await(() -> results.size() == 1);
        PayFKBean order = (PayFKBean) results.get(0);
        // The pay url is expected to end with the order id, which ties the page to this order.
        assertTrue(order.getUrl().endsWith(order.getOrderID()));
        // The stub records request parameters by path, so the first order request can be checked
        // for the logged-in token.
        assertEquals(logins.get(0).getToken(), StubServer.requests("/uc/pay/getOrder.do").get(0).get("token"));

        new UploadPlayInfoTask(new RoleInfo("hero", 12, "s1", 300), new UploadPlayInfoListener() {
            public void onSuccess(String info) {
                results.add("uploaded");
            }
        }).start();
        await(() -> results.size() == 2);
        assertEquals("uploaded", results.get(1));
        // The role level 12 from RoleInfo is sent under the parameter name roleLever.
        assertEquals("12", StubServer.requests("/stat/exit.do").get(0).get("roleLever"));

        // Switching to a user name the stub does not know makes the next order request end in
        // onPayFailure.
        Consts.CUR_USERNAME = "nobody";
        new PayFKTast(activity, null, pay).start();
        await(() -> results.size() == 3);
        assertEquals("failure", results.get(2));
        // a success answer without data is a failure too
        StubServer.settings.put("noData:/uc/pay/getOrder.do", "ok");
        new PayFKTast(activity, null, pay).start();
        await(() -> results.size() == 4);
        assertEquals("failure", results.get(3));

        // A server game version of 2 against the client's gameVersion 1, with force set, should
        // yield a bean flagged both for update and as forced.
        StubServer.settings.put("version.game", "2");
        StubServer.settings.put("version.force", "1");
        Map<String, String> params = new HashMap<>();
        params.put("gameVersion", "1");
        VersionAuthenListener versionListener = new VersionAuthenListener() {
            public void onSuccess(JSONObject json, String msg, VersionBean bean) {
                results.add(bean);
            }

            public void onException(Object error) {
                results.add("version error");
            }

            // Left empty: a failure here adds nothing to results, so the await below would not
            // finish.
            public void onFailure(String msg) {
            }
        };
        new VersionSKTast(activity, params, versionListener).start();
        await(() -> results.size() == 5);
        VersionBean version = (VersionBean) results.get(4);
        assertEquals(1, version.getIsUpdate());
        assertEquals(1, version.getIsForce());
        // The same noData switch on the version path; this time the empty answer reaches
        // onException instead of onFailure.
        StubServer.settings.put("noData:/sdk/gameUpdate.do", "ok");
        new VersionSKTast(activity, params, versionListener).start();
        await(() -> results.size() == 6);
        assertEquals("version error", results.get(5));

        VersionAndAuthenticationDialog prompt = new VersionAndAuthenticationDialog(activity);
        // A force flag of 0 opens the optional upgrade dialog, whose positive button should start
        // a view intent for the download url.
        prompt.openDialog("new version", version.getDownloadUrl(), 0);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级提示", shadowOf(optional).getTitle().toString());
        optional.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effects are read only after idle runs the queued main-thread work.
        idle();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(version.getDownloadUrl(), download.getDataString());

        // Passing the bean's force flag of 1 opens the forced dialog, and its negative button is
        // expected to finish the activity.
        prompt.openDialog("new version", version.getDownloadUrl(), version.getIsForce());
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("强制更新", shadowOf(forced).getTitle().toString());
        forced.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
