/*
 * SJoySdkCore implements this and registers itself on the channel. Each method reaches the
 * SdkActionCallback stored for that action. Failures whose message ends in "_cancel" are turned
 * into onCancel.
 */
package com.dalterio.msdk.interfaces;

import android.os.Bundle;

/** What a channel reports; a cancel fails with login_cancel, switch_cancel or pay_cancel. */
public interface PlatformCallBack {
	void onInitSuccess();

	void onInitFail(String message);

	void onLoginSuccess(Bundle bundle);

	void onLoginFail(String message);

	void onUserSwitchSuccess(Bundle bundle);

	void onUserSwitchFail(String message);

	void onLogoutSuccess();

	void onPaySuccess(Bundle bundle);

	void onPayFail(String message);

	void onExitGameSuccess();
}
