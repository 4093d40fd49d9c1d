/*
 * Holds one ranking controller per game mode and fills them with the current user's global
 * ranking. Construct it first, call update to request rankings, then read results with getScore,
 * which returns 0 until a score is present.
 */
package de.elneren.power.cubetris;

import com.scoreloop.client.android.core.controller.RankingController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;

public class MyScores {

	/**
	 * The list index is the game mode passed to loadRankingForUserInGameMode.
	 */
	private ArrayList<RankingController> scores = new ArrayList<RankingController>();
	
	public MyScores(int highestMode)
	{
		// highestMode is exclusive; 5 creates controllers for modes 0 through 4.
		for (int mode = 0; mode < highestMode; ++mode)
		{
			// The callbacks do nothing; results are read only by calling getScore.
			RankingController controller = new RankingController(new RequestControllerObserver() {
				@Override
				public void requestControllerDidReceiveResponse(
						RequestController requestController) {
				}

				@Override
				public void requestControllerDidFail(
						RequestController requestController, Exception exception) {
				}
			});
			scores.add(controller);
		}
	}
	
	/**
	 * mode must be below the constructor's highestMode. The method returns 0 when there is no
	 * ranking or no score yet.
	 */
	public int getScore(int mode)
	{
		if (scores.get(mode) != null && scores.get(mode).getRanking() != null &&
				scores.get(mode).getRanking().getScore() != null)
				return scores.get(mode).getRanking().getScore().getResult().intValue();
		return 0;
	}
	
	public void update()
	{
		for (int i = 0; i < scores.size(); ++i)
		{
			// Without a session, user or game, no request is made, and scores stay at 0.
			if (Session.getCurrentSession() != null)
			if (Session.getCurrentSession().getUser() != null && 
					Session.getCurrentSession().getGame() != null) 
			{
				RankingController score = scores.get(i);
				score.setSearchList(SearchList.getGlobalScoreSearchList());
				score.loadRankingForUserInGameMode(Session.getCurrentSession().getUser(), 
						i);
			}
		}
	}
}
