/*
 * Opens the app's SQLite file through one shared SQLiteOpenHelper and creates the project table
 * the first time the file is opened; initDataBase must run before getDatabase, or the static
 * instance is still null.
 */
package com.ixsalia.cc_drawproject.db.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: holds the project table. initDataBase runs once, when the application starts.
 */
public class DataBase extends SQLiteOpenHelper {

    private static DataBase instance;

    private DataBase(Context context) {
        super(context, "cc_draw.db", null, 1);
    }

    public static void initDataBase(Context context) {
        instance = new DataBase(context);
    }

    /**
     * getWritableDatabase opens the file, creating it and running onCreate on first use.
     */
    static SQLiteDatabase getDatabase() {
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT lets SQLite assign each id, and ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE project (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time TEXT, author TEXT, code TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
