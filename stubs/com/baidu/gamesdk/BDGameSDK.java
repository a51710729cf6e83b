package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

/** Stand-in for Baidu's game SDK, which no registry serves: no UI, each call answered at once. */
public class BDGameSDK {
    public static int loginResult = 0;
    public static String nextUid = "10001";
    /** -31 is unpaid; only a test sets 0 (paid). */
    public static int payResult = -31;
    public static boolean floatViewShown;
    public static IResponse<Void> changeAccountListener;
    public static IResponse<Void> sessionInvalidListener;
    private static String uid;
    private static String accessToken;

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        boolean ok = setting.appID > 0 && setting.appKey != null && !setting.appKey.isEmpty();
        response.onResponse(ok ? 0 : -10, ok ? "init success" : "init fail", null);
    }

    public static void login(IResponse<Void> response) {
        if (loginResult == 0) {
            uid = nextUid;
            accessToken = UUID.randomUUID().toString();
        }
        response.onResponse(loginResult, loginResult == 0 ? "login success" : "login not done", null);
    }

    public static void logout() {
        uid = null;
        accessToken = null;
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static void pay(PayOrderInfo info, String notifyUrl, IResponse<PayOrderInfo> response) {
        response.onResponse(payResult, payResult == 0 ? "paid" : "unpaid", info);
    }

    public static void gameExit(Context context, OnGameExitListener listener) {
        listener.onGameExit();
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void showFloatView(Activity activity) {
        floatViewShown = true;
    }

    public static void closeFloatView(Activity activity) {
        floatViewShown = false;
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
