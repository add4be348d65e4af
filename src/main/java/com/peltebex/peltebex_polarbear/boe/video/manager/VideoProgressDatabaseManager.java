/*
 * Shares one writable SQLite connection to the progress database among callers by counting opens
 * and closes, so the connection stays open while any caller still uses it.
 */
package com.peltebex.peltebex_polarbear.boe.video.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltebex.peltebex_polarbear.boe.video.dbhelper.VideoProgressDBHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class VideoProgressDatabaseManager {
    private AtomicInteger openCount = new AtomicInteger();
    private static VideoProgressDatabaseManager instance;
    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    public VideoProgressDatabaseManager(Context context) {
        dbHelper = new VideoProgressDBHelper(context);
    }

    /**
     * The context given on the first call builds the helper; contexts passed on later calls are
     * ignored.
     */
    public static synchronized VideoProgressDatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoProgressDatabaseManager.class) {//解决线程并发问题
                if (instance == null) {
                    instance = new VideoProgressDatabaseManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the open that raises the count from 0 to 1 asks the helper for a connection; for
        // example, two opens followed by one close leave the count at 1 and the connection open.
        if (openCount.incrementAndGet() == 1) {
            // 获取可以写入访问的
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Every close must pair with an earlier open. Each close ends the calling thread's open
     * transaction; only the close that brings the count to zero closes the database.
     */
    public synchronized void closeDatabase() {
        if (database.inTransaction()) {
            database.endTransaction();
        }
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
