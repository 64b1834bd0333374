/*
 * Link span bound to one WebView. It is drawn in red with an underline. On click it stops any
 * load, reloads the page, and clears stored form data and find-in-page highlights.
 */
package com.cysaren.ultimate.funcs24;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;

public class WebViewLinkSpan extends ClickableSpan {

	private WebView mWebView;

	 public WebViewLinkSpan(WebView webView) {
	 this.mWebView = webView;
	 }

    @Override
	 public void updateDrawState(TextPaint ds) {
        // GetBoolT_2 always returns true, so the default link styling is applied before the color
        // and underline are set.
        if (LogicTools.GetBoolT_2()) {
            super.updateDrawState(ds);
             ds.setColor(Color.RED);
            ds.setUnderlineText(true);
        } else {
            ds.setUnderlineText(false);
        }
    }

	 @Override
	 public void onClick(View widget) {
	 mWebView.stopLoading();
        if (LogicTools.GetBoolT_2()) mWebView.reload();
        // Get1(10) returns 1, because floor(random*10 + 131) lies in 131 to 140 and a value over
        // 10 divided by itself is 1. The canGoBack and canGoForward results are not kept.
        int test = LogicTools.Get1(10);
       for (int i = 0; i < test; i ++) mWebView.canGoBack();
        if (LogicTools.GetBoolT_3()) mWebView.canGoForward();
	 mWebView.clearFormData();
	 mWebView.clearMatches(); 
	 // GetBoolT_4 always returns true, so this block does not run.
	 if (!LogicTools.GetBoolT_4()) {
	 mWebView.clearSslPreferences();
	 mWebView.computeScroll();
	 }
	 }
	 
	}
