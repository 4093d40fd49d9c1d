/*
 * Shows highscores either from the local Highscore store or from the Scoreloop online service,
 * switched by public click handlers that take a View. Local mode puts a SimpleCursorAdapter over
 * the sorted cursor for the database chosen in the spinner. Global mode runs startGlobalLeader,
 * which requests a 20-score range, submits one pending local score and asks for the user's ranking
 * while a progress dialog runs. The replies arrive in observer callbacks: the scores observer
 * closes the dialog and fills the list through ScoresAdapter, the ranking observer writes the rank
 * onto the me button, and the user observer fills the name field. The fields global, top20 and
 * isScore carry the current view state between these callbacks and the clicks.
 */
package de.elneren.power.cubetris;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.scoreloop.client.android.core.controller.RankingController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import de.elneren.power.cubetris.data.Highscore;
import de.elneren.power.cubetris.difficulty.Easy;
import de.elneren.power.cubetris.difficulty.Hard;
import de.elneren.power.cubetris.difficulty.Medium;
import de.elneren.power.cubetris.difficulty.Survival;

import java.util.ArrayList;
import java.util.List;

public class HighscoreActivity extends Activity {

    /**
     * Key passed to Highscore.getSortedScores, set from spinner positions 0 to 3; any other
     * position keeps the previous value.
     */
    private String database = Easy.DATABASE;
    /**
     * When true, a spinner change reloads online scores instead of the local table.
     */
    private boolean global = false;
    /**
     * Tracks whether the name field and its OK button are visible; scoreClick flips it.
     */
    boolean isScore = false;
    /**
     * True while the list starts at rank 1, and false after clickMe, which lets loadGlobalDatabase
     * scroll to the user's row when scores arrive.
     */
    private boolean top20 = true;
    ListView lV;
    Spinner modeSpinner;
    TextView header;
    // controllers
    UserController myUserController = new UserController(
            new RequestControllerObserver() {
                @Override
                public void requestControllerDidReceiveResponse(
                        RequestController controller) {

                    // Runs after loadUser or submitUser succeeds and puts the user's display name
                    // into the edit field.
                    final EditText edit = (EditText) findViewById(R.id.editName);

                    edit.setText(myUserController.getUser().getDisplayName());

                }
                @Override
                public void requestControllerDidFail(
                        RequestController controller, Exception exception) {

                }
            });
    /**
     * Both callbacks dismiss dialog, so startGlobalLeader must have created it before a reply
     * comes in.
     */
    private final ScoresController myScoresController = new ScoresController(
            new RequestControllerObserver() {
                @Override
                public void requestControllerDidReceiveResponse(
                        RequestController controller) {
                    dialog.dismiss();
                    loadGlobalDatabase();
                }

                @Override
                public void requestControllerDidFail(
                        RequestController controller, Exception exception) {
                    // on failure set an empty score adapter
                    List<Score> scores = new ArrayList<Score>();
                    // On failure the list gets an empty adapter, so scores from an earlier request
                    // or the local table no longer show.
                    lV.setAdapter(new ScoresAdapter(
                            HighscoreActivity.this, R.layout.list, scores));
                    dialog.dismiss();
                }
            });
    private RankingController rankingController = new RankingController(
            new RequestControllerObserver() {
                @Override
                public void requestControllerDidFail(
                        RequestController controller, Exception exception) {
                    Button me = (Button) findViewById(R.id.mebutton);
                    me.setText(getResources().getString(R.string.me));
                }

                @Override
                public void requestControllerDidReceiveResponse(
                        RequestController controller) {
                    String rank;
                    Button me = (Button) findViewById(R.id.mebutton);
                    // A null rank shows as ": No", and rank 17 shows as ": 17" after the me label.
                    if (rankingController.getRanking().getRank() == null)
                        rank = "No";
                    else
                        rank = "" + rankingController.getRanking().getRank();
                    me.setText(getResources().getString(R.string.me) + ": "
                            + rank);
                }
            });
    private SearchList search;
    private Highscore high;
    SimpleCursorAdapter sa;
    private ProgressDialog dialog;

