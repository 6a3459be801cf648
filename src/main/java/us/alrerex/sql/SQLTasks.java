/*
 * Static entry points for counting, fetching and loading rows of the game table. init builds the
 * SQLLite wrapper, which also replaces the shared helper. The two read methods go through that
 * wrapper, while insertBatchToGameTable writes through the helper directly.
 */
package us.alrerex.sql;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SQLTasks {
	private static SQLLite mSQL;

	/**
	 * This must run first. getGameCount and insertBatchToGameTable use the SQLLite state without
	 * a null check.
	 */
	public static void init(Context context) {
		mSQL  = new SQLLite(context);
	}
	
	public static int getGameCount() {
		final String GET_GAME_QUERY = "select * from "+ SQLLiteHelper.TABLE_GAME;
		return mSQL.rawQueryCount(GET_GAME_QUERY); 
	}

	/**
	 * Returns an empty list when init has not run. The level is bound as a ? argument and the rows
	 * are shuffled anew on each call, e.g. "3" gives every level-3 row in random order.
	 */
	public static ArrayList<ArrayList<SQLColumnValue<String, String>>> getRandomQuestions(String level) {
		ArrayList<ArrayList<SQLColumnValue<String, String>>> result = new ArrayList<ArrayList<SQLColumnValue<String, String>>>();
    	if( mSQL != null ) {
    		final String GET_DEFINITION_QUERY =  "select * from "+SQLLiteHelper.TABLE_GAME + " WHERE level = ? order by random()";
    		return mSQL.rawQuery(GET_DEFINITION_QUERY, new String[]{String.valueOf(level)});
    	}
    	
    	return result;
	}
	
	public static void insertBatchToGameTable(ArrayList<GameTable> data) {
		SQLiteDatabase db = SQLLite.mSQLLiteHelper.getWritableDatabase();

		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, SQLLiteHelper.TABLE_GAME);
		final int kerdes = ih.getColumnIndex("kerdes");
		final int valaszok = ih.getColumnIndex("valaszok");
		final int jovalasz = ih.getColumnIndex("jovalasz");
		final int komment = ih.getColumnIndex("komment");
        final int level = ih.getColumnIndex("level");

		// The whole batch is one transaction: if any insert throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back all of its rows.
		try {
			db.beginTransaction();
			for(GameTable record : data) {
				ih.prepareForInsert();
				ih.bind(kerdes, record.kerdes);
				ih.bind(valaszok, record.valaszok);
				ih.bind(jovalasz, record.jovalasz);
                ih.bind(komment, record.komment);
                ih.bind(level, record.level);

				ih.execute();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			ih.close();
		}
	}
}
