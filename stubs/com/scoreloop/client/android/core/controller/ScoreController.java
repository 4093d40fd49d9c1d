// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.ScoreStore;

/**
 * Submits scores for the current session's user.
 */
public class ScoreController extends RequestController {

	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	/**
	 * Keeps the score at once; fails when no session is open.
	 */
	public void submitScore(Score score) {
		try {
			ScoreStore.submit(score);
		} catch (IllegalStateException e) {
			fail(e);
			return;
		}
		answer(null);
	}
}
