/*
 * Saves, reads and deletes a playback position for each video URL in the video_progress table.
 * Each operation borrows the shared connection from VideoProgressDatabaseManager, runs inside a
 * transaction, marks it successful after the statement and closes in finally, where the manager
 * ends the transaction. An exception before the success mark leaves the change rolled back, and
 * the error is only printed. saveProgress first asks hasProgress whether a row for the URL exists,
 * then updates or inserts.
 */
package com.peltebex.peltebex_polarbear.boe.video.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoProgressBean;
import com.peltebex.peltebex_polarbear.boe.video.dbhelper.VideoProgressDBHelper;

public class VideoProgressStore {
    /**
     * The table name doubles as the progress column name, since both are video_progress.
     */
    private static String TABLE_NAME = VideoProgressDBHelper.TABLE_NAME;
    private static String COLUMN_URL = "video_url";
    private static VideoProgressStore instance;

    public static synchronized VideoProgressStore getInstance() {
        if (instance == null) {
            synchronized (VideoProgressStore.class) {//解决线程并发问题
                if (instance == null) {
                    instance = new VideoProgressStore();
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase openDatabase(Context context) {
        VideoProgressDatabaseManager dbManager = VideoProgressDatabaseManager.getInstance(context);
        return dbManager.openDatabase();
    }

    private void closeDatabase(Context context) {
        VideoProgressDatabaseManager.getInstance(context).closeDatabase();
    }

    /**
     * Synchronized on the store, so two saves for the same URL cannot both find no row and both
     * insert; deleteProgress and getProgress are not covered by this lock.
     */
    public synchronized void saveProgress(Context context, VideoProgressBean bean) {
        boolean hasProgress = hasProgress(context, bean);
        Logger.e("database", "database:" + hasProgress);
        if (hasProgress) {//保存过
            updateProgress(context, bean);
        } else {

            // 获取数据库
            SQLiteDatabase sqLiteDatabase = openDatabase(context);
            if (sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.beginTransaction();
                    // 组装数据
                    ContentValues values = new ContentValues();
                    values.put(TABLE_NAME, bean.progress);
                    values.put(COLUMN_URL, bean.url);
                    // 插入数据库
                    sqLiteDatabase.insert(VideoProgressDBHelper.TABLE_NAME, "_id", values);
                    Logger.e(bean.url + "插入成功");
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after an exception, keeping opens and closes paired; the manager's
                    // endTransaction then commits only if setTransactionSuccessful was reached.
                    closeDatabase(context);
                }
            }
        }
    }

    public void deleteProgress(Context context, String url) {
        // 获取数据库
        SQLiteDatabase sqLiteDatabase = openDatabase(context);
        if (sqLiteDatabase != null) {

            try {
                sqLiteDatabase.beginTransaction();
                // 删除数据
                // 第一个参数表示表名
                sqLiteDatabase.delete(VideoProgressDBHelper.TABLE_NAME, COLUMN_URL + "=?",
                        new String[]{"" + url});
                Logger.e("删除成功:" + url);
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(context);
            }
        }
    }

    private boolean hasProgress(Context context, VideoProgressBean bean) {
        // 活得可读取的数据库
        SQLiteDatabase sqLiteDatabase = openDatabase(context);
        boolean result = false;
        Cursor cursor = null;
        try {
            sqLiteDatabase.beginTransaction();
            // 定义查询条件
            String selections = COLUMN_URL + "=?";
            // 用户输入的条件
            String selectionArgs[] = {bean.url};
            // 使用系统的query方法去查询
            cursor = sqLiteDatabase.query(VideoProgressDBHelper.TABLE_NAME, new String[]{"_id", COLUMN_URL,
                            TABLE_NAME}, selections
                    , selectionArgs, null, null, null);

            // Any matching row counts, so duplicate rows for one URL still give true; a failed
            // query leaves result false, which makes saveProgress insert.
            if (cursor.getCount() > 0) {
                result = true;
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(context);
        }
        return result;
    }

    private void updateProgress(Context context, VideoProgressBean bean) {
        SQLiteDatabase sqLiteDatabase = openDatabase(context);
        if (sqLiteDatabase != null) {
            try {
                sqLiteDatabase.beginTransaction();
                // 组装要更新的数据
                ContentValues values = new ContentValues();
                values.put(TABLE_NAME, bean.progress);
                // 第一个参数，要更新的表明，第二个要更新的值，第三个是where，第四个是where语句后边的条件的值
                sqLiteDatabase.update(VideoProgressDBHelper.TABLE_NAME, values, COLUMN_URL + "=?", new String[]{bean.url});
                sqLiteDatabase.setTransactionSuccessful();
                Logger.e("update", bean.url + ":" + bean.progress);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase(context);
            }
        }
    }

    /**
     * Returns 0 both for an unknown URL and for a saved position of 0, so callers cannot tell them
     * apart.
     */
    public int getProgress(Context context, String url) {
        // 活得可读取的数据库
        SQLiteDatabase sqLiteDatabase = openDatabase(context);

        Cursor cursor = null;
        int progress = 0;
        try {
            sqLiteDatabase.beginTransaction();
            // 定义查询条件
            String selections = COLUMN_URL + "=?";
            // 用户输入的条件
            String selectionArgs[] = {url};
            // 使用系统的query方法去查询
            cursor = sqLiteDatabase.query(VideoProgressDBHelper.TABLE_NAME, new String[]{TABLE_NAME}, selections
                    , selectionArgs, null, null, null, null);

            // while 循环开始查询数据了
            while (cursor.moveToNext()) {
                // moveToNext 方法判断是否还有下一个，如果有，则继续
                progress = cursor.getInt(cursor.getColumnIndex(TABLE_NAME));
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(context);
        }
        return progress;
    }
}
