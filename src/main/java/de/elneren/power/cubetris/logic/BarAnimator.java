package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.graphics.Color;

import de.elneren.power.cubetris.Bar;

public class BarAnimator {

	private float step = 1;
	private float STEP = 1.5f;
	private boolean animating;
	private Bar bar;
	
	/**
	 * starts the animation
	 */
	public void startAnimation(){
		animating = true;
	}
	
	public void update( float deltaTime ){
		// sets the color of bar
		if(animating){
			// step swings between about 0.5 and 1 at 1.5 per second, and may overshoot by one
			// frame's change; green and blue follow it, so the bar pulses between white and red.
			if(step > 1 && STEP > 0) STEP*=-1;
			else if(step < 0.5f && STEP < 0) STEP*=-1;
			step+=(STEP*deltaTime);
			// setBar must have been called before update or stopAnimation.
			bar.setDownColor(new Color(1, step, step, 1));
		}
	}
	
	/**
	 * stops the animation
	 */
	public void stopAnimation(){
		bar.setDownColor( new Color(1,1,1,1) );
		animating = false;
	}
	
	public boolean isAnimating(){
		return animating;
	}
	
	public void setBar( Bar bar ){
		this.bar = bar;
	}
}
