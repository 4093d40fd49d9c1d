/*
 * Runs one game mode as a libGDX ApplicationListener. create loads fonts, textures, sounds and the
 * form preview mesh, then builds a FormGame either fresh or copied from the static continueGame.
 * resize builds the orthographic camera and lays out the playfield in world units spanning
 * -aspect..aspect across and -1..1 up; the one-time layout in initAll is guarded by load. render
 * advances the game once started, draws the GL mesh passes first and the SpriteBatch text and
 * particles last. dispose keeps an unfinished game in continueGame and frees the loaded resources.
 */
package de.elneren.power.cubetris;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import de.elneren.power.cubetris.data.IHighscore;
import de.elneren.power.cubetris.data.ITextField;
import de.elneren.power.cubetris.difficulty.FormDifficulty;
import de.elneren.power.cubetris.difficulty.IDifficulty;
import de.elneren.power.cubetris.difficulty.Medium;
import de.elneren.power.cubetris.logic.Block;
import de.elneren.power.cubetris.logic.Bomb;
import de.elneren.power.cubetris.logic.Clock;
import de.elneren.power.cubetris.logic.FormGame;
import de.elneren.power.cubetris.logic.Game;
import de.elneren.power.cubetris.logic.IExplain;
import de.elneren.power.cubetris.logic.PauseIcon;
import de.elneren.power.cubetris.logic.PullAnimation;
import de.elneren.power.cubetris.logic.Rank;
import de.elneren.power.cubetris.logic.Ray;
import de.elneren.power.cubetris.logic.ScoreBar;
import de.elneren.power.cubetris.logic.TextField;

public class FormTris implements ApplicationListener {

	public final static int FORMDIFFICULTY = 4;

	/**
	 * Set true at the end of the first initAll, so later resize calls keep the bar, background,
	 * state and text positions built the first time.
	 */
	private boolean load = false;

	/**
	 * Chosen in create: the GL11 handle when available, else GL10; render and the state resets
	 * after SpriteBatch passes go through it.
	 */
	private GL10 gl;

	/**
	 * Recreated on every resize with a viewport 2*aspect wide and 2 high, centred on the origin.
	 */
	private Camera camera;

	/**
	 * Built once in initAll; render hands it the highscore text field every frame.
	 */
	private State state;

	/**
	 * Pixel positions for SpriteBatch text, overwritten in initAll from the screen height and bar
	 * height.
	 */
	private Vector2 textPosition = new Vector2(100, 100);
	private Vector2 textPositionStage = new Vector2(100, 100);
	private Vector2 textPositionRank = new Vector2(100, 100);

	private FormGame game;

	private SpriteBatch spriteBatch;

	private BitmapFont font, lose, win;

	private LoseZone loseZone;

	private Background background;

	private Bar bar;

	/**
	 * The constructor replaces this with a FormDifficulty, whose mode selects the rank to load.
	 */
	private IDifficulty diff = new Medium();

	/**
	 * Filled by setHighscore, handed to the game in initGame and to state on each frame.
	 */
	private TextField text = new TextField();

	// für continue Button
	private static Game continueGame;

	private static boolean sound = true;
	private static boolean music = true;
	/**
	 * create copies continueGame only while this is true; dispose clears it once the game is lost
	 * or won.
	 */
	private static boolean contG = false;
	/**
	 * Gates loading, binding and disposing of the background texture; the background mesh is built
	 * and disposed regardless.
	 */
	private static boolean showbackground = true;
	private static boolean vibration = true;

	public static Game getContinueGame() {
		return continueGame;
	}

	public static void setContinueGame(Game continueGame) {
		FormTris.continueGame = continueGame;
	}

	/**
	 * game.update runs only once this is true: setView sets it for an inactive view, render sets
	 * it when the view reports ok.
	 */
	private boolean start = false;
	/**
	 * No-op view whose isOk returns true, so without setView render starts the game on the first
	 * frame.
	 */
	private IExplain exp = new IExplain() {

		public void show() {

		}

		public void reset() {

		}

		public boolean isPrev() {
			return false;
		}

		public boolean isOk() {
			return true;
		}

		public boolean isNext() {
			return false;
		}

		public void hide() {

		}

		public boolean isActive() {
			return false;
		}
	};

