package com.bm.android.thermometer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Plain SQLite access to the app database file, used by AppDatabase to reset a database that Room
 * failed to open. It creates and migrates nothing itself.
 */
public class MyDbHelper extends SQLiteOpenHelper {

    public MyDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
