package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.graphics.Color;

import de.elneren.power.cubetris.Bar;

public class BarAnimator {

	private float brightness = 1;
	private float speed = 1.5f;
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
			// brightness swings between about 0.5 and 1 at 1.5 per second, and may overshoot by one
			// frame's change; green and blue follow it, so the bar pulses between white and red.
			if(brightness > 1 && speed > 0) speed*=-1;
			else if(brightness < 0.5f && speed < 0) speed*=-1;
			brightness+=(speed*deltaTime);
			// setBar must have been called before update or stopAnimation.
			bar.setDownColor(new Color(1, brightness, brightness, 1));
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
