/*
 * A Game variant in which each block taken from the pool gets a number from randomType(9) plus
 * one, and which keeps a list of forms with an index to the current one.
 */
package de.elneren.power.cubetris.logic;

import de.elneren.power.cubetris.difficulty.IDifficulty;

import java.util.ArrayList;

public class NumGame extends Game {

	ArrayList<Form> forms;
	int formIndex = 0;
	
	public NumGame(float width, float height, float left, float bottom, IDifficulty diff) {
		super(width, height, left, bottom, diff);
		forms = new ArrayList<Form>();
	}
	
	/**
	 * The copy does not carry over the forms; it starts with an empty list and formIndex 0.
	 */
	public NumGame(NumGame game) {
		super(game);
		forms = new ArrayList<>();
	}
	
	@Override
	public void update(){
		updateBlocks();
		touched();
	}

	
	@Override
	protected Block getAllBlock(float x, float y, int type) {
		// Takes the last block out of the pool all and reinitialises it, including its type and
		// number, so the object is reused rather than newly allocated.
		Block b = all.removeLast();
		b.init(x, y, type);
		b.updateType();
		b.setNumber(super.randomType(9) + 1);
		return b;
	}
	
	public ArrayList<Form> getForms(){
		return forms;
	}
	
	/**
	 * While forms is empty this throws IndexOutOfBoundsException.
	 */
	public Form getCurrentForm(){
		return forms.get(formIndex);
	}
}
