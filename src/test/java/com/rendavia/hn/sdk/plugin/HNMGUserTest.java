/*
 * Exercises HNMGUser's login, switch, logout, exit and role-data paths, which run through
 * HNMGXWSDK and JzUnionSDK. Each outcome is recorded as text by a listener set on HNMGSDK. Each
 * test starts with the plugin instance, the login flag and the emulator flag cleared, and the
 * event list emptied after init. Channel callbacks not reachable through public calls are invoked
 * through HNMGXWSDK's private listener fields, read by reflection. noPlugin sets HNMGUser.instance
 * to null, after which HNMGUser shows its own AlertDialog flows, driven by clicking their buttons.
 */
package com.rendavia.hn.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.cysalio.fuses.sdk.HNMGXWSDK;
import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnTrumpetSwitchListener;
import com.elbeto.sdk.union.api.RoleInfo;
import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.inter.IHNMGSDKListener;
import com.rendavia.hn.sdk.utils.record.RecordGameTime;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HNMGUserTest {
    /**
     * Each callback appends one entry: the code and message, login followed by the data, or a
     * fixed word.
     */
    private final List<String> events = new ArrayList<String>();
    private Activity activity;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * The static flags outlive a test, so they are reset before init. events is cleared after init
     * so that init's own result line is not counted.
     */
    @Before
    public void setUp() {
        StubServer.reset();
        HNMGUser.instance = null;
        HNMGUser.isEmulatorLimit = false;
        HNMGSDK.isLogin = false;
        HNMGSDK.getInstance().setSDKListener(new IHNMGSDKListener() {
            public void onResult(int code, String msg) {
                events.add(code + " " + msg);
            }

            public void onLoginResult(String data) {
                events.add("login " + data);
            }

            public void onSwitchAccount() {
                events.add("switch");
            }

            public void onAffirmQuit() {
                events.add("quit");
            }

            public void onCancelQuit() {
                events.add("cancel");
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HNMGSDK.getInstance().init(activity);
        events.clear();
    }

    /**
     * Reads a private field by reflection; owner is null for a static field, as in the roleInfo
     * lookup.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Clicks a button on the latest AlertDialog, then idles the main looper so work posted by the
     * click runs before the asserts.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void noPlugin() {
        HNMGUser.instance = null;
        events.clear();
    }

    /**
     * The second event holds the login JSON, whose user id and token must not be empty.
     */
    @Test
    public void loginGoesThroughThePluginToTheChannel() throws Exception {
        HNMGUser.getInstance().login();
        assertEquals("4 LOGIN SUCCESS", events.get(0));
        JSONObject data = new JSONObject(events.get(1).substring("login ".length()));
        assertFalse(data.getString("userid").isEmpty());
        assertFalse(data.getString("token").isEmpty());
        assertEquals("0", data.getString("typecz"));

        events.clear();
        HNMGUser.getInstance().login("custom");
        assertEquals("4 LOGIN SUCCESS", events.get(0));

        events.clear();
        ((OnLoginListener) field(HNMGXWSDK.class, HNMGXWSDK.getInstance(), "mOnLoginListener")).onLoginFailed("no");
        assertEquals("[5 LOGIN FAILED]", events.toString());
    }

    /**
     * With the limit flag on and a generic fingerprint of the kind emulators report, login shows a
     * limit dialog instead, and its neutral button reports cancel.
     */
    @Test
    public void emulatorLimitShowsTheLimitDialogInsteadOfLogin() {
        HNMGUser.isEmulatorLimit = true;
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:14/test");
        HNMGUser.getInstance().login();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("限制模拟器登录"));
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("[cancel]", events.toString());
    }

    /**
     * Without the plugin, login shows a dialog. Its positive button reports the login data and
     * then code 4 and sets HNMGSDK.isLogin; its neutral button reports only code 5.
     */
    @Test
    public void fallbackLoginDialogWithoutPluginSupport() {
        noPlugin();
        HNMGUser.getInstance().login();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("[login 测试, 4 登录成功]", events.toString());
        assertTrue(HNMGSDK.isLogin);

        events.clear();
        HNMGUser.getInstance().login();
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("[5 登录失败]", events.toString());
    }

    /**
     * switchLogin, logout and the alt-account listener each report switch and then a login
     * success. Logout's check uses contains because other events may come between the two.
     * showAccountCenter produces no event and no dialog.
     */
    @Test
    public void switchAccountFromGameLogoutListenerAndAltAccountListener() throws Exception {
        HNMGUser.getInstance().switchLogin();
        assertEquals("switch", events.get(0));
        assertEquals("4 LOGIN SUCCESS", events.get(1));

        events.clear();
        HNMGUser.getInstance().logout();
        assertEquals("switch", events.get(0));
        assertTrue(events.contains("4 LOGIN SUCCESS"));

        events.clear();
        ((OnTrumpetSwitchListener) field(HNMGXWSDK.class, HNMGXWSDK.getInstance(), "mOnTrumpetSwitchListener"))
                .onTrumpetSwitch(null);
        assertEquals("switch", events.get(0));
        assertEquals("4 LOGIN SUCCESS", events.get(1));

        events.clear();
        HNMGUser.getInstance().showAccountCenter();
        assertTrue(events.isEmpty());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    /**
     * The fallback switch only toasts until HNMGSDK.isLogin is true. After that its dialog's
     * positive button reports switch and code 4.
     */
    @Test
    public void fallbackSwitchNeedsALogin() {
        noPlugin();
        HNMGUser.getInstance().switchLogin();
        assertEquals("切换账号前请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestDialog());

        HNMGSDK.isLogin = true;
        HNMGUser.getInstance().switchLogin();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("[switch, 4 切换成功]", events.toString());
    }

    /**
     * exitGameOnExits sends nothing and leaves the activity running. exit with the plugin reports
     * quit at once, while the fallback dialog's neutral button reports cancel.
     */
    @Test
    public void exitQuitsThroughTheChannelAndFallbackCancelKeepsPlaying() {
        HNMGUser.getInstance().exitGameOnExits();
        assertTrue(events.isEmpty());
        assertFalse(activity.isFinishing());

        HNMGUser.getInstance().exit();
        assertEquals("[quit]", events.toString());

        noPlugin();
        HNMGUser.getInstance().exit();
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("[cancel]", events.toString());
    }

    /**
     * Step i submits types[i] and checks two things. The type stored in JzUnionSDK's private
     * roleInfo must match channelTypes[i]: 1, 2, 3 and 4 each drop by one, and 5 stays 5.
     * RecordGameTime.isLogined must match timing[i]: type 3 turns it on, 4 keeps it on, and 5
     * turns it off.
     */
    @Test
    public void roleDataReachesTheServerAndTheChannelAndRecordsGameTime() throws Exception {
        UserExtraBean data = new UserExtraBean();
        data.setRoleID("r1");
        data.setRoleName("hero");
        data.setRoleLevel("7");
        data.setServerID(3);
        data.setServerName("s3");
        HNMGXWSDK.nRoleInfo = null;
        int[] types = {1, 2, 3, 4, 5, 3};
        int[] channelTypes = {0, 1, 2, 3, 5, 2};
        boolean[] timing = {false, false, true, true, false, true};
        for (int i = 0; i < types.length; i++) {
            data.setDataType(types[i]);
            HNMGUser.getInstance().submitExtraData(data);
            assertEquals(channelTypes[i], field(RoleInfo.class, field(JzUnionSDK.class, null, "roleInfo"), "type"));
            assertEquals(timing[i], RecordGameTime.isLogined);
        }
        // Ends the game-time record that the last type-3 submission opened.
        RecordGameTime.goEnds();

        // Six submissions make five roleData posts and one roleLevel post, because type 4 is sent
        // as a level with its type and level. The roleData types are compared as a set, so no
        // order is assumed.
        List<Map<String, String>> roles = await("/api/roleData.html", 5);
        List<Map<String, String>> levels = await("/api/roleLevel.html", 1);
        assertEquals("4", levels.get(0).get("dataType"));
        assertEquals("7", levels.get(0).get("roleLevel"));
        List<String> sent = new ArrayList<String>();
        for (Map<String, String> r : roles) {
            sent.add(r.get("dataType"));
        }
        assertTrue(sent.containsAll(java.util.Arrays.asList("1", "2", "3", "5")));
        assertEquals("1001", roles.get(0).get("appID"));
        assertEquals("1", roles.get(0).get("channelID"));
        assertEquals("3", roles.get(0).get("serverID"));
    }

    /**
     * Polls up to 100 times at 50 ms each until path has count requests, then asserts exactly
     * count.
     */
    static List<Map<String, String>> await(String path, int count) throws InterruptedException {
        for (int i = 0; i < 100 && StubServer.requests(path).size() < count; i++) {
            Thread.sleep(50);
        }
        List<Map<String, String>> list = StubServer.requests(path);
        assertEquals(count, list.size());
        return list;
    }
}
