// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.model;

/**
 * Which scores a list holds: all of them, or only those submitted in the last 24 hours.
 */
public class SearchList {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static final SearchList GLOBAL = new SearchList(0);
	private static final SearchList TWENTY_FOUR_HOURS = new SearchList(DAY_MILLIS);

	/**
	 * 0 keeps every score.
	 */
	private final long maxAgeMillis;

	private SearchList(long maxAgeMillis) {
		this.maxAgeMillis = maxAgeMillis;
	}

	public static SearchList getGlobalScoreSearchList() {
		return GLOBAL;
	}

	public static SearchList getTwentyFourHourScoreSearchList() {
		return TWENTY_FOUR_HOURS;
	}

	boolean includes(Score score, long now) {
		return maxAgeMillis == 0 || now - score.getSubmittedAt() <= maxAgeMillis;
	}
}
