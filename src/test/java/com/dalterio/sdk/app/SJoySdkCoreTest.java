/*
 * Robolectric tests of SJoySdkCore driving the BAIDUSDK channel over BDGameSDK and a local
 * LoginServer. Every test starts a new server and resets BDGameSDK's static knobs. It then builds
 * a fresh core and initialises it, so init always succeeds first. Calls that answer synchronously
 * are asserted at once. Login and switch go over HTTP, so await pumps the main looper until a
 * Result fills. Outcomes are compared as "kind:message" strings.
 */
package com.dalterio.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamesdk.BDGameSDK;
import com.dalterio.msdk.control.PlatformConfig;
import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.platform.BAIDUSDK;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import server.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class SJoySdkCoreTest {
    /**
     * The Result keeps only the last outcome, so reusing one instance across calls, as payOutcomes
     * does, overwrites it each time.
     */
    static class Result implements SdkActionCallback {
        String outcome;
        Bundle bundle;

        public void onCancel(String m) {
            outcome = "cancel:" + m;
        }

        public void onFailed(String m) {
            outcome = "failed:" + m;
        }

        public void onSuccess(Bundle bundle) {
            outcome = "success";
            this.bundle = bundle;
        }
    }

    HttpServer server;
    Activity activity;
    BAIDUSDK baidu = new BAIDUSDK();
    SJoySdkCore core;
    Result init = new Result();
    Result logout = new Result();

    @Before
    public void setUp() throws Exception {
        server = LoginServer.start(0);
        MReqPublic.mServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // These statics outlive each test, so each is reset here: a successful login as uid
        // "10001", and pay answering -31.
        BDGameSDK.loginResult = 0;
        BDGameSDK.nextUid = "10001";
        BDGameSDK.payResult = -31;
        // The static flag would otherwise carry a logged-in state over from an earlier test.
        SJoySdkCore.isLoggedIn = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        core = new SJoySdkCore(activity, baidu, logout);
        core.init(activity, new PlatformConfig("123", "key", 1), init);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    Result await(Result result) throws InterruptedException {
        // The loop runs at most 300 rounds of 10 ms. It returns the Result even if it is still
        // empty, and the following assertEquals then fails on null.
        for (int i = 0; i < 300 && result.outcome == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result;
    }

    Result login() throws InterruptedException {
        Result result = new Result();
        core.login(activity, result);
        return await(result);
    }

    String badge() {
        // This must be called only after some show created the badge, since the field is null
        // before that.
        TextView badge = core.viewManager.badge;
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "gone";
    }

    @Test
    public void initNeedsAppKey() {
        assertEquals("success", init.outcome);
        Result result = new Result();
        // An empty app key makes init fail with the channel's own message.
        core.init(activity, new PlatformConfig("123", "", 1), result);
        assertEquals("failed:失败", result.outcome);
    }

    @Test
    public void loginCancelAndRefusal() throws Exception {
        Result result = login();
        assertEquals("success", result.outcome);
        assertEquals("10001", result.bundle.getString("uid"));
        assertFalse(result.bundle.getString("token").isEmpty());
        assertTrue(SJoySdkCore.isLoggedIn);
        assertEquals("Account", badge());
        assertTrue(BDGameSDK.floatViewShown);

        // Code -20 comes back as a cancel. The badge still shows "Account" from the earlier login.
        BDGameSDK.loginResult = -20;
        assertEquals("cancel:login_cancel", login().outcome);
        assertEquals("Account", badge());

        SJoySdkCore.isLoggedIn = false;
        BDGameSDK.loginResult = 0;
        // An empty uid makes LoginServer reply code 1 with "token invalid". The channel must then
        // close the float view and leave the user logged out.
        BDGameSDK.nextUid = "";
        assertEquals("failed:token invalid", login().outcome);
        assertFalse(BDGameSDK.floatViewShown);
        assertFalse(SJoySdkCore.isLoggedIn);
    }

    @Test
    public void switchToVisitor() throws Exception {
        BDGameSDK.nextUid = "guest42";
        Result result = new Result();
        core.switchAccount(activity, result);
        // With uid "guest42" the server answers visitor "1", so the stored flag becomes true and
        // the badge reads "Visitor".
        assertEquals("guest42", await(result).bundle.getString("uid"));
        assertTrue(CommonDataConfig.getUserIsVisitor(activity));
        assertEquals("Visitor", badge());
    }

    HashMap<String, String> order(String cch, String money) {
        HashMap<String, String> order = new HashMap<>();
        order.put("order_cch_data", cch);
        order.put("money", money);
        return order;
    }

    @Test
    public void payOutcomes() {
        String cch = "{\"CooperatorOrderSerial\":\"o1\",\"ratio\":\"10\"}";
        Result result = new Result();
        // The money "19.99" must be logged as "money: 1999", in cents. The -31 result becomes
        // "failed:unpaid", and the badge comes back as "Account".
        core.pay(activity, order(cch, "19.99"), result);
        assertEquals("failed:unpaid", result.outcome);
        assertEquals("Account", badge());
        assertTrue(ShadowLog.getLogsForTag("MSDK").stream().anyMatch(l -> l.msg.equals("money: 1999")));

        BDGameSDK.payResult = 0;
        core.pay(activity, order(cch, "6"), result);
        assertEquals("success", result.outcome);

        // If order_cch_data is not JSON, the pay fails with the channel's parse-error message.
        core.pay(activity, order("not json", "6"), result);
        assertEquals("failed:支付参数解析失败", result.outcome);
    }

    @Test
    public void exitFinishesActivity() {
        Result result = new Result();
        // Exit answers synchronously, and the activity must already be finishing.
        core.exitGame(activity, result);
        assertEquals("success", result.outcome);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatWindowChangeAndExpiredSessionLogOut() throws Exception {
        login();
        // Code 0 from the float-window listener, with no switch pending, counts as a logout. It
        // clears the login flag, leaves the token empty and hides the badge.
        BDGameSDK.changeAccountListener.onResponse(0, "", null);
        assertEquals("success", logout.outcome);
        assertFalse(SJoySdkCore.isLoggedIn);
        assertEquals("", activity.getSharedPreferences("sdk_user", 0).getString("token", null));
        assertEquals("gone", badge());

        // Code -21 goes through onUserSwitchFail. With no switch pending, that failure reaches the
        // logout callback.
        BDGameSDK.changeAccountListener.onResponse(-21, "", null);
        assertEquals("failed:切换帐号失败", logout.outcome);

        // The outcome is cleared so the next assertion cannot pass on the earlier "success".
        logout.outcome = null;
        BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
        assertEquals("success", logout.outcome);
    }

    @Test
    public void destroyClosesFloatView() throws Exception {
        login();
        // mOnDestroy must close the float view that the login opened.
        baidu.mOnDestroy();
        assertFalse(BDGameSDK.floatViewShown);
    }
}
