/*
 * Turns pointer positions into the game's relative units and feeds taps on bottom blocks into the
 * Selection's pull pair. The icon checks hand off to Clock and PullAnimation.
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.Gdx;

public class Touch {
	
	private Selection selection;

	public Touch(Selection selection) {
		this.selection = selection;
	}
	
	public static float getX(int index,float relativeWitdh) {
		int xL = Gdx.input.getX(index);
		return (float) xL / Gdx.graphics.getWidth() * relativeWitdh;
	}
	
	public static float getY(int index,float relativeHeight) {
		// Screen y grows downward, so it is flipped: on an 800-pixel screen, y 200 becomes 600.
		int yL = Gdx.graphics.getHeight()-Gdx.input.getY(index);
		return (float) yL / Gdx.graphics.getHeight() * relativeHeight;
	}

	public boolean isTouchPull(Block b, boolean morphing) {
		touchpull(b, morphing);
		// A pull needs the pair two or more columns apart and PullAnimation available.
		if( selection.isPull() && PullAnimation.isAvailable() ) {
			return true;
		}
		return false;
	}
	
	/**
	 * The first tap on a bottom block sets the first pair block. A later, different block sets the
	 * second unless morphing. Tapping the same block again changes nothing.
	 */
	private void touchpull(Block b, boolean morphing) {
		if( b != null && b.isOnBottom() ) {
			if( selection.getSelectedBlock() == null ) {
				selection.setSelectedBlock( b );
			}
			else if(!selection.getSelectedBlock().equals(b) && !morphing) {
				selection.setSelectedBlock2( b );
			}
		}
	}

	public boolean isClockIconTouched(float relativeWitdh, float relativeHeight, float xx, float yy) {
		return Clock.getClicked( relativeWitdh,  relativeHeight,  xx,  yy);
	}

	public boolean isPullIconTouched(float relativeWitdh, float relativeHeight, float xx, float yy) {
		return PullAnimation.isClicked( relativeWitdh,  relativeHeight,  xx,  yy);
	}

	public boolean isSpeedIconTouched(float relativeWitdh, float relativeHeight, float xx, float yy) {
		return Clock.getTimeManipulatorClicked( relativeWitdh,  relativeHeight,  xx,  yy);
	}

}
