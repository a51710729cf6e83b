/*
 * Sits between the game and one PlatformCore channel. Each public action hides the badge where
 * relevant, stores a wrapped SdkActionCallback for that action, and calls the matching channel
 * hook. The channel later answers through the PlatformCallBack methods here, which find the stored
 * callback. On login or switch success they also persist the token and visitor flag. A message
 * ending in "_cancel" becomes onCancel. Init and exit keep the game's callback as given, while the
 * others wrap it with the activity.
 */
package com.dalterio.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalterio.msdk.control.PlatformConfig;
import com.dalterio.msdk.control.PlatformCore;
import com.dalterio.msdk.interfaces.PlatformCallBack;
import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;

import java.util.HashMap;

/** What the game creates and calls: it drives a channel and hands its results on. */
public class SJoySdkCore implements PlatformCallBack {
    /**
     * The flag is static, so it is shared by every instance and survives between tests. This class
     * never writes it, and the tests reset and assert it.
     */
    public static boolean isLoggedIn = false;
    /**
     * The application context is what store uses for SharedPreferences, so writes do not depend on
     * the activity that started the action.
     */
    final Context appContext;
    final ViewManager viewManager = new ViewManager();
    private final PlatformCore platform;
    private final SdkActionCallback logoutCallback;
    private SdkActionCallback initCallback;
    private SdkActionCallback loginCallback;
    private SdkActionCallback switchCallback;
    private SdkActionCallback payCallback;
    private SdkActionCallback exitCallback;

    public SJoySdkCore(Activity activity, PlatformCore platform, SdkActionCallback logoutCallback) {
        this.appContext = activity.getApplicationContext();
        this.platform = platform;
        // The wrapped logout callback also receives switch failures that arrive when no switch is
        // pending.
        this.logoutCallback = new LogoutCallback(this, logoutCallback, activity);
        // Registration happens here, before any action, because the channel's handle helpers
        // dereference the callback unconditionally.
        platform.setPlatformCallBack(this);
    }

    public void init(Activity activity, PlatformConfig config, SdkActionCallback callback) {
        // The callback is stored before mInit because a channel may report from inside mInit
        // itself. SJoySdkCoreTest reads init.outcome straight after init.
        initCallback = callback;
        platform.setPlatformConfig(config);
        platform.mInit(activity);
    }

    public void login(Activity activity, SdkActionCallback callback) {
        // The badge is hidden while the channel works. SJoySdkCoreTest sees it back as "Account"
        // after a cancelled login and after a failed pay.
        viewManager.hide();
        loginCallback = new LoginCallbackWrapper(this, activity, callback);
        platform.mUserLogin(activity);
    }

    public void switchAccount(Activity activity, SdkActionCallback callback) {
        viewManager.hide();
        switchCallback = new SwitchCallbackWrapper(this, activity, callback);
        platform.mUserSwitch(activity);
    }

    public void pay(Activity activity, HashMap<String, String> orderData, SdkActionCallback callback) {
        viewManager.hide();
        payCallback = new CleanupCallback(this, callback, activity);
        platform.mUserPay(activity, orderData);
    }

    public void exitGame(Activity activity, SdkActionCallback callback) {
        exitCallback = callback;
        platform.mExitGame(activity);
    }

    @Override
    public void onInitSuccess() {
        initCallback.onSuccess(new Bundle());
    }

    @Override
    public void onInitFail(String message) {
        initCallback.onFailed(message);
    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        // The token and visitor flag are written before the game hears of the success, so its
        // callback already reads the new values.
        store(bundle);
        loginCallback.onSuccess(bundle);
    }

    @Override
    public void onLoginFail(String message) {
        fail(loginCallback, message);
    }

    @Override
    public void onUserSwitchSuccess(Bundle bundle) {
        store(bundle);
        SdkActionCallback callback = switchCallback;
        // The pending switch is cleared before the callback runs. A later switch report with none
        // pending then goes to the logout path. A switchAccount started from inside the callback
        // also keeps its new wrapper.
        switchCallback = null;
        callback.onSuccess(bundle);
    }

    /** With no switch pending it is the float window's change: the logout callback hears it. */
    @Override
    public void onUserSwitchFail(String message) {
        // For example, a float-window change failing with -21 lands in the logout callback as
        // onFailed, because no switchAccount call set switchCallback.
        SdkActionCallback callback = switchCallback != null ? switchCallback : logoutCallback;
        switchCallback = null;
        fail(callback, message);
    }

    @Override
    public void onLogoutSuccess() {
        viewManager.hide();
        logoutCallback.onSuccess(new Bundle());
    }

    @Override
    public void onPaySuccess(Bundle bundle) {
        // payCallback is never cleared, so a second report for the same pay reaches the same
        // callback again.
        payCallback.onSuccess(bundle);
    }

    @Override
    public void onPayFail(String message) {
        fail(payCallback, message);
    }

    @Override
    public void onExitGameSuccess() {
        exitCallback.onSuccess(new Bundle());
    }

    private void store(Bundle bundle) {
        CommonDataConfig.setUserToken(appContext, bundle.getString("token"));
        // Only the exact string "1" marks a visitor. A missing or different "visitor" value stores
        // false. A bundle without "token" stores null.
        CommonDataConfig.setUserIsVisitor(appContext, "1".equals(bundle.getString("visitor")));
    }

    private static void fail(SdkActionCallback callback, String message) {
        // For example, "login_cancel" goes to onCancel("login_cancel"), while "unpaid" or "token
        // invalid" goes to onFailed.
        if (message.endsWith("_cancel")) {
            callback.onCancel(message);
        } else {
            callback.onFailed(message);
        }
    }
}
