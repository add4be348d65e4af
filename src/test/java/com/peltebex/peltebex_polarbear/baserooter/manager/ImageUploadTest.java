/*
 * Checks image uploads through AliyunOssUploader against a local BackendServer whose files live in
 * a "data" folder under the test's temporary root. Before each test the app is pointed at that
 * backend and logged in. Each test then calls serveUploads, starts a one-image batch and polls
 * with waitFor until the callback fills a one-element result array. The overlap test also edits
 * the backend's ali/token.json so the first batch's callback goes to a second local server that
 * blocks on a latch. It restores the file before starting the second batch.
 */
package com.peltebex.peltebex_polarbear.baserooter.manager;

import android.app.Application;

import com.lzy.imagepicker.bean.ImageItem;
import com.peltebex.peltebex_polarbear.baserooter.manager.aliyunoss.AliyunOssUploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * NumericAddressShadow counts only address literals as numeric, so the OSS client treats the
 * backend's host as a name rather than as an IP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NumericAddressShadow.class)
public class ImageUploadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The folder must be named "data": the tests rebuild this path from tmp.getRoot() to reach
        // the backend's files.
        backend = BackendServer.start(tmp.newFolder("data"));
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** An image is uploaded with the token the backend hands out, and the upload's answer comes back. */
    @Test
    public void imageIsUploaded() throws Exception {
        File data = new File(tmp.getRoot(), "data");
        serveUploads(app, data, backend.baseUrl());
        // A one-element array lets the anonymous callback hand its result out; it stays null until
        // onUploadSuccess runs.
        final List<Map<String, String>>[] result = new List[1];
        upload(image("a.png"), result);

        assertTrue(waitFor(() -> result[0] != null, 10000));
        assertEquals("pics/1.png", result[0].get(0).get("path"));
        // Requests are logged in order: index 1 is the object PUT, and index 2 carries that
        // object's key as its "path" parameter, equal to the PUT path without its leading slash.
        assertEquals("PUT", backend.requests().get(1).method);
        assertTrue(backend.requests().get(1).path.endsWith(".png"));
        assertEquals(backend.requests().get(1).path, "/" + backend.requests().get(2).param("path"));
    }

    /**
     * A second batch started while the first is still uploading: each batch reports its own success, with its
     * own image. The first batch's upload is held at the app server's callback until the second has finished.
     */
    @Test
    public void overlappingBatchesEachSucceed() throws Exception {
        File data = new File(tmp.getRoot(), "data");
        serveUploads(app, data, backend.baseUrl());
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicBoolean held = new AtomicBoolean();
        // Port 0 on loopback lets the system pick a free port, which is read back below to build
        // the callback address.
        HttpServer appServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        appServer.createContext("/", exchange -> {
            held.set(true);
            try {
                // The 20-second bound keeps the handler from blocking forever if the test fails
                // before releasing it.
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // pics/a.png differs from the backend's pics/1.png, so the final asserts can tell
            // which server answered which batch.
            byte[] body = "{\"path\":\"pics/a.png\",\"width\":\"2\",\"height\":\"3\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        appServer.start();
        try {
            File token = new File(data, "ali/token.json");
            String plain = new String(Files.readAllBytes(token.toPath()), "UTF-8");
            // Only the first batch reads this edited token, so only its callback reaches the
            // holding server.
            Files.write(token.toPath(), plain.replace(backend.baseUrl() + "cb", "http://127.0.0.1:" + appServer.getAddress().getPort() + "/cb").getBytes("UTF-8"));
            final List<Map<String, String>>[] first = new List[1];
            upload(image("a.png"), first);
            assertTrue(waitFor(held::get, 10000));

            // The token is restored before the second upload, so that batch's callback goes to the
            // backend and returns at once.
            Files.write(token.toPath(), plain.getBytes("UTF-8"));
            final List<Map<String, String>>[] second = new List[1];
            upload(image("b.png"), second);
            assertTrue(waitFor(() -> second[0] != null, 10000));
            // The release comes only after the second batch has reported, which shows the second
            // batch did not wait on the first.
            release.countDown();
            assertTrue(waitFor(() -> first[0] != null, 10000));
            assertEquals("pics/a.png", first[0].get(0).get("path"));
            assertEquals("pics/1.png", second[0].get(0).get("path"));
        } finally {
            // Counting down again is harmless when the count is already zero, and it frees a held
            // handler if an assert above failed.
            release.countDown();
            appServer.stop(0);
        }
    }

    /**
     * Writes four bytes to a new temporary file; newFile fails if the name already exists, so each
     * name is used once per test.
     */
    private ImageItem image(String name) throws Exception {
        File image = tmp.newFile(name);
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        ImageItem item = new ImageItem();
        item.path = image.getAbsolutePath();
        item.width = 2;
        item.height = 3;
        return item;
    }

    private void upload(ImageItem item, final List<Map<String, String>>[] result) {
        AliyunOssUploader.uploadImages(app, Collections.singletonList(item), new AliyunOssUploader.UploadCallback() {
            public void onUploadStart() {
            }

            public void onUploadProgress(String count) {
            }

            // Only success is recorded; on failure the slot stays null and the caller's waitFor
            // times out.
            public void onUploadSuccess(List<Map<String, String>> object) {
                result[0] = object;
            }

            public void onUploadFailure() {
            }
        });
    }
}
