/*
 * Drives three SDK prompt dialogs through their view ids and checks what each reports back: the
 * real-name form's validation toasts, the overlay-permission prompt's listener calls and settings
 * intent, and each VersionAndAuthenticationDialog prompt type's title and confirm page. Views are
 * found by resource name and typed into or clicked through AccTestBase helpers. Started activities
 * are read back with nextStarted, so every check that reads an intent must come after the click
 * that started it.
 */
package com.ch.sys.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;

import com.ch.sys.sdk.AccTestBase;
import com.ch.sys.sdk.http.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class PromptDialogsTest extends AccTestBase {

    /** The real-name form's checks. */
    @Test
    public void realNameForm() {
        // The second constructor argument is passed as null, and show(true) opens the form before
        // any field is touched.
        VAuthenDialog form = new VAuthenDialog(activity, null);
        form.show(true);
        // Each row holds a name, an id number and the expected toast: a valid pair, a name with
        // non-Chinese characters, and an id number that differs from the first only in its last
        // character.
        String[][] cases = {
                {"张三", "11010519491231002X", "正常"},
                {"zhang san", "11010519491231002X", "请输入正确姓名"},
                {"张三", "110105194912310021", "身份证号错误，请重新输入"}};
        for (String[] c : cases) {
            // Both fields are retyped each round, so a row's result never depends on the previous
            // row's input.
            type(form, "yh_main_use_name", c[0]);
            type(form, "yh_main_use_nums", c[1]);
            click(form, "yh_main_req_entry");
            assertEquals(c[2], toast());
        }
        click(form, "pj_main_title_close");
        assertFalse(form.isShowing());
    }

    /** The overlay-permission prompt calls its listener on open and on close. */
    @Test
    public void jurisdiction() {
        final List<String> calls = new ArrayList<>();
        JurisdictionDialog prompt = new JurisdictionDialog(activity, new JurisdictionDialog.JurisdHintListener() {
            public void open() {
                calls.add("open");
            }

            public void over() {
                calls.add("over");
            }
        });
        // initView is called twice and each call is expected to open a new dialog, so the
        // latest-dialog shadow is read right after each call.
        prompt.initView();
        click(ShadowDialog.getLatestDialog(), "tv_open");
        // The open button should start the system overlay-permission settings screen.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", nextStarted().getAction());
        prompt.initView();
        Dialog second = ShadowDialog.getLatestDialog();
        click(second, "iv_delete");
        assertFalse(second.isShowing());
        // The order is fixed: open is logged by the first dialog's button, and over by the second
        // dialog's delete button.
        assertEquals("[open, over]", calls.toString());
    }

    /** Each prompt type's title, text and confirm target. */
    @Test
    public void promptTypes() {
        // Each row holds a prompt type, the expected title, and the url extra expected on the
        // started page, or null where no page should start; type 0 checks the fallback title.
        Object[][] types = {
                {VersionAndAuthenticationDialog.PROMPT_AUTHEN, " 查看详情 ", null},
                {VersionAndAuthenticationDialog.PROMPT_VERSION, " 查看更新 ", null},
                {VersionAndAuthenticationDialog.PROMPT_AUTHEN_URL, " 实名认证 ", Api.BIND_AUTHEN_URL},
                {VersionAndAuthenticationDialog.PROMPT_BIND, " 绑定手机 ", Api.BIND_MOBILE},
                {0, "不知道呢", null}};
        for (Object[] t : types) {
            VersionAndAuthenticationDialog prompt = new VersionAndAuthenticationDialog(activity);
            prompt.setPromptType((Integer) t[0]);
            prompt.show();
            assertEquals(t[1], text(prompt, "tv_authentication_title"));
            click(prompt, "but_yh_confirm");
            assertFalse(prompt.isShowing());
            Intent page = nextStarted();
            if (t[2] == null) {
                assertNull(page);
            } else {
                assertEquals(t[2], page.getStringExtra("url"));
                // Both url-bearing types are expected to send the same params string.
                assertEquals("?flag=dobind&cid=7&", page.getStringExtra("params"));
            }
        }
        // A fresh dialog checks the version description text and the close button, which the loop
        // never uses.
        VersionAndAuthenticationDialog version = new VersionAndAuthenticationDialog(activity);
        version.setPromptType(VersionAndAuthenticationDialog.PROMPT_VERSION);
        version.show();
        assertEquals("版本需要更新，请进入 版本更新", text(version, "tv_authentication_desc"));
        click(version, "imgbtn_authentication_close");
        assertFalse(version.isShowing());
    }
}
