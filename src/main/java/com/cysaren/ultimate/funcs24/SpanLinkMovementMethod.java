/*
 * Makes ClickableSpan links in a TextView respond to taps. The pressed link is shaded gray and
 * selected between press and release, and its onClick runs on release. getInstance hands out one
 * shared instance. That instance's single pressedSpan is moved onto whichever link is pressed.
 */
package com.cysaren.ultimate.funcs24;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {
	private static SpanLinkMovementMethod instance;
    private static boolean TmpFlag = false;
    // The gray highlight of the pressed link, removed again on release.
    private final BackgroundColorSpan pressedSpan = new BackgroundColorSpan(Color.GRAY);

    @Override
	 public boolean onTouchEvent(TextView widget, Spannable buffer,
	 MotionEvent event) {
	 int action = event.getAction();
	 if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
	 int x = (int) event.getX();
	 int y = (int) event.getY();
	// GetBoolT_1 and GetBoolT_2 always return true, so the touch point is converted to layout
	// coordinates by removing padding and adding scroll; the else branch does not run.
	if (LogicTools.GetBoolT_1()) {
	 x -= widget.getTotalPaddingLeft();
	 x += widget.getScrollX();
        if (LogicTools.GetBoolT_2()) {
            y -= widget.getTotalPaddingTop();
            y += widget.getScrollY();
        }
	 } else {
	 x += 2;
	 y += x;
	 }
	 
	 Layout layout = widget.getLayout();
	 int line = layout.getLineForVertical(y);
	 int off = layout.getOffsetForHorizontal(line, x);
	 
	 // A zero-length range at off returns every ClickableSpan covering that character; only the
	 // first one is used.
	 ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
	 
	 if (links.length != 0) {
	 if (action == MotionEvent.ACTION_UP) {
	 links[0].onClick(widget);
	 buffer.removeSpan(pressedSpan);
	 } else if (action == MotionEvent.ACTION_DOWN) {
	 // Setting the same pressedSpan object again moves it, so only one link is shaded at a time.
	 buffer.setSpan(
	 pressedSpan,
	 buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]),
	 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	 Selection.setSelection(buffer, buffer.getSpanStart(links[0]),
	 buffer.getSpanEnd(links[0]));
	 }
	 // A press or release over a link is consumed here and never reaches Touch.
	 return true;
	 } else {
	 // A press or release off any link clears the selection. It then falls through, like moves and
	 // cancels, to Touch, which handles scrolling; GetBoolT_6 always returns true.
	 Selection.removeSelection(buffer);
	 }
	 }

        return LogicTools.GetBoolT_6() ? Touch.onTouchEvent(widget, buffer, event) : false;
	 }
	 
	 public static SpanLinkMovementMethod getInstance() {
	 if (instance == null) {
	 instance = new SpanLinkMovementMethod();
	 }

        // TmpFlag starts false and this branch keeps it false, so neither the else branch nor the
        // pageUp call is ever reached.
        if (!TmpFlag) {
            TmpFlag = false;
        }
        else {
            TmpFlag = !LogicTools.GetTrue();
        }
        if (TmpFlag)  {
            instance.pageUp(null, null);
        }

	 return instance;
	 }
	 
	}
