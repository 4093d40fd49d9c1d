/*
 * Draws text at a position with a fade-out. updateTime advances a clock while animating, and
 * render turns that clock into alpha. After three seconds the animation stops and y returns to
 * startY.
 */
package de.elneren.power.cubetris;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AnimatedText {

	private SpriteBatch spriteBatch;
	private BitmapFont font;
	
	private boolean animating;
	private float x;
	private float y;
	public float startY;
	
	private String text = InGameText.bonus_avai;
	private final float yDelta = - 101 * 1.5f;
	
	private float time = 0;
	private final float MaxTime = 3f;
	
	public AnimatedText(BitmapFont font, SpriteBatch sb) {
		
		this.spriteBatch = sb;
		this.font = font;
	}
	
	public void setX (float x) {
		this.x = x;
	}
	
	public void setY (float y) {
		this.y = y;
	}
	
	public void updateY(float delta) {
		y += delta;
	}
	
	public void render(String text) {
		
		spriteBatch.begin();
		// Alpha falls linearly from 1 to 0 over MaxTime; at time 1.5 it is 0.5. The color is set
		// back to opaque afterwards so later draws with this font are not faded.
		font.setColor(1, 1, 1, (MaxTime - time) / MaxTime);
		font.draw(spriteBatch, text, x, y);
		font.setColor(1, 1, 1, 1);
		spriteBatch.end();
	}
	
	public float getXCenter(String text) {
		// Left edge that centers text: on a 480 px wide screen, text 100 px wide starts at 240 -
		// 50 = 190.
		return Gdx.graphics.getWidth() / 2 - font.getBounds(text).width / 2;
	}
	
	public void setAnimating(boolean animating) { this.animating = animating; }
	public boolean isAnimating() 				{ return this.animating; }
	
	public void updateTime(float delta) {
		
		if(animating) {
			time += delta;
			// Reaching MaxTime resets time and y, so the next run starts opaque at startY.
			if(time >= MaxTime) {
				animating = false;
				time = 0f;
				setY(startY);
			}
		}
	}

	public String getText() 	{ return text; }
	public float getyDelta() 	{ return yDelta; }
}
