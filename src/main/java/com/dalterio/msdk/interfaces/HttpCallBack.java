/*
 * The outcome of an MReqPublic post, delivered on the main thread. It is either the response body
 * together with the requested URL, or the exception's text.
 */
package com.dalterio.msdk.interfaces;

public interface HttpCallBack {
	void onSuccess(String jsondata, String url);

	void onFail(String message);
}