	/**
	 * Supplied by the constructor, given to the game in create and drawn centred every frame by
	 * renderRank.
	 */
	private Rank rank;

	/**
	 * Read by initAll to pick the bar height; setAdvertising moves the layout when it changes
	 * later.
	 */
	private boolean advertising = false;

	/**
	 * Built in loadAll on the lose font and the shared spriteBatch.
	 */
	private AnimatedText aniText;

	/**
	 * Only stores references and loads the rank; no GL work happens until create.
	 */
	public FormTris(int dif, Rank rank, boolean ad) {
		this.diff = new FormDifficulty();
		this.rank = rank;
		this.rank.loadRank(0, diff.getMode(), 1);
		this.advertising = ad;
	}

	@Override
	public void create() {
		if (Gdx.graphics.isGL11Available()) {
			gl = Gdx.graphics.getGL11();
		} else {
			gl = Gdx.graphics.getGL10();
		}
		loadAll();
		if (continueGame == null) {
			game = new FormGame(2.0F, 2.0F, -1f, -1f, diff);
		} else {
			if (contG) {
				game = new FormGame((FormGame) continueGame);
				// The copied game gets its playground refreshed, as initGame does after each
				// layout.
				game.updatePlayground();
			} else {
				game = new FormGame(2.0F, 2.0F, -1f, -1f, diff);
			}
		}
		game.setRank(rank);
	}

	@Override
	public void dispose() {
		// Only a game that is neither lost nor won is kept for continuing. Otherwise both the
		// saved game and the continue flag are cleared.
		if (game.getState() != Game.LOSE_THE_GAME && game.getState() != Game.WIN_THE_GAME) {
			continueGame = game;
		} else {
			continueGame = null;
			contG = false;
		}
		// Bombs, rays and blocks go first, then shared assets, then the game's own resources; game
		// is nulled last because disposeAll still reads game.getPause().
		for (Bomb b : game.getBombs()) {
			b.dispose();
		}
		for (Ray r : game.getRays()) {
			r.dispose();
		}
		disposeBlocks();
		disposeAll();
		this.game.disposeAll();
		this.game = null;
	}

	/**
	 * Most of these assets are static fields of the helper classes, so a later create must reload
	 * them all through loadAll.
	 */
	public void disposeAll() {
		this.font.dispose();
		this.win.dispose();
		this.lose.dispose();
		this.spriteBatch.dispose();
		LoseZone.getTexture().dispose();
		loseZone.getMesh().dispose();
		Bar.getTexture().dispose();
		Bar.getTexDown().dispose();
		Block.getSound().dispose();
		Block.getTwist().dispose();
		bar.getMeshDown().dispose();
		bar.getMesh().dispose();
		Bomb.getBombTexture().dispose();
		PullAnimation.getPullMesh().dispose();
		PullAnimation.getPullTex().dispose();
		Bomb.disposeSound();
		Clock.dispose();
		// The background texture exists only when loadAll ran with showbackground true.
		if (showbackground) {
			Background.getTex().dispose();
		}
		background.getMesh().dispose();
		ScoreBar.dispose();
		Ray.freeSound();
		Ray.getTex().dispose();
		Ray.getGlowTex().dispose();
		Ray.getRay().dispose();
		for (int i = 0; i < Block.textureColors.length; i++) {
			Block.textureColors[i].dispose();
		}
		this.game.getPause().dispose();
		destroyForms();
	}

	@Override
	public void pause() {
		Gdx.app.log("cube", "pause");
		System.gc();
	}

