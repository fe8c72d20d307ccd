/*
 * Callback base for HTTP requests; start and finish hooks do nothing unless overridden, outcome
 * handlers are required.
 */
package com.xiaomi.hy.dj.http;

import com.android.volley.VolleyError;

public abstract class RequestListener {
	public void onStart() {

	}

	public void onFinish() {

	}

	public abstract void onError(int httpStatusCode, int responseCode);

	public abstract void onError(VolleyError error);

	public abstract void onSuccess(String result);
}
