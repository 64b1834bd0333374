/*
 * Applies a fixed set of WebView options to one WebSettings object in groups, each applied only
 * when its LogicTools gate returns true and, for calls added in later Android releases, only when
 * the running SDK level is high enough. GetBoolT_7 gates two separate groups, the screen-fit
 * settings and the file-URL access settings, so both switch together.
 */
package com.cysaren.ultimate.util24;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.cysaren.ultimate.funcs24.LogicTools;

public class WebSettingsHelper {

    public WebSettingsHelper() {
    }
    public static void setting( WebSettings webSettings) {
        //1.启用js
        if (LogicTools.GetBoolT_1()) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Scripts may open windows, but with multiple-window support off such opens load in
            // this same WebView instead of creating a new one.
            webSettings.setSupportMultipleWindows(false);
        }
        //2.启用缩放
        if (LogicTools.GetBoolT_2()) {
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            //3.加载文件
            webSettings.setAllowFileAccess(true);
            //4.DOM存储
            webSettings.setDomStorageEnabled(true);
            //5.地理位置定位
            webSettings.setGeolocationEnabled(true);
        }
        //6.设置WebView自适应手机屏幕：setLoadWithOverviewMode和setUseWideViewPort方法结合使用，前者设置缩小到适合屏幕，后者设置排版适合屏幕宽度。
        if (LogicTools.GetBoolT_7()) {
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            //7.缩放到多少比例显示
            webSettings.setTextZoom(100);
        }
        //8.媒体播放无需用户手势
        if (LogicTools.GetBoolT_8() && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        //9.禁止file URL跨域访问
        if (LogicTools.GetBoolT_7() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        //10.获取CookieManager
        if (LogicTools.GetBoolT_6() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The returned instance is discarded; the call only makes sure the CookieManager
            // singleton has been created.
            CookieManager.getInstance();
        }
        //11.混合内容兼容模式
        if (LogicTools.GetBoolT_5() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