	@Override
	public void render() {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		camera.update();
		camera.apply(gl);
		// A frame whose delta is 0.25 s or more skips game.update entirely.
		if (start && Gdx.graphics.getDeltaTime() < 0.25f) {
			game.update();
		} else {
			// Until started, each frame asks the explanation view; once it is ok, the game starts
			// and updates from the next frame.
			if (!start && exp.isOk()) {
				start = true;
				exp.reset();
			}
		}
		// The background is drawn before blending is switched on, as an opaque base.
		if (showbackground) {
			Background.getTex().bind();
			background.getMesh().render(GL10.GL_TRIANGLES, 0, 6);
		}

		gl.glEnable(GL10.GL_BLEND);

		LoseZone.getTexture().bind();
		loseZone.getMesh().render(GL10.GL_TRIANGLES, 0, 6);
		renderRank();
		renderFormSelection();
		renderAllCubes();
		renderBGParticle();
		renderBar();
		renderScoreBar();
		showForms();
		// The icon shows the play texture while paused and the pause texture while running.
		if (game.isPaused()) {
			PauseIcon.getPlayTexture().bind();
		} else {
			PauseIcon.getPauseTexture().bind();
		}
		this.game.getPause().getMeshIcon().render(GL10.GL_TRIANGLES, 0, 6);
		gl.glDisable(GL10.GL_BLEND);
		// SpriteBatch
		spriteBatch.begin();
		// Block and bomb particles share one batch pass after the meshes, so they sit on top;
		// finished effects are skipped by renderParticle.
		for (ParticleEffect pe : Block.getParticleEffect()) {
			this.renderParticle(pe);
		}
		renderParticle(Bomb.getBombPe());
		spriteBatch.end();
		// Score, state overlay and animated text each open their own batch pass, so this call must
		// stay outside any begin/end pair.
		renderScore(game.getPlayer().getPoints(), game.getStage());
		state.changedState(text);
		renderAniText();
	}

	@Override
	public void resize(int width, int height) {
		float aspectRatio = (float) width / height;
		camera = new OrthographicCamera(2f * aspectRatio, 2f);

		float xborder = (float) width / height;
		float left = -xborder;
		float bottom = -1;
		// iGame
		initGame(width, height, bottom, left, xborder);
		// all other
		initAll(left, bottom, xborder);
		// SpriteBatch
		spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		// Standard alpha blending for every blended mesh pass.
		Gdx.gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// texture compression hint
		gl.glHint(34031, GL10.GL_NICEST);
		gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
		gl.glLineWidth(3f);
		// Dark blue-grey clear colour used by glClear in render.
		gl.glClearColor(0.1f, 0.1f, 0.15f, 1);
	}

	@Override
	public void resume() {
		System.gc();
	}

	/**
	 * Draws with whatever texture the caller bound last.
	 */
	private void renderCube(Block block) {
		block.getMeshp1().render(GL10.GL_TRIANGLE_STRIP);
	}

	private void renderScore(long score, int stage) {
		spriteBatch.begin();

		font.draw(spriteBatch, InGameText.score + ": " + score, (int) (this.textPosition.x),
				textPosition.y);
		font.draw(spriteBatch, InGameText.stage + ": " + (game.getStage()), textPositionStage.x,
				textPositionStage.y);
		spriteBatch.end();

	}

	/**
	 * Draws the rank with the win font in translucent blue at 1.25 scale, centred: at width 800
	 * and text width 200, x is 300. Colour and scale are then restored; the batch leaves its own
	 * matrices behind, so identity matrices, blend function, texturing, camera and blending are
	 * reapplied for the mesh passes after it.
	 */
	private void renderRank() {
		gl.glDisable(GL10.GL_BLEND);
		gl.glPushMatrix();
		spriteBatch.begin();
		this.win.setColor(new Color(0.2f, 0.6f, 1f, 0.5f));
		this.win.setScale(1.25f);
		this.win.draw(spriteBatch, rank.toString(),
				Gdx.graphics.getWidth() / 2 - this.win.getBounds(rank.toString()).width / 2, textPositionRank.y);
		this.win.setColor(new Color(1, 1, 1, 1));
		this.win.setScale(1);
		spriteBatch.end();
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		camera.update();
		camera.apply(gl);
		gl.glEnable(GL10.GL_BLEND);
	}

	private void disposeBlocks() {
		// getBlocks is indexed by colour, the same index renderAllCubes uses for textureColors.
		for (int i = 0; i < game.getBlocks().length; i++) {
			for (Block b : game.getBlocks()[i]) {
				b.dispose();
			}
		}
	}

	private void renderParticle(ParticleEffect pe) {
		// draw both renders and advances the effect by the frame delta.
		if (!pe.isComplete()) {
			pe.draw(spriteBatch, Gdx.graphics.getDeltaTime());
		}
	}

