/*
 * Base screen for the SDK's web pages: it inflates a header with back and close buttons above a
 * WebView and a progress bar, wires the buttons, and lets SbaBase configure the WebView.
 * Subclasses get the views as protected fields and build page addresses with centerUrl or
 * h5WebUrl, which both turn BasicUtil.getWebUrl parameters into a URL through
 * HTTPTools.pingGetUrl.
 */
package com.cysaren.ultimatesdk.activityultimate;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysaren.ultimatesdk.manger.HTTPTools;
import com.cysaren.ultimatesdk.manger.SbaBase;
import com.cysaren.ultimateutils.BasicUtil;
import com.cysaren.ultimateutils.Contents;
import com.cysaren.ultimateutils.ResUtils;

import java.util.HashMap;
import java.util.TimeZone;

public class BaseWebActivity extends BaseActivity {
    protected ImageButton backButton;
    protected ImageButton closeButton;
    protected RelativeLayout headerLayout;
    protected TextView titleView;

    protected WebView webView;
    protected ProgressBar progressBar;



    /**
     * Set in onCreate and null until then, so the URL builders and listeners rely on onCreate
     * having run.
     */
    protected BaseWebActivity mInstance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and initViews must run before
        // initListeners and webViewSettings, which use the views it looks up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(ResUtils.getLayoutId(BaseWebActivity.this,"layout_web_personcenter"));
        this.mInstance = this;
        this.initViews();
        this.initListeners();
        // 设置webview属性
        SbaBase.getInstance().webViewSettings(webView, mInstance);
    }
    private View getView(String name){
        return findViewById(ResUtils.getViewId(mInstance, name));
    }
    private void initViews(){
        this.backButton = (ImageButton) getView("imgbtn_personal_center_header_back_mu");
        this.headerLayout =(RelativeLayout) getView("rela_personal_center_header_mu");
        this.titleView = (TextView) getView("tv_personal_centertitle_mu");
        this.closeButton = (ImageButton)getView("img_personal_centerclose_img_mu");
        this.webView = (WebView)getView("webview_personal_center_mu");
        this.progressBar = (ProgressBar)getView("progressbar_personal_center_mu");
    }
    private void initListeners(){
        //Header back button.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the WebView history first and only finishes the activity when there
                // is no earlier page.
                if(webView.canGoBack()){
                    webView.goBack();
                    return;
                }
                finish();
            }
        });

        //Header close button;
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInstance != null) {
                    mInstance.finish();
                }
            }
        });
    }
    protected String centerUrl() {
        // The "yes" flag goes to BasicUtil.getWebUrl, and the default zone's short standard-time
        // name is added as displayName, e.g. "PST" on a Los Angeles device even while daylight
        // saving time is in effect.
        HashMap<String, String> params = BasicUtil.getWebUrl("yes", mInstance);
        params.put("displayName", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        return HTTPTools.pingGetUrl(Contents.CENTER_HOST_USER_CENTER_URL, params);

    }
    protected  String h5WebUrl(){
        // Same as centerUrl, but with the "no" flag and without the displayName parameter.
        HashMap<String, String> params = BasicUtil.getWebUrl("no", mInstance);
        return  HTTPTools.pingGetUrl(Contents.CENTER_HOST_H5_PAY_URL,params);
    }
}
