/*
 * Supplies fixed tuning constants for endless play. It is the only difficulty shown whose
 * isPossibleWin returns false, and it has the most stages (25) with the shortest maximum stage
 * time (30).
 */
package de.elneren.power.cubetris.difficulty;

public class Survival implements IDifficulty {

	public final static String DATABASE = "Survival.db";
	
	public int getFirstRows() {
		return 4;
	}

	public float getCubeTime() {
		return 1.6f;
	}

	public float getStartSpeed() {
		return 0.34f;
	}

	public int getMode() {
		return 3;
	}

	public int getMaxBlocks() {
		return 5;
	}

	public int getMaxStage() {
		return 25;
	}

	public int getRandomMix() {
		return 75;
	}

	public int getScore() {
		return 2;
	}

	public String getDatabase() {
		return DATABASE;
	}

	public float getMaxStageTime() {
		return 30f;
	}

	public float getAddTime() {
		return 0.9f;
	}
	
	public boolean isPossibleWin() {
		return false;
	}
	
	public float getAddSpeed() {
		return 0.58f;
	}

}
