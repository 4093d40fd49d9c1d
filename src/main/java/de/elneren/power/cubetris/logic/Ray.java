/*
 * Draws and times a ray on a block. Two textured quads reach up and down from the block's centre,
 * and a glow quad lies over the block itself. update advances the lifetime and a fading flash that
 * erased triggers; updateMeshes then writes the current height and alpha into the quads, so it
 * must follow update each frame for changes to show. Once MAX_RAY_TIME is reached the ray is
 * marked inactive. Textures and the sound are static and loaded once for all rays.
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;

import de.elneren.power.cubetris.CubeTris;

public class Ray extends Block
{
	/**
	 * The flash fades by RAY_ANIMATION_STEP alpha per unit of time passed to update, so a full
	 * flash of 1 fades in about 1.1 units.
	 */
	public final static float RAY_MAX_HEIGHT = 1.2f, RAY_RISE_STEP = 1.2f,
			MAX_RAY_TIME = 20f,
			RAY_ANIMATION_STEP = 0.9f;
	private static Texture tex, ray, glowTex;
	private Mesh meshNorth, meshSouth, glow;
	private boolean activeRay = true;
	private float currentTime = 0.0f,
			rayStep = 0f,
			MAX_RAY_STEP = 0.15f,
			rayWidth;
	/**
	 * True while a flash is fading; it is set once rayStep exceeds MAX_RAY_STEP.
	 */
	private boolean minus = false;
	private float rayHeight = RAY_MAX_HEIGHT;
	private static Sound sound;
	public final static Color eraseRayColor = new Color(1, 1, 1, 0.7f);
	public final static Color startRayColor = new Color(1, 1, 1, 0f);
	public final static Color endRayColor = new Color(1, 1, 1, 0f);
	private Color currentEndColor = new Color(endRayColor);
	private Color currentStartColor = new Color(startRayColor);
	/**
	 * Each ray owns copies of the shared colours, so changing one ray's alpha leaves the statics
	 * and the other rays unchanged.
	 */
	private Color currentSouthStartColor = new Color(startRayColor);

	public Ray(float x, float y, int type)
	{
		super(x, y, type);
		meshNorth = new Mesh(false, 4, 6, new VertexAttributes(new VertexAttribute(Usage.Position, 3, "a_posi"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_tex")));
		// Unset slots stay 0, giving {0, 1, 2, 2, 3, 0}, so triangles 0-1-2 and 2-3-0 cover the
		// quad.
		short[] indices = new short[6];
		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 2;
		indices[4] = 3;
		meshNorth.setIndices(indices);

		// The ray is a quarter of the block width. The constructor puts it at the right edge;
		// updateMeshes centres it at (w - w/4)/2, which is 0.375 for w = 1.
		rayWidth = getWidth() / 4f;
        float nx = x + (getWidth() - rayWidth);
		

		// Texture v is 1 at the block centre and 0 at the far end of the ray.
		meshNorth.setVertices(new float[]{nx, getHeight() / 2 + y, 0, startRayColor.toFloatBits(), 0, 1,
				nx + rayWidth, getHeight() / 2 + y, 0, startRayColor.toFloatBits(), 1, 1,
				nx + rayWidth, getHeight() / 2 + y + rayHeight, 0, endRayColor.toFloatBits(), 1, 0,
				nx, getHeight() / 2 + y + rayHeight, 0, endRayColor.toFloatBits(), 0, 0,});

		meshSouth = new Mesh(false, 4, 6, new VertexAttributes(new VertexAttribute(Usage.Position, 3, "a_posi"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_tex")));

		short[] southIndices = new short[6];
		southIndices[1] = 1;
		southIndices[2] = 2;
		southIndices[3] = 2;
		southIndices[4] = 3;
		meshSouth.setIndices(southIndices);
		meshSouth.setVertices(new float[]{nx, getHeight() / 2 + y, 0, startRayColor.toFloatBits(), 0, 1,
				nx + rayWidth, getHeight() / 2 + y, 0, startRayColor.toFloatBits(), 1, 1,
				nx + rayWidth, getHeight() / 2 + y - rayHeight, 0, endRayColor.toFloatBits(), 1, 0,
				nx, getHeight() / 2 + y - rayHeight, 0, endRayColor.toFloatBits(), 0, 0,});

		// The glow copies the base mesh's 4 vertices of 6 floats (position 3, colour 1, texture
		// 2). updateMeshes later swaps only the colour slot.
		glow = new Mesh(false, 4, 4, getMeshp1().getVertexAttributes());
		short[] glowIndices = new short[getMeshp1().getMaxIndices()];
		float[] vertices = new float[24];
		getMeshp1().getIndices(glowIndices);
		getMeshp1().getVertices(vertices);
		glow.setIndices(glowIndices);
		glow.setVertices(vertices);

	}

	public static void loadTexture(String path)
	{
		tex = new Texture(Gdx.files.internal(path + "/xray.png"));
		glowTex = new Texture(Gdx.files.internal(path + "/xrayonlycirc2.png"));

	}

	/**
	 * Compares only b's own y with ±rayHeight and also needs a different type; with height 1 and
	 * rayHeight 1.2, b at y 0.5 gives 1.0, which is inside the range, so b is erased if its type
	 * differs.
	 */
	public boolean isErased(Block b)
	{
		return b.getY() + getHeight() / 2 < rayHeight && b.getY() + getHeight() / 2 > -rayHeight && b.getType() != getType();
	}

	public void update(float time)
	{
		currentTime += time;
		// At MAX_RAY_TIME the ray turns inactive; during the last half unit before that, the
		// animation freezes.
		if (currentTime >= MAX_RAY_TIME)
		{
			activeRay = false;
			return;
		}
		else if (currentTime >= MAX_RAY_TIME - 0.5f)
		{
			return;
		}

		if (rayHeight < RAY_MAX_HEIGHT)
		{
			rayHeight += time * RAY_RISE_STEP;
		}
		// rayStep rises only through erased. A value of 1 exceeds MAX_RAY_STEP, so minus is set,
		// and later frames lower it by time × 0.9 until it reaches 0; after 0.5 units the alpha is
		// 1 − 0.45 = 0.55.
		if (minus == false)
		{
			if (rayStep > MAX_RAY_STEP) minus = true;
		} else
		{
			rayStep -= time * RAY_ANIMATION_STEP;
			if (rayStep <= 0f)
			{
				minus = false;
				rayStep = 0f;
			}
		}
		// A falling ray flashes its southern beam, a settled one its northern beam and glow.
		if (!isOnBottom())
		{
			currentSouthStartColor.a = startRayColor.a + rayStep;
		} else
		{
			currentStartColor.a = startRayColor.a + rayStep;
		}
	}

	public void updateMeshes(float left, float bottom)
	{
		float xx = (getWidth() - rayWidth) / 2f;
		// Unlike the constructor, this adds the left and bottom offsets, so the quads follow the
		// board position.
		meshNorth.setVertices(new float[]{getX() + xx + left, getY() + bottom + getHeight() / 2, 0, currentStartColor.toFloatBits(), 0, 1,
				getX() + xx + left + rayWidth, getY() + bottom + getHeight() / 2, 0, currentStartColor.toFloatBits(), 1, 1,
				getX() + xx + left + rayWidth, getY() + bottom + getHeight() / 2 + rayHeight, 0, currentEndColor.toFloatBits(), 1, 0,
				getX() + xx + left, getY() + bottom + getHeight() / 2 + rayHeight, 0, currentEndColor.toFloatBits(), 0, 0,});

		meshSouth.setVertices(new float[]{getX() + xx + left, getY() + bottom + getHeight() / 2, 0, currentSouthStartColor.toFloatBits(), 0, 1,
				getX() + xx + left + rayWidth, getY() + bottom + getHeight() / 2, 0, currentSouthStartColor.toFloatBits(), 1, 1,
				getX() + xx + left + rayWidth, getY() + bottom + getHeight() / 2 - rayHeight, 0, currentEndColor.toFloatBits(), 1, 0,
				getX() + xx + left, getY() + bottom + getHeight() / 2 - rayHeight, 0, currentEndColor.toFloatBits(), 0, 0,});

		float[] verts = new float[24];
		getMeshp1().getVertices(verts);
		// Floats 3, 9, 15 and 21 are the packed colours of the four vertices. They are replaced so
		// the glow's alpha follows currentStartColor, while position and texture come from the
		// base mesh.
		glow.setVertices(new float[]{verts[0],
				verts[1],
				verts[2],
				currentStartColor.toFloatBits(),
				verts[4],
				verts[5],
				verts[6],
				verts[7],
				verts[8],
				currentStartColor.toFloatBits(),
				verts[10],
				verts[11],
				verts[12],
				verts[13],
				verts[14],
				currentStartColor.toFloatBits(),
				verts[16],
				verts[17],
				verts[18],
				verts[19],
				verts[20],
				currentStartColor.toFloatBits(),
				verts[22],
				verts[23],});

	}

	public boolean isActiveRay()
	{
		return activeRay;
	}

	public static Texture getTex()
	{
		return tex;
	}

	public Mesh getMeshNorth()
	{
		return meshNorth;
	}

	public Mesh getMeshSouth()
	{
		return meshSouth;
	}

	/**
	 * Disposes the base block mesh as well as the ray's three meshes; the static textures and the
	 * sound are left as they are.
	 */
	public void disposeRay()
	{
		getMeshp1().dispose();
		meshNorth.dispose();
		meshSouth.dispose();
		glow.dispose();
	}

	public static void loadRayTex(String path)
	{
		ray = new Texture(Gdx.files.internal(path + "/raytest2.png"));
	}

	public static Texture getRay()
	{
		return ray;
	}

	/**
	 * Jumps the flash to full alpha at once, and update then fades it; the sound plays only when
	 * sound is on in CubeTris.
	 */
	public void erased()
	{

		rayStep = 1;
		playSound();
		if(!isOnBottom()) {
		currentSouthStartColor.a = rayStep;
	}else {
		currentStartColor.a = rayStep;
	}

	}

	/**
	 * A value of MAX_RAY_TIME − 0.5 or more freezes the ray, and MAX_RAY_TIME or more ends it on
	 * the next update.
	 */
	public void setCurrentTime(float currentTime)
	{
		this.currentTime = currentTime;
	}

	public float getCurrentTime()
	{
		return currentTime;
	}

	/**
	 * Must run before playSound or freeSound, which both use the static sound.
	 */
	public static void loadSound(String path)
	{
		sound = Gdx.audio.newSound(Gdx.files.internal(path + "/ray.mp3"));
	}

	public static void playSound()
	{
		if(CubeTris.getSound())sound.play(0.7f);
	}

	public static void freeSound()
	{
		sound.dispose();
	}

	@Override
	public void updateMesh(float left, float bottom)
	{
		super.updateMesh(left, bottom);
	}

	public Mesh getGlow()
	{
		return glow;
	}

	public static Texture getGlowTex()
	{
		return glowTex;
	}
}