	private void renderBar() {
		// Draw order: bar, lower bar, bomb icon, ray icon, then the clock slot.
		Bar.getTexture().bind();
		bar.getMesh().render(GL10.GL_TRIANGLES, 0, 6);
		Bar.getTexDown().bind();
		bar.getMeshDown().render(GL10.GL_TRIANGLES, 0, 6);
		Bomb.getBombTexture().bind();
		game.getBombIcon().getMeshIcon().render(GL10.GL_TRIANGLES, 0, 6);
		Ray.getTex().bind();
		game.getRayIcon().getMeshIcon().render(GL10.GL_TRIANGLES, 0, 6);
		// While slowTime is below 15 the clock slot shows a speed icon; otherwise it shows the
		// clock texture.
		if (game.getSlowTime() < Clock.MAX_TIME) {
			gl.glEnable(GL10.GL_BLEND);
			if (game.getClock().isFast()) {
				Clock.getSpeedSlow().bind();
			} else {
				Clock.getSpeedFast().bind();
			}
		} else {
			Clock.getClockTex().bind();
		}
		Clock.getClockMesh().render(GL10.GL_TRIANGLES, 0, 6);
	}

	/**
	 * Positions the pull animation text half a block right of and one block above its origin,
	 * relative to the given world width and height.
	 */
	private void initPull(float relwidth, float relheight) {
		PullAnimation.setAvailable(false);
		PullAnimation.setTextX(PullAnimation.getX() + (Block.getWidth() / 2), relwidth);
		PullAnimation.setTextY(PullAnimation.getY() + (Block.getHeight()), relheight);
	}

	public void setHighscore(String name, IHighscore high, ITextField textAn) {
		// The TextField stores the player name, the highscore store and the platform text input,
		// and is shared with game and state.
		this.text.setFirstText(name);
		this.text.setHighscore(high);
		this.text.setAndroid(textAn);
	}

	public static void setMusic(boolean music) {
		FormTris.music = music;
	}

	public static void setSound(boolean sound) {
		FormTris.sound = sound;
	}

	public static boolean getSound() {
		return sound;
	}

	public static boolean getMusic() {
		return music;
	}

	private void initGame(int width, int height, float bottom, float left, float xborder) {
		// Picks a pixel size per column, 64, 40, 32 or 28 by screen size, and turns the leftover
		// width into a fraction. With 10 columns: width 800 gives (800-640)/800 = 0.2; width 480
		// gives (480-400)/480 = 0.167.
		float gap = 0;
		if (width >= game.getPlayground().getCols() * 64) {
			gap = (float) (width - game.getPlayground().getCols() * 64) / width;
		} else {
			if (width >= 320)
				gap = (float) (width - game.getPlayground().getCols() * 40) / width;
			else {
				if (height < 400) {
					gap = (float) (width - game.getPlayground().getCols() * 28) / width;
				} else {
					gap = (float) (width - game.getPlayground().getCols() * 32) / width;
				}
			}
		}
		// The world is 2*xborder wide, so leftover fraction gap times xborder is half the
		// leftover, the margin on each side; 0.2 at xborder 1.667 is 0.333.
		Block.leftBlock = gap * xborder;
		Block.rightBlock = Block.leftBlock;
		Block.bottomBlock = 0.2f;
		game.setHighTextField(text);
		// The playfield origin is its bottom-left corner in world units: 0.2 above the screen
		// bottom and one margin in from the left edge.
		game.setBottom(Block.bottomBlock + bottom);
		game.setLeft(Block.leftBlock + left);
		// World height is always 2; width is 2*xborder.
		game.setRelativeHeight(2f);
		game.setRelativeWitdh(xborder * 2f);
		game.updatePlayground();
		// animated text
		game.setAniText(aniText);
	}

