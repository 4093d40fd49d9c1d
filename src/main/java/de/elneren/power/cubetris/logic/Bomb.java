/*
 * Adds a bomb to the block model, with a static texture, explosion effect and sound shared by all
 * bombs. loadTexture and initBombParticle must run before getBombTexture, destroyBomb's sound or
 * setPExy are used. destroyBomb gathers the blocks around a cell for removal, and setPExy places
 * the explosion at that cell's centre.
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import de.elneren.power.cubetris.CubeTris;

import java.util.ArrayList;

public class Bomb extends Block {

	private static ParticleEffect pe;
	private static Sound sound;
	private static Texture texture;

	public Bomb(float x, float y, int type) {
		super(x, y, type);
	}

	public static void loadTexture(String prefix) {
		Bomb.texture = new Texture(Gdx.files.internal(prefix
				+ "/Block-64-Bomb.png"));
	}

	public static void initBombParticle(String prefix) {
		Bomb.pe = new ParticleEffect();
		if (Gdx.graphics.getWidth() > 400)
			Bomb.pe.load(
					Gdx.files.internal(prefix + "explosion1"), Gdx.files.internal(prefix));
		else
			Bomb.pe.load(
					Gdx.files.internal(prefix + "explosion1"), Gdx.files.internal(prefix));
		Bomb.sound = Gdx.audio.newSound(Gdx.files
				.internal("Data/Sound/bomb.mp3"));
		// Fixes the explosion's duration at 100 on the effect.
		Bomb.pe.setDuration(100);
	}

	public static ParticleEffect getBombPe() {
		return pe;
	}

	/**
	 * Collects up to nine blocks from the 3×3 square centred on b's grid cell, b included if
	 * present. Cells for which getBlock returns null, such as col -1 at the left edge, are
	 * skipped. The sound plays only when enabled.
	 */
	public ArrayList<Block> destroyBomb(Block b, PlayGround playGround) {
		ArrayList<Block> destroys = new ArrayList<Block>(30);
		Block block;

		for (int col = b.getGridX() - 1; col <= b.getGridX() + 1; ++col)
			for (int row = b.getGridY() - 1; row <= b.getGridY() + 1; ++row) {
				block = playGround.getBlock(col, row);
				if (block != null)
					destroys.add(block);
			}
		if (CubeTris.getSound())
			Bomb.sound.play();
		return destroys;
	}

	public static Texture getBombTexture() {
		return Bomb.texture;
	}

	/**
	 * Uses the same pixel mapping as Block.setPExy, centring the single explosion on the block.
	 */
	public static void setPExy(float x, float y, float worldWidth, float worldHeight) {
		float px = Gdx.graphics.getWidth() / worldWidth;
		float py = Gdx.graphics.getHeight() / worldHeight;
		Bomb.pe.setPosition(px
				* (Block.getWidth() / 2 + x + Block.leftBlock), py
				* (Block.getHeight() / 2 + y + Block.bottomBlock));
	}

	public static void disposeSound() {
		Bomb.sound.dispose();
	}

}
