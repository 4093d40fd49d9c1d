/*
 * Plays the CubeTris block game through Play, one behaviour per test: chain clears, swaps, losing
 * and restarting, stage timing and winning, pause, the bomb, ray and clock power-ups, and keeping
 * a running game for resume. Tests steer time by setting Stage's static timers and by Play.frames
 * with a chosen delta. Each test gets a fresh game and disposes its screen afterwards, which is
 * also the moment a running game is kept.
 */
package de.elneren.power.cubetris.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.elneren.power.cubetris.CubeTris;
import de.elneren.power.cubetris.FakeGdx;
import de.elneren.power.cubetris.difficulty.Easy;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The block game as CubeTris runs it: chains, swaps, stages, losing, winning, pause and the
 * power-ups of the bottom bar.
 */
public class GameTest {

	private Play play;

	@Before
	public void setUp() {
		FakeGdx.install(Play.WIDTH, Play.HEIGHT);
		play = Play.cube(CubeTris.EASY);
	}

	@After
	public void tearDown() {
		if (play != null)
			play.screen.dispose();
	}

	/** Drags over the three left blocks of the bottom row, made one colour. */
	private void clearChainOfThree() {
		// Painting the three blocks one colour guarantees a match whatever the random board holds.
		Block a = play.at(0, 0), b = play.at(1, 0), c = play.at(2, 0);
		play.paint(a, 0);
		play.paint(b, 0);
		play.paint(c, 0);
		play.drag(a, b, c);
	}

	@Test
	public void chainOfThreeClearsAndScoresByTheStageTable() {
		Block a = play.at(0, 0), c = play.at(2, 0);
		clearChainOfThree();

		// Easy scores 2 a block at stage 1: 2, 4, 6 for chains of 1 to 3.
		assertEquals(6, play.game.getPlayer().getPoints());
		// Three cleared blocks put 3 on the score bar that pays for power-ups.
		assertEquals(3, play.game.getScoreBar().getScore());
		assertFalse(play.game.blockCols[0].contains(a));
		assertFalse(play.game.blockCols[2].contains(c));
	}

	@Test
	public void dragOverTwoBlocksSwapsThem() {
		Block a = play.at(0, 0), b = play.at(1, 0);
		play.paint(a, 0);
		play.paint(b, 1);

		play.drag(a, b);

		// A two-block drag exchanges the colours; the block objects stay in their cells and
		// nothing scores.
		assertEquals(1, a.getType());
		assertEquals(0, b.getType());
		assertSame(a, play.at(0, 0));
		assertEquals(0, play.game.getPlayer().getPoints());
	}

	@Test
	public void blockLandingAtTheLoseRowLosesAndATapStartsANewGame() {
		// Stacking rows 3 up to the lose row in all six columns means the next falling block lands
		// on the lose row.
		for (int col = 0; col < 6; col++)
			for (int row = 3; row < play.game.getPlayground().getLoseRow(); row++)
				play.game.fillRow(col, row);
		play.game.getPlayer().setPoints(40);

		// At most 400 frames of 0.1 s, 40 s of game time, stopping as soon as the game is lost.
		for (int i = 0; i < 400 && play.game.getState() != Game.LOSE_THE_GAME; i++)
			play.frames(1, 0.1f);

		assertEquals(Game.LOSE_THE_GAME, play.game.getState());
		// The desktop name dialog: cancelling it has no highscore list to save in.
		assertNotNull(FakeGdx.textInput);
		FakeGdx.textInput.canceled();
		play.tap(1, 1);
		// After the dialog, one tap restarts at stage 1 in the between-stages state.
		assertEquals(Game.PASS_STAGE, play.game.getState());
		assertEquals(1, play.game.getStage());
	}

	@Test
	public void stagesAdvanceWithTimeAndTheLastOneWins() {
		// A full stage timer makes the next frame end the stage.
		Stage.stageTime = Stage.MAX_STAGE_TIME;
		play.frame();
		assertEquals(2, play.game.getStage());
		assertEquals(Game.PASS_STAGE, play.game.getState());

		// One forced frame per remaining stage; ending the last Easy stage wins and pauses.
		for (int stage = 2; stage <= new Easy().getMaxStage(); stage++) {
			Stage.stageTime = Stage.MAX_STAGE_TIME;
			play.frame();
		}
		assertEquals(Game.WIN_THE_GAME, play.game.getState());
		assertTrue(play.game.isPaused());
	}

	@Test
	public void survivalStaysAtItsLastStage() {
		play.screen.dispose();
		play = Play.cube(CubeTris.SURVIVAL);
		// MAX_STAGES + 1 forced stage ends: survival stops counting at MAX_STAGES and never wins.
		for (int i = 0; i <= Stage.MAX_STAGES; i++) {
			Stage.stageTime = Stage.MAX_STAGE_TIME;
			play.frame();
		}
		assertEquals(Stage.MAX_STAGES, play.game.getStage());
		assertFalse(play.game.getState() == Game.WIN_THE_GAME);
	}

	@Test
	public void pauseIconPausesAndResumes() {
		play.tapIcon(play.game.getPause());
		assertTrue(play.game.isPaused());
		assertEquals(Game.GAME_IS_PAUSED, play.game.getState());

		play.tapIcon(play.game.getPause());
		assertFalse(play.game.isPaused());
		assertEquals(Game.GAME_IS_RUNNING, play.game.getState());
	}

