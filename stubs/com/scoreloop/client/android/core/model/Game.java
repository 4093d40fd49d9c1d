// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.model;

/**
 * The game a session belongs to.
 */
public class Game {

	/**
	 * The game id given to the client; kept only for inspection in a debugger.
	 */
	private final String identifier;

	Game(String identifier) {
		this.identifier = identifier;
	}
}
