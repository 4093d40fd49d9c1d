/*
 * Runs the mode menu. Each mode button writes the chosen mode into GameActivity.mode, sets or
 * clears the continue flag on CubeTris or FormTris, and starts GameActivity. A static loader view
 * lies over the menu; it is shown after a game is launched and hidden again in onResume. The
 * resume button appears only while either game holds a continue game, and its label shows the last
 * mode and stage. A stages panel is toggled open and shut by its own button.
 */
package de.elneren.power.cubetris;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class ModeActivity extends Activity{

	/**
	 * Static, so the same loader instance outlives this activity; it is shown and hidden only
	 * through its visibility.
	 */
	public static View loaderView;
	
	private View stages;
	/**
	 * Kept in step with the stages panel by stages_button and hide.
	 */
	private boolean visible = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mode);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The stages panel always starts collapsed on create.
		stages = findViewById(R.id.layout_stages_15);
		stages.setVisibility(View.GONE);
		
		// the shared loader view can only be attached to one parent at a time
		if (loaderView == null || loaderView.getParent() != null)
			loaderView = getLoader(this);
		addLoaderScreen();		
	}

	@Override
	protected void onStart() {
		super.onStart();

	}
	@Override
	protected void onResume() {
		
		// Hides the loader that a button handler made visible before launching the game, so the
		// menu is usable on return.
		loaderView.setVisibility(View.INVISIBLE);
		
		Button resume = (Button) findViewById(R.id.resume);
		// Resume is offered only when either game has a saved continue game.
		if (CubeTris.getContinueGame() == null && FormTris.getContinueGame() == null) {
			resume.setEnabled(false);
			resume.setClickable(false);
			resume.setVisibility(View.INVISIBLE);
		} else {
			resume.setEnabled(true);
			resume.setClickable(true);
			resume.setVisibility(View.VISIBLE);
			
			String modus = "";
			// GameActivity.mode still holds the last chosen mode; 4 is the form game set by
			// form_button, and any other value leaves the label empty.
			switch (GameActivity.mode) {
			case CubeTris.EASY:
				modus = getResources().getString(R.string.easy);
				break;
			case CubeTris.MEDIUM:
				modus = getResources().getString(R.string.medium);
				break;
			case CubeTris.HARD:
				modus = getResources().getString(R.string.hard);
				break;
			case CubeTris.SURVIVAL:
				modus = "Survival";
				break;
			case 4:
				modus = "Forms";
				break;
			}
			
			String stage = new String();
			// The stage comes from FormTris for mode 4, otherwise from CubeTris. For example,
			// medium at stage 3 gives the resume string followed by "(medium string,3)" on a
			// second line.
			if (4 == GameActivity.mode) {
	            if (FormTris.getContinueGame() != null) stage = "" + FormTris.getContinueGame().getStage();
			}
			else {
	            if (CubeTris.getContinueGame() != null) stage = "" + CubeTris.getContinueGame().getStage();
			} 
			resume.setText(getResources().getString(R.string.resume) 
			+ "\n(" + modus + "," + stage + ")");
		}
		
		super.onResume();
	}
	
	public void resume_button(View view){
		Intent i = new Intent(this, GameActivity.class);
        // The mode is left unchanged, so the game restarts in the last chosen mode; both flags are
        // set if both games hold a continue game.
        if (CubeTris.getContinueGame() != null) CubeTris.setContG(true);
        if (FormTris.getContinueGame() != null) FormTris.setContG(true);
        startActivity(i);
        // Collapses the stages panel and shows the loader, which stays up until onResume hides it.
        hide();
        loaderView.setVisibility(View.VISIBLE);
	}

	public void easy_button(View view){
		Intent i = new Intent(this, GameActivity.class);
		GameActivity.mode = CubeTris.EASY;
        // Clears only the CubeTris flag, so a FormTris continue game is kept.
        CubeTris.setContG(false);
        startActivity(i);
        hide();
        loaderView.setVisibility(View.VISIBLE);
	}
	
	public void medium_button(View view){
		Intent i = new Intent(this, GameActivity.class);
		GameActivity.mode = CubeTris.MEDIUM;
        CubeTris.setContG(false);
        startActivity(i);
        hide();
        loaderView.setVisibility(View.VISIBLE);
	}
	
	public void hard_button(View view){
		Intent i = new Intent(this, GameActivity.class);
		GameActivity.mode = CubeTris.HARD;
        CubeTris.setContG(false);
        startActivity(i);
        hide();
        loaderView.setVisibility(View.VISIBLE);
	}
	
	public void surv_button(View view){
		Intent i = new Intent(this, GameActivity.class);
		GameActivity.mode = CubeTris.SURVIVAL;
        CubeTris.setContG(false);
        startActivity(i);
        hide();
        loaderView.setVisibility(View.VISIBLE);
	}
	
	public void form_button(View view){
		Intent i = new Intent(this, GameActivity.class);
		GameActivity.mode = 4;
        FormTris.setContG(false);
        startActivity(i);
        hide();
        loaderView.setVisibility(View.VISIBLE);
	}
	
	public void stages_button(View view) 
	{
		// Toggles the panel; the closing branch reuses hide so the flag and visibility stay in
		// step.
		if (!visible)
		{
			stages.setVisibility(View.VISIBLE);
			visible = true;
		}
		else 
		{
			hide();
		}
	}
	
	private void hide()
	{
		stages.setVisibility(View.GONE);
		visible = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    public static View getLoader(Activity activity)
    {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so it can be attached later by addLoaderScreen. The score
            // text is cleared.
            View mView = inflater.inflate(R.layout.loader, null);
            ((TextView)mView.findViewById(R.id.loaderScore)).setText("");
            return mView;
    }
    
    private void addLoaderScreen()
    {
		// Lays the loader over the whole content. Android throws if the view already has a parent,
		// hence the check in onCreate.
		addContentView(loaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
																			ViewGroup.LayoutParams.FILL_PARENT));
	}
	
}
