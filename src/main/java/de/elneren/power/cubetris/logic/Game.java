/*
 * Runs one round of a falling-block puzzle. Each frame, update spawns blocks into random columns,
 * drops them at stage-dependent speeds until they land on the playground grid, advances the stage
 * timer, ticks the slow-down clock and the rays, and then reads touch input. Blocks come from the
 * pooled list all, and each block in play is kept in its column list in blockCols and in either
 * its color's renderBlock list or the bombs or rays list; once landed it is also kept in the
 * playground grid, and addBlock and removeBlock keep these places in step. Touches toggle the
 * bomb, ray, clock, speed and pause icons, place or detonate bombs and rays, or build a drag
 * selection that is twisted (two blocks) or scored and removed (three or more). Stage time and the
 * cube timer are static on Stage, so they are shared between Game instances and are reset by the
 * first constructor and by restart.
 */
package de.elneren.power.cubetris.logic;

import com.badlogic.gdx.Gdx;

import de.elneren.power.cubetris.AnimatedText;
import de.elneren.power.cubetris.CubeTris;
import de.elneren.power.cubetris.difficulty.IDifficulty;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class Game {

    /**
     * State codes.
     */
    public static final int GAME_IS_RUNNING = 0;
    /**
     * state holds one of these codes; PASS_STAGE lasts only until Stage.MAX_RENDER_STAGE_TIME of
     * the new stage has passed, see updateStage.
     */
    public static final int WIN_THE_GAME = 2;
    public static final int PASS_STAGE = 3;
    /**
     * Losing or winning also sets paused, and while either state holds, the pause icon no longer
     * resumes the game.
     */
    public static final int LOSE_THE_GAME = -1;
    public static final int GAME_IS_PAUSED = 1;
    /*
     * time to pull back or forward the blocks
     */
    private static float MAX_MORPH_TIME = 7;
    /**
     * Static, so elapsed pull time is shared by all Game instances; updateMorph adds frame time to
     * it only while no pull animation runs, and endMorph sets it back to 0.
     */
    private static float morphTime = 0;
    /*
     * A pool of the unused blocks. Blocks which are put into the game are
     * taken from this list and are added again when they leave the
     * playground, so they don't have to be created again
     */
    protected LinkedList<Block> all;
    /**
     * One list per playground column holding every block in that column, falling or landed, bombs
     * and rays included; a block's grid x is its index here, set by addBlock.
     */
    protected ArrayList<Block>[] blockCols;
    protected final int MAX_CHAIN = 3;
    /*
     * Current speed of the falling blocks which are not active
     */
    private float noneActiveSpeed = 0.55f;
    /**
     * Start value of noneActiveSpeed, restored by the constructor and restart; updateStage only
     * ever raises noneActiveSpeed from there.
     */
    private float MinNoneActiveSpeed = 0.55f;
    /*
     * the current Stage in  the range  1 and Stage.MAX_Stages
     */
    private int stage = 1;
    /*
     * To check if  "pull-Phase" of the game then while morph the state is active
     */
    private boolean morphing = false;
    /*
     * Game state e.g. win | lose | pause
     */
    private int state = GAME_IS_RUNNING;
    /*
     * Icons of the user interface to choose a ray or a bomb
     */
    private Icon rayIcon = new Icon();
    /**
     * justSelect arms a free icon by setting selected and clearing free, and setBomb or setRay
     * clears selected once the item is placed, so each purchase places one item.
     */
    private Icon bombIcon = new Icon();
    /*
     * The centered PauseIcon clicked to stop a running game or resume a paused
     * game
     */
    private PauseIcon pause = new PauseIcon();
    /*
     * the block render lists
     */
    private ArrayList<Block>[] renderBlock;
    /**
     * the column of the last new block, it is skipped for the next new blocks
     */
    private int lastcol = -1;
    /*
     * If the game is paused the game world is not updated
     */
    private boolean paused = false;
    /*
     * all bombs which have been thrown into the game and are not yet removed
     */
    private ArrayList<Bomb> bombs;
    /*
     * All Rays thrown into the Game which are not removed at the moment
     */
    private ArrayList<Ray> rays;
    /*
     * Block types >= 0 are colors, these negative types mark bombs and rays
     */
    private final int BombType = -1;
    private final int RayType = -2;
    private Form test = new Form();
    /**
     * Supplies the stage count and stage length, the number of starting rows, the odds of mix
     * blocks and whether the last stage can be passed.
     */
    private IDifficulty diff ;
    /**
     * Indexed by stage - 1, so stage must stay between 1 and Stage.MAX_STAGES whenever this array
     * is read.
     */
    private Stage[] stages;
    public Selection selection;
    private PullAnimation pullAni;
    /**
     * Shown on a win, and on a loss only when the player has more than 0 points.
     */
    private TextField highTextField;
    /**
     * Offsets passed to every updateMesh call so meshes follow the playground position.
     */
    public float left, bottom;
    /**
     * Screen size used to convert touch coordinates, to test icon hits and to size the playground.
     */
    private float relativeWitdh, relativeHeight;
    /**
     * The Basicly Background Playground model ad it logic
     */
    private PlayGround playground;
    /**
     * Just the player who is playing the game
     */
    private Player player;
    /**
     * Created in init and seeded with the current time, so each game gets a different block
     * sequence.
     */
    private Random rand;
    /**
     * When you move you finger and you touch a block this class check every
     * logic of this action
     */
    private Touch touch;
    /**
     * The Score bar  at the top of the screen to buy bombs , rays etc...
     * with the score  you make while playing
     */
    private ScoreBar scoreBar;
    /**
     * addPoints uses this when the score bar offers a choice, so setAniText must be called before
     * the first score.
     */
    private AnimatedText aniText;
    /**
     * addPoints calls loadRank on every score, so setRank must be called before any points are
     * made.
     */
    private Rank rank;
    /**
     * Its current factor divides block speeds and the cube timer; 1 means normal speed.
     */
    private Clock clock;
    /**
     * The better graphical instance of the Score bar
     */
    private BarAnimator barAni;

    /**
     * Creates a new game
     */
    public Game(float width, float height, float left, float bottom, IDifficulty diff) {
        this.diff = diff;
        clock = new Clock();
        // No slow-down is available at the start; it is bought with a score-bar choice in
        // justSelect.
        clock.setAvailable(false);

        /**
         * Reset the icons and the score bar to their start values
         */
        rayIcon.setFree(false);
        // The icon and bar meshes may not exist yet, so changeIcon and updateMeshP1 run only when
        // they do.
        if (rayIcon.getMeshIcon() != null)
            rayIcon.changeIcon();
        if (ScoreBar.getBar() != null)
            ScoreBar.updateMeshP1(0, 0);
        if (bombIcon.getMeshIcon() != null) {
            bombIcon.setFree(false);
            bombIcon.changeIcon();
        }
        /**
         * The stage settings are taken from the difficulty
         */
        Stage.MAX_STAGES = diff.getMaxStage();
        Stage.MAX_STAGE_TIME = diff.getMaxStageTime();
        // Must be sized after MAX_STAGES is set, since init builds exactly MAX_STAGES stages into
        // it.
        stages = new Stage[Stage.MAX_STAGES];

        state = Game.PASS_STAGE;
        stage = 1;
        // Stage times are static, so a new game must clear what a previous game left there.
        Stage.stageTime = 0;
        Stage.timeForCube = 0;
        selection = new Selection();
        pullAni = new PullAnimation();
        this.left = left;
        this.bottom = bottom;
        // Set before init, which sizes the playground from these values.
        relativeWitdh = width;
        relativeHeight = height;
        player = new Player();
        scoreBar = new ScoreBar();
        barAni = new BarAnimator();
        /**
         * Playground size is 6 cols and 12 rows, init all lists and create
         * the playground
         */
        init(6, 12);
        /**
         * Set the none active speed to the first speed to havent a very fast
         * Game
         */
        noneActiveSpeed = MinNoneActiveSpeed;
        /**
         * Create the first rows ( depents on difficulty ) of the random
         * created blocks
         */
        fillPlayground(diff.getFirstRows());
        // Only spawns when the cube timer, just reset to 0 and advanced here by one frame's time,
        // already exceeds the first stage's limit.
        addNewBlock();
    }

    /**
     * Creates a game which resumes the given old game
     */
    public Game(Game oldGame) {
        /*
         * values taken over from the old game
         */
        diff = oldGame.diff;
        // The clock object is shared with the old game, not copied, so its factor and elapsed time
        // carry over.
        clock = oldGame.clock;
        clock.setAvailable(clock.isAvailable());
        // Restarts the looping slow-down sound when a slow-down was running as the old game was
        // left.
        if(clock.isActive() && CubeTris.getSound()){
            Clock.getSound().setLooping(true);
            Clock.getSound().play();
        }

        stage = oldGame.stage;
        // A bomb that was armed but not yet placed is given back as free, so it is not lost by
        // resuming; the ray icon below is treated the same way.
        bombIcon.setFree(oldGame.bombIcon.isFree());
        if (oldGame.bombIcon.isSelected())
            bombIcon.setFree(true);
        rayIcon.setFree(oldGame.rayIcon.isFree());
        if (oldGame.rayIcon.isSelected())
            rayIcon.setFree(true);
        // MAX_STAGES is static, so it still holds the value set from the first game's difficulty.
        stages = new Stage[Stage.MAX_STAGES];
        state = oldGame.state;
        left = oldGame.left;
        bottom = oldGame.bottom;
        relativeWitdh = oldGame.relativeWitdh;
        relativeHeight = oldGame.relativeHeight;
        // Player, score bar and bar animator are shared with the old game, so score and bar
        // progress carry over.
        player = oldGame.player;
        scoreBar = oldGame.scoreBar;
        barAni = oldGame.barAni;
        /**
         * Copy the blocks from the old Game to this on if they still exist
         */
        init(6, 12);
        // Runs after init so the pool, lists and playground exist; it rebuilds the old game's
        // blocks from fresh pool blocks and new bombs and rays.
        resumeGame(oldGame);
    }

    /**
     * Fills rows 0 to rows - 1 of every column with landed blocks; with 6 columns and 3 rows that
     * takes 18 of the 72 (rows * cols) blocks init puts in the pool.
     */
    private void fillPlayground(int rows) {
        for (int i = 0; i < playground.getCols(); i++) {
            for (int row = 0; row < rows; row++) {
                fillRow(i, row);
            }
        }
    }

    /**
     * Takes a pooled block of a random color allowed in the current stage, marks it landed and
     * registers it both in the grid cell and in the column and render lists.
     */
    protected Block fillRow(int col, int row) {
        Block block = getAllBlock(0, 0, randomType(stages[stage - 1].getColors()));
        block.setOnBottom(true);
        playground.addBlock(col, row, block);
        addBlock(col, block);
        return block;
    }

    public int randomType(int amount) {
        // nextInt(amount) yields 0 to amount - 1 and throws when amount is not positive.
        return Math.abs(rand.nextInt(amount));
    }

    /**
     * Lists are indexed by color type; bombs and rays are not in them.
     */
    public ArrayList<Block>[] getBlocks() {
        return renderBlock;
    }

    /**
     * Blocks are spawned and moved before the stage advances, and input is read last, so a touch
     * acts on this frame's block positions.
     */
    public void update() {
        if (!paused) {
            /**
             * Add new Blocks into the game world when the time for a cube is over
             */
            addNewBlock();
            /**
             * Let the falling blocks fall and land on the playground
             */
            updateBlocks();
            /**
             * calc the stage time and go on to the next stage
             */
            updateStage();
            /*
             * The slow time aktiv
             */
            updateClock();
            /*
             * Move all active rays and check collision
             */
            updateRay();
            /**
             * Check some gestures ;) the player made
             */
            touched();

        } else {
            /*
             * Update but don't change the game world (pause)
             */
            if (Gdx.input.justTouched() && state != LOSE_THE_GAME && state != WIN_THE_GAME) {
                // While paused, only the pause icon reacts, and not at all after a loss or a win.
                float xx = Touch.getX(0, relativeWitdh);
                float yy = Touch.getY(0, relativeHeight);
                if (pause.getClicked(relativeWitdh, relativeHeight, xx, yy)) {
                    paused = !paused;
                    if (paused) state = GAME_IS_PAUSED;
                    else state = GAME_IS_RUNNING;
                }
            }
        }
        // Runs whether or not the game is paused, so the score bar keeps animating on the pause
        // screen.
        barAni.update(Gdx.graphics.getDeltaTime());
    }

    /**
     * Moves every falling block down by frame time and speed, then lands it on its column's top
     * grid block or, in an empty column, at row 0.
     */
    protected void updateBlocks() {
        for (int i = 0; i < playground.getCols(); i++) {
            for (int u = 0; u < blockCols[i].size(); u++) {
                Block block = blockCols[i].get(u);
                if (!block.isOnBottom()) {
                    if (block.isActive()) {
                        // Both speeds are divided by the clock factor, so a factor above 1 slows
                        // blocks and one below 1 speeds them up; speed 0.55 with factor 2 gives
                        // 0.275.
                        block.updateY(Gdx.graphics.getDeltaTime(), stages[stage - 1].getGameSpeed() / clock.getCurrentFactor());
                    } else {
                        block.updateY(Gdx.graphics.getDeltaTime(), noneActiveSpeed / clock.getCurrentFactor());
                    }

                    block.updateMesh(left, bottom);
                    if (playground.getTop(i) != null) {
                        // A block only lands on the top block once that block has itself landed;
                        // it takes the row above, and youLose checks that row against the lose
                        // row.
                        if (block.isCol(playground.getTop(i)) && playground.getTop(i).isOnBottom()) {
                            int row = playground.getTop(i).getGridY() + 1;
                            playground.addBlock(i, row, block);
                            block.updateMesh(left, bottom);
                            youLose(row);
                        }
                    } else {
                        // In an empty column the block lands as soon as its y reaches 0 or below.
                        if (block.getY() <= 0) {
                            playground.addBlock(i, 0, block);
                            block.updateMesh(left, bottom);
                        }
                    }

                }
            }
        }
    }

    /**
     * Advances the cube timer by clock-scaled frame time and, once it passes the stage's limit,
     * drops one or two new blocks into distinct random columns other than the one used last.
     */
    private void addNewBlock() {
        Stage.timeForCube += Gdx.graphics.getDeltaTime() / clock.getCurrentFactor();
        if (Stage.timeForCube > stages[stage - 1].getMaxTimeForCube()) {
            int col, type;

            /**
             * Pick the columns of the new blocks by random index from a
             * collection, the last used column is left out
             */
            ArrayList<Integer> cols = new ArrayList<Integer>(6);
            for (int i = 0; i < playground.getCols(); i++) {
                cols.add(i);
            }
            // remove(int) removes by index, and since cols holds 0 to n - 1 in order at this
            // point, index lastcol is the value lastcol.
            if (lastcol >= 0) {
                cols.remove(lastcol);
            }

            // randomType(2) is 0 or 1, so one or two blocks spawn.
            int newBlockCount = randomType(2) + 1;

            for (int i = 0; i < newBlockCount; i++) {
                col = randomType(cols.size());
                // randomType(n) is 0 with chance 1 in n, so with getRandomMix() of 4 about one
                // spawn in four becomes a mix block.
                if (randomType(diff.getRandomMix()) == 0) {
                    type = Block.MIX_INDEX;
                } else
                    type = randomType(stages[stage - 1].getColors()) ;

                // remove returns the column value at the random index and drops it from cols, so
                // two blocks of one spawn never share a column.
                col = cols.remove(col);
                Block block = getAllBlock(0, 0, type);
                playground.addNewBlock(col, block);
                addBlock(col, block);
                // Reset inside the loop; lastcol ends as the column of the last block spawned.
                Stage.timeForCube = 0;
                lastcol = col;
            }
        }

    }

    public int getState() {
        return state;
    }

    /**
     * A fresh touch goes to justSelect, a held touch extends the drag, and any frame without a
     * touch ends the drag through releaseTouch.
     */
    protected void touched() {
        if (Gdx.input.justTouched()) {
            justSelect();
        } else if (Gdx.input.isTouched(0)) {
            float xx = Touch.getX(0, relativeWitdh);
            float yy = Touch.getY(0, relativeHeight);
            dragBlocks(xx, yy);
        } else {
            releaseTouch();
        }
    }

    /**
     * Scans columns left to right and returns the first block whose area holds the point, or null
     * when none does.
     */
    private Block getTouchedBlock(float x, float y) {

        for (int i = 0; i < playground.getCols(); i++) {
            for (int u = 0; u < blockCols[i].size(); u++) {
                Block b = blockCols[i].get(u);

                if (b.isTouched(x, y)) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Takes a block out of its column list and out of the list matching its type; color blocks
     * return to the pool for reuse, while bombs and rays have their meshes disposed. A landed
     * block also has its grid cell cleared.
     */
    public void removeBlock(Block b) {
        // Relies on the grid x set by addBlock to find the right column list.
        blockCols[b.getGridX()].remove(b);
        if (b.getType() >= 0) {
            renderBlock[b.getType()].remove(b);
            all.add(b);
        } else if (b.getType() == BombType) {
            bombs.remove(b);
            b.dispose();
        } else if (b.getType() == RayType) {
            Ray ray = (Ray) b;
            rays.remove(b);
            ray.getMeshSouth().dispose();
            ray.getMeshNorth().dispose();
            ray.getGlow().dispose();
            b.dispose();
        }
        if (b.isOnBottom()) {
            playground.deleteBlock(b.getGridX(), b.getGridY());
        }
    }

    /**
     * Once a drag holds 30 blocks, or when no drag is running, the next move drops the selection
     * and starts again from the block under the finger; otherwise the point extends the chain.
     */
    protected void dragBlocks(float x, float y) {
        if (!(selection.isDrag() && selection.getSelected().size() < 30)) {
            selection.deselectAll(left, bottom);
            selection.endSelection();
            Block b = getTouchedBlock(x, y);
            selection.addFirstBlock(b, left, bottom);
        } else {
            selection.addBlock(x, y, left, bottom);
        }
    }

    /**
     * Swaps two color blocks by exchanging type and number rather than positions, moving each
     * between render lists to match; nothing happens if either is a bomb or ray or if both already
     * share type and number.
     */
    public void twistBlocks(Block a, Block b) {
        int typA = a.getType();
        int typB = b.getType();

        if (typB >= 0 && typA >= 0) {
            // Reduces to: the types differ or the numbers differ.
            if (typB != typA || (typB == typA && a.getNumber() != b.getNumber())) {
                // Removing both before adding also keeps the equal-type case right, since each
                // block goes back into the same list.
                renderBlock[typA].remove(a);
                renderBlock[typB].remove(b);
                renderBlock[typB].add(a);
                renderBlock[typA].add(b);
                a.setType(typB);
                b.setType(typA);

                int number = a.getNumber();
                a.setNumber(b.getNumber());
                b.setNumber(number);

                a.updateType();
                a.updateMesh(left, bottom);
                b.updateType();
                b.updateMesh(left, bottom);
                if (CubeTris.getSound()) Block.getTwist().play(1);
            }
        }
    }

    /**
     * Recomputes the play area from the current size minus the block margins, then repositions
     * every block: landed ones on both axes, falling ones only sideways so their fall goes on from
     * their current height.
     */
    public void updatePlayground() {
        playground.setPlayWH(relativeWitdh - Block.leftBlock - Block.rightBlock, relativeHeight - Block.bottomBlock);
        for (int i = 0; i < blockCols.length; i++) {
            for (int u = 0; u < blockCols[i].size(); u++) {
                Block block = blockCols[i].get(u);
                if (block.isOnBottom()) {
                    playground.changeX(block);
                    playground.changeY(block);
                    block.updateMesh(left, bottom);
                } else {
                    playground.changeX(block);
                    block.updateMesh(left, bottom);
                }

            }
        }
    }

    /**
     * Only stores the value; blocks pick it up at their next updateMesh call or at once through
     * updatePlayground.
     */
    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    /**
     * Only stores the value; call updatePlayground so the play area and blocks follow it.
     */
    public void setRelativeHeight(float relativeHeight) {
        this.relativeHeight = relativeHeight;
    }

    public void setRelativeWitdh(float relativeWitdh) {
        this.relativeWitdh = relativeWitdh;
    }

    /**
     * Checks a new touch against the bomb, clock, ray, speed and pause icons in that order; only
     * when none is hit and the touch is above the bottom margin does it act on the playground.
     */
    public void justSelect() {
        float xx = Touch.getX(0, relativeWitdh);
        float yy = Touch.getY(0, relativeHeight);

        // The three cases arm a free bomb, disarm an armed bomb unless a ray is armed, or spend a
        // pending score-bar choice to make a bomb free.
        if (bombIcon.getClicked(relativeWitdh, relativeHeight, xx, yy)) {
            if (!bombIcon.isSelected() && bombIcon.isFree()) {
                bombIcon.setSelected(true);
                bombIcon.setFree(false);
                bombIcon.changeIcon();
            } else if (bombIcon.isSelected() && !rayIcon.isSelected()) {
                bombIcon.setSelected(false);
                bombIcon.setFree(true);
                bombIcon.changeIcon();
            } else if (scoreBar.isChoose()) {
                bombIcon.setSelected(false);
                bombIcon.setFree(true);
                bombIcon.changeIcon();
                barAni.stopAnimation();
                scoreBar.setChoose(false);
            }

        } else if (clock.getCurrentFactor() == 1 && touch.isClockIconTouched(relativeWitdh, relativeHeight, xx, yy)) {
            if (clock.isAvailable()) {
                clock.setCurrentFactor(Clock.SLOW_DOWN_FACTOR);
                clock.setFast(false);
                clock.setActive(true);
                if (CubeTris.getSound()) {
                    Clock.getSound().setLooping(true);
                    Clock.getSound().play();
                }
            } else if (scoreBar.isChoose()) {
                clock.setAvailable(true);
                barAni.stopAnimation();
                scoreBar.setChoose(false);
            }

        } else if (rayIcon.getClicked(relativeWitdh, relativeHeight, xx, yy)) {

            // The three cases buy a ray with a pending choice, arm a free ray while no bomb is
            // armed, or disarm an armed ray.
            if (scoreBar.isChoose() && !rayIcon.isFree()) {
                rayIcon.setFree(true);
                rayIcon.changeIcon();
                barAni.stopAnimation();
                scoreBar.setChoose(false);
            } else if (rayIcon.isFree() && !rayIcon.isSelected() && !bombIcon.isSelected()) {
                rayIcon.setFree(false);
                rayIcon.setSelected(true);
                rayIcon.changeIcon();

            } else if (!rayIcon.isFree() && rayIcon.isSelected()) {
                rayIcon.setFree(true);
                rayIcon.setSelected(false);
                rayIcon.changeIcon();
            }
        } else if (clock.getCurrentFactor() != 1 && touch.isSpeedIconTouched(relativeWitdh, relativeHeight, xx, yy)) {
            if (clock.isFast()) {
                clock.setFast(false);
                clock.setCurrentFactor(Clock.SLOW_DOWN_FACTOR);
            } else {
                clock.setFast(true);
                // FAST_UP_FACTOR is about 0.333, so every speed divided by the factor is tripled
                // while fast mode is on.
                clock.setCurrentFactor(Clock.FAST_UP_FACTOR);
            }

        } else if (pause.getClicked(relativeWitdh, relativeHeight, xx, yy)) {
            paused = !paused;
            if (paused) state = GAME_IS_PAUSED;
            else state = GAME_IS_RUNNING;
        } else {
            if (yy > Block.bottomBlock) {
                Block b = getTouchedBlock(xx, yy);
                // An armed bomb is placed on an empty spot, a landed bomb under the finger
                // explodes, an armed ray is placed on an empty spot, and any other block starts a
                // new selection; a bomb wins when both icons are armed.
                if (b == null && bombIcon.isSelected()) {
                    setBomb(xx, yy);
                } else if (b != null && b.getType() == BombType && b.isOnBottom()) {
                    explodeBomb(b);

                } else if (b == null && rayIcon.isSelected()) {
                    setRay(xx, yy);
                } else if (b != null) {
                    selection.deselectAll(left, bottom);
                    selection.endSelection();
                    selection.addFirstBlock(b, left, bottom);
                }
            }
        }
    }

    /**
     * Moves each column's blocks back to the pool and empties the columns and the per-color render
     * lists; the bombs and rays lists are left alone, restart clears them itself.
     */
    private void clearBlockCols() {
        for (int i = 0; i < playground.getCols(); i++) {
            all.addAll(blockCols[i]);
            blockCols[i].clear();
        }
        for (int i = 0; i < Block.textureColors.length; i++) {
            renderBlock[i].clear();
        }
    }

    /**
     * Replaces the playground with a fresh empty one of the same size and lose row, then returns
     * the column blocks to the pool.
     */
    private void backToOldBlocks() {
        playground = new PlayGround(playground.getRows(), playground.getCols(), relativeWitdh, relativeHeight);
        playground.setLoseRow(playground.getRows() - 4);
        clearBlockCols();
        for (int i = 0; i < playground.getCols(); i++) {
            for (int u = 0; u < blockCols[i].size(); u++) {
                Block b = blockCols[i].get(u);
                b.setInBackground(false);
                b.updateType();
                if (b.isOnBottom()) {
                    playground.addBlock(i, b.getGridY(), b);
                }
                addBlock(i, b);
                b.setX(playground.getColCoord(i));
            }
        }

    }

    /**
     * While morphing, counts pull time when no animation runs and otherwise steps the pull
     * animation; after MAX_MORPH_TIME it starts the back animation, and when that finishes it ends
     * the morph and refills empty columns.
     */
    private void updateMorph() {
        if (morphing) {
            if (!pullAni.isAnimating())
                morphTime += Gdx.graphics.getDeltaTime();
            else
                pullAni.update(left, bottom, blockCols, Gdx.graphics.getDeltaTime(), playground);
            if (morphTime >= MAX_MORPH_TIME && morphing && !pullAni.isBackAnimation()) {
                pullAni.setAnimating(true);
                pullAni.setBackAnimation(true);
            }
            if (pullAni.isBackAnimation() && !pullAni.isAnimating()) {
                pullAni.setBackAnimation(false);
                endMorph();
                fillEmptyCols();
            }
        }
    }

    /**
     * Looks up the stage's points for a chain of this length at index length - 1, so length must
     * be at least 1 and within the stage's table; the points are added to the player's total and
     * the rank is refreshed.
     */
    protected void addPoints(int length) {
        long points = stages[stage - 1].getPoints().get(length - 1);
        scoreBar.addScore(length);
        // With a choice pending on the bar, the bar animation starts, and the text animation too
        // if the bar was not already animating.
        if (scoreBar.isChoose()) {
            if (!barAni.isAnimating()) aniText.setAnimating(true);
            barAni.startAnimation();
        }
        points += player.getPoints();
        player.setPoints(points);
        rank.loadRank((int) player.getPoints(), diff.getMode(), stage);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Stage time grows by plain frame time, not divided by the clock factor, so a slow-down does
     * not stretch a stage.
     */
    private void updateStage() {
        Stage.stageTime += Gdx.graphics.getDeltaTime();


        if (Stage.stageTime >= Stage.MAX_STAGE_TIME) {
            stage++;
            // Without a possible win, stage is held at MAX_STAGES and its timer restarts, so the
            // last stage repeats.
            if(stage > Stage.MAX_STAGES && !diff.isPossibleWin()){
                stage = Stage.MAX_STAGES;
            }
            // Past the last stage the game is won and paused; entering the final stage itself
            // leaves state unchanged, so no PASS_STAGE phase shows for it.
            if (stage > Stage.MAX_STAGES) {
                state = WIN_THE_GAME;
                highTextField.show(player.getPoints(), stage, diff);
                paused = true;
            } else if (stage < Stage.MAX_STAGES) {
                state = PASS_STAGE;
            }
            Stage.stageTime = 0;
            // Raised only when the new stage speed has caught up with it, to that speed plus 0.10:
            // stage speed 0.6 against 0.55 gives 0.70.
            if (stage <= Stage.MAX_STAGES && stages[stage - 1].getGameSpeed() >= noneActiveSpeed)
                noneActiveSpeed = stages[stage - 1].getGameSpeed() + 0.10f;
        } else if (state == PASS_STAGE && Stage.stageTime >= Stage.MAX_RENDER_STAGE_TIME) {
            // PASS_STAGE goes back to running once MAX_RENDER_STAGE_TIME of the stage has passed.
            state = GAME_IS_RUNNING;
        }
    }

    public int getStage() {
        return stage;
    }

    /**
     * Stage i + 1 goes to index i, which is why stages[stage - 1] is the current stage.
     */
    private void initStages(int amount) {
        for (int i = 0; i < amount; i++) {
            stages[i] = new Stage(i + 1,diff);
        }
    }

    /**
     * Registers a block in a column and in its type's list, sets its grid x and refreshes its look
     * and mesh.
     */
    private void addBlock(int index, Block block) {
        // Indexes past the last column are clamped to it; a negative index is not handled here.
        if (index >= blockCols.length)
            index = blockCols.length - 1;
        blockCols[index].add(block);
        if (block.getType() >= 0) {
            renderBlock[block.getType()].add(block);
        } else if (block.getType() == BombType) {
            bombs.add((Bomb) block);
        } else if (block.getType() == RayType)
            rays.add((Ray) block);
        block.setGridX(index);
        block.updateType();
        block.updateMesh(left, bottom);
    }

    /**
     * Screen y of the lose row, which with 12 rows is row 8.
     */
    public float getLoseCoord() {
        return playground.getRowCoord(playground.getLoseRow());
    }

    public ArrayList<Bomb> getBombs() {
        return bombs;
    }

    /**
     * The playground is rebuilt before the layout is refreshed, and the chain kept in
     * selectedMorph is only truly removed after that.
     */
    private void endMorph() {
        backToOldBlocks();
        state = GAME_IS_RUNNING;
        morphTime = 0;
        updatePlayground();
        morphing = false;
        removeSelectedMorph();
    }

    /**
     * Removes the blocks that releaseChain only hid from rendering during the pull.
     */
    private void removeSelectedMorph() {
        for (int u = 0; u < selection.getSelectedMorph().size(); u++) {
            Block b = selection.getSelectedMorph().get(u);
            removeBlock(b);
        }
    }

    /**
     * A column counts as empty when every block in it reports isActive, which includes a column
     * with no blocks at all.
     */
    private boolean isColEmpty(int col) {
        for (int u = 0; u < blockCols[col].size(); u++) {
            Block b = blockCols[col].get(u);
            if (!b.isActive()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Adds one new block to each empty column that has no blocks or none whose y is at or below
     * the coordinate of rows 0 to 4.
     */
    private void fillEmptyCols() {
        for (int i = 0; i < playground.getCols(); i++) {
            if (isColEmpty(i)) {
                if (blockCols[i].size() == 0 || areRowsFree(5, i)) {
                    // Placed at the column's x and row 3's y.
                    addBlock(i, getAllBlock(playground.getColCoord(i), playground.getRowCoord(3), randomType(stages[stage - 1].getColors())));
                }

            }
        }
    }

    /**
     * Returns false as soon as any block's y is at or below the coordinate of any of the first
     * rows rows.
     */
    private boolean areRowsFree(int rows, int col) {
        for (int u = 0; u < blockCols[col].size(); u++) {
            Block b = blockCols[col].get(u);
            for (int i = 0; i < rows; i++) {
                if (b.getY() <= playground.getRowCoord(i)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void setBomb(float xx, float yy) {
        if (xx >= Block.leftBlock && xx <= relativeWitdh - Block.rightBlock) {
            // Column from the touch x. Example: leftBlock 10, block width 40, gap 5 and xx 105
            // give 95 / 45 = 2.1, so column 2. The bomb's x is then 2 * 45 = 90.
            int index = (int) ((xx - Block.leftBlock) / (Block.getWidth() + playground.gap));
            // Centers the item on the touch and subtracts the bottom margin to get a
            // playground-relative y.
            float yT = yy - Block.getHeight() / 2 - Block.bottomBlock;
            addBlock(index, new Bomb(index * (Block.getWidth() + playground.gap), yT, BombType));
            // Only selected is cleared; free was cleared when the bomb was armed, so another bomb
            // must be bought.
            bombIcon.setSelected(false);
        }
    }

    /**
     * Places a ray in the touched column the same way setBomb places a bomb, then disarms the ray
     * icon.
     */
    private void setRay(float xx, float yy) {
        if (xx >= Block.leftBlock && xx <= relativeWitdh - Block.rightBlock) {
            int index = (int) ((xx - Block.leftBlock) / (Block.getWidth() + playground.gap));
            float yT = yy - Block.getHeight() / 2 - Block.bottomBlock;
            addBlock(index, new Ray(index * (Block.getWidth() + playground.gap), yT, RayType));
            rayIcon.setSelected(false);
        }
    }

    /**
     * Explode the bomb which has been touched
     * @param b touched Bomb
     */
    private void explodeBomb(Block b) {
        Bomb bomb = (Bomb) b;
        // destroyBomb returns the blocks hit, the bomb itself among them.
        ArrayList<Block> hitBlocks = bomb.destroyBomb(b, playground);
        for (int u = 0; u < hitBlocks.size(); u++) {
            Block block = hitBlocks.get(u);
            // The bomb is among the hit blocks, so this also disposes the bomb.
            removeBlock(block);
        }
        // Empty columns are refilled before scoring; the score uses every hit block, the bomb
        // included.
        fillEmptyCols();
        addPoints(hitBlocks.size());
        Bomb.setPExy(b.getX(), b.getY(), relativeWitdh, relativeHeight);
        Bomb.getBombPe().start();
        vibrate();
    }

    /**
     * Ends a drag: a chain of at least 3 blocks is removed, 2 blocks are
     * twisted, otherwise the selection is dropped
     */
    protected void releaseTouch() {

        if(selection.isDrag()) {
            if (selection.getSelected().size() >= 3) {
                releaseChain();
            } else if (selection.getSelected().size() == 2) {
                twistBlocks(selection.getSelected().get(0), selection.getSelected().get(1));
                selection.deselectBlock(left, bottom);
                selection.deselectAll(left, bottom);
            } else {
                selection.deselectAll(left, bottom);
            }
            selection.endSelection();
        }
    }

    /**
     * Scores the chain, then hides it during a pull, keeping it in selectedMorph for endMorph and
     * starting the back animation, or removes it at once when not morphing; while a pull animation
     * runs, the chain is scored but stays in play.
     */
    protected void releaseChain() {
        addPoints(selection.getSelected().size());
        if (morphing && !pullAni.isAnimating()) {
            pullAni.setAnimating(true);
            pullAni.setBackAnimation(true);
            selection.getSelectedMorph().addAll(selection.getSelected());
            removeChain(selection.getSelected(), true);

        } else if (!morphing) {
            removeChain(selection.getSelected(), false);
        }
        selection.setSelectedBlock(null);
        if (CubeTris.getSound()) Block.playSound();
    }

    /**
     * Each block gets its own particle effect slot i, so the effect list must hold at least as
     * many entries as the chain is long.
     */
    private void removeChain(ArrayList<Block> chain, boolean onlyRender) {
        int i = 0;
        for (int u = 0; u < chain.size(); u++) {
            Block b = chain.get(u);
            if (onlyRender) {
                renderBlock[b.getType()].remove(b);
            } else {
                removeBlock(b);
            }
            Block.setPExy(i, b.getX(), b.getY(), relativeWitdh, relativeHeight);
            Block.getParticleEffect().get(i).start();
            i++;
        }
        if (!onlyRender) {
            fillEmptyCols();
        }
    }

    public long getScoreOfBar() {
        return scoreBar.getScore();
    }

    /**
     * Whole seconds of pull left, with elapsed time rounded to nearest: morphTime 2.6 gives 7 - 3
     * = 4.
     */
    public int getPullTime() {
        return (int) (MAX_MORPH_TIME - (int) (morphTime + 0.5f));
    }

    /**
     * Remaining slow-down seconds, truncated: MAX_TIME 10 and current time 3.7 give 6.
     */
    public int getSlowTime() {
        return (int) (Clock.MAX_TIME - clock.getCurrentTime());
    }

    /**
     * Ticks the clock only while the factor is not 1; at MAX_TIME the factor returns to 1, the
     * timer resets, the sound pauses and the slow-down is used up until bought again.
     */
    private void updateClock() {
        if (clock.getCurrentFactor() != 1) {
            clock.update(Gdx.graphics.getDeltaTime());
            if (clock.getCurrentTime() >= Clock.MAX_TIME) {
                clock.setCurrentFactor(1);
                clock.setCurrentTime(0);
                clock.setAvailable(false);
                Clock.getSound().pause();
                clock.setActive(false);
            }
        }
    }

    public void setHighTextField(TextField highTextField) {
        this.highTextField = highTextField;
    }

    /**
     * Fires once: a block landing at or above the lose row ends and pauses the game and drops
     * armed bombs and rays.
     */
    private void youLose(int row) {
        if (row >= playground.getLoseRow() && state != LOSE_THE_GAME) {
            state = LOSE_THE_GAME;
            vibrate();
            if(player.getPoints()>0) highTextField.show(player.getPoints(), stage,diff);
            bombIcon.setFree(false);
            bombIcon.setSelected(false);
            rayIcon.setSelected(false);
            Clock.getSound().pause();
            paused = true;
        }
    }

    /**
     * Rebuilds each old block in the same column: color blocks come from this game's pool with
     * their y and grid cell, bombs and rays are new objects, and a ray keeps its running time.
     */
    private void resumeGame(Game game) {
        for (int i = 0; i < playground.getCols(); i++) {
            for (int u = 0; u < game.blockCols[i].size(); u++) {
                Block copy;
                Block b = game.blockCols[i].get(u);
                if (b.getType() >= 0) {
                    copy = getAllBlock(playground.getColCoord(i), b.getY(), b.getType());
                    copy.setGridY(b.getGridY());
                    copy.setGridX(b.getGridX());
                    addBlock(i, copy);
                } else if (b.getType() == BombType) {
                    copy = new Bomb(b.getX(), b.getY(), BombType);
                    addBlock(i, copy);
                    copy.setGridX(i);
                } else if (b.getType() == RayType) {
                    copy = new Ray(b.getX(), b.getY(), RayType);
                    ((Ray) copy).setCurrentTime(((Ray) b).getCurrentTime());
                    addBlock(i, copy);
                    copy.setGridX(i);
                }

            }

        }
    }

    /**
     * Must run after relativeWitdh, relativeHeight and Stage.MAX_STAGES are set, since it sizes
     * the playground from the first two and builds MAX_STAGES stages; it also replaces selection
     * and pullAni and fills the pool with rows * cols blocks.
     */
    private void init(int cols, int rows) {
        selection = new Selection();
        pullAni = new PullAnimation();
        rand = new Random(System.currentTimeMillis());
        blockCols = new ArrayList[cols];
        for (int i = 0; i < cols; i++) {
            blockCols[i] = new ArrayList<Block>(rows);
        }

        all = new LinkedList<Block>();
        for (int i = 0; i < rows * cols; i++) {
            all.add(new Block(0, 0, 0));
        }
        // One render list per texture color, so a color block's type indexes it directly.
        renderBlock = new ArrayList[Block.textureColors.length];
        for (int i = 0; i < Block.textureColors.length; i++) {
            renderBlock[i] = new ArrayList<Block>();
        }


        initStages(Stage.MAX_STAGES);

        playground = new PlayGround(rows, cols, relativeWitdh - Block.leftBlock, relativeHeight - Block.bottomBlock);
        // The lose row is 4 below the row count, so 8 with 12 rows.
        playground.setLoseRow(playground.getRows() - 4);
        Block.setParticleEffect("Data/Particle");


        bombs = new ArrayList<Bomb>(10);
        rays = new ArrayList<Ray>(10);

        highTextField = new TextField();
        touch = new Touch(selection);
        state = GAME_IS_RUNNING;
    }

    public Clock getClock() {
        return clock;
    }

    /**
     * Each active ray moves and then erases at most one block of its column per frame, the first
     * it reports as hit, never a bomb or itself; a ray no longer active queues itself for removal.
     */
    private void updateRay() {

        LinkedList<Block> erased = new LinkedList<Block>();
        for (int u = 0; u < rays.size(); u++) {

            Ray r = rays.get(u);
            if (r.isActiveRay()) {
                r.update(Gdx.graphics.getDeltaTime());
                r.updateMeshes(left, bottom);

                for (int u2 = 0; u2 < blockCols[r.getGridX()].size(); u2++) {
                    Block b = blockCols[r.getGridX()].get(u2);
                    if (r.isErased(b) && !r.equals(b) && b.getType() != BombType) {
                        Block.setPExy(0, b.getX(), b.getY(), relativeWitdh, relativeHeight);
                        Block.getParticleEffect().get(0).start();
                        if (CubeTris.getSound()) Block.playSound();
                        // A block hit by two rays in one frame is queued once, so it is not
                        // removed twice.
                        if (!erased.contains(b)) {
                            erased.add(b);

                        }
                        r.erased();
                        break;
                    }
                }
            } else {
                Block.setPExy(0, r.getX(), r.getY(), relativeWitdh, relativeHeight);
                Block.getParticleEffect().get(0).start();
                if (CubeTris.getSound()) Block.playSound();
                erased.add(r);
            }

        }
        int size = erased.size();
        // erased may hold spent rays as well as hit blocks. size drops by one per ray, so points
        // are only given when at least one non-ray block was erased, and only those count.
        for (int u = 0; u < erased.size(); u++) {
            Block b = erased.get(u);
            removeBlock(b);
            if(b instanceof Ray){
                size--;
            }
        }
        if(size >=1)
            addPoints(size);
    }

    public ArrayList<Ray> getRays() {
        return rays;
    }

    /**
     * Disposes the pooled blocks and both icons.
     */
    public void disposeAll() {
        for (Block b : all) {
            b.dispose();
        }
        rayIcon.dispose();
        bombIcon.dispose();

    }

    /**
     * Takes the last pooled block and reinitializes it; removeLast throws NoSuchElementException
     * when the pool is empty.
     */
    protected Block getAllBlock(float x, float y, int type) {
        Block b = all.removeLast();
        b.init(x, y, type);
        b.updateType();
        return b;
    }


    /**
     * Resets the game in place for a new round at stage 1 with no score, clock, bombs or rays,
     * then refills the starting rows.
     */
    public void restart() {
        clearBlockCols();
        bombs.clear();
        rays.clear();
        clock.setAvailable(false);
        clock.setCurrentFactor(1);
        clock.setCurrentTime(0);
        Clock.getSound().pause();
        clock.setActive(false);
        rayIcon.setFree(false);
        if (rayIcon.getMeshIcon() != null)
            rayIcon.changeIcon();
        if (ScoreBar.getBar() != null)
            ScoreBar.updateMeshP1(0, 0);
        bombIcon.setFree(false);
        if (bombIcon.getMeshIcon() != null) {
            bombIcon.changeIcon();
        }
        state = PASS_STAGE;
        stage = 1;
        Stage.stageTime = 0;
        Stage.timeForCube = 0;


        player.setPoints(0);
        scoreBar.reset();
        barAni.stopAnimation();
        selection.getSelected().clear();
        playground.reset();
        fillPlayground(diff.getFirstRows());
        noneActiveSpeed = MinNoneActiveSpeed;

    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void updateScoreBar() {
        scoreBar.addScore(0);
    }

    public void setAniText(AnimatedText text) {
        aniText = text;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
    }

    /**
     * Vibrates for 500 milliseconds, only when vibration is turned on.
     */
    private void vibrate() {
        if(CubeTris.isVibration()){
            Gdx.input.vibrate(500);
        }
    }

    public Icon getRayIcon() {
        return rayIcon;
    }

    public Icon getBombIcon() {
        return bombIcon;
    }

    public PauseIcon getPause() {
        return pause;
    }

    public ScoreBar getScoreBar() {
        return scoreBar;
    }

    public BarAnimator getBarAni() {
        return barAni;
    }

    public PlayGround getPlayground() {
        return playground;
    }

    public boolean isPaused() {
        return paused;
    }

    public float getRelativeHeight() {
        return relativeHeight;
    }

    public float getRelativeWitdh() {
        return relativeWitdh;
    }
}
