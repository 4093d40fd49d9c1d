/*
 * Checks the local high score store directly. addToTop writes into a database named per mode, and
 * getSortedScores returns a cursor of rank, name, score and level, best first. getPos gives the
 * place that a new score would take in that mode's list.
 */
package de.elneren.power.cubetris.data;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighscoreTest {

	private final Highscore high = new Highscore(RuntimeEnvironment.getApplication());

	@Test
	public void addedScoresListBestFirstWithTheirRanksPerModeFile() {
		high.addToTop("Ann", 300, 2, "Easy.db");
		high.addToTop("Ben", 900, 5, "Easy.db");
		high.addToTop("Cid", 500, 3, "Easy.db");
		high.addToTop("Dan", 100, 1, "Hard.db");

		MatrixCursor top = high.getSortedScores("Easy.db");
		assertEquals(3, top.getCount());
		String[] names = { "Ben", "Cid", "Ann" };
		for (int rank = 1; rank <= 3; rank++) {
			top.moveToPosition(rank - 1);
			// Column 0 is the rank, 1 the name, 2 the score and 3 the level.
			assertEquals(rank, top.getInt(0));
			assertEquals(names[rank - 1], top.getString(1));
		}
		top.moveToFirst();
		assertEquals(900, top.getLong(2));
		assertEquals(5, top.getInt(3));
	}

	@Test
	public void positionCountsEveryScoreAtOrAboveSoATieRanksBehind() {
		// An empty list gives place 1 and no rows.
		assertEquals(1, high.getPos(100, "Medium.db"));
		assertEquals(0, high.getSortedScores("Medium.db").getCount());

		high.addToTop("Ann", 500, 1, "Medium.db");
		high.addToTop("Ben", 300, 1, "Medium.db");
		high.addToTop("Cid", 300, 1, "Medium.db");
		// With 500, 300 and 300 stored, 300 counts three scores at or above it and takes place 4;
		// 301 counts one and takes place 2; 501 counts none and takes place 1.
		assertEquals(4, high.getPos(300, "Medium.db"));
		assertEquals(2, high.getPos(301, "Medium.db"));
		assertEquals(1, high.getPos(501, "Medium.db"));
	}
}
