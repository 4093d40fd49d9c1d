/*
 * Opens a 320 by 500 window running FormTris in survival mode with advertising on and a rank whose
 * loadRank does nothing.
 */
package de.elneren.power.cubetris;

import com.badlogic.gdx.backends.jogl.JoglApplication;

import de.elneren.power.cubetris.logic.Rank;

/*Starts the game as a desktop application*/
public class DesktopStarter {
	public static void main(String[] args) {
		new JoglApplication(new FormTris(CubeTris.SURVIVAL, new Rank() {
		
		@Override
		public void loadRank(int score, int mode, int level) {
			
		}
	},true), "CubeTris",320,500, false);
	}
}
