/*
 * Keeps download task records in memory, loaded from TasksDao, together with a map from task id to
 * live FileDownloader tasks, all behind one lazily created instance. Lookups by id or position
 * read only the in-memory list. Creating or deleting a task changes both that list and the
 * database, and deleting also pauses any live task and removes its saved file. connectService
 * binds the download service and reports connection changes to a weakly held activity. release
 * removes that listener and empties the live-task map.
 */
package library.filemanager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import library.filemanager.activity.DownloadManagerAlphaActivity;

public class DownloadTaskManager {

    /**
     * volatile, so the double-checked creation in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownloadTaskManager instance;
    private TasksDao taskDao;
    /**
     * Cached rows in the reverse of the order TasksDao reads them. findTaskById, getTaskAt,
     * removeTaskById and saveTask's duplicate check use only this list.
     */
    private List<TasksManagerModel> tasks;
    /**
     * Live download tasks keyed by id. putDownloader adds entries; removeDownloader, deleteTask
     * and clearDownloaders drop them.
     */
    private SparseArray<com.liulishuo.filedownloader.BaseDownloadTask> downloaders = new SparseArray<>();

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the database and reads every row, so the first getInstance call does this disk work on
     * the calling thread.
     */
    private DownloadTaskManager() {
        taskDao = new TasksDao();
        tasks = taskDao.getAllTasks();
        initTaskManager();
    }

    /**
     * Empties the old list before swapping in a new one. A caller still holding the list from
     * getTasks sees it emptied, not refreshed.
     */
    public void reloadTasks() {
        tasks.clear();
        tasks = taskDao.getAllTasks();
    }

    public void putDownloader(com.liulishuo.filedownloader.BaseDownloadTask downloader) {
        // Keys come from downloader.getId(). They must match the task ids used by bindViewHolder,
        // removeDownloader and deleteTask.
        downloaders.put(downloader.getId(), downloader);
    }

    public void removeDownloader(int taskId) {
        downloaders.remove(taskId);
    }

    /**
     * Puts the holder into the live task's tag, replacing any earlier tag. Does nothing when no
     * live task is stored for this id.
     */
    public void bindViewHolder(int taskId, TaskViewHolder taskViewHolder) {
        com.liulishuo.filedownloader.BaseDownloadTask downloader = downloaders.get(taskId);
        if (downloader == null) {
            return;
        }

        downloader.setTag(taskViewHolder);
    }

    public void clearDownloaders() {
        downloaders.clear();
    }

    private FileDownloadConnectListener listener;

    /**
     * Removes any earlier listener before adding the new one, so this manager registers at most
     * one listener at a time.
     */
    private void registerListener(final WeakReference<DownloadManagerAlphaActivity> reference) {

        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
        }

        listener = new FileDownloadConnectListener() {

            @Override
            public void connected() {
                // The activity is held weakly. Once it has been collected, connection changes are
                // ignored.
                if (reference != null && reference.get() != null) {
                    reference.get().onServiceConnectionChanged();
                    return;
                }
            }

            @Override
            public void disconnected() {
                if (reference != null && reference.get() != null) {
                    reference.get().onServiceConnectionChanged();
                    return;
                }
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(listener);
    }

    private void unregisterListener() {
        FileDownloader.getImpl().removeServiceConnectListener(listener);
        listener = null;
    }

    public void connectService(final WeakReference<DownloadManagerAlphaActivity> reference) {
        // The listener is registered only in this branch. If isServiceConnected() is already true, no listener is
        // added.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            registerListener(reference);
        }
    }

    /**
     * Leaves the cached task list and the database untouched.
     */
    public void release() {
        unregisterListener();
        clearDownloaders();
    }

    public boolean isServiceConnected() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    /**
     * True only for status -3. The codes TaskViewHolder labels as paused (-2) and error (-1) give
     * false, like every other code.
     */
    public boolean isCompleted(int status) {
        return status == -3;
    }

    private void initTaskManager() {
    }

    /**
     * Indexes the cached list, so a position outside 0 to getTaskCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public TasksManagerModel getTaskAt(final int position) {
        return tasks.get(position);
    }

    /**
     * Linear scan that returns the first record with this id, or null; it never reads the
     * database.
     */
    public TasksManagerModel findTaskById(final int id) {
        for (TasksManagerModel task : tasks) {
            if (task.getId() == id)
                return task;
        }
        return null;
    }

    /**
     * Changes only the cached list. The database row stays where it is.
     */
    public void removeTaskById(final int id) {
        for (int i = 0; i < tasks.size(); i++) {
            TasksManagerModel task = tasks.get(i);
            if (task.getId() == id) {
                tasks.remove(i);
            }
        }
    }

