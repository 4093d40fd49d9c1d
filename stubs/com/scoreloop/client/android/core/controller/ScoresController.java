// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.ScoreStore;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ranges of ranked scores of one search list and mode.
 */
public class ScoresController extends RequestController {

	private SearchList searchList = SearchList.getGlobalScoreSearchList();
	/**
	 * Null until set, meaning every mode.
	 */
	private Integer mode;
	private int rangeLength = 25;
	private List<Score> scores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setSearchList(SearchList searchList) {
		this.searchList = searchList;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setRangeLength(int rangeLength) {
		this.rangeLength = rangeLength;
	}

	/**
	 * The list of the last successful load, best first; empty before any load.
	 */
	public List<Score> getScores() {
		return scores;
	}

	/**
	 * Loads at most rangeLength scores from the given 1-based rank; fails when no score has that
	 * rank.
	 */
	public void loadRangeAtRank(int rank) {
		List<Score> ranked = ScoreStore.rankedScores(searchList, mode);
		int start = Math.max(rank, 1) - 1;
		if (start >= ranked.size()) {
			fail(new Exception("No score at rank " + rank));
			return;
		}
		deliver(ranked, start);
	}

	/**
	 * Loads a range holding the user's best score: from rank 1 when it lies within the first
	 * range, otherwise roughly centred on it. Fails when the user has no score in the list.
	 */
	public void loadRangeForUser(User user) {
		List<Score> ranked = ScoreStore.rankedScores(searchList, mode);
		Score best = ScoreStore.bestOf(ranked, user);
		if (best == null) {
			fail(new Exception("The user has no score in this list"));
			return;
		}
		int index = best.getRank() - 1;
		int start = index < rangeLength ? 0 : index - rangeLength / 2;
		start = Math.max(0, Math.min(start, ranked.size() - rangeLength));
		deliver(ranked, start);
	}

	/**
	 * Every score is kept when it is submitted, so none is ever waiting: loads an empty list.
	 */
	public void loadLocalScoresToSubmit() {
		final List<Score> none = new ArrayList<Score>();
		answer(() -> scores = none);
	}

	private void deliver(List<Score> ranked, int start) {
		int end = Math.min(ranked.size(), start + Math.max(rangeLength, 0));
		final List<Score> range = new ArrayList<Score>(ranked.subList(start, end));
		answer(() -> scores = range);
	}
}
