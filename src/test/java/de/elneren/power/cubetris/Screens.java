package de.elneren.power.cubetris;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

/**
 * Finds and clicks the views of a screen as a user sees them, and lets the main thread run.
 */
final class Screens {

	/** The clickable view in the tree that shows the text. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
			return root;
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void click(View root, String text) {
		withText(root, text).performClick();
		idle();
	}

	/** What the game screen's name dialog does with a finished game: it also sends the score. */
	static void submitScore(Context context, int mode, String database, long score, int stage) {
		AndroidTextfield.highView = LayoutInflater.from(context).inflate(R.layout.dialog, null);
		new AndroidTextfield(mode).showText(context, "name", score, stage, database);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void wait(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	private Screens() {
	}
}
