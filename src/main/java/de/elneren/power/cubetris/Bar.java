/*
 * Builds two textured quads for the game screen: a movable bar of size w by h at x, y, and a
 * bottom strip from -1 up to -1 + Block.bottomBlock across the same width. The constructor also
 * places the bomb icon, the ray icon and the clock centered in that strip, so the Game passed in
 * must provide both icons. updateHeight rebuilds only the upper quad at a new y, and setDownColor
 * rebuilds only the lower quad with a new tint. Both textures are static and shared by every bar.
 */
package de.elneren.power.cubetris;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;

import de.elneren.power.cubetris.logic.Block;
import de.elneren.power.cubetris.logic.Clock;
import de.elneren.power.cubetris.logic.Game;

public class Bar {

	private Mesh mesh;
	private Mesh meshDown;
	private float x;
	private float y;
	private float w;
	private float h;
	private Color color;
	private float downX;
	private float downWidth;
	
	private static Texture tex;
	private static Texture texDown;
	
	public Bar(float x, float y, float w, float h, Game game) {

		this.y = y;
		this.x = x;
		this.w = w;
		this.h = h;
		int icons = 3;
		color = new Color(1, 1, 1, 1);
		
		// Not static, because updateHeight rewrites these vertices.
		mesh = new Mesh(false, 4, 6, new VertexAttribute(Usage.Position, 3, "pos"), 
				new VertexAttribute(Usage.ColorPacked, 4, "col"), 
				new VertexAttribute(Usage.TextureCoordinates, 2, "tex"));
		
		// Triangles 0-1-2 and 0-2-3 split the quad along the 0-2 diagonal.
		short[] indices = {0, 1, 2, 0, 2, 3};
		mesh.setIndices(indices);
		
		// Six floats per vertex: x, y, z, packed color, u, v; v is 1 at the bottom edge and 0 at
		// the top.
		float[] vertices =  {
				x, 		y, 			0, color.toFloatBits(), 0, 1,
				x + w, 	y, 			0, color.toFloatBits(), 1, 1,	
				x + w, 	y + h, 		0, color.toFloatBits(), 1, 0,
				x, 		y + h, 		0, color.toFloatBits(), 0, 0	
		};
		mesh.setVertices(vertices);
		
		// Bar at the bottom
		
		color = new Color(1, 1, 1, 1);
		
		meshDown = new Mesh(false, 4, 6, new VertexAttribute(Usage.Position, 3, "pos"), 
				new VertexAttribute(Usage.ColorPacked, 4, "col"), 
				new VertexAttribute(Usage.TextureCoordinates, 2, "tex"));
		
		short[] downIndices = {0, 1, 2, 0, 2, 3};
		meshDown.setIndices(downIndices);
		
		float[] downVertices =  {
				x, 		-1f, 			0, color.toFloatBits(), 0, 1,
				x + w, 	-1f, 			0, color.toFloatBits(), 1, 1,	
				x + w, 	-1f + Block.bottomBlock, 		0, color.toFloatBits(), 1, 0,
				x, 		-1f + Block.bottomBlock, 		0, color.toFloatBits(), 0, 0	
		};
		meshDown.setVertices(downVertices);
		
		this.downX = x;
		this.downWidth = w;
		
		float gap = 0.1f;
		float iconsWidth = icons *(Block.getWidth() + gap);
		// Simplifies to gap/2 - iconsWidth/2, so the three icons are centered on x = 0 whatever w
		// is. With block width 0.2 and gap 0.1, iconsWidth is 0.9 and xIcon is -0.4. The icons
		// then sit at -0.4, -0.1 and 0.2, and the last one ends at 0.4.
		float xIcon = w / 2 - iconsWidth / 2 - w / 2 + gap / 2;

		// Berechnung Bombe
		game.getBombIcon().initMesh(xIcon, -1 + Block.bottomBlock / 2f - Block.getHeight() / 2f);			
		// Berechnung Strahl
		game.getRayIcon().initMesh(Block.getWidth() + xIcon + gap, -1 + Block.bottomBlock / 2f - Block.getHeight() / 2f);
		
		// The clock takes the third slot; like the icons, it is centered vertically in the strip
		// at -1 + bottomBlock/2 - blockHeight/2.
		Clock.setClockCoords((Block.getWidth() + gap) * 2 + xIcon, -1 + Block.bottomBlock / 2f - Block.getHeight() / 2f);
	}
	
	public Mesh getMesh() {return mesh;}
	/**
	 * tex belongs to the upper bar; loadTexture below sets texDown for the bottom strip.
	 */
	public static void initTexture(String textureName) { 
		FileHandle file = Gdx.files.internal(textureName); 
		tex = new Texture(file); }
	public static Texture getTexture() { return tex; }
	public Mesh getMeshDown() { return meshDown; }
	public static void loadTexture(String textureName) { 
		FileHandle file = Gdx.files.internal(textureName); 
		texDown = new Texture(file); }
	public static Texture getTexDown() { return texDown; }
	
	/**
	 * Rebuilds the bottom strip with the x and width saved at construction, changing only the
	 * packed color.
	 */
	public void setDownColor(Color color) {
		
		if(meshDown != null) {
			float[] downVertices =  {
					downX, 				-1f, 			0, color.toFloatBits(), 0, 	1,
					downX + downWidth, 	-1f, 			0, color.toFloatBits(), 1, 	1,	
					downX + downWidth, 	-1f + Block.bottomBlock, 	0, color.toFloatBits(), 1,	0,
					downX, 				-1f + Block.bottomBlock, 	0, color.toFloatBits(), 0, 	0	
			};
			meshDown.setVertices(downVertices);
		}
	}
	
	/**
	 * Only y changes; x, w, h and the white color stay as the constructor left them, so the bar
	 * keeps its size and texture mapping.
	 */
	public void updateHeight(float y) {
		
		this.y = y;
		
		float[] vertices =  {
				x, 		y, 			0, color.toFloatBits(), 0, 1,
				x + w, 	y, 			0, color.toFloatBits(), 1, 1,	
				x + w, 	h + y, 		0, color.toFloatBits(), 1, 0,
				x, 		h + y, 		0, color.toFloatBits(), 0, 0	
		};
		
		mesh.setVertices(vertices);
	}
	
	public float getY() { return y; }
}
