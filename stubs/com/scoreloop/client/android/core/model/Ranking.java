// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.model;

/**
 * A user's rank and best score in one mode; both null when the user has no score there.
 */
public class Ranking {

	private final Integer rank;
	private final Score score;

	Ranking(Score score) {
		this.score = score;
		this.rank = score != null ? score.getRank() : null;
	}

	public Integer getRank() {
		return rank;
	}

	public Score getScore() {
		return score;
	}
}
