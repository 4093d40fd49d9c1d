/*
 * Opens or creates a SQLite database under the given file name at schema version 1 and, when the
 * file is first created, makes the Highscore table whose Name, Score and Stage columns Highscore
 * queries and inserts into.
 */
package de.elneren.power.cubetris.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HighscoreHelper extends SQLiteOpenHelper {

	/** Creates a new SQLiteOpenHelper for the given database
	 * @param context
	 */
	public HighscoreHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Highscore (_id int AUTO_INCREMENT,"
				+ "Name char(50),Score int(14),Stage int(5))");

	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


}
