/*
 * Supplies fixed tuning constants for the medium level, which sit between Easy and Hard for cube
 * time, start speed and random mix.
 */
package de.elneren.power.cubetris.difficulty;

public class Medium implements IDifficulty {


	public final static String DATABASE = "Medium.db"; 

	public int getFirstRows() {
		return 4;
	}

	public float getCubeTime() {
		return 1.4f;
	}

	public int getMode() {
		return 1;
	}

	public float getStartSpeed() {
		return 0.42f;
	}

	public int getMaxBlocks() {
		return 5;
	}

	public int getMaxStage() {
		return 15;
	}

	public int getRandomMix() {
		return 50;
	}

	public int getScore() {
		return 2;
	}

	public String getDatabase() {
		return DATABASE;
	}

	public float getMaxStageTime() {
		return 60f;
	}

	/**
	 * Derived from getAddSpeed: 0.4 + 0.24 gives about 0.64, so changing the add speed also shifts
	 * this value.
	 */
	public float getAddTime() {
		return getAddSpeed()+0.24f;
	}

	public boolean isPossibleWin() {
		return true;
	}

	public float getAddSpeed() {
		return 0.4f;
	}

}