	/** Buys a bomb with a full score bar, drops it into column 2 and lets it land. */
	private Bomb landBombInColumnTwo() {
		Icon bombIcon = play.game.getBombIcon();
		play.tapIcon(bombIcon);
		assertFalse("nothing to buy with an empty bar", bombIcon.isFree());

		// 50 fills the bar; the next tap buys the bomb and the one after selects it for dropping.
		play.game.getScoreBar().addScore(50);
		play.tapIcon(bombIcon);
		assertTrue(bombIcon.isFree());
		play.tapIcon(bombIcon);
		assertTrue(bombIcon.isSelected());

		play.tapAbove(2);
		assertEquals(1, play.game.getBombs().size());
		Bomb bomb = play.game.getBombs().get(0);
		// Up to 300 frames of 0.05 s, 15 s of game time, for the bomb to land.
		for (int i = 0; i < 300 && !bomb.isOnBottom(); i++)
			play.frames(1, 0.05f);
		assertTrue(bomb.isOnBottom());
		return bomb;
	}

	/** The 3 by 3 cells around the bomb, its own cell counted, score as a chain of that length. */
	private void tapBombAndExpectChainOf(Bomb bomb, int count) {
		play.tap(Play.centreX(bomb), Play.centreY(bomb));

		assertTrue(play.game.getBombs().isEmpty());
		// The bomb's own cell is empty afterwards, so the bomb goes as well as its neighbours.
		assertNull(play.at(2, bomb.getGridY()));
		assertEquals((long) new Stage(1, new Easy()).getPoints().get(count - 1), play.game.getPlayer().getPoints());
	}

	@Test
	public void fullScoreBarBuysABombThatExplodesItsNeighboursWhenTapped() {
		Bomb bomb = landBombInColumnTwo();
		// Counts every filled cell in columns 1 to 3 and the rows just below, at and above the
		// bomb, its own cell included.
		int count = 0;
		for (int col = 1; col <= 3; col++)
			for (int row = bomb.getGridY() - 1; row <= bomb.getGridY() + 1; row++)
				if (play.at(col, row) != null)
					count++;
		Block below = play.at(2, bomb.getGridY() - 1), left = play.at(1, bomb.getGridY() - 1);

		tapBombAndExpectChainOf(bomb, count);
		assertFalse(play.game.blockCols[2].contains(below));
		assertFalse(play.game.blockCols[1].contains(left));
	}

	@Test
	public void aBombWithNothingAroundItScoresAsAChainOfOne() {
		for (int col = 1; col <= 3; col++)
			for (Block b : new ArrayList<Block>(play.game.blockCols[col]))
				play.game.removeBlock(b);
		// No new block falls while the bomb does.
		Stage.timeForCube = -1000;
		Bomb bomb = landBombInColumnTwo();
		assertEquals(0, bomb.getGridY());

		tapBombAndExpectChainOf(bomb, 1);
	}

	@Test
	public void rayErasesTheBlocksDownItsColumn() {
		Icon rayIcon = play.game.getRayIcon();
		play.game.getScoreBar().addScore(50);
		play.tapIcon(rayIcon);
		assertTrue(rayIcon.isFree());
		play.tapIcon(rayIcon);
		assertTrue(rayIcon.isSelected());
		Block bottom = play.at(4, 0);

		// The tap drops a ray in column 4; ten frames let it pass down and erase the bottom block.
		play.tapAbove(4);
		assertEquals(1, play.game.getRays().size());
		play.frames(10, 0.016f);

		assertFalse(play.game.blockCols[4].contains(bottom));
		assertTrue(play.game.getPlayer().getPoints() > 0);
	}

	@Test
	public void clockSlowsForFifteenSecondsAndItsIconTogglesFastAndSlow() {
		Clock clock = play.game.getClock();
		play.game.getScoreBar().addScore(50);
		play.tapClock();
		assertTrue(clock.isAvailable());

		// Factor 6 while slow; tapping again speeds up to 6/18, about 0.333, and a third tap
		// returns to 6.
		play.tapClock();
		assertEquals(6, clock.getCurrentFactor(), 0);
		play.tapClock();
		assertTrue(clock.isFast());
		assertEquals(6f / 18, clock.getCurrentFactor(), 1e-6);
		play.tapClock();
		assertEquals(6, clock.getCurrentFactor(), 0);

		// 80 frames of 0.2 s give 16 s, past the 15 s slow time, so the factor falls back to 1 and
		// the clock is spent.
		play.frames(80, 0.2f);
		assertEquals(1, clock.getCurrentFactor(), 0);
		assertFalse(clock.isAvailable());
	}

	@Test
	public void leavingARunningGameKeepsItForResume() {
		clearChainOfThree();
		Game left = play.game;

		play.screen.dispose();
		// Disposing a running screen keeps its Game for resume.
		assertSame(left, CubeTris.getContinueGame());

		// With the continue flag set, a new screen builds a different Game object holding the kept
		// points and column sizes.
		CubeTris.setContG(true);
		play = new Play(new CubeTris(CubeTris.EASY, Play.noRank(), false));
		assertNotSame(left, play.game);
		assertEquals(6, play.game.getPlayer().getPoints());
		for (int col = 0; col < 6; col++)
			assertEquals(left.blockCols[col].size(), play.game.blockCols[col].size());
	}

	@Test
	public void aLostGameIsNotKept() {
		for (int col = 0; col < 6; col++)
			for (int row = 3; row < play.game.getPlayground().getLoseRow(); row++)
				play.game.fillRow(col, row);
		for (int i = 0; i < 400 && play.game.getState() != Game.LOSE_THE_GAME; i++)
			play.frames(1, 0.1f);

		play.screen.dispose();
		play = null;
		// A lost game is not kept: the continue slot is empty after dispose.
		assertNull(CubeTris.getContinueGame());
	}
}
