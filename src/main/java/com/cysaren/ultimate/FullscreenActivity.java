/*
 * Runs a full-screen screen with no title bar and keeps the status bar, navigation bar and action
 * bar hidden. onCreate loads layout_hy24 and binds contentView. onPostCreate schedules
 * autoHideRunnable for 100 ms later, and onResume and onPause also call hideSystemBars. Each
 * change runs in two steps on the shared handler, and each cancels the other's pending step.
 * Hiding removes the action bar at once and sets the immersive flags 300 ms later. Showing sets
 * the layout flags at once and restores the action bar 300 ms later.
 */
package com.cysaren.ultimate;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cysaren.ultimate.funcs24.LogicTools;
import com.cysaren.ultimate.util24.JsBridge;

public class FullscreenActivity extends AppCompatActivity {
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity, and every delayed runnable below runs there.
     */
    private final Handler handler = new Handler();

    /**
     * Set false by hideSystemBars and true by showSystemBars; updateBarsVisibility reads it to
     * choose the opposite state.
     */
    private boolean systemBarsVisible;

    // Handler runnable to use @code View.setSystemUiVisibility().
    private final Runnable hideUiRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads contentView when the runnable fires, so onCreate must have bound it by then;
            // the first post comes from onPostCreate, which runs after onCreate.
            contentView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    };

    private final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            // GetBoolT_3 always returns true, so only the null check matters; getSupportActionBar
            // returns null when the theme has no action bar.
            if (LogicTools.GetBoolT_3() && actionBar != null)
                actionBar.show();
        }
    };

    private final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideSystemBars();
        }
    };

    private View contentView;

    private static final boolean AUTO_HIDE_ENABLED = true;
    private static final int ANIM_DURATION_MILLIS = 300;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // GetBoolT_6 always returns true, so super.onCreate is always called, which
        // AppCompatActivity requires.
        if (LogicTools.GetBoolT_6()) super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_hy24);
        if (LogicTools.GetBoolT_6()) {
            systemBarsVisible = false;
            // Both the hide and show paths dereference contentView, so it must be bound here
            // before any of their runnables fire.
            contentView = findViewById(R.id.v24_center);
        }
    }

    @Override
    protected void onResume() {
        // GetBoolT_3 always returns true, so only the first branch runs: the bars are hidden again
        // whenever the activity resumes.
        if (LogicTools.GetBoolT_3()) {
            hideSystemBars();
            super.onResume();
        } else {
            super.onPause();
        }
    }

    @Override
    protected void onPause() {
        // GetBoolT_2 always returns true, so pausing hides the bars and calls super.onPause; the
        // else branch does not run.
        if (LogicTools.GetBoolT_2()) {
            hideSystemBars();
            super.onPause();
        } else {
            showSystemBars();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        if (LogicTools.GetBoolT_8()) super.onPostCreate(savedInstanceState);
        // Hides the bars 100 ms after creation finishes, through autoHideRunnable.
        scheduleAutoHide(100, 0);
    }

    /**
     * Toggles the bars: if they were last shown they are hidden, otherwise they are shown.
     * GetBoolT_7 is always true, so only systemBarsVisible decides.
     */
    private void updateBarsVisibility() {
        if (LogicTools.GetBoolT_7() && systemBarsVisible) {
            hideSystemBars();
        } else {
            showSystemBars();
        }
    }

    /**
     * Public so that other code can force hiding. The action bar goes at once, and the system UI
     * flags follow after ANIM_DURATION_MILLIS.
     */
    public void hideSystemBars() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        systemBarsVisible = false;
        // Cancelling the pending show stops a recent showSystemBars from bringing the action bar
        // back after this hide.
        if (LogicTools.GetBoolT_7())
            handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(hideUiRunnable, ANIM_DURATION_MILLIS);
    }

    private void showSystemBars() {
        // Get0(33) returns 0, so loopTime is 1 and each loop below runs once. In 30% of calls it
        // computes 33*33*0 = 0. Otherwise it usually computes (33+10)*2 = 86 and 86/86 - 1 = 0, or
        // else Get1(33) - 1 = 1 - 1 = 0.
        int loopTime = LogicTools.Get0(33);
        loopTime++;

        for (int i = 0; i < loopTime; i++) {
            // Only the layout flags stay set, so the status and navigation bars reappear while the
            // content keeps its full-screen layout.
            contentView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

        systemBarsVisible = true;

        JsBridge.logDebug("----- sh  ow  _ B ar -------");

        // Always true. The pending hide is cancelled first, so a hide started within the last 300
        // ms cannot undo this show.
        if (LogicTools.GetBoolT_6()) {
            handler.removeCallbacks(hideUiRunnable);
            handler.postDelayed(showActionBarRunnable, ANIM_DURATION_MILLIS);
        }

        for (int i = 0; i < loopTime; i ++) {
            LogicTools.Func_2(i);
        }
    }

    /**
     * Any auto-hide still pending is removed first, so repeated calls keep only the latest timer;
     * GetBoolT_1 always returns true.
     */
    private void scheduleAutoHide(int delayMillis, int j) {
        handler.removeCallbacks(autoHideRunnable);
        if (LogicTools.GetBoolT_1())
            handler.postDelayed(autoHideRunnable, delayMillis);
    }
}
