/*
 * Draws the text overlay for the current game state and, on the lose and win screens, turns a
 * touch into a restart. changedState picks a branch from game.getState(). Each render helper opens
 * and closes its own sprite batch, so none may be called inside another begin/end pair. The lose
 * and win branches restart only once the text field reports it is done.
 */
package de.elneren.power.cubetris;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.elneren.power.cubetris.logic.Clock;
import de.elneren.power.cubetris.logic.Game;
import de.elneren.power.cubetris.logic.TextField;

public class State {

	private SpriteBatch sprite;
	private BitmapFont font;
	private boolean restart = false;
	private Game game;

	/**
	 * The colours are set on the batch and font objects passed in, so any other drawing with these
	 * same objects also gets a black tint and white text.
	 */
	public  State(SpriteBatch batch, BitmapFont font, Game game){
		sprite = batch;
		sprite.setColor(0, 0, 0, 1f);
		this.font = font;
		font.setColor(1f, 1f, 1f, 1f);
		this.game = game;
	}
	
	public void setGame(Game game)
	{
		this.game = game;
	}
	
	
	
	// game states: 0 running, -1 lost, 1 paused, 2 won, 3 stage screen
	public void changedState(TextField text){
		
		if(game.getState() != Game.GAME_IS_RUNNING){
			if(game.getState() == Game.LOSE_THE_GAME){
				renderLose();
				// justTouched is true only in the frame a touch starts, so holding a finger down
				// does not restart again on later frames.
				if(Gdx.input.justTouched() && text.isDone()){
					game.restart();
					text.hideAd();
					game.setPaused(false);
				}
				
			}else if(game.getState()==Game.WIN_THE_GAME){
				renderWin(game.getPlayer().getPoints());
				if(Gdx.input.justTouched() && text.isDone()){
					game.restart();
					game.setPaused(false);
				}							
				
			}else if(game.getState() == Game.PASS_STAGE){
				renderStage(game.getStage());				
			}else if(game.getState()==Game.GAME_IS_PAUSED){
				renderPause();
			}
			
		}else{
			// The countdown shows only while the slow time is below Clock.MAX_TIME, so a full
			// value hides it.
			if(game.getSlowTime()<Clock.MAX_TIME){
				renderTime(game.getSlowTime());
			}
		}
		
	}
	

	private void renderLose(){
		sprite.begin();
		// x centres the text: with a screen width of 800 and a text width of 200, x is
		// 400-100=300. y is 40 pixels below the three-quarter height line, e.g. 480-120-40=320,
		// the same offset used under the headline in renderWin.
		font.draw(sprite, InGameText.tap_new_game, Gdx.graphics.getWidth()/2-font.getBounds(InGameText.tap_new_game).width/2, Gdx.graphics.getHeight()-Gdx.graphics.getHeight()/4-40);
		sprite.end();
	}
	
	private void renderWin(long score){
		sprite.begin();
		font.draw(sprite, InGameText.you_win, Gdx.graphics.getWidth()/2-font.getBounds(InGameText.you_win).width/2,  Gdx.graphics.getHeight()-Gdx.graphics.getHeight()/4);
		font.draw(sprite, InGameText.tap_new_game, Gdx.graphics.getWidth()/2-font.getBounds(InGameText.tap_new_game).width/2,  Gdx.graphics.getHeight()-Gdx.graphics.getHeight()/4-40);
		sprite.end();
	}
	
	private void renderPause(){
		sprite.begin();
		font.draw(sprite, "Pause", Gdx.graphics.getWidth()/2-font.getBounds("Pause").width/2,  Gdx.graphics.getHeight()-Gdx.graphics.getHeight()/4);	
		sprite.end();
	}
	
	private void renderTime(int time){
		sprite.begin();
		// time+"" turns the int into its decimal text, which is measured and drawn the same way as
		// the fixed strings.
		font.draw(sprite, time+"", Gdx.graphics.getWidth()/2-font.getBounds(time +"").width/2,  Gdx.graphics.getHeight()-Gdx.graphics.getHeight()/4);
		sprite.end();
	}
	
	private void renderStage(int stage){
		sprite.begin();
		font.draw(sprite, InGameText.stage +" " +stage, Gdx.graphics.getWidth()/2-font.getBounds(InGameText.stage +" "+ stage).width/2,  Gdx.graphics.getHeight()-Gdx.graphics.getHeight()/4);
		sprite.end();
	}


	public boolean isRestart() {
		return restart;
	}


	public void setRestart(boolean restart) {
		this.restart = restart;
	}
	
	

}
