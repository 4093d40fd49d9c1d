package de.elneren.power.cubetris;

import static org.junit.Assert.assertEquals;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * AndroidRank's boundaries and MyScores, filled from the scores that the name dialog sent.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineRankTest {

	private AndroidStarter app;

	@Before
	public void setUp() {
		FakeGdx.installInput();
		app = Robolectric.buildActivity(AndroidStarter.class).setup().get();
	}


	@Test
	public void androidRankReportsThePlaceAScoreAndStageReach() {
		for (int i = 1; i <= 10; i++)
			Screens.submitScore(app, 4, "Form.db", 100 * i, i);
		AndroidRank rank = new AndroidRank();
		rank.loadRank(5000, 4, 16);
		assertEquals("nothing is ranked before the scores arrive", "", rank.toString());
		Screens.idle();

		rank.loadRank(5000, 4, 16);
		assertEquals("Rank 1", rank.toString());
		// Beats the 10th score (100) but not the best (1000, stage 10): one place above the 10th.
		rank.loadRank(500, 4, 16);
		assertEquals(9, rank.getRank());
		assertEquals("Top 10", rank.toString());
		// The best score, but at a lower stage than the best one reached.
		rank.loadRank(5000, 4, 5);
		assertEquals("Top 10", rank.toString());

		// Another mode's boundaries, loaded later, leave the Forms ones as they are.
		Screens.submitScore(app, 3, "Survival.db", 50000, 1);
		rank.loadMap(3);
		Screens.idle();
		rank.loadRank(5000, 4, 16);
		assertEquals("Rank 1", rank.toString());
		rank.loadRank(5000, 3, 16);
		assertEquals("Top 10", rank.toString());
	}

	@Test
	public void myScoresGivesThePlayersBestOnlineScorePerMode() {
		Screens.submitScore(app, 0, "Easy.db", 300, 2);
		Screens.submitScore(app, 0, "Easy.db", 700, 4);
		Screens.submitScore(app, 2, "Hard.db", 50, 1);
		MyScores mine = new MyScores(4);
		assertEquals(0, mine.getScore(0));

		mine.update();
		Screens.idle();

		assertEquals(700, mine.getScore(0));
		assertEquals(0, mine.getScore(1));
		assertEquals(50, mine.getScore(2));
	}
}
