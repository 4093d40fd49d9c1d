/*
 * Runs a FormTris screen through Play and checks two behaviours. Dragging over the four blocks of
 * the requested form clears them and pays the form bonus. A drag onto a side marker shifts one
 * block sideways, once only. Each test starts a fresh game with the continue flag cleared and
 * disposes the screen afterwards.
 */
package de.elneren.power.cubetris.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.elneren.power.cubetris.CubeTris;
import de.elneren.power.cubetris.FakeGdx;
import de.elneren.power.cubetris.FormTris;
import de.elneren.power.cubetris.difficulty.FormDifficulty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Forms game as the desktop start runs it: the shown form clears, the side markers move a
 * single block.
 */
public class FormGameTest {

	private Play play;
	private FormGame game;

	@Before
	public void setUp() {
		FakeGdx.install(Play.WIDTH, Play.HEIGHT);
		FormTris.setContG(false);
		play = new Play(new FormTris(CubeTris.SURVIVAL, Play.noRank(), true));
		// The cast holds because this screen's game field is a FormGame.
		game = (FormGame) play.game;
	}

	@After
	public void tearDown() {
		if (play != null)
			play.screen.dispose();
	}

	@Test
	public void blocksInTheShownFormClearAndScoreTheFormBonus() {
		// A new Forms game asks for the 2x2 square first.
		assertSame(game.getForms().get(0), game.getCurrentForm());
		// Columns 0 and 1, rows 0 and 1, listed in a path round the square so each drag step goes
		// to a neighbour.
		Block a = play.at(0, 0), b = play.at(0, 1), c = play.at(1, 1), d = play.at(1, 0);
		for (Block block : new Block[] { a, b, c, d })
			play.paint(block, 0);

		play.drag(a, b, c, d);

		// Points are indexed by chain length minus one, so index 3 pays the chain of four and
		// index 4 is added as the bonus.
		Stage first = new Stage(1, new FormDifficulty());
		assertEquals(first.getPoints().get(3) + first.getPoints().get(4), play.game.getPlayer().getPoints());
		assertFalse(game.blockCols[0].contains(a));
	}

	@Test
	public void sideMarkerMovesABlockAndALaterTapMovesNothing() {
		// Emptying rows 1 and 2 of column 0 leaves a gap beside the block at column 1, row 2.
		game.removeBlock(play.at(0, 2));
		game.removeBlock(play.at(0, 1));
		Block moved = play.at(1, 2);

		FakeGdx.touch(play.pixelX(Play.centreX(moved)), play.pixelY(Play.centreY(moved)), true, true);
		play.frame();
		FakeGdx.touch(play.pixelX(Play.centreX(moved) - Block.getWidth()), play.pixelY(Play.centreY(moved)), true, false);
		play.frame();
		assertTrue(game.getFormSelection().getLeft().isSelected());
		FakeGdx.touched = false;
		play.frame();

		assertEquals(0, moved.getGridX());
		assertTrue(game.blockCols[0].contains(moved));
		assertFalse(game.getFormSelection().getLeft().isSelected());

		// With the marker released, a plain tap on a block must not move it.
		Block corner = play.at(0, 0);
		play.tap(Play.centreX(corner), Play.centreY(corner));
		assertTrue(game.blockCols[0].contains(corner));
		assertEquals(0, corner.getGridX());
	}
}
