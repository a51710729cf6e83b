/*
 * The outcome of checking a channel login with the server. mLoginSuccess calls onSuccess alone, or
 * onSwitch followed by onFail.
 */
package com.dalterio.msdk.interfaces;

import android.os.Bundle;

public interface LoginCallback {
	/** The server refused the login: the channel undoes its own. */
	void onSwitch();

	void onSuccess(Bundle bundle);

	void onFail(String message);
}
