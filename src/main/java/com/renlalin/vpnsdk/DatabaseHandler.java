/*
 * Keeps string values under unique names in a single SQLite table. getRegistryValue looks a name
 * up with a bound argument, and setRegistryValue inserts or replaces, so setting the same name
 * twice leaves only the latest value.
 */
package com.renlalin.vpnsdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A key/value registry in SQLite, used as the server list cache.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "vpnsdk.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, which is what lets the replace-on-conflict write in
        // setRegistryValue overwrite the old row instead of adding a second one.
        db.execSQL("CREATE TABLE registry (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** null when the key has no value. */
    public String getRegistryValue(String name) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM registry WHERE name = ?", new String[]{name})) {
            // At most one row can match because name is the primary key. When no row matches,
            // moveToFirst is false and null comes back. Try-with-resources closes the cursor on
            // both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void setRegistryValue(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        getWritableDatabase().insertWithOnConflict("registry", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
