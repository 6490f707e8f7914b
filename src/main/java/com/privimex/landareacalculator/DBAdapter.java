/*
 * Wraps a SQLite database that holds two history tables. HISTORY holds start and end addresses
 * with their coordinates, and history2 holds name and time strings. Each insert method adds a row
 * and then trims its table: HISTORY to 15 rows through countItemHistories and deleteFirst, and
 * history2 to 60 rows through countHistoryRows and deleteId. The list readers map cursor rows into
 * History or History2 objects, newest _id first. Every method gets its connection from the single
 * HelperDatabase instance, which creates both tables and drops and rebuilds them on any version
 * change.
 */
package com.privimex.landareacalculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privimex.landareacalculator.entrys.History;
import com.privimex.landareacalculator.entrys.History2;

import java.util.ArrayList;

public class DBAdapter {
    private HelperDatabase helper;

    public DBAdapter(Context context) {
        helper = new HelperDatabase(context);
    }

    /**
     * Counts rows by fetching every _id and reading the cursor size. Any exception yields 0, and
     * then insertHistory does no trimming.
     */
    private int countItemHistories() {
        int count = 0;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            String sq = "SELECT " + HelperDatabase.ID + " FROM " + HelperDatabase.TABLE_NAME;
            Cursor curs = db.rawQuery(sq + ";", null);

            if (curs != null) {
                count = curs.getCount();
                curs.close();
            }
        } catch (Exception e) {
        }
        return count;
    }

    public int deleteHistoryID(String id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.delete(HelperDatabase.TABLE_NAME, HelperDatabase.ID + "=?", new String[]{id});
    }

    /**
     * Deletes the first row that the unordered query returns and gives back the delete count. It
     * returns -1 when the table is empty. The cursor is closed on both paths before returning.
     */
    public int deleteFirst() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor curs = db.query(HelperDatabase.TABLE_NAME, null, null, null, null, null, null);
        if (curs.moveToFirst()) {
            int indexID = curs.getColumnIndex(HelperDatabase.ID);
            String id = curs.getString(indexID);
            curs.close();
            return db.delete(HelperDatabase.TABLE_NAME, HelperDatabase.ID + "=?", new String[]{id});

        }

        curs.close();
        return -1;
    }

    /*
     * chen ghi ket qua tinh toan gan nhat
     */
    public long insertHistory(String startAddress, String endAddress,
                              String startLatitude, String startLongitude,
                              String endLatitude, String endLongitude) {
        long ret;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(HelperDatabase.START_ADDRESS, startAddress);
        contentValues.put(HelperDatabase.END_ADDRESS, endAddress);
        contentValues.put(HelperDatabase.START_LATITUDE, startLatitude);
        contentValues.put(HelperDatabase.START_LONGITUDE, startLongitude);
        contentValues.put(HelperDatabase.END_LATITUDE, endLatitude);
        contentValues.put(HelperDatabase.END_LONGITUDE, endLongitude);
        ret = db.insert(HelperDatabase.TABLE_NAME, null, contentValues);

        // Trimming runs only after a successful insert, since insert returns -1 on failure. One
        // deletion per insert keeps the cap: the 16th row raises the count to 16, which exceeds
        // 15, and deleteFirst brings it back to 15.
        if (ret > -1) {
            if (countItemHistories() > 15) {
                deleteFirst();
            }

        }
        return ret;
    }

    public ArrayList<History> getHistory() {

        ArrayList<History> list = new ArrayList<History>();
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Descending _id puts the newest rows first, because AUTOINCREMENT ids only grow.
            Cursor curs = db.rawQuery("SELECT * FROM " + HelperDatabase.TABLE_NAME + " ORDER BY " +
                    HelperDatabase.ID + " DESC", null);

            // The inner finally closes the cursor even when a row throws. The outer catch then
            // swallows the error, so the caller gets the rows collected so far, or an empty list.
            try {
            while (curs.moveToNext()) {
                History entry = new History();
                int indexId = curs.getColumnIndex(HelperDatabase.ID);
                int indexStartName = curs.getColumnIndex(HelperDatabase.START_ADDRESS);
                int indexEndName = curs.getColumnIndex(HelperDatabase.END_ADDRESS);
                int indexStartLatitude = curs.getColumnIndex(HelperDatabase.START_LATITUDE);
                int indexStartLongitude = curs.getColumnIndex(HelperDatabase.START_LONGITUDE);
                int indexEndLatitude = curs.getColumnIndex(HelperDatabase.END_LATITUDE);
                int indexEndLongitude = curs.getColumnIndex(HelperDatabase.END_LONGITUDE);

                String id = curs.getString(indexId);
                String startName = curs.getString(indexStartName);
                String endName = curs.getString(indexEndName);
                String startLatitude = curs.getString(indexStartLatitude);
                String startLongitude = curs.getString(indexStartLongitude);
                String endLatitude = curs.getString(indexEndLatitude);
                String endLongitude = curs.getString(indexEndLongitude);

                entry.set_id(id);
                entry.setStartName(startName);
                entry.setEndName(endName);
                // Coordinates are stored as text and parsed back here. A value that Double.valueOf
                // cannot parse ends the loop through the outer catch.
                entry.setStartLatitude(Double.valueOf(startLatitude));
                entry.setStartLongitude(Double.valueOf(startLongitude));
                entry.setEndLatitude(Double.valueOf(endLatitude));
                entry.setEndLongitude(Double.valueOf(endLongitude));

                list.add(entry);
            }
            } finally {
                curs.close();
            }

        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Works like insertHistory for history2. It inserts name and time, and only after a successful
     * insert it removes the lowest _id once the table holds more than 60 rows.
     */
    public long addItem(String name, String time) {
        long ret;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("time", time);
        ret = db.insert("history2", null, contentValues);

        if (ret > -1) {
            if (countHistoryRows() > 60) {
                deleteId();
            }

        }


        return ret;

    }

    /**
     * The id is bound as a parameter, not spliced into the SQL. Because _id is the primary key,
     * the list holds at most one element, and an unknown id gives an empty list.
     */
    public ArrayList<History2> getObjectIdHistory(String id) {
        ArrayList<History2> arrayList2 = new ArrayList<History2>();

        SQLiteDatabase db = helper.getReadableDatabase();
        String query = "history2 where _id = ?";
        Cursor cursor = db.rawQuery("SELECT * FROM " + query, new String[]{id});
        History2 history2 = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int indexId = cursor.getColumnIndex("_id");
                int indexName = cursor.getColumnIndex("name");
                int indexTime = cursor.getColumnIndex("time");

                String objectId = cursor.getString(indexId);
                String name = cursor.getString(indexName);
                String time = cursor.getString(indexTime);

                history2 = new History2();
                history2.setId(objectId);
                history2.setName(name);
                history2.setTime(time);
                arrayList2.add(history2);
            }
            cursor.close();

        }

        return arrayList2;
    }

    /**
     * Selects the smallest _id, which is the oldest row under AUTOINCREMENT, and deletes it. On an
     * empty table the loop body never runs. Errors during the delete are swallowed, and the cursor
     * is still closed afterwards.
     */
    public void deleteId() {

        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM history2 ORDER BY _id ASC LIMIT 1"
                , null);

        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        try {
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("_id");
                String id = cursor.getString(index);
                sqLiteDatabase.delete("history2", "_id = ?"
                        , new String[]{String.valueOf(id)});

            }

        } catch (Exception e) {
        }
        cursor.close();

    }

    /**
     * Counts with DatabaseUtils.queryNumEntries and then closes the database object. The helper
     * opens it again on its next get call.
     */
    public long countHistoryRows() {
        SQLiteDatabase db = helper.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, "history2");
        db.close();
        return count;
    }


    public ArrayList<History2> getListHistory() {
        ArrayList<History2> arrayList2 = new ArrayList<History2>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM history2" +
                " ORDER BY _id DESC", null);
        History2 history = null;
        String id, name, time;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int indexId = cursor.getColumnIndex("_id");
                int indexName = cursor.getColumnIndex("name");
                int indexTime = cursor.getColumnIndex("time");
                id = cursor.getString(indexId);
                name = cursor.getString(indexName);
                time = cursor.getString(indexTime);
                history = new History2();
                history.setId(id);
                history.setName(name);
                history.setTime(time);
                arrayList2.add(history);
            }
            cursor.close();
        }

        return arrayList2;
    }

    /**
     * Uses the same row mapping as getListHistory, but stops at the 7 newest rows.
     */
    public ArrayList<History2> getListLimitHistory() {
        ArrayList<History2> arrayList2 = new ArrayList<History2>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM history2" +
                " ORDER BY _id DESC LIMIT 7", null);
        History2 history = null;
        String id, name, time;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int indexId = cursor.getColumnIndex("_id");
                int indexName = cursor.getColumnIndex("name");
                int indexTime = cursor.getColumnIndex("time");

                id = cursor.getString(indexId);
                name = cursor.getString(indexName);
                time = cursor.getString(indexTime);
                history = new History2();
                history.setId(id);
                history.setName(name);
                history.setTime(time);
                arrayList2.add(history);
            }
            cursor.close();
        }

        return arrayList2;
    }


    /**
     * Clears only history2 and leaves HISTORY untouched. It returns the number of rows removed, or
     * -1 if the delete throws.
     */
    public int deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            return db.delete("history2", null, null);
        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * Opens the database file named by VERSION_NAME at schema version VERSION_CODE. Both tables
     * are created on first open and rebuilt on any upgrade.
     */
    class HelperDatabase extends SQLiteOpenHelper {
        private static final String VERSION_NAME = "location_history";
        private static final String TABLE2 =
                "CREATE TABLE history2 (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,time TEXT)";
        private Context context;

        private static final int VERSION_CODE = 4;

        private final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        private final String DROP_TABLE2 = "DROP TABLE IF EXISTS history2";

        public HelperDatabase(Context context) {
            super(context, VERSION_NAME, null, VERSION_CODE);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

            // Both statements share one try block. If creating history2 fails, HISTORY is not
            // created either, and nothing reports the failure.
            try {
                sqLiteDatabase.execSQL(TABLE2);
                sqLiteDatabase.execSQL(CREATE_TABLE);

            } catch (Exception e) {
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Every upgrade, from any old version, drops both tables before recreating them, so
            // all stored history is lost. IF EXISTS keeps a drop from failing when a table is
            // absent.
            try {
                sqLiteDatabase.execSQL(DROP_TABLE);
                sqLiteDatabase.execSQL(DROP_TABLE2);
            } catch (Exception e) {
            }
            onCreate(sqLiteDatabase);
        }

        private static final String ID = "_id";
        private static final String START_ADDRESS = "START_ADDRESS";
        private static final String END_ADDRESS = "END_ADDRESS";
        private static final String START_LATITUDE = "START_LATITUDE";
        private static final String START_LONGITUDE = "START_LONGITUDE";
        private static final String END_LATITUDE = "END_LATITUDE";
        private static final String END_LONGITUDE = "END_LONGITUDE";

        private static final String TABLE_NAME = "HISTORY";
        /**
         * The coordinate columns are NOT NULL varchar, and getHistory parses them back into
         * doubles. The address columns are nullable text.
         */
        private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + START_ADDRESS + " text," + END_ADDRESS + " text,"
                + START_LATITUDE + " varchar(100) not null,"
                + START_LONGITUDE + " varchar(100) not null,"
                + END_LATITUDE + " varchar(100) not null,"
                + END_LONGITUDE + " varchar(100) not null)";

    }
}
