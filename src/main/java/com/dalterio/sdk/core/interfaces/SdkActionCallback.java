/*
 * What the game implements to hear the outcome of an action. SJoySdkCore calls onCancel for
 * messages ending in "_cancel", onFailed for other failures, and onSuccess with the channel's
 * bundle.
 */
package com.dalterio.sdk.core.interfaces;

import android.os.Bundle;

/** What the game implements to hear an action's outcome. */
public interface SdkActionCallback {
    void onCancel(String message);

    void onFailed(String message);

    void onSuccess(Bundle bundle);
}
