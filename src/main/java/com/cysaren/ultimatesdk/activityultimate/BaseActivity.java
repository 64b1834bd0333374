/*
 * Each SDK activity is handed to SbaBase in onCreate, once the platform's onCreate has run.
 */
package com.cysaren.ultimatesdk.activityultimate;

import android.app.Activity;
import android.os.Bundle;

import com.cysaren.ultimatesdk.manger.SbaBase;

/** Base of the SDK's own activities: each is kept by SbaBase. */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SbaBase.getInstance().addActivity(this);
    }
}
