package de.elneren.power.cubetris.logic;

/**
 *
 * Interface um das Mini Explainmenu benutzen zu können.
 */
public interface IExplain {
    /**
     * These are the operations the mini explain menu needs: show, hide, button queries, active
     * state and reset.
     */
    void show();
    void hide();
    boolean isNext();
    boolean isPrev();
    boolean isOk();
    boolean isActive();
    void reset();
}
