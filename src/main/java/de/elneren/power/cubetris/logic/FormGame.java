/*
 * Runs a game mode in which the player must build a target shape. A dragged selection whose grid
 * layout matches the current Form is released as a chain, scores 5 points and draws a new target.
 * touched sends a new contact to justSelect, a held contact to dragBlocks plus marker updates, and
 * a lifted contact to releaseTouch. On release, a non-matching selection is handled by its size:
 * three or more blocks form a chain, two are swapped, and one moves sideways if a FormSelection
 * marker was chosen.
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import de.elneren.power.cubetris.difficulty.IDifficulty;

import java.util.ArrayList;

/**
 * Modus: Die Form soll nachgelegt werden.
 */

public class FormGame extends Game {
    /**
     * formIndex indexes into forms and selects the shape the player must currently build.
     */
    ArrayList<Form> forms;
    /**
     * Must stay a valid index into forms, since getCurrentForm reads it without a bounds check;
     * nextForm redraws it through randomType with forms.size() as the bound.
     */
    int formIndex = 0;
    FormSelection formSelection;

    public FormGame(float relativeWidth, float relativeHeight, float left, float bottom, IDifficulty difficulty) {
        super(relativeWidth, relativeHeight, left, bottom, difficulty);
        forms = new ArrayList<Form>();
        // This constructor never calls nextForm, so formIndex stays 0 and the first target is the
        // 2x2 square. The copy constructor picks a random form instead.
        addForms();
        formSelection = new FormSelection(getPlayground());
    }

    /**
     * Copies the base state through super, but builds a fresh form list and a new FormSelection
     * bound to the copy's playground rather than sharing the source's.
     */
    public FormGame(FormGame formGame) {
        super(formGame);
        forms = new ArrayList<Form>();
        addForms();
        nextForm();
        formSelection = new FormSelection(getPlayground());
    }

    /**
     * Erstellen aller Formen
     */
    private void addForms() {
        // Offsets are grid cells relative to the lowest x and lowest y of the shape, and
        // isSameForm only translates. Each rotation therefore needs its own entry, e.g. the
        // vertical L (height 3, width 2) and the horizontal L (height 2, width 3).
        ArrayList<Vector2> vectors;
        Form form = new Form();
        vectors = new ArrayList<Vector2>();
        vectors.add(new Vector2(0, 0));
        vectors.add(new Vector2(0, 1));
        vectors.add(new Vector2(1, 1));
        vectors.add(new Vector2(1, 0));
        form.addAll(vectors);
        form.setHeight(2);
        form.setWidth(2);
        forms.add(form);
        form = new Form();
        vectors = new ArrayList<Vector2>();
        vectors.add(new Vector2(0, 0));
        vectors.add(new Vector2(0, 1));
        vectors.add(new Vector2(0, 2));
        vectors.add(new Vector2(1, 0));
        form.addAll(vectors);
        form.setHeight(3);
        form.setWidth(2);
        forms.add(form);
        form = new Form();
        vectors = new ArrayList<Vector2>();
        vectors.add(new Vector2(0, 0));
        vectors.add(new Vector2(0, 1));
        vectors.add(new Vector2(1, 0));
        vectors.add(new Vector2(2, 0));
        form.addAll(vectors);
        form.setHeight(2);
        form.setWidth(3);
        forms.add(form);
        form = new Form();
        vectors = new ArrayList<Vector2>();
        vectors.add(new Vector2(0, 0));
        vectors.add(new Vector2(0, 1));
        vectors.add(new Vector2(1, 0));
        form.addAll(vectors);
        form.setHeight(2);
        form.setWidth(2);
        forms.add(form);
        form = new Form();
        vectors = new ArrayList<Vector2>();
        vectors.add(new Vector2(0, 0));
        vectors.add(new Vector2(1, 0));
        vectors.add(new Vector2(2, 0));
        form.addAll(vectors);
        form.setHeight(1);
        form.setWidth(3);
        forms.add(form);
        form = new Form();
        vectors = new ArrayList<Vector2>();
        vectors.add(new Vector2(1, 1));
        vectors.add(new Vector2(1, 0));
        vectors.add(new Vector2(0, 1));
        form.addAll(vectors);
        form.setHeight(2);
        form.setWidth(2);
        forms.add(form);
        form = new Form();
        vectors = new ArrayList<Vector2>();
        vectors.add(new Vector2(0, 0));
        vectors.add(new Vector2(0, 1));
        vectors.add(new Vector2(1, 1));
        form.addAll(vectors);
        form.setHeight(2);
        form.setWidth(2);
        forms.add(form);
        form = new Form();
        vectors = new ArrayList<Vector2>();
        vectors.add(new Vector2(0, 0));
        vectors.add(new Vector2(0, 1));
        vectors.add(new Vector2(0, 2));
        vectors.add(new Vector2(0, 3));
        form.addAll(vectors);
        form.setHeight(4);
        form.setWidth(1);
        forms.add(form);
        // The default Form constructor supplies offsets (0,1),(0,0),(1,0),(2,0) with width and
        // height 2. These are the same cells as the third entry, so the list holds nine forms and
        // that shape sits at two indices.
        form = new Form();
        forms.add(form);
    }

