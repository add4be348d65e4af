/*
 * Reads and writes download task records in one SQLite table, through a writable database that
 * each instance opens once from the application context. Each row maps to a TasksManagerModel with
 * id, name, url, path, filename and cover. Inserts go through the model's toContentValues, and a
 * failed insert is reported as null.
 */
package library.filemanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class TasksDao {
    public static final String TABLE_NAME = "halobearunity";

    private final SQLiteDatabase database;

    public TasksDao() {
        // getWritableDatabase may create or upgrade the database file, so constructing a TasksDao
        // can run the helper's onCreate or onUpgrade.
        final TasksManagerDBOpenHelper helper = new TasksManagerDBOpenHelper(PelteBexApplication.getInstance());
        database = helper.getWritableDatabase();
    }

    public List<TasksManagerModel> getAllTasks() {
        final Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);

        final List<TasksManagerModel> taskList = new ArrayList<>();

        try {
            // Reading from the last row back to the first reverses the cursor order: rows A, B, C
            // give the list C, B, A. An empty table returns an empty list.
            if (!cursor.moveToLast()) {
                return taskList;
            }
            do {

                final TasksManagerModel model = new TasksManagerModel();
                model.setId(cursor.getInt(cursor.getColumnIndex("id")));
                model.setName(cursor.getString(cursor.getColumnIndex("name")));
                model.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                model.setPath(cursor.getString(cursor.getColumnIndex("path")));

                model.setFilename(cursor.getString(cursor.getColumnIndex("filename")));

                model.setCover(cursor.getString(cursor.getColumnIndex("cover")));

                taskList.add(model);

            } while (cursor.moveToPrevious());

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return taskList;
    }

    /**
     * Builds a record with an id from generateId(url, path) and a name formatted from that id;
     * filename and cover stay unset. Returns null for an empty url or path, or when insert reports
     * -1, for example because the id already exists.
     */
    public TasksManagerModel createTask(final String url, final String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }

        TasksManagerModel model;

        int id = FileDownloadUtils.generateId(url, path);
        model = new TasksManagerModel();
        model.setId(id);
        model.setName(PelteBexApplication.getInstance().getString(R.string.tasks_manager_demo_name, id));
        model.setUrl(url);
        model.setPath(path);


        boolean success = database.insert(TABLE_NAME, null, model.toContentValues()) != -1;

        return success ? model : null;
    }

    /**
     * Inserts the model as given, with its own id. Returns the same model on success and null when
     * insert reports -1.
     */
    public TasksManagerModel insertTask(TasksManagerModel model) {

        if (model == null) {
            return null;
        }

        boolean dbsuccess = database.insert(TABLE_NAME, null, model.toContentValues()) != -1;

        Log.e("dbsuccess", "yes:" + dbsuccess);

        return dbsuccess ? model : null;
    }

    /**
     * Deletes by id using a bound argument. A missing id is not an error; it only logs false.
     */
    public void deleteTask(final int id) {
        final String idString = String.valueOf(id);
        final boolean delete_status = database.delete(TABLE_NAME, "id=?", new String[]{idString}) != 0;
        Log.e("delete_status", "" + delete_status);
    }

    /**
     * Takes the id as text and reports whether any row matches. A query error is printed and
     * treated as no match.
     */
    public boolean hasTaskId(String id) {
        Cursor cursor = null;
        try {

            cursor = database.query("halobearunity", new String[]{"id"}, "id = ? ",
                    new String[]{id}, null, null, null);
            int count = cursor.getCount();
            return count > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