    /**
     * This method and the next two read live values from FileDownloader for the id, not from the
     * stored record.
     */
    public int getDownloadStatus(final int id, final String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public long getDownloadedBytes(final int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public long getTotalBytes(final int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public int getTaskCount() {
        return tasks.size();
    }

    public List<TasksManagerModel> getTasks() {
        return tasks;
    }

    /**
     * Derives the default save path from the url, then finds or creates the record. A null path
     * from getFilePath makes the result null.
     */
    public TasksManagerModel findOrCreateTaskByUrl(final String url) {
        final String path = getFilePath(url);
        return findOrCreateTask(url, path);
    }

    public TasksManagerModel findOrCreateTask(final String url, final String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }
        // The id depends on both url and path, so the same url saved under another path gives a
        // different record.
        final int id = FileDownloadUtils.generateId(url, path);
        TasksManagerModel task = findTaskById(id);
        if (task != null) {
            return task;
        }

        // The record is cached only after a successful insert. On failure null is returned and
        // nothing is cached.
        task = taskDao.createTask(url, path);

        if (task != null) {
            tasks.add(task);
        }
        return task;
    }

    /**
     * When a record with the model's id is already cached, that cached record is returned and the
     * model is not stored. Otherwise the model is inserted and, on success, cached. The duplicate
     * check reads only the cached list.
     */
    public TasksManagerModel saveTask(TasksManagerModel model) {

        if (model == null) {
            return null;
        }
        TasksManagerModel task;
        int id = model.getId();
        task = findTaskById(id);
        com.common.log.Logger.e("download_model_getId", model.getId());
        // 检查一下是否已经存在
        if (task != null) {
            com.common.log.Logger.e("download_oldmodel_getId", task.getId());
            return task;
        }

        com.common.log.Logger.e("download_size", tasks.size());

        task = taskDao.insertTask(model);

        // 如果创建成功
        if (task != null) {
            tasks.add(task);

            com.common.log.Logger.e("download_size", tasks.size());
        }

        return task;
    }

    /**
     * Precondition: the id must be in the cached list, because getFilename is called on the lookup
     * result. Only the default save file directory is checked, not the save root that deleteTask
     * also tries.
     */
    public boolean isTaskFileExists(int id)
    {
        TasksManagerModel task = findTaskById(id);
        String cover = task.getFilename();

        String pathExample = FileDownloadUtils.getDefaultSaveFilePath("");
        String filepath = pathExample + "/" + cover;
        com.common.log.Logger.e("filepath",filepath);

        File file = new File(filepath);
        return file.exists();
    }

    /**
     * Same path rule as isTaskFileExists, with the name given directly. For example, "a.apk" is
     * checked at the default save file directory + "/" + "a.apk".
     */
    public boolean isFileExists(String filename)
    {
        String pathExample = FileDownloadUtils.getDefaultSaveFilePath("");
        String filepath = pathExample + "/" + filename;
        com.common.log.Logger.e("filepath",filepath);

        File file = new File(filepath);
        return file.exists();
    }

    /**
     * The order matters. The live task is paused and dropped first, then the database row is
     * deleted, then the files. The cached entry goes last, because the file name is read from the
     * cached record after its row is gone.
     */
    public boolean deleteTask(final int id) {
        TasksManagerModel taskToDelete = findTaskById(id);

        if (taskToDelete == null) {
            return false;
        }

        // Pausing first stops the task before its file is removed.
        if (downloaders.get(id) != null) {
            downloaders.get(id).pause();
            downloaders.remove(id);
        }

        taskDao.deleteTask(id);


        // The file name is tried under both the save root and the default save file directory, and
        // whichever exists is deleted.
        String pathPeltebex = FileDownloadUtils.getDefaultSaveRootPath();
        String pathExample = FileDownloadUtils.getDefaultSaveFilePath("");

        String deletePeltebexPath = pathPeltebex + "/" + findTaskById(id).getFilename();
        String deleteExamplepath = pathExample + "/" + findTaskById(id).getFilename();

        com.common.log.Logger.e("delete path",deletePeltebexPath);
        com.common.log.Logger.e("delete path",deleteExamplepath);

        // 尝试删除
        try {

            File filePeltebexDelete = new File(deletePeltebexPath);
            File fileExampleDelete = new File(deleteExamplepath);

            if (filePeltebexDelete.exists())
            {
                deleteRecursively(filePeltebexDelete);
            }
            if (fileExampleDelete.exists())
            {
                deleteRecursively(fileExampleDelete);
            }

            removeTaskById(id);
            return true;
        } catch (Exception e) {

            e.printStackTrace();

            // The in-memory entry is also removed when deleting files throws.
            removeTaskById(id);
            return false;
        }
    }

    /**
     * Deletes files directly and directories depth first, so each directory is empty when its own
     * delete runs. A path that is neither a file nor a directory, for example one that no longer
     * exists, is left alone. The result of every delete() is ignored.
     */
    public static void deleteRecursively(File file){
        if(file.isFile()){
            file.delete();
        }else if(file.isDirectory()){
            File[] files = file.listFiles();
            // listFiles gives null on an I/O error. Both that case and an empty directory go
            // straight to the directory's own delete.
            if(files==null||files.length==0){
                file.delete();
                return;
            }
            for(int i=0;i< files.length;i++){
                deleteRecursively(files[i]);
            }
            file.delete();
        }
    }

    /**
     * Returns null for an empty url or when no save root is set. Otherwise the result is root +
     * separator + a file name generated from the url.
     */
    public String getFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (FileDownloadUtils.getDefaultSaveRootPath() == null) {
            return null;
        }

        final String dir = FileDownloadUtils.getDefaultSaveRootPath();

        String path = FileDownloadUtils.formatString("%s%s%s", dir, File.separator, FileDownloadUtils.generateFileName(url));


        return path;
    }


}
