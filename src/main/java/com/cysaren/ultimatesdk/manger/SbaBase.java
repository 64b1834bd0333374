/*
 * Lazily creates one shared instance that collects activities in a list and prepares WebViews with
 * WebSettingsHelper's settings and a plain WebViewClient.
 */
package com.cysaren.ultimatesdk.manger;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cysaren.ultimate.util24.WebSettingsHelper;

import java.util.ArrayList;
import java.util.List;

/** Keeps the SDK's activities and sets up its web views. */
public class SbaBase {
    private static SbaBase instance;
    private final List<Activity> activities = new ArrayList<>();

    public static SbaBase getInstance() {
        if (instance == null) {
            instance = new SbaBase();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** The game's web settings, with the pages' links opened in the view itself. */
    public void webViewSettings(WebView webView, Activity activity) {
        // WebSettingsHelper.setting receives the view's own WebSettings object, so whatever it
        // changes takes effect on this view.
        WebSettingsHelper.setting(webView.getSettings());
        webView.setWebViewClient(new WebViewClient());
    }
}
