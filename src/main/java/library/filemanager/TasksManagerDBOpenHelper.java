/*
 * Opens the download database and creates its single task table, with id as the integer primary
 * key and five text columns.
 */
package library.filemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TasksManagerDBOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade where an older database exists.
     */
    public final static int DATABASE_VERSION = 4;
    public final static String DATABASE_NAME = "peltebex_download.db";

    public TasksManagerDBOpenHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TasksDao.TABLE_NAME
                + String.format("(%s INTEGER PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR )",
                "id", "name", "url", "path", "cover", "filename"));
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        com.common.log.Logger.e("newVersion", oldVersion + "|new:" + newVersion);
        if (newVersion >= 3){
            db.delete(TasksDao.TABLE_NAME, null, null);
        }
    }
}
