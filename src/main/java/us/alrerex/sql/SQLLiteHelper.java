/*
 * Opens the game database file at version 2 and defines its one table, with an autoincrement _id
 * and kerdes, valaszok, jovalasz, komment and level columns. onCreate builds the table on first
 * open, and onUpgrade drops it and rebuilds it with the same schema.
 */
package us.alrerex.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLLiteHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "alrerex_trueorfalse.db";
	static final String TABLE_GAME = "biblia_jatek_kerdesvalasz_truefalse";

	SQLLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql =  "create table " +
				TABLE_GAME + "( "
				+" _id integer primary key autoincrement, " +
				"kerdes varchar(500),"+
				"valaszok varchar(2000)," +
				"jovalasz int,"+
				"komment varchar(1000),"+
				"level int"+
				");";
		Log.e("XXX", "onCreate: " + sql);
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first means every stored row is lost on upgrade and the table starts empty.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_GAME+"");
		
		String sql =  "create table " +
				TABLE_GAME + "( "
				+" _id integer primary key autoincrement, " +
				"kerdes varchar(500),"+
				"valaszok varchar(2000)," +
				"jovalasz int,"+
				"komment varchar(1000),"+
				"level int"+
				");";
		Log.e("XXX", "onCreate: " + sql);
		db.execSQL(sql);

	}
}
