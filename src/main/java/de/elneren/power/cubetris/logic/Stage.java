/*
 * Turns a stage number and a difficulty into that stage's parameters. Speed rises and cube time
 * falls linearly over MAX_STAGES, and the colour count steps up from MIN_COLORS. A table of 60
 * cumulative score values is built once. The static timers are shared by all stages.
 */
package de.elneren.power.cubetris.logic;

import de.elneren.power.cubetris.difficulty.IDifficulty;

import java.util.ArrayList;

public class Stage {
	public static final float MAX_RENDER_STAGE_TIME = 2.5f;
	public static final int MIN_COLORS = 3;
	public static float timeForCube = 0;
	public static int MAX_STAGES = 15;
	public static float stageTime = 0;
	public static float MAX_STAGE_TIME = 60f;
	private ArrayList<Integer> points;
	private int pulls;
	
	private final float gameSpeed;
	private final float maxTimeForCube;
	private int colors;
	
	public Stage(int stage, IDifficulty dif) {	
		this.gameSpeed = dif.getStartSpeed() + (dif.getAddSpeed()/MAX_STAGES) * stage;
		this.maxTimeForCube = dif.getCubeTime() - (dif.getAddTime()/MAX_STAGES) * stage;
		// Integer division gives the stage steps; for example, with maxBlocks 6 it is 15 / 4 = 3,
		// so stage 7 gives 7 / 3 + 3 = 5 colours.
		this.colors = stage / (MAX_STAGES / ( dif.getMaxBlocks() - MIN_COLORS + 1)) + MIN_COLORS;
		if( colors > dif.getMaxBlocks() ) {
			colors = Block.textureColors.length -1;
		}
		this.initPoints(stage, dif);
	}
	
	private void initPoints(int stage, IDifficulty dif) {
		this.points = new ArrayList<Integer>(60);
		int score = 0;
		// Each of the first three entries adds score·stage. Entries 3 to 14 add i·stage·score, and
		// from 15 on each adds a flat 15·stage·score.
		for( int i = 0; i < Stage.MIN_COLORS ; i++ ) {
				score += dif.getScore() * stage;
				this.points.add(i, score);
		}
		for( int i =  Stage.MIN_COLORS; i < 60 ; i++ ) {
			if( i < 15 ) {
				score += i * stage * dif.getScore();
			}
			else {
				score += stage * 15 * dif.getScore();
			}
			this.points.add( i, score );
		}
	}
	
	public ArrayList<Integer> getPoints() {
		return this.points;
	}

	public float getGameSpeed() {
		return gameSpeed;
	}

	public float getMaxTimeForCube() {
		return maxTimeForCube;
	}

	public int getColors() {
		return colors;
	}

	
	public int getPulls() {
		return pulls;
	}

	
	public void setPulls(int pulls) {
		this.pulls = pulls;
	}
	
}