	private void loadAll() {
		// Fonts switch to smaller files at screen widths of 400 pixels or less; lose and win load
		// from the same file.
		Clock.initSound("Data/Sound");
		FileHandle fh;
		if ((Gdx.graphics.getWidth() > 400)) {
			fh = Gdx.files.internal("Data/font/cubefont.fnt");
		} else {
			fh = Gdx.files.internal("Data/font/cubefont_16.fnt");
		}
		font = new BitmapFont(fh, false);
		if (Gdx.graphics.getWidth() > 400) {
			fh = Gdx.files.internal("Data/font/cubefont2.fnt");
		} else {
			fh = Gdx.files.internal("Data/font/cubefont_24.fnt");
		}
		lose = new BitmapFont(fh, false);
		win = new BitmapFont(fh, false);
		lose.setColor(Color.BLACK);
		win.setColor(Color.BLACK);
		font.setColor(Color.WHITE);
		spriteBatch = new SpriteBatch();
		// AnimatedText needs the lose font and the batch, so it follows both.
		aniText = new AnimatedText(lose, spriteBatch);
		initAniText();
		Block.loadTextures("Data/Textures/Blocks");
		LoseZone.initTexture("Data/Textures/Other/zone2.png");
		Bar.initTexture("Data/Textures/Other/Bar.png");
		Bar.loadTexture("Data/Textures/Other/bar_down.png");
		Bomb.loadTexture("Data/Textures/Other/");
		Bomb.initBombParticle("Data/Particle/");
		PullAnimation.loadPullTex("Data/Textures/Other");
		PauseIcon.setPauseTexture(new Texture("Data/Textures/Other/pause.png"));
		PauseIcon.setPlayTexture(new Texture("Data/Textures/Other/play.png"));
		if (showbackground) {
			Background.loadTexture("Data/Textures/Other/");
		}
		Block.initSound();
		Clock.loadClockTex("Data/Textures/Other");
		Clock.loadFastTex("Data/Textures/Other");
		Clock.loadSlowTex("Data/Textures/Other");
		ScoreBar.loadTexture("Data/Textures/Other");
		Ray.loadTexture("Data/Textures/Other");
		Ray.loadRayTex("Data/Textures/Other");
		Ray.loadSound("Data/Sound");
		// Last step: creates the reusable mesh for the form preview.
		initForms();
	}

	private void renderScoreBar() {
		ScoreBar.getBarTex().bind();
		ScoreBar.getBar().render(GL10.GL_TRIANGLES, 0, 6);
	}

	/**
	 * ScoreBar geometry is static and must be set before initMeshP1 builds its mesh; the game then
	 * updates the bar from its score.
	 */
	private void initScoreBar(float x, float y, float width, float height) {
		ScoreBar.setX(x);
		ScoreBar.setWidth(width);
		ScoreBar.setY(y);
		ScoreBar.setHeight(height);
		ScoreBar.initMeshP1();
		game.updateScoreBar();
	}

	private void renderAllCubes() {
		// Bomb
		Bomb.getBombTexture().bind();
		for (Block b : game.getBombs()) {
			renderCube(b);
		}
		// cube normal
		for (int i = 0; i < game.getBlocks().length; i++) {
			Block.textureColors[i].bind();
			for (Block b : game.getBlocks()[i]) {
				renderCube(b);
			}
		}
		renderRays();
	}

