package com.ch.sys.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the attribution (ad) service's facade: it reports nothing anywhere, it only keeps
 * the customer id and the events it is told, in order.
 */
public class AFSDK {
    private static final AFSDK INSTANCE = new AFSDK();

    private String customerUserId;
    private final List<String> events = new ArrayList<String>();

    public static AFSDK getInstance() {
        return INSTANCE;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void registerInfo(int userId, String token) {
        events.add("register:" + userId);
    }

    public void logoInfo(int userId) {
        events.add("login:" + userId);
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    /** The events told so far, e.g. "register:12", "login:12". */
    public List<String> getEvents() {
        return events;
    }
}
