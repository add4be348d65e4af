/*
 * Holds the views of one download row and turns status codes and byte counts into a progress bar
 * value, a status text and an action tag on the button. The constructor finds the four views by id
 * once, and the update methods then set them. Each update method stores, under R.string.action,
 * the text of the next action: delete when completed, start when stopped, pause while downloading.
 */
package library.filemanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;

public class TaskViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public TextView statusText;
    public ProgressBar progressBar;
    public Button actionButton;

    /**
     * Set by callers through setPositionAndStatus; the holder never reads them itself.
     */
    public int position;
    public int status;

    public TaskViewHolder(final View itemView) {
        super(itemView);
        bindViews();
    }

    private View findView(int id) {
        return itemView.findViewById(id);
    }

    private void bindViews() {
        nameText = (TextView) findView(R.id.task_name_tv);
        statusText = (TextView) findView(R.id.task_status_tv);

        progressBar = (ProgressBar) findView(R.id.task_pb);

        actionButton = (Button) findView(R.id.task_action_btn);
    }

    public void setPositionAndStatus(int position, int status) {
        this.position = position;
        this.status = status;
    }

    public void showCompleted() {

        // Max 1 with progress 1 fills the bar no matter what the byte counts are.
        progressBar.setMax(1);
        progressBar.setProgress(1);

        statusText.setText(R.string.tasks_manager_demo_status_completed);
        actionButton.setTag(R.string.action, actionButton.getResources().getString(com.peltebex.app.R.string.delete));
    }

    /**
     * For rows that are not downloading. The bar shows a percentage only when both counts are
     * positive; otherwise it is drawn empty.
     */
    public void updateStatus(int status, long sofar, long total) {

        if (sofar > 0 && total > 0) {
            progressBar.setMax(100);
            // Example: sofar 250 and total 1000 give 0.25 * 100 = 25. Float division keeps a
            // partial download from becoming 0, and the int cast truncates, so 999 of 1000 shows
            // 99.
            progressBar.setProgress((int) ((float) sofar / total * 100));
        } else {
            progressBar.setMax(1);
            progressBar.setProgress(0);
        }

        switch (status) {
            case -2:
                statusText.setText(R.string.tasks_manager_demo_status_paused);
                break;
            case -1:
                statusText.setText(R.string.tasks_manager_demo_status_error);
                break;

            // Any code other than -2 and -1 shows the not-downloaded text.
            default:
                statusText.setText(R.string.tasks_manager_demo_status_not_downloaded);
        }

        actionButton.setTag(R.string.action, actionButton.getResources().getString(com.peltebex.app.R.string.start));
    }

    /**
     * For a running download. Progress is the same truncated percentage as in updateStatus, and
     * codes 1, 6, 2 and 3 each have their own text.
     */
    public void showDownloadProgress(int status, long sofar, long total) {
        progressBar.setMax(100);
        progressBar.setProgress((int) ((float) sofar / total * 100));

        switch (status) {
            case 1:
                statusText.setText(R.string.tasks_manager_demo_status_pending);
                break;
            case 6:
                statusText.setText(R.string.tasks_manager_demo_status_started);
                break;
            case 2:
                statusText.setText(R.string.tasks_manager_demo_status_connected);
                break;
            case 3:
                statusText.setText(R.string.tasks_manager_demo_status_progress);
                break;
            // Any other code is formatted into the downloading text, so the raw number is shown.
            default:
                statusText.setText(PelteBexApplication.getInstance().getString(R.string.tasks_manager_demo_status_downloading, status));
                break;
        }

        actionButton.setTag(R.string.action, actionButton.getResources().getString(R.string.pause));
    }

    /**
     * Behaves like showDownloadProgress except for status 3; task is read only in that case.
     */
    public void updateProgressWithSpeed(com.liulishuo.filedownloader.BaseDownloadTask task, int status, long sofar, long total) {
        progressBar.setMax(100);
        progressBar.setProgress((int) ((float) sofar / total * 100));

        switch (status) {
            case 1:
                statusText.setText(R.string.tasks_manager_demo_status_pending);
                break;
            case 6:
                statusText.setText(R.string.tasks_manager_demo_status_started);
                break;
            case 2:
                statusText.setText(R.string.tasks_manager_demo_status_connected);
                break;
            case 3:
                // Status 3 shows task.getSpeed() with a kb/s suffix instead of the progress text. The
                // other codes match showDownloadProgress.
                statusText.setText(task.getSpeed() + "kb/s");
                break;
            default:
                statusText.setText(PelteBexApplication.getInstance().getString(R.string.tasks_manager_demo_status_downloading, status));
                break;
        }

        actionButton.setTag(R.string.action, actionButton.getResources().getString(R.string.pause));
    }


}
