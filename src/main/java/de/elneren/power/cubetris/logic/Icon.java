package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;

/**
 *
 * Diese Klasse beschreibt ein Icon und ob es überhaupt ausgewählt werden kann.
 *
 */
public class Icon {
    /**
     * This stays null until initMesh runs. dispose and changeIcon need initMesh called first.
     */
    private Mesh meshIcon;
    private float xIcon, yIcon;
    public static final Color freeColor = new Color(1f, 1f, 1f, 1f);
    public static final Color notFreeColor = new Color(0.5f, 0.5f, 0.5f, 0.7f);
    /**
     * Ret if Icon can be choosed or not.
     */
    private boolean free = false;
    /**
     * Ret if Icon is choosen or not.
     */
    private boolean selected = false;

    public Mesh getMeshIcon() {
        return meshIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void dispose() {
        meshIcon.dispose();
    }

    /**
     * setFree does not touch the mesh, so call this afterwards to apply the new colour.
     */
    public void changeIcon() {
        Color color;
        if(free) {
            color = freeColor;
        }
        else {
            color = notFreeColor;
        }
        meshIcon.setVertices(new float[] {xIcon, yIcon, 0, color.toFloatBits(), 0, 1,
                xIcon + Block.getWidth(), yIcon, 0, color.toFloatBits(), 1, 1,
                xIcon+Block.getWidth(), yIcon + Block.getHeight(), 0, color.toFloatBits(), 1, 0,
                xIcon, yIcon + Block.getHeight(), 0, color.toFloatBits(), 0, 0});
    }

    public void initMesh(float left, float bottom) {
        // The mesh is two triangles, (0,1,2) and (2,3,0), with vertices of position, packed colour
        // and texture coordinates.
        meshIcon = new Mesh(false, 4, 6, new VertexAttributes(new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_posi"),
                new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "a_color"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_tex")));
        meshIcon.setIndices(new short[] {0, 1, 2, 2, 3, 0});
        xIcon = left;
        yIcon = bottom;
        Color color;
        if(free) {
            color = freeColor;
        }
        else {
            color = notFreeColor;
        }
        // bottom equals yIcon at this point, so the quad starts at the stored position.
        meshIcon.setVertices(new float[] {xIcon, bottom, 0, color.toFloatBits(), 0, 1,
                xIcon + Block.getWidth(), bottom, 0, color.toFloatBits(), 1, 1,
                xIcon+Block.getWidth(), bottom + Block.getHeight(), 0, color.toFloatBits(), 1, 0,
                xIcon, bottom + Block.getHeight(), 0, color.toFloatBits(), 0, 0});
    }

    /**
     * Checks if an area is clicked.
     * @param width The width of the canvas.
     * @param height The height of the canvas.
     * @param x The <code>x</code> value of the touch.
     * @param y The <code>y</code> value of the touch.
     * @return <code>true</code> if the point (x/y) lies in the icon, otherwise <code>false</code>.
     */
    public boolean getClicked(float width, float height, float x, float y) {
        // Icon positions are relative to the canvas centre, like Clock.getClicked, so half the
        // canvas size is added. Edges count as hits.
        float xI = width / 2 + xIcon;
        float yI = height / 2 + yIcon;
        return xI <= x && xI+ Block.getWidth() >= x && y >= yI && yI + Block.getHeight() >= y;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public float getxIcon() {
        return xIcon;
    }

    public float getyIcon() {
        return yIcon;
    }

    public void setyIcon(float yIcon) {
        this.yIcon = yIcon;
    }

    public void setxIcon(float xIcon) {
        this.xIcon = xIcon;
    }
}
