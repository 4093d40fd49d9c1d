/*
 * Holds a level's blocks, its step count and its grid size, and turns them to and from text. The
 * text format is a header line "steps:cols:rows" followed by one line per block, which Block
 * builds and reads. The String constructor reads an external file by exactly the given name,
 * parses it with parseLevel and copies the result's fields into itself. saveLevel writes the same
 * format but appends the extension to the name it is given.
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class Level {

	/**
	 * Appended to the file name by saveLevel only; the String constructor uses the name as passed.
	 */
	public static String extension = ".ctl";
	
	private ArrayList<Block> blocks;
	private int steps;
	private int cols;
	private int rows;
	
	public Level(){
		blocks = new ArrayList<Block>();
	}
	
	/**
	 * Keeps a reference to the given list rather than a copy, and leaves cols and rows at 0 until
	 * the setters are called.
	 */
	public Level(ArrayList<Block> blocks, int steps){
		this.blocks = blocks;
		this.steps = steps;
	}
	
	public Level(String filename) {
		FileHandle fh = Gdx.files.external(filename);
		Level loaded = parseLevel(fh.readString());
		steps = loaded.steps;
		cols = loaded.cols;
		rows = loaded.rows;
		blocks = loaded.blocks;
	}

	public void add(Block block){
		blocks.add(block);
	}
	
	public void remove(Block block){
		blocks.remove(block);
	}
	
	public static Level parseLevel(String content) {
		Level level = new Level();
		ArrayList<Block> blocks = new ArrayList<Block>();
		
		String[] lines = content.split("\n");
		parseFirstLine(lines[0], level);
		for(int i = 1; i < lines.length; i++) {
			blocks.add(new Block(lines[i]));
		}
		level.blocks = blocks;
		
		return level;
	}

	public static void parseFirstLine(String line, Level level) {
		String[] fields = line.split(":");
		level.steps = Integer.parseInt(fields[0]);
		level.cols = Integer.parseInt(fields[1]);
		level.rows = Integer.parseInt(fields[2]);
	}
	
	public static void saveLevel(String filename, Level level) {
		// same order as read by parseFirstLine: steps:cols:rows
		String first = "" + level.steps + ":" + level.cols + ":" + level.rows;
		
		StringBuilder content = new StringBuilder();
		content.append(first);
		for(Block block: level.getBlocks()) {
			content.append("\n" + block.toString());
		}
		
		// write(false) replaces any existing file, and an IOException is rethrown unchecked as
		// GdxRuntimeException.
		FileHandle handle = Gdx.files.external(filename + extension);
		try (OutputStream out = handle.write(false)) {
			out.write(content.toString().getBytes());
		}catch (IOException e) {
			throw new GdxRuntimeException("Couldn't save level " + filename, e);
		}
	}
	
	public int getSteps() {
		return steps;
	}
	
	/**
	 * Returns the live list, so changes made through it alter this level.
	 */
	public ArrayList<Block> getBlocks() {
		return blocks;
	}
	
	public void setCols(int cols) {
		this.cols = cols;
	}
	
	public void setRows(int rows) {
		this.rows = rows;
	}
	
	public void setSteps(int steps) {
		this.steps = steps;
	}
	
	public int getCols() {
		return cols;
	}
	
	public int getRows() {
		return rows;
	}
	
}
