/*
 * Reads and writes the user's visitor flag and token as static helpers. Every call reopens the
 * same private "sdk_user" preferences through the given context, so any context of the app sees
 * the same values.
 */
package com.dalterio.sdk.core.model;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's data, kept in the app's SharedPreferences. */
public class CommonDataConfig {
    private static SharedPreferences prefs(Context context) {
        // The file name "sdk_user" is fixed. SJoySdkCoreTest opens it directly to check the stored
        // token.
        return context.getSharedPreferences("sdk_user", Context.MODE_PRIVATE);
    }

    public static boolean getUserIsVisitor(Context context) {
        // When no flag has been stored yet, the result is false.
        return prefs(context).getBoolean("visitor", false);
    }

    public static void setUserIsVisitor(Context context, boolean visitor) {
        // apply updates the in-memory copy at once and writes to disk later. A get right after the
        // set in the same process therefore sees the new value.
        prefs(context).edit().putBoolean("visitor", visitor).apply();
    }

    public static void setUserToken(Context context, String token) {
        // A null token removes the key, as SharedPreferences treats a null string.
        prefs(context).edit().putString("token", token).apply();
    }
}
