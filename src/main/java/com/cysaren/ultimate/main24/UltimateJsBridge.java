/*
 * Routes commands from the game page to the game SDK and reports SDK results back to the page.
 * callFunc looks up the command in a name-to-Method map built by attach and invokes the matching
 * public handler. Most handlers post their SDK call to the UI thread and return "" at once.
 * Results come back later through the SDK's listeners, notifyUserInfo and notifyLogout, which call
 * JavaScript on the WebView. The static instance, the activity and the webView are shared by every
 * handler, and only attach sets them, so attach must run before any command or lifecycle event.
 */
package com.cysaren.ultimate.main24;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.cysaren.ultimate.GameActivity;
import com.cysaren.ultimate.funcs24.LogicTools;
import com.cysaren.ultimate.funcs24.Tools;
import com.cysaren.ultimate.util24.JsBridge;
import com.cysaren.ultimate.util24.JsonParams;
import com.cysaren.ultimatesdk.aggregate.ultimateImpl;
import com.cysaren.ultimatesdk.aggregate.ultimateSdk;
import com.cysaren.ultimatesdk.bean.UserInfo;
import com.cysaren.ultimatesdk.thirdparty.facebook.Fb;
import com.cysaren.ultimatesdk.ultimatecallbacks.BandListener;
import com.cysaren.ultimatesdk.ultimatecallbacks.LoginListener;
import com.cysaren.ultimatesdk.ultimatecallbacks.payListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UltimateJsBridge {
    /**
     * Passed to ultimateSdk.init together with channel; the SDK keeps both in ultimateImpl.
     */
    public static final String GAME_ID = "2055";
    /**
     * Preference key in GameActivity's preferences. trackLaunchEvents writes it and isFirstApp
     * reads it.
     */
    private static final String FIRST_APP_KEY = "first_app";
    /**
     * Set by GameActivity.onCreate before attach. The activity's lifecycle overrides reach the SDK
     * through this field.
     */
    public static UltimateJsBridge instance;
    protected GameActivity activity;
    protected WebView webView;
    /**
     * Keyed by JS command name, which can differ from the method name, as "OnCreateRole" does.
     * Filled by registerHandlers.
     */
    private Map<String, Method> handlers;
    private String channel = "104";

    /**
     * The handlers map is null until attach() runs, so JS commands must not arrive earlier.
     */
    public String callFunc(JsonParams params) {
        return JsBridge.dispatch(this, this.handlers, params);
    }

    public void attach(GameActivity activity, WebView webView, Bundle savedInstanceState) {
        this.activity = activity;
        this.webView = webView;
        // The handlers map is built before initSdk so commands can be routed as soon as the SDK
        // starts.
        this.handlers = new HashMap<>();
        registerHandlers();
        initSdk(savedInstanceState);
    }

    // Maps JS command names to the handler methods of this class, looked up by name.
    private void registerHandlers() {
        // This must equal the fully qualified name of this class, because handler methods are
        // looked up by name. Moving or renaming the class without updating it breaks every
        // command.
        String className = "com.cysaren.ultimate.main24.UltimateJsBridge";
        // Each call maps a JS command name to the name of a public method below that takes
        // JsonParams. Renaming one of those methods needs the matching change here.
        JsBridge.registerMethod(className, this.handlers, "logout", "logout");
        JsBridge.registerMethod(className, this.handlers, "onCustomEvent", "onCustomEvent");
        JsBridge.registerMethod(className, this.handlers, "onEnterGame", "onEnterGame");
        JsBridge.registerMethod(className, this.handlers, "exit", "exit");
        JsBridge.registerMethod(className, this.handlers, "onRechargeSuccess", "onRechargeSuccess");
        JsBridge.registerMethod(className, this.handlers, "doFeed", "doFeed");
        JsBridge.registerMethod(className, this.handlers, "onRoleLvlUp", "onRoleLvlUp");
        JsBridge.registerMethod(className, this.handlers, "doBindAccount", "doBindAccount");
        JsBridge.registerMethod(className, this.handlers, "doThirdPay", "doThirdPay");
        JsBridge.registerMethod(className, this.handlers, "onTutorial", "onTutorial");
        JsBridge.registerMethod(className, this.handlers, "login", "login");
        // The page must send "OnCreateRole" with a capital O. The handler itself is the method
        // onCreateRole.
        JsBridge.registerMethod(className, this.handlers, "OnCreateRole", "onCreateRole");
        JsBridge.registerMethod(className, this.handlers, "doPay", "doPay");
        JsBridge.registerMethod(className, this.handlers, "doOpenCenter", "doOpenCenter");
        JsBridge.registerMethod(className, this.handlers, "bindAccountNotify", "bindAccountNotify");
    }

    public void dispatchLifecycle(String state) {
        // The value 65535 is never matched below, so any unknown state falls through to the
        // default branch and does nothing. A null state throws at hashCode().
        char c = 65535;
        switch (state.hashCode()) {
            // Each case value is the hashCode of the string it checks. The equals() call is still
            // needed because different strings can share a hash.
            case -1340212393:
                if (state.equals("onPause")) {
                    c = 2;
                    break;
                }
                break;
            case -1012956543:
                if (state.equals("onStop")) {
                    c = 3;
                    break;
                }
                break;
            case 1463983852:
                if (state.equals("onResume")) {
                    c = 1;
                    break;
                }
                break;
            case -1336895037:
                if (state.equals("onStart")) {
                    c = 0;
                    break;
                }
                break;
            case -1401315045:
                if (state.equals("onDestroy")) {
                    c = 4;
                    break;
                }
                break;
        }
        // For example, "onStop" sets c to 3, which calls ultimateSdk.onStop. ultimateSdk's
        // onResume and onPause are empty, so only start and stop change anything there.
        switch (c) {
            case 0:
                ultimateSdk.getInstance().onStart();
                return;
            case 1:
                ultimateSdk.getInstance().onResume();
                return;
            case 2:
                ultimateSdk.getInstance().onPause();
                return;
            case 3:
                ultimateSdk.getInstance().onStop();
                return;
            // onDestroy is recognised but does nothing, the same as an unknown state.
            case 4:
                return;
            default:
                return;
        }
    }

    public void initAppsFlyer(Application app) {
        // Called once from GameActivity.onCreate, right after attach.
        AppsFlyerLib.getInstance().startTracking(app, Tools.AF_DEV_KEY());
    }

    public void saveState(Bundle outState) {
        ultimateSdk.getInstance().onSaveInstanceState(outState);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        ultimateSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    protected final void initSdk(Bundle savedInstanceState) {
        // The login listener is registered before init so it is in place from the start.
        ultimateSdk.getInstance().setLoginCallback(new LoginListener() {
            // Called for every SDK login result, including the logout that switchAccount reports
            // and a back-key cancel, which arrives as code 2 and is ignored here.
            public void onLoginResult(int loginState, UserInfo userInfo) {
                // A login state of 0 reports success to JS and 3 reports a logout. Every other
                // state is ignored.
                if (loginState == ultimateImpl.CODE_SUCCESS) {
                    JsonParams message = new JsonParams();
                    message.putString("cmd", "onLoginSuccess");
                    notifyUserInfo(userInfo, message);
                    UltimateJsBridge.this.activity.hideSystemBars();
                } else if (loginState == ultimateImpl.CODE_LOGOUT) {
                    notifyLogout();
                }
            }
        });
        // init comes after setLoginCallback and before any login, bind or pay command, because the
        // SDK opens its screens from the activity passed here.
        ultimateSdk.getInstance().init(this.activity, GAME_ID, this.channel, savedInstanceState);
        // This runs on every onCreate, so restartApp or a recreated activity counts as another
        // launch for the open events.
        trackLaunchEvents();
    }

    protected void trackLaunchEvents() {
        // The key is written as "1" straight after the check, so the install events fire only
        // while nothing is stored under it. Clearing the app's data makes them fire again.
        if (LogicTools.GetTrue() && isFirstApp(false)) {
            this.activity.saveString(FIRST_APP_KEY, "1");
            logFacebookEvent(Tools.APP_INSTALL());
            trackAppsFlyerEvent(Tools.AF_APP_INSTALL());
        }
        if (LogicTools.GetTrue()) {
            logFacebookEvent(Tools.APP_OPEN());
        }
        // The AppsFlyer open event is sent on every launch.
        trackAppsFlyerEvent(Tools.AF_APP_OPEN());
    }

    private boolean isFirstApp(boolean newUser) {
        // The stored string's length is the test. The default "" gives 0, which counts as a first
        // launch, while "1" gives 1, which does not.
        int value = this.activity.loadString(FIRST_APP_KEY, "").length();
        if (newUser) {
            value += LogicTools.Get0(5);
        }
        return value <= 0;
    }

    /**
     * The "OnCreateRole" command ends here and only returns "".
     */
    public String onCreateRole(JsonParams params) {
        return "";
    }

    public void postEmptyTask(final JsonParams params) {
        if (!LogicTools.GetBoolT_6()) {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }
    }

    private void logFacebookEvent(String eventStr) {
        if (LogicTools.GetTrue()) {
            JsBridge.logDebug("fb logger eventStr" + eventStr);
            Fb.getInstance().logEvent(eventStr);
        }
    }

    /**
     * Opens WebPageActivity on its user-centre page through ultimateSdk.openUCenter.
     */
    public String doOpenCenter(JsonParams params) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                ultimateSdk.getInstance().openUCenter();
            }
        });
        return "";
    }

    private void trackAppsFlyerEvent(String eventStr) {
        JsBridge.logDebug("Trigger AppsFlyer :" + eventStr);
        if (LogicTools.GetBoolT_1()) {
            AppsFlyerLib.getInstance().trackEvent(this.activity, eventStr, new HashMap<>());
        }
    }

    /**
     * JS fields are copied under the SDK's key names. Note that "ext" becomes "pay_description".
     */
    private Map<String, String> buildPayParams(JsonParams params) {
        // JsonParams.getString gives "" for a missing key, so an absent field is sent as an empty
        // string rather than left out. For example, a request without "ext" sends pay_description
        // "".
        Map<String, String> payParams = new HashMap<>();
        if (LogicTools.GetTrue()) {
            payParams.put("goods_id", params.getString("goods_id"));
            payParams.put("goods_name", params.getString("goods_name"));
            payParams.put("role_id", params.getString("role_id"));
            payParams.put("role_level", params.getString("role_level"));
            payParams.put("server_id", params.getString("server_id"));
            payParams.put("pay_description", params.getString("ext"));
        }
        if (LogicTools.GetBoolT_8()) {
            payParams.put("notify_cp_url", params.getString("notify_cp_url"));
            payParams.put("role_vip", params.getString("role_vip"));
        }
        // Every payment is sent with goods_type "inapp", whatever JS passed.
        payParams.put("goods_type", "inapp");
        return payParams;
    }

    /**
     * Called by the login listener on CODE_LOGOUT, for example when logout calls switchAccount.
     * The page receives a message whose cmd is "onLoginOut".
     */
    private void notifyLogout() {
        final JsonParams message = new JsonParams();
        if (LogicTools.GetTrue()) {
            message.putString("cmd", "onLoginOut");
            // WebView methods must be called on the UI thread, so the JS callback is posted there.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    JsBridge.callJs(message, UltimateJsBridge.this.webView);
                }
            });
            return;
        }
        message.putString("DDD", "FDAFD");
    }

    public String onRoleLvlUp(final JsonParams params) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // A missing or non-numeric level becomes 0 through JsonParams.getInt. This handler
                // returns null where the others return "".
                int level = params.getInt("level");
                JsBridge.logDebug("fb logger level" + level);
                Fb.getInstance().loggerLevel(level);
            }
        });
        return null;
    }

    public String onTutorial(JsonParams params) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                JsBridge.logDebug("fb logger   tutorial");
            }
        });
        // Only the log line is posted to the UI thread. The Fb call runs on the thread that
        // delivered the command.
        Fb.getInstance().loggerTutorial();
        return "";
    }

    public String onCustomEvent(final JsonParams params) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                String event = params.getString("event");
                String market = params.getString("market");
                // The comparison is case-sensitive. Only "FB" and "AF" are routed, and any other
                // market is dropped without notice. A missing market throws on the UI thread.
                if (market.equals("FB")) {
                    logFacebookEvent(event);
                } else if (market.equals("AF")) {
                    trackAppsFlyerEvent(event);
                }
            }
        });
        return "";
    }

    public String doFeed(final JsonParams params) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                Map<String, String> feedParams = new HashMap<>();
                // The JS key "url" is passed on to Fb under "Url".
                feedParams.put("Url", params.getString("url"));
                // The feed result code is not passed on, so the page gets no answer about the
                // feed.
                Fb.getInstance().feed(feedParams, new Fb.FeedCallback() {
                    public void onFeedResult(int code) {
                    }
                });
            }
        });
        return "";
    }

    public String doPay(final JsonParams params) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // cpGooglepay keeps the order map and this listener in ultimateImpl. The result
                // code, including a cancel from the back key, reaches this empty listener and goes
                // no further.
                ultimateSdk.getInstance().cpGooglepay(buildPayParams(params), new payListener() {
                    public void onPayResult(int i) {
                    }
                });
            }
        });
        return "";
    }

    public String doThirdPay(final JsonParams params) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // Same order map as doPay, but cpOfficialpay opens the official pay web page
                // instead of the Google Pay screen.
                ultimateSdk.getInstance().cpOfficialpay(buildPayParams(params), new payListener() {
                    public void onPayResult(int i) {
                    }
                });
            }
        });
        return "";
    }

    public String doBindAccount(final JsonParams params) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                String type = params.getString("type");
                // type becomes the Action that picks the SDK screen. Each bindingUser call
                // replaces the pending bind listener, so if this and bindAccountNotify run one
                // after the other, only the later one hears the result.
                ultimateSdk.getInstance().bindingUser(type, new BandListener() {
                    // The bind result is forwarded whatever the code. Nothing reaches JS when
                    // userInfo is null, because notifyUserInfo skips that case.
                    public void onBindResult(int code, UserInfo userInfo) {
                        JsonParams message = new JsonParams();
                        message.putString("cmd", "onBindAccount");
                        notifyUserInfo(userInfo, message);
                    }
                });
            }
        });
        return "";
    }

    public String login(JsonParams params) {
        JsBridge.logDebug("to login at once ");
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // The sign-in result comes back through the login listener set in initSdk, not
                // through this return value.
                ultimateSdk.getInstance().login();
            }
        });
        return "";
    }

    public String logout(JsonParams params) {
        JsBridge.logDebug("to logout at once ");
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // switchAccount clears the user and reports CODE_LOGOUT, which sends "onLoginOut"
                // to the page. It then reopens the login screen.
                ultimateSdk.getInstance().switchAccount();
            }
        });
        return "";
    }

    public String onEnterGame(final JsonParams params) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                String roleId = params.getString("roleId");
                String roleName = params.getString("roleName");
                String zoneId = params.getString("zoneId");
                // A missing roleLvl reads as 0 and a missing id or name as "". The TreeMap then
                // holds its keys in the order role_id, role_level, role_name, server_id.
                int roleLvl = params.getInt("roleLvl");
                // The TreeMap keeps the role fields sorted by key. The level is sent as a decimal
                // string, for example 12 becomes "12".
                TreeMap<String, String> role = new TreeMap<>();
                if (LogicTools.GetTrue()) {
                    role.put("role_id", roleId);
                    role.put("server_id", zoneId);
                    role.put("role_name", roleName);
                    role.put("role_level", String.valueOf(roleLvl));
                }
                // The kept role is replaced as a whole, not merged with the previous one.
                ultimateSdk.getInstance().setRoleMessage(role);
            }
        });
        return "";
    }

    public String onRechargeSuccess(final JsonParams params) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // A missing cost reads as 0.0 through JsonParams.getDouble.
                double amount = params.getDouble("cost");
                String currency = params.getString("currency");
                String goodsName = params.getString("goods_name");
                // A missing goods_name falls back to "default", and that value is used as both
                // content type and content id. Currency has no fallback.
                if (goodsName == null) {
                    goodsName = "default";
                }
                JsBridge.logDebug("money:" + amount + " currency:" + currency);
                Fb.getInstance().logPurchase(amount, currency);
                Map<String, Object> values = new HashMap<>();
                // These are the AppsFlyer revenue keys. The amount is boxed as a Double, so 4.99
                // is sent as 4.99 rather than as a string.
                values.put("af_revenue", Double.valueOf(amount));
                values.put("af_content_type", goodsName);
                values.put("af_content_id", goodsName);
                values.put("af_currency", currency);
                AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), "purchase", values);
            }
        });
        return "";
    }

    /**
     * Opens the same bind screen as doBindAccount, but answers with a plain "bindSuccess" call
     * instead of the user fields.
     */
    public String bindAccountNotify(final JsonParams params) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                String type = params.getString("type");
                ultimateSdk.getInstance().bindingUser(type, new BandListener() {
                    public void onBindResult(int code, UserInfo userInfo) {
                        // Only codes 0 and 4 count as a successful bind here. Any other code sends
                        // nothing to JS.
                        if (code == 4 || code == ultimateImpl.CODE_SUCCESS) {
                            JsBridge.callJs("bindSuccess", UltimateJsBridge.this.webView);
                        }
                    }
                });
            }
        });
        return "";
    }

    /**
     * Nothing is sent when userInfo is null. The booleans are encoded as "1" or "0" strings for
     * JS. The call is posted to the UI thread because it touches the WebView.
     */
    protected void notifyUserInfo(UserInfo userInfo, JsonParams message) {
        // For example, a login builds cmd "onLoginSuccess", plat_uid from cp_uid, isBindAccount
        // "1" and isBindEmail "0".
        if (userInfo != null) {
            message.putString("plat_uid", userInfo.cp_uid);
            message.putString("isBindAccount", userInfo.is_account_bound ? "1" : "0");
            message.putString("isBindEmail", userInfo.is_email_bound ? "1" : "0");
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    JsBridge.callJs(message, UltimateJsBridge.this.webView);
                }
            });
        }
    }

    /**
     * The exit command only returns ""; nothing else happens here.
     */
    public String exit(JsonParams json) {
        return "";
    }
}
