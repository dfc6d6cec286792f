/*
 * Drives MainDialog and its related dialogs end to end against the stub server. The tests cover
 * account login and token relogin, registration and one-key registration, phone login with SMS
 * codes, customer service, and the web pages. Fields are typed into and clicked by resource name.
 * Checks cover toasts, visibility, the requests the server recorded, and the logins the shared
 * listener collected. Client-side refusals are proven by asserting that no request reached the
 * server.
 */
package com.ch.sys.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ch.sys.sdk.AccTestBase;
import com.ch.sys.sdk.H5WebViewActivity;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.utils.UtilTools;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

public class MainDialogTest extends AccTestBase {

    /** Account login, remembered token, and the refusals. */
    @Test
    public void accountLogin() {
        account("player01", "secret1");
        MainDialog dialog = openMain();
        type(dialog, "et_account", "short");
        type(dialog, "et_password", "secret1");
        click(dialog, "but_ch_login_game");
        // "short" has 5 characters, one below the 6 that the name rule needs, so the toast states
        // the 6-15 range.
        assertEquals("请输入6-15位用户名", toast());
        type(dialog, "et_account", "player01");
        type(dialog, "et_password", "abc");
        click(dialog, "but_ch_login_game");
        assertEquals("请输入6-30位密码", toast());
        assertTrue(StubServer.requests("/user/login.do").isEmpty());

        // A wrong password does reach the server. The server's message becomes the toast and
        // counts as one failure.
        login(dialog, "player01", "wrong12");
        assertEquals(1, failures);
        assertEquals("wrong password", toast());
        assertTrue(logins.isEmpty());

        login(dialog, "player01", "secret1");
        assertEquals("player01", logins.get(0).getUserName());
        // After a successful login the returned password is empty, and the token is stored under
        // the user name for later logins.
        assertEquals("", logins.get(0).getPassword());
        String token = UtilTools.getTokenByUserName("player01");
        assertEquals(logins.get(0).getToken(), token);
        assertEquals("player01", UtilTools.getUserNameList().get(0));

        // a new dialog offers the remembered name, and logs in with its token
        MainDialog again = openMain();
        assertEquals("player01", text(again, "et_account"));
        // The password field holds a fixed marker, not the real password. Logging in with it sends
        // the stored token to the token endpoint.
        assertEquals("YHSDKPWD", text(again, "et_password"));
        clickAndAwaitLogin(again, "but_ch_login_game");
        assertEquals(token, StubServer.requests("/user/token.do").get(0).get("token"));
        assertEquals(2, logins.size());
    }

