/*
 * Drives GameActivity through the helpers of GameTestBase: each test starts from a freshly set-up
 * activity, sends JSON commands with call(), and checks the views, the log lines under the tags
 * Fb, AppsFlyer and Gp, the shared preferences or the intents that result. Commands answer strings
 * at once, and call() idles the main looper so their posted effects are visible before the
 * assertions. Only the video test leaves the main thread: it serves a file from a loopback HTTP
 * server and polls the cache directory until the download lands.
 */
package com.cysaren.ultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.cysaren.ultimate.funcs24.SpanLinkMovementMethod;
import com.cysaren.ultimate.funcs24.WebViewLinkSpan;
import com.cysaren.ultimate.main24.UltimateJsBridge;
import com.cysaren.ultimate.util24.DesCipher;
import com.cysaren.ultimate.util24.JsonParams;
import com.cysaren.ultimatesdk.activityultimate.Activityofinterface;
import com.cysaren.ultimatesdk.aggregate.ultimateImpl;
import com.cysaren.ultimatesdk.bean.UserInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

/** The game shell. */
public class GameShellTest extends GameTestBase {

    @Test
    public void startsTheGameFullScreenWithItsBridgeAndSdk() {
        // The game's WebView must be the first child of the v24_center container.
        FrameLayout center = game.findViewById(R.id.v24_center);
        assertSame(webView, center.getChildAt(0));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(page);
        assertNotNull(UltimateJsBridge.instance);
        assertSame(game, ultimateImpl.getInstance().getContext());
        assertEquals("2055", ultimateImpl.getInstance().gameId);
        assertEquals("104", ultimateImpl.getInstance().channel);
        assertTrue(logs("AppsFlyer").contains("startTracking YOUR_AF_DEV_KEY"));
        // The page's getRootUrl answer must be the very url the view loaded at start.
        assertEquals(call("{\"cmd\":\"getRootUrl\"}"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void firstLaunchLogsInstallsOnceAndEveryLaunchLogsOpen() {
        // On a first launch the install event reaches both the Facebook and the AppsFlyer log.
        assertTrue(logs("Fb").contains("logEvent App Installs"));
        assertTrue(logs("AppsFlyer").contains("trackEvent App Installs {}"));
        assertTrue(logs("Fb").contains("logEvent Firstopen"));
        // first_app is stored as "1" once the first launch is handled; the second launch below
        // sees it and skips the install event.
        assertEquals("1", game.loadString("first_app", ""));

        // Clearing the log separates the second launch's messages; the preferences survive within
        // the test, so this launch is no longer a first one.
        ShadowLog.reset();
        Robolectric.buildActivity(GameActivity.class).setup();
        assertFalse(logs("Fb").contains("logEvent App Installs"));
        assertTrue(logs("Fb").contains("logEvent Firstopen"));
        // Firstopen reaches both loggers on every launch.
        assertTrue(logs("AppsFlyer").contains("trackEvent Firstopen {}"));
    }

    @Test
    public void hidesTheBarsAfterCreationAndOnPause() {
        // SystemClock.sleep advances Robolectric's clock, so the idle() after it also runs tasks
        // posted with delays up to 400 ms.
        SystemClock.sleep(400);
        idle();
        assertFalse(game.getSupportActionBar().isShowing());
        View center = game.findViewById(R.id.v24_center);
        assertTrue((center.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        // The bar is shown by hand so that pause() alone has to hide it again.
        game.getSupportActionBar().show();
        controller.pause();
        assertFalse(game.getSupportActionBar().isShowing());
    }

    @Test
    public void keyboardShrinksTheGameOnlyWhileTheGameIsOnTop() {
        // Halving the display height makes room as a keyboard would; dispatching a global layout
        // lets the game's listener measure again.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int fullHeight = webView.getRootView().getHeight();
        display.setHeight(fullHeight / 2);
        webView.getViewTreeObserver().dispatchOnGlobalLayout();
        // While the game is on top, the web view's height follows the shrunken display.
        assertEquals(fullHeight / 2, webView.getLayoutParams().height);

        display.setHeight(fullHeight);
        webView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(fullHeight, webView.getLayoutParams().height);

        // With the SDK dialog reported as the top activity, the same shrink leaves the game at
        // full height.
        setTopActivity(Activityofinterface.class);
        display.setHeight(fullHeight / 2);
        webView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(fullHeight, webView.getLayoutParams().height);
    }

    @Test
    public void answersTheAppInfoAndNothingForUnknownCommands() {
        assertEquals("1.0", call("{\"cmd\":\"getVersionName\"}"));
        assertEquals("1", call("{\"cmd\":\"getVersionCode\"}"));
        assertEquals("1024", call("{\"cmd\":\"getPackId\"}"));
        assertEquals("0", call("{\"cmd\":\"getChannelId\"}"));
        assertEquals("100", call("{\"cmd\":\"getClientType\"}"));
        // The page learns from this answer which command name to use for preloading, spelled
        // exactly as here.
        assertEquals("preloadVedio", call("{\"cmd\":\"getVersionCmds\"}"));
        // An unknown command answers an empty string rather than failing.
        assertEquals("", call("{\"cmd\":\"noSuchCommand\"}"));
    }

    @Test
    public void answersTheLoadedServerConfig() {
        // Config values arrive as a merged JSON object and are read back as plain strings by the
        // get commands.
        JsonParams config = new JsonParams();
        config.mergeJson("{\"shenhe\":\"1\",\"maintain\":\"0\",\"maintainstr\":\"back soon\"}");
        page.loadConfig(config, "");
        assertEquals("1", call("{\"cmd\":\"getShenhe\"}"));
        assertEquals("0", call("{\"cmd\":\"getMaintain\"}"));
        assertEquals("back soon", call("{\"cmd\":\"getMaintainStr\"}"));
    }

    @Test
    public void keepsTheTestIndexOnTheDevice() {
        // With nothing stored yet the answer is "0".
        assertEquals("0", call("{\"cmd\":\"getTestIdx\"}"));
        // testIdx is sent as a JSON number and answered as the string "3", kept under test_idx in
        // the preferences named after the package.
        call("{\"cmd\":\"setTestIdx\",\"testIdx\":3}");
        assertEquals("3", call("{\"cmd\":\"getTestIdx\"}"));
        assertEquals("3", game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE)
                .getString("test_idx", null));
    }

    @Test
    public void reloadHidesTheTipRestartStartsAnewAndExitCloses() {
        View tip = game.findViewById(R.id.v24_tip);
        call("{\"cmd\":\"reload\"}");
        assertEquals(View.GONE, tip.getVisibility());

        // restart starts a new GameActivity and finishes the current one.
        call("{\"cmd\":\"restart\"}");
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());

        // A fresh activity is needed because the old one is already finishing.
        startGame();
        assertFalse(game.isFinishing());
        call("{\"cmd\":\"exitGame\"}");
        assertTrue(game.isFinishing());
    }

    @Test
    public void preloadsAVideoIntoTheCacheAndPlaysThatCopy() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back two lines below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/intro.mp4", exchange -> {
            // "video bytes" is 11 bytes long, the size the cached copy must have.
            byte[] body = "video bytes".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/intro.mp4";
        VideoView video = game.findViewById(R.id.v24_video);
        try {
            // Before any preload, playVideo plays the remote url and shows the video view.
            call("{\"cmd\":\"playVideo\",\"url\":\"" + url + "\"}");
            assertEquals(View.VISIBLE, video.getVisibility());
            assertEquals(url, shadowOf(video).getVideoPath());

            // The page preloads under the command name that getVersionCmds gives it.
            call("{\"cmd\":\"preloadVedio\",\"url\":\"" + url + "\"}");
            File copy = null;
            // The download runs off the main thread, so the test polls the cache every 20 ms for
            // up to 10 seconds; names ending in .part count as unfinished.
            for (long end = System.nanoTime() + Duration.ofSeconds(10).toNanos(); copy == null && System.nanoTime() < end; ) {
                for (File file : game.getCacheDir().listFiles()) {
                    if (!file.getName().endsWith(".part")) copy = file;
                }
                Thread.sleep(20);
            }
            assertNotNull(copy);
            assertEquals(11, copy.length());
            // Once cached, playVideo must use the local file instead of the url.
            call("{\"cmd\":\"playVideo\",\"url\":\"" + url + "\"}");
            assertEquals(copy.getPath(), shadowOf(video).getVideoPath());
        } finally {
            // Stopping with no delay in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void tappingTheTipReloadsThePage() {
        TextView tip = game.findViewById(R.id.v24_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(tip.getMovementMethod() instanceof SpanLinkMovementMethod);
        Spanned text = (Spanned) tip.getText();
        assertEquals(1, text.getSpans(0, text.length(), WebViewLinkSpan.class).length);

        // One pixel inside the padding lands on the first character, where the test expects the
        // link span.
        float x = tip.getTotalPaddingLeft() + 1;
        float y = tip.getTotalPaddingTop() + 1;
        // A down and an up at the same point count as a tap for the movement method.
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Exactly one reload must follow the tap.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // No background highlight may be left on the text after the finger lifts.
        assertEquals(0, text.getSpans(0, text.length(), BackgroundColorSpan.class).length);
    }

    @Test
    public void lifecycleSavedStateAndResultsReachTheSdk() {
        assertTrue(logs("Gp").contains("onStart"));
        // Request code 7 and result code 1 must be passed on unchanged to both the Facebook and
        // the Gp modules.
        shadowOf(game).callOnActivityResult(7, 1, null);
        assertTrue(logs("Fb").contains("onActivityResult 7 1"));
        assertTrue(logs("Gp").contains("onActivityResult 7 1"));

        UserInfo user = new UserInfo();
        user.cp_uid = "uid-1";
        // The user is set by hand so the saved state has something to carry.
        ultimateImpl.getInstance().userInfo = user;
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state);
        assertTrue(logs("Gp").contains("onStop"));
        // Clearing the singleton first means the uid seen after the restart can only have come
        // from the saved Bundle.
        ultimateImpl.getInstance().userInfo = null;
        Robolectric.buildActivity(GameActivity.class).setup(state);
        assertEquals("uid-1", ultimateImpl.getInstance().userInfo.cp_uid);
    }

    @Test
    public void desCipherDecryptsWhatItEncrypts() throws Exception {
        // Both decoders must accept what encrypt produces.
        String secret = DesCipher.encrypt("play the game");
        assertEquals("play the game", DesCipher.decryptJavaBase64(secret));
        assertEquals("play the game", DesCipher.decryptAndroidBase64(secret));
    }
}
