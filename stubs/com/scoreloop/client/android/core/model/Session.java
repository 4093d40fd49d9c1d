// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.model;

/**
 * The current session, opened by {@link Client}; null until a client has been made.
 */
public class Session {

	private static Session current;

	private final User user;
	private final Game game;

	private Session(User user, Game game) {
		this.user = user;
		this.game = game;
	}

	/**
	 * Replaces the current session, keeping the user of the previous one if there was one.
	 */
	static synchronized void open(Game game) {
		User user = current != null ? current.user : new User("Player");
		current = new Session(user, game);
	}

	public static synchronized Session getCurrentSession() {
		return current;
	}

	public User getUser() {
		return user;
	}

	public Game getGame() {
		return game;
	}
}
