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
    private String title;
    private String explanation;
    private int drawableId;
    private boolean animation;

    /**
     * @param title Titel
     * @param explanation Erläuterung
     * @param drawableId Ressource Id
     * @param animation Animiertes Bild oder nicht
     */
    public Explain(String title, String explanation, int drawableId, boolean animation) {
        this.title = title;
        this.explanation = explanation;
        this.drawableId = drawableId;
        this.animation = animation;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAnimation() {
        return animation;
    }
}
