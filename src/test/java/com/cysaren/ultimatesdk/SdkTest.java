/*
 * Plays the page's part against the SDK: each test sends JSON commands through call(), takes the
 * activity the game asked to start and builds it by hand with the same intent, then taps the
 * StandInScreen button and checks the JavaScript sent back to the page, the loaded url or the
 * logged lines. Dialog screens are told apart by the code FragmentCreatro stores in each
 * fragment's arguments. The steps run in order, a command, then startNext, then tapStandIn,
 * because Robolectric only records a started intent and never launches it on its own.
 */
package com.cysaren.ultimatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cysaren.ultimate.GameTestBase;
import com.cysaren.ultimatesdk.activityultimate.Activityofinterface;
import com.cysaren.ultimatesdk.activityultimate.WebPageActivity;
import com.cysaren.ultimatesdk.aggregate.ultimateImpl;
import com.cysaren.ultimatesdk.aggregate.ultimateSdk;
import com.cysaren.ultimatesdk.bean.UserInfo;
import com.cysaren.ultimatesdk.ultimatecallbacks.BandListener;
import com.cysaren.ultimateutils.Contents;
import com.cysaren.ultimateutils.FragmentCreatro;
import com.cysaren.ultimateutils.ResUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The account and payment SDK, driven by the page's commands. */
public class SdkTest extends GameTestBase {

    private <T extends Activity> T startNext(Class<T> activity, String action) {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // checked once and the next call sees the following one.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        assertEquals(action, next.getStringExtra("Action"));
        // The activity is built from the recorded intent, so it gets the same Action extra the
        // game set.
        T started = Robolectric.buildActivity(activity, next).setup().get();
        idle();
        return started;
    }

    private static int shownScreen(Activityofinterface dialog) {
        // Idling first lets pending fragment transactions commit before the frame is read.
        idle();
        // The code comes from the fragment in the eg_new_account_login_frame container, under
        // FragmentCreatro.KEY_CODE.
        return dialog.getSupportFragmentManager()
                .findFragmentById(ResUtils.getViewId(dialog, "eg_new_account_login_frame"))
                .getArguments().getInt(FragmentCreatro.KEY_CODE);
    }

    private static void tapStandIn(Activityofinterface dialog) {
        dialog.findViewById(ResUtils.getViewId(dialog, "btn_stand_in_screen")).performClick();
        // Idling lets what the click posts, such as JavaScript for the page, run before the caller
        // asserts.
        idle();
    }

    private void signIn() {
        // Signs in a guest through the Login dialog so later steps have a user.
        call("{\"cmd\":\"login\"}");
        tapStandIn(startNext(Activityofinterface.class, "Login"));
    }

    @Test
    public void loginSignsInAGuestAndTellsThePage() {
        call("{\"cmd\":\"login\"}");
        Activityofinterface dialog = startNext(Activityofinterface.class, "Login");
        // The Login action shows screen 102.
        assertEquals(102, shownScreen(dialog));
        // The bar is shown first so that the final assertion proves the login result hides it.
        game.getSupportActionBar().show();
        tapStandIn(dialog);
        // The guest uid starts with guest- as StandInScreen makes it, and both bound flags are
        // sent as the string "0".
        assertTrue(lastJs().startsWith("javascript:jsBridge.callJs('{\"cmd\":\"onLoginSuccess\",\"plat_uid\":\"guest-"));
        assertTrue(lastJs().endsWith("\"isBindAccount\":\"0\",\"isBindEmail\":\"0\"}')"));
        // The dialog finishes itself after reporting.
        assertTrue(dialog.isFinishing());
        assertFalse(game.getSupportActionBar().isShowing());
    }

    @Test
    public void logoutTellsThePageAndOpensTheLoginAgain() {
        signIn();
        call("{\"cmd\":\"logout\"}");
        // logout sends exactly onLoginOut and then opens the Login dialog again.
        assertEquals("javascript:jsBridge.callJs('{\"cmd\":\"onLoginOut\"}')", lastJs());
        assertEquals(102, shownScreen(startNext(Activityofinterface.class, "Login")));
    }

