package de.elneren.power.cubetris.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

public class Highscore implements IHighscore {
	
	private Context context;
	private HighscoreHelper highHelper;
	
	/**Constructor, takes the current Application-context
	 * @param context
	 */
	public Highscore(Context context){
		this.context = context;
	}
	
	/**Generate a MatrixCursor, who is a score list sorted by score
	 * @return a MatrixCursor with the sorted score list
	 */
	public MatrixCursor getSortedScores( String dataname ){
		// A new helper is opened for the named database on each call, so every difficulty keeps
		// its own score file.
		this.highHelper = new HighscoreHelper(context, dataname);
		SQLiteDatabase db  = highHelper.getReadableDatabase();
		Cursor cursor = db.query("Highscore", new String[]{"Name", "Score", "Stage"}, null, null, null, null, "Score desc");
		String[] cols = {"_id", "Name", "Score", "Stage"};
		MatrixCursor sorted = new MatrixCursor(cols);
		// _id counts from 1 in score order, so each row's _id is its rank in the list.
		int key = 1;
		while(cursor.moveToNext()){
			sorted.addRow(new Object[]{key++, cursor.getString(0), cursor.getLong(1), cursor.getInt(2)} );
		}
		cursor.close();
		db.close();
		return sorted;
	}
	
	/**adds a score to the highscore liste
	 * @param name
	 * @param score
	 * @param stage
	 */
	public void addToTop(String name, long score, int stage, String databaseName){
		this.highHelper = new HighscoreHelper(context, databaseName);
		SQLiteDatabase db  = highHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Name", name);
		cv.put("Score", score);
		cv.put("Stage", stage);
		db.insert("Highscore", null, cv);
		db.close();
	}

	/**Set new context
	 * @param context
	 */
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**returns the position in highscore list
	 * @param score
	 * @return pos
	 */
	public long getPos(long score, String databaseName){
		this.highHelper = new HighscoreHelper(context, databaseName);
		SQLiteDatabase db  = highHelper.getReadableDatabase();
		Cursor cursor = db.query("Highscore", new String[]{"Name", "Score", "Stage"}, null, null, null, null, "Score desc");
		int index = 1;
		// Rank is one plus the number of stored scores at or above score, so a tie ranks behind
		// existing entries and an empty table gives 1. Example: stored 500, 300, 300 and score 300
		// gives 4.
		while(cursor.moveToNext() && score <= cursor.getLong(1)){
			++index;
		}
		cursor.close();
		db.close();
		return index;
	}


}
