/*
 * Wraps a logout callback. Cancel and failure show the view again before forwarding, the reverse
 * of the order in the other wrappers. Success shows nothing; it clears the shared logged-in flag
 * and stores an empty user token before the wrapped callback runs.
 */
package com.dalterio.sdk.app;

import android.content.Context;
import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;

/**
 * @hide
 */
class LogoutCallback implements SdkActionCallback {
    final SJoySdkCore core;
    private final SdkActionCallback callback;
    private final Context context;
    LogoutCallback(SJoySdkCore core, SdkActionCallback callback, Context context) {
        this.core = core;
        this.callback = callback;
        this.context = context;
    }


    @Override
    public void onCancel(String message) {
        core.viewManager.show(context);
        callback.onCancel(message);
    }

    @Override
    public void onFailed(String message) {
        core.viewManager.show(context);
        callback.onFailed(message);
    }

    @Override
    public void onSuccess(Bundle bundle) {
        SJoySdkCore.isLoggedIn = false;
        // The token is written through core.appContext, not the stored context.
        CommonDataConfig.setUserToken(core.appContext,"");
        callback.onSuccess(bundle);
    }
}
