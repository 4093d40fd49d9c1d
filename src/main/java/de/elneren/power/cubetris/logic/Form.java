package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Diese Klasse gibt an wie ein bestimmtes Form aufgebaut ist. Außerdem können geometrischer Formen miteinander
 * verglichen werden.
 *
 */
public class Form {
    /**Blöcke der Form*/
    ArrayList<Vector2> blocks;

    /**Bounding box der Form*/
    int width, height;

    /**
     * Enthält alle Blöcke und die Boundingbox
     */
    public Form() {
        // The default shape is four blocks: (0,1) and (0,0) in the first column, plus (1,0) and
        // (2,0) along the bottom row.
        blocks = new ArrayList<Vector2>();
        blocks.add(new Vector2(0, 1));
        blocks.add(new Vector2(0, 0));
        blocks.add(new Vector2(1, 0));
        blocks.add(new Vector2(2, 0));
        width = 2;
        height = 2;
    }

    /**
     * Testet ob geometrische Formen die gleiche Anordnung aufweisen.
     * Dabei wird die Form auf die Boundingbox geschoben und dann verglichen.
     * @param blocks Blöcke die zum Vergleich herangezogen werden
     * @return true für gleiche geometrische Formen, sonst false
     */
    boolean isSameForm(List<Block> blocks) {
        // The sizes are compared first. If they differ, the result is false without testing any
        // positions.
        if(this.blocks.size() == blocks.size()) {
            // The selection is anchored at its smallest grid x and smallest grid y. Example:
            // selection (3,5), (3,6), (4,6) against the form (0,0), (0,1), (1,1) gives the anchor
            // (3,5), and every block matches.
            Block minBlock = getMinBlock(blocks);
            // The sizes are equal, so if the selected positions are distinct and every one hits a
            // form cell, the two shapes are identical.
            for(Block block : blocks) {
                if(!isBlockInForm(block, minBlock)) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Minimalwerte GridX und GridY ermitteln
     * @param blocks Liste aller Blöcke die betrachtet werden
     * @return Block mit den niedrigsten X und Y-Koordinaten
     */
    Block getMinBlock(List<Block> blocks) {
        // The list must not be empty, because get(0) throws otherwise. The minimum x and minimum y
        // are found separately, so the returned anchor need not be an existing block.
        Block block = new Block(0, 0, 0);
        block.setGridX(blocks.get(0).getGridX());
        block.setGridY(blocks.get(0).getGridY());
        for(Block b : blocks) {
            if(block.getGridX() >= b.getGridX()) {
                block.setGridX(b.getGridX());
            }
            if(block.getGridY() >= b.getGridY()) {
                block.setGridY(b.getGridY());
            }
        }
        return block;
    }

    /**
     * Ist der als Argument übergebene Block in der Form
     * @param block zu vergleichender Block
     * @param addBlock minimaler Block in der Form
     * @return true wenn Block in Form, sonst false
     */
    boolean isBlockInForm(Block block, Block minBlock) {
        int x;
        int y;
        for(Vector2 b : blocks) {
            // The float offsets are truncated to int, so form offsets must be whole numbers.
            x = (int) (b.x + minBlock.getGridX());
            y = (int) (b.y + minBlock.getGridY());
            if(x == block.getGridX() && y == block.getGridY()) {
                return true;
            }
            System.out.println("x"+(b.x + minBlock.getGridX())+"y"+(b.y + minBlock.getGridY()) + " block");
        }
        return false;
    }

    /**
     * Setzen der Blöcke für Formen
     * @param blocks Blöcke der Form
     */
    public void addAll(ArrayList<Vector2> blocks) {
        // The default blocks are replaced. The element references from the given list are copied
        // into this form's own list.
        this.blocks.clear();
        this.blocks.addAll(blocks);
    }

    public ArrayList<Vector2> getBlocks() {
        return blocks;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
