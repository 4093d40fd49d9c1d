/*
 * Combines two things: static drawing state for a single pull button, shared by all instances, and
 * per-instance state for animating block columns sideways. The button state is a texture, a
 * one-block quad mesh, a position, a colour and an availability flag. loadPullTex must run first,
 * because setAvailable and setPullCoords write to the mesh. Each update moves every column from
 * index to onward forward by SPEED until the first block of column from reaches the first block of
 * column to. In back mode it moves them the other way until any block's x is at least its column's
 * grid coordinate.
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;

import java.util.ArrayList;

public class PullAnimation {
	/**
	 * Passed to Block.updateX, and negated for the back motion.
	 */
	public static final float SPEED = 0.4f;
	private static Color color;
	private static Mesh pullMesh;
	private static Texture pullTex;
	private static int textX;
	private static int textY;
	private static float x, y;
	private static boolean available = false;
	/**
	 * Half-transparent grey when not available, opaque white when available.
	 */
	public static final Color notAvailableColor = new Color(0.5f, 0.5f, 0.5f, 0.7f), availableColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
	private int from, to;
	private boolean animating = false, backAnimation = false;
	/**
	 * Snapshot filled by fillOldBlocks.
	 */
	private ArrayList<Block>[] oldBlockcols;
	
	public boolean isAnimating() {
		return animating;
	}
	
	public boolean isBackAnimation() {
		return backAnimation;
	}
	
	public void setFromTo(int from, int to) {
		this.from = from;
		this.to = to;
	}
	
	/**
	 * The forward step runs only when animating and not in back mode. The back step is always
	 * called but does nothing unless both flags are set. The first blocks of columns from and to
	 * must exist, or get(0) throws IndexOutOfBoundsException.
	 */
	public void update(float left, float bottom, ArrayList<Block>[] blocks, float deltaTime, PlayGround playGround) {
		if (!backAnimation && animating) {
			for(int i = to; i < blocks.length; i++) {
				for(Block b : blocks[i]) {
					b.updateX(deltaTime, SPEED);
					b.updateMesh(left, bottom);
				}
				// Ends when the right edge of from's first block reaches to's first block. For
				// example, with width 50, x 100 against x 150 stops, since 150 >= 150. The
				// remaining columns still move in this frame.
				if (blocks[from].get(0).getX() + Block.getWidth() >= blocks[to].get(0).getX()) {
					animating = false;
				}
			}
		}
		backAnimation(left, bottom, blocks, deltaTime, playGround);
	}
	
	public void setAnimating(boolean animating) {
		this.animating = animating;
	}
	
	public void setBackAnimation(boolean backAnimation) {
		this.backAnimation = backAnimation;
	}
	
	private void backAnimation(float left, float bottom, ArrayList<Block>[] blocks, float deltaTime, PlayGround playGround) {
		if (backAnimation && animating) {
			for(int i = to; i < blocks.length; i++) {
				for(Block b : blocks[i]) {
					b.updateX(deltaTime, -SPEED);
					b.updateMesh(left, bottom);
					// Any single block meeting the condition ends the animation for all of them.
					if (b.getX() >= playGround.getColCoord(i)) {
						animating = false;
					}
				}
			}
		}
	}
	
	public ArrayList<Block>[] getOldBlockcols() {
		return oldBlockcols;
	}
	
	/**
	 * Copies the first getCols() lists into new lists, so later changes to the lists in blocks do
	 * not touch the snapshot; the Block objects themselves are shared.
	 */
	public void fillOldBlocks(ArrayList<Block>[] blocks, PlayGround playGround) {
		oldBlockcols = new ArrayList[playGround.getCols()];
		for(int i = 0; i < playGround.getCols(); i++) {
			oldBlockcols[i] = new ArrayList<Block>(playGround.getRows());
			oldBlockcols[i].addAll(blocks[i]);
		}
	}
	
	/**
	 * Must run before setPullCoords or setAvailable, which write to the mesh created here.
	 */
	public static void loadPullTex(String path) {
		pullTex = new Texture(Gdx.files.internal(path + "/Pull.png"));
		// vertex usages: position, packed color, texture coordinates
		pullMesh = new Mesh(true, 4, 6, new VertexAttribute(Usage.Position, 3, "pos"), new VertexAttribute(Usage.ColorPacked, 4, "col"), 
				new VertexAttribute(Usage.TextureCoordinates, 2, "tex"));
		// Two triangles, 0-1-2 and 0-2-3, form the quad.
		pullMesh.setIndices(new short[] {0, 1, 2, 0, 2, 3});
		// Sets color before any setPullCoords call, which needs it; x and y are still 0, so the
		// quad starts at the origin.
		setAvailable(false);
	}
	
	/**
	 * Each vertex is x, y, z, packed colour, u, v, with v 1 on the bottom edge and 0 on the top.
	 * The quad is one block in size.
	 */
	public static void setPullCoords(float x, float y) {
		pullMesh.setVertices(new float[] {
				x, y, 0, color.toFloatBits(), 0, 1,
				x + Block.getWidth(), y, 0, color.toFloatBits(), 1, 1,
				x + Block.getWidth(), y + Block.getHeight(), 0, 	color.toFloatBits(), 1, 0,
				x, y + Block.getHeight(), 0, color.toFloatBits(), 0, 0,
		});
		PullAnimation.x = x;
		PullAnimation.y = y;
	}
	
	public static Texture getPullTex() {
		return pullTex;
	}
	
	public static Mesh getPullMesh() {
		return pullMesh;
	}
	
	/**
	 * Rebuilds the quad at the stored x and y, so the colour changes without moving the quad.
	 */
	private static void setColor(Color color) {
		// Kept, so setPullCoords draws in the colour of the availability.
		PullAnimation.color = color;
		pullMesh.setVertices(new float[] {
				x, y, 0, color.toFloatBits(), 0, 1,
				x + Block.getWidth(), y, 0, color.toFloatBits(), 1, 1,
				x + Block.getWidth(), y + Block.getHeight(), 0, color.toFloatBits(), 1, 0,
				x, y + Block.getHeight(), 0, color.toFloatBits(), 0, 0,
		});
	}
	
	public static void setAvailable(boolean available) {
		if (available) setColor(availableColor);
		else setColor(notAvailableColor);
		PullAnimation.available = available;
	}
	
	public static int getTextX() {
		return textX;
	}
	
	public static int getTextY() {
		return textY;
	}
	
	public static void setTextX(float x, float relWidth) {
		// Maps a coordinate centred on zero to pixels. For example, x -0.25, relWidth 1 and a
		// screen 800 wide give 0.25 * 800 = 200.
		textX = (int) ((x + relWidth / 2) * Gdx.graphics.getWidth() / relWidth);
	}
	
	public static void setTextY(float y, float relHeight) {
		textY = (int) ((y + relHeight / 2) * Gdx.graphics.getHeight() / relHeight);
	}
	
	public static float getX() {
		return x;
	}
	
	public static float getY() {
		return y;
	}
	
	/**
	 * Shifts the stored position by half the width and height before the test, then checks the
	 * one-block square with its edges included. For example, width 2 and stored x -0.5 give a left
	 * edge of 0.5.
	 */
	public static boolean isClicked(float width, float height, float x, float y) {
		float xPull = width / 2 + PullAnimation.x;
		float yPull = height / 2 + PullAnimation.y;
		if (xPull <= x && xPull + Block.getWidth() >= x) {
			if (y >= yPull && yPull + Block.getHeight() >= y) return true; 
		} 
		return false;
	}
	
	public static boolean isAvailable() {
		return available;
	}
	
}
