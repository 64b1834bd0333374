/*
 * Hosts the game page in a WebView and connects it to native code. onCreate installs the Brdge24
 * interface, makes a fresh UltimateJsBridge the shared instance and attaches it, then starts the
 * page load while the account config is fetched on a background thread. The activity's lifecycle
 * callbacks, saved state and activity results are all forwarded to that shared instance, so it
 * must be attached in onCreate before any of them run. Preferences, the tip view, exit, restart
 * and video playback are public so the bridge code can call them.
 */
package com.cysaren.ultimate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cysaren.ultimate.funcs24.SpanLinkMovementMethod;
import com.cysaren.ultimate.funcs24.WebViewLinkSpan;
import com.cysaren.ultimate.main24.Brdge24;
import com.cysaren.ultimate.main24.UltimateJsBridge;
import com.cysaren.ultimate.util24.JsBridge;
import com.cysaren.ultimate.util24.JsonParams;
import com.cysaren.ultimate.util24.WebSettingsHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The game: a full-screen WebView whose page reaches native code through the "Brdge24" JavaScript
 * interface, with a tip view over it while it loads and a video view for the page's videos.
 */
public class GameActivity extends FullscreenActivity {
    private WebView webView;
    private TextView tipView;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.v24_web);
        tipView = findViewById(R.id.v24_tip);
        videoView = findViewById(R.id.v24_video);
        WebSettingsHelper.setting(webView.getSettings());

        // Brdge24 is added before loadUrl so the interface already exists when the page first runs
        // its scripts.
        final Brdge24 brdge = new Brdge24(this, 0);
        webView.addJavascriptInterface(brdge, "Brdge24");
        // The bridge is assigned before attach because the lifecycle overrides below read the
        // static instance. attach then registers the JS handlers and starts the SDK with the saved
        // state.
        UltimateJsBridge.instance = new UltimateJsBridge();
        UltimateJsBridge.instance.attach(this, webView, savedInstanceState);
        UltimateJsBridge.instance.initAppsFlyer(getApplication());
        KeyboardResizer.assistActivity(this);

        SpannableString tip = new SpannableString(tipView.getText());
        // The span runs from 0 to the text's length, so a tap anywhere on the tip goes to the
        // WebViewLinkSpan.
        tip.setSpan(new WebViewLinkSpan(webView), 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(tip);
        // Without a movement method the TextView does not pass taps on to its spans.
        tipView.setMovementMethod(SpanLinkMovementMethod.getInstance());

        final String accountUrl = brdge.getAccountUrl();
        // The fetch runs off the main thread because Android forbids network access there. The
        // page load below does not wait for it, so loadConfig may run before or after the page
        // starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    fetch(accountUrl, body);
                    JsonParams config = new JsonParams();
                    // mergeJson swallows a body that is not JSON, so loadConfig still runs with an
                    // empty config. Only a failed fetch or a failing loadConfig reaches the catch.
                    config.mergeJson(body.toString("UTF-8"));
                    brdge.loadConfig(config, accountUrl);
                } catch (Exception e) {
                    JsBridge.logDebug("account config not loaded: " + e);
                }
            }
        }).start();
        webView.loadUrl(brdge.getRootUrl(null));
    }

    /** Copies what the url serves into out, and closes out. */
    private static void fetch(String url, OutputStream out) throws Exception {
        // The outer finally closes out even when the url cannot be opened. in is closed only once
        // it has been opened.
        try {
            InputStream in = new URL(url).openStream();
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Only the n bytes just read are written, because read may fill less than the
                    // buffer. For example, a 20000-byte body could arrive as 8192, 8192 and 3616
                    // bytes.
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } finally {
            out.close();
        }
    }

    /**
     * Values go to a private preferences file named after the package and are written in the
     * background by apply(). loadString reads the same file, so a value saved here is visible to
     * it at once in this process.
     */
    public void saveString(String key, String value) {
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String loadString(String key, String defaultValue) {
        return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void hideTipView() {
        tipView.setVisibility(View.GONE);
    }

    public void exit() {
        finish();
    }

    public void restartApp() {
        // The new GameActivity is started before finish(), so the game is rebuilt from onCreate
        // with a new bridge and a fresh page load.
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }

    private File videoFile(String url) {
        // A url whose hashCode is 255 maps to "video_ff", and a negative hash such as -1 maps to
        // "video_ffffffff". Two urls with equal hash codes share one file.
        return new File(getCacheDir(), "video_" + Integer.toHexString(url.hashCode()));
    }

    /** Plays the preloaded copy of the video where downloadVideo has fetched one, else the url. */
    public void playVideo(String url) {
        File local = videoFile(url);
        videoView.setVisibility(View.VISIBLE);
        // downloadVideo renames into place only after a full copy, so local.exists() is true only
        // for a complete file. Until then the video streams from the url.
        videoView.setVideoPath(local.exists() ? local.getPath() : url);
        videoView.start();
    }

    /** Downloads the video into the app's cache; the copy appears under its name once complete. */
    public void downloadVideo(final String url) {
        final File target = videoFile(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download is written under a ".part" name, and playVideo checks only the
                // final name, so it never picks up a half-written copy. On failure the partial
                // file is removed.
                File part = new File(target.getPath() + ".part");
                try {
                    fetch(url, new FileOutputStream(part));
                    part.renameTo(target);
                } catch (Exception e) {
                    part.delete();
                    JsBridge.logDebug("video not preloaded: " + url + " " + e);
                }
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        UltimateJsBridge.instance.dispatchLifecycle("onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UltimateJsBridge.instance.dispatchLifecycle("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UltimateJsBridge.instance.dispatchLifecycle("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        UltimateJsBridge.instance.dispatchLifecycle("onStop");
    }

    @Override
    protected void onDestroy() {
        // Unlike the other callbacks, the bridge hears onDestroy before super.onDestroy runs.
        UltimateJsBridge.instance.dispatchLifecycle("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK writes the signed-in user into outState here. onCreate passes the same Bundle
        // back through attach, and init restores the user from it.
        UltimateJsBridge.instance.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UltimateJsBridge.instance.handleActivityResult(requestCode, resultCode, data);
    }
}
