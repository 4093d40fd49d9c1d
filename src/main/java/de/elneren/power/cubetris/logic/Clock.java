package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;

/**
 * Die Klasse stellt die Uhr zur Zeitmanipulation dar, inklusive Mesh, Texturen und Ticken-Sound.
 *
 */
public class Clock {
    /**Position*/
    private static float x, y;
    /**Farben, bei der die Uhr angezeigt wird, wenn sie benutzt werden kann oder nicht.*/
    public static final Color notAvailableColor;
    public static final Color availableColor;
    /**Wenn die Zeit verlangsamt wird, dann dreht man die Zeit um diesen Faktor*/
    public static final float SLOW_DOWN_FACTOR = 6.0f;
    /**Wenn die Zeit schneller läuft, dann zählt die Uhr mit diesem Faktor*/
    public static final float FAST_UP_FACTOR = 1.0f/3.0f;
    /**Zeit für die die Uhr insgesamt pro Runde benutzt werden kann.*/
    public static final float MAX_TIME = 15.0f;

    static {
        // The clock is drawn grey and semi-transparent while it cannot be used, and opaque white
        // when it can. setAvailable picks between these two colours.
        notAvailableColor = new Color(0.5f, 0.5f, 0.5f, 0.7f);
        availableColor = new Color(1f, 1f, 1f, 1f);
    }

    /**Zeit die aktuell verstrichen ist*/
    private float currentTime = 0.0f;
    /**Status der Uhr, wenn aktiv = true*/
    private boolean active = false;
    /**Faktor, um den die momentane Zeit herabgesetzt/erhöht wird*/
    private float currentFactor = 1.0f;
    /**Kann die Uhr momentan für die Zeitmanipulation benutzt werden*/
    private boolean available = false;
    /**Zeit Manipulation: Soll die Zeit verlangsamt oder erhöht werden*/
    private boolean fast;
    /** Textur, die für das Rendern benutzt wird für das/den Mesh */
    private static Texture clockTex;
    /** Klasse, um die Uhr zu rendern */
    private static Mesh clockMesh;
    /** Klasse, die die Farbe der Uhr beschreibt*/
    private static Color color;
    /**Textur für Geschwindigkeit "Slow"*/
    private static Texture speedSlow;
    /**Textur für Geschwindigkeit "Fast"*/
    private static Texture speedFast;
    /**Größe des Visuals und Position für die Geschwindigkeitsmanipulation*/
    private static float speedX, speedY;
    private static float speedWidth, speedHeight;


    /**
     * This is assigned only in initSound. dispose() calls ticktock.dispose() with no null check,
     * so initSound must run before dispose.
     */
    private static Music ticktock;

    /**
     * color is static, so every new Clock resets the shared colour to notAvailableColor. The mesh
     * vertices keep the old colour until setColor or setClockCoords rebuilds them.
     */
    public Clock() {
        color = notAvailableColor;
    }

    /**
     * Setzen der aktuellen Zeit, die vergangen ist
     * @param currentTime Zeit in Sekunden
     */
    public void setCurrentTime(float currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Ermitteln der aktuellen Zeit
     * @return die momentane Zeit, die bisher vergangen ist
     */
    public float getCurrentTime() {
        return currentTime;
    }

    /**
     * Muss regelmäßig pro Frame aufgerufen werden. Dabei werden die vergangenen Sekunden angegeben.
     * @param seconds Vergagne Sekunden seit dem letzten Aufruf
     */
    public void update(float seconds) {
        // The elapsed seconds are added unscaled. currentFactor is not applied here.
        currentTime += seconds;
    }

    /**
     * Setzen der aktuellen Herabsetzung/Erhöhung der Zeit
     * @param currentFactor
     */
    public void setCurrentFactor(float currentFactor) {
        this.currentFactor = currentFactor;
    }

    /**
     * Gibt den aktuellen Faktor zurück
     * @return aktueller Faktor
     */
    public float getCurrentFactor() {
        return currentFactor;
    }

    /**
     * Rückgabe der Textur für das Uhren Visual
     * @return Textur
     */
    public static Texture getClockTex() {
        return clockTex;
    }

    /**
     * Rückgabe des Mesh, welches zum Rendern benutzt wird
     * @return Mesh
     */
    public static Mesh getClockMesh() {
        return clockMesh;
    }

    /**
     * Setzen der Farbe für die Uhr
     * @param color neue Farbe
     */
    private static void setColor(Color color) {
        // The colour is packed into every vertex, so a colour change has to rebuild all four
        // vertices. Each vertex is x, y, z, packed colour, u, v, in the attribute order from
        // loadClockTex. clockMesh must already exist, so loadClockTex has to run first.
        clockMesh.setVertices(new float[]{x, y, 0, color.toFloatBits(), 0, 1,
                x + Block.getWidth(), y, 0, color.toFloatBits(), 1, 1,
                x+Block.getWidth(), y + Block.getHeight(), 0, color.toFloatBits(), 1, 0,
                x, y + Block.getHeight(), 0, color.toFloatBits(), 0, 0});
        Clock.color = color;
    }

    /**
     * Setzen des Uhr Status, ob sie benutzt werden kann oder nicht
     * @param available
     */
    public void setAvailable(boolean available) {
        this.available = available;
        if(available) {
            setColor(availableColor);
        }
        else {
            setColor(notAvailableColor);
        }
    }

    /**
     * Setzen der Uhr-Position
     * @param x
     * @param y
     */
    public static void setClockCoords(float x, float y) {
        // The parameters shadow the static fields. The vertices are built from the new position
        // with the current colour, and only then is the position stored. This needs loadClockTex
        // to have run first.
        clockMesh.setVertices(new float[]{x, y, 0, color.toFloatBits(), 0, 1,
                x + Block.getWidth(), y, 0, color.toFloatBits(), 1, 1,
                x+Block.getWidth(), y + Block.getHeight(), 0, color.toFloatBits(), 1, 0,
                x, y + Block.getHeight(), 0, color.toFloatBits(), 0, 0});
        Clock.x = x;
        Clock.y = y;
    }

    /**
     * Laden der Uhrentextur
     * @param path
     */
    public static void loadClockTex(String path) {
        // Loading resets the colour to opaque white. The mesh has no vertices until setClockCoords
        // or setColor fills them.
        clockTex = new Texture(Gdx.files.internal(path + "/Block-64-Clock.png"));
        color = new Color(1f, 1f, 1f, 1f);

        clockMesh = new Mesh(true, 4, 6, new VertexAttribute(VertexAttributes.Usage.Position, 3, "pos"),
                new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "col"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "tex"));
        // Four vertices form two triangles, (0,1,2) and (0,2,3), which together cover the quad.
        clockMesh.setIndices(new short[]{0, 1, 2, 0, 2, 3});
    }

