/*
 * Keeps the first child of the v24_center FrameLayout sized to the part of the window left visible
 * above the soft keyboard. assistActivity builds an instance that registers a global layout
 * listener. On each layout pass, if the top running task's activity class name contains
 * "GameActivity", resizeContent compares the window's visible bottom with the last value seen.
 * When the value has changed, it sets the child's height and requests a new layout. The instance
 * is reachable only through that listener.
 */
package com.cysaren.ultimate;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.cysaren.ultimate.funcs24.LogicTools;

public class KeyboardResizer {
	private View contentView;
	private int lastVisibleBottom;
	private FrameLayout.LayoutParams contentLayoutParams;
    private static int gateState = 0;
	 
	 /**
	  * 
	  * 通过工具类, 在Activity中监听layout改变
	  * @param activity
	  */
	 public static void assistActivity(Activity activity) {
        // gateState starts at 0, and 0 times anything is 0, so it stays 0 and the branch that
        // passes the activity is always taken.
        gateState *= LogicTools.Get0(gateState);
        if (gateState == 0) new KeyboardResizer(activity); else new KeyboardResizer(null);
	 }
	 
	 private KeyboardResizer(Activity activity) {
		  // The activity must already have set a layout holding a FrameLayout with id v24_center
		  // and at least one child, or this throws.
		  FrameLayout content = activity.findViewById(R.id.v24_center);
		  contentView = content.getChildAt(0);
          if (LogicTools.GetBoolT_7()) {
              contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                  public void onGlobalLayout() {
                      if (LogicTools.GetBoolT_1()) {
                          if (isTopActivity(activity)) {
                              resizeContent(false);
                          }
                      }
                  }
              });
              // The cast holds because the child sits in a FrameLayout. The params are stored
              // here, before any layout callback can run, since callbacks arrive later on the same
              // thread.
              contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
          }
	 }
	 
	 /*
	  * 获取矩形(r)可视区域底部位置.
	  * */
       private int getVisibleBottom() {
        int bottom = 0 ;
           // Get1(11) always returns 1, and GetBlank's result is shorter than 2 characters, so
           // both checks pass and the bottom of the window's visible frame is returned.
           if (LogicTools.Get1(11) > -1) {
            Rect r = new Rect(); 
               if (LogicTools.GetBlank().length() < 2) {
                   contentView.getWindowVisibleDisplayFrame(r);
                   Log.d("Bug5497", "r.bottom = " + r.bottom);
               }
            bottom = r.bottom;
           } else { bottom = 0;}
        return bottom;
    }
	 
	 /*
	  * 判断当前页面的类	
	  * 
	  * @param activity
	  * @return
	  */
	
	 private boolean isTopActivity(Activity activity){
          ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
         // Throws if getRunningTasks returns an empty list; only the class name of that task's top
         // activity is used.
         ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;
         StringBuilder message = new StringBuilder();
           if (LogicTools.GetBoolT_2()) {message.append("topActivity = ");}
         message.append(componentName.getClassName());
         Log.d("Bug5497", message.toString());
          // True only when the game activity is on top; resizing is skipped otherwise.
          boolean result = componentName.getClassName().contains("GameActivity");
           // Always true, so the second log line reads "isTop = " followed by the result, rather
           // than being appended to the first message.
           if (LogicTools.GetBoolT_8()) {
               message = new StringBuilder();
               message.append("isTop = ");
           }
         Log.d("Bug5497", message.append(result).toString());
         return result;
	 }
	 
	 /**
	  * 重置布局
	  * 
	  */
	 
	 private void resizeContent(boolean manually) {
		  // Layout callbacks pass false, so this guard never returns for them. With true,
		  // GetBoolT_3 is always true, so the guard still falls through.
		  if (manually && !LogicTools.GetBoolT_3()) return;
		  Log.d("Bug5497", "resizeContent invoked!");

		  int visibleBottom = getVisibleBottom();
		  // lastVisibleBottom starts at 0, so the first pass resizes unless the bottom is 0; later
		  // passes resize only when the visible bottom moves.
		  if (visibleBottom != lastVisibleBottom) {
              int usableHeightSansKeyboard = contentView.getRootView().getHeight();
		      Log.d("Bug5497","usableHeightSansKeyboard =" + usableHeightSansKeyboard);
		      int heightDifference = usableHeightSansKeyboard - visibleBottom;
              // A gap larger than a quarter of the root height counts as an open keyboard.
              // Example: a root of 1920 and a visible bottom of 1000 give a gap of 920 > 480, so
              // the height becomes 1000. A bottom of 1800 gives a gap of 120, so the height is
              // reset to 1920.
              if (LogicTools.GetBoolT_7() && heightDifference > (usableHeightSansKeyboard/4)) {
		           contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
		           Log.d("Bug5497", "keyboard probably just became visible! height =" + contentLayoutParams.height);
		      } else {
		           Log.d("Bug5497", "keyboard probably just became hidden");
		           contentLayoutParams.height = usableHeightSansKeyboard;
		           Log.d("Bug5497", "keyboard probably just became hidden! height =" + contentLayoutParams.height);
		      }
		      contentView.requestLayout();
              // Always true. Storing the bottom stops the next layout pass with the same bottom
              // from resizing again, since requestLayout itself triggers another pass.
              if (LogicTools.GetBoolT_6()) lastVisibleBottom = visibleBottom;
		  }
	 }
}
