/*
 * Keeps two marker blocks beside a single selected block, one a column to its left and one to its
 * right, and decides whether the block may move into that neighbour column. Each
 * isLeftTouch/isRightTouch call repositions its marker, colours it invisible, visible or selected,
 * and sets the selected flag that FormGame reads on release.
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.graphics.Color;

/**
 *
 * Ermöglicht das Anheben eines einzelnen Blocks um den einen freien Platz darunter ausfüllen zu können.
 *
 */
public class FormSelection {
    PlayGround playGround;
    Block left, right;
    /**
     * The colours are packed floats passed to Block.setColor. invisibleColor has alpha 0, so a
     * hidden marker is fully transparent.
     */
    public static final float visibleColor = Color.toFloatBits(1f, 1f, 1f, 0.3f);
    public static final float invisibleColor = Color.toFloatBits(1f, 0.1f, 0f, 0.f);
    public static final float selectedColor = Color.toFloatBits(1f, 1f, 1f, 0.7f);

    /**
     * Visual anzeigen, wenn Block über einem Freiraum liegt mit einem freien Block links oder rechts
     * daneben.
     * @param playGround Spielfeld auf dem agiert wird
     */
    public FormSelection(PlayGround playGround) {
        this.playGround = playGround;
        left = new Block(0, 0, 0);
        right = new Block(0, 0, 0);
        left.setColor(invisibleColor);
        right.setColor(invisibleColor);

        left.updateMesh(0, 0);
        right.updateMesh(0, 0);
    }

    /**
     * Requires gridX > 0 so that a left column exists, and gridY > 0, plus empty cells at (gridX,
     * gridY+1) and (gridX-1, gridY). E.g. a block at (0,4) is never droppable left. Sets the
     * marker's colour as a side effect.
     */
    boolean dropAbleLeft(Block block) {
        if(block.getGridX() >0 && block.getGridY() > 0) {
            if(playGround.getBlock(block.getGridX(), block.getGridY()+1) == null
                && playGround.getBlock(block.getGridX() -1, block.getGridY()) == null) {
                left.setColor(visibleColor);
                return true;
            }
        }
        left.setColor(invisibleColor);
        return false;
    }

    /**
     * Mirrors dropAbleLeft against the last column: gridX must be below getCols()-1.
     */
    boolean dropAbleRight(Block block) {
        if(block.getGridX() < playGround.getCols()-1 && block.getGridY() > 0) {
            if(playGround.getBlock(block.getGridX(), block.getGridY()+1) == null
                    && playGround.getBlock(block.getGridX() + 1, block.getGridY()) == null) {
                right.setColor(visibleColor);
                return true;
            }
        }
        right.setColor(invisibleColor);
        return false;
    }

    /**
     * The marker is placed one block width to the right at the same height before the test.
     * dropAbleRight first makes it visible, so a droppable but untouched marker stays visible,
     * while a touch overrides it with selectedColor.
     */
    public boolean isRightTouch(Block block, float xx, float yy) {
        right.setX(block.getX() + Block.getWidth());
        right.setY(block.getY());
        right.setType(block.getType());
        if(dropAbleRight(block)) {
            if(right.isTouched(xx, yy)
                    || right.isIntersected(block, new DoublePoint(xx, yy))) {
                right.setSelected(true);
                right.setColor(selectedColor);
                return true;
            }
        }
        right.setSelected(false);
        return false;
    }

    public boolean isLeftTouch(Block block, float xx, float yy) {
        left.setX(block.getX() - Block.getWidth());
        left.setY(block.getY());
        left.setType(block.getType());
        if(dropAbleLeft(block)) {
            if (left.isTouched(xx, yy)
                    || left.isIntersected(block, new DoublePoint(xx, yy))) {
                left.setSelected(true);
                left.setColor(selectedColor);
                return true;
            }
        }
        left.setSelected(false);
        return false;
    }

    public Block getLeft() {
        return left;
    }

    public Block getRight() {
        return right;
    }

}
