// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the controllers. Each request computes its result when it is made and answers the
 * observer later, posted to the main thread's Looper, as a network client would.
 */
public abstract class RequestController {

	private final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	/**
	 * Posts a success: runs the update (may be null) and then tells the observer.
	 */
	void answer(final Runnable update) {
		post(() -> {
			if (update != null)
				update.run();
			if (observer != null)
				observer.requestControllerDidReceiveResponse(this);
		});
	}

	/**
	 * Posts a failure to the observer.
	 */
	void fail(final Exception exception) {
		post(() -> {
			if (observer != null)
				observer.requestControllerDidFail(this, exception);
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
