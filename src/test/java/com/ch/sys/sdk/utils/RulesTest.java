/*
 * Pins the boundaries of the form and identity validators and the callback order of
 * HttpUtils.post. formRules and identityRules probe each rule just inside and just outside its
 * limits. httpTaskBranches sends requests that hit each branch of the HTTP listener and compares
 * the ordered list of events.
 */
package com.ch.sys.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ch.sys.sdk.AccTestBase;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RulesTest extends AccTestBase {

    @Test
    public void formRules() {
        // User names pass from 6 to 15 characters; 5 and 16 characters both fail.
        assertFalse(FormVerifyUtils.checkUserName("abcde"));
        assertTrue(FormVerifyUtils.checkUserName("abcdef"));
        assertTrue(FormVerifyUtils.checkUserName("abcdefghijklmno"));
        assertFalse(FormVerifyUtils.checkUserName("abcdefghijklmnop"));
        // Passwords pass from 6 to 30 characters; 5 and 31 characters both fail.
        assertFalse(FormVerifyUtils.checkPassword("12345"));
        assertTrue(FormVerifyUtils.checkPassword("123456"));
        assertTrue(FormVerifyUtils.checkPassword("123456789012345678901234567890"));
        assertFalse(FormVerifyUtils.checkPassword("1234567890123456789012345678901"));
        // A mobile number must be 11 digits starting with 1. A leading 2, only ten digits, or a
        // letter in the last place each fail.
        assertTrue(FormVerifyUtils.checkMobile("13800000000"));
        assertFalse(FormVerifyUtils.checkMobile("23800000000"));
        assertFalse(FormVerifyUtils.checkMobile("1380000000"));
        assertFalse(FormVerifyUtils.checkMobile("1380000000a"));
    }

    @Test
    public void identityRules() {
        // The last character may be an upper- or lower-case X. Seventeen characters fail, so does
        // an X anywhere but last, and so does a changed final digit.
        assertTrue(StringUtils.isIdentityCard("11010519491231002X"));
        assertTrue(StringUtils.isIdentityCard("11010519491231002x"));
        assertTrue(StringUtils.isIdentityCard("440524188001010014"));
        assertFalse(StringUtils.isIdentityCard("110105194912310021"));
        assertFalse(StringUtils.isIdentityCard("11010519491231002"));
        assertFalse(StringUtils.isIdentityCard("1101051949123100X2"));
        // Mixed and empty input are both rejected, so isChina needs at least one character, and
        // every character must be Chinese.
        assertTrue(StringUtils.isChina("张三"));
        assertFalse(StringUtils.isChina("张san"));
        assertFalse(StringUtils.isChina(""));
    }

    /**
     * Records each callback as a string and waits until finish is recorded, so the returned list
     * holds the whole sequence for a single request.
     */
    private List<String> post(String url, Map<String, String> params) {
        final List<String> events = new ArrayList<>();
        HttpUtils.post(url, params, new HttpListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(JSONObject json, String msg) {
                // Reads the qq field from the answer's data object, which the customer-center
                // answer carries.
                events.add("success " + json.optJSONObject("data").optString("qq"));
            }

            @Override
            public void onFailure(String code, String msg) {
                events.add("failure " + code + " " + msg);
            }

            @Override
            public void onException(String error) {
                events.add("exception");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        await(() -> events.contains("finish"));
        return events;
    }

    /** code 1, another code, an HTTP error, an exception and no url each reach their callback. */
    @Test
    public void httpTaskBranches() {
        // A null params map is accepted for the customer-center request.
        assertEquals("[start, success 800000001, finish]", post(Api.CUSTOMER_CENTER, null).toString());
        Map<String, String> params = new HashMap<>();
        params.put("userName", "nobody1");
        params.put("password", "secret1");
        // The stub answers an unknown user with code -4 and its message, which are routed to
        // onFailure.
        assertEquals("[start, failure -4 user does not exist, finish]", post(Api.LOGIN, params).toString());
        // Only the first 11 characters are compared, so the check covers the 404 status passed as
        // the code and ignores the message after it.
        assertEquals("failure 404", post(Api.BASE_URL + "nothing.do", params).get(1).substring(0, 11));
        // A host that cannot be resolved ends in onException after onStart.
        assertEquals("[start, exception, finish]", post("https://nohost.invalid/x.do", params).toString());
        // An empty url reports exception and finish without ever calling onStart.
        assertEquals("[exception, finish]", post("", params).toString());
    }
}
