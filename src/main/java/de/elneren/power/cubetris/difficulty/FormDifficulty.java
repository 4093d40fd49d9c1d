/*
 * Supplies the same constants as Easy except for mode 4 and its own database name, "Form.db". This
 * keeps its scores apart from Easy's while play tuning stays identical.
 */
package de.elneren.power.cubetris.difficulty;

public class FormDifficulty implements IDifficulty {
	
	public final static String DATABASE = "Form.db"; 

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
		return 4;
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
