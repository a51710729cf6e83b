/*
 * Wraps an SdkActionCallback so that after each outcome (cancel, failure or success) the wrapped
 * callback is told first, and core.viewManager then shows its view again for the stored context.
 * The core field is package-visible; the other two are private and fixed at construction.
 */
package com.dalterio.sdk.app;

import android.content.Context;
import android.os.Bundle;

import com.dalterio.sdk.core.interfaces.SdkActionCallback;

/**
 * @hide
 */
class CleanupCallback implements SdkActionCallback {
    final SJoySdkCore core;
    private final SdkActionCallback callback;
    private final Context context;
    CleanupCallback(SJoySdkCore core, SdkActionCallback callback, Context context) {
        this.core = core;
        this.callback = callback;
        this.context = context;
    }


    @Override
    public void onCancel(String message) {
        callback.onCancel(message);
        core.viewManager.show(context);
    }

    @Override
    public void onFailed(String message) {
        callback.onFailed(message);
        core.viewManager.show(context);
    }

    @Override
    public void onSuccess(Bundle bundle) {
        callback.onSuccess(bundle);
        core.viewManager.show(context);
    }
}
