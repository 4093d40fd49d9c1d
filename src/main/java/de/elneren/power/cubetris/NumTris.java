/*
 * Runs one game session as a libGDX application listener. The constructor picks a difficulty from
 * an int code. create() loads textures, fonts and sounds into mostly static holders and builds or
 * restores a NumGame. resize() sets up the camera and playground layout, and on its first call
 * also builds the bar, lose zone, background and text positions. render() advances the game each
 * frame and draws it in layers: meshes in camera units first, then sprite-batch text and particles
 * in pixels. Static flags and the saved continueGame outlive the listener, so dispose() can hand
 * an unfinished game to the next create().
 */
package de.elneren.power.cubetris;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import de.elneren.power.cubetris.data.IHighscore;
import de.elneren.power.cubetris.data.ITextField;
import de.elneren.power.cubetris.difficulty.Easy;
import de.elneren.power.cubetris.difficulty.Hard;
import de.elneren.power.cubetris.difficulty.IDifficulty;
import de.elneren.power.cubetris.difficulty.Medium;
import de.elneren.power.cubetris.difficulty.Survival;
import de.elneren.power.cubetris.logic.Block;
import de.elneren.power.cubetris.logic.Bomb;
import de.elneren.power.cubetris.logic.Clock;
import de.elneren.power.cubetris.logic.Game;
import de.elneren.power.cubetris.logic.IExplain;
import de.elneren.power.cubetris.logic.NumGame;
import de.elneren.power.cubetris.logic.PauseIcon;
import de.elneren.power.cubetris.logic.PullAnimation;
import de.elneren.power.cubetris.logic.Rank;
import de.elneren.power.cubetris.logic.Ray;
import de.elneren.power.cubetris.logic.ScoreBar;
import de.elneren.power.cubetris.logic.TextField;

/**
 * The {@link NumTris} application listener: loads resources, sets up the game and renders it.
 */
public class NumTris implements ApplicationListener
{

	/**
	 * Codes accepted by the constructor; any other value falls back to Medium.
	 */
	public static final int EASY = 0;
	public static final int MEDIUM = 1;
	public static final int HARD = 2;
	public static final int SURVIVAL = 3;

	// ***All needed classes***

	private GL10 gl;
	private Camera camera;
	private Background background;
	private State state;
	private AnimatedText aniText;
	/**
	 * Static so a saved game survives this listener; create() resumes from it only when contG is
	 * also true.
	 */
	private static NumGame continueGame;
	private BitmapFont font;
	private BitmapFont lose;
	private BitmapFont win;
	/**
	 * Pixel positions for the sprite batch; initAll() replaces these defaults with values from the
	 * screen size.
	 */
	private Vector2 textPosition = new Vector2(100, 100);
	private Vector2 textPositionStage = new Vector2(100, 100);
	private Vector2 textPositionRank = new Vector2(100, 100);
	private TextField text = new TextField();
	private SpriteBatch spriteBatch;
	/**
	 * Set by initAll() so its objects are built on the first resize only; later resizes keep the
	 * layout of that first size.
	 */
	private boolean load = false;
	private IDifficulty diff = new Medium();
	private NumGame game;
	private LoseZone loseZone;
	private Bar bar;
	private static boolean sound = true;
	private static boolean music = true;
	private static boolean contG = false;
	private static boolean showbackground = true;
	private static boolean vibration = true;
	/**
	 * game.update() runs only once this is true; it is set when the explain view reports ok, or by
	 * setView() with an active view.
	 */
	private boolean start = false;
	private boolean advertising = false;
	private IExplain exp;
	private Rank rank;
	{
		// Default explain view whose isOk() returns true, so the first render() starts the game at
		// once; setView() can replace it.
		exp = new IExplain()
		{

			@Override
			public boolean isOk()
			{
				return true;
			}

			@Override
			public boolean isPrev()
			{
				return false;
			}

			@Override
			public boolean isNext()
			{
				return false;
			}

			@Override
			public void hide()
			{
			}

			@Override
			public boolean isActive()
			{
				return false;
			}

			@Override
			public void show()
			{
			}

			@Override
			public void reset()
			{
			}
		};
	}

