/*
 * Tracks the player's block selection in two forms: a drag chain in `selected`, and a pair
 * (`selectedBlock`, `selectedBlock2`) used for pulls. A drag starts with addFirstBlock and grows
 * or shrinks through addBlock(x, y, ...) as the pointer crosses neighbours of the chain's last
 * block. Blocks join only if their types fit, with MIX_INDEX blocks fitting any colour, and
 * `selectedType` holds the colour the chain has fixed on. Whenever a block's selected flag
 * changes, updateType and then updateMesh run with the board offsets so it is redrawn. Any change
 * to the chain also clears the pull pair.
 */
package de.elneren.power.cubetris.logic;

import java.util.ArrayList;
import java.util.LinkedList;

public class Selection {
	
	private Block selectedBlock;
	private Block selectedBlock2;
	private LinkedList<Block> selectedMorph = new LinkedList<Block>();
	private boolean drag = false;
	/**
	 * MIX_INDEX here means no colour is fixed yet; the first non-mix block added through
	 * addBlockToDrag sets it, and it falls back when the chain shrinks to one block.
	 */
	private int selectedType = Block.MIX_INDEX;
	private ArrayList<Block> selected = new ArrayList<Block>(30);

	public boolean isDrag() {
		return drag;
	}
	
	public ArrayList<Block> getSelected() {
		return selected;
	}
	
	public Block getSelectedBlock() {
		return selectedBlock;
	}

	public void setDrag(boolean drag) {
		this.drag = drag;
	}
	
	public void addBlock(Block b) {
		selected.add(b);
	}
	
	/**
	 * Empties the list without unmarking the blocks, so deselectAll must run first; once the list
	 * is empty it has nothing to unmark.
	 */
	public void endSelection() {
		drag = false;
		selected.clear();
	}

	/**
	 * Unmarks and redraws every chained block but leaves them in the list.
	 */
	public void deselectAll(float left, float bottom) {
		for(Block b : selected) {
			b.setSelected(false);
			b.updateType();
			b.updateMesh(left, bottom);
		}
		selectedType = Block.MIX_INDEX;
	}
	
	/**
	 * Does nothing until addFirstBlock has put a block in the chain. The first pass looks for a
	 * bottom neighbour of the last block that contains the point. Only if none does, a second pass
	 * tests isIntersected with the point shifted by leftBlock and bottomBlock.
	 */
	public void addBlock(float x, float y, float left, float bottom) {
		
		if( selected.size() <= 0) {
			return;
		}
	
		Block block = selected.get(selected.size()-1);
		
		boolean checked = false;
		
		for( Block b : block.getNeighbours() ) {
			
			if( b.isTouched(x, y) && b.isOnBottom() ) {
				
				checkBlock(block, b ,left, bottom);
				
				checked = true;
				
				// jump out of the inner (for) loop
				break;
			}
		}
		
		
		if( checked == false ) {
			for( Block b : block.getNeighbours() ) {
				
				if( b.isIntersected(block, new DoublePoint(x-Block.leftBlock, y-Block.bottomBlock)) && b.isOnBottom() ) {
					
				
					// With exactly two chained blocks and a new neighbour, switchToDrag may drop
					// the first block instead; when it does, the normal check is skipped.
					if( selected.size() == 2 && !selected.contains(b) && switchToDrag(block, b ,left, bottom) ) {
						return;
					}
		
					checkBlock(block, b ,left, bottom);
	
					// jump out of the inner (for) loop
					break;
					
				}
			}
		}
	}
	
	/**
	 * A null block, or one not on the bottom, is ignored and drag stays false.
	 */
	public void addFirstBlock(Block b, float left, float bottom) {
		if( b != null && b.isOnBottom() ) {
			drag = true;
			selected.add(b);
			b.setSelected(true);
			b.updateType();
			b.updateMesh(left, bottom);
		}
	}

	public void setSelectedBlock(Block selectedBlock) {
		this.selectedBlock = selectedBlock;
	}
	
	public Block getSelectedBlock2() {
		return selectedBlock2;
	}
	
	

	public void setSelectedBlock2(Block selectedBlock2) {
		this.selectedBlock2 = selectedBlock2;
	}

	public void deselectBlock(float left, float bottom) {
		if( selectedBlock != null) {
			selectedBlock.setSelected(false);
			selectedBlock.updateType();
			selectedBlock.updateMesh(left, bottom);
		}
		if( selectedBlock2!= null) {
			selectedBlock2.setSelected(false);
			selectedBlock2.updateType();
			selectedBlock2.updateMesh(left, bottom);
		}
		selectedBlock = null;
		selectedBlock2 = null;
		
		
	}
	
	
	
	public LinkedList<Block> getSelectedMorph() {
		return selectedMorph;
	}

	/**
	 * Both pair blocks must be set. For example, columns 2 and 5 give 3.
	 */
	public int getDistance() {
		return Math.abs( selectedBlock.getGridX() - selectedBlock2.getGridX());
	}
	
	/**
	 * Returns null if either pair block is missing or both share a column; getRight does the same.
	 */
	public Block getLeft() {
		Block block = null;
		
		if( selectedBlock != null && selectedBlock2 != null ) {
			
			if( selectedBlock.getGridX() > selectedBlock2.getGridX() ) {
				block = selectedBlock2; 
			}
			else if( selectedBlock.getGridX() < selectedBlock2.getGridX() ) {
				block = selectedBlock;
			}
		}
		return block;
	}
	