    /**
     * Maps spinner positions 0 to 3 to the Easy, Medium, Hard and Survival databases, so the order
     * of the spinner array must match.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                long id) {

            if (pos == 0) {
                database = Easy.DATABASE;
            } else if (pos == 1) {
                database = Medium.DATABASE;
            } else if (pos == 2) {
                database = Hard.DATABASE;
            } else if (pos == 3) {
                database = Survival.DATABASE;
            }

            // Local mode reloads at once, while global mode requests again with the current search
            // list, always starting from rank 1.
            if (global == false) {
                loadDatabase();
            } else
                startGlobalLeader(pos, search, false);
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Renders online scores as rank, login, result and level in the same row layout that the local
     * list uses.
     */
    private class ScoresAdapter extends ArrayAdapter<Score> {
        public ScoresAdapter(Context context, int resource, List<Score> objects) {
            super(context, resource, objects);

        }

        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // Reuses a recycled row when one is passed in and inflates a new one only when none is
            // given.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list, null);
            }
            Score score = getItem(position);
            TextView scoreRank = (TextView) convertView.findViewById(R.id.text1);
            TextView playerName = (TextView) convertView.findViewById(R.id.text6);
            TextView scoreInfo = (TextView) convertView.findViewById(R.id.text3);
            TextView stage = (TextView) convertView.findViewById(R.id.text2);
            // The rank comes from myScoresController's list at this position, which is the list
            // that loadGlobalDatabase built the adapter from.
            scoreRank.setText("" + myScoresController.getScores().get(position).getRank(), null);
            playerName.setText(score.getUser().getLogin(), null);
            scoreInfo.setText("" + score.getResult().intValue(), null);
            stage.setText("" + score.getLevel().intValue(), null);

            // Rows of the current session user get a slate grey background, and every other row is
            // reset to transparent, because recycled rows may still carry the highlight.
            if (score.getUser().equals(Session.getCurrentSession().getUser())) {
                convertView.setBackgroundColor(Color.argb(255, 112, 128, 144));
            } else
                convertView.setBackgroundColor(0);

            return (convertView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Makes the volume keys control the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.highscores);
        Button local = (Button) findViewById(R.id.local);
        local.setBackgroundResource(R.drawable.highbuttonclick);
        Button global = (Button) findViewById(R.id.global);
        global.setBackgroundResource(R.drawable.highbuttonclick);
        // The search list defaults to the all-time global list until clickHour replaces it.
        search = SearchList.getGlobalScoreSearchList();
        lV = (ListView) findViewById(R.id.listHighscore);
        lV.setBackgroundColor(0);
        lV.setCacheColorHint(0);
        high = new Highscore(this);

        modeSpinner = (Spinner) findViewById(R.id.spinner1);
        // The items of the mode spinner come from a resource array, and their order defines the
        // positions handled in MyOnItemSelectedListener.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(this, R.array.planets_array,
                        R.layout.highscore_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(adapter);
        modeSpinner.setOnItemSelectedListener(new MyOnItemSelectedListener());

        header = new TextView(this);
        header.setText("Top 20");
        header.setPadding(8, 2, 0, 2);
        header.setTextColor(Color.parseColor("#9FB6CD"));
        header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        // Older Android versions only accept a header view before setAdapter, so this call must
        // stay ahead of the adapter below.
        lV.addHeaderView(header);
        // This adapter is only temporary, because onStart calls loadDatabase, which replaces it
        // with the local score adapter.
        lV.setAdapter(adapter);
        // The online-only panel stays hidden until clickGlobal shows it.
        RelativeLayout l = (RelativeLayout) findViewById(R.id.highdown);
        l.setVisibility(View.GONE);

