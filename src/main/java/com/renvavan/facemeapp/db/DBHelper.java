/*
 * Manages a local SQLite database with one table of label rows, each tied to a language id, name
 * and code and to a key id, key, value and server id. The helper opens the database through
 * SQLiteOpenHelper. read() runs raw SQL and copies every row into a DataHolder as
 * column-name-to-text maps, while insertRecord and updateRecord pass ContentValues straight to
 * SQLite. The CREATE statement uses IF NOT EXISTS, so onCreate and createDataBase can both run it
 * without conflict.
 */
package com.renvavan.facemeapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;

public class DBHelper extends SQLiteOpenHelper {
    public static final String mTableLanguageLabel = "language_label";
    public static final String mFieldLabelID = "label_id";
    public static final String mFieldLanguageID = "language_id";
    public static final String mFieldLanguageName = "language_name";
    public static final String mFieldLanguageCode = "language_code";
    public static final String mFieldLabelKeyID = "label_key_id";
    public static final String mFieldLabelKey = "label_key";
    public static final String mFieldLabelValue = "label_value";
    public static final String mFieldServerLabelID = "server_label_id";

    private static final String mStringCreateTable = "CREATE TABLE IF NOT EXISTS " + mTableLanguageLabel + " ("
            + mFieldLabelID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + mFieldLanguageID + " TEXT, "
            + mFieldLanguageName + " TEXT, " + mFieldLanguageCode + " TEXT, " + mFieldLabelKeyID + " TEXT, "
            + mFieldLabelKey + " TEXT, " + mFieldLabelValue + " TEXT, " + mFieldServerLabelID + " TEXT)";

    public DBHelper(Context context) {
        // Raising this version makes SQLiteOpenHelper call onUpgrade, which does nothing, so an
        // existing table keeps its old columns.
        super(context, "faceme.sqlite", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(mStringCreateTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createDataBase() {
        getWritableDatabase().execSQL(mStringCreateTable);
    }

    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    public DataHolder read(String sql) {
        DataHolder mDataHolder = new DataHolder();
        // rawQuery gets no bind arguments, so every value must already be inside sql. Every column
        // is read with getString, so label_id 7 comes back as "7" and SQL NULL comes back as null.
        Cursor mCursor = getReadableDatabase().rawQuery(sql, null);
        try {
            while (mCursor.moveToNext()) {
                LinkedHashMap<String, String> mRow = new LinkedHashMap<String, String>();
                for (int i = 0; i < mCursor.getColumnCount(); i++) {
                    mRow.put(mCursor.getColumnName(i), mCursor.getString(i));
                }
                mDataHolder.get_Listholder().add(mRow);
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            mCursor.close();
        }
        return mDataHolder;
    }

    public long insertRecord(String table, ContentValues values) {
        // Returns the new row id, or -1 if SQLite rejects the insert.
        return getWritableDatabase().insert(table, null, values);
    }

    public int updateRecord(String table, ContentValues values, String where, String[] args) {
        // Returns how many rows matched where; 0 means nothing was changed.
        return getWritableDatabase().update(table, values, where, args);
    }
}
