/*
 * A base class of empty lifecycle hooks: a subclass overrides only the callbacks it needs, and the
 * others stay no-ops.
 */
package com.rendavia.hn.sdk.facilitators;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Receives the game activity's lifecycle from HNMGSDK; each method does nothing by default.
 */
public class ActivityCallbackAdapter {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * This mirrors Activity.onRequestPermissionsResult, where grantResults[i] is the outcome for
     * permissions[i].
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }
}
