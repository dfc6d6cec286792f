package com.rendavia.hn.sdk.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.inter.IPayStateByGone;
import com.rendavia.hn.sdk.utils.CHSharedPreferencess;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CHSYSPayVerifyTest {
    private final List<String> events = new ArrayList<String>();
    private boolean throwOnFailed;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        StubServer.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HNMGSDK.getInstance().init(activity);
        HNMGSDK.getInstance().getGoPayList().clear();
        CHPayParamsBean order = new CHPayParamsBean();
        order.setOrderID("HN-verify-1");
        CHSharedPreferencess.saveSharedPreferencesByObject(activity, "jerKo97", order);
    }

    private void listen() {
        HNMGSDK.getInstance().getGoPayList().add(new IPayStateByGone() {
            public void getPayResultBySuc(CHPayParamsBean params) {
                events.add("paid " + params.getOrderID());
            }

            public void getPayResultByFailed(CHPayParamsBean params) {
                events.add("unpaid " + params.getOrderID());
                if (throwOnFailed) {
                    throw new IllegalStateException("listener");
                }
            }

            public void getPayResultByErrCatch(Exception e) {
                events.add("error " + e.getMessage());
            }
        });
    }

    @Test
    public void payStateAsksTheServerForTheSavedOrder() {
        assertEquals("", CHSYSPayVerify.getPayState(1));
        assertTrue(StubServer.requests("/pay/status.html").isEmpty());

        listen();
        assertEquals("0", CHSYSPayVerify.getPayState(1));
        StubServer.markPaid("HN-verify-1");
        CHSYSPayVerify.getPayState();
        assertEquals("[unpaid HN-verify-1, paid HN-verify-1]", events.toString());
        assertEquals("HN-verify-1", StubServer.requests("/pay/status.html").get(0).get("orderId"));
        assertEquals("1001", StubServer.requests("/pay/status.html").get(0).get("appID"));
    }

    @Test
    public void failureWhileReportingGoesToErrCatch() {
        listen();
        throwOnFailed = true;
        assertEquals("", CHSYSPayVerify.getPayState(1));
        assertEquals("[unpaid HN-verify-1, error listener]", events.toString());
    }
}