    @Test
    public void bindingTellsThePageTheNewFlags() {
        signIn();
        call("{\"cmd\":\"doBindAccount\",\"type\":\"BindEmail\"}");
        Activityofinterface dialog = startNext(Activityofinterface.class, "BindEmail");
        // BindEmail shows screen 2107, and tapping it sets only the email flag, so isBindAccount
        // stays "0".
        assertEquals(2107, shownScreen(dialog));
        tapStandIn(dialog);
        assertTrue(lastJs().contains("\"cmd\":\"onBindAccount\""));
        assertTrue(lastJs().endsWith("\"isBindAccount\":\"0\",\"isBindEmail\":\"1\"}')"));
        // it's\me, with an apostrophe and a backslash, checks the escaping of the JavaScript call.
        ultimateImpl.getInstance().userInfo.cp_uid = "it's\\me";
        call("{\"cmd\":\"doBindAccount\",\"type\":\"BindAccount\"}");
        tapStandIn(startNext(Activityofinterface.class, "BindAccount"));
        // Expected text: the backslash is doubled once for JSON and each copy doubled again for
        // the single-quoted JavaScript string, giving four, and the apostrophe becomes \'.
        assertTrue(lastJs().contains("\"plat_uid\":\"it\\'s\\\\\\\\me\""));

        // bindAccountNotify answers a successful bind with only bindSuccess and no user fields.
        call("{\"cmd\":\"bindAccountNotify\",\"type\":\"BindAccount\"}");
        tapStandIn(startNext(Activityofinterface.class, "BindAccount"));
        assertEquals("javascript:jsBridge.callJs('{\"cmd\":\"bindSuccess\"}')", lastJs());
    }

    @Test
    public void bindingWithNobodySignedInTellsThePageNothing() {
        // Logging out leaves no user, and the Login dialog it opens is discarded on the next line.
        call("{\"cmd\":\"logout\"}");
        shadowOf(game).getNextStartedActivity();
        // Whatever the page last received before the binds must still be the last thing after
        // both.
        String before = lastJs();
        call("{\"cmd\":\"bindAccountNotify\",\"type\":\"BindAccount\"}");
        tapStandIn(startNext(Activityofinterface.class, "BindAccount"));
        call("{\"cmd\":\"doBindAccount\",\"type\":\"BindAccount\"}");
        tapStandIn(startNext(Activityofinterface.class, "BindAccount"));
        // With no user, StandInScreen reports a failed bind, and neither bind command sends
        // anything to the page.
        assertEquals(before, lastJs());
    }

    @Test
    public void googlePayOpensForTheOrderAndAnswersUnpaidAndThirdPayOpensTheH5Page() {
        call("{\"cmd\":\"doPay\",\"goods_id\":\"g1\",\"goods_name\":\"Gems\",\"role_id\":\"r1\","
                + "\"role_level\":\"9\",\"server_id\":\"s1\",\"ext\":\"note\",\"notify_cp_url\":\"n\",\"role_vip\":\"2\"}");
        // doPay opens the GooglePay dialog at screen 2101.
        Activityofinterface dialog = startNext(Activityofinterface.class, "GooglePay");
        assertEquals(2101, shownScreen(dialog));
        tapStandIn(dialog);
        // StandInScreen logs the order before answering, so its first log line holds the order's
        // fields.
        String order = logs("StandInScreen").get(0);
        // The page's keys map onto the order: ext becomes pay_description, and goods_type=inapp is
        // added.
        for (String field : new String[] {"goods_id=g1", "goods_name=Gems", "role_id=r1", "role_level=9",
                "server_id=s1", "pay_description=note", "notify_cp_url=n", "role_vip=2", "goods_type=inapp"}) {
            assertTrue(order, order.contains(field));
        }
        // StandInScreen's pay screen always answers unpaid.
        assertTrue(order.endsWith(": unpaid"));

        // doThirdPay opens a WebPageActivity with the OFFICIAL_PAY action, which loads the H5 pay
        // url with a query.
        call("{\"cmd\":\"doThirdPay\",\"goods_id\":\"g1\"}");
        WebPageActivity pay = startNext(WebPageActivity.class, WebPageActivity.OFFICIAL_PAY);
        WebView web = pay.findViewById(ResUtils.getViewId(pay, "webview_personal_center_mu"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Contents.CENTER_HOST_H5_PAY_URL + "?"));
    }

