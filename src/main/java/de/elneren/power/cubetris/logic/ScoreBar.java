/*
 * Tracks progress towards a growing score goal and draws it as a horizontal bar whose filled width
 * and texture span follow the score divided by the goal. Geometry, meshes and texture are static,
 * so setX, setY, setWidth and setHeight must be called before initMeshP1, and every instance draws
 * into the same bar. Reaching the goal sets the choose flag, starts the particle effect and raises
 * the goal by 5.
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class ScoreBar
{
	private final long ADD_SCORE = 5;
	private long score, current_max_score = MaxScore;
	private final static long MaxScore = 50;
	private static Mesh bar, border;
	private static Texture barTex;
	private static float width, height, x, y;
	private static float color = new Color(1, 1, 0.2f, 0.5f).toFloatBits();
	private ParticleEffect pe;
	private boolean choose = false;

	public ScoreBar()
	{
		this.current_max_score = MaxScore;
	}

	public void addScore(long points)
	{
		score += points;
		// The particle effect must be set through setPe before the first goal is reached. For
		// example, with goal 50, a score of 48 plus 7 gives 55, so choose is set, the score
		// becomes 5, the goal becomes 55, and the bar shows 5/55.
		if (score >= current_max_score)
		{
			choose = true;
			// Only one goal is passed per call: 48 plus 120 gives 168, which wraps to 18 against a
			// goal of 50.
			score = score % current_max_score;
			current_max_score = current_max_score + ADD_SCORE;
			pe.start();
		}

		// The same fraction scales the width and sets the texture u, so the texture is cropped
		// rather than stretched.
		updateMeshP1(width * ((float) score / current_max_score), (float) score / current_max_score);

	}

	/**
	 * After this, getBar and getBorder return null until initMeshP1 runs again.
	 */
	public static void dispose()
	{
		bar.dispose();
		border.dispose();
		barTex.dispose();
		bar = null;
		border = null;
	}

	public static Mesh getBar()
	{
		return bar;
	}

	public static Texture getBarTex()
	{
		return barTex;
	}

	public long getScore()
	{
		return score;
	}

	public static Mesh getBorder()
	{
		return border;
	}

	public long getCurrent_max_score()
	{
		return current_max_score;
	}

	public boolean isChoose()
	{
		return choose;
	}

	public void setChoose(boolean choose)
	{
		this.choose = choose;
	}

	public static void initMeshP1()
	{
		bar = new Mesh(false, 4, 6, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));

		// Unset slots stay 0, giving {0, 1, 2, 1, 3, 2}, so the vertices bottom-left,
		// bottom-right, top-left and top-right form two triangles.
		short[] indices = new short[6];
		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 1;
		indices[4] = 3;
		indices[5] = 2;

		bar.setIndices(indices);

		border = new Mesh(true, 4, 4, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(Usage.ColorPacked, 4, "a_color"));

		// {0, 1, 3, 2} walks the corners around the rectangle for the outline.
		short[] indices2 = new short[4];
		indices2[1] = 1;
		indices2[2] = 3;
		indices2[3] = 2;

		border.setIndices(indices2);

		border.setVertices(new float[]{x, y, 0, color,
				x + width, y, 0, color,
				x, y + height, 0, color,
				x + width, y + height, 0, color,});


		updateMeshP1(0, 0);
	}

	public static void updateMeshP1(float width, float texWidth)
	{
		// The width parameter hides the static full width; texWidth is the u coordinate of the
		// right edge.
		bar.setVertices(new float[]{x, y, 0, color, 0, 1,
				x + width, y, 0, color, texWidth, 1,
				x, y + height, 0, color, 0, 0,
				x + width, y + height, 0, color, texWidth, 0,});
	}

	public static void setWidth(float width)
	{
		ScoreBar.width = width;

	}

	public static void setHeight(float height)
	{
		ScoreBar.height = height;
	}

	public static void setX(float x)
	{
		ScoreBar.x = x;
	}

	public static void setY(float y)
	{
		ScoreBar.y = y;
		System.out.println("Score bar" + y);
	}

	public static void loadTexture(String path)
	{
		barTex = new Texture(Gdx.files.internal(path + "/score_bar.png"));
	}

	public static float getWidth()
	{
		return width;
	}

	/**
	 * Sets the score without checking the goal or redrawing the bar.
	 */
	public void setScore(long score)
	{
		this.score = score;
	}

	/**
	 * The bar mesh keeps its old fill until the next addScore.
	 */
	public void reset()
	{
		this.score = 0;
		this.current_max_score = MaxScore;
		choose = false;
	}

	public void setPe(ParticleEffect pe)
	{
		this.pe = pe;
	}
}
