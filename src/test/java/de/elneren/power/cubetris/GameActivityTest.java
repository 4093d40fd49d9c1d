/*
 * Starts GameActivity under Robolectric in a chosen mode and checks what it builds around the game
 * view. It covers options read from the default preferences, the four stacked layers, and the
 * explanation overlay that Forms mode shows. It also covers the name dialog that TextField drives
 * when a game ends with points, which saves the entry to the local high score list. Every test is
 * skipped where libGDX's native library does not load.
 */
package de.elneren.power.cubetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.elneren.power.cubetris.data.Highscore;
import de.elneren.power.cubetris.difficulty.Easy;
import de.elneren.power.cubetris.logic.TextField;

import exp.FormTrisSelectionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// GameActivity needs libGDX's native code, so the whole class is skipped where it is
		// missing.
		FakeGdx.assumeNatives();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private GameActivity open(int mode) {
		// mode is a static field that the activity reads while it is created, so it must be set
		// before buildActivity.
		GameActivity.mode = mode;
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		return controller.get();
	}

	private static ViewGroup layers() {
		// The loader is a static view, and its parent is the container that holds all the layers.
		return (ViewGroup) GameActivity.loader.getParent();
	}

	@Test
	public void blockModeTakesTheOptionsAndLayersGameDialogExplanationAndLoader() {
		// commit writes synchronously, so the three false values are stored before open creates
		// the activity and reads them.
		prefs.edit().putBoolean("Sound_Box", false).putBoolean("showBackG", false).putBoolean("vibration", false).commit();
		GameActivity game = open(CubeTris.EASY);

		assertFalse(CubeTris.getSound());
		assertFalse(CubeTris.isVibration());
		ViewGroup layers = layers();
		// Index 1 is the name dialog, hidden; index 2 is the explanation, gone; index 3 is the
		// loader, shown until the game first draws.
		assertEquals(4, layers.getChildCount());
		assertSame(AndroidTextfield.highView, layers.getChildAt(1));
		assertEquals(View.INVISIBLE, AndroidTextfield.highView.getVisibility());
		assertEquals(View.GONE, layers.getChildAt(2).getVisibility());
		assertSame(GameActivity.loader, layers.getChildAt(3));
		assertEquals(View.VISIBLE, GameActivity.loader.getVisibility());
	}

	@Test
	public void explanationHandlerShowsTheOverlayHidesTheLoaderAndLetsBackClose() {
		// Mode 4 gives the Forms selection view that carries the explanation.
		GameActivity game = open(4);
		assertTrue(game.selectview instanceof FormTrisSelectionView);
		game.onBackPressed();
		// Back is ignored while the loader covers the screen.
		assertFalse("back is held while the loader shows", game.isFinishing());

		// The game shows the explanation on its first resize.
		game.selectview.show();
		// Lets the main looper run the work that show leaves to it before the views are checked.
		Screens.idle();

		assertEquals(View.VISIBLE, game.selectview.getView().getVisibility());
		assertEquals(game.getString(R.string.Explain_Form1),
				((TextView) game.selectview.getView().findViewById(R.id.ExText01)).getText().toString());
		assertEquals(View.GONE, GameActivity.loader.getVisibility());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void nameDialogShowsScoreRankAndNameAndOkSavesTheEntry() {
		prefs.edit().putString("Name_Box", "Ada").commit();
		GameActivity game = open(CubeTris.EASY);
		// Bob's 500 is the only higher score on the Easy list, so 120 lands at rank 2.
		new Highscore(game).addToTop("Bob", 500, 3, Easy.DATABASE);

		// What TextField does when a game ends with points.
		TextField text = new TextField();
		text.setFirstText("Ada");
		text.setAndroid(new AndroidTextfield(CubeTris.EASY));
		// Score 120 at level 2 on the Easy difficulty, which fills the score and rank fields
		// checked below.
		text.show(120, 2, new Easy());
		Screens.idle();

		View dialog = AndroidTextfield.highView;
		assertEquals(View.VISIBLE, dialog.getVisibility());
		assertEquals("Score: 120", ((TextView) dialog.findViewById(R.id.dialogScore)).getText().toString());
		assertEquals("Rank: 2", ((TextView) dialog.findViewById(R.id.dialogPos)).getText().toString());
		EditText name = (EditText) dialog.findViewById(R.id.dialogName);
		assertEquals("Ada", name.getText().toString());
		// The game waits until OK is pressed; isDone turns true only after the click.
		assertFalse(text.isDone());

		name.setText("Ada L");
		dialog.findViewById(R.id.ButtonOK).performClick();

		assertEquals(View.INVISIBLE, dialog.getVisibility());
		assertTrue(text.isDone());
		android.database.Cursor top = new Highscore(game).getSortedScores(Easy.DATABASE);
		// Two rows: Bob first, then the edited name "Ada L" with 120 at position 1; column 1 holds
		// the name and column 2 the score.
		assertEquals(2, top.getCount());
		top.moveToPosition(1);
		assertEquals("Ada L", top.getString(1));
		assertEquals(120, top.getLong(2));
	}
}
