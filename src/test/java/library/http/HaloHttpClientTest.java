/*
 * Runs HaloHttpClient against BackendServer under Robolectric. A test writes a JSON answer file
 * into the temporary folder, starts the server on it and points the app at the server's address.
 * It then sends a request and polls until the shared recorder has stored a bean or a failure text.
 * The second test asks three times, and the last time the server is stopped.
 */
package library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.callback.RequestCallback;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.StartTestSupport;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A request from HaloHttpClient reaches the backend stand-in and its answer reaches the callback as a bean. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PelteBexApplication.class)
public class HaloHttpClientTest {

    /**
     * The bean the answer is parsed into. data.list matches the "data":{"list":[...]} object in
     * the answer files, and the envelope fields come from BaseHaloBean.
     */
    public static class ImagesBean extends BaseHaloBean {
        public Data data;

        public static class Data {
            public List<String> list;
        }
    }

    /**
     * A new folder for each test. BackendServer answers the path /app/images/5 with this folder's
     * file app/images/5.json.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by the callback and polled by the tests. JUnit builds a new instance for each test, so
     * both start null.
     */
    private BaseHaloBean received;
    private String failure;

    /** Keeps what the request's callback was told. */
    private final RequestCallback recorder = new RequestCallback() {
        @Override
        public void onRequestSuccess(String tag, int code, String info, BaseHaloBean bean) {
            received = bean;
        }

        @Override
        public void onRequestFailed(String tag, int code, String info, BaseHaloBean bean) {
            failure = code + " " + info;
        }

        @Override
        public void onRequestForLogin(String tag, int code, String info) {
            // The login-expired text the second test expects has no code in front of it, so it
            // reaches the test here and not through onRequestFailed. It is the client's own text,
            // not the server's info "expired".
            failure = info;
        }

        @Override
        public Object getHttpTag() {
            return "test";
        }
    };

    @Test
    public void getRequestAnswersTheCallbackWithAParsedBean() throws Exception {
        File answer = new File(tmp.getRoot(), "app/images/5.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"list\":[\"a.png\",\"b.png\"]}}".getBytes(StandardCharsets.UTF_8));
        BackendServer server = BackendServer.start(tmp.getRoot());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Must come before sendRequest, so that the request goes to this server's port.
            StartTestSupport.pointAppAt(app, server.baseUrl());

            HaloHttpClient.getInstance(app).sendRequest(2001, 4002, "images",
                    new HLRequestParamsEntity().addUrlPart("id", "5").add("page", "1").build(),
                    AppConfig.APP_IMAGES_URL, ImagesBean.class, recorder);

            assertTrue("no answer; failure: " + failure, StartTestSupport.waitFor(() -> received != null || failure != null, 10000));
            assertEquals(null, failure);
            ImagesBean bean = (ImagesBean) received;
            assertEquals("1", bean.iRet);
            // The answer file has no data_from, so the client sets this value; the offline answer
            // in the second test carries 5006 instead.
            assertEquals(5005, bean.data_from);
            assertEquals("b.png", bean.data.list.get(1));
            BackendServer.Request request = server.requests().get(0);
            assertEquals("GET", request.method);
            assertEquals("/app/images/5", request.path);
            // Request.param looks in both the query and the form body, so this holds wherever the
            // client put page.
            assertEquals("1", request.param("page"));
        } finally {
            server.stop();
        }
    }

    /** A login-expired reply must not replace the cached list: offline, the last good list is served from the cache. */
    @Test
    public void loginExpiredReplyKeepsTheCachedListForOffline() throws Exception {
        File answer = new File(tmp.getRoot(), "app/images/6.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"list\":[\"a.png\"]}}".getBytes(StandardCharsets.UTF_8));
        BackendServer server = BackendServer.start(tmp.getRoot());
        Application app = RuntimeEnvironment.getApplication();
        StartTestSupport.pointAppAt(app, server.baseUrl());
        try {
            requestCachedImages(app);
            assertEquals("1", received.iRet);
            // BackendServer reads the file on each request, so the next call gets iRet -1 without
            // a restart.
            Files.write(answer.toPath(), "{\"iRet\":\"-1\",\"info\":\"expired\"}".getBytes(StandardCharsets.UTF_8));
            requestCachedImages(app);
            assertEquals("登录过期，请重新登录", failure);
        } finally {
            server.stop();
        }
        // The server is stopped now, yet the call must still reach onRequestSuccess with the first
        // list (one item, a.png) and not with the expired reply.
        requestCachedImages(app);
        assertEquals(null, failure);
        assertEquals(5006, received.data_from);
        assertEquals("a.png", ((ImagesBean) received).data.list.get(0));
    }

    /**
     * Clears both fields first, so that the wait and the assertions see only this call's answer.
     */
    private void requestCachedImages(Application app) throws Exception {
        received = null;
        failure = null;
        HaloHttpClient.getInstance(app).sendRequest(2001, 4002, 3002, "images",
                new HLRequestParamsEntity().addUrlPart("id", "6").build(),
                AppConfig.APP_IMAGES_URL, ImagesBean.class, recorder);
        assertTrue("no answer", StartTestSupport.waitFor(() -> received != null || failure != null, 10000));
    }
}
