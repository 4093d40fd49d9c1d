/*
 * Opens the Highscores screen through the main menu's button and checks both of its lists. The
 * local list is read from the per-mode database file. The online list is checked for its own-row
 * colour, the stage shown per mode, the 24-hour filter, the Me rank button and the name editor.
 * Online scores are sent with Screens.submitScore, which goes through the game's name dialog.
 * Spinner positions match mode numbers: 0 Easy, 1 Medium, 2 Hard, 3 Survival, 4 Forms, going by
 * the database files the tests pair with them.
 */
package de.elneren.power.cubetris;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Session;

import de.elneren.power.cubetris.data.Highscore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Local and online lists, with the online scores sent by the name dialog through the score
 * service stand-in that AndroidStarter connects. The scores stay for the class's run, so each
 * test keeps to modes of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class HighscoreActivityTest {

	private AndroidStarter app;

	@Before
	public void setUp() {
		// Only the input and application fakes are installed: these screens use no libGDX native
		// code, so the tests run on any machine.
		FakeGdx.installInput();
		// The menu is the route into the Highscores screen, so open can press its button as a user
		// would.
		app = Robolectric.buildActivity(AndroidStarter.class).setup().get();
	}


	/** The Highscores screen as the main menu's button opens it, on the mode's spinner item. */
	private HighscoreActivity open(int mode) {
		Screens.click(app.getWindow().getDecorView(), app.getString(R.string.highscore));
		HighscoreActivity screen = Robolectric.buildActivity(HighscoreActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// Selecting the mode reloads the list for it, so callers see that mode's rows.
		select(screen, mode);
		return screen;
	}

	private static void select(HighscoreActivity screen, int mode) {
		((Spinner) screen.findViewById(R.id.spinner1)).setSelection(mode);
		// Lets the reload that the selection posts finish before anything is read.
		Screens.idle();
	}

	private static void click(HighscoreActivity screen, int id) {
		screen.findViewById(id).performClick();
		Screens.idle();
	}

	private static Adapter rows(HighscoreActivity screen) {
		// The ListView wraps its adapter for the header row, so the score rows and their count
		// come from the wrapped adapter.
		return ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.listHighscore)).getAdapter()).getWrappedAdapter();
	}

	private static String cell(HighscoreActivity screen, int row, int id) {
		// Builds the row view straight from the adapter, so rows can be read without a layout
		// pass.
		View view = rows(screen).getView(row, null, (ListView) screen.findViewById(R.id.listHighscore));
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void localShowsTheChosenModesListBestFirst() {
		Highscore high = new Highscore(app);
		high.addToTop("Ann", 300, 4, "Medium.db");
		high.addToTop("Ben", 700, 6, "Medium.db");
		// Cid's score is in Easy.db, so it must not show in mode 1, which reads Medium.db.
		high.addToTop("Cid", 900, 9, "Easy.db");

		HighscoreActivity screen = open(1);

		assertEquals(2, rows(screen).getCount());
		// Rows are ordered best first: Ben's 700 takes rank 1 and Ann's 300 comes second.
		assertEquals("1", cell(screen, 0, R.id.text1));
		assertEquals("Ben", cell(screen, 0, R.id.text6));
		assertEquals("700", cell(screen, 0, R.id.text3));
		assertEquals("Ann", cell(screen, 1, R.id.text6));
	}

	@Test
	public void onlineListsTheModesScoresWithTheOwnRowMarkedAndTheLevelCapped() {
		// Hard gets 300 at stage 20 and 500 at stage 7; Survival gets 800 at stage 20, which must
		// not show in the Hard list.
		Screens.submitScore(app, 2, "Hard.db", 300, 20);
		Screens.submitScore(app, 2, "Hard.db", 500, 7);
		Screens.submitScore(app, 3, "Survival.db", 800, 20);

		HighscoreActivity screen = open(2);
		click(screen, R.id.online);

		assertEquals(View.VISIBLE, screen.findViewById(R.id.highdown).getVisibility());
		assertEquals(2, rows(screen).getCount());
		assertEquals("1", cell(screen, 0, R.id.text1));
		assertEquals("500", cell(screen, 0, R.id.text3));
		assertEquals("2", cell(screen, 1, R.id.text1));
		assertEquals("16", cell(screen, 1, R.id.text2));
		View own = rows(screen).getView(0, null, (ListView) screen.findViewById(R.id.listHighscore));
		// The top row, the player's 500, is marked with the RGB colour 112, 128, 144 at full
		// opacity.
		assertEquals(Color.argb(255, 112, 128, 144), ((ColorDrawable) own.getBackground()).getColor());

		select(screen, 3);
		assertEquals("20", cell(screen, 0, R.id.text2));

		// The Forms game sends its scores as mode 4.
		Screens.submitScore(app, 4, "Form.db", 400, 5);
		select(screen, 4);
		assertEquals(1, rows(screen).getCount());
		// The Forms list holds just the 400 sent as mode 4.
		assertEquals("400", cell(screen, 0, R.id.text3));
	}

	@Test
	public void twentyFourHourListKeepsTheLastDayAndMeShowsTheRank() {
		Screens.submitScore(app, 1, "Medium.db", 900, 3);
		// Twenty-five hours of main-looper time pass, which puts the 900 outside the 24-hour
		// window while the 200 stays inside it.
		Screens.wait(Duration.ofHours(25));
		Screens.submitScore(app, 1, "Medium.db", 200, 2);

		HighscoreActivity screen = open(1);
		click(screen, R.id.online);
		assertEquals(2, rows(screen).getCount());
		click(screen, R.id.hour);
		// The 24-hour filter drops the older 900 and leaves only the 200.
		assertEquals(1, rows(screen).getCount());
		assertEquals("200", cell(screen, 0, R.id.text3));

		click(screen, R.id.mebutton);
		assertEquals(app.getString(R.string.me) + ": 1", me(screen));

		// A mode without the player's score, then back: the list comes before the new rank.
		select(screen, 0);
		// Easy has no score from this player, so Me reads "No".
		assertEquals(app.getString(R.string.me) + ": No", me(screen));
		select(screen, 1);
		assertEquals(1, rows(screen).getCount());
		// Switching back to Medium reloads the list before the Me label shows the rank again.
		assertEquals(app.getString(R.string.me) + ": 1", me(screen));
	}

	private static String me(HighscoreActivity screen) {
		return ((Button) screen.findViewById(R.id.mebutton)).getText().toString();
	}

	@Test
	public void anUnrankedPlayerReadsNo() {
		HighscoreActivity screen = open(0);
		// Me, tapped at once, comes before the online answers.
		screen.findViewById(R.id.online).performClick();
		click(screen, R.id.mebutton);
		// The Easy online list is empty, and Me still answers.
		assertEquals(0, rows(screen).getCount());
		assertEquals(app.getString(R.string.me) + ": No", me(screen));
	}

	@Test
	public void nameEditorSetsThePlayersLoginAndIgnoresAnEmptyName() {
		HighscoreActivity screen = open(3);
		click(screen, R.id.scorebutton);
		EditText name = (EditText) screen.findViewById(R.id.editName);
		assertEquals(View.VISIBLE, name.getVisibility());
		// The editor opens with the session user's display name already filled in.
		assertEquals(Session.getCurrentSession().getUser().getDisplayName(), name.getText().toString());

		name.setText("");
		click(screen, R.id.okNameButton);
		// An empty name leaves the editor open and changes nothing.
		assertEquals(View.VISIBLE, name.getVisibility());

		name.setText("Zed");
		click(screen, R.id.okNameButton);
		assertEquals(View.GONE, name.getVisibility());
		// The new name becomes the session user's login, and a later score shows under it in the
		// online list.
		assertEquals("Zed", Session.getCurrentSession().getUser().getLogin());
		Screens.submitScore(app, 3, "Survival.db", 50, 1);
		click(screen, R.id.online);
		assertEquals("Zed", cell(screen, 0, R.id.text6));
	}
}
