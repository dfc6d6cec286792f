/*
 * Records two behavior codes with WriterLogUp and uploads them after HNMGSDK init. It then checks
 * that StubServer got one behaviorLog request, with channel 1, whose log field holds each code
 * followed by +, and for PAY its argument also followed by +.
 */
package com.rendavia.hn.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rendavia.hn.sdk.HNMGSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WriterLogUpTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void recordedCodesAreUploaded() throws Exception {
        StubServer.reset();
        HNMGSDK.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        // Restarts the static buffer before recording, so this test's codes are recorded into a
        // fresh buffer.
        WriterLogUp.restartSBuilder();
        WriterLogUp.getInstance().recordData(WriterLogUp.LOGIN);
        WriterLogUp.getInstance().recordData(WriterLogUp.PAY, "gem60");
        // The request arrives at the stub later, so the loop below waits up to about 5 seconds for
        // it.
        WriterLogUp.getInstance().uploadLog("");
        for (int i = 0; i < 100 && StubServer.requests("/api/behaviorLog.html").isEmpty(); i++) {
            Thread.sleep(50);
        }
        List<Map<String, String>> sent = StubServer.requests("/api/behaviorLog.html");
        assertEquals(1, sent.size());
        String log = sent.get(0).get("log");
        // Passing log as the message shows the full text if the check fails.
        assertTrue(log, log.contains("LOGIN+") && log.contains("PAY+gem60+"));
        assertEquals("1", sent.get(0).get("channelID"));
    }
}