    @Test
    public void userCentreOpensWithTheSdkParametersAndItsButtonsGoBackOrClose() {
        call("{\"cmd\":\"doOpenCenter\"}");
        WebPageActivity centre = startNext(WebPageActivity.class, WebPageActivity.USER_CENTER);
        WebView web = centre.findViewById(ResUtils.getViewId(centre, "webview_personal_center_mu"));
        String url = shadowOf(web).getLastLoadedUrl();
        // The query carries the getWebUrl parameters, here game_id 2055 and channel 104 from the
        // SDK set up at launch.
        assertTrue(url.startsWith(Contents.CENTER_HOST_USER_CENTER_URL + "?"));
        assertTrue(url.contains("game_id=2055") && url.contains("channel=104"));

        // With history to go back to, the back button steps back in the page and leaves the
        // activity open; without it, the button closes the activity.
        shadowOf(web).setCanGoBack(true);
        centre.findViewById(ResUtils.getViewId(centre, "imgbtn_personal_center_header_back_mu")).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(centre.isFinishing());
        shadowOf(web).setCanGoBack(false);
        centre.findViewById(ResUtils.getViewId(centre, "imgbtn_personal_center_header_back_mu")).performClick();
        assertTrue(centre.isFinishing());

        call("{\"cmd\":\"doOpenCenter\"}");
        centre = startNext(WebPageActivity.class, WebPageActivity.USER_CENTER);
        // The close button finishes the activity whatever the history.
        centre.findViewById(ResUtils.getViewId(centre, "img_personal_centerclose_img_mu")).performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void enteringTheGameKeepsTheRoleForTheUserCentre() {
        // onEnterGame's keys are renamed for the web page: roleId to role_id, roleName to
        // role_name, zoneId to server_id and roleLvl to role_level; the JSON number 12 arrives as
        // "12".
        call("{\"cmd\":\"onEnterGame\",\"roleId\":\"r7\",\"roleName\":\"Hero & Co\",\"zoneId\":\"z1\",\"roleLvl\":12}");
        call("{\"cmd\":\"doOpenCenter\"}");
        WebPageActivity centre = startNext(WebPageActivity.class, WebPageActivity.USER_CENTER);
        WebView web = centre.findViewById(ResUtils.getViewId(centre, "webview_personal_center_mu"));
        String url = shadowOf(web).getLastLoadedUrl();
        // "Hero & Co" is percent-encoded in the url as Hero%20%26%20Co.
        for (String field : new String[] {"role_id=r7", "role_name=Hero%20%26%20Co", "server_id=z1", "role_level=12"}) {
            assertTrue(url, url.contains(field));
        }
    }

    @Test
    public void analyticsReachFacebookAndAppsFlyer() {
        call("{\"cmd\":\"onRoleLvlUp\",\"level\":5}");
        call("{\"cmd\":\"onTutorial\"}");
        call("{\"cmd\":\"onCustomEvent\",\"event\":\"fb_event\",\"market\":\"FB\"}");
        call("{\"cmd\":\"onCustomEvent\",\"event\":\"af_event\",\"market\":\"AF\"}");
        // An unknown market such as XX reaches neither logger.
        call("{\"cmd\":\"onCustomEvent\",\"event\":\"lost_event\",\"market\":\"XX\"}");
        // A recharge is logged as a purchase by both: Facebook with amount and currency, AppsFlyer
        // with af_revenue, af_currency and af_content_id.
        call("{\"cmd\":\"onRechargeSuccess\",\"cost\":4.99,\"currency\":\"USD\",\"goods_name\":\"Gems\"}");
        call("{\"cmd\":\"doFeed\",\"url\":\"http://localhost/share\"}");
        assertTrue(logs("Fb").contains("loggerLevel 5"));
        assertTrue(logs("Fb").contains("loggerTutorial"));
        assertTrue(logs("Fb").contains("logEvent fb_event"));
        assertTrue(logs("AppsFlyer").contains("trackEvent af_event {}"));
        assertFalse(logs("Fb").toString().contains("lost_event") || logs("AppsFlyer").toString().contains("lost_event"));
        assertTrue(logs("Fb").contains("logPurchase 4.99 USD"));
        // The purchase is the last AppsFlyer line because doFeed, sent after it, logs nothing
        // under that tag.
        String purchase = logs("AppsFlyer").get(logs("AppsFlyer").size() - 1);
        assertTrue(purchase, purchase.startsWith("trackEvent purchase ") && purchase.contains("af_revenue=4.99")
                && purchase.contains("af_currency=USD") && purchase.contains("af_content_id=Gems"));
        assertTrue(logs("Fb").contains("feed {Url=http://localhost/share}"));
        // Known commands with nothing to return answer an empty string.
        assertEquals("", call("{\"cmd\":\"OnCreateRole\"}"));
        assertEquals("", call("{\"cmd\":\"exit\"}"));
    }

    @Test
    public void dialogMapsActionsToScreensAndStacksThem() {
        // Actions and expected screen codes are parallel arrays: Loginentry is 101, BindAll is
        // 1105, paythirdAll is 2109.
        String[] actions = {"Loginentry", "Login", "GooglePay", "BandingSuccess", "BindAccount", "BindEmail",
                "BindTips", "BindAll", "paythirdone", "paythirdAll"};
        int[] screens = {101, 102, 2101, 2103, 2106, 2107, 1104, 1105, 2108, 2109};
        for (int i = 0; i < actions.length; i++) {
            Activityofinterface dialog = Robolectric.buildActivity(Activityofinterface.class,
                    new Intent().putExtra("Action", actions[i])).setup().get();
            // The action name is the assertion message, so a failure names the action.
            assertEquals(actions[i], screens[i], shownScreen(dialog));
        }

        Activityofinterface dialog = Robolectric.buildActivity(Activityofinterface.class,
                new Intent().putExtra("Action", "Login")).setup().get();
        // 320 dp in pixels, rounded: at density 1 this is 320, at 1.5 it is 480.
        int side = (int) (320 * dialog.getResources().getDisplayMetrics().density + 0.5f);
        android.view.View all = dialog.findViewById(ResUtils.getViewId(dialog, "linear_account_login_all"));
        assertEquals(side, all.getLayoutParams().width);
        assertEquals(side, all.getLayoutParams().height);

        // A plain createFragmentForDialog call stacks the new screen, so goBack returns to the
        // Login screen 102.
        dialog.createFragmentForDialog("BindAll");
        assertEquals(1105, shownScreen(dialog));
        dialog.goBack();
        assertEquals(102, shownScreen(dialog));

        dialog.createFragmentForDialog("BindAll");
        // With the extra true, goBack afterwards leaves screen 2106 shown instead of returning.
        dialog.createFragmentForDialog("BindAccount", true);
        assertEquals(2106, shownScreen(dialog));
        dialog.goBack();
        assertEquals(2106, shownScreen(dialog));
    }

    @Test
    public void backKeyOnTheDialogReportsACancel() {
        // An array lets the anonymous listener hand its arguments back to the test.
        final Object[] heard = new Object[2];
        // Binding can start from the SDK directly, with the listener receiving the result.
        ultimateSdk.getInstance().bindingUser("BindAccount", new BandListener() {
            @Override
            public void onBindResult(int code, UserInfo userInfo) {
                heard[0] = code;
                heard[1] = userInfo;
            }
        });
        Activityofinterface dialog = startNext(Activityofinterface.class, "BindAccount");
        // The back key closes the dialog and reports CODE_CANCEL with no user.
        dialog.onBackPressed();
        assertTrue(dialog.isFinishing());
        assertEquals(ultimateImpl.CODE_CANCEL, heard[0]);
        assertNull(heard[1]);
    }
}
