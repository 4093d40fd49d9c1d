// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.model;

import android.content.Context;

/**
 * Opens the current session for a game. A new client replaces the session but keeps its user,
 * and the submitted scores stay in the process-wide store.
 */
public class Client {

	/**
	 * The secret and the observer are not used by this stand-in.
	 */
	public Client(Context context, String gameId, String gameSecret, Object observer) {
		Session.open(new Game(gameId));
	}
}
