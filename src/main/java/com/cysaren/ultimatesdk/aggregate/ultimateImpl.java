/*
 * A single instance, made on the first getInstance call and shared with ultimateSdk, holds the
 * session. The SDK's screens report back through the three result methods, which hand each code to
 * the listener the game registered. Bind and pay listeners serve one request each, while the login
 * listener stays in place.
 */
package com.cysaren.ultimatesdk.aggregate;

import android.app.Activity;

import com.cysaren.ultimatesdk.bean.UserInfo;
import com.cysaren.ultimatesdk.ultimatecallbacks.BandListener;
import com.cysaren.ultimatesdk.ultimatecallbacks.LoginListener;
import com.cysaren.ultimatesdk.ultimatecallbacks.payListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's state: the game activity, the signed-in user, the kept role and order, and the
 * listeners that the SDK's screens answer.
 */
public class ultimateImpl {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_CANCEL = 2;
    public static final int CODE_LOGOUT = 3;

    private static ultimateImpl instance;

    public String gameId = "";
    public String channel = "";
    public UserInfo userInfo;
    public TreeMap<String, String> role = new TreeMap<>();
    public Map<String, String> order;

    Activity context;
    LoginListener loginListener;
    /**
     * At most one bind and one pay request are tracked. A new request replaces the older listener,
     * which then never hears back.
     */
    BandListener pendingBindListener;
    payListener pendingPayListener;

    public static ultimateImpl getInstance() {
        if (instance == null) {
            instance = new ultimateImpl();
        }
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    /** The back key on the SDK dialog: the request under way hears a cancel. */
    public void setUserCancelCallback() {
        // A pending bind takes precedence over a pending pay. With neither pending, the cancel
        // goes to the login listener as code 2 with no user.
        if (pendingBindListener != null) {
            onBindResult(CODE_CANCEL);
        } else if (pendingPayListener != null) {
            onPayResult(CODE_CANCEL);
        } else {
            onLoginResult(CODE_CANCEL, null);
        }
    }

    public void onLoginResult(int code, UserInfo user) {
        // Only success replaces userInfo; a fail or cancel keeps the earlier user.
        if (code == CODE_SUCCESS) {
            userInfo = user;
        }
        if (loginListener != null) {
            loginListener.onLoginResult(code, user);
        }
    }

    public void onBindResult(int code) {
        BandListener listener = pendingBindListener;
        // The listener is cleared before the call, so a later result for the same request finds
        // none.
        pendingBindListener = null;
        if (listener != null) {
            // The user is passed only on success, so a cancel reaches the listener as (2, null).
            listener.onBindResult(code, code == CODE_SUCCESS ? userInfo : null);
        }
    }

    public void onPayResult(int code) {
        payListener listener = pendingPayListener;
        pendingPayListener = null;
        if (listener != null) {
            listener.onPayResult(code);
        }
    }
}
