/*
 * Supplies fixed tuning constants for the hard level. It has the shortest cube time (0.8), the
 * highest start speed (0.65) and the largest random mix (150) of the difficulty classes shown.
 */
package de.elneren.power.cubetris.difficulty;

public class Hard implements IDifficulty {
	
	public final static String DATABASE = "Hard.db"; 

	public int getFirstRows() {
		return 4;
	}

	public float getCubeTime() {
		return 0.8f;
	}

	public int getMode() {
		return 2;
	}

	public float getStartSpeed() {
		return 0.65f;
	}

	public int getMaxBlocks() {
		return 5;
	}

	public int getMaxStage() {
		return 15;
	}

	public int getRandomMix() {
		return 150;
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
	 * Delegates to getAddSpeed, so both values are 0.325 and change together.
	 */
	public float getAddTime() {
		return getAddSpeed();
	}

	public boolean isPossibleWin() {
		return true;
	}

	public float getAddSpeed() {
		return 0.325f;
	}

}
