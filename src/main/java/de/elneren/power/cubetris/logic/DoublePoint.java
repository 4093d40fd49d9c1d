package de.elneren.power.cubetris.logic;

/**
 *
 * Klasse um einen Punkt im 2D beschreiben zu können.
 *
 */

public class DoublePoint {
    /**
     * The fields are package-private, so classes in this package can read them directly.
     */
    float x;
    float y;

    public DoublePoint(float x, float y) {
        this.y = y;
        this.x = x;
    }

    public DoublePoint() {
        this.x = 0f;
        this.y = 0f;
    }

}
