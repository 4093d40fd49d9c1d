/*
 * Keeps settled blocks in a grid indexed [col][row] and turns slots into positions as index times
 * Block's static size, with row 0 at y 0. It also keeps up the neighbour links between the eight
 * cells around each block: addBlock links the new block in both directions, and deleteBlock
 * unlinks it together with the settled blocks above it in the same column. Lookups find the
 * highest settled block in a column, the block under a touch point, or the row whose centre a
 * block covers.
 */
package de.elneren.power.cubetris.logic;

import java.util.ArrayList;

public class PlayGround {
	
	/**
	 * Always 0, so every coordinate formula reduces to index times block size.
	 */
	public final float gap = 0;
	private int loseRow = 0;
	
	/**
	 * in grid[i] stehen blöcke mit der ersten Komponente i, also 
	 * rows liegen vertikal
	 */
	private Block[][] grid;
	private final int cols;
	private final int rows;
	
	/**
	 * Block size is static, so building a playground resizes every block. For example, width 300
	 * with 6 cols gives blocks of 50 by 50.
	 */
	public PlayGround(int rows, int cols, float width, float height) {
		Block.setWidth((width - cols * gap) / cols);
		Block.setHeight(Block.getWidth());
		// Indexed columns first, although the constructor takes rows first.
		grid = new Block[cols][rows];
		this.cols = cols;
		this.rows = rows;
	}
	
	public void setPlayWH(float width, float height) {
		Block.setWidth((width - cols * gap) / cols);
		Block.setHeight(Block.getWidth());
	}
	
	/**
	 * The grid slot must be filled before getNeighbours runs, because it registers grid[col][row]
	 * with each neighbour.
	 */
	public void addBlock(int col, int row, Block block) {
		grid[col][row] = block;
		block.setX(col * gap + col * Block.getWidth());
		block.setY(row * gap + row * Block.getHeight());
		block.setNeighbours(getNeighbours(col, row));
		block.setGridX(col);
		block.setGridY(row);
		// A block placed here counts as settled: it is on bottom and not active.
		block.setOnBottom(true);
		block.setActive(false);
	}

	public void changeX(Block block) {
		block.setX(block.getGridX() * gap + block.getGridX() * Block.getWidth());
	}
	
	public void changeY(Block block) {
		block.setY(block.getGridY() * gap + block.getGridY() * Block.getHeight());
	}
	
	/**
	 * Only sets the block's position at the top row of the column; the block is not stored in the
	 * grid and gets no neighbours or gridY.
	 */
	public void addNewBlock(int col, Block block) {
		block.setX(col * gap + col * Block.getWidth());
		block.setGridX(col);
		block.setY((rows-1) * gap + (rows-1) * Block.getHeight());
	}
	
	/**
	 * Removing a slot also takes every settled block above it in that column out of the grid.
	 * Their links are cleared and they are marked not on bottom, but the Block objects are left
	 * intact.
	 */
	public void deleteBlock(int col, int row) {		
		if (grid[col][row] != null) {
			// alte Nachbarn nicht mehr nachbarn
			for(Block block: grid[col][row].getNeighbours()) {
				// Skips the block itself in case it appears in its own neighbour list.
				if (block.equals(grid[col][row])) continue;
				block.deleteNeighbour(grid[col][row]);
			}
			
			for(int i = row + 1; i < rows; i++) {
				if (grid[col][i] != null && grid[col][i].isOnBottom()) {
					// alte Nachbarn nicht mehr nachbarn
					for(Block block: grid[col][i].getNeighbours()) {
						if (block.equals(grid[col][i])) continue;
						block.deleteNeighbour(grid[col][i]);
					}
					grid[col][i].getNeighbours().clear();
					grid[col][i].setOnBottom(false);					
					grid[col][i] = null;
				}
			}
			grid[col][row] = null;
		}
				
	}
	
	/**
	 * Scans from the top down and returns the highest settled block, or null if the column has
	 * none.
	 */
	public Block getTop(int col) {
		for(int i = rows-1; i >= 0; i--) {
			if (grid[col][i] != null && grid[col][i].isOnBottom()) return grid[col][i];
		}
		return null;
	}
	
	
	