	public Block getRight() {
		Block block = null;
		if( selectedBlock != null && selectedBlock2 != null ) {
			
			if( selectedBlock.getGridX() > selectedBlock2.getGridX() ) {
				block = selectedBlock;
			}
			else if( selectedBlock.getGridX() < selectedBlock2.getGridX() ) {
				block = selectedBlock2;
			}
		}
		return block;
	}

	/**
	 * A pull needs the pair at least two columns apart: a distance of 2 counts, 1 does not.
	 */
	public boolean isPull() {
		
		if( selectedBlock != null && selectedBlock2 != null && getDistance() > 1) {
			return true;
		}
		return false; 
	}
	
	public boolean isNeighbour() {
		// True only when the pair is one column or less apart and the chain holds exactly one
		// block.
		if( selectedBlock != null && selectedBlock2 != null && selected.size() == 1 && getDistance() <= 1 ) {
			return true; 
		}
		return false;
	}
	
	public void addDrag(Block b, float left, float bottom) {
		selected.add(b);
		b.setSelected(true);
		b.updateType();
		b.updateMesh(left, bottom);
		
		// Clears the pull pair, so a chain change always discards it.
		selectedBlock = null;
		selectedBlock2 = null;
	}
	
	public void removeDrag(Block block, float left, float bottom) {
		selected.remove(block);
		block.setSelected(false);
		block.updateType();
		block.updateMesh(left, bottom);
		
		selectedBlock = null;
		selectedBlock2 = null;
	}
	
	/**
	 * Tried in order. Add b if it is new, fits both the last and the first block, and the
	 * third-block rule holds. Otherwise, if b is the second-to-last block, the pointer moved back,
	 * so the last block is removed. Otherwise, with fewer than three blocks, a switch is tried.
	 */
	private void checkBlock(Block block, Block b , float left, float bottom) {
		
		if( !selected.contains(b) && block.isTypeOk(b) && selected.get(0).isTypeOk(b) && isThirdSelectionOk() == true ) {
			addBlockToDrag(block, b ,left, bottom);
		} else if(selected.size() > 1 && selected.get(selected.size()-2).equals(b)) {
			removeBlockFromDrag(block, b ,left, bottom);
		} else if(selected.size()<3){
			blockToSwitch(block, b ,left, bottom);
		}
		
	}
	
	private void addBlockToDrag(Block block, Block b, float left, float bottom) {
		// A non-mix block joining a chain with no fixed colour sets the colour; after that, only
		// that colour or MIX_INDEX blocks are added.
		if( b.getType() != Block.MIX_INDEX && selectedType == Block.MIX_INDEX ) {
			addDrag(b ,left, bottom);
			selectedType = b.getType();
		}else if( b.getType() == selectedType ||  b.getType() == Block.MIX_INDEX ) {
			addDrag(b ,left, bottom);
		}
	}
	
	private void removeBlockFromDrag(Block block, Block b, float left, float bottom) {
		// Removes `block`, the chain's last element being left, not `b`.
		removeDrag(block ,left, bottom);
		if( selected.size() == 1 ) {
			selectedType = Block.MIX_INDEX;
			
		}
	}
	
	private void blockToSwitch(Block block, Block b, float left, float bottom) {
		
		// With one block chained, b is added even without a type check, as long as it sits in a
		// different grid cell.
		if( !selected.contains(b) && selected.size() == 1 ) {
			if( b.getGridX() != selected.get(0).getGridX() || b.getGridY() != selected.get(0).getGridY()) {
				addSecondBlock(block, b ,left, bottom);
			}
			
		}else if(  !selected.contains(b) && selected.size() == 2 && selected.get(0).getType() == b.getType() && selected.get(0).getNeighbours().contains(b) ){
			// With two blocks, a neighbour of the first block makes the last block drop out.
			switchSecondBlock(block, b ,left, bottom);
			
		}else if(  !selected.contains(b) && selected.size() == 2 && selected.get(0).getNeighbours().contains(b) ) {
			switchSecondBlock(block, b ,left, bottom);
			
		}
		
		
	}
	
	private void addSecondBlock(Block block, Block b, float left, float bottom) {
		addDrag(b ,left, bottom);
	}
	
	private void switchSecondBlock(Block block, Block b, float left, float bottom) {
		removeDrag(block ,left, bottom);
		if( selected.size() == 1 ) {
			selectedType = Block.MIX_INDEX;
			
		}
	}
	
	/**
	 * If the first block does not fit the current last block but b does, the first block is
	 * removed and true tells the caller to stop.
	 */
	private boolean switchToDrag(Block block, Block b , float left, float bottom) {
		
		boolean switched = false;
		
		if( selected.get(0).isTypeOk(block) == false ) {
			
			if(  b.isTypeOk(block) ) {
				removeDrag(selected.get(0),left, bottom);
				switched = true;
			}
		}
		
		return switched;
	}

	
	private boolean isThirdSelectionOk() {
		// Fails only when exactly two blocks are chained and the first does not fit the second.
		if( selected.size() != 2 || selected.get(0).isTypeOk(selected.get(1)) == true ) {
			return true;
		}
		else {
			return false;
		}
	}
	
}
