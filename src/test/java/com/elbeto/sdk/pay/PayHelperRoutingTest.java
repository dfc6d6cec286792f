/*
 * Drives JzUnionSDK.pay against StubServer, whose payFlag setting decides the answer, and checks
 * which pay type PayHelper leaves in PayTypeStore after each order. The helpers route and select
 * set the flag and the stored last pay type, submit an order, then pump the main looper until the
 * shared listener has counted an answer or the select dialog is showing. The answers counter, the
 * orderNo sequence and the override file are shared by every helper. tearDown restores the
 * pay-data URL and deletes the file, so a test that changes either does not affect the next one.
 */
package com.elbeto.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.elbeto.sdk.core.store.PayTypeStore;
import com.elbeto.sdk.core.util.StringCodec;
import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.dialog.PaySelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** PayHelper routes each order by the pay-data server's answer; its guards and error paths. */
@RunWith(RobolectricTestRunner.class)
public class PayHelperRoutingTest {

    /**
     * Marker for route and setLast meaning the stored last pay type is left as the previous order
     * left it; it lies outside every type value the tests store (-1 to 3).
     */
    private static final int NONE = -100;

    private Activity activity;
    /**
     * Counts every listener callback of any kind, so helpers know an order has finished when the
     * count grows by one.
     */
    private int answers;
    /**
     * Combined with System.nanoTime in info, this keeps every order id in a run distinct.
     */
    private int orderNo;
    /**
     * Captured at construction so tearDown can undo tests that point ApiConstants.PAY_DATA_URL
     * elsewhere.
     */
    private final String payUrl = ApiConstants.PAY_DATA_URL;
    /**
     * Local file whose JSON, written by write, takes precedence over the server's flag and the
     * stored type, as localFileOverridesTypeAndFlag shows.
     */
    private final File override = new File(Environment.getExternalStorageDirectory(),
            ApiConstants.SP_FILE_NAME + StringCodec.decode("203E0C167C42424C477250223A04"));

    private final OnPayListener listener = new OnPayListener() {
        public void onPaySuccess(Bundle data) {
            answers++;
        }

        public void onPayFailed(String errorMsg) {
            answers++;
        }

        public void onPayCancel() {
            answers++;
        }
    };

