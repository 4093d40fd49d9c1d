/*
 * Runs one puzzle board of 6 columns by 12 rows. Blocks come from a pool of 72 preallocated
 * blocks, are placed from the level, fall each frame until they land, and are selected by dragging
 * a touch across them. Each block is indexed three ways that must stay in step: its column list in
 * blockCols, the per-type list in renderBlock that is handed out for drawing, and its grid cell in
 * the PlayGround once settled. update() drives a frame in the order timer, falling, then touch. On
 * release, two selected blocks swap types and three or more are removed and returned to the pool,
 * and each of these counts as a step.
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.Gdx;

import de.elneren.power.cubetris.CubeTris;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class PuzzleGame
{
	public static final int MAX_CHAIN = 3;

	private LinkedList<Block> all;
	private PlayGround playground;
	private float left, bottom;
	private Timer timer;
	private Selection selection;
	private ArrayList<Block>[] blockCols, renderBlock;
	private Random rand;
	private float relativeWitdh, relativeHeight;
	private Touch touch;
	Player player;
	/**
	 * Counts successful type swaps and chain removals; a two-block release with equal types is not
	 * counted.
	 */
	private int steps = 0;
	/**
	 * Static, so every game shares it; the constructor resets it to the minimum each time a game
	 * is built.
	 */
	private static float MinNoneActiveSpeed = 0.45f,
			noneActiveSpeed = MinNoneActiveSpeed;

	/**
	 * Width, height and offsets must be stored before init, which sizes the playground from the
	 * width and height minus the block margins.
	 */
	public PuzzleGame(float width, float height, float left, float bottom, Level level)
	{
		int cols = 6;
		int rows = 12;
		this.selection = new Selection();
		this.left = left;
		this.bottom = bottom;
		this.relativeWitdh = width;
		this.relativeHeight = height;
		this.player = new Player();
		init(cols, rows);
		noneActiveSpeed = MinNoneActiveSpeed;

		fillPlayground(level.getBlocks());

	}

	private void fillPlayground(ArrayList<Block> blocks)
	{
		for (Block b :
				blocks)
		{
			fillRow(b.getGridX(), b.getGridY(), b.getType()).updateMesh(left, bottom);
		}
	}

	/**
	 * Takes a pooled block, marks it settled and registers it in the grid cell and in the column
	 * and type lists, so removeBlock can undo all three.
	 */
	private Block fillRow(int col, int row, int type)
	{

		Block b = getAllBlock(0, 0, type);
		b.setOnBottom(true);
		playground.addBlock(col, row, b);
		addBlock(col, b);
		return b;
	}

	/**
	 * The remainder keeps the sign of nextInt, so abs maps it into 0..amount-1; with amount 5,
	 * nextInt -7 gives -2 and then 2.
	 */
	private int randomType(int amount)
	{
		return Math.abs(rand.nextInt() % amount);
	}

	public ArrayList<Block>[] getBlocks()
	{
		return renderBlock;
	}

	public void update()
	{

		timer.next();
		updateBlocks();
		touched();

	}

	/**
	 * Moves every unsettled block down, then lands it on the column's top block when they collide
	 * and that block is settled, or in row 0 of an empty column.
	 */
	private void updateBlocks()
	{
		for (int i = 0; i < playground.getCols(); i++)
		{
			for (Block b : blockCols[i])
			{
				if (!b.isOnBottom())
				{
					if (b.isActive())
					{
						b.updateY(timer.getSec(), noneActiveSpeed);
					} else
					{

						b.updateY(timer.getSec(), noneActiveSpeed);
					}
					b.updateMesh(left, bottom);

					if (playground.getTop(i) != null)
					{
						if (b.isCol(playground.getTop(i)) && playground.getTop(i).isOnBottom())
						{
							// A block landing on a settled top block in row 3 goes into row 4.
							int row = playground.getTop(i).getGridY() + 1;
							playground.addBlock(i, row, b);
							b.updateMesh(left, bottom);
						} else
						{
							continue;
						}
					} else if (b.getY() <= 0)
					{
						// With no block in the column, the falling block lands in row 0 as soon as
						// its y reaches 0 or less.
						playground.addBlock(i, 0, b);
						b.updateMesh(left, bottom);
					}

				}
			}

		}
	}

	/**
	 * Returns the first hit, scanning columns from left to right, or null when the touch misses
	 * every block.
	 */
	private Block getTouchedBlock(float x, float y)
	{
		for (int i = 0; i < playground.getCols(); i++)
		{
			for (Block b : blockCols[i])
			{
				if (b.isTouched(x, y))
				{
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * Blocks with a negative type are left out of the type lists and are not returned to the pool;
	 * settled blocks also free their grid cell.
	 */
	public void removeBlock(Block b)
	{
		blockCols[b.getGridX()].remove(b);
		if (b.getType() >= 0)
		{
			renderBlock[b.getType()].remove(b);
			all.add(b);
		}
		if (b.isOnBottom())
		{
			playground.deleteBlock(b.getGridX(), b.getGridY());
		}
	}

	/**
	 * While a drag is under way and fewer than four blocks are selected, the touched block is
	 * added; otherwise the selection is cleared and restarted from the block under the touch,
	 * which may be null.
	 */
	private void dragBlocks(float x, float y)
	{
		if (selection.isDrag() && selection.getSelected().size() < 4)
		{
			selection.addBlock(x, y, left, bottom);
		} else
		{
			selection.deselectAll(left, bottom);
			selection.endSelection();
			Block b = getTouchedBlock(x, y);
			selection.addFirstBlock(b, left, bottom);
		}

	}

	/**
	 * Swaps only when both types are non-negative and differ; each block moves to the other's
	 * render list first so renderBlock stays indexed by type, then both meshes are rebuilt for
	 * their new types.
	 */
	public void twistBlocks(Block a, Block b)
	{
		Gdx.app.log("Cube", "Block a" + a.getGridX() + "y" + a.getGridY() + "T " + a.getType());
		Gdx.app.log("Cube", "Block b" + b.getGridX() + "y" + b.getGridY() + "T " + b.getType());
		int typA = a.getType();
		int typB = b.getType();
		if (typB >= 0 && typA >= 0 && typA != typB)
		{
			renderBlock[typA].remove(a);
			renderBlock[typB].remove(b);
			renderBlock[typB].add(a);
			renderBlock[typA].add(b);
			a.setType(typB);
			b.setType(typA);
			a.updateType();
			a.updateMesh(left, bottom);
			b.updateType();
			b.updateMesh(left, bottom);
			if (CubeTris.getSound()) Block.getTwist().play(1f);
			steps++;
		}
	}

	/**
	 * releaseTouch runs on every frame without a touch, but acts only while a drag selection is
	 * open.
	 */
	private void touched()
	{
		if (Gdx.input.justTouched())
		{
			justSelect();
		}
		if (Gdx.input.isTouched(0))
		{
			float xx = Touch.getX(0, relativeWitdh);
			float yy = Touch.getY(0, relativeHeight);

			dragBlocks(xx, yy);

		} else
		{
			releaseTouch();
		}

	}

	/**
	 * After a resize the play area shrinks by the block margins; settled blocks get a new x and y,
	 * falling blocks only a new x so their fall height is kept.
	 */
	public void updatePlayground()
	{
		playground.setPlayWH(relativeWitdh - Block.leftBlock - Block.rightBlock, relativeHeight - Block.bottomBlock);
		for (int i = 0; i < blockCols.length; i++)
		{

			for (Block b : blockCols[i])
			{
				if (b.isOnBottom())
				{
					playground.changeX(b);
					playground.changeY(b);
					b.updateMesh(left, bottom);
				} else
					playground.changeX(b);
			}

		}
	}

	public void setBottom(float bottom)
	{
		this.bottom = bottom;
	}

	public void setLeft(float left)
	{
		this.left = left;
	}

	public void setRelativeHeight(float relativeHeight)
	{
		this.relativeHeight = relativeHeight;
	}

	public void setRelativeWitdh(float relativeWitdh)
	{
		this.relativeWitdh = relativeWitdh;
	}

	public void justSelect()
	{
		Touch.getX(0, relativeWitdh);
		Touch.getY(0, relativeHeight);
	}

	/**
	 * Empties the column and type lists only; the blocks are not put back into the pool.
	 */
	private void clearBlockCols()
	{
		int i;
		for (i = 0; i < playground.getCols(); i++)
		{
			blockCols[i].clear();
		}
		for (i = 0; i < Block.textureColors.length; i++)
		{
			renderBlock[i].clear();
		}
	}

	public Player getPlayer()
	{
		return player;
	}

	public Timer getTimer()
	{
		return timer;
	}

	private void addBlock(int index, Block block)
	{
		blockCols[index].add(block);
		if (block.getType() >= 0) renderBlock[block.getType()].add(block);
		block.setGridX(index);
		block.updateType();
		block.updateMesh(left, bottom);
	}

	/**
	 * Three or more selected blocks form a chain, two are swapped, and one or none are just
	 * deselected; endSelection then closes the drag in every case.
	 */
	private void releaseTouch()
	{
		if (selection.isDrag())
		{
			if (selection.getSelected().size() >= 3)
			{
				releaseChain();
			} else if (selection.getSelected().size() == 2)
			{
				twistBlocks(selection.getSelected().get(0), selection.getSelected().get(1));
				selection.deselectBlock(left, bottom);
				selection.deselectAll(left, bottom);
			} else
			{
				selection.deselectAll(left, bottom);
			}

			selection.endSelection();
		}
	}

	private void releaseChain()
	{
		removeChain(selection.getSelected(), false);
		selection.setSelectedBlock(null);
		if (CubeTris.getSound()) Block.playSound();
		steps++;
	}

	/**
	 * With onlyRender the blocks just stop being drawn and keep their grid place; otherwise they
	 * are fully removed. Particle effect i is placed and started for the i-th block, so there must
	 * be at least as many effects as blocks in the chain.
	 */
	private void removeChain(ArrayList<Block> chain, boolean onlyRender)
	{
		int i = 0;
		for (Block b :
				chain)
		{
			if (onlyRender)
			{
				renderBlock[b.getType()].remove(b);
			} else
			{
				removeBlock(b);
			}
			Block.setPExy(i, b.getX(), b.getY(), relativeWitdh, relativeHeight);
			Block.getParticleEffect().get(i).start();
			i++;

		}
	}

	/**
	 * Creates the selection again, replacing the one made in the constructor, and seeds the random
	 * source with the current time.
	 */
	private void init(int cols, int rows)
	{
		selection = new Selection();
		this.rand = new Random(System.currentTimeMillis());
		this.timer = new Timer();
		blockCols = new ArrayList[cols];
		int i;
		for (i = 0; i < cols; i++)
		{
			blockCols[i] = new ArrayList<Block>(rows);
		}
		all = new LinkedList<Block>();
		// Fills the pool with one block per cell, 12 × 6 = 72.
		for (i = 0; i < rows * cols; i++)
		{
			all.add(new Block(0, 0, 0));
		}
		renderBlock = new ArrayList[Block.textureColors.length];
		for (i = 0; i < Block.textureColors.length; i++)
		{
			renderBlock[i] = new ArrayList<Block>();
		}
		// PlayGround takes rows before cols
		playground = new PlayGround(rows, cols, relativeWitdh - Block.leftBlock, relativeHeight - Block.bottomBlock);
		// With 12 rows the lose row is row 8.
		playground.setLoseRow(playground.getRows() - 4);


		Block.setParticleEffect("Data/Particle");
		touch = new Touch(selection);
	}

	/**
	 * This disposes the blocks in the pool and those on the board.
	 */
	public void disposeAll()
	{
		for (Block b: all)
		{
			b.dispose();
		}
		for (ArrayList<Block> blocks: blockCols)
		{
			for (Block b: blocks)
			{
				b.dispose();
			}
		}
	}

	/**
	 * Reuses the last pooled block with the given position and type; LinkedList.removeLast throws
	 * NoSuchElementException once the pool is empty.
	 */
	private Block getAllBlock(float x, float y, int type)
	{
		Block b = all.removeLast();
		b.init(x, y, type);
		b.updateType();
		return b;
	}

	public int getSteps()
	{
		return steps;


	}
}
