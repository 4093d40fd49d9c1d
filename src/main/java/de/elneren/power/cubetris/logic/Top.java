package de.elneren.power.cubetris.logic;

/**
 * One rank boundary, e.g. "Top 10" at rank 10, with the score and level found online at that rank.
 */
public class Top {

	private String name;
	private int rank;
	private long score;
	private int level;

	public Top(String name, int rank) {
		this.name = name;
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
