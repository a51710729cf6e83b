/*
 * Posts JSON text to paths under mServerUrl. mLogin expects an answer and may show a dialog, while
 * mEvent fires and forgets. Both go through post. post does the blocking HTTP work on a fresh
 * thread, then posts one Runnable to the main looper. That Runnable dismisses any dialog and
 * reports either the body or the exception text to the HttpCallBack. The outcome therefore always
 * reaches the caller on the main thread, even when the call was made elsewhere.
 */
package com.dalterio.msdk.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalterio.msdk.interfaces.HttpCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/** Requests to the game's login server, each on a new thread, answered on the main looper. */
public class MReqPublic {
	/** The login server's base address, ending in '/'. */
	public static String mServerUrl = "";

	public static void mLogin(Context context, String json, HttpCallBack callBack, boolean showLoading) {
		// The dialog is built on the calling thread, so mLogin must be called from a thread that
		// can show UI. It is dismissed later on the main thread.
		ProgressDialog dialog = showLoading ? ProgressDialog.show(context, null, "Loading...") : null;
		post(mServerUrl + "login", json, callBack, dialog);
	}

	public static void mEvent(Context context, String event) {
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("event", event);
		// The body is {"event":"<name>"}. With no callback and no dialog, the reply is read and
		// then dropped.
		post(mServerUrl + "event", new JSONObject(body).toString(), null, null);
	}

	private static void post(final String url, final String json, final HttpCallBack callBack, final ProgressDialog dialog) {
		// The handler is bound to the main looper before the worker starts, whichever thread
		// called post.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				String error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(json.getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					body = new String(in.readAllBytes(), "UTF-8");
					in.close();
				} catch (IOException e) {
					error = e.toString();
				}
				// These final copies let the inner Runnable capture the outcome. Exactly one of
				// them is non-null.
				final String result = body;
				final String message = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						// The dialog is dismissed before the null-callback check, so it closes
						// even when nobody listens.
						if (dialog != null) {
							dialog.dismiss();
						}
						if (callBack == null) {
							return;
						}
						// Success means only that the HTTP exchange worked. The server's own
						// "code" inside the body is judged later, by mLoginSuccess.
						if (message == null) {
							callBack.onSuccess(result, url);
						} else {
							callBack.onFail(message);
						}
					}
				});
			}
		}).start();
	}
}
