/*
 * Checks the explanation overlay under Robolectric. Its Next and Prev buttons page through the
 * explanation entries and hide at either end. Its OK button hides it, storing the default
 * preference "explain" as false when the don't-show box is ticked, so later overlays start
 * inactive. The Forms overlay is checked to keep a separate choice.
 */
package exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import de.elneren.power.cubetris.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectionViewTest {

	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * The overlay gets a handler on the main looper, which Robolectric runs on the test thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private static String title(SelectionView view) {
		return ((TextView) view.getView().findViewById(R.id.ExText01)).getText().toString();
	}

	private static void click(SelectionView view, int id) {
		view.getView().findViewById(id).performClick();
	}

	@Test
	public void nextAndPrevPageThroughTheEntriesWithinTheirBounds() {
		SelectionView view = new SelectionView(context, handler);
		assertEquals(context.getString(R.string.Explain_Select1), title(view));
		assertEquals(View.INVISIBLE, view.getView().findViewById(R.id.ButtonPrev).getVisibility());

		click(view, R.id.ButtonNext);
		assertEquals(context.getString(R.string.Explain_Switch1), title(view));
		// Eleven Next clicks from the first entry reach the last one, Explain_Ray1, where Next
		// hides.
		for (int i = 0; i < 10; i++)
			click(view, R.id.ButtonNext);
		assertEquals(context.getString(R.string.Explain_Ray1), title(view));
		assertEquals(View.INVISIBLE, view.getView().findViewById(R.id.ButtonNext).getVisibility());

		click(view, R.id.ButtonPrev);
		assertEquals(context.getString(R.string.Explain_Clock1), title(view));
	}

	@Test
	public void okHidesItAndDontShowAgainKeepsItHiddenNextTime() {
		SelectionView view = new SelectionView(context, handler);
		view.doShow();
		assertEquals(View.VISIBLE, view.getView().getVisibility());

		click(view, R.id.ButtonOK);
		assertEquals(View.GONE, view.getView().getVisibility());
		assertTrue(view.isOk());
		// OK without the tick stores nothing that stops a new overlay from being active.
		assertTrue("unticked: shown again", new SelectionView(context, handler).isActive());

		((CheckBox) view.getView().findViewById(R.id.dontCheck)).setChecked(true);
		click(view, R.id.ButtonOK);
		// The ticked box makes OK write false to the "explain" preference that new overlays read.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("explain", true));
		SelectionView next = new SelectionView(context, handler);
		assertFalse(next.isActive());
		// GameActivity hides it when it is made, and the explanation handler asks it to show.
		next.doHide();
		next.doShow();
		// An inactive overlay stays hidden even when asked to show.
		assertEquals(View.GONE, next.getView().getVisibility());

		assertTrue("the Forms overlay keeps its own choice", new FormTrisSelectionView(context, handler).isActive());
	}
}
