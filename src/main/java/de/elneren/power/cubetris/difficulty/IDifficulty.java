/*
 * Declares the tuning values each difficulty supplies; Easy, Medium, Hard, Survival and
 * FormDifficulty return fixed constants.
 */
package de.elneren.power.cubetris.difficulty;

public interface IDifficulty {
	
	int getFirstRows();
	
	float getCubeTime();
	
	float getStartSpeed();
	
	int getMode();
	
	int getMaxBlocks();
	
	int getMaxStage();
	
	int getRandomMix();
	
	int getScore();
	
	String getDatabase();
	
	float getMaxStageTime();
	
	float getAddTime();
	
	boolean isPossibleWin();
	
	float getAddSpeed();
}