        final EditText edit = (EditText) findViewById(R.id.editName);
        edit.setVisibility(View.GONE);
        Button button = (Button) findViewById(R.id.okNameButton);
        button.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the local table each time the activity starts, whatever the global flag is.
        loadDatabase();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the Scoreloop user, and its observer then fills the name field.
        myUserController.loadUser();
    }

    /**
     * Hides the online score button and binds the sorted cursor of the current database to the
     * rows; the _id column, which SimpleCursorAdapter needs, is shown in text1, the rank slot of
     * the row layout.
     */
    private void loadDatabase() {
        View button = findViewById(R.id.scorebutton);
        button.setVisibility(View.GONE);
        MatrixCursor cu = high.getSortedScores(database);

        sa = new SimpleCursorAdapter(this, R.layout.list, cu, new String[] {
                "Name", "Score", "Stage", "_id" }, new int[] {
                R.id.text6, R.id.text3, R.id.text2, R.id.text1 });
        lV.setAdapter(sa);
        header.setVisibility(View.GONE);

    }

    private void loadGlobalDatabase() {
        List<Score> retrievedScores = myScoresController.getScores();
        lV.setAdapter(new ScoresAdapter(this, R.layout.list, retrievedScores));
        // Repositions only after clickMe and only once a rank is known; rank 7 selects row 7, and
        // rank 150 gives 150 + 9 - 150 = 9, so any rank above 20 selects row 9.
        if (top20 == false && rankingController.getRanking() != null
                && rankingController.getRanking().getRank() != null) {
            int index = 0;
            if (rankingController.getRanking().getRank() < 21)
                index = rankingController.getRanking().getRank();
            else
                index = rankingController.getRanking().getRank() + 9
                        - rankingController.getRanking().getRank();

            lV.setSelection(index);
        }

    }

    /**
     * Switches to the all-time global list, shows the online panel and the header, marks this
     * button as active and the 24-hour and local buttons as inactive, and opens name editing with
     * isScore set so the next scoreClick closes it.
     */
    public void clickGlobal(View view) {
        global = true;
        search = SearchList.getGlobalScoreSearchList();
        startGlobalLeader(modeSpinner.getSelectedItemPosition(), search, false);
        RelativeLayout l = (RelativeLayout) findViewById(R.id.highdown);
        l.setVisibility(View.VISIBLE);
        view.setBackgroundResource(R.drawable.highbuttonclick);
        Button h24 = (Button) findViewById(R.id.hour);
        h24.setBackgroundResource(R.drawable.highbutton);
        Button local = (Button) findViewById(R.id.local);
        local.setBackgroundResource(R.drawable.highbutton);
        header.setVisibility(View.VISIBLE);
        top20 = true;
        final EditText edit = (EditText) findViewById(R.id.editName);
        edit.setVisibility(View.VISIBLE);
        Button button = (Button) findViewById(R.id.okNameButton);
        button.setVisibility(View.VISIBLE);
        isScore = true;
    }

    /**
     * Returns to the local table, hides the online panel, header and name editing, and marks the
     * online button inactive.
     */
    public void clickLocal(View view) {
        global = false;
        loadDatabase();
        RelativeLayout l = (RelativeLayout) findViewById(R.id.highdown);
        l.setVisibility(View.GONE);
        view.setBackgroundResource(R.drawable.highbuttonclick);
        Button online = (Button) findViewById(R.id.online);
        online.setBackgroundResource(R.drawable.highbutton);
        header.setVisibility(View.GONE);
        final EditText edit = (EditText) findViewById(R.id.editName);
        edit.setVisibility(View.GONE);
        Button button = (Button) findViewById(R.id.okNameButton);
        button.setVisibility(View.GONE);
    }

    /**
     * Loads the range around the user with the current search list; row 10 is selected at once
     * only if an earlier request already returned a rank, and top20 is cleared so the list is
     * repositioned when the scores arrive.
     */
    public void clickMe(View view) {
        global = true;
        startGlobalLeader(modeSpinner.getSelectedItemPosition(), search, true);
        header.setVisibility(View.GONE);
        if (rankingController.getRanking() != null
                && rankingController.getRanking().getRank() != null)
            lV.setSelection(10);
        top20 = false;

    }

    /**
     * Uses the 24-hour list for this and later requests, and marks the global button inactive.
     */
    public void clickHour(View view) {
        global = true;
        search = SearchList.getTwentyFourHourScoreSearchList();
        startGlobalLeader(modeSpinner.getSelectedItemPosition(), search, false);
        view.setBackgroundResource(R.drawable.highbuttonclick);
        Button gl = (Button) findViewById(R.id.global);
        gl.setBackgroundResource(R.drawable.highbutton);
        header.setVisibility(View.VISIBLE);
        top20 = true;
    }

    /**
     * Reloads the user first, so the name field gets the latest display name, and then toggles the
     * field and the OK button.
     */
    public void scoreClick(View view) {
        myUserController.loadUser();
        if (isScore == false) {
            final EditText edit = (EditText) findViewById(R.id.editName);
            edit.setVisibility(View.VISIBLE);
            Button button = (Button) findViewById(R.id.okNameButton);
            button.setVisibility(View.VISIBLE);
            isScore = true;
        } else {
            final EditText edit = (EditText) findViewById(R.id.editName);
            edit.setVisibility(View.GONE);
            Button button = (Button) findViewById(R.id.okNameButton);
            button.setVisibility(View.GONE);
            isScore = false;
        }

    }

    public void clickOk(View view) {
        final EditText edit = (EditText) findViewById(R.id.editName);
        final String name = edit.getText().toString();
        // An empty name is ignored and the field stays open.
        if (name.equals(""))
            return;
        User user = Session.getCurrentSession().getUser();
        user.setLogin(edit.getText().toString());

        edit.setVisibility(View.GONE);
        Button button = (Button) findViewById(R.id.okNameButton);
        button.setVisibility(View.GONE);
        isScore = false;
        myUserController.submitUser();

    }

    /**
     * The mode argument is the spinner position, and it is passed as the Scoreloop mode to both
     * the scores and the ranking requests.
     */
    public void startGlobalLeader(int mode, SearchList slist, boolean me) {
        View button = findViewById(R.id.scorebutton);
        button.setVisibility(View.VISIBLE);
        myScoresController.setSearchList(slist);

        // Remove this to load scores for all modi.
        myScoresController.setMode(mode);

        // A range holds 20 scores, starting either at rank 1 or around the current user.
        myScoresController.setRangeLength(20);
        if (me) {
            myScoresController.loadRangeForUser(Session.getCurrentSession().getUser());
        } else {
            myScoresController.loadRangeAtRank(1);
        }
        
        final ScoreController myScoreController = new ScoreController(
                new RequestControllerObserver() {
                    @Override
                    public void requestControllerDidReceiveResponse(
                            final RequestController controller) {
                    }

                    @Override
                    public void requestControllerDidFail(
                            final RequestController controller, final Exception exception) {
                        Gdx.app.log("ScoreFail", exception.getMessage());
                    }
                });

        final ScoresController mylocalScoreController = new ScoresController(
                new RequestControllerObserver() {
                    @Override
                    public void requestControllerDidReceiveResponse(
                            final RequestController controller) {

                    }

                    @Override
                    public void requestControllerDidFail(
                            final RequestController controller, final Exception exception) {
                        Gdx.app.log("ScoreFail", exception.getMessage());
                    }
                });

        // Reads the scores waiting to be submitted, and only the first one is sent on each call;
        // failures are only logged.
        mylocalScoreController.loadLocalScoresToSubmit();

        if (mylocalScoreController.getScores().size() > 0)
            myScoreController.submitScore(mylocalScoreController.getScores()
                    .get(0));
        
        rankingController.setSearchList(slist);
        // The ranking is requested only when a session, a user and a game exist, otherwise the me
        // button keeps its old label.
        if (Session.getCurrentSession() != null
                && Session.getCurrentSession().getUser() != null
                && Session.getCurrentSession().getGame() != null)
            rankingController.loadRankingForUserInGameMode(Session
                    .getCurrentSession().getUser(), mode);

        // Indeterminate dialog kept in a field so the scores observer can dismiss it; each call
        // stores a new one.
        dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
    }

}
