/*
 * Declares calls to show a score entry, toggle advertising and report completion.
 */
package de.elneren.power.cubetris.data;

public interface ITextField {
	void showText(String name, long score, int stage, String database);
	void hideAdvertising();
	void showAdvertising();
	boolean isDone();
}
