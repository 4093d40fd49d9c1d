// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.controller;

/**
 * Receives the outcome of a controller's request, always later on the main thread.
 */
public interface RequestControllerObserver {

	void requestControllerDidReceiveResponse(RequestController requestController);

	void requestControllerDidFail(RequestController requestController, Exception exception);
}
