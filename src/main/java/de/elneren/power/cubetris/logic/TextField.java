/*
 * Asks for the player's name once a game is over and stores the score in a highscore list. Without
 * an ITextField it opens the libGDX text input dialog, which answers asynchronously through the
 * listener. Callers poll isDone, which show sets false and the listener sets true. When an
 * ITextField is set, it is handed the request and `done` stays false until setDone is called.
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import de.elneren.power.cubetris.data.IHighscore;
import de.elneren.power.cubetris.data.ITextField;
import de.elneren.power.cubetris.difficulty.IDifficulty;

public class TextField {

	private IHighscore highscore;
	private String title = "Enter your name";
	private String firstText = "name";
	/**
	 * Static, so every instance and the platform code share one flag.
	 */
	private static boolean done = true;
	private ITextField android;

	public void show(final long score , final int stage, final IDifficulty dif) {
		
		done = false;
		
		if( android == null ) {
			Gdx.input.getTextInput(new Input.TextInputListener() {
				@Override
				public void input (String text) {
					
					// Entered text, and cancelling under the default name, are saved wherever a
					// highscore list is set; the desktop start sets none.
					if( highscore != null ) {
						String name;
						// An empty entry is saved under `firstText`.
						if(text.isEmpty()) {
							name = firstText;
						}
						else {
							name = text;
						}
						highscore.addToTop(name, score, stage, dif.getDatabase());
						done = true;
					} else {
						done = true;
					}
				}

				@Override
				public void canceled () {
					if(highscore != null)
						highscore.addToTop(firstText, score , stage, dif.getDatabase());
					done = true;
				}
			}, title, firstText);
		}
		else {
			// Nothing here resets `done`; the platform side must call setDone(true).
			android.showText(firstText, score , stage, dif.getDatabase());
		}
	}
	
	public void setHighscore(IHighscore highscore) {
		this.highscore  = highscore;
	}

	public boolean isDone() {
		return done;
	}

	public void setFirstText(String firstText) {
		this.firstText = firstText;
	}

	public void setAndroid(ITextField android) {
		this.android = android;
	}

	public static void setDone(boolean done) {
		TextField.done = done;
	}
	
	/**
	 * Only acts on Android, where `android` must already be set.
	 */
	public void hideAd() {
		if( Gdx.app.getType().compareTo(Application.ApplicationType.Android) == 0) {
			android.hideAdvertising();
		}
	}
	

}
