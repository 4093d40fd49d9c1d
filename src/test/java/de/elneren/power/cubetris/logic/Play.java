package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.ApplicationListener;

import de.elneren.power.cubetris.CubeTris;
import de.elneren.power.cubetris.FakeGdx;
import de.elneren.power.cubetris.FormTris;

import java.lang.reflect.Field;

/**
 * Plays a game screen frame by frame on a 320x500 fake screen, with touches in the game's
 * relative coordinates turned into pixels as a finger or the mouse gives them.
 */
final class Play {

	static final int WIDTH = 320, HEIGHT = 500;

	final ApplicationListener screen;
	final Game game;

	Play(ApplicationListener screen) {
		this.screen = screen;
		screen.create();
		screen.resize(WIDTH, HEIGHT);
		frame();
		game = gameOf(screen);
	}

	static Play cube(int mode) {
		CubeTris.setContG(false);
		return new Play(new CubeTris(mode, noRank(), false));
	}

	static Play forms() {
		FormTris.setContG(false);
		return new Play(new FormTris(FormTris.FORMDIFFICULTY, noRank(), false));
	}

	static Rank noRank() {
		return new Rank() {
			@Override
			public void loadRank(int score, int mode, int level) {
			}
		};
	}

	static Game gameOf(ApplicationListener screen) {
		try {
			Field field = screen.getClass().getDeclaredField("game");
			field.setAccessible(true);
			return (Game) field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void frame() {
		screen.render();
		FakeGdx.justTouched = false;
	}

	void frames(int count, float delta) {
		FakeGdx.delta = delta;
		for (int i = 0; i < count; i++)
			frame();
		FakeGdx.delta = 0.016f;
	}

	/** A touch at the point, held for one frame, then let go. */
	void tap(float x, float y) {
		FakeGdx.touch(pixelX(x), pixelY(y), true, true);
		frame();
		FakeGdx.touch(pixelX(x), pixelY(y), false, false);
		frame();
	}

	/** A drag that starts on the first block, moves over the others and lets go. */
	void drag(Block... blocks) {
		FakeGdx.touch(pixelX(centreX(blocks[0])), pixelY(centreY(blocks[0])), true, true);
		frame();
		for (int i = 1; i < blocks.length; i++) {
			FakeGdx.touch(pixelX(centreX(blocks[i])), pixelY(centreY(blocks[i])), true, false);
			frame();
		}
		FakeGdx.touched = false;
		frame();
	}

	void tapIcon(Icon icon) {
		tap(game.getRelativeWitdh() / 2 + icon.getxIcon() + Block.getWidth() / 2,
				game.getRelativeHeight() / 2 + icon.getyIcon() + Block.getHeight() / 2);
	}

	void tapClock() {
		tap(game.getRelativeWitdh() / 2 + Clock.getX() + Block.getWidth() / 2,
				game.getRelativeHeight() / 2 + Clock.getY() + Block.getHeight() / 2);
	}

	/** A tap on the empty board above the landed blocks of the column, below the lose line. */
	void tapAbove(int col) {
		tap(Block.leftBlock + (col + 0.5f) * Block.getWidth(), Block.bottomBlock + 6.5f * Block.getHeight());
	}

	Block at(int col, int row) {
		return game.getPlayground().getBlock(col, row);
	}

	/** Gives a landed block another colour, keeping the render lists right. */
	void paint(Block b, int type) {
		game.getBlocks()[b.getType()].remove(b);
		b.setType(type);
		game.getBlocks()[type].add(b);
	}

	static float centreX(Block b) {
		return Block.leftBlock + b.getX() + Block.getWidth() / 2;
	}

	static float centreY(Block b) {
		return Block.bottomBlock + b.getY() + Block.getHeight() / 2;
	}

	int pixelX(float x) {
		return Math.round(x / game.getRelativeWitdh() * WIDTH);
	}

	int pixelY(float y) {
		return Math.round(HEIGHT - y / game.getRelativeHeight() * HEIGHT);
	}
}
