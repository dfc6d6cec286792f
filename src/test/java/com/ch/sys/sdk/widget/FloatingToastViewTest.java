/*
 * Tests the floating menu window, which is built from the cached SDK configuration. The checks
 * cover its items, the red points that NoticeDao sets on them, opening an item's page, snapping to
 * a screen edge after a drag, and the menu's auto-hide. Touches are dispatched straight to the
 * root view, and the window layout params are read back to check the final x position. noSettings
 * repeats showing and a tap with an empty data object, to check that the window still works with
 * no items.
 */
package com.ch.sys.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch.sys.sdk.AccTestBase;
import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.utils.AppCacheUtils;
import com.ch.sys.sdk.utils.NoticeDao;
import com.ch.sys.sdk.utils.ResourceUtils;
import com.ch.sys.sdk.utils.UtilTools;

import org.junit.Test;

import stubserver.StubServer;

public class FloatingToastViewTest extends AccTestBase {

    /**
     * Resolves a view by its resource name through ResourceUtils.
     */
    private View find(View root, String name) {
        return root.findViewById(ResourceUtils.getId(activity, name));
    }

    /**
     * Builds a single-pointer event whose down time equals its event time; a full gesture needs
     * DOWN, any MOVEs, then UP, in that order.
     */
    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** One item a setting, red points from NoticeDao, the item's page, drag to the edge, the timer. */
    @Test
    public void floatingMenu() {
        Consts.CUR_USERNAME = "player03";
        NoticeDao notices = new NoticeDao(activity);
        // The notice stored for player03 under type "2" is what lights the second item's red point
        // below.
        notices.add("player03", "n1", "2", "2024-01-01");
        FloatingToastView floating = new FloatingToastView(activity);
        floating.show();
        // idle lets the window attach before the root is checked.
        idle();
        View root = floating.getView();
        assertTrue(root.isAttachedToWindow());

        LinearLayout menu = (LinearLayout) find(root, "ll_menu");
        // Two items are expected from the settings in the configuration.
        assertEquals(2, menu.getChildCount());
        root.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        FloatItemView account = (FloatItemView) menu.getChildAt(0);
        FloatItemView service = (FloatItemView) menu.getChildAt(1);
        assertEquals("Service", ((TextView) find(service, "pj_tv_desc")).getText().toString());
        assertEquals(View.GONE, find(account, "pj_iv_redpoint").getVisibility());
        assertEquals(View.VISIBLE, find(service, "pj_iv_redpoint").getVisibility());

        service.performClick();
        idle();
        Intent page = nextStarted();
        assertEquals("https://api.sdkserver.example/wap/customer.do?appId=1001&channelId=7", page.getStringExtra("url"));
        assertEquals("Service", page.getStringExtra("title"));
        // Opening the item clears that user's notices of its type, so the count drops to 0 and the
        // red point hides.
        assertEquals(0, notices.query("player03", "2"));
        assertEquals(View.GONE, find(service, "pj_iv_redpoint").getVisibility());

        // The screen width is the right-edge target for the snap check.
        int width = UtilTools.getScreenSize(activity).x;
        touch(root, MotionEvent.ACTION_DOWN, 10, 10);
        touch(root, MotionEvent.ACTION_MOVE, width - 40, 100);
        touch(root, MotionEvent.ACTION_UP, width - 40, 100);
        // Released at width minus 40, the view's x ends at the full width; dragged back to x 60,
        // it ends at 0, the left edge.
        assertEquals(width, ((WindowManager.LayoutParams) root.getLayoutParams()).x);
        touch(root, MotionEvent.ACTION_DOWN, width - 40, 100);
        touch(root, MotionEvent.ACTION_MOVE, 60, 50);
        touch(root, MotionEvent.ACTION_UP, 60, 50);
        assertEquals(0, ((WindowManager.LayoutParams) root.getLayoutParams()).x);

        // the menu hides by itself a few seconds after the last touch
        touch(root, MotionEvent.ACTION_DOWN, 60, 50);
        touch(root, MotionEvent.ACTION_UP, 60, 50);
        // The tap is followed by a click that reopens the menu, so the hide is measured from this
        // last touch.
        root.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // await polls until the menu has hidden itself.
        await(() -> menu.getVisibility() == View.GONE);
        floating.destroy();
        // the menu came from the configuration ChSDK.init fetched
        assertEquals("1001", StubServer.requests("/sdk/openGame.do").get(0).get("appId"));
    }

    /** A configuration without settings: the menu has no items, and showing and dragging still work. */
    @Test
    public void noSettings() {
        // Replaces the cached configuration with a code-1 answer whose data object is empty, so it
        // holds no settings at all.
        AppCacheUtils.get(activity).put("configuration", "{\"code\":1,\"data\":{}}");
        FloatingToastView floating = new FloatingToastView(activity);
        floating.show();
        idle();
        View root = floating.getView();
        assertEquals(0, ((LinearLayout) find(root, "ll_menu")).getChildCount());
        touch(root, MotionEvent.ACTION_DOWN, 10, 10);
        touch(root, MotionEvent.ACTION_UP, 10, 10);
        // A tap with no move in between leaves the window attached.
        assertTrue(root.isAttachedToWindow());
        floating.destroy();
    }
}
