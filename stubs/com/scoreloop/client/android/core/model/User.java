// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.model;

/**
 * The local player. The display name is the login. Equality is identity.
 */
public class User {

	private String login;

	User(String login) {
		this.login = login;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getDisplayName() {
		return login;
	}
}
