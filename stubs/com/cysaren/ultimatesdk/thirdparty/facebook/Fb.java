/*
 * Each method only writes its name and arguments to the Android debug log, and getInstance builds
 * one shared instance on first call and returns it afterwards.
 */
package com.cysaren.ultimatesdk.thirdparty.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the SDK's Facebook wrapper: Facebook's SDK is not served here, so this only logs
 * what it is given.
 */
public class Fb {
    private static final String TAG = "Fb";
    private static Fb instance;

    public interface FeedCallback {
        void onFeedResult(int code);
    }

    public static Fb getInstance() {
        if (instance == null) {
            instance = new Fb();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        Log.d(TAG, "setActivity " + activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void logEvent(String event) {
        Log.d(TAG, "logEvent " + event);
    }

    public void loggerLevel(int level) {
        Log.d(TAG, "loggerLevel " + level);
    }

    public void loggerTutorial() {
        Log.d(TAG, "loggerTutorial");
    }

    public void logPurchase(double amount, String currency) {
        Log.d(TAG, "logPurchase " + amount + " " + currency);
    }

    /** Nothing is shared without Facebook, so the callback hears 1 (not shared). */
    public void feed(Map<String, String> params, FeedCallback callback) {
        Log.d(TAG, "feed " + params);
        callback.onFeedResult(1);
    }
}
