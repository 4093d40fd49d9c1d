/*
 * Launch activity that shows the main menu under an intro overlay. onCreate stacks the menu and
 * the overlay in one frame, creates the shared static Client and hands loader views to the mode
 * and game activities. onResume plays the intro image animation, and its end starts a fade of the
 * whole overlay. When the fade ends, animating is cleared and the overlay is removed. Every menu
 * button method does nothing while animating is true, so navigation opens only after both
 * animations finish.
 */
package de.elneren.power.cubetris;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scoreloop.client.android.core.model.Client;

import net.brirotix.stats.AyaStats;

public class AndroidStarter extends Activity {
	
	/**
	 * Static so other classes can reach the client created in onCreate; it is null until then.
	 */
	public static Client client;
	
	/**
	 * Starts true; only the fade listener clears it, and nothing sets it back.
	 */
	private boolean animating = true;
	
	private View viewAya;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		AyaStats.pushApplicationStarted(this.getApplicationContext());
		
		FrameLayout main = new FrameLayout(this);
		// A frame root lets the overlay sit over the menu in the same space.
		addContentView(main, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		client = new Client(this, "YOUR_GAME_ID",
				"YOUR_GAME_SECRET", null);
		
		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewAya = inflater.inflate(R.layout.aya, null);
		
		View view = inflater.inflate(R.layout.main2, null);
		
		main.addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Added last, so it is drawn over the menu until it is hidden.
		main.addView(viewAya, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// Both fields are filled from getLoader with this activity as argument, before either
		// activity can be started from the menu.
		ModeActivity.loaderView = ModeActivity.getLoader(this);
		GameActivity.loader     = ModeActivity.getLoader(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume until the fade finishes, so returning during the intro starts the
		// image animation again.
		if(animating) {
			// Intro animation; menu buttons stay inactive until it has finished
			ImageView imView = (ImageView) viewAya.findViewById(R.id.imageView1);
			Animation ani = AnimationUtils.loadAnimation(this, R.anim.ayaani);
			ani.setAnimationListener(aniListener);
			imView.startAnimation(ani);
		}
	}
	
	private Animation.AnimationListener aniListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {}
		public void onAnimationRepeat(Animation animation) {}

		public void onAnimationEnd(Animation animation) {
			Animation ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha);
			ani.setAnimationListener(aniListener2);
			viewAya.startAnimation(ani);
		}
	};

	/**
	 * Second stage: after the fade, GONE takes the overlay out of layout and the menu buttons
	 * start to respond.
	 */
	private Animation.AnimationListener aniListener2 = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {}
		public void onAnimationRepeat(Animation animation) {}

		public void onAnimationEnd(Animation animation) {
			animating = false;
			viewAya.setVisibility(View.GONE);
		}
	};
	
	public void start_button(View view) {
		
		if(!animating) {

			Intent game = new Intent(this, ModeActivity.class);
			startActivity(game);
		}
	}

	public void quit_button(View view) {
		
		if(!animating) {
			finish();
		}
	}

	public void highscore_button(View view) {

		if(!animating) {

			Intent high = new Intent(this, HighscoreActivity.class);
			startActivity(high);
		}
	}

	public void options_button(View view) {

		if(!animating) {
			
			Intent opt = new Intent(this, OptionsActivity.class);
			startActivity(opt);
		}
	}

	/**
	 * Credits appear in a plain dialog built from a layout rather than in a separate activity.
	 */
	public void credits_button(View view) {
		
		if(!animating) {

			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.credits);
			dialog.setTitle("Credits");
			dialog.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
