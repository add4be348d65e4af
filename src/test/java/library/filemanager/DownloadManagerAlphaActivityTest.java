/*
 * Runs a download end to end. A JSON file is served by a local BackendServer, a task for it is
 * found or created through DownloadTaskManager, and the button on the download screen's list row
 * starts it. The FileDownloader service is bound inside the test process, and the test waits on
 * the row's status text before comparing the saved file with what was served. A second task made
 * from the URL alone is then checked for its save folder and downloaded from a freshly built
 * screen that must list both tasks.
 */
package library.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.peltebex.app.R;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.StartTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;
import library.filemanager.activity.DownloadManagerAlphaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A task kept by DownloadTaskManager/TasksDao is downloaded from the backend stand-in by its button on the download screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PelteBexApplication.class)
public class DownloadManagerAlphaActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startButtonDownloadsTheTaskFile() throws Exception {
        File served = new File(tmp.getRoot(), "files/scene.json");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), "{\"scene\":\"hall\"}".getBytes(StandardCharsets.UTF_8));
        BackendServer server = BackendServer.start(tmp.getRoot());
        // The server is stopped in finally, so a failing assertion does not leave it running.
        try {
            Application app = RuntimeEnvironment.getApplication();
            // FileDownloader is set up on the application before the service is bound and before
            // any task is created.
            FileDownloader.setup(app);
            // The download service runs in this process: its binder answers bindService.
            Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
            // Robolectric creates the service, and its onBind binder is registered under a
            // ComponentName built from the app and the service class.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                    Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
            // The first task saves into the app's files directory as scene.json.
            String path = new File(app.getFilesDir(), "scene.json").getPath();
            // The returned model's id is compared later with the first task TasksDao lists, so the
            // task must be stored and come first in that list.
            TasksManagerModel task = DownloadTaskManager.getInstance().findOrCreateTask(server.baseUrl() + "files/scene", path);

            DownloadManagerAlphaActivity activity = Robolectric.buildActivity(DownloadManagerAlphaActivity.class).setup().get();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
            // The list must hold exactly one row, and that row's action button must be enabled
            // before it is clicked.
            assertTrue(StartTestSupport.waitFor(() -> list.getChildCount() == 1
                    && list.getChildAt(0).findViewById(R.id.task_action_btn).isEnabled(), 5000));
            list.getChildAt(0).findViewById(R.id.task_action_btn).performClick();

            TextView status = (TextView) list.getChildAt(0).findViewById(R.id.task_status_tv);
            // The status text is polled for up to 10000 ms until it equals the finished label.
            // contentEquals compares against the CharSequence directly.
            assertTrue(StartTestSupport.waitFor(() -> "已完成".contentEquals(status.getText()), 10000));
            assertEquals("{\"scene\":\"hall\"}", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            // Index 0 is the first request the server saw, which must be the task URL's path.
            assertEquals("/files/scene", server.requests().get(0).path);
            assertEquals(task.getId(), new TasksDao().getAllTasks().get(0).getId());

            // A task made from its URL alone is saved in the download folder under a name taken from the URL.
            TasksManagerModel byUrl = DownloadTaskManager.getInstance().findOrCreateTaskByUrl(server.baseUrl() + "files/scene");
            // The task made from the URL alone must save straight into FileDownloader's default
            // save root.
            assertEquals(FileDownloadUtils.getDefaultSaveRootPath(), new File(byUrl.getPath()).getParent());
            // A new screen is built so the list is read again. It must hold both tasks, with the
            // by-URL task second.
            DownloadManagerAlphaActivity again = Robolectric.buildActivity(DownloadManagerAlphaActivity.class).setup().get();
            RecyclerView tasks = (RecyclerView) again.findViewById(R.id.recycler_view);
            assertTrue(StartTestSupport.waitFor(() -> tasks.getChildCount() == 2
                    && tasks.getChildAt(1).findViewById(R.id.task_action_btn).isEnabled(), 5000));
            tasks.getChildAt(1).findViewById(R.id.task_action_btn).performClick();
            TextView byUrlStatus = (TextView) tasks.getChildAt(1).findViewById(R.id.task_status_tv);
            assertTrue(StartTestSupport.waitFor(() -> "已完成".contentEquals(byUrlStatus.getText()), 10000));
            // The second download must produce the same served content at the by-URL task's path.
            assertEquals("{\"scene\":\"hall\"}", new String(Files.readAllBytes(new File(byUrl.getPath()).toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop();
        }
    }
}
