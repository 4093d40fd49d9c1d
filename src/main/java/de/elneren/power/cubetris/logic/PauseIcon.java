/*
 * An Icon whose pause and play textures are static, so every instance shares them and they must be
 * set before use. dispose frees both textures and this icon's mesh.
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.graphics.Texture;

public class PauseIcon extends Icon {

	
	private static Texture pauseTexture;
	private static Texture playTexture;
	
	public static Texture getPauseTexture() {
		return pauseTexture;
	}
	
	public static void setPauseTexture(Texture texture) {
		pauseTexture = texture;
	}
	
	public static Texture getPlayTexture() {
		return playTexture;
	}
	
	public static void setPlayTexture(Texture playTexture) {
		PauseIcon.playTexture = playTexture;
	}

	/**
	 * The textures are static, so disposing any one instance frees them for all instances.
	 */
	@Override
	public void dispose() {
		playTexture.dispose();
		pauseTexture.dispose();
		getMeshIcon().dispose();
	}
	
}
