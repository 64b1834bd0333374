/*
 * The game calls in here. Each request stores what it needs in the shared ultimateImpl and starts
 * an SDK activity with an Action extra, and the answer returns later through ultimateImpl's
 * listeners. init must run first, because open starts activities from the activity it stores. The
 * class also forwards lifecycle events and activity results, and saves and restores the signed-in
 * user across recreation.
 */
package com.cysaren.ultimatesdk.aggregate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cysaren.ultimatesdk.activityultimate.Activityofinterface;
import com.cysaren.ultimatesdk.activityultimate.WebPageActivity;
import com.cysaren.ultimatesdk.bean.UserInfo;
import com.cysaren.ultimatesdk.thirdparty.facebook.Fb;
import com.cysaren.ultimatesdk.thirdparty.google.Gp;
import com.cysaren.ultimatesdk.ultimatecallbacks.BandListener;
import com.cysaren.ultimatesdk.ultimatecallbacks.LoginListener;
import com.cysaren.ultimatesdk.ultimatecallbacks.payListener;

import java.util.Map;
import java.util.TreeMap;

/** The SDK's entry points for the game: sign-in, bind, pay, user centre and the game's lifecycle. */
public class ultimateSdk {
    /**
     * Bundle keys written by onSaveInstanceState and read back by init.
     */
    private static final String STATE_UID = "ultimate_uid";
    private static final String STATE_ACCOUNT_BOUND = "ultimate_account_bound";
    private static final String STATE_EMAIL_BOUND = "ultimate_email_bound";

    private static ultimateSdk instance;
    /**
     * The same object that ultimateImpl.getInstance returns, so state set here is what the result
     * methods read.
     */
    private final ultimateImpl impl = ultimateImpl.getInstance();

    public static ultimateSdk getInstance() {
        if (instance == null) {
            instance = new ultimateSdk();
        }
        return instance;
    }

    public void setLoginCallback(LoginListener listener) {
        impl.loginListener = listener;
    }

    public void init(Activity activity, String gameId, String channel, Bundle savedInstanceState) {
        impl.context = activity;
        impl.gameId = gameId;
        impl.channel = channel;
        Fb.getInstance().setActivity(activity);
        Gp.getInstance().setActivity(activity);
        // Only STATE_UID is checked, because onSaveInstanceState writes all three keys together
        // and only when a user is set. A restored user does not fire the login listener.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_UID)) {
            UserInfo user = new UserInfo();
            user.cp_uid = savedInstanceState.getString(STATE_UID);
            user.is_account_bound = savedInstanceState.getBoolean(STATE_ACCOUNT_BOUND);
            user.is_email_bound = savedInstanceState.getBoolean(STATE_EMAIL_BOUND);
            impl.userInfo = user;
        }
    }

    /** Opens the SDK's dialog or web page on the game, on the screen that action names. */
    private void open(Class<?> activity, String action) {
        // impl.context is null until init runs, so a request made before init throws a
        // NullPointerException here.
        impl.context.startActivity(new Intent(impl.context, activity).putExtra("Action", action));
    }

    public void login() {
        open(Activityofinterface.class, "Login");
    }

    public void switchAccount() {
        // The user is cleared and the logout reported before the login screen opens, so the game
        // hears the logout before any new sign-in.
        impl.userInfo = null;
        impl.onLoginResult(ultimateImpl.CODE_LOGOUT, null);
        login();
    }

    public void bindingUser(String type, BandListener listener) {
        // Replaces any pending bind listener. type becomes the Action that picks the screen.
        impl.pendingBindListener = listener;
        open(Activityofinterface.class, type);
    }

    public void cpGooglepay(Map<String, String> order, payListener listener) {
        // The order and listener are kept for the GooglePay screen, which answers through
        // onPayResult.
        impl.order = order;
        impl.pendingPayListener = listener;
        open(Activityofinterface.class, "GooglePay");
    }

    public void cpOfficialpay(Map<String, String> order, payListener listener) {
        open(WebPageActivity.class, WebPageActivity.OFFICIAL_PAY);
    }

    public void openUCenter() {
        open(WebPageActivity.class, WebPageActivity.USER_CENTER);
    }

    public void setRoleMessage(TreeMap<String, String> role) {
        impl.role = role;
    }

    public void onStart() {
        Gp.getInstance().onStart();
    }

    // Nothing of the SDK's follows the game's resume and pause.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        Gp.getInstance().onStop();
    }

    public void onSaveInstanceState(Bundle outState) {
        // With no user set nothing is written, and init then restores nothing.
        if (impl.userInfo != null) {
            outState.putString(STATE_UID, impl.userInfo.cp_uid);
            outState.putBoolean(STATE_ACCOUNT_BOUND, impl.userInfo.is_account_bound);
            outState.putBoolean(STATE_EMAIL_BOUND, impl.userInfo.is_email_bound);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fb.getInstance().onActivityResult(requestCode, resultCode, data);
        Gp.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
