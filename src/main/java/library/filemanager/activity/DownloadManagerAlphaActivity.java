/*
 * Lists the download tasks of the shared DownloadTaskManager and lets each row start, pause or
 * delete its file. The adapter reads tasks, statuses and byte counts from the manager and links
 * each row to its task id. The FileDownloader listener updates the row it finds in a task's tag.
 * onAction picks the step from the tag on the row's button.
 */
package library.filemanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.peltebex.app.R;

import java.io.File;
import java.lang.ref.WeakReference;

import library.filemanager.DownloadTaskManager;
import library.filemanager.TaskViewHolder;
import library.filemanager.TasksManagerModel;

/**
 * The download tasks that DownloadTaskManager keeps, each with its state and progress; its
 * button starts, pauses or deletes the download.
 */
public class DownloadManagerAlphaActivity extends Activity {
    /**
     * A single shared manager: this activity connects it in onCreate and releases it in onDestroy.
     */
    private final DownloadTaskManager manager = DownloadTaskManager.getInstance();
    private final RecyclerView.Adapter<TaskViewHolder> adapter = new RecyclerView.Adapter<TaskViewHolder>() {
        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final TaskViewHolder holder = new TaskViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_download_task, parent, false));
            // One click listener per holder. It reads the holder's current adapter position on
            // each tap, so a recycled row acts on the task it now shows.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction(holder);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(TaskViewHolder holder, int position) {
            TasksManagerModel model = manager.getTaskAt(position);
            holder.nameText.setText(model.getName());
            // Relinks the row on every bind, so a recycled row follows its new task.
            manager.bindViewHolder(model.getId(), holder);
            int status = manager.getDownloadStatus(model.getId(), model.getPath());
            holder.setPositionAndStatus(position, status);
            // Disabled until the service connects; onServiceConnectionChanged then rebinds every
            // row to re-evaluate this.
            holder.actionButton.setEnabled(manager.isServiceConnected());
            long soFar = manager.getDownloadedBytes(model.getId());
            long total = manager.getTotalBytes(model.getId());
            // Three display paths: completed, then the four status codes 1, 6, 2 and 3 through
            // showDownloadProgress, then every other code through updateStatus.
            if (manager.isCompleted(status)) {
                holder.showCompleted();
            } else if (status == 1 || status == 6 || status == 2 || status == 3) {
                holder.showDownloadProgress(status, soFar, total);
            } else {
                holder.updateStatus(status, soFar, total);
            }
        }

        @Override
        public int getItemCount() {
            return manager.getTaskCount();
        }
    };

    private final FileDownloadSampleListener listener = new FileDownloadSampleListener() {
        private TaskViewHolder holderOf(BaseDownloadTask task) {
            // Callbacks for tasks whose tag is not a TaskViewHolder change no row.
            return task.getTag() instanceof TaskViewHolder ? (TaskViewHolder) task.getTag() : null;
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            TaskViewHolder holder = holderOf(task);
            if (holder != null) {
                // Each progress callback reports status 3; setCallbackProgressTimes(100) limits
                // these to about 100 per download.
                holder.updateProgressWithSpeed(task, 3, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Completed, paused and failed tasks are all removed from the manager before their row
            // changes.
            manager.removeDownloader(task.getId());
            TaskViewHolder holder = holderOf(task);
            if (holder != null) {
                holder.showCompleted();
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            manager.removeDownloader(task.getId());
            TaskViewHolder holder = holderOf(task);
            if (holder != null) {
                holder.updateStatus(-2, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            manager.removeDownloader(task.getId());
            TaskViewHolder holder = holderOf(task);
            if (holder != null) {
                holder.updateStatus(-1, 0, 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager_alpha);
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        manager.connectService(new WeakReference<>(this));
    }

    /** Called by DownloadTaskManager when the download service connects or disconnects. */
    public void onServiceConnectionChanged() {
        adapter.notifyDataSetChanged();
    }

    private void onAction(TaskViewHolder holder) {
        TasksManagerModel model = manager.getTaskAt(holder.getAdapterPosition());
        Object action = holder.actionButton.getTag(R.string.action);
        // The button's tag is compared with the pause and delete strings; any other tag, null
        // included, starts a download.
        if (getString(R.string.pause).equals(action)) {
            FileDownloader.getImpl().pause(model.getId());
        } else if (getString(R.string.delete).equals(action)) {
            // Deleting the file returns the row to status 0 with no bytes.
            new File(model.getPath()).delete();
            holder.updateStatus(0, 0, 0);
        } else {
            BaseDownloadTask task = FileDownloader.getImpl().create(model.getUrl())
                    .setPath(model.getPath())
                    .setCallbackProgressTimes(100)
                    .setListener(listener);
            // The task is registered and linked to the row before start, so both are in place for
            // the first callback.
            manager.putDownloader(task);
            manager.bindViewHolder(task.getId(), holder);
            task.start();
            // Shows the progress state at once, 0 of 1 bytes, until the first progress callback
            // brings real counts.
            holder.showDownloadProgress(1, 0, 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the manager taken over in onCreate.
        manager.release();
        super.onDestroy();
    }
}
