/*
 * Drives two boards that no menu start reaches: a NumTris screen run through Play for 30 frames,
 * and a PuzzleGame built from a parsed Level and fed raw touches through FakeGdx. The fake screen
 * is set to Play's 320x500 before each test so pixel conversions match.
 */
package de.elneren.power.cubetris.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.elneren.power.cubetris.CubeTris;
import de.elneren.power.cubetris.FakeGdx;
import de.elneren.power.cubetris.NumTris;

import org.junit.Before;
import org.junit.Test;

/**
 * The parts that no start reaches: the numbers screen and the puzzle board.
 */
public class CallerOnlyTest {

	@Before
	public void setUp() {
		FakeGdx.install(Play.WIDTH, Play.HEIGHT);
	}

	@Test
	public void numTrisCreatesAndDrawsItsBoardOfNumberedBlocks() {
		// Cleared so the screen makes a new board instead of resuming a kept one.
		NumTris.setContG(false);
		Play play = new Play(new NumTris(CubeTris.MEDIUM, Play.noRank(), false));
		play.frames(30, 0.016f);

		Block block = play.at(0, 0);
		assertTrue(block.getNumber() >= 1 && block.getNumber() <= 9);
		play.screen.dispose();
	}

	@Test
	public void puzzleFromALevelClearsAChainOfThree() {
		// What a screen loads before it makes a board, as CubeTris.loadAll does.
		Block.loadTextures("Data/Textures/Blocks");
		Block.initSound();
		// A zero board origin lets pixel() convert block positions with no offset.
		Block.leftBlock = Block.bottomBlock = 0;
		Level level = Level.parseLevel("5:6:12\n0:0:1\n1:0:1\n2:0:1\n3:0:2");
		assertEquals(5, level.getSteps());
		PuzzleGame puzzle = new PuzzleGame(2, 2, 0, 0, level);
		assertEquals(3, puzzle.getBlocks()[1].size());

		float y = Block.getHeight() / 2;
		for (int col = 0; col < 3; col++) {
			// Only the first touch is a fresh press, which starts the drag; the later ones move it
			// over columns 1 and 2.
			FakeGdx.touch(pixel(col * Block.getWidth() + Block.getWidth() / 2, 320), 500 - pixel(y, 500), true, col == 0);
			puzzle.update();
		}
		FakeGdx.touched = false;
		puzzle.update();

		assertTrue(puzzle.getBlocks()[1].isEmpty());
		assertFalse(puzzle.getBlocks()[2].isEmpty());
		assertEquals(1, puzzle.getSteps());
	}

	/**
	 * Relative coordinates span 2 units per side, so 1.0 across 320 pixels gives 160.
	 */
	private static int pixel(float relative, int size) {
		return Math.round(relative / 2 * size);
	}
}
