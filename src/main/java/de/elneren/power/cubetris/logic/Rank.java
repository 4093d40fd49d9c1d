/*
 * Turns a player's place into a bracket label, such as "Top 50" for place 37, and keeps
 * leaderboard entries per key in one static map that all instances share. Subclasses supply
 * loadRank, which fetches a range of places for a level.
 */
package de.elneren.power.cubetris.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class Rank
{

	/**
	 * Bracket bounds in ascending order; getTopX tests them in that order, so the smallest bound
	 * at or above the rank wins.
	 */
	public static final int top1 = 1,
			top10 = 10,
			top20 = 20,
			top50 = 50,
			top100 = 100,
			top250 = 250,
			top500 = 500,
			top1000 = 1000,
			top5000 = 5000,
			top10000 = 10000,
			top50000 = 50000,
			top100000 = 100000;
	/**
	 * Static, so calling setTop on any instance replaces the map that every Rank sees.
	 */
	public static Map<Integer, ArrayList<Top>> top = new HashMap<Integer, ArrayList<Top>>();
	private int rank = 0;

	public Rank()
	{

	}

	public int getRank()
	{
		return rank;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

	public String toString()
	{
		return getTopX(rank);
	}

	/**
	 * A value of 1 gives "Rank 1", 2..10 give "Top 10", and 37 gives "Top 50". Values below 1 or
	 * above 100000 give an empty string.
	 */
	private String getTopX(int rank)
	{
		return rank < top1 ? "" : rank == top1 ? "Rank " + rank : rank <= top10 ? "Top 10" : rank <= top20 ? "Top 20" : rank <= top50 ? "Top 50" : rank <= top100 ? "Top 100" : rank <= top250 ? "Top 250" : rank <= top500 ? "Top 500" : rank <= top1000 ? "Top 1000" : rank <= top5000 ? "Top 5000" : rank <= top10000 ? "Top 10000" : rank <= top50000 ? "Top 50000" : rank <= top100000 ? "Top 100000" : "";
	}

	public abstract void loadRank(int from, int to, int level);

	public Map<Integer, ArrayList<Top>> getTop()
	{
		return top;
	}

	public void setTop(Map<Integer, ArrayList<Top>> top)
	{
		Rank.top = top;
	}
}
