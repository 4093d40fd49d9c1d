package de.elneren.power.cubetris;

/**
 * Holds the string parts of the ingame text.
 */
public class InGameText {
    
    /**
     * English defaults, replaced by localized strings in GameActivity.loadText.
     */
    public static String score = "Score";
    
    public static String stage = "Stage";
    
    public static String bonus_avai = "Bonus available";
    
    public static String tap_new_game = "Tap for new Game";
    
    public static String you_win = "You Win!";

}