    /** The register page's checks and registration; one-key register and its dialog. */
    @Test
    public void registerAndOneKeyRegister() throws Exception {
        MainDialog dialog = openMain();
        click(dialog, "but_ch_register");
        assertEquals(View.VISIBLE, view(dialog, "ll_ch_register_page").getVisibility());
        // Each row holds a name, a password, the repeat and the toast it must produce. The cases
        // are a short name, an illegal '$', a 3-character password, a '!' in the password, and a
        // mismatched repeat.
        String[][] refused = {
                {"abc", "secret1", "secret1", "请输入6-15位用户名"},
                {"abc$def1", "secret1", "secret1", "账号包含不合法字符"},
                {"newuser1", "abc", "abc", "请输入6-30位密码"},
                {"newuser1", "secret!1", "secret!1", "密码不能包含特殊字符"},
                {"newuser1", "secret1", "secret2", "两次输入的密码不一致"}};
        for (String[] form : refused) {
            type(dialog, "et_reg_account", form[0]);
            type(dialog, "et_reg_password", form[1]);
            type(dialog, "et_again_reg_password", form[2]);
            click(dialog, "but_ch_reg_register");
            assertEquals(form[3], toast());
        }
        assertTrue(StubServer.requests("/user/reg.do").isEmpty());
        // Only the repeat differed in the last refused row. Fixing it leaves newuser1/secret1
        // valid, so registration logs in as that user.
        type(dialog, "et_again_reg_password", "secret1");
        clickAndAwaitLogin(dialog, "but_ch_reg_register");
        assertEquals("newuser1", logins.get(0).getUserName());

        // One-key register logs in with a generated name and shows the success dialog with that
        // name and a 6-character password.
        clickAndAwaitLogin(dialog, "but_ch_one_key_regr");
        String name = logins.get(1).getUserName();
        QuickRegisterSuccessDialog quick = shown(QuickRegisterSuccessDialog.class);
        assertNotNull(quick);
        assertEquals(name, text(quick, "tv_ch_win_account"));
        String password = text(quick, "tv_ch_win_pass");
        assertEquals(6, password.length());

        // "12345" fails the local phone check, so the dialog stays open. A full 11-digit number
        // sends the account info by SMS, and the server must receive the password the dialog
        // shows.
        type(quick, "et_ch_quick_regist_phone", "12345");
        click(quick, "but_ch_send");
        assertEquals("请输入正确的手机号", toast());
        assertTrue(quick.isShowing());
        type(quick, "et_ch_quick_regist_phone", "13800000000");
        click(quick, "but_ch_send");
        await(() -> "账号信息已发送您的手机，请注意查收并保管！".equals(toast()));
        assertEquals(password, StubServer.requests("/sms/sendUserInfo.do").get(0).get("password"));

        // without the DCIM folder the save fails: no media scan and no word of success
        quick.show();
        idle();
        click(quick, "but_ch_printscreen_save");
        for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            assertNotEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.getAction());
        }
        assertNotEquals("截屏成功,请在相册目录下查看", toast());
        // Once DCIM/Camera exists, the second save writes a file ending in view_screen.png and
        // closes the dialog.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.getParentFile().mkdirs();
        quick.show();
        idle();
        click(quick, "but_ch_printscreen_save");
        assertTrue(camera.list()[0].endsWith("view_screen.png"));
        assertFalse(quick.isShowing());
    }

    /** Phone login with the SMS code, its countdown, refusals and the back button. */
    @Test
    public void phoneLogin() {
        MainDialog dialog = openMain();
        click(dialog, "but_ch_phone_login");
        assertEquals(View.VISIBLE, view(dialog, "ll_ch_phone_register_page").getVisibility());
        assertEquals(View.GONE, view(dialog, "fl_ch_home_page").getVisibility());
        // A 7-digit number is refused locally, and no code request is sent.
        type(dialog, "et_ch_phone_number", "1380000");
        click(dialog, "ll_ch_auth_code_click");
        assertEquals("请输入正确的手机号", toast());
        assertTrue(StubServer.requests("/sms/sendVcode.do").isEmpty());

        type(dialog, "et_ch_phone_number", "13900000001");
        click(dialog, "ll_ch_auth_code_click");
        // The code button is disabled at once, before the server answers. await then waits for the
        // server to hold a code for this number.
        assertFalse(view(dialog, "ll_ch_auth_code_click").isEnabled());
        await(() -> StubServer.smsCode("13900000001") != null);
        // 30 simulated seconds leave 29s or 30s on the display, depending on when the first tick
        // ran. 31 more seconds end it, which fits a countdown of about 60 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(text(dialog, "tv_ch_count_down").matches("(29|30)s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(view(dialog, "ll_ch_auth_code_click").isEnabled());
        assertEquals("获取验证码?", text(dialog, "tv_ch_count_down"));

        click(dialog, "but_ch_phone_register");
        assertEquals("请输入验证码!", toast());
        // The typed code is made to differ from the real one: 111111 if the server sent 000000,
        // otherwise 000000. The next click starts a new countdown, and the failed login must then
        // re-enable the button and restore the prompt.
        type(dialog, "et_ch_auth_code", "000000".equals(StubServer.smsCode("13900000001")) ? "111111" : "000000");
        click(dialog, "ll_ch_auth_code_click");
        clickAndAwaitLogin(dialog, "but_ch_phone_register");
        assertEquals(1, failures);
        assertTrue(view(dialog, "ll_ch_auth_code_click").isEnabled());
        assertEquals("获取验证码?", text(dialog, "tv_ch_count_down"));
        type(dialog, "et_ch_auth_code", StubServer.smsCode("13900000001"));
        clickAndAwaitLogin(dialog, "but_ch_phone_register");
        assertEquals("13900000001", logins.get(0).getUserName());

        click(dialog, "but_ch_phone_get_back");
        assertEquals(View.VISIBLE, view(dialog, "fl_ch_home_page").getVisibility());
        // from the register page, back goes to the register page, then home
        click(dialog, "but_ch_register");
        click(dialog, "but_ch_phone_reg");
        click(dialog, "but_ch_phone_get_back");
        assertEquals(View.VISIBLE, view(dialog, "ll_ch_register_page").getVisibility());
        click(dialog, "but_ch_register_get_back");
        assertEquals(View.VISIBLE, view(dialog, "fl_ch_home_page").getVisibility());
    }

    /** Customer service pages, and the pages that open in H5WebViewActivity. */
    @Test
    public void customerServiceAndPages() {
        MainDialog dialog = openMain();
        click(dialog, "but_ch_customer_service");
        // The service details arrive asynchronously. Once the first contact field is filled, the
        // phone field is checked without waiting again.
        await(() -> "800000001".equals(text(dialog, "tv_ch_customer_qq")));
        assertEquals("400-000-0001", text(dialog, "tv_ch_customer_phone"));
        click(dialog, "but_ch_cust_ser_get_back");
        assertEquals(View.VISIBLE, view(dialog, "fl_ch_home_page").getVisibility());

        // This dialog shows the same two values with label prefixes.
        CustomerCenterDialog center = new CustomerCenterDialog(activity);
        center.show();
        await(() -> "QQ: 800000001".equals(text(center, "tv_customer_qq")));
        assertEquals("Tel: 400-000-0001", text(center, "tv_customer_phone"));

        click(dialog, "but_ch_forget_password");
        // nextStarted returns started intents in order, so the forget-password intent is read
        // before the agreement intent.
        assertEquals(Api.FORGET_PASSWORD, nextStarted().getStringExtra("url"));
        click(dialog, "tv_main_login_contract");
        Intent agreement = nextStarted();
        assertEquals("https://api.sdk-service.example/pages/agreement.htm", agreement.getStringExtra("url"));
        assertEquals("服务协议", agreement.getStringExtra("title"));

        // This is the same intent that ChSysDuPay_Papa builds for code 10001. The page appends
        // params directly to the URL, so params carries its own '?'.
        Intent pay = new Intent(activity, H5WebViewActivity.class)
                .putExtra("url", Api.PAY_URL_MYSELF).putExtra("params", "?ext=1&money=6").putExtra("title", "支付");
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, pay).setup().get();
        assertEquals("支付", page.getTitle());
        assertEquals(Api.PAY_URL_MYSELF + "?ext=1&money=6", shadowOf(findWebView(page)).getLastLoadedUrl());
        // closeAllActivity must also finish this page.
        UtilTools.closeAllActivity();
        assertTrue(page.isFinishing());
    }

    private static WebView findWebView(H5WebViewActivity page) {
        // This assumes the WebView is the content view's first child; a layout change there breaks
        // the cast.
        android.view.ViewGroup content = page.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }
}
