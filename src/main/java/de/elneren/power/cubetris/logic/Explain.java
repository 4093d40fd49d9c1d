package de.elneren.power.cubetris.logic;

/**
 *
 * Klasse um das Explain-Menü beschreiben zu können.
 *
 */
public class Explain {
    /**
     * There are no setters. Each page keeps the title, text, image id and animation flag it was
     * created with.
     */
    private String text1;
    private String text2;
    private int drawableId;
    private boolean animation;

    /**
     * @param text1 Titel
     * @param text2 Erläuterung
     * @param drawableId Ressource Id
     * @param animation Animiertes Bild oder nicht
     */
    public Explain(String text1, String text2, int drawableId, boolean animation) {
        this.text1 = text1;
        this.text2 = text2;
        this.drawableId = drawableId;
        this.animation = animation;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getText2() {
        return text2;
    }

    public String getText1() {
        return text1;
    }

    public boolean isAnimation() {
        return animation;
    }
}
