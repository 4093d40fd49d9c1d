/*
 * Supplies fixed tuning constants for the easy level. Among the difficulty classes shown it has
 * the longest cube time and the lowest start speed and random mix, sharing each of these with
 * FormDifficulty. Its highscores go to "Easy.db".
 */
package de.elneren.power.cubetris.difficulty;

public class Easy implements IDifficulty {

	public final static String DATABASE = "Easy.db"; 

	public int getFirstRows() {
		return 3;
	}

	public float getCubeTime() {
		return 2.9f;
	}

	public float getStartSpeed() {
		return 0.32f;
	}

	public int getMode() {
		return 0;
	}

	public int getMaxBlocks() {
		return 4;
	}

	public int getMaxStage() {
		return 15;
	}

	public int getRandomMix() {
		return 20;
	}

	public int getScore() {
		return 2;
	}

	public String getDatabase() {
		return DATABASE;
	}

	public float getMaxStageTime() {
		return 65f;
	}

	public float getAddTime() {
		return 1.78f;
	}

	public boolean isPossibleWin() {
		return true;
	}

	public float getAddSpeed() {
		return 0.32f;
	}


}
