/*
 * Plain holder for the score and item counts, with no range checks. Morphs start at 1 and the
 * other values at 0.
 */
package de.elneren.power.cubetris.logic;

public class Player {

	private long points = 0;
	private int bombs = 0;
	private int clocks = 0;
	private int morphs = 1;
	
	public long getPoints() {
		return points;
	}

	public void setPoints(long points) {
		this.points = points;
	}

	public int getBombs() {
		return bombs;
	}

	public void setBombs(int bombs) {
		this.bombs = bombs;
	}

	public int getClocks() {
		return clocks;
	}

	public void setClocks(int clocks) {
		this.clocks = clocks;
	}

	public int getMorphs() {
		return morphs;
	}

	public void setMorphs(int morphs) {
		this.morphs = morphs;
	}	
	
}