    /**
     * Matches only if the sizes agree and every selected block, shifted by the selection's minimum
     * gridX and gridY, hits an offset of the target. E.g. blocks (3,5),(3,6),(4,5) give minimum
     * (3,5) and offsets (0,0),(0,1),(1,0), the fourth entry.
     */
    private boolean isForm(ArrayList<Block> selected) {
        return getCurrentForm().isSameForm(selected);
    }

    public ArrayList<Form> getForms() {
        return forms;
    }

    public Form getCurrentForm() {
        return forms.get(formIndex);
    }

    @Override
    protected void releaseTouch() {
        if (selection.isDrag()) {
            if (isForm(selection.getSelected())) {
                releaseChain();
                nextForm();
                addPoints(5);
            } else {
                // A selection that misses the target is still released as a chain when it has at
                // least three blocks, but only the matching branch adds the 5 points.
                if(selection.getSelected().size() >= 3) {
                    releaseChain();
                }
                else if(selection.getSelected().size() == 2) {
                    Block block1 = selection.getSelected().get(0);
                    Block block2 = selection.getSelected().get(1);
                    // Two blocks are swapped and then deselected; they are never compared with the
                    // target form.
                    twistBlocks(block1, block2);
                    selection.deselectBlock(left, bottom);
                    selection.deselectAll(left, bottom);
                }
                else if(selection.getSelected().size() == 1) {
                    boolean drop = false;
                    int colShift = 0;
                    // The marker flags come from the last isLeftTouch/isRightTouch call during the
                    // drag. Left is checked first and wins if both were set.
                    if(formSelection.left.isSelected()) {
                        drop = true;
                        colShift = -1;
                    }
                    else if(formSelection.right.isSelected()) {
                        drop = true;
                        colShift = 1;
                    }
                    if(drop) {
                        // Block in die Nachbarspalte verschieben
                        Block b = selection.getSelected().get(0);
                        // The block leaves blockCols and its playground cell while gridX still
                        // names the old column, then is re-added under the new one. A marker is
                        // only selectable when gridX > 0 or gridX < cols-1, so blockCols[gridX±1]
                        // stays in range.
                        blockCols[b.getGridX()].remove(b);
                        getPlayground().deleteBlock(b.getGridX(), b.getGridY());
                        b.setGridX(b.getGridX()+colShift);
                        getPlayground().changeX(b);
                        // Clears the on-bottom flag, so the block is no longer treated as resting
                        // after the move.
                        b.setOnBottom(false);
                        blockCols[b.getGridX()].add(b);
                    }
                    selection.deselectAll(left, bottom);
                }
                else {
                    selection.deselectAll(left, bottom);
                }
            }
            selection.endSelection();
            // After any release, both markers are hidden, deselected and their meshes rebuilt so
            // they do not stay on screen or move a later single-block tap.
            formSelection.left.setColor(FormSelection.invisibleColor);
            formSelection.right.setColor(FormSelection.invisibleColor);
            formSelection.left.setSelected(false);
            formSelection.right.setSelected(false);
            formSelection.left.updateMesh(left, bottom);
            formSelection.right.updateMesh(left, bottom);
        }
    }

    private void nextForm() {
        formIndex = randomType(forms.size());
    }

    @Override
    protected void touched() {
        if (Gdx.input.justTouched()) {
            justSelect();
        } else if (Gdx.input.isTouched(0)) {
            float xx = Touch.getX(0, getRelativeWitdh());
            float yy = Touch.getY(0, getRelativeHeight());
            dragBlocks(xx, yy);
            // Markers are recomputed each held frame only for a single selection; with two
            // selected they are hidden. Their meshes are rebuilt afterwards so that colour and
            // position changes reach the vertices.
            if(selection.getSelected().size() == 1) {
                formSelection.isLeftTouch(selection.getSelected().get(0), xx, yy);
                formSelection.isRightTouch(selection.getSelected().get(0), xx, yy);
            }
            else if(selection.getSelected().size() == 2) {
               formSelection.left.setColor(FormSelection.invisibleColor);
                formSelection.right.setColor(FormSelection.invisibleColor);
            }
            formSelection.left.updateMesh(left, bottom);
            formSelection.right.updateMesh(left, bottom);
        }
        else {
            releaseTouch();
        }
    }

    public FormSelection getFormSelection() {
        return formSelection;
    }

    @Override
    public void disposeAll() {
        // Besides the base resources, frees the meshes of the two marker blocks that this game
        // owns through its FormSelection.
        super.disposeAll();
        formSelection.getLeft().dispose();
        formSelection.getRight().dispose();
    }
}
