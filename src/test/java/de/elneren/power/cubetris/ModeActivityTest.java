/*
 * Drives the mode menu. The Stages button shows and hides the row of difficulty buttons. Each mode
 * button sets GameActivity.mode and starts the game screen behind a visible loader. The Resume
 * button follows the static continue state that CubeTris and FormTris keep. setUp clears both
 * saved games before building the menu, because that static state would otherwise carry from one
 * test to the next.
 */
package de.elneren.power.cubetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.badlogic.gdx.ApplicationListener;

import de.elneren.power.cubetris.logic.Rank;
import de.elneren.power.cubetris.logic.Stage;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModeActivityTest {

	private ActivityController<ModeActivity> controller;
	private ModeActivity menu;
	private View root;

	@Before
	public void setUp() {
		// No native code is needed for the menu alone; the single load attempt only lets classes
		// that load it start.
		FakeGdx.probeNatives();
		CubeTris.setContinueGame(null);
		FormTris.setContinueGame(null);
		controller = Robolectric.buildActivity(ModeActivity.class).setup();
		menu = controller.get();
		root = menu.getWindow().getDecorView();
	}

	@Test
	public void stagesButtonShowsAndHidesEasyMediumAndHard() {
		View stages = menu.findViewById(R.id.layout_stages_15);
		assertEquals(View.GONE, stages.getVisibility());
		Screens.click(root, menu.getString(R.string.stages));
		assertEquals(View.VISIBLE, stages.getVisibility());
		Screens.click(root, menu.getString(R.string.stages));
		assertEquals(View.GONE, stages.getVisibility());
	}

	@Test
	public void eachModeButtonStartsTheGameScreenInItsModeBehindTheLoader() {
		// A button's index in this array is the mode number it must set: Easy 0 up to Forms 4.
		int[] buttons = { R.string.easy, R.string.medium, R.string.hard, R.string.survival, R.string.forms };
		for (int mode = 0; mode < buttons.length; mode++) {
			Screens.click(root, menu.getString(R.string.stages));
			Screens.click(root, menu.getString(buttons[mode]));
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(mode, GameActivity.mode);
			assertEquals(View.VISIBLE, ModeActivity.loaderView.getVisibility());
			assertEquals(View.GONE, menu.findViewById(R.id.layout_stages_15).getVisibility());
		}
	}

	@Test
	public void resumeIsHiddenWithoutASavedGame() {
		Button resume = (Button) menu.findViewById(R.id.resume);
		assertEquals(View.INVISIBLE, resume.getVisibility());
		assertFalse(resume.isEnabled());
	}

	@Test
	public void resumeNamesTheLeftGamesModeAndStageAndRestoresIt() throws Exception {
		// Skips the test without native code; 320 by 500 matches the size that play passes to
		// resize.
		FakeGdx.install(320, 500);
		Screens.click(root, menu.getString(R.string.stages));
		Screens.click(root, menu.getString(R.string.easy));
		// A CubeTris in the mode that Easy just set, with a Rank that loads nothing, so no online
		// lookup takes place.
		CubeTris left = new CubeTris(GameActivity.mode, noRank(), false);
		play(left);
		// With the stage timer at its maximum, the next render moves past the first stage, which
		// is why the label reads stage 2.
		Stage.stageTime = Stage.MAX_STAGE_TIME;
		left.render();
		left.dispose();

		// Pausing and resuming makes the menu check again for a saved game and show Resume.
		controller.pause().resume();
		Button resume = (Button) menu.findViewById(R.id.resume);
		assertEquals(View.VISIBLE, resume.getVisibility());
		assertEquals("Resume\n(Easy,2)", resume.getText().toString());

		resume.performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// The game's contG flag is true, so the game screen continues the saved game instead of
		// starting a new one.
		assertTrue(continued(CubeTris.class));
	}

	@Test
	public void formsButtonStartsANewGameAfterAFormsGameWasResumed() throws Exception {
		FakeGdx.install(320, 500);
		Screens.click(root, menu.getString(R.string.forms));
		FormTris left = new FormTris(GameActivity.mode, noRank(), false);
		play(left);
		left.dispose();
		controller.pause().resume();
		menu.findViewById(R.id.resume).performClick();
		// Resume set the Forms game to continue.
		assertTrue(continued(FormTris.class));

		controller.pause().resume();
		Screens.click(root, menu.getString(R.string.forms));
		// Pressing Forms after that clears the flag, so the next Forms game starts new.
		assertFalse(continued(FormTris.class));
	}

	private static void play(ApplicationListener game) {
		game.create();
		game.resize(320, 500);
		game.render();
	}

	private static boolean continued(Class<?> game) throws ReflectiveOperationException {
		// contG is a private static field, so it is made accessible and read with a null instance.
		Field contG = game.getDeclaredField("contG");
		contG.setAccessible(true);
		return contG.getBoolean(null);
	}

	private static Rank noRank() {
		// A Rank with an empty loadRank, so the games never look up online boundaries.
		return new Rank() {
			@Override
			public void loadRank(int score, int mode, int level) {
			}
		};
	}
}
