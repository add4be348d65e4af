/*
 * Creates the local SQLite database holding one table of saved playback positions keyed by video
 * URL; the table name and its progress column share the string video_progress.
 */
package com.peltebex.peltebex_polarbear.boe.video.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoProgressDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "hlvideo";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "video_progress";

    private static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME +
            "(_id integer primary key autoincrement,video_url varchar(255),video_progress integer)";

    public VideoProgressDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, and the if-not-exists guard keeps a
        // repeated call harmless.
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
