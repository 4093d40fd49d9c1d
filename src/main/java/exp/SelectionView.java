/*
 * Runs a paged explanation panel: a list of Explain pages, an inflated layout with previous, next
 * and OK buttons, and the index of the current page. Button clicks move the index and call
 * initExplain, which redraws title, text and image, starts a frame animation where the page has
 * one, and hides the arrow buttons at either end. OK saves the inverse of the checkbox under the
 * preference key and hides the view; the active flag read from that key at construction decides
 * whether doShow makes the panel visible. show and hide post a Bundle with a show flag and an
 * index to the handler.
 */
package exp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import de.elneren.power.cubetris.R;
import de.elneren.power.cubetris.logic.Explain;
import de.elneren.power.cubetris.logic.IExplain;

import java.util.ArrayList;

public class SelectionView implements IExplain {

	private Handler hi;
	private View view;

	/**
	 * reset clears these three flags; in this class only the OK click ever sets one of them, ok.
	 */
	private boolean prev = false;
	private boolean next = false;
	private boolean ok = false;
	/**
	 * Current page in explainer; the prev and next guards keep it from 0 to size minus one.
	 */
	private int index = 0;

	private Context context;

	/**
	 * Read from preferences at construction with a default of true, so the panel shows until the
	 * user opts out.
	 */
	protected boolean active;
	private String prefName;

	private View.OnClickListener myclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.ButtonOK) {
				ok = true;

			    CheckBox check = (CheckBox)view.findViewById(R.id.dontCheck);
			    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			    SharedPreferences.Editor edit = prefs.edit();
			    // Storing the inverse means a checked box writes false, so a later construction
			    // reads active as false and doShow then does nothing.
			    edit.putBoolean(prefName, !check.isChecked());
			    edit.commit();
			    
			    doHide();

			} else if (v.getId() == R.id.ExView) {

			} else if (v.getId() == R.id.ButtonPrev) {
				if (index > 0) {
					index--;
					initExplain();
				}

			} else if (v.getId() == R.id.ButtonNext) {

				if (index < explainer.size() - 1) {
					index++;
					initExplain();
				}
			}
		}

	};

	protected ArrayList<Explain> explainer = new ArrayList<Explain>();

	public SelectionView(Context context, Handler hi) {
		this(context, hi, "explain");
	}

	/**
	 * Order matters: the list must be filled and the layout inflated before initExplain, because
	 * initExplain reads the page at index and finds views in the layout; an empty list would throw
	 * there.
	 */
	public SelectionView(Context context, Handler hi, String pref) {
		this.hi = hi;
		// addExp is private, so a subclass's own addExp does not replace this call; a subclass
		// must clear the list after this constructor has run.
		addExp(context);

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent; getView hands it out to be placed in a layout.
		view = inflater.inflate(R.layout.selectexp, null);
				
		Button button = (Button) view.findViewById(R.id.ButtonOK);
		button.setOnClickListener(myclick);

		button = (Button) view.findViewById(R.id.ButtonNext);
		button.setOnClickListener(myclick);

		button = (Button) view.findViewById(R.id.ButtonPrev);
		button.setOnClickListener(myclick);

		initExplain();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    prefName = pref;
	    active = prefs.getBoolean(prefName, true);		
	}

	@Override
	public void show() {
		Bundle data = new Bundle();

		data.putBoolean("show", true);

		// show always reports page 0, while hide reports the page the user reached.
		data.putInt("index", 0);

		Message msg = new Message();
		msg.setData(data);

		hi.sendMessage(msg);

	}

	@Override
	public void hide() {
		Bundle data = new Bundle();

		data.putBoolean("show", false);

		data.putInt("index", index);

		Message msg = new Message();
		msg.setData(data);

		hi.sendMessage(msg);

	}

	public View getView() {
		return view;
	}

	public boolean isNext() {
		return next;
	}

	public boolean isPrev() {
		return prev;
	}

	public boolean isOk() {
		return ok;
	}

	public void reset() {
		prev = false;
		next = false;
		ok = false;
	}

	private void addExp(Context context) {
		Resources ressource = context.getResources();
		ressource.getString(R.string.Explain_Select1);
		// The animation flag is true only for the two pages backed by anim resources; initExplain
		// and startAni cast the background to AnimationDrawable only when it is set.
		explainer.add(new Explain(ressource.getString(R.string.Explain_Select1), ressource.getString((R.string.Explain_Select2)), R.anim.selectani, true));
		explainer.add(new Explain(ressource.getString(R.string.Explain_Switch1), ressource.getString(R.string.Explain_Switch2), R.anim.switchani, true));
		// This page has a title and an empty explanation.
		explainer.add(new Explain(ressource.getString(R.string.Explain_RedLine1), "", R.drawable.redline, false));
		explainer.add(new Explain(ressource.getString(R.string.Explain_Bonus1), ressource.getString(R.string.Explain_Bonus2), R.drawable.bonus, false));
		explainer.add(new Explain(ressource.getString(R.string.Explain_Bomb1), ressource.getString(R.string.Explain_Bomb2), R.drawable.bombani, false));
		explainer.add(new Explain(ressource.getString(R.string.Explain_Clock1), ressource.getString(R.string.Explain_Clock2), R.drawable.clockani, false));
		explainer.add(new Explain(ressource.getString(R.string.Explain_Ray1), ressource.getString(R.string.Explain_Ray2), R.drawable.rayani, false));

	}

	/**
	 * Restarts the current page's frame animation; doShow calls it after making the view visible.
	 */
	public void startAni() {
		ImageView image = (ImageView) view.findViewById(R.id.ExView);

		if (explainer.get(index).isAnimation()) {

			AnimationDrawable frameAnimation = (AnimationDrawable) image
					.getBackground();

			frameAnimation.run();

		}

	}

	public void doHide() {
		view.setVisibility(View.GONE);
	}

	public void doShow() {
		if(active) {
			view.setVisibility(View.VISIBLE);
			startAni();
		}
	}

	protected void initExplain() {
		ImageView image = (ImageView) view.findViewById(R.id.ExView);
		TextView tv1 = (TextView) view.findViewById(R.id.ExText01);
		TextView tv2 = (TextView) view.findViewById(R.id.ExText02);

		tv1.setText(explainer.get(index).getTitle());
		tv2.setText(explainer.get(index).getExplanation());

		// A drawable id of minus one or below means no image, and the image view is removed from
		// layout.
		if (explainer.get(index).getDrawableId() > -1) {

			image.setVisibility(View.VISIBLE);
			image.setBackgroundResource(explainer.get(index).getDrawableId());

			if (explainer.get(index).isAnimation()) {

				AnimationDrawable frameAnimation = (AnimationDrawable) image
						.getBackground();

				frameAnimation.run();

			}
		} else {
			image.setVisibility(View.GONE);
		}

		checkPrevNext();

	}

	private void checkPrevNext() {
		Button button = (Button) view.findViewById(R.id.ButtonPrev);
		// INVISIBLE keeps the button's space so the layout does not shift. With seven pages, index
		// 0 hides previous and index 6 hides next; with a single page both are hidden.
		if (index == 0) {
			button.setVisibility(View.INVISIBLE);
		} else {
			button.setVisibility(View.VISIBLE);
		}

		button = (Button) view.findViewById(R.id.ButtonNext);
		if (index == explainer.size() - 1) {
			button.setVisibility(View.INVISIBLE);
		} else {
			button.setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	public boolean isActive() {
		return active;
	}

}
