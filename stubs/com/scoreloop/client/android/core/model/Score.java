// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.model;

import java.util.Map;

/**
 * One score. User, submission time and rank are filled in by the store; a loaded score is a copy
 * carrying its rank in the list it was loaded from.
 */
public class Score {

	private final Double result;
	private Integer level;
	private Integer mode;
	private Integer rank;
	private User user;
	private long submittedAt;

	/**
	 * The context map is not kept by this stand-in.
	 */
	public Score(Double result, Map<String, Object> context) {
		this.result = result;
	}

	public Double getResult() {
		return result;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * The 1-based rank in the loaded list, or null for a score that was not loaded.
	 */
	public Integer getRank() {
		return rank;
	}

	public User getUser() {
		return user;
	}

	long getSubmittedAt() {
		return submittedAt;
	}

	Score copy(User user, long submittedAt, Integer rank) {
		Score copy = new Score(result, null);
		copy.level = level;
		copy.mode = mode;
		copy.user = user;
		copy.submittedAt = submittedAt;
		copy.rank = rank;
		return copy;
	}
}
