/*
 * Stores history entries, each a name and a time, in the SQLite table history2. addHistory inserts
 * a row, counts the table, and when the count exceeds 60 deletes the row with the smallest _id.
 * The inner helper opens the location_history database at version 4 and creates history2 and a
 * HISTORY table. On upgrade it drops and rebuilds both tables, which discards every stored row.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HistoryStore {
    public HistoryDbHelper dbHelper;

    public HistoryStore(Context context) {
        this.dbHelper = new HistoryDbHelper(context);
    }

    /**
     * Returns the new row id from insert, or -1 when the insert failed. When the insert fails, no
     * trimming is done.
     */
    public final long addHistory(String name, String time) {
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("time", time);
        long result = database.insert("history2", null, contentValues);
        if (result > -1L) {
            SQLiteDatabase sqLiteDatabase = this.dbHelper.getReadableDatabase();
            long count = DatabaseUtils.queryNumEntries(sqLiteDatabase, "history2");
            sqLiteDatabase.close();
            // Keep at most 60 entries by removing the oldest one
            if (count > 60) {
                // With AUTOINCREMENT, ids only grow, so the smallest _id is the earliest row.
                // LIMIT 1 removes one row per call: 60 rows plus an insert gives 61, and the
                // delete brings it back to 60.
                Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM history2 ORDER BY _id ASC LIMIT 1", null);
                SQLiteDatabase dbWrite = this.dbHelper.getWritableDatabase();
                try {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex("_id"));
                        dbWrite.delete("history2", "_id = ?", new String[] {String.valueOf(id)});
                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }

    public final class HistoryDbHelper extends SQLiteOpenHelper {

        public HistoryDbHelper(Context context) {
            // Raising this version above 4 makes onUpgrade drop and recreate both tables on
            // existing installs.
            super(context, "location_history", (SQLiteDatabase.CursorFactory)null, 4);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            try { db.execSQL("CREATE TABLE history2 (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,time TEXT)");
                db.execSQL("CREATE TABLE HISTORY(_id INTEGER PRIMARY KEY AUTOINCREMENT,START_ADDRESS text,END_ADDRESS text,START_LATITUDE varchar(100) not null,START_LONGITUDE varchar(100) not null,END_LATITUDE varchar(100) not null,END_LONGITUDE varchar(100) not null)");
            } catch (Exception e) { }
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                db.execSQL("DROP TABLE IF EXISTS HISTORY");
                db.execSQL("DROP TABLE IF EXISTS history2");
                onCreate(db);
            } catch (Exception e) { }
        }

    }
}
