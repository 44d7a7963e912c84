/*
 * Local SQLite store of wallpaper records. onCreate makes five tables with the same columns, one
 * for each list kind named in TABLES. getAllWallpaper reads one of them back as Wallpaper objects
 * in insertion order. The schema is at version 1 and onUpgrade does nothing.
 */
package com.PeldaTro.Nature.Photoeditor.databases.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.PeldaTro.Nature.Photoeditor.model.Wallpaper;

import java.util.ArrayList;
import java.util.List;

/** The offline cache: one table of wallpapers for each order the pages ask for. */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Order does not matter; each name gets an identical table in onCreate.
     */
    private static final String[] TABLES = {"tbl_recent", "tbl_gif", "tbl_popular", "tbl_random", "tbl_featured"};

    public DBHelper(Context context) {
        super(context, "wallpaper.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // The names come only from TABLES, so concatenating them into the statement takes in
            // no outside text.
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, image_id TEXT, "
                    + "image_name TEXT, image_upload TEXT, image_url TEXT, type TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Wallpaper> getAllWallpaper(String table) {
        List<Wallpaper> wallpapers = new ArrayList<>();
        // The table name is concatenated, so it must be one of TABLES; an unknown name throws
        // SQLiteException. Sorting by the autoincrement id returns rows in insertion order.
        // try-with-resources closes the cursor even when reading fails.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + table + " ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                Wallpaper wallpaper = new Wallpaper();
                // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing.
                wallpaper.image_id = cursor.getString(cursor.getColumnIndexOrThrow("image_id"));
                wallpaper.image_name = cursor.getString(cursor.getColumnIndexOrThrow("image_name"));
                wallpaper.image_upload = cursor.getString(cursor.getColumnIndexOrThrow("image_upload"));
                wallpaper.image_url = cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
                wallpaper.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                wallpapers.add(wallpaper);
            }
        }
        // An empty table gives an empty list, never null.
        return wallpapers;
    }
}
