/*
 * Manages one TextView laid over the activity's content. The first show creates it and adds it at
 * the top-left. Later shows reuse it, changing its text and background and making it visible. hide
 * only sets it to GONE, so the view stays attached.
 */
package com.dalterio.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The SDK's floating badge over the game: a plain placeholder made in code.
 * @hide
 */
class ViewManager {
    /**
     * The badge is null until the first show. It is package-visible so SJoySdkCoreTest can read
     * its text and visibility.
     */
    TextView badge;

    void show(Context context) {
        show(context, "Account", 0xFF1565C0);
    }

    void showForVisitor(Context context) {
        show(context, "Visitor", 0xFFE65100);
    }

    void hide() {
        // Calling hide before any show does nothing, because there is no view yet.
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }

    private void show(Context context, String word, int colour) {
        // The badge is built once, on the first show. Its context must be an Activity, because the
        // view is attached with addContentView after a cast.
        if (badge == null) {
            badge = new TextView(context);
            badge.setTextColor(Color.WHITE);
            badge.setPadding(16, 8, 16, 8);
            ((Activity) context).addContentView(badge, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        // Reuse changes only the text, colour and visibility. Padding and position keep their
        // first values.
        badge.setText(word);
        badge.setBackgroundColor(colour);
        badge.setVisibility(View.VISIBLE);
    }
}
