package de.elneren.power.cubetris.difficulty;

/**
 * One implementation per difficulty; getDatabase must differ between them or their scores mix.
 */
public interface IDifficulty {
	
	int getFristRows();
	
	float getCubeTime();
	
	float getStartSpeed();
	
	int getMode();
	
	int getMaxBlocks();
	
	int getMaxStage();
	
	int getRandomMix();
	
	int getSocre();
	
	String getDatabase();
	
	float getMaxStageTime();
	
	float getAddTime();
	
	boolean isPossibleWin();
	
	float getAddSpeed();
}