    /**
     * The SDK is created for a newly built activity before any pay call, and the stub server is
     * reset for each test.
     */
    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JzUnionSDK.onCreate(activity);
    }

    @After
    public void tearDown() {
        ApiConstants.PAY_DATA_URL = payUrl;
        override.delete();
    }

    /**
     * Flag matching ignores case, as CGXP_WX gives 2. cgxp_official gives 0 even though the stored
     * type was 1, so a known flag replaces the last type.
     */
    @Test
    public void knownFlagsPickTheirPayType() throws Exception {
        assertEquals(1, route("cgxp_ali", NONE));
        assertEquals(2, route("CGXP_WX", NONE));
        assertEquals(3, route("cgxp_wx2", NONE));
        assertEquals(0, route("cgxp_official", 1));
    }

    /**
     * An unmatched flag keeps a stored 1 or 2 and turns any other value into 0. Both 3 and -1 give
     * 0, and an empty flag with 2 stored also gives 0.
     */
    @Test
    public void unknownOrEmptyFlagFallsBackToLastPayType() throws Exception {
        assertEquals(1, route("other", 1));
        assertEquals(2, route("other", 2));
        assertEquals(0, route("other", 3));
        assertEquals(0, route("other", -1));
        assertEquals(0, route("", 2));
    }

    /**
     * The cgxp_select flag shows PaySelectDialog instead of paying. The dialog's wx button then
     * stores type 2 and its ali button stores type 1.
     */
    @Test
    public void selectDialogChoicesStartPayTypesTwoAndOne() throws Exception {
        assertEquals(2, select("pay_select_wx"));
        assertEquals(1, select("pay_select_ali"));
    }

    /**
     * The file's flag beats the server's and its type beats the stored one. Server cgxp_ali with
     * file flag other and type 2 gives 2, and server other with file flag cgxp_wx2 gives 3.
     */
    @Test
    public void localFileOverridesTypeAndFlag() throws Exception {
        write("{\"333816015A4150\":2,\"25350E12\":\"other\"}");
        assertEquals(2, route("cgxp_ali", 1));
        write("{\"333816015A4150\":1,\"25350E12\":\"cgxp_wx2\"}");
        assertEquals(3, route("other", 2));
        // A parse error keeps what was read before it: the type, but not the missing flag.
        write("{\"333816015A4150\":1}");
        assertEquals(1, route("other", 2));
        // Unparsable text overrides nothing, so the server's cgxp_ali gives 1 even though 2 was
        // stored.
        write("not json");
        assertEquals(1, route("cgxp_ali", 2));
    }

    /**
     * A zero-price order and a request to an unknown path both end in the same failure toast.
     */
    @Test
    public void failedOrRefusedRequestToastsAndFreesNextOrder() throws Exception {
        submit(info(0));
        awaitToast("订单提交失败，请重试.");
        ApiConstants.PAY_DATA_URL = "https://pay.elbeto.example/pay/missing";
        submit(info(6));
        awaitToast("订单提交失败，请重试.");
        ApiConstants.PAY_DATA_URL = payUrl;
        // Neither failure reaches the listener.
        assertEquals(0, answers);
        // This would time out in awaitAnswers if a failed order had left PayHelper busy.
        assertEquals(0, route("cgxp_official", NONE));
    }

    /**
     * The route call gives PayHelper an order id first, so the last assert shows that rejected
     * orders do not replace it.
     */
    @Test
    public void rejectedOrdersToastAndKeepPreviousOrder() throws Exception {
        route("cgxp_ali", NONE);
        String previous = PayHelper.getInstance().getOrderId();
        PayInfo empty = info(6);
        empty.setOrderId("");
        // submitOrder is called directly, not through JzUnionSDK.pay, and each guard's toast is
        // read right after the call.
        checkRejected(null, info(6), "activity is null.");
        checkRejected(activity, null, "payParams is null.");
        checkRejected(activity, empty, "充值订单号不能为空哦.");
        assertEquals(previous, PayHelper.getInstance().getOrderId());
    }

    /**
     * The second pay arrives before the first has answered. It only toasts the busy text, and the
     * stub records a single getPayData request carrying the first id.
     */
    @Test
    public void secondOrderWhileSubmittingIsNotSent() throws Exception {
        StubServer.settings.put("payFlag", "cgxp_ali");
        PayInfo first = info(6);
        submit(first);
        submit(info(6));
        assertEquals("订单提交中，请稍候..", ShadowToast.getTextOfLatestToast());
        awaitAnswers(1);
        assertEquals(first.getOrderId(), PayHelper.getInstance().getOrderId());
        List<Map<String, String>> sent = StubServer.requests("/pay/getPayData");
        assertEquals(1, sent.size());
        assertEquals(first.getOrderId(), sent.get(0).get("orderId"));
    }

    /**
     * Returns the type stored after the order's answer. awaitAnswers requires exactly one new
     * answer, so both zero answers and two answers fail.
     */
    private int route(String flag, int lastPayType) throws Exception {
        StubServer.settings.put("payFlag", flag);
        setLast(lastPayType);
        int before = answers;
        submit(info(6));
        awaitAnswers(before + 1);
        return PayTypeStore.getInstance().getLastPayType();
    }

    /**
     * Pumps until PaySelectDialog is showing, for up to 500 pumps of 20 ms each. It checks that no
     * type was stored before the click (-1 is kept), then clicks the view whose id resource is
     * named choice and expects one answer at once.
     */
    private int select(String choice) throws Exception {
        StubServer.settings.put("payFlag", "cgxp_select");
        setLast(-1);
        submit(info(6));
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof PaySelectDialog
                && ShadowDialog.getLatestDialog().isShowing()); i++) {
            pump();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PaySelectDialog);
        assertEquals(-1, PayTypeStore.getInstance().getLastPayType());
        int before = answers;
        dialog.findViewById(activity.getResources().getIdentifier(choice, "id", activity.getPackageName())).performClick();
        assertEquals(before + 1, answers);
        return PayTypeStore.getInstance().getLastPayType();
    }

    /**
     * NONE leaves the stored type as the previous order left it.
     */
    private void setLast(int lastPayType) {
        if (lastPayType != NONE) {
            PayTypeStore.getInstance().setLastPayType(lastPayType);
        }
    }

    private void submit(PayInfo info) {
        JzUnionSDK.pay(activity, info, listener);
    }

    /**
     * The toast is read with no pumping, so each guard must toast during the call.
     */
    private void checkRejected(Activity act, PayInfo info, String toast) {
        PayHelper.getInstance().submitOrder(act, info);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a complete order in which only the price varies. The third order's id is cp-3, then a
     * dash and the nano time.
     */
    private PayInfo info(int price) {
        PayInfo info = new PayInfo();
        info.setPrice(price);
        info.setOrderId("cp-" + (++orderNo) + "-" + System.nanoTime());
        info.setServerId("s1");
        info.setRoleId("r1");
        info.setRoleName("hero");
        info.setExt("x");
        return info;
    }

    /**
     * Creates the storage directory if needed and replaces the file's content with UTF-8 bytes.
     */
    private void write(String json) throws Exception {
        override.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(override);
        out.write(json.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Pumps up to 500 times until answers reaches count, then asserts equality, so an extra answer
     * arriving in the same pump also fails.
     */
    private void awaitAnswers(int count) throws InterruptedException {
        for (int i = 0; i < 500 && answers < count; i++) {
            pump();
        }
        assertEquals(count, answers);
    }

    /**
     * The reset first means a toast from an earlier step cannot satisfy the wait.
     */
    private void awaitToast(String text) throws InterruptedException {
        ShadowToast.reset();
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            pump();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The sleep gives the background request time to progress. Idling then runs what is queued on
     * the paused main looper, so posted callbacks and toasts take effect.
     */
    private void pump() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
