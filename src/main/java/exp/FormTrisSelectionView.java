/*
 * Shows a two-page explanation panel in place of the base view's pages, and keeps its
 * don't-show-again choice under the preference key FormExplain.
 */
package exp;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import de.elneren.power.cubetris.R;
import de.elneren.power.cubetris.logic.Explain;

public class FormTrisSelectionView extends SelectionView {

	public FormTrisSelectionView(Context context, Handler hi) {
		super(context, hi, "FormExplain");
		addExp(context);
	}

	private void addExp(Context context) {
		Resources ressource = context.getResources();
		// The base constructor has already filled the list with its seven pages, so clearing first
		// leaves only these two before page 0 is redrawn.
		explainer.clear();
		
		explainer.add(new Explain(ressource.getString(R.string.Explain_Form1), ressource.getString((R.string.Explain_Form2)), R.drawable.form, false));
		explainer.add(new Explain(ressource.getString(R.string.Explain_Drop1), ressource.getString((R.string.Explain_Drop2)), R.drawable.drop, false));

		initExplain();
	}
}