    /**
     * Laden der Speed-Texturen
     * @param path
     */
    public static void loadFastTex(String path) {
        speedFast = new Texture(Gdx.files.internal(path + "/Speed_Fast.png"));
    }
    public static void loadSlowTex(String path) {
        speedSlow = new Texture(Gdx.files.internal(path+"/Speed_Slow.png"));
    }

    /**
     * Status ob Finger die Uhr berührt hat
     * @param width
     * @param height
     * @param x
     * @param y
     * @return true wenn Uhr getouched, sonst false
     */
    public static boolean getClicked(float width, float height, float x, float y) {
        // The stored position is relative to the canvas centre, so half the canvas size is added
        // before comparing. For example, with width 800 and Clock.x = -100, the left edge is at
        // 300. All edges count as hits.
        float x1 = width / 2 + Clock.x;
        float y1 = height / 2 + Clock.y;
        return x1 <= x && Block.getWidth() + x1 >= x && y >= y1 && Block.getHeight() + y1 >= y;
    }

    /**
     * Status ob Touch auf dem Zeitmanipulations-Visual stattgefunden hat
     * @param width
     * @param height
     * @param x
     * @param y
     * @return true wenn Finger das Visual berührt hat, sonst false
     */
    public static boolean getTimeManipulatorClicked(float width, float height, float x, float y) {
        // This is the same centred test as getClicked, but it uses the speed visual's own width
        // and height instead of the block size.
        float x1 = width / 2 + speedX;
        float y1 = height / 2 + speedY;
        return x1 <= x && speedWidth + x1 >= x && y >= y1 && speedHeight + y1 >= y;
    }

    /**
     * Status ob die Uhr zur Manipulation benutzt werden kann
     * @return available
     */
    public boolean isAvailable() {
        return available;
    }

    public static void setSpeedHeight(float speedHeight) {
        Clock.speedHeight = speedHeight;
    }

    public static void setSpeedX(float speedX) {
        Clock.speedX = speedX;
    }

    public static void setSpeedWidth(float speedWidth) {
        Clock.speedWidth = speedWidth;
    }

    public static void setSpeedY(float speedY) {
        Clock.speedY = speedY;
    }

    public void setFast(boolean fast) {
        this.fast = fast;
    }

    public boolean isFast() {
        return fast;
    }

    public static Texture getSpeedSlow() {
        return speedSlow;
    }

    public static Texture getSpeedFast() {
        return speedFast;
    }

    /**
     * All five resources are released without null checks. loadClockTex, loadFastTex, loadSlowTex
     * and initSound must all have run first.
     */
    public static void dispose() {
        clockMesh.dispose();
        clockTex.dispose();
        speedSlow.dispose();
        speedFast.dispose();
        ticktock.dispose();
    }

    public static float getX() {
        return x;
    }

    public static float getY() {
        return y;
    }

    public static void initSound(String path) {
        // The tick sound is loaded as Music and played at 70 % volume.
        ticktock = Gdx.audio.newMusic(Gdx.files.internal(path + "/tick.mp3"));
        ticktock.setVolume(0.7f);
    }

    public static Music getSound() {
        return ticktock;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
