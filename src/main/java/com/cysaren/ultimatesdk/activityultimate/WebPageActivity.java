/*
 * Loads the page chosen by the starting intent's Action extra, which ultimateSdk's open sets.
 * OfficialPay gives h5WebUrl, and any other value, or none, gives centerUrl.
 */
package com.cysaren.ultimatesdk.activityultimate;

import android.os.Bundle;

/** The SDK's web pages: the user centre, or the official H5 pay page when the "Action" says so. */
public class WebPageActivity extends BaseWebActivity {
    public static final String USER_CENTER = "UserCenter";
    public static final String OFFICIAL_PAY = "OfficialPay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl(OFFICIAL_PAY.equals(getIntent().getStringExtra("Action")) ? h5WebUrl() : centerUrl());
    }
}
