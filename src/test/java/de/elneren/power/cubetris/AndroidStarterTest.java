/*
 * Drives the main menu under Robolectric. One test checks that its buttons do nothing while the
 * intro overlay shows. Another checks that once the overlay is gone, each button starts its
 * screen, opens the credits dialog or finishes the menu. A third checks that the options screen
 * writes the three check boxes and the player name into the default shared preferences. Each test
 * builds the menu itself, and setUp only tries the libGDX native load beforehand.
 */
package de.elneren.power.cubetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidStarterTest {

	private ActivityController<AndroidStarter> controller;
	private AndroidStarter menu;
	private View root;

	@Before
	public void setUp() {
		// The result is ignored: these tests draw nothing with libGDX and need only the one load
		// attempt that lets the menu's classes start.
		FakeGdx.probeNatives();
	}

	private void start() {
		// setup also makes the window visible, which is what lets the intro run; the second test
		// finds the overlay already gone right after this.
		controller = Robolectric.buildActivity(AndroidStarter.class).setup();
		menu = controller.get();
		root = menu.getWindow().getDecorView();
	}

	@Test
	public void buttonsDoNothingUntilTheIntroHasFadedOut() {
		// Resumed, and no frame has been drawn yet: the intro is running.
		controller = Robolectric.buildActivity(AndroidStarter.class).create().start().resume();
		menu = controller.get();
		root = menu.getWindow().getDecorView();
		Screens.withText(root, menu.getString(R.string.start_game)).performClick();
		Screens.withText(root, menu.getString(R.string.quit)).performClick();
		// No intent was started and the menu is not finishing, so both clicks were ignored.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());
		// The overlay is the parent of the intro image, and its visibility marks whether the intro
		// is still running.
		View overlay = (View) root.findViewById(R.id.imageView1).getParent();
		assertEquals(View.VISIBLE, overlay.getVisibility());

		// Making the window visible and advancing the main looper by three seconds lets the fade
		// complete.
		controller.visible();
		Screens.wait(Duration.ofSeconds(3));
		assertEquals(View.GONE, overlay.getVisibility());
		Screens.click(root, menu.getString(R.string.start_game));
		assertEquals(ModeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void afterTheIntroTheButtonsOpenTheScreens() {
		start();
		View overlay = (View) root.findViewById(R.id.imageView1).getParent();
		assertEquals(View.GONE, overlay.getVisibility());

		assertOpens(R.string.start_game, ModeActivity.class);
		assertOpens(R.string.highscore, HighscoreActivity.class);
		assertOpens(R.string.options, OptionsActivity.class);

		// Credits opens a dialog in place instead of a new activity, so it is found through
		// ShadowDialog and closed before Quit is tested.
		Screens.click(root, menu.getString(R.string.credits));
		Dialog credits = ShadowDialog.getLatestDialog();
		assertTrue(credits.isShowing());
		credits.dismiss();

		Screens.click(root, menu.getString(R.string.quit));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void optionsStoreTheSettingsThatTheGameScreenReads() {
		start();
		Screens.click(root, menu.getString(R.string.options));
		// The options screen is built from the intent the menu started, as a tap would open it.
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);

		// All three boxes start checked, and unchecking one stores false at once; the read-back
		// uses a default of true, so a key that was never written would fail the check.
		for (String key : new String[] { "Sound_Box", "showBackG", "vibration" }) {
			CheckBoxPreference box = (CheckBoxPreference) options.findPreference(key);
			assertTrue(box.isChecked());
			box.setChecked(false);
			assertFalse(prefs.getBoolean(key, true));
		}
		EditTextPreference name = (EditTextPreference) options.findPreference("Name_Box");
		// The name field starts at "name", and a new value must appear under the same key that
		// GameActivity reads.
		assertEquals("name", name.getText());
		name.setText("Ada");
		assertEquals("Ada", prefs.getString("Name_Box", "name"));
	}

	/**
	 * Each call takes the next started intent off the shadow, so every click is matched with the
	 * screen it opened.
	 */
	private void assertOpens(int button, Class<?> screen) {
		Screens.click(root, menu.getString(button));
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}
}