	/**
	 * Returns the first settled block, in column-major order, whose isTouched accepts the point.
	 */
	public Block getBlock(double xCoord, double yCoord) {
		for(int i = 0; i < cols; i++) {
			for(int z = 0; z < rows; z++) {
				if (grid[i][z] != null && grid[i][z].isOnBottom() && grid[i][z].isTouched(xCoord, yCoord)) return grid[i][z];
			}
		}
		return null;
	}
	
	/**
	 * nach col, nach row
	 * @return null falls der Block outOfBounds ist oder der block nicht existiert
	 */
	public Block getBlock(int col, int row) {
		if (col >= cols || col < 0 || row >= rows || row < 0) return null;
		return grid[col][row];
	}
	
	/**
	 * bestimmmt die row für eine gegebene col und gegebenen Block
	 * @param col col des Blocks
	 * @param block der Block
	 * @return -1 falls es keine row für diese col gibt, ansonsten die row der col
	 * des Blocks
	 */
	public int getRow(int col, Block block) {
		// Tests bottom up whether the block covers the centre of each occupied cell. For example,
		// with block size 50, column 2 and row 1, the point tested is (125, 75).
		for(int i = 0; i < rows; i++) {
			if (grid[col][i] == null) continue;
			if (block.isTouched(col*gap + col*Block.getWidth() + Block.getWidth()/2 , i*gap + i*Block.getHeight() + Block.getHeight()/2)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * speichert neue nachbarn und nimmt bestehende nachbarn auf
	 */
	public ArrayList<Block> getNeighbours(int col, int row) {
		// Covers up to eight surrounding cells, and each bound check keeps the indices inside the
		// grid.
		ArrayList<Block> list = new ArrayList<Block>(8);

		if (col > 0) {
			if (grid[col-1][row] != null) {
				list.add(grid[col-1][row]);
				grid[col-1][row].addNeighbour(grid[col][row]);
			}
			if (row + 1 < rows) {
				if (grid[col - 1][row + 1] != null) {
					list.add(grid[col-1][row+1]);
					grid[col-1][row+1].addNeighbour(grid[col][row]);
				}
			}
			
			if (row - 1 >= 0) {
				if (grid[col - 1][row - 1] != null) {
					list.add(grid[col - 1][row - 1]);
					grid[col - 1][row - 1].addNeighbour(grid[col][row]);
				}
			}
			
		}
		
		if (col < cols - 1) {
			if (grid[col + 1][row] != null) {
				list.add(grid[col+1][row]);
				grid[col+1][row].addNeighbour(grid[col][row]);
			}
			if (row + 1 < rows) {
				if (grid[col + 1][row + 1] != null) {
					list.add(grid[col + 1][row + 1]);
					grid[col + 1][row + 1].addNeighbour(grid[col][row]);
				}
			}
			
			if (row - 1 >= 0) {
				if (grid[col + 1][row - 1] != null) {
					list.add(grid[col + 1][row - 1]);
					grid[col + 1][row - 1].addNeighbour(grid[col][row]);
				}
			}
			
		}
		
		if (row > 0 && grid[col][row - 1] != null) {
			list.add(grid[col][row - 1]);
			grid[col][row-1].addNeighbour(grid[col][row]);
		}
		
		if (row < rows - 1 && grid[col][row + 1] != null) {
			list.add(grid[col][row+1]);
			grid[col][row+1].addNeighbour(grid[col][row]);
		}
		
		return list;
	}
	
	/**
	 * Returns the occupied slots bottom up, whether or not they are on bottom.
	 */
	ArrayList<Block> getCol(int col) {
		ArrayList<Block> blocks = new ArrayList<Block>();
		for(int i = 0; i < rows; i++) {
			if (grid[col][i] != null) blocks.add(grid[col][i]);
		}
		return blocks;
	}
	
	public void setLoseRow(int row) {
		loseRow = row;
	}
	
	public int getLoseRow() {
		return loseRow;
	}
	
	/**
	 * For example, row 3 with block height 50 gives 150.
	 */
	public float getRowCoord(int row) {
		return row * gap + row * Block.getHeight();
	}
	
	public float getColCoord(int col) {
		return col * gap + col * Block.getWidth();
	}	

	/**
	 * Only empties the slots; neighbour lists and flags on the blocks are left unchanged.
	 */
	public void reset() {
		for(int i = 0; i < cols; i++) {
			for(int z = 0; z < rows; z++) {
				grid[i][z] = null;
			}
		}
	}
	
	public int getCols() {
		return cols;
	}
	
	public int getRows() {
		return rows;
	}
	
}
