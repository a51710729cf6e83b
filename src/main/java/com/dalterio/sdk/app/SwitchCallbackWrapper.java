/*
 * Wraps an account-switch callback with the same handling as the login wrapper. Success sets the
 * shared logged-in flag and shows the visitor or regular view, chosen by the visitor flag stored
 * for the context, before forwarding. Cancel forwards and then shows the regular view.
 */
package com.dalterio.sdk.app;

import android.content.Context;
import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.SdkActionCallback;
import com.dalterio.sdk.core.model.CommonDataConfig;

/**
 * @hide
 */
class SwitchCallbackWrapper implements SdkActionCallback {

    private final Context context;
    private final SdkActionCallback callback;
    final SJoySdkCore core;
    SwitchCallbackWrapper(
            SJoySdkCore core,
            Context context,
            SdkActionCallback callback
    ) {
        this.core = core;
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void onCancel(String message) {
        callback.onCancel(message);
        core.viewManager.show(context);
    }

    @Override
    public void onFailed(String message) {
        // Failure is only forwarded; unlike cancel, no view is shown again.
        callback.onFailed(message);
    }

    @Override
    public void onSuccess(Bundle bundle) {
        SJoySdkCore.isLoggedIn = true;
        if(CommonDataConfig.getUserIsVisitor(context)){
            core.viewManager.showForVisitor(context);
        }else{
            core.viewManager.show(context);
        }
        callback.onSuccess(bundle);
    }
}
