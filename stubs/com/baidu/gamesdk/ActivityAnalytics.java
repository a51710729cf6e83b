package com.baidu.gamesdk;

import android.app.Activity;

/** Stand-in for Baidu's analytics, which no registry serves: it records nothing. */
public class ActivityAnalytics {
    public ActivityAnalytics(Activity activity) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