	/**
	 * rank must be non-null, since it is loaded here; ad sets the initial bar height that
	 * initAll() will use.
	 */
	public NumTris(int dif, Rank rank, boolean ad)
	{
		switch (dif)
		{
		case EASY:
			diff = new Easy();
			break;
		case MEDIUM:
			diff = new Medium();
			break;
		case HARD:
			diff = new Hard();
			break;
		case SURVIVAL:
			diff = new Survival();
			break;
		default:
			diff = new Medium();
			break;
		}
		this.rank = rank;
		// Uses diff.getMode(), so it has to follow the switch that chooses diff.
		this.rank.loadRank(0, diff.getMode(), 1);
		advertising = ad;
	}

	@Override
	public void create()
	{
		// GL11 is taken when the device offers it; either way it is used through the GL10
		// interface.
		if (Gdx.graphics.isGL11Available())
			gl = Gdx.graphics.getGL11();
		else
			gl = Gdx.graphics.getGL10();
		// Fonts, textures and sounds come first, since resize() and rendering read them.
		loadAll();

		// No saved game gives a new game; a saved game with contG set gives a copy; a saved game
		// without contG is ignored and a new game is built.
		if (continueGame == null)
		{
			game = new NumGame(2, 2, -1, -1, diff);
		} else
		{
			if (contG)
			{
				game = new NumGame(continueGame);
				game.updatePlayground();
			} else
			{
				game = new NumGame(2, 2, -1, -1, diff);
			}
		}
		game.setRank(rank);
	}

	@Override
	public void dispose()
	{
		// A lost or won game is not kept for continuing. Any other state is saved in the
		// static field for the next create().
		if (game.getState() == Game.LOSE_THE_GAME || game.getState() == Game.WIN_THE_GAME)
		{
			continueGame = null;
			contG = false;
		} else
			continueGame = game;
		// Bombs, rays and the blocks in play are freed here, before game.disposeAll() releases the
		// pooled ones.
		for (Bomb b : game.getBombs())
			b.dispose();
		// Game is nulled at the end, so render() or disposeAll() must not run after this.
		for (Ray r : game.getRays())
			r.dispose();
		disposeBlocks();
		disposeAll();
		game.disposeAll();
		game = null;
	}

	/**
	 * Frees the shared textures, meshes and sounds. It reads game.getPause(), so it has to run
	 * while game is still set.
	 */
	public void disposeAll()
	{
		font.dispose();
		win.dispose();
		lose.dispose();
		spriteBatch.dispose();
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
		// Same condition as the loading in loadAll(), so the background texture is freed only when
		// it was loaded.
		if (showbackground)
			Background.getTex().dispose();
		background.getMesh().dispose();
		ScoreBar.dispose();
		Ray.freeSound();
		Ray.getTex().dispose();
		Ray.getGlowTex().dispose();
		Ray.getRay().dispose();
		for (int i = 0; i < Block.textureColors.length; i++)
			Block.textureColors[i].dispose();
		game.getPause().dispose();
	}

	@Override
	public void pause()
	{
		Gdx.app.log("cube", "pause");
		// Only logs and hints the garbage collector; the game itself stays in memory.
		System.gc();
	}

	@Override
	public void render()
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		camera.update();
		camera.apply(gl);

		// A frame longer than 0.25 s, for example 0.4 s, skips the update entirely rather than
		// advancing the game.
		if (start && Gdx.graphics.getDeltaTime() < 0.25f)
		{
			game.update();
		} else if (!start)
		{
			// Until the game starts, the explain view is polled each frame and reset once it is
			// ok.
			if (exp.isOk())
			{
				start = true;
				exp.reset();
			}
		}

		if (showbackground)
		{
			Background.getTex().bind();
			background.getMesh().render(GL10.GL_TRIANGLES, 0, 6);
		}
		// Blending stays on for the lose zone and the meshes that follow; renderRank() and
		// renderBGParticle() switch it off and back on themselves.
		gl.glEnable(GL10.GL_BLEND);
		LoseZone.getTexture().bind();
		loseZone.getMesh().render(GL10.GL_TRIANGLES, 0, 6);
		renderRank();
		renderAllCubes();

		renderBGParticle();
		renderBar();
		renderScoreBar();
		// Shows the play texture while paused and the pause texture while running.
		if (game.isPaused())
			PauseIcon.getPlayTexture().bind();
		else
			PauseIcon.getPauseTexture().bind();
		game.getPause().getMeshIcon().render(GL10.GL_TRIANGLES, 0, 6);
		gl.glDisable(GL10.GL_BLEND);
		// Block numbers and particle effects are drawn in pixel coordinates over the meshes.
		spriteBatch.begin();
		renderNumbers();
		for (ParticleEffect pe : Block.getParticleEffect())
			renderParticle(pe);
		renderParticle(Bomb.getBombPe());
		spriteBatch.end();

