package de.elneren.power.cubetris.data;

/**
 * The database name is passed per call, so one instance serves every difficulty.
 */
public interface IHighscore {
	/**adds a score to the highscore liste
	 * @param name
	 * @param score
	 * @param stage
	 */
	void addToTop(String name, long score, int stage, String dataname);
	
	/**returns the position in highscore list
	 * @param score
	 * @return pos
	 */
	long getPos(long score, String dataname);
}
