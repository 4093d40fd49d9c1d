/*
 * Game background made of one textured quad for the play area and two particle effects drawn with
 * their own pixel-space SpriteBatch. The constructor builds the quad, and loadTexture sets the
 * static texture that all instances share. loadParticleEffect must run before renderPE or
 * renderSnowPE, because it creates the batch and loads both effects.
 */
package de.elneren.power.cubetris;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Background {

	private ParticleEffect pe;
	private ParticleEffect snow;
	private SpriteBatch sb;
	private Mesh mesh;
	private static Texture tex;
	private Color color;
	
	public Background (float xStart, float yStart, float width, float height) {
		
		color = new Color(1, 1, 1, 1);
		initMesh(xStart, yStart, width, height);
	}
	
	public static void loadTexture(String textureName) {
		
		// textureName is a prefix joined directly to the file name, so it must already carry any
		// separator.
		tex = new Texture(Gdx.files.internal(textureName + "background_game.png"));
	}
	
	public void loadParticleEffect() {
		
		pe = new ParticleEffect();
		snow = new ParticleEffect();
		// Smaller effect on narrow screens
		if(Gdx.graphics.getWidth() > 400) pe.load(Gdx.files.internal("Data/Particle/donemitter"), Gdx.files.internal("Data/Particle/"));
		else pe.load(Gdx.files.internal("Data/Particle/donemitter2"), Gdx.files.internal("Data/Particle/"));	
		
		sb = new SpriteBatch();
		// Batch coordinates are screen pixels with the origin at the bottom left, separate from
		// the mesh's coordinates.
		sb.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		snow.load(Gdx.files.internal("Data/Particle/snow.p"), Gdx.files.internal("Data/Particle/"));
		// The snow emitter starts at the top-left corner of the screen; pe is loaded but not
		// started here.
		snow.setPosition(0, Gdx.graphics.getHeight());
		snow.start();
	}
	
	public Mesh getMesh() {
		return mesh;
	}
	
	public static Texture getTex() {
		return tex;
	}
	
	private void initMesh(float xStart, float yStart, float width, float height) {
		
		// Static mesh with four vertices and six indices; each vertex holds six floats: x, y, z,
		// packed color, u, v.
		mesh = new Mesh(true, 4, 6, new VertexAttribute(Usage.Position, 3, "pos"), 
				new VertexAttribute(Usage.ColorPacked, 4, "color"), 
				new VertexAttribute(Usage.TextureCoordinates, 2, "tex"));
		
		// v runs from 0 at the top edge to 0.75 at the bottom, so only three quarters of the image
		// height is stretched over the quad.
		float[] vertices =  {
				xStart, 				yStart, 				0, color.toFloatBits(), 0, 	0.75f,
				xStart + width, 		yStart, 				0, color.toFloatBits(), 1, 0.75f,	
				xStart + width, 		yStart + height, 		0, color.toFloatBits(), 1, 0,
				xStart, 				yStart + height, 		0, color.toFloatBits(), 0, 0	
		};
		
		mesh.setVertices(vertices);
		
		// Two triangles sharing the 0-2 diagonal cover the quad.
		short[] indices = {0, 1, 2, 2, 3, 0};
		
		mesh.setIndices(indices);
	}

	public ParticleEffect getPe() {
		return pe;
	}

	public void renderPE() {
		
		sb.begin();
		pe.draw(sb, Gdx.graphics.getDeltaTime());
		sb.end();
	}
	
	public void renderSnowPE() {
		sb.begin();
		snow.draw(sb, Gdx.graphics.getDeltaTime());
		sb.end();
	}
}
