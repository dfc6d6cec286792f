/*
 * Runs PayOrderTask against StubServer and checks where the order ends up: in the game's IOnPay
 * callback, in a web page started on the activity, or nowhere. StubServer's order settings choose
 * the server's answer. order runs the task, blocks up to 10 seconds for its result, then idles the
 * main looper so the callback or page start has happened. The saved order is read back from shared
 * preferences under a fixed key.
 */
package com.rendavia.hn.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ch.sys.sdk.http.Api;
import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.inter.IOnPay;
import com.rendavia.hn.sdk.utils.CHSharedPreferencess;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTaskTest {
    private Activity activity;
    /**
     * Set only by the IOnPay callback; JUnit makes a new instance per test, so it starts null.
     */
    private CHPayParamsBean paid;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        StubServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HNMGSDK.getInstance().init(activity);
    }

    private CHPayParamsBean order(int price) throws Exception {
        CHPayParamsBean params = new CHPayParamsBean();
        params.setPrice(price);
        params.setProductId("gem60");
        params.setProductName("60 gems");
        params.setRoleId("r1");
        params.setServerId("3");
        params.setExtension("cp-ext");
        PayOrderTask task = new PayOrderTask();
        task.setOnPays(new IOnPay() {
            public void onPay(CHPayParamsBean p) {
                paid = p;
            }
        });
        task.execute(params);
        // get blocks until the background work ends; the idle then runs whatever the task posted
        // to the main looper.
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return params;
    }

    private CHPayParamsBean saved() throws Exception {
        return (CHPayParamsBean) CHSharedPreferencess.getSharedPreferencesByObject(activity, "jerKo97");
    }

    @Test
    public void orderNumberIsHandedToTheGameAndSaved() throws Exception {
        order(6);
        // Index 1 is read, so a normal order makes at least two getOrderNo requests, and the
        // second one carries price and app id.
        Map<String, String> sent = StubServer.requests("/pay/getOrderNo.html").get(1);
        assertEquals("6", sent.get("price"));
        assertEquals("1001", sent.get("appID"));
        assertTrue(paid.getOrderID().length() > 0);
        assertEquals("cp-ext", paid.getExtension());
        assertEquals("gem60", paid.getProductId());
        // The order id handed to the game matches the one saved in preferences.
        assertEquals(paid.getOrderID(), saved().getOrderID());
    }

    /**
     * With this flag and check key, the task makes one getOrderNo request followed by one
     * getOrderUrl request, and still calls back with an order id.
     */
    @Test
    public void flagAndCheckKeyPickTheOrderUrl() throws Exception {
        StubServer.settings.put("order.flag", "r1");
        StubServer.settings.put("order.checkY", "0xff15");
        order(6);
        assertEquals(1, StubServer.requests("/pay/getOrderNo.html").size());
        assertEquals(1, StubServer.requests("/pay/getOrderUrl.html").size());
        assertTrue(paid.getOrderID().length() > 0);
    }

    /**
     * A zero price is refused, so there is no callback and nothing saved.
     */
    @Test
    public void refusedOrderNeitherPaysNorSaves() throws Exception {
        order(0);
        assertNull(paid);
        assertNull(saved());
    }

    /**
     * ownPay starts a page instead of calling back. Its params use the saved order id as ext, so
     * the order is saved before the page starts.
     */
    @Test
    public void ownPayOpensThePayPageWithTheOrder() throws Exception {
        StubServer.settings.put("order.ownPay", "1");
        order(6);
        assertNull(paid);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Api.PAY_URL_MYSELF, page.getStringExtra("url"));
        String orderId = saved().getOrderID();
        assertEquals("?ext=" + orderId + "&money=6&appID=1001", page.getStringExtra("params"));
    }

    /**
     * IDStatus 1 stops after the first getOrderNo request and opens the bind URL from the server
     * instead of paying.
     */
    @Test
    public void boundIdStatusOpensTheBindPage() throws Exception {
        StubServer.settings.put("order.IDStatus", "1");
        StubServer.settings.put("order.bindUrl", "https://api.sdkserver.example/idcard/tobind.do");
        order(6);
        assertNull(paid);
        assertEquals(1, StubServer.requests("/pay/getOrderNo.html").size());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://api.sdkserver.example/idcard/tobind.do", page.getStringExtra("url"));
    }
}
