/*
 * Models one game cell: a float position, a type, selection and background flags, grid
 * coordinates, a neighbour list and its own four-vertex textured mesh. Size, screen offsets,
 * textures, sounds and particle effects are static and shared by all blocks, so loadTextures,
 * initSound and setParticleEffect must run before anything reads those fields. The game moves
 * blocks through updateX and updateY, updateType picks the tint, and updateMesh writes position
 * and tint into the mesh. toString and the String constructor round-trip a block as
 * "gridX:gridY:type".
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import de.elneren.power.cubetris.CubeTris;

import java.util.ArrayList;

public class Block {

	/**
	 * Field offsets shared by every block; isTouched subtracts leftBlock and bottomBlock, and the
	 * pixel helpers add them back.
	 */
	public static float leftBlock = 0;
	public static float rightBlock = 0;
	public static float bottomBlock = 0;
	private float x, y;
	private int type;
	private boolean selected, onBottom;
	private float color;
	/**
	 * One size for all blocks; it must be set before any Block is built, because initMeshP1 reads
	 * it.
	 */
	private static float width, height;
	private ArrayList<Block> neighbours;
	private Mesh meshp1;
	private boolean active;
	/**
	 * The initializers are overwritten: init sets both grid coordinates to -1.
	 */
	private int gridX, gridY = 0;
	private boolean inBackground = false;
	public static Texture[] textureColors;
	/**
	 * Only RGB is given here; updateType supplies alpha 1.
	 */
	public static final float[] SELECTED = { 0.55f, 0.55f, 0.55f };
	public static final float[] STANDARD_COLOR = { 1f, 1f, 1f, 1f };
	public static final float[] BACKGROUND_COLOR = { 1f, 1f, 1f, 0.15f };
	private static ArrayList<ParticleEffect> vanishPE;
	/**
	 * Order value compared in isTypeOk; init never resets it.
	 */
	private int number = 0;
	private static Sound vanishSound;
	private static Sound twistSound;
	/**
	 * Four vertices of six floats each: x, y, z, packed color, u, v.
	 */
	private float[] vertices = new float[4 * 6];

	/**
	 * Index of the mix texture; isTypeOk lets this type match any other.
	 */
	public static int MIX_INDEX = 5;

	public Block(float x, float y, int type) {
		// Runs before x and y are assigned, so the first vertices sit at the origin until
		// updateMesh is called.
		this.initMeshP1();
		// Must exist before init, which clears it.
		this.neighbours = new ArrayList<Block>(8);
		init(x, y, type);
	}

	/**
	 * Both sounds are static, so this runs once before playSound, getSound or getTwist are used;
	 * until then they return or dereference null.
	 */
	public static void initSound() {
		vanishSound = Gdx.audio
				.newSound(Gdx.files.internal("Data/Sound/hit-neu.mp3"));
		twistSound = Gdx.audio
				.newSound(Gdx.files.internal("Data/Sound/scratch.mp3"));
	}

	/**
	 * Copies only position and type; the copy gets its own mesh, empty neighbours, grid -1 and
	 * number 0.
	 */
	public Block(Block b) {
		this(b.x, b.y, b.type);
	}

	/**
	 * Resets a block for reuse while keeping its mesh, number, color and inBackground flag.
	 */
	public void init(float x, float y, int type) {
		this.selected = false;
		this.onBottom = false;
		this.x = x;
		this.y = y;
		this.type = type;
		this.gridX = -1;
		this.gridY = -1;
		this.active = true;
		this.neighbours.clear();

	}

	/**
	 * Moves left by factor × time. For example, factor 2 over 0.5 s subtracts 1.
	 */
	public void updateX(double time, double factor) {
		this.x -= factor * time;
	}

	public void updateMesh(float left, float bottom) {
		updateMeshP1(left, bottom);
	}

	public void updateY(double time, double factor) {
		this.y -= factor * time;
	}

	public float getX() {
		return this.x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return this.y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isOnBottom() {
		return this.onBottom;
	}

	public void setOnBottom(boolean onBottom) {
		this.onBottom = onBottom;
	}

	public ArrayList<Block> getNeighbours() {
		return this.neighbours;
	}

	public void setNeighbours(ArrayList<Block> neighbours) {
		// Appends rather than replaces, so repeated calls can add duplicates.
		this.neighbours.addAll(neighbours);
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public static void setHeight(float height) {
		Block.height = height;
	}

	public static float getHeight() {
		return Block.height;
	}

	public static void setWidth(float width) {
		Block.width = width;
	}

	public static float getWidth() {
		return Block.width;
	}

	public void deleteNeighbour(Block n) {
		// Removes only the first match; Block does not override equals, so the match is by
		// identity.
		this.neighbours.remove(n);
	}

	public void addNeighbour(Block n) {
		this.neighbours.add(n);
	}

	/**
	 * Edges count as hits. With leftBlock 1, x 2 and width 1, a touch at 3.5 becomes 2.5, which
	 * lies in [2, 3].
	 */
	public boolean isTouched(double xCoord, double yCoord) {
		xCoord -= leftBlock;
		yCoord -= Block.bottomBlock;
		if (xCoord >= this.x && xCoord <= this.x + Block.width && yCoord >= this.y
				&& yCoord <= this.y + Block.height)
			return true;
		else
			return false;
	}

	public void dispose() {
		this.active = false;
		// After this the mesh is freed and the block must not be drawn again.
		this.meshp1.dispose();
	}

	public void initMeshP1() {
		this.color = Color.toFloatBits(STANDARD_COLOR[0], STANDARD_COLOR[1],
				STANDARD_COLOR[2], STANDARD_COLOR[3]);
		short[] indices = null;

		// Builds the mesh once; later calls only reset the color to standard white.
		if (this.meshp1 == null) {
			// attribute usages: position, packed color, texture coordinates
			this.meshp1 = new Mesh(false, 4, 4, new VertexAttribute(
					Usage.Position, 3, "a_position"), new VertexAttribute(
					Usage.ColorPacked, 4, "a_color"), new VertexAttribute(
					Usage.TextureCoordinates, 2, "a_texCoords"));

			// indices[0] stays 0, so the order is 0,1,2,3: bottom-left, bottom-right, top-left,
			// top-right.
			indices = new short[4];
			indices[1] = 1;
			indices[2] = 2;
			indices[3] = 3;
			this.meshp1.setIndices(indices);

			// v is 1 at the bottom and 0 at the top, so the texture is mapped upside-down relative
			// to y.
			this.vertices = new float[] { this.x, this.y, 0, this.color, 0, 1,
					this.x + Block.getWidth(), this.y, 0, this.color, 1, 1,
					this.x, this.y + Block.getHeight(), 0, this.color, 0, 0,
					this.x + Block.getWidth(), this.y + Block.getHeight(), 0,
					this.color, 1, 0

			};
			this.meshp1.setVertices(this.vertices);
		}
	}

	/**
	 * Rewrites only positions and the packed color; z and texture coordinates stay as initMeshP1
	 * set them. For example, x 2 with left 1 puts the left edge at 3.
	 */
	private void updateMeshP1(float left, float bottom) {
		this.vertices[0] = this.x + left;
		this.vertices[1] = this.y + bottom;
		this.vertices[3] = this.color;

		this.vertices[6] = this.x + left + Block.getWidth();
		this.vertices[7] = this.y + bottom;
		this.vertices[9] = this.color;

		this.vertices[12] = this.x + left;
		this.vertices[13] = this.y + bottom + Block.getHeight();
		this.vertices[15] = this.color;

		this.vertices[18] = this.x + left + Block.getWidth();
		this.vertices[19] = this.y + bottom + Block.getHeight();
		this.vertices[21] = this.color;

		this.meshp1.setVertices(this.vertices);
	}

	public Mesh getMeshp1() {
		return this.meshp1;
	}

	/**
	 * Compares only y: it is true when this block's bottom is at or below b's top. With b.y 2 and
	 * height 1, y 3 gives true and 3.1 gives false. x is ignored.
	 */
	public boolean isCol(Block b) {
		if (this.y <= b.y + height)
			return true;
		else
			return false;

	}

	public int getGridX() {
		return this.gridX;
	}

	public int getGridY() {
		return this.gridY;
	}

	public void setGridX(int gridX) {
		this.gridX = gridX;
	}

	public void setGridY(int gridY) {
		this.gridY = gridY;
	}

	public void updateType() {
		// Background wins over selection: a selected background block still gets the faint
		// background tint.
		if (!this.selected && !this.inBackground)
			this.color = Color.toFloatBits(STANDARD_COLOR[0],
					STANDARD_COLOR[1], STANDARD_COLOR[2], STANDARD_COLOR[3]);

		else if (this.selected && !this.inBackground)
			this.color = Color.toFloatBits(SELECTED[0], SELECTED[1],
					SELECTED[2], 1);
		else
			this.color = Color.toFloatBits(BACKGROUND_COLOR[0],
					BACKGROUND_COLOR[1], BACKGROUND_COLOR[2], BACKGROUND_COLOR[3]);
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Slots get orange 0, red 1, blue 2, green 3, purple 4 and the mix texture at MIX_INDEX 5.
	 */
	public static void loadTextures(String prefix) {
		// Yeeellow square
		textureColors = new Texture[6];
		Gdx.files.internal(prefix + "/Block-64-Yellow.png");
		FileHandle file = Gdx.files.internal(prefix + "/Block-64-Blue.png");
		textureColors[2] = new Texture(file);
		file = Gdx.files.internal(prefix + "/Block-64-Green.png");
		textureColors[3] = new Texture(file);
		file = Gdx.files.internal(prefix + "/Block-64-Red.png");
		textureColors[1] = new Texture(file);
		file = Gdx.files.internal(prefix + "/Block-64-Purple.png");
		textureColors[4] = new Texture(file);
		file = Gdx.files.internal(prefix + "/Block-64-Orange.png");
		textureColors[0] = new Texture(file);
		file = Gdx.files.internal(prefix + "/mix_block_2.png");
		textureColors[MIX_INDEX] = new Texture(file);
	}

	public static void playSound() {
		// Plays only while the game's sound setting is on.
		if (CubeTris.getSound())
			vanishSound.play(1f);
	}

	public static Sound getSound() {
		return vanishSound;
	}

	/**
	 * Preloads a pool of 30 effects; screens wider than 400 pixels get vanish2.p, others
	 * vanish22.p.
	 */
	public static void setParticleEffect(String prefix) {

		vanishPE = new ArrayList<ParticleEffect>();

		for (int i = 0; i < 30; ++i) {
			ParticleEffect pe = new ParticleEffect();
			if (Gdx.graphics.getWidth() > 400)
				pe.load(Gdx.files.internal("Data/Particle/vanish2.p"),
						Gdx.files.internal("Data/Particle/"));
			else
				pe.load(Gdx.files.internal("Data/Particle/vanish22.p"),
						Gdx.files.internal("Data/Particle/"));
			vanishPE.add(pe);
		}
	}

	public static ArrayList<ParticleEffect> getParticleEffect() {
		return vanishPE;
	}

	public static void setPExy(int index, float x, float y, float worldWidth, float worldHeight) {
		// worldWidth is world units across the screen. Example: width 480, worldWidth 10 gives 48
		// pixels per unit; x 2 with block width 1 and no offset lands at 120.
		float px = Gdx.graphics.getWidth() / worldWidth;
		float py = Gdx.graphics.getHeight() / worldHeight;
		// The effect is placed at the block's centre; index must be below the pool size of 30.
		vanishPE.get(index).setPosition(px * (width / 2 + x + leftBlock),
				py * (height / 2 + y + bottomBlock));
	}

	public static float getXPixel(float x, float worldWidth) {
		float px = Gdx.graphics.getWidth() / worldWidth;
		// Horizontal block centre in pixels, as in setPExy.
		return px * (width / 2 + x + leftBlock);
	}

	public static float getYPixel(float y, float worldHeight) {
		float py = Gdx.graphics.getHeight() / worldHeight;
		// Adds the full height, not half, so this is the block's top edge. For example, height 1,
		// y 2, no offset and 20 pixels per unit give 60.
		return py * (height + y + bottomBlock);
	}

	public static Sound getTwist() {
		return twistSound;
	}

	public void setInBackground(boolean inBackground) {
		this.inBackground = inBackground;
	}

	public boolean isInBackground() {
		return this.inBackground;
	}

	public String toString() {
		return gridX + ":" + gridY + ":" + this.type;
	}

	/**
	 * Parses "col:row:type". The block keeps position 0,0, and malformed input throws from split
	 * indexing or parseInt.
	 */
	public Block(String block) {
		this(0, 0, 0);
		String[] parts = block.split(":");
		int col = Integer.parseInt(parts[0]);
		int row = Integer.parseInt(parts[1]);
		int type = Integer.parseInt(parts[2]);
		this.type = type;
		this.gridX = col;
		this.gridY = row;
	}

	/**
	 * Either side being the mix type or both types being equal is enough, but b.number must still
	 * be at least this.number. For example, types 5 and 2 with numbers 3 and 1 fail.
	 */
	public boolean isTypeOk(Block b) {
		if (((b.type == Block.MIX_INDEX) || (this.type == Block.MIX_INDEX))
				&& b.number >= this.number)
			return true;
		else if (b.type == this.type && b.number >= this.number)
			return true;
		else
			return false;
	}

	// Collision Detection
	boolean isIntersected(Block b, DoublePoint d) {
		boolean ok = false;
		DoublePoint a = new DoublePoint();
		a.x = x;
		a.y = y;
		DoublePoint c2 = new DoublePoint();
		c2.x = x + Block.width;
		c2.y = y + Block.height;
		DoublePoint b2 = new DoublePoint(
				b.x + width / 2, b.y + height / 2);

		float uA = this.getUa(a, c2, b2, d);
		float uB = this.getUb(a, c2, b2, d);

		// Both parameters in [0,1] means the point lies within both segments. For parallel lines
		// the denominator is 0: a nonzero numerator gives an infinity that fails the test, while
		// collinear lines give NaN, which passes because every comparison with NaN is false.
		if (uA < 0 || uA > 1 || uB < 0 || uB > 1) {
			ok = false;
		} else {
			ok = true;
		}

		if (!ok) {
			// Reuses the two points to swap diagonals: c2 becomes bottom-right and a becomes
			// top-left.
			c2.y = y;
			a.y = y + Block.height;
			uA = this.getUa(a, c2, b2, d);
			uB = this.getUb(a, c2, b2, d);

			if (uA < 0 || uA > 1 || uB < 0 || uB > 1) {
				ok = false;
			} else {
				ok = true;
			}
		}
		return ok;
	}

	/**
	 * Parameter along a→b where the two lines meet.
	 */
	float getUa(DoublePoint a, DoublePoint b, DoublePoint c, DoublePoint d) {
		return ((d.x - c.x) * (a.y - c.y) - (d.y - c.y) * (a.x - c.x))
				/ ((d.y - c.y) * (b.x - a.x) - (d.x - c.x) * (b.y - a.y));
	}

	/**
	 * Parameter along c→d where the two lines meet.
	 */
	float getUb(DoublePoint a, DoublePoint b, DoublePoint c, DoublePoint d) {
		return ((b.x - a.x) * (a.y - c.y) - (b.y - a.y) * (a.x - c.x))
				/ ((d.y - c.y) * (b.x - a.x) - (d.x - c.x) * (b.y - a.y));
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Temporary: updateType or initMeshP1 overwrite it.
	 */
	public void setColor(float color) {
		this.color = color;
	}
}
