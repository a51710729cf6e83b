/*
 * Base for the channels. Everything is overridable, and a channel's login goes through shared
 * helpers. SJoySdkCore first registers itself with setPlatformCallBack and hands over the config,
 * then calls mInit, which keeps the context. After that the user actions call the hooks. A channel
 * checks its login with the server and passes the reply text to mLoginSuccess. It then routes the
 * outcome through the handleLoginAndSwitch helpers to the registered PlatformCallBack, choosing
 * login or switch by a flag.
 */
package com.dalterio.msdk.control;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.LoginCallback;
import com.dalterio.msdk.interfaces.PlatformCallBack;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** The channels' base class: hooks for a channel to override and the helpers they share. */
public class PlatformCore {
	private PlatformConfig mPlatformConfig;
	private PlatformCallBack mPlatformCallBack;
	protected Context mCoreContext;

	public PlatformConfig getPlatformConfig() {
		return mPlatformConfig;
	}

	public void setPlatformConfig(PlatformConfig platformConfig) {
		mPlatformConfig = platformConfig;
	}

	public PlatformCallBack getPlatformCallBack() {
		return mPlatformCallBack;
	}

	public void setPlatformCallBack(PlatformCallBack platformCallBack) {
		mPlatformCallBack = platformCallBack;
	}

	public void mInit(Context context) {
		// mCoreContext stays null until this runs. postEventPlatformLoginSuccess passes it to
		// MReqPublic.mEvent, which does not read it.
		mCoreContext = context;
	}

	/**
	 * The hooks from here to mOnDestroy do nothing by default. A channel overrides only the ones
	 * it supports.
	 */
	public void mUserLogin(Context context) {
	}

	public void mUserSwitch(Context context) {
	}

	public void mUserPay(Context context, HashMap<String, String> orderData) {
	}

	public void mExitGame(Context context) {
	}

	public void mOnResume() {
	}

	public void mOnPause() {
	}

	public void mOnStop() {
	}

	public void mOnDestroy() {
	}

	public void sendLog(String msg) {
		// The tag is fixed as "MSDK". SJoySdkCoreTest finds the pay log line by reading that tag.
		Log.d("MSDK", msg);
	}

	public String mapToJson(HashMap<String, String> map) {
		// Keys come out in HashMap order, so the field order of the JSON text is not fixed.
		return new JSONObject(map).toString();
	}

	public void postEventPlatformLoginSuccess() {
		MReqPublic.mEvent(mCoreContext, "platform_login_success");
	}

	/** Code 0 hands data's fields on as strings; else the channel undoes its login and fails. */
	public void mLoginSuccess(String jsondata, LoginCallback callback) {
		// This default is what the caller hears when the reply is not JSON, lacks data, or has no
		// "msg".
		String message = "登录失败";
		try {
			JSONObject json = new JSONObject(jsondata);
			// A missing or non-numeric code reads as -1, so only an explicit 0 counts as success.
			if (json.optInt("code", -1) == 0) {
				// getJSONObject throws if "data" is absent, which falls to the catch and so to the
				// failure path with the default message.
				JSONObject data = json.getJSONObject("data");
				Bundle bundle = new Bundle();
				for (Iterator<String> keys = data.keys(); keys.hasNext();) {
					String key = keys.next();
					bundle.putString(key, data.getString(key));
				}
				callback.onSuccess(bundle);
				// The return keeps a success from also reaching onSwitch and onFail.
				return;
			}
			message = json.optString("msg", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// onSwitch runs before onFail so the channel has undone its own login before the game
		// hears the failure. For example, the reply {"code":1,"msg":"token invalid"} gives
		// onSwitch() and then onFail("token invalid").
		callback.onSwitch();
		callback.onFail(message);
	}

	/**
	 * The callback must be registered first, or the call throws a NullPointerException.
	 * SJoySdkCore registers it in its constructor.
	 */
	public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
		if (isSwitch) {
			mPlatformCallBack.onUserSwitchSuccess(bundle);
		} else {
			mPlatformCallBack.onLoginSuccess(bundle);
		}
	}

	public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String message) {
		if (isSwitch) {
			mPlatformCallBack.onUserSwitchFail(message);
		} else {
			mPlatformCallBack.onLoginFail(message);
		}
	}

	public void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
		// A cancel travels as a failure whose message ends in "_cancel". SJoySdkCore.fail turns it
		// back into onCancel, so a cancelled switch reaches the game as onCancel("switch_cancel").
		handleLoginAndSwitchCallbackFail(isSwitch, isSwitch ? "switch_cancel" : "login_cancel");
	}
}
