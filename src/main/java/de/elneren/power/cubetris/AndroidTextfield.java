/*
 * Shows the end-of-game high score view, stores the entered name locally and submits the score
 * online. The four-argument showText only stores the values and posts them in a Bundle to the
 * static handler hi. The context overload fills the shared highView, submits the score and wires
 * the OK button. A click on OK runs okay, which saves the entry, hides the view and posts an ad
 * message to adHi. The static fields hi, adHi and highView must be assigned before these methods
 * run.
 */
package de.elneren.power.cubetris;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;

import de.elneren.power.cubetris.data.Highscore;
import de.elneren.power.cubetris.data.ITextField;
import de.elneren.power.cubetris.logic.TextField;

public class AndroidTextfield extends Activity implements ITextField, OnClickListener, OnKeyListener {

	/**
	 * Receives Bundles holding a boolean "ad": true from showAdvertising, false from
	 * hideAdvertising.
	 */
	public static Handler adHi;
	public static View highView;
    /**
     * Receives the four score values from showText under the keys name, score, stage and data.
     */
    public static Handler hi;
    EditText nameEdit;
	
    private String name;
	private long score;
	private int stage;
	private String database;
	private Context context;
    Dialog dialog;
    
    private int diff;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
    }
    
    public void setContext(Context context) {
    	this.context = context;
    }
    
    /**
     * The mode is kept as diff and used as the mode of the online score.
     */
    public AndroidTextfield(int mode) {
    	super();
		diff = mode;
	}

    @Override
    public void showText (String name, long score, int stage, String database) {
    	
    	this.name = name;
    	this.score = score;
    	this.stage = stage;
    	this.database = database;

		Message msg = new Message();
    	
    	Bundle b = new Bundle();
    	b.putString("name", name);
    	b.putLong("score", score);
    	b.putInt("stage", stage);
    	b.putString("data", database);
    	msg.setData(b);

    	hi.sendMessage(msg);
    }
    	
    /**
     * Fields are replaced only when name is non-null; a null name reuses the stored values, while
     * the score shown and submitted still comes from the arguments.
     */
    public void showText (Context context, String name, long score, int stage, String database) {
    	
    	if(name != null) {
    		this.name = name;
    		this.score = score;
    		this.stage = stage;
    		this.database = database;
    	}
    	this.context = context;
    	
    	// Submitted level is capped at 16 outside of survival mode
    	if(stage > 16 && !this.database.contains("Survival")) {
    		// Only the local copy is capped, so the online submission gets at most 16, while the
    		// stage field that okay stores is not capped.
    		stage = 16;
    	}

    	TextView text = (TextView) highView.findViewById(R.id.dialogScore);
    	text.setText(context.getResources().getString(R.string.score) + ": " + score);

    	Highscore h = new Highscore(context);

    	TextView posText = (TextView) highView.findViewById(R.id.dialogPos);
    	// Sorting for this database is requested before getPos is asked for the position of score
    	// in it.
    	h.getSortedScores(database);
    	posText.setText(context.getResources().getString(R.string.rank)+ ": " + h.getPos(score, database));

    	nameEdit = (EditText) highView.findViewById(R.id.dialogName);
    	nameEdit.setText(name);
    	nameEdit.setOnKeyListener(this);

    	// The online score uses the capped stage as its level and diff as its mode;
    	// myScoreController ignores both reply and failure.
    	Score myScore = new Score(Double.valueOf(score), null);
    	myScore.setLevel(stage);
    	myScore.setMode(diff);
    	myScoreController.submitScore(myScore);

    	Button but = (Button) highView.findViewById(R.id.ButtonOK);
    	but.setOnClickListener(this);
    	    	
        // The back key is caught while the view is up; okay releases it again.
        Gdx.input.setCatchBackKey(true);
    	highView.setVisibility(View.VISIBLE);
    	highView.setEnabled(true);
	}

    /**
     * Saves the name as edited in the field, not the one passed to showText, together with the
     * stored score, stage and database. setDone(true) is called before the view is hidden and the
     * activity finishes.
     */
    public void okay(View view) {
		Highscore h = new Highscore(context);
		name = nameEdit.getText().toString();
		h.addToTop(name, score, stage, database);
		TextField.setDone(true);
		highView.setVisibility(View.INVISIBLE);
		highView.setEnabled(false);
        Gdx.input.setCatchBackKey(false);
        showAdvertising();
		finish();
	}
	
	@Override
	public boolean isDone() {
		// Reports done regardless of whether okay has run.
		return true;
	}

	final ScoreController myScoreController = new ScoreController(new RequestControllerObserver() {

		public void requestControllerDidReceiveResponse(RequestController requestController) {
		}

		public void requestControllerDidFail(RequestController requestController, Exception exception) {
		}
	});

	
	@Override
	public void onClick(View view) {
		okay(view);
	}

	@Override
	public void hideAdvertising() {
		Message msg = new Message();
    	Bundle b = new Bundle();
    	b.putBoolean("ad", false);
    	msg.setData(b);
    	adHi.sendMessage(msg);		
	}

	@Override
	public void showAdvertising() {
		Message msg = new Message();
    	Bundle b = new Bundle();
    	b.putBoolean("ad", true);
    	msg.setData(b);
    	adHi.sendMessage(msg);	
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Back is consumed after a relayout, so it never reaches the default key handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			highView.forceLayout();
			highView.requestLayout();
			return true;
		}
	
		else if(keyCode == KeyEvent.KEYCODE_9) {
			// Key 9 gets the same relayout but then falls through to onKeyDown like every other
			// key.
			highView.forceLayout();
			highView.requestLayout();
		}
		return super.onKeyDown(keyCode, event);
	}
}
