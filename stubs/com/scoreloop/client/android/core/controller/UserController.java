// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Loads and submits the current session's user. The user is local and changed in place (e.g.
 * User.setLogin), so both requests only answer.
 */
public class UserController extends RequestController {

	public UserController(RequestControllerObserver observer) {
		super(observer);
	}

	/**
	 * The current session's user, or null when no session is open.
	 */
	public User getUser() {
		Session session = Session.getCurrentSession();
		return session != null ? session.getUser() : null;
	}

	public void loadUser() {
		respond();
	}

	public void submitUser() {
		respond();
	}

	private void respond() {
		if (getUser() == null)
			fail(new IllegalStateException("No session is open"));
		else
			answer(null);
	}
}
