/*
 * Sends GET and POST requests through CHSYSHttp to StubServer and checks that the server decoded
 * the form fields. map2Url joins entries in iteration order and encodes a space as + and & as %26,
 * so a LinkedHashMap keeps the expected string fixed.
 */
package com.rendavia.hn.sdk.httpenc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CHSYSHttpTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void getAndPostReachTheServer() throws Exception {
        StubServer.reset();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("cid", "1");
        params.put("model", "a b&c");
        assertEquals("cid=1&model=a+b%26c", CHSYSHttp.map2Url(params));

        assertTrue(CHSYSHttp.getState(CHSYSHttp.httpGet("https://sdk.gamehub.example/api/deviceActive.html", params)));
        // The stub decoded a+b%26c back to the original value.
        assertEquals("a b&c", StubServer.requests("/api/deviceActive.html").get(0).get("model"));
        assertTrue(CHSYSHttp.getState(CHSYSHttp.httpPost("https://sdk.gamehub.example/api/roleData.html", params)));
        assertEquals("1", StubServer.requests("/api/roleData.html").get(0).get("cid"));

        // An unknown path gives null instead of a response body.
        assertNull(CHSYSHttp.httpGet("https://sdk.gamehub.example/unknown.html", params));
        // getState reads the JSON code field, and a code of 0 counts as failure.
        assertFalse(CHSYSHttp.getState("{\"code\":0}"));
        // An empty map gives an empty query, and a POST with no fields still succeeds.
        assertEquals("", CHSYSHttp.map2Url(new LinkedHashMap<String, String>()));
        assertTrue(CHSYSHttp.getState(CHSYSHttp.httpPost("https://sdk.gamehub.example/api/roleData.html",
                new LinkedHashMap<String, String>())));
    }
}
