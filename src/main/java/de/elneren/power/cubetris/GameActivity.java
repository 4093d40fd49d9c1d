/*
 * Hosts one game round on the libGDX Android backend. onCreate copies the stored preferences into
 * the static settings of CubeTris and FormTris, builds a FormTris when the static mode is 4 and a
 * CubeTris otherwise, and stacks the game view, an inflated dialog view, the selection view and a
 * loader view in one FrameLayout. The game reaches the Android UI only through handlers: hi
 * forwards name, score, stage and data to the AndroidTextfield, and explainhandler shows or hides
 * the selection view, removes the loader and unlocks the back key. The static mode must be
 * assigned before the activity is created, because both the aField initializer and onCreate read
 * it.
 */
package de.elneren.power.cubetris;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;

import de.elneren.power.cubetris.data.Highscore;
import de.elneren.power.cubetris.logic.Rank;

import exp.FormTrisSelectionView;
import exp.SelectionView;

public class GameActivity extends AndroidApplication {

    /**
     * The Android text field which shows the highscore
     */
    private AndroidTextfield aField = new AndroidTextfield(
            GameActivity.mode);
    public static final boolean advertising = true;
    /**
     * Chooses the game built in onCreate: 4 creates a FormTris with its own selection view, and
     * any other value creates a CubeTris with that mode.
     */
    public static int mode = CubeTris.MEDIUM;
    private CubeTris cube;
    private FormTris form;
    /**
     * Holds a FormTrisSelectionView in mode 4 and a plain SelectionView otherwise, so that it
     * matches the game that receives it through setView.
     */
    SelectionView selectview;

    /**
     * Static, so it outlives a single activity instance; onCreate inflates a fresh one when none
     * exists or the old one still has a parent, because a view can be added to only one parent.
     */
    public static View loader;
    /**
     * Stays false until explainhandler has run once, and until then onBackPressed swallows the
     * back key.
     */
    private boolean back = false;

    /**
     * Unpacks the bundle keys name, score, stage and data into aField.showText; onCreate installs
     * it as AndroidTextfield.hi.
     */
    private Handler hi = new Handler() {
        public void handleMessage(Message msg) {
            final Bundle bund = msg.getData();
            aField.showText(GameActivity.this, bund.getString("name"),
                    bund.getLong("score"), bund.getInt("stage"),
                    bund.getString("data"));
        }
    };

    private Handler explainhandler = new Handler() {
        public void handleMessage(Message msg) {
            final Bundle bund = msg.getData();
            // The show flag picks the direction, and in both cases the loader is hidden and
            // leaving the activity is allowed from then on.
            if (bund.getBoolean("show"))
                selectview.doShow();
            else
                selectview.doHide();
            loader.setVisibility(View.GONE);
            back = true;
        }

    };

    private Handler adhi = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData();

        }

    };

    private View high;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadText();

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());

        // Music is always switched off for both games, while sound, background and vibration
        // follow the stored preferences and default to on.
        CubeTris.setMusic(false);
        CubeTris.setSound(prefs.getBoolean("Sound_Box", true));
        CubeTris.setShowbackground(prefs.getBoolean("showBackG", true));
        CubeTris.setVibration(prefs.getBoolean("vibration", true));

        FormTris.setMusic(false);
        FormTris.setSound(prefs.getBoolean("Sound_Box", true));
        FormTris.setShowbackground(prefs.getBoolean("showBackG", true));
        FormTris.setVibration(prefs.getBoolean("vibration", true));

        // Rank whose loadRank does nothing; it is only handed to the game constructor.
        Rank rank = new Rank() {
            @Override
            public void loadRank(int score, int mode, int level) {
            }
        };
        if (mode != 4) {
            cube = new CubeTris(mode, rank, false);
        } else {
            form = new FormTris(mode, rank, false);
        }

        if (mode != 4)
            selectview = new SelectionView(this, explainhandler);
        else
            selectview = new FormTrisSelectionView(this, explainhandler);
        // Starts hidden, and explainhandler shows it later when a message asks for it.
        selectview.doHide();
        if (cube != null)
            cube.setView(selectview);
        else
            form.setView(selectview);

        // Static hooks through which AndroidTextfield posts to this activity's handlers.
        AndroidTextfield.hi = hi;
        AndroidTextfield.adHi = adhi;

        aField.setContext(getApplicationContext());
        if (cube != null)
            cube.setHighscore(prefs.getString("Name_Box", "name"),
                    new Highscore(this), aField);
        else
            form.setHighscore(prefs.getString("Name_Box", "name"),
                    new Highscore(this), aField);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Android only accepts requestWindowFeature before any content is added, so this call has
        // to stay ahead of addContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View gameView;
        if (cube != null)
            gameView = initializeForView(cube, false);
        else
            gameView = initializeForView(form, false);
        Log.i("cube", "test");
        // build view
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated dialog starts invisible and disabled, and it is shared as
        // AndroidTextfield.highView.
        View slayout = inflater.inflate(R.layout.dialog, null);
        high = slayout;
        high.setVisibility(View.INVISIBLE);
        high.setEnabled(false);
        AndroidTextfield.highView = high;
        // Children are drawn in the order they are added, so the loader goes last and covers the
        // game, dialog and selection views until explainhandler hides it.
        FrameLayout layout = new FrameLayout(this);
        addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        layout.addView(gameView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        layout.addView(slayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        layout.addView(selectview.getView(), new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (loader == null || loader.getParent() != null) {
            loader = getLoader();
        }
        layout.addView(loader, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Copies localized strings over the English defaults in InGameText; onCreate calls it first so
     * the games see the translated text.
     */
    private void loadText() {
        InGameText.you_win = getResources().getString(R.string.you_win);
        InGameText.bonus_avai = getResources().getString(R.string.bonus_avai);
        InGameText.score = getResources().getString(R.string.score);
        InGameText.stage = getResources().getString(R.string.stage);
        InGameText.tap_new_game = getResources().getString(
                R.string.tap_new_game);

    }

    /**
     * Forces a layout pass on the shared dialog view, and only leaves the activity once back has
     * been set.
     */
    @Override
    public void onBackPressed() {
        AndroidTextfield.highView.forceLayout();
        AndroidTextfield.highView.requestLayout();
        if (back)
            super.onBackPressed();
    }

    /**
     * Inflates the loader layout and blanks its loaderScore text.
     */
    private View getLoader() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.loader, null);
        TextView text = (TextView) view.findViewById(R.id.loaderScore);
        text.setText("");
        return view;
    }

}
