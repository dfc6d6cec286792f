package com.rendavia.hn.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.plugin.HNMGUser;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        HNMGUser.isEmulatorLimit = false;
    }

    /** Starts the splash and lets its two-second fade-in run; the consent check waits for its end. */
    private SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(splash.getResources()
                .getIdentifier("chsys_splash_img", "id", splash.getPackageName())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return splash;
    }

    private static AlertDialog consentDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void firstStartAsksConsentAndAgreeingSendsTheActivation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        StubServer.settings.put("emulatorLimit", "1");

        startSplash();
        AlertDialog consent = consentDialog();
        assertNotNull(consent);
        Spanned shown = findLinks(consent.getWindow().getDecorView());
        URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
        assertEquals(HNMGSDK.userURL, links[0].getURL());
        assertEquals(HNMGSDK.yinsiURL, links[1].getURL());

        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, app.getSharedPreferences(PhoneInfoUtil.SP_FLAG, Context.MODE_PRIVATE)
                .getInt(PhoneInfoUtil.isOpenP, 0));
        List<Map<String, String>> reports = StubServer.requests("/api/deviceActive.html");
        assertEquals(1, reports.size());
        Map<String, String> report = reports.get(0);
        assertEquals(HNMGSDK.getInstance().getAppID() + "", report.get("gameid"));
        assertEquals(HNMGSDK.getInstance().getCurrChannel() + "", report.get("cid"));
        assertEquals("a1b2c3d4", report.get("udid"));
        assertEquals("a1b2c3d4", report.get("oaid"));
        assertTrue(HNMGUser.isEmulatorLimit);
    }

    @Test
    public void storedConsentSkipsTheDialogAndStoredRefusalAsksAgain() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(PhoneInfoUtil.SP_FLAG, Context.MODE_PRIVATE).edit()
                .putInt("open", 1).putInt(PhoneInfoUtil.isOpenP, 1).commit();
        startSplash();
        assertNull(consentDialog());

        app.getSharedPreferences(PhoneInfoUtil.SP_FLAG, Context.MODE_PRIVATE).edit()
                .putInt(PhoneInfoUtil.isOpenP, 2).commit();
        startSplash();
        assertNotNull(consentDialog());
    }

    /** A splash whose image has lost its id: the first child of its layout fades in instead. */
    public static class ImageWithoutIdSplash extends SplashActivity {
        @Override
        public void setContentView(int layoutResID) {
            super.setContentView(layoutResID);
            findViewById(getResources().getIdentifier("chsys_splash_img", "id", getPackageName())).setId(View.NO_ID);
        }
    }

    @Test
    public void imageWithoutItsIdStillLeadsToConsent() {
        Robolectric.buildActivity(ImageWithoutIdSplash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNotNull(consentDialog());
    }

    private static Spanned findLinks(android.view.View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned
                && ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).getText().length(), URLSpan.class).length > 0) {
            return (Spanned) ((TextView) view).getText();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Spanned found = findLinks(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
