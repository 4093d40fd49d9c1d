/*
 * Runs one libGDX game session. The constructor picks a difficulty and loads the rank, and create
 * loads fonts, textures and sounds and then builds or resumes a Game. resize sizes the camera and
 * lays out the board, bars and text, render advances the game and draws every layer each frame,
 * and dispose tears it all down. Static fields keep the settings and a saved game across
 * instances. libGDX calls create before resize and resize before render, and render relies on the
 * camera, bar and state objects that resize builds.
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
import de.elneren.power.cubetris.logic.PauseIcon;
import de.elneren.power.cubetris.logic.PullAnimation;
import de.elneren.power.cubetris.logic.Rank;
import de.elneren.power.cubetris.logic.Ray;
import de.elneren.power.cubetris.logic.ScoreBar;
import de.elneren.power.cubetris.logic.TextField;

public class CubeTris implements ApplicationListener{
	/**
	 * Difficulty codes for the constructor; any other value falls back to Medium.
	 */
	public static final int EASY = 0;
	public static final int MEDIUM = 1;
	public static final int HARD = 2;
	public static final int SURVIVAL = 3;

	private Background background;
	/**
	 * Static, so the setting is shared by every instance and read through getSound and getMusic.
	 */
	private static boolean sound = true;
	private static boolean music = true;
	private Game game;

	/**
	 * continueGame is the game saved by dispose, and create resumes it only while contG is true.
	 */
	private static Game continueGame;
	private static boolean contG = false;
	private Camera camera;
	private SpriteBatch spriteBatch;
	private LoseZone loseZone;
	private BitmapFont font;
	private BitmapFont lose;
	private BitmapFont win;
	/**
	 * Screen pixel positions for the score, stage and rank text; initAll and setAdvertising
	 * overwrite them.
	 */
	private Vector2 textPosition = new Vector2(100,100);
	private Vector2 textPositionStage = new Vector2(100,100);
	private Vector2 textPositionRank = new Vector2(100,100);
	private Bar bar;
	private State state;
	private TextField text = new TextField();
	private AnimatedText aniText;
	private GL10 gl;
	/**
	 * Set by initAll so the layout objects are built on the first resize only, not on later ones.
	 */
	private boolean load = false;
	/**
	 * Decides whether the background texture is loaded, bound in render and disposed in
	 * disposeAll.
	 */
	private static boolean showbackground = true;
	private static boolean vibration = true;
	private IDifficulty diff = new Medium();
	/**
	 * game.update runs only once this is true, set either by setView or when the explanation view
	 * reports ok.
	 */
	private boolean start = false;
	private boolean advertising = false;
	/**
	 * Default explanation view: never active and always ok, so render starts the game on its first
	 * frame.
	 */
	private IExplain exp = new IExplain() {
		
		@Override
		public void show() {
			
		}
		
		@Override
		public void reset() {
			
		}
		
		@Override
		public boolean isPrev() {
			return false;
		}
		
		@Override
		public boolean isOk() {
			return true;
		}
		
		@Override
		public boolean isNext() {
			return false;
		}
		
		@Override
		public void hide() {
			
		}
		
		@Override
		public boolean isActive() {
			return false;
		}
	};
	private Rank rank;
	
	/**
	 * Maps dif 0 to 3 to a difficulty object, then loads the rank with score 0, that difficulty's
	 * mode and level 1; rank must not be null.
	 */
	public CubeTris(int dif, Rank rank, boolean advertising){
		super();
		switch(dif){
		case EASY: diff = new Easy();break;
		case MEDIUM: diff = new Medium();break;
		case HARD: diff = new Hard();break;
		case SURVIVAL: diff = new Survival();break;
		default: diff = new Medium();break;
		}
		
		this.rank = rank;
		this.rank.loadRank(0, diff.getMode(),1);
		this.advertising = advertising;
	}
	
	@Override
	public void create() {
		// Prefers the GL11 context when the device offers it; both are held through the GL10
		// interface.
		if(Gdx.graphics.isGL11Available()){
			gl = Gdx.graphics.getGL11();
		}else {
			gl = Gdx.graphics.getGL10();

		}

		loadAll();
		// A saved game is resumed only when one exists and contG is set; the copy then refreshes
		// its playground. In every other case a fresh game is built.
		if(continueGame==null)
			game = new Game(2, 2, -1, -1, diff);
		else if(contG){
			game = new Game(continueGame);
			game.updatePlayground();
		}else game = new Game(2, 2, -1, -1, diff);

		game.setRank(rank);
	}

	@Override
	public void dispose() {
		// Lost and won games are not kept. With those the saved game and the resume flag are
		// cleared, so the next create starts fresh.
		if(game.getState()!=Game.LOSE_THE_GAME&&game.getState()!=Game.WIN_THE_GAME)
			continueGame = game;
		else {
			continueGame = null;
			contG = false;
		}
		// Frees each bomb, ray and block of the game, then the shared resources, then the game's
		// own. game is set to null afterwards, so setAdvertising skips its game part.
		for(Bomb b : game.getBombs())
			b.dispose();
		for(Ray r : game.getRays())
			r.dispose();
		disposeBlocks();

		disposeAll();
		game.disposeAll();
		game = null;
	}

	/**
	 * Releases the fonts, the batch and the static textures, meshes and sounds that loadAll loaded
	 * and initAll built. The background texture is freed only under showbackground, matching
	 * loadAll.
	 */
	public void disposeAll(){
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
		if(showbackground)
			Background.getTex().dispose();
		background.getMesh().dispose();
		ScoreBar.dispose();
		Ray.freeSound();
		Ray.getTex().dispose();
		Ray.getGlowTex().dispose();
		Ray.getRay().dispose();
		for(int i = 0; i< Block.textureColors.length; i++)
			Block.textureColors[i].dispose();

		game.getPause().dispose();
	}

	/**
	 * Only logs and asks for garbage collection; game state stays as it is.
	 */
	public void pause() {
		Gdx.app.log("cube", "pause");
		System.gc();
	}

	
	/**
	 * Draws with blending in this order: background, lose zone, rank, cubes, background particles,
	 * bar, score bar and pause icon. Then come the particle effects in one sprite batch, the score
	 * text, the state text and the animated text.
	 */
	public void render() {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		camera.update();
		camera.apply(gl);

		if(start&&Gdx.graphics.getDeltaTime()<0.25f){				/*skip the update on long frames so blocks don't jump too far*/
			game.update();//update game
		}else if(!start&&exp.isOk()){
			start = true;
			exp.reset();
		}
		//render
		if(showbackground){
			Background.getTex().bind();
			background.getMesh().render(GL10.GL_TRIANGLES, 0, 6);
		}
		gl.glEnable(GL10.GL_BLEND);
		LoseZone.getTexture().bind();//bind losezone texture
		loseZone.getMesh().render(GL10.GL_TRIANGLES, 0, 6);
		renderRank();
		renderAllCubes();
		renderBGParticle();
		renderBar();
		renderScoreBar();
		// Shows the play icon while paused and the pause icon otherwise.
		if(game.isPaused()) PauseIcon.getPlayTexture().bind();
		else PauseIcon.getPauseTexture().bind();
		game.getPause().getMeshIcon().render(GL10.GL_TRIANGLES,0,6);
		gl.glDisable(GL10.GL_BLEND);

		spriteBatch.begin();
		for(int u = 0; u<Block.getParticleEffect().size(); u++){
			ParticleEffect pe = Block.getParticleEffect().get(u);
			renderParticle(pe);
		}
		renderParticle(Bomb.getBombPe());
		spriteBatch.end();

		renderScore(game.getPlayer().getPoints(), game.getStage());

		state.changedState(text);
		renderAniText();
	}

	
	/**
	 * The camera is 2 * aspect wide and 2 high around the origin, so world x runs from -factor to
	 * factor and y from -1 to 1. Example: 320 x 500 gives factor 0.64.
	 */
	public void resize(int width, int height) {
		float aspectRatio = width / (float)height;
		camera = new OrthographicCamera(2 * aspectRatio, 2);
		float factor = width / (float)height;
		float left = -factor;
		float bottom = -1;

		initGame(width,height,bottom,left,factor);

		initAll(left,bottom,factor);

		// Sets the batch to pixel units, which is why the text positions are screen pixels.
		spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);

		Gdx.gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glHint(34031, GL10.GL_NICEST);/*Nicest Hints*/
		gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
		gl.glLineWidth(3f);/*Line Width for Line-Objects*/
		gl.glClearColor(0.1f, 0.1f, 0.15f, 1);
	}

	
	public void resume() {
		System.gc();
	}

	private void renderCube(Block block){
		block.getMeshp1().render(GL10.GL_TRIANGLE_STRIP);

	}

	/**
	 * Draws the score from the argument and the stage read straight from the game.
	 */
	private void renderScore(long score, int stage){
		spriteBatch.begin();
		font.draw(spriteBatch, InGameText.score+": "+score, (int)textPosition.x, textPosition.y);
		font.draw(spriteBatch, InGameText.stage+": "+game.getStage(), textPositionStage.x, textPositionStage.y);
		spriteBatch.end();
	}

	/**
	 * Draws the rank text centred across the screen at textPositionRank.y, pale blue at 1.25
	 * scale, and restores the colour and scale afterwards. It then resets the matrices and blend
	 * function and reapplies the camera so the mesh draws that follow use world coordinates again.
	 */
	private void renderRank(){
		gl.glDisable(GL10.GL_BLEND);
		gl.glPushMatrix();
		spriteBatch.begin();
		win.setColor(new Color(0.2f,0.6f,1f,0.5f));
		win.setScale(1.25f);
		win.draw(spriteBatch, rank.toString(), Gdx.graphics.getWidth()/2-win.getBounds(rank.toString()).width/2, textPositionRank.y);
		win.setColor(new Color(1f,1f,1f,1f));
		win.setScale(1f);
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

	private void disposeBlocks(){
		for(int i = 0; i<game.getBlocks().length; i++)
			for(Block b : game.getBlocks()[i])
				b.dispose();
	}

	/**
	 * Effects that have completed are skipped.
	 */
	private void renderParticle(ParticleEffect pe){
		if(!pe.isComplete()){
			pe.draw(spriteBatch, Gdx.graphics.getDeltaTime());
		}
	}

	/**
	 * Draws the top and bottom bar, then the bomb and ray icons, then the clock slot.
	 */
	private void renderBar(){
		Bar.getTexture().bind();
		bar.getMesh().render(GL10.GL_TRIANGLES, 0,6);


		Bar.getTexDown().bind();
		bar.getMeshDown().render(GL10.GL_TRIANGLES, 0,6);

		Bomb.getBombTexture().bind();
		game.getBombIcon().getMeshIcon().render(GL10.GL_TRIANGLES, 0,6);

		Ray.getTex().bind();
		game.getRayIcon().getMeshIcon().render(GL10.GL_TRIANGLES, 0,6);

		// Below 15 the slot shows the speed icon, the slow texture while the clock is fast and the
		// fast texture otherwise. From 15 up it shows the clock texture.
		if(game.getSlowTime()<Clock.MAX_TIME){
			gl.glEnable(GL10.GL_BLEND);
			if(game.getClock().isFast()) Clock.getSpeedSlow().bind();
			else Clock.getSpeedFast().bind();
		}else{
			Clock.getClockTex().bind();
		}

		Clock.getClockMesh().render(GL10.GL_TRIANGLES,0,6);
	}

	/**
	 * Hides the pull animation and places its text half a block right of its x and one block above
	 * its y.
	 */
	private void initPull(float relwidth, float relheight){
		PullAnimation.setAvailable(false);
		PullAnimation.setTextX(PullAnimation.getX()+Block.getWidth()/2, relwidth);
		PullAnimation.setTextY(PullAnimation.getY()+Block.getHeight(), relheight);
	}

	public void setHighscore(String name, IHighscore high, ITextField textAn){
		text.setFirstText(name);
		text.setHighscore(high);
		text.setAndroid(textAn);
	}

	public static void setMusic(boolean music){
		CubeTris.music = music;
	}

	public static void setSound(boolean sound){
		CubeTris.sound = sound;
	}

	public static boolean getSound(){return sound;}
	public static boolean getMusic(){return music;}

	/**
	 * Picks a per-column pixel size from the screen size, and gapLR is the fraction of the width
	 * left over. Example with 8 columns: width 720 is at least 512 but not above 768, so gapLR =
	 * (720 - 512) / 720 ≈ 0.289. Width 320 is below 512 but at least 320, so gapLR = 0.
	 */
	private void initGame(int width, int height, float bottom, float left, float factor){

		float gapLR;
		if(width>=game.getPlayground().getCols()*64)
			if(width>game.getPlayground().getCols()*96)
				gapLR = (width-game.getPlayground().getCols()*80)/(float)width;
			else gapLR = (width-game.getPlayground().getCols()*64)/(float)width;
		else if(width>=320)				
			gapLR = (width-game.getPlayground().getCols()*40)/(float)width;
		else if(height<400) gapLR = (width-game.getPlayground().getCols()*28) /(float)width; 
		else gapLR = (width-game.getPlayground().getCols()*32) /(float)width;

		// The full world width is 2 * factor, so gapLR * factor is half the free width: the margin
		// on each side.
		Block.leftBlock = gapLR*factor;
		Block.rightBlock = Block.leftBlock;
		Block.bottomBlock = 0.2f;
		game.setHighTextField(text);

		// Shifts the margins into world coordinates, whose bottom edge is -1 and left edge is
		// -factor.
		game.setBottom(Block.bottomBlock+bottom);
		game.setLeft(Block.leftBlock+left);
		game.setRelativeHeight(2);
		game.setRelativeWitdh(factor*2);
		game.updatePlayground();

		game.setAniText(aniText);
	}

	/**
	 * The font file depends on whether the screen is wider than 400 pixels. lose and win load the
	 * same file as separate objects, so renderRank changing win's colour and scale leaves lose
	 * untouched.
	 */
	private void loadAll(){
		Clock.initSound("Data/Sound");

		FileHandle fh;
		if(Gdx.graphics.getWidth()>400)
			fh = Gdx.files.internal("Data/font/cubefont.fnt");
		else fh = Gdx.files.internal("Data/font/cubefont_16.fnt");
		font = new BitmapFont(fh, false);

		if(Gdx.graphics.getWidth()>400)
			fh = Gdx.files.internal("Data/font/cubefont2.fnt");
		else fh = Gdx.files.internal("Data/font/cubefont_24.fnt");
		lose = new BitmapFont(fh, false);
		win = new BitmapFont(fh, false);
		lose.setColor(Color.BLACK);
		win.setColor(Color.BLACK);
		font.setColor(Color.WHITE);
		lose.setScale(1f);
		spriteBatch = new SpriteBatch();

		// Must follow the font and batch creation, since both are passed in and initAniText
		// measures with them.
		aniText= new AnimatedText(lose, spriteBatch);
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
		if(showbackground)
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

	private void renderScoreBar(){
		ScoreBar.getBarTex().bind();
		ScoreBar.getBar().render(GL10.GL_TRIANGLES, 0, 6);
	}

	/**
	 * The static geometry is set before the mesh is built, and then the game refreshes the score
	 * bar.
	 */
	private void initScoreBar(float x, float y, float width, float height){
		ScoreBar.setX(x);
		ScoreBar.setWidth(width);
		ScoreBar.setY(y);
		ScoreBar.setHeight(height);
		ScoreBar.initMeshP1();
		game.updateScoreBar();
	}

	/**
	 * Bombs share the bomb texture. Block list i binds textureColors[i], so there must be no more
	 * lists than colour textures. Rays are drawn last.
	 */
	private void renderAllCubes(){
		Bomb.getBombTexture().bind();
		for(int u = 0; u<game.getBombs().size(); u++){
			Block b = game.getBombs().get(u);
			renderCube(b);
		}

		for(int i = 0; i<game.getBlocks().length; i++){
			Block.textureColors[i].bind();
			for(int u = 0; u<game.getBlocks()[i].size(); u++){
				Block b = game.getBlocks()[i].get(u);
				renderCube(b);
			}
		}
		renderRays();
	}
	
	/**
	 * Runs on the first resize only. The bar's lower edge sits at world y 0.85, or at 0.68 with
	 * advertising, with a height of 0.15.
	 */
	private void initAll(float left, float bottom, float factor){
		if(!load){
			loseZone = new LoseZone(left,game.getLoseCoord()-1+Block.bottomBlock, factor*2, 0.04f);
			if(exp!=null) exp.show();
			float barHeight = 0.85f;
			float barsize = 0.15f;
			if(advertising)
				barHeight = 0.68f;
			
			bar = new Bar(-1*factor, barHeight, factor*2, barsize, game);
			initPull(factor*2,2);
			background = new Background(-1*factor,-1f, factor*2, 2);
			initScoreBar(-factor,barHeight, factor*2, barsize);
			game.getPause().initMesh(factor-Block.getWidth(), barHeight-Block.getHeight());
			game.getPause().setFree(true);
			game.getPause().changeIcon();

			background.loadParticleEffect();
			background.getPe().setPosition(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight());
		
			game.getScoreBar().setPe(background.getPe());
			game.getBarAni().setBar(bar);

			state = new State(spriteBatch, lose, game);
			Clock.setSpeedHeight(Block.getHeight());
			Clock.setSpeedWidth(Block.getWidth());
			Clock.setSpeedX(Clock.getX());
			Clock.setSpeedY(Clock.getY());
			load = true;
			textPosition.x = 20;
			
			if(!advertising){
				// Turns world y barHeight into pixels (h/2 * barHeight + h/2), then adds one glyph
				// height and a quarter of the bar's pixel height. Example: h = 500 gives 212.5 +
				// 250 + 9.375 + glyph height.
				textPosition.y = Gdx.graphics.getHeight()/2f*barHeight+Gdx.graphics.getHeight()/2f+font.getBounds("S").height+Gdx.graphics.getHeight()/2f*barsize/4;
				textPositionStage.y = textPosition.y;	
			}else{
				textPosition.y = Gdx.graphics.getHeight()/2f*barHeight+Gdx.graphics.getHeight()/2f+font.getBounds("S").height+Gdx.graphics.getHeight()/2f*barsize/4;
				textPositionStage.y = textPosition.y;
			}
			// Right-aligns the stage text to the width of a three-digit stage label.
			textPositionStage.x = Gdx.graphics.getWidth()-font.getBounds(InGameText.stage+": 100").width;
			// Uses integer division: h = 500 gives 500 - 166 = 334.
			textPositionRank.y = Gdx.graphics.getHeight()-Gdx.graphics.getHeight()/3;
		}
	}

	/**
	 * For each ray, the south and north meshes use the ray texture, the body the main texture and
	 * the glow the glow texture.
	 */
	private void renderRays(){
		for(int u = 0; u<game.getRays().size(); u++){
			Ray r = game.getRays().get(u);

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
	 * Draws the background particles with blending off, then restores the same GL state that
	 * renderRank restores.
	 */
	private void renderBGParticle(){
		gl.glDisable(GL10.GL_BLEND);
		gl.glPushMatrix();
		if(!background.getPe().isComplete()){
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

	/**
	 * Draws the snow particles with the same GL state save and restore as renderBGParticle.
	 */
	private void renderSnowParticle(){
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

	public static Game getContinueGame() {
		return continueGame;
	}

	public static void setContinueGame(Game continueGame) {
		CubeTris.continueGame = continueGame;
	}

	public static void setContG(boolean contG) {
		CubeTris.contG = contG;
	}

	/**
	 * If the new view is not active, the game starts without waiting for it.
	 */
	public void setView(IExplain exp){
		this.exp = exp;
		if(!exp.isActive()) start = true;
	}

	/**
	 * Draws the text, then advances its time and moves it by delta * yDelta each frame.
	 */
	public void renderAniText(){
		if(aniText.isAnimating()){		
			aniText.render(aniText.getText());
			aniText.updateTime(Gdx.graphics.getDeltaTime());
			aniText.updateY(Gdx.graphics.getDeltaTime()*aniText.getyDelta());
		}
	}

	/**
	 * Centres the text and starts it at three quarters of the height, with integer division: 500 /
	 * 4 * 3 = 375.
	 */
	public void initAniText(){
		aniText.setX(aniText.getXCenter(aniText.getText()));
		aniText.startY = Gdx.graphics.getHeight()/4*3;
		aniText.setY(aniText.startY);
	}

	public static void setShowbackground(boolean showbackground) {
		CubeTris.showbackground = showbackground;
	}

	public static void setVibration(boolean vibration) {
		CubeTris.vibration = vibration;
	}

	public static boolean isVibration(){
		return vibration;
	}

	/**
	 * Acts only when the value changes. Before the layout exists (font or bar null) it just stores
	 * the value, and initAll uses it later. Otherwise it moves the text, bar, score bar and pause
	 * icon to bar height 0.85 or 0.68. It then refreshes the pause icon and calls addScore(0),
	 * which adds no points.
	 */
	public void setAdvertising(boolean advertising) {
		if(this.advertising!=advertising){
			if(!advertising&&font!=null&&bar!=null){
				float barHeight = 0.85f;
				textPosition.y = Gdx.graphics.getHeight()/2f*barHeight+Gdx.graphics.getHeight()/2f+font.getBounds("S").height+Gdx.graphics.getHeight()/2f*0.15f/4;
				textPositionStage.y = textPosition.y;
				bar.updateHeight(barHeight);
				ScoreBar.setY(barHeight);
				game.getPause().setyIcon(barHeight - Block.getHeight());
			}else if(font!=null&&bar!=null){
				float barHeight = 0.68f;
				textPosition.y = Gdx.graphics.getHeight()/2f*barHeight+Gdx.graphics.getHeight()/2f+font.getBounds("S").height+Gdx.graphics.getHeight()/2f*0.15f/4;
				textPositionStage.y = textPosition.y;
				bar.updateHeight(barHeight);
				ScoreBar.setY(barHeight);
				game.getPause().setyIcon(barHeight - Block.getHeight());
			}
			if(game!=null){
				game.getPause().changeIcon();
				game.getScoreBar().addScore(0);
			}

		}
		this.advertising = advertising;
	}
}