	private void initAll(float left, float bottom, float xborder) {
		if (!load) {
			// The lose zone is a 0.04 high full-width strip at the game's lose coordinate, shifted
			// by the screen bottom and the 0.2 playfield offset.
			loseZone = new LoseZone(left, game.getLoseCoord() - 1 + Block.bottomBlock, xborder * 2f, 0.04f);
			if (exp != null)
				exp.show();
			// barHeight is the world y of the top bar, lowered from 0.85 to 0.68 when advertising
			// is shown. barsize is its height.
			float barHeight = 0.85f;
			float barsize = 0.15f;
			if (advertising) {
				barHeight = 0.68f;
				barsize = 0.15f;
			}
			// Full-width bar starting at the left edge.
			this.bar = new Bar(xborder * -1f, barHeight, xborder * 2f, barsize, game);
			this.initPull(xborder * 2f, 2f);
			background = new Background(-xborder, -1f, xborder * 2f, 2f);
			initScoreBar(-xborder, barHeight, xborder * 2f, barsize);
			// The pause icon sits one block width in from the right edge and one block height
			// below the bar's y.
			game.getPause().initMesh(xborder - Block.getWidth(), barHeight - Block.getHeight());
			game.getPause().setFree(true);
			game.getPause().changeIcon();
			// general Background Particle
			background.loadParticleEffect();
			// Background particles start at the top centre of the screen, in pixels.
			background.getPe().setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight());
			game.getScoreBar().setPe(background.getPe());
			game.getBarAni().setBar(this.bar);
			// Needs the batch, the lose font and the game, so it comes after all three exist.
			state = new State(spriteBatch, lose, game);
			// clock icon speed
			Clock.setSpeedHeight(Block.getHeight());
			Clock.setSpeedWidth(Block.getWidth());
			Clock.setSpeedX(Clock.getX());
			Clock.setSpeedY(Clock.getY());
			load = true;
			// InGameText
			this.textPosition.x = 20;
			if (!advertising) {
				// Converts world y to pixels as h/2*y + h/2, then adds a glyph height and a
				// quarter of the bar height. At h=480 and barHeight 0.85 that is 444 + glyph + 9.
				this.textPosition.y = Gdx.graphics.getHeight() / 2f * barHeight + Gdx.graphics.getHeight() / 2f
						+ font.getBounds("S").height + (Gdx.graphics.getHeight() / 2f * barsize / 4);
				this.textPositionStage.y = textPosition.y;
			} else {
				this.textPosition.y = Gdx.graphics.getHeight() / 2f * barHeight + Gdx.graphics.getHeight() / 2f
						+ font.getBounds("S").height + (Gdx.graphics.getHeight() / 2f * barsize / 4);
				this.textPositionStage.y = textPosition.y;
			}

			// Right-aligned by the width of the label with stage 100, so stage numbers up to three
			// digits fit without moving the text.
			this.textPositionStage.x = Gdx.graphics.getWidth()
					- font.getBounds(InGameText.stage + ": " + 100).width;
			// Two thirds up the screen, with integer division: at height 480 that is 480 - 160 =
			// 320.
			this.textPositionRank.y = Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 3;

		}
	}

	private void renderRays() {
		// For each ray: end meshes with the ray texture, the body with tex, then the glow strip on
		// top.
		for (Ray r : game.getRays()) {
			Ray.getRay().bind();
			r.getMeshSouth().render(GL10.GL_TRIANGLES, 0, 6);
			r.getMeshNorth().render(GL10.GL_TRIANGLES, 0, 6);
			Ray.getTex().bind();
			r.getMeshp1().render(GL10.GL_TRIANGLE_STRIP);
			Ray.getGlowTex().bind();
			r.getGlow().render(GL10.GL_TRIANGLE_STRIP);
		}
	}

	private void renderBGParticle() {
		// Skipped once the effect is complete; the GL state is then restored as in renderRank.
		gl.glDisable(GL10.GL_BLEND);
		gl.glPushMatrix();
		if (!background.getPe().isComplete()) {
			background.renderPE();
		}
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		camera.update();
		camera.apply(gl);
		gl.glEnable(GL10.GL_BLEND);
	}

	private void renderSnowParticle() {
		// Same state handling as renderBGParticle, but the snow effect is drawn without a
		// completion check.
		gl.glDisable(GL10.GL_BLEND);
		gl.glPushMatrix();
		background.renderSnowPE();
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		camera.update();
		camera.apply(gl);
		gl.glEnable(GL10.GL_BLEND);
	}

	public static void setContG(boolean contG) {
		FormTris.contG = contG;
	}

	public void setView(IExplain exp) {
		// An inactive view starts the game at once; otherwise render waits for isOk.
		this.exp = exp;
		if (!exp.isActive())
			start = true;
	}

	public void renderAniText() {
		// Draws the text, then advances its timer and moves it by delta times yDelta pixels.
		if (aniText.isAnimating()) {
			aniText.render(aniText.getText());
			aniText.updateTime(Gdx.graphics.getDeltaTime());
			aniText.updateY(Gdx.graphics.getDeltaTime() * aniText.getyDelta());
		}
	}

	public void initAniText() {
		// Centres the text and starts it three quarters up the screen: at height 480, 480/4*3 =
		// 360.
		aniText.setX(aniText.getXCenter(aniText.getText()));
		aniText.startY = Gdx.graphics.getHeight() / 4 * 3;
		aniText.setY(aniText.startY);
	}

	public static void setShowbackground(boolean showbackground) {
		FormTris.showbackground = showbackground;
	}

	public static void setVibration(boolean vibration) {
		FormTris.vibration = vibration;
	}

	public static boolean isVibration() {
		return vibration;
	}

	public void setAdvertising(boolean advertising) {
		// Layout is redone only on a real change and only after create and resize have made the
		// font and bar. Before that, only the flag is stored and initAll reads it.
		if (this.advertising != advertising) {
			if (!advertising && font != null && bar != null) {
				float barHeight = 0.85f;
				this.textPosition.y = Gdx.graphics.getHeight() / 2f * barHeight + Gdx.graphics.getHeight() / 2f
						+ font.getBounds("S").height + (Gdx.graphics.getHeight() / 2f * 0.15f / 4);
				textPositionStage.y = textPosition.y;
				this.bar.updateHeight(barHeight);
				ScoreBar.setY(barHeight);
				game.getPause().setyIcon(barHeight - Block.getHeight());
			} else if (font != null && bar != null) {
				float barHeight = 0.68f;
				this.textPosition.y = Gdx.graphics.getHeight() / 2f * barHeight + Gdx.graphics.getHeight() / 2f
						+ font.getBounds("S").height + (Gdx.graphics.getHeight() / 2f * 0.15f / 4);
				textPositionStage.y = textPosition.y;
				this.bar.updateHeight(barHeight);
				ScoreBar.setY(barHeight);
				game.getPause().setyIcon(barHeight - Block.getHeight());
			}
			// The pause icon and score bar are refreshed on any change once a game exists, even
			// when the layout step above was skipped.
			if (game != null) {
				game.getPause().changeIcon();
				game.getScoreBar().addScore(0L);
			}
		}
		this.advertising = advertising;
	}

	/**
	 * One 4-vertex mesh reused for every preview block; its vertices are rewritten before each
	 * render.
	 */
	private Mesh formMesh;

	private void showForms() {
		// Draws the current form at half block size, two cells right of x -0.7 and (3 + form
		// height) cells below the bar. With block width 0.2, size is 0.1 and a block at (1,0)
		// spans x -0.4 to -0.3.
		int x = 2;
		float color = Color.toFloatBits(Block.STANDARD_COLOR[0], Block.STANDARD_COLOR[1], Block.STANDARD_COLOR[2],
				0.8f);
		float size = Block.getWidth() * 0.5f;
		float y = bar.getY() - (3.0f + game.getCurrentForm().getHeight()) * size;

		for (Vector2 vector : game.getCurrentForm().getBlocks()) {

			// Each vertex is x, y, z, packed colour, u, v, matching the attributes set in
			// initForms; v is 1 at the bottom edge and 0 at the top.
			formMesh.setVertices(new float[] { -0.7f + (x + vector.x) * size, Block.bottomBlock + y + vector.y * size,
					0, color, 0, 1, -0.7f + (x + vector.x) * size + size, Block.bottomBlock + y + vector.y * size, 0,
					color, 1, 1, -0.7f + (x + vector.x) * size, Block.bottomBlock + y + vector.y * size + size, 0, color,
					0, 0, -0.7f + (x + vector.x) * size + size, Block.bottomBlock + y + vector.y * size + size,
					0, color, 1, 0, });
			Block.textureColors[0].bind();
			formMesh.render(GL10.GL_TRIANGLE_STRIP);
		}

	}

	private void initForms() {
		// A non-static mesh, so showForms can replace its vertices every frame; indices 0..3 form
		// one strip quad.
		Mesh mesh = new Mesh(false, 4, 4, new VertexAttribute(Usage.Position, 3, "a_position"),
				new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
		short[] indices = { 0, 1, 2, 3 };
		mesh.setIndices(indices);
		formMesh = mesh;
	}

	private void destroyForms() {
		formMesh.dispose();
	}

	private void renderFormSelection() {
		// The left and right selection blocks share the first colour texture.
		Block.textureColors[0].bind();
		this.renderCube(game.getFormSelection().getLeft());
		this.renderCube(game.getFormSelection().getRight());
	}

}
