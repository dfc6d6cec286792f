/*
 * Checks RecordGameTime's cycle of open, end and report, with HNMGSDK initialized for a fresh
 * activity and a reset StubServer. The values saved at open, by count and at end must not be the
 * string NULL. An exit report must post type 3 with the same time difference that
 * getDiffTimeForEnd gives.
 */
package com.rendavia.hn.sdk.utils.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.rendavia.hn.sdk.HNMGSDK;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecordGameTimeTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        StubServer.reset();
        HNMGSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void keepsStartTicksAndEndAndReportsTheTime() throws Exception {
        RecordGameTime.openByTime();
        assertNotEquals("NULL", RecordGameTime.getSaveTimeByNow());
        // Lets some time pass between open and end.
        Thread.sleep(1500);
        RecordGameTime.goEnds();
        assertNotEquals("NULL", RecordGameTime.getSaveTimeByCount());
        assertNotEquals("NULL", RecordGameTime.getSaveTimeByEnd());

        // The report reaches the stub later, so the loop waits up to about 5 seconds for the
        // gameTime request.
        RecordGameTime.selectDataByLastEnd(RecordGameTime.RECORD_STATE_EXIT);
        for (int i = 0; i < 100 && StubServer.requests("/api/gameTime.html").isEmpty(); i++) {
            Thread.sleep(50);
        }
        List<Map<String, String>> sent = StubServer.requests("/api/gameTime.html");
        assertEquals("3", sent.get(0).get("type"));
        assertEquals(String.valueOf(RecordGameTime.getDiffTimeForEnd()), sent.get(0).get("time"));
    }

    /**
     * Opening twice and opening again after an end must not throw; the test asserts nothing else.
     */
    @Test
    public void recordCanStartAgainAfterItEnded() {
        RecordGameTime.openByTime();
        RecordGameTime.openByTime();
        RecordGameTime.goEnds();
        RecordGameTime.openByTime();
        RecordGameTime.goEnds();
    }
}
