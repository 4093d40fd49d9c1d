// Stand-in for the online score service, kept in process: no network, no account.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.ScoreStore;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.User;

/**
 * Loads a user's rank and best score in one mode of a search list.
 */
public class RankingController extends RequestController {

	private SearchList searchList = SearchList.getGlobalScoreSearchList();
	private Ranking ranking;

	public RankingController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setSearchList(SearchList searchList) {
		this.searchList = searchList;
	}

	/**
	 * The ranking of the last load, or null before any load. A user without a score in the mode
	 * gets a ranking with a null rank and score; that load still succeeds.
	 */
	public Ranking getRanking() {
		return ranking;
	}

	public void loadRankingForUserInGameMode(User user, int mode) {
		final Ranking loaded = ScoreStore.ranking(searchList, user, mode);
		answer(() -> ranking = loaded);
	}
}