		// renderScore() opens its own batch, so it must follow the end() above.
		renderScore(game.getPlayer().getPoints(), game.getStage());
		state.changedState(text);
		renderAniText();
	}

	@Override
	public void resize(int width, int height)
	{
		float relwidth;
		float relheight;
		float bottom = 0;
		float left = 0;
		float aspectRatio = (float) width / height;

		// The camera is 2 units high and 2*aspect wide around the origin. At 800x480 the aspect is
		// 1.667, so x runs from -1.667 to 1.667 and y from -1 to 1.
		camera = new OrthographicCamera(2f * aspectRatio, 2f);

		relwidth = ((float) width) / height;
		relheight = 1f;

		left = -relwidth;
		bottom = -relheight;
		// initGame() sets Block.bottomBlock and updates the playground, which initAll() reads for
		// the lose zone.
		initGame(width, height, bottom, left, relwidth);
		initAll(left, bottom, relwidth);
		// The sprite batch works in pixels with the origin at bottom-left, so every text position
		// is in pixels.
		spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		Gdx.gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// 34031 = GL_TEXTURE_COMPRESSION_HINT
		gl.glHint(34031, GL10.GL_NICEST);
		gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);

		gl.glLineWidth(3.0f);
		gl.glClearColor(0.1f, 0.1f, 0.15f, 1);
	}

	@Override
	public void resume()
	{
		System.gc();
	}

	/**
	 * Draws the block mesh as a triangle strip with whatever texture the caller bound.
	 */
	private void renderCube(Block block)
	{

		block.getMeshp1().render(GL10.GL_TRIANGLE_STRIP);
	}

	private void renderScore(long score, int stage)
	{
		spriteBatch.begin();
		// The score is drawn at the left; the stage label is placed from the right edge in
		// initAll().
		font.draw(spriteBatch, InGameText.score + ": " + score, (int) textPosition.x, textPosition.y);
		font.draw(spriteBatch, InGameText.stage + ": " + game.getStage(), textPositionStage.x, textPositionStage.y);
		spriteBatch.end();

	}

	/**
	 * The rank text is centred: at width 800 with text 200 px wide, x = 400 - 100 = 300. The
	 * temporary tint and 1.25 scale are set back to white and 1 afterwards.
	 */
	private void renderRank()
	{
		gl.glDisable(GL10.GL_BLEND);
		gl.glPushMatrix();
		spriteBatch.begin();
		win.setColor(new Color(0.2f, 0.6f, 1f, 0.5f));
		win.setScale(1.25f);
		win.draw(spriteBatch, rank.toString(), Gdx.graphics.getWidth() / 2 - win.getBounds(rank.toString()).width / 2, textPositionRank.y);
		win.setColor(new Color(1, 1, 1, 1));
		win.setScale(1);
		spriteBatch.end();
		gl.glPopMatrix();

		// The sprite batch sets its own matrices, so both matrices are reset and the camera is
		// applied again before mesh drawing goes on.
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

	/**
	 * Frees every block in each colour row of the game.
	 */
	private void disposeBlocks()
	{
		for (int i = 0; i < game.getBlocks().length; i++)
		{
			for (Block b : game.getBlocks()[i])
			{
				b.dispose();
			}
		}
	}

	private void renderParticle(ParticleEffect pe)
	{
		// Finished effects are skipped; the others advance by this frame's delta as they draw.
		if (!pe.isComplete())
			pe.draw(spriteBatch, Gdx.graphics.getDeltaTime());
	}

	/**
	 * Draws the top bar, the lower bar, the bomb and ray icons, and the clock icon.
	 */
	private void renderBar()
	{
		Bar.getTexture().bind();
		bar.getMesh().render(GL10.GL_TRIANGLES, 0, 6);
		Bar.getTexDown().bind();
		bar.getMeshDown().render(GL10.GL_TRIANGLES, 0, 6);
		Bomb.getBombTexture().bind();
		game.getBombIcon().getMeshIcon().render(GL10.GL_TRIANGLES, 0, 6);
		Ray.getTex().bind();
		game.getRayIcon().getMeshIcon().render(GL10.GL_TRIANGLES, 0, 6);
		// Below 15 the clock icon shows the speed state; otherwise it shows the clock texture.
		if (game.getSlowTime() < Clock.MAX_TIME)
		{
			gl.glEnable(GL10.GL_BLEND);
			if (game.getClock().isFast())
				Clock.getSpeedSlow().bind();
			else
				Clock.getSpeedFast().bind();
		} else
			Clock.getClockTex().bind();
		Clock.getClockMesh().render(GL10.GL_TRIANGLES, 0, 6);
	}

	/**
	 * Anchors the pull text half a block right of and one block above the pull animation's
	 * position.
	 */
	private void initPull(float relwidth, float relheight)
	{
		PullAnimation.setAvailable(false);
		PullAnimation.setTextX(PullAnimation.getX() + Block.getWidth() / 2, relwidth);
		PullAnimation.setTextY(PullAnimation.getY() + Block.getHeight(), relheight);
	}

	/**
	 * text is the same object given to the game in initGame(), so later calls still reach the
	 * game.
	 */
	public void setHighscore(String name, IHighscore high, ITextField textAn)
	{
		text.setFirstText(name);
		text.setHighscore(high);
		text.setAndroid(textAn);
	}

	public static void setMusic(boolean music)
	{
		NumTris.music = music;
	}

	public static void setSound(boolean sound)
	{
		NumTris.sound = sound;
	}

	public static boolean getSound()
	{
		return sound;
	}

	public static boolean getMusic()
	{
		return music;
	}

	/**
	 * Chooses a pixel size per column: 64 if all columns fit, else 40 when the width is at least
	 * 320, else 28 when the height is under 400, else 32. gap is the leftover share of the width.
	 */
	private void initGame(int width, int height, float bottom, float left, float relwidth)
	{
		float gap;
		if (width >= game.getPlayground().getCols() * 64)
		{
			gap = (width - (game.getPlayground().getCols() * 64)) / (float) width;
		} else if (width >= 320)
		{
			gap = (width - (game.getPlayground().getCols() * 40)) / (float) width;
		} else if (height < 400)
		{
			gap = (width - (game.getPlayground().getCols() * 28)) / (float) width;
		} else
		{
			gap = (width - (game.getPlayground().getCols() * 32)) / (float) width;
		}

		// Half of the leftover width goes on each side. With 10 columns at 800x480, gap = 160/800
		// = 0.2 and relwidth is 1.667, so each margin is 0.333 of the 3.333 total.
		Block.leftBlock = (gap) * relwidth;
		Block.rightBlock = Block.leftBlock;

		// Bottom margin in camera units; with bottom -1 the game's bottom becomes -0.8.
		Block.bottomBlock = 0.2f;

		game.setHighTextField(text);
		game.setBottom(Block.bottomBlock + bottom);
		game.setLeft(Block.leftBlock + left);
		game.setRelativeHeight(2f);
		game.setRelativeWitdh(relwidth * 2);
		game.updatePlayground();
		game.setAniText(aniText);
	}

	private void loadAll()
	{
		Clock.initSound("Data/Sound");
		FileHandle fh;
		// Screens wider than 400 px get the larger font files.
		if (Gdx.graphics.getWidth() > 400)
		{

			fh = Gdx.files.internal("Data/font/cubefont.fnt");
		} else
		{
			fh = Gdx.files.internal("Data/font/cubefont_16.fnt");
		}
		font = new BitmapFont(fh, false);

		if (Gdx.graphics.getWidth() > 400)
		{
			fh = Gdx.files.internal("Data/font/cubefont2.fnt");
		} else
		{
			fh = Gdx.files.internal("Data/font/cubefont_24.fnt");
		}
		// lose and win come from the same file but are separate fonts, so renderRank() can change
		// win's colour and scale without affecting lose.
		lose = new BitmapFont(fh, false);
		win = new BitmapFont(fh, false);
		lose.setColor(Color.BLACK);
		win.setColor(Color.BLACK);

		font.setColor(Color.WHITE);

		spriteBatch = new SpriteBatch();
		// The animated text needs the lose font and the batch, so it is created after both.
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
		// The background texture loads only when showbackground is set; render() and disposeAll()
		// check the same flag.
		if (showbackground)
			Background.loadTexture("Data/Textures/Other/");
		Block.initSound();
		Clock.loadClockTex("Data/Textures/Other");
		Clock.loadFastTex("Data/Textures/Other");
		Clock.loadSlowTex("Data/Textures/Other");
		ScoreBar.loadTexture("Data/Textures/Other");
		Ray.loadTexture("Data/Textures/Other");
		Ray.loadRayTex("Data/Textures/Other");
		Ray.loadSound("Data/Sound");

	}

	private void renderScoreBar()
	{
		ScoreBar.getBarTex().bind();
		ScoreBar.getBar().render(GL10.GL_TRIANGLES, 0, 6);
	}

	/**
	 * Sets the four static values before initMeshP1(), which builds the mesh from them.
	 */
	private void initScoreBar(float x, float y, float width, float height)
	{
		ScoreBar.setX(x);
		ScoreBar.setWidth(width);
		ScoreBar.setY(y);
		ScoreBar.setHeight(height);
		ScoreBar.initMeshP1();
		game.updateScoreBar();
	}

	/**
	 * Bombs share one texture. Each block row i is bound to textureColors[i], so getBlocks() must
	 * not have more rows than textureColors has entries.
	 */
	private void renderAllCubes()
	{
		Bomb.getBombTexture().bind();
		for (Block b : game.getBombs())
			renderCube(b);
		for (int i = 0; i < game.getBlocks().length; i++)
		{
			Block.textureColors[i].bind();
			for (Block b : game.getBlocks()[i])
				renderCube(b);
		}
		// Rays come after the blocks so they are drawn over them.
		renderRays();
	}

	private void initAll(float left, float bottom, float relwidth)
	{
		if (!load)
		{
			// getLoseCoord() is shifted by -1, the bottom of the camera, plus the block margin, to
			// land in camera coordinates.
			loseZone = new LoseZone(left, game.getLoseCoord() - 1 + Block.bottomBlock, relwidth * 2, 0.04f);
			// The bar spans the full width from the left edge, at barHeight in camera y.
			if (exp != null)
				exp.show();
			// The bar sits at y 0.85, or lower at 0.68 when advertising is shown. barsize is its
			// height in both cases.
			float barHeight = 0.85f;
			float barsize = 0.15f;
			if (advertising)
			{
				barHeight = 0.68f;
				barsize = 0.15f;
			}
			bar = new Bar(-1f * relwidth, barHeight, relwidth * 2, barsize, game);
			initPull(relwidth * 2, 2);
			background = new Background(-1f * relwidth, -1, relwidth * 2, 2);
			initScoreBar(-relwidth, barHeight, relwidth * 2, barsize);
			// The pause icon sits one block in from the right edge and one block below the bar's
			// y.
			game.getPause().initMesh(relwidth - Block.getWidth(), barHeight - Block.getHeight());

			game.getPause().setFree(true);
			game.getPause().changeIcon();
			background.loadParticleEffect();
			// Particles start at the horizontal centre of the top edge, in pixels.
			background.getPe().setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight());
			game.getScoreBar().setPe(background.getPe());
			game.getBarAni().setBar(bar);
			state = new State(spriteBatch, lose, game);
			Clock.setSpeedHeight(Block.getHeight());
			Clock.setSpeedWidth(Block.getWidth());
			Clock.setSpeedX(Clock.getX());
			Clock.setSpeedY(Clock.getY());
			load = true;
			textPosition.x = 20;
			if (!advertising)
			{
				// Turns the bar's camera y into pixels and adds the letter height plus a quarter
				// of the bar. At height 480: 240*0.85 + 240 = 444, plus 240*0.15/4 = 9, gives 453
				// plus the height of "S".
				textPosition.y = (Gdx.graphics.getHeight() / 2f) * barHeight + (Gdx.graphics.getHeight() / 2f) + font.getBounds("S").height + (Gdx.graphics.getHeight() / 2f) * barsize / 4;
				textPositionStage.y = textPosition.y;
			} else
			{
				textPosition.y = (Gdx.graphics.getHeight() / 2f) * barHeight + (Gdx.graphics.getHeight() / 2f) + font.getBounds("S").height + (Gdx.graphics.getHeight() / 2f) * barsize / 4;
				textPositionStage.y = textPosition.y;
			}
			// Leaves room at the right for a label with a three-digit stage.
			textPositionStage.x = Gdx.graphics.getWidth() - font.getBounds(InGameText.stage + ": 100").width;
			// The rank text sits two thirds of the way up the screen.
			textPositionRank.y = Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 3;
		}
	}

	/**
	 * Each ray draws its two end meshes, then its body, then its glow, binding a texture before
	 * each part.
	 */
	private void renderRays()
	{
		for (Ray r : game.getRays())
		{
			Ray.getRay().bind();
			r.getMeshSouth().render(GL10.GL_TRIANGLES, 0, 6);
			r.getMeshNorth().render(GL10.GL_TRIANGLES, 0, 6);
			Ray.getTex().bind();
			r.getMeshp1().render(GL10.GL_TRIANGLE_STRIP);
			Ray.getGlowTex().bind();
			r.getGlow().render(GL10.GL_TRIANGLE_STRIP);
		}
	}

	/**
	 * Draws the background particle effect while it runs, then restores the matrices, camera and
	 * blending as renderRank() does.
	 */
	private void renderBGParticle()
	{
		gl.glDisable(GL10.GL_BLEND);
		gl.glPushMatrix();
		if (!background.getPe().isComplete())
			background.renderPE();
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

	/**
	 * Like renderBGParticle(), but draws the snow effect with no completion check.
	 */
	private void renderSnowParticle()
	{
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

	public static Game getContinueGame()
	{
		return continueGame;
	}

	public static void setContinueGame(NumGame continueGame)
	{
		NumTris.continueGame = continueGame;
	}

	/**
	 * The saved game is resumed by create() only when this is true.
	 */
	public static void setContG(boolean cont)
	{
		contG = cont;
	}

	/**
	 * If the view is already active the game starts at once; otherwise render() waits for isOk().
	 */
	public void setView(IExplain exp)
	{
		this.exp = exp;
		if (exp.isActive())
			start = true;
	}

	/**
	 * While animating, the text is drawn, its time advances, and it moves by delta times yDelta.
	 */
	public void renderAniText()
	{
		if (aniText.isAnimating())
		{
			aniText.render(aniText.getText());
			aniText.updateTime(Gdx.graphics.getDeltaTime());
			aniText.updateY(Gdx.graphics.getDeltaTime() * aniText.getyDelta());
		}
	}

	public void initAniText()
	{
		aniText.setX(aniText.getXCenter(aniText.getText()));
		// Integer division happens first: at height 480, 480/4*3 = 360 px.
		aniText.startY = (Gdx.graphics.getHeight() / 4) * 3;
		aniText.setY(aniText.startY);
	}

	public static void setShowbackground(boolean showbackground)
	{
		NumTris.showbackground = showbackground;
	}

	public static void setVibration(boolean vibration)
	{
		NumTris.vibration = vibration;
	}

	public static boolean isVibration()
	{
		return vibration;
	}

	/**
	 * Acts only when the flag changes. It moves the bar, score bar and pause icon to y 0.85
	 * without advertising or 0.68 with it, and recomputes the text y. These moves are skipped
	 * until font and bar exist, but the flag is still stored for initAll().
	 */
	public void setAdvertising(boolean advertising)
	{
		if (this.advertising != advertising)
		{
			if (!advertising && font != null && bar != null)
			{
				float barHeight = 0.85f;
				textPosition.y = (Gdx.graphics.getHeight() / 2f) * barHeight + (Gdx.graphics.getHeight() / 2f) + font.getBounds("S").height + (Gdx.graphics.getHeight() / 2f) * 0.15f / 4;
				textPositionStage.y = textPosition.y;
				bar.updateHeight(barHeight);
				ScoreBar.setY(barHeight);
				game.getPause().setyIcon(barHeight - Block.getHeight());
			} else
			{
				if (font != null && bar != null)
				{
					float barHeight = 0.68f;
					textPosition.y = (Gdx.graphics.getHeight() / 2f) * barHeight + (Gdx.graphics.getHeight() / 2f) + font.getBounds("S").height + (Gdx.graphics.getHeight() / 2f) * 0.15f / 4;
					textPositionStage.y = textPosition.y;
					bar.updateHeight(barHeight);
					ScoreBar.setY(barHeight);
					game.getPause().setyIcon(barHeight - Block.getHeight());
				}
			}

			if (game != null)
			{
				game.getPause().changeIcon();
				// Adds zero points, so the score stays the same.
				game.getScoreBar().addScore(0L);
			}
		}
		this.advertising = advertising;
	}

	private void renderNumbers()
	{
		// Each number is shifted back by half the size of "9", so single digits sit centred on
		// their block in pixel space.
		float x = font.getBounds("9").width / 2;
		float y = font.getBounds("9").height / 2;
		for (int i = 0; i < game.getBlocks().length; i++)
		{
			for (Block b : game.getBlocks()[i])
			{
				font.draw(spriteBatch, "" + b.getNumber(), Block.getXPixel(b.getX(), game.getRelativeWitdh()) - x, Block.getYPixel(b.getY(), game.getRelativeHeight()) - y);
			}
		}
	}
}
