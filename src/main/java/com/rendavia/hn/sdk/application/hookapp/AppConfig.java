package com.rendavia.hn.sdk.application.hookapp;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The Applications an application hook adds; the framework's Application runs their callbacks.
 */
public class AppConfig {
    /**
     * Callbacks run in the order Applications are added here. The same Application may be added
     * twice.
     */
    private final List<Application> applications = new ArrayList<Application>();

    public void add(Application application) {
        applications.add(application);
    }

    public List<Application> getApplications() {
        // The live list, not a copy.
        return applications;
    }
}
