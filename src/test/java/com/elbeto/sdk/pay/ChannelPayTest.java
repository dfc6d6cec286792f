/*
 * Runs a channel pay through the framework SDK, the adapter and the channel API against
 * StubServer. It checks both the result codes the listener receives and the order data the stub
 * records. The listener appends each result as code and message to a shared list, which last and
 * awaitResult then read. A pay must follow init, onCreate and a channel login, and PayLauncher's
 * answer decides between the fail and success codes.
 */
package com.elbeto.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cysalio.fuses.sdk.HNMGXWSDK;
import com.elbeto.sdk.core.util.PayLauncher;
import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.inter.IHNMGSDKListener;
import com.rendavia.hn.sdk.plugin.HNMGUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Channel pay through the framework, the adapter, the channel API and PayHelper. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {

    /**
     * Holds each onResult as code, a space and the message, in order of arrival.
     */
    private final List<String> results = new ArrayList<String>();

    @After
    public void tearDown() {
        // Resets the launcher's answer so a paid answer cannot carry over into another test.
        PayLauncher.setAnswerPaid(false);
    }

    @Test
    public void payAfterChannelLoginReachesServerAndLauncher() throws Exception {
        // The stub is started and reset first, so the request count below starts at zero.
        StubServer.start();
        StubServer.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HNMGSDK.getInstance().setSDKListener(new IHNMGSDKListener() {
            public void onResult(int code, String msg) {
                results.add(code + " " + msg);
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
        HNMGSDK.getInstance().init(activity);
        HNMGSDK.getInstance().onCreate();

        // Paying before login is rejected with code 2, and the single recorded request later shows
        // that nothing was sent for it.
        HNMGXWSDK.getInstance().pay(params("before-login"));
        assertEquals("2 The sdk is not inited.", last());

        HNMGUser.getInstance().login();
        assertEquals("4 LOGIN SUCCESS", last());

        HNMGXWSDK.getInstance().pay(params("cp-1"));
        awaitResult();
        // With the launcher not answering paid, the result is code 11, yet the order has still
        // reached the server.
        assertEquals("11 PAY FAIL", last());
        List<Map<String, String>> sent = StubServer.requests("/pay/getPayData");
        assertEquals(1, sent.size());
        assertEquals("cp-1", sent.get(0).get("orderId"));
        // The price 6 set on the bean is sent as money 600, a factor of 100.
        assertEquals("600", sent.get(0).get("money"));
        assertEquals("ext-cp-1", sent.get(0).get("ext"));

        PayLauncher.setAnswerPaid(true);
        HNMGXWSDK.getInstance().pay(params("cp-2"));
        awaitResult();
        assertEquals("10 PAY SUCCESS", last());
        // The second pay adds exactly one more request, for two in all.
        assertEquals(2, StubServer.requests("/pay/getPayData").size());
    }

    private CHPayParamsBean params(String orderId) {
        CHPayParamsBean p = new CHPayParamsBean();
        p.setOrderID(orderId);
        p.setPrice(6);
        p.setProductName("gems");
        p.setServerId("s1");
        p.setServerName("server 1");
        p.setRoleId("r1");
        p.setRoleName("hero");
        p.setRoleLevel(3);
        p.setExtension("ext-" + orderId);
        return p;
    }

    private String last() {
        // Returns null when no result has arrived yet.
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    private void awaitResult() throws InterruptedException {
        int before = results.size();
        // Polls up to 500 times at 20 ms, about 10 seconds, and runs the main looper each round so
        // callbacks posted to it can deliver the result. It fails if no new result arrives.
        for (int i = 0; i < 500 && results.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no pay result", results.size() > before);
    }
}
