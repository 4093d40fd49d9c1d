// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.model;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The scores submitted in this process, shared by all sessions and controllers. Not part of the
 * service's interface: it only links the controllers to the model.
 */
public final class ScoreStore {

	/**
	 * In submission order.
	 */
	private static final List<Score> SCORES = new ArrayList<Score>();

	private ScoreStore() {
	}

	/**
	 * Keeps a copy of the score for the current session's user, stamped with the time since boot,
	 * which the store, living in the process, can compare without regard to clock changes.
	 *
	 * @throws IllegalStateException when no session is open
	 */
	public static synchronized void submit(Score score) {
		Session session = Session.getCurrentSession();
		if (session == null || session.getUser() == null)
			throw new IllegalStateException("No session is open");
		SCORES.add(score.copy(session.getUser(), SystemClock.elapsedRealtime(), null));
	}

	/**
	 * The list's scores in the mode (every mode when null), best first, as copies carrying their
	 * 1-based rank. Higher results come first; equal results keep submission order.
	 */
	public static synchronized List<Score> rankedScores(SearchList list, Integer mode) {
		long now = SystemClock.elapsedRealtime();
		List<Score> kept = new ArrayList<Score>();
		for (Score score : SCORES) {
			if (list.includes(score, now) && (mode == null || mode.equals(score.getMode())))
				kept.add(score);
		}
		// List.sort is stable, so ties stay in submission order.
		kept.sort((a, b) -> Double.compare(valueOf(b), valueOf(a)));
		List<Score> ranked = new ArrayList<Score>();
		for (Score score : kept)
			ranked.add(score.copy(score.getUser(), score.getSubmittedAt(), ranked.size() + 1));
		return ranked;
	}

	/**
	 * The user's rank and best score in the list and mode.
	 */
	public static Ranking ranking(SearchList list, User user, int mode) {
		return new Ranking(bestOf(rankedScores(list, mode), user));
	}

	/**
	 * The user's first (best) score in a ranked list, or null.
	 */
	public static Score bestOf(List<Score> ranked, User user) {
		for (Score score : ranked) {
			if (score.getUser() != null && score.getUser().equals(user))
				return score;
		}
		return null;
	}

	private static double valueOf(Score score) {
		return score.getResult() != null ? score.getResult() : Double.NEGATIVE_INFINITY;
	}
}
