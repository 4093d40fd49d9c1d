/*
 * Measures wall-clock time between next() calls; the fields are static, so all instances share one
 * reading.
 */
package de.elneren.power.cubetris.logic;

public class Timer {
	
	private static long last;
	private static long mils;
	private static long time;
	
	public Timer() {
		last = System.currentTimeMillis();
	}

	public void next() 	{
		time = System.currentTimeMillis();
		mils = time - last;
		last = time;
	}

	public float getSec() {
		
		return mils/ 1000f;
	}
}
