/*
 * Reads the game database through a helper shared by all callers and turns results into plain Java
 * lists. rawQueryCount only counts a query's rows, while rawQuery copies each row into a list of
 * column-name and value pairs. Because the helper is static, the most recently built SQLLite
 * decides which database every caller reads and writes, SQLTasks included.
 */
package us.alrerex.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * SQLite functionality
 */
class SQLLite  {
    /**
     * This is static so SQLTasks.insertBatchToGameTable can reach it. Each new SQLLite replaces
     * the helper used by all callers.
     */
    static SQLLiteHelper mSQLLiteHelper;

    SQLLite(Context context) {
        mSQLLiteHelper = new SQLLiteHelper(context);
    }

    /**
     * Counts rows by running the full query, e.g. a select over a 12-row table returns 12.
     */
    int rawQueryCount(String query) {
        SQLiteDatabase db = mSQLLiteHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();

        cursor.close();
        return count;
    }

    ArrayList<ArrayList<SQLColumnValue<String, String>>> rawQuery(String query, String[] selectionArgs) {

        ArrayList<ArrayList<SQLColumnValue<String, String>>> result = new ArrayList<ArrayList<SQLColumnValue<String, String>>>();

        SQLiteDatabase db = mSQLLiteHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, selectionArgs);
        while (cursor.moveToNext()) {
            ArrayList<SQLColumnValue<String, String>> rowData = new ArrayList<SQLColumnValue<String, String>>();
            for (int i = 0; i < cursor.getColumnCount(); ++i) {
                String columnName = cursor.getColumnName(i);
                String columnValue = cursor.getString(i);
                // Null and empty text both become "---", so callers never get null; an integer
                // column comes back as its text, e.g. level 3 as "3".
                columnValue = columnValue == null || columnValue.equals("") ? "---" : columnValue;
                rowData.add(new SQLColumnValue<String, String>(columnName, columnValue));
            }
            result.add(rowData);
        }

        cursor.close();
        db.close();

        return result;
    }
}
