/*
 * Each method only writes a debug log line, and getInstance builds one shared instance on first
 * call.
 */
package com.cysaren.ultimatesdk.thirdparty.google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the SDK's Google Play services wrapper: Google's sign-in and billing are not served
 * here, so this only logs what it is given.
 */
public class Gp {
    private static final String TAG = "Gp";
    private static Gp instance;

    public static Gp getInstance() {
        if (instance == null) {
            instance = new Gp();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        Log.d(TAG, "setActivity " + activity);
    }

    public void init(Activity activity) {
        Log.d(TAG, "init " + activity);
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
