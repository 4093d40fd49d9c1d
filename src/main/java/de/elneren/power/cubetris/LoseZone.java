package de.elneren.power.cubetris;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;

/**
 * 
 * A zone defining the space in the form mode, 
 * where the blocks should fall to loose
 *
 */
public class LoseZone {

    /**
     * The mesh of the zone
     */
    private Mesh mesh;

    /**
     * The color of the zone
     */
    private Color color;

    /**
     * The texture of the zone
     */
    private static Texture tex;

    /**
     * Constructor
     * @param x from x
     * @param y from y
     * @param width of the zone
     * @param height of the zone
     */
    public LoseZone(float x, float y, float width, float height) {
        // Half-transparent white, packed into every vertex.
        this.color = new Color(1, 1, 1, 0.5f);

        // A static mesh with 4 vertices and 6 indices. Each vertex holds 3 position floats, 1
        // packed colour float and 2 UV floats, so 6 floats each and 24 in all.
        mesh = new Mesh(true, 4, 6, new VertexAttribute(
                VertexAttributes.Usage.Position, 3, "pos"),
                new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4,
                        "col"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2,
                        "tex"));

        // the vertices are given in interleaved format: position,
        // packed color and texture coordinates per vertex
        float[] verts = new float[4 * 6];
        int i = 0;
        // bottom left
        verts[i++] = x; // position
        verts[i++] = y;
        verts[i++] = 0;
        // toFloatBits packs RGBA into a single float, which is why ColorPacked takes only one
        // slot.
        verts[i++] = color.toFloatBits(); // color
        verts[i++] = 0; // uv
        verts[i++] = 0;

        // bottom right
        verts[i++] = x + width; // position
        verts[i++] = y;
        verts[i++] = 0;
        verts[i++] = color.toFloatBits(); // color
        verts[i++] = 1; // uv
        verts[i++] = 0;

        // top right
        verts[i++] = x + width; // position
        verts[i++] = y + height;
        verts[i++] = 0;
        verts[i++] = color.toFloatBits(); // color
        verts[i++] = 1; // uv
        verts[i++] = 1;

        // top left
        verts[i++] = x; // position
        verts[i++] = y + height;
        verts[i++] = 0;
        verts[i++] = color.toFloatBits(); // color
        verts[i++] = 0; // uv
        verts[i++] = 1;

        // since this is an indexed mesh, we have to also supply the index
        // buffer.
        short[] indices = new short[] { 0, 1, 2, 0, 2, 3 };

        // lastly we don't forget to set the vertices and indices on the mesh,
        // voila!
        mesh.setIndices(indices);
        mesh.setVertices(verts);

    }

    /**
     * Getter for the mesh
     * @return the field mesh
     */
    public Mesh getMesh() {
        return mesh;
    }

    /**
     * Initializes the texture of the zone with a path to a texture
     * @param path to the texture
     */
    public static void initTexture(String path) {
        // The texture is static and shared by all zones, so getTexture returns null until this has
        // run.
        FileHandle h = Gdx.files.internal(path);

        tex = new Texture(h);
    }

    /**
     * Getter for the texture
     * @return the field tex
     */
    public static Texture getTexture() {
        return tex;
    }

}
