/*
 * Sets up each test: marks GameActivity as the top task, builds and resumes it, and fetches the
 * Brdge24 object the game registered on its WebView. The helpers then send page commands, read the
 * last JavaScript sent to the page, drain the main looper and read logs by tag.
 */
package com.cysaren.ultimate;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.cysaren.ultimate.main24.Brdge24;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Starts GameActivity as the launcher does and talks to it as its page does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;
    protected WebView webView;
    protected Brdge24 page;

    @Before
    public void startGame() {
        // The host's part: Robolectric lists no running task until it is told which is on top.
        setTopActivity(GameActivity.class);
        // setup() runs the activity through create, start and resume, so the view tree and the
        // bridge exist by the next line.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        webView = game.findViewById(R.id.v24_web);
        // This is the object the game registered under the name Brdge24, the same one the page's
        // JavaScript calls.
        page = (Brdge24) shadowOf(webView).getJavascriptInterface("Brdge24");
    }

    /**
     * Replaces the whole task list with one task, so each call overrides the one before.
     */
    protected static void setTopActivity(Class<?> activity) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** What the page's JavaScript does: Brdge24.Brdge24Main(json). */
    protected String call(String json) {
        // The command runs on the test thread as a JavaScript call would; idle() then runs
        // whatever it posted, such as started activities or JavaScript for the page.
        String answer = page.Brdge24Main(json);
        idle();
        return answer;
    }

    /** The last javascript:jsBridge.callJs('…') that native code sent the page. */
    protected String lastJs() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    protected static void idle() {
        // Runs only tasks already due; delayed ones wait until the clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps messages until it is reset, so the list holds everything logged under
        // the tag since then, in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
