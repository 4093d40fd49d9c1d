/*
 * Keeps a table of twelve rank boundaries for each game mode and fills each boundary with the
 * score and level found at that rank on the global online list. It then uses the table to estimate
 * a player's rank. loadMap creates the table if it is absent and sends one RankScore request per
 * boundary. Each request's callback writes its reply into the entry at the same index and sets the
 * shared loaded flag. loadRank reads the table only after that flag is set, so loadMap must
 * already have run for the mode being asked about.
 */
package de.elneren.power.cubetris;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.SearchList;

import de.elneren.power.cubetris.logic.Rank;
import de.elneren.power.cubetris.logic.Top;

import java.util.ArrayList;
import java.util.Map;

public class AndroidRank extends Rank {

	/**
	 * Set by any reply or failure from any request, so it turns true after the first of the twelve
	 * answers, not after all of them.
	 */
	private boolean loaded = false;
	
	/**
	 * Only mode 4's table is built and requested at construction.
	 */
	public AndroidRank() {
		loadMap(4);
	}

	/**
	 * Walks the boundaries from best to worst and stops at the first whose stored score is beaten
	 * and whose level is reached. The rank set is one better than that boundary, except at rank 1.
	 * For example, beating the Top 10 entry but not Top1 gives rank 9. Nothing is set if no entry
	 * is beaten or nothing has loaded yet.
	 */
	@Override
	public void loadRank(int score, int diff, int stage) {
		ArrayList<Top> topList = getTop().get(diff);
		for(Top top : topList) {
			if(loaded) {
				if(score > top.getScore() && stage >= top.getLevel()) {
					if(top.getRank() != 1) {
						setRank(top.getRank()-1);
					}
					else setRank(top.getRank());
					return;
				}
			}
		}
	}
	
	public void loadMap(int diff) {
		
		if(!getTop().containsKey(diff)) {
			
			Map <Integer, ArrayList<Top>> topList = getTop();
			// Entry order must match the index order of the requests below, because replies are
			// written back by index.
			ArrayList<Top> list = new ArrayList<Top>();
			list.add(new Top("Top1", 1));
			list.add(new Top("Top 10", 10));
			list.add(new Top("Top 20", 20));
			list.add(new Top("Top 50", 50));
			list.add(new Top("Top 100", 100));
			list.add(new Top("Top 250", 250));
			list.add(new Top("Top 500", 500));
			list.add(new Top("Top 1000", 1000));
			list.add(new Top("Top 5000", 5000));
			list.add(new Top("Top 10000", 10000));
			list.add(new Top("Top 50000", 50000));
			list.add(new Top("Top 100000", 100000));
			ArrayList<Top> toInput = new ArrayList<Top>();
			toInput.addAll(list);
			topList.put(diff, toInput);
		}
		
		// Request the score at each rank boundary
		int index = 0;
		new RankScore(diff, index++, 1);
		new RankScore(diff, index++, 10);
		new RankScore(diff, index++, 20);
		new RankScore(diff, index++, 50);
		new RankScore(diff, index++, 100);
		new RankScore(diff, index++, 250);
		new RankScore(diff, index++, 500);
		new RankScore(diff, index++, 1000);
		new RankScore(diff, index++, 5000);
		new RankScore(diff, index++, 10000);
		new RankScore(diff, index++, 50000);
		new RankScore(diff, index++, 100000);
	}
	
	/**
	 * Asks for the single score at one rank; index says which table entry receives the reply.
	 */
	public class RankScore {

		private ScoresController scoreCon;
		private int index;
		private int diff;
		
		public RankScore(int diff, int index, int rank) {
			this.diff = diff;
			this.index = index;
			scoreCon = new ScoresController(new RequestControllerObserver() {
				
				@Override
				public void requestControllerDidReceiveResponse(RequestController requestcontroller) {
					// Writes the reply into the entry at this request's index; an empty reply, past
					// the last score, leaves the entry as it is.
					Top top = getTop().get(RankScore.this.diff).get(RankScore.this.index);
					if(!scoreCon.getScores().isEmpty()) {
						top.setScore(scoreCon.getScores().get(0).getResult().longValue());
						top.setLevel(scoreCon.getScores().get(0).getLevel());
					}
					loaded = true;
				}
				
				@Override
				public void requestControllerDidFail(RequestController requestcontroller, Exception exception) {
					loaded = true;
				}
			});
			// Global list filtered by mode diff, one score long, starting at the requested rank.
			scoreCon.setSearchList(SearchList.getGlobalScoreSearchList());
			scoreCon.setMode(diff);
			scoreCon.setRangeLength(1);
			scoreCon.loadRangeAtRank(rank);
		}
	}
}
