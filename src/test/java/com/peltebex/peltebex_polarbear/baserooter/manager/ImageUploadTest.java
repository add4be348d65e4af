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

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        File image = tmp.newFile("a.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        ImageItem item = new ImageItem();
        item.path = image.getAbsolutePath();
        item.width = 2;
        item.height = 3;

        final List<Map<String, String>>[] result = new List[1];
        AliyunOssUploader.uploadImages(app, Collections.singletonList(item), new AliyunOssUploader.UploadCallback() {
            public void onUploadStart() {
            }

            public void onUploadProgress(String count) {
            }

            public void onUploadSuccess(List<Map<String, String>> object) {
                result[0] = object;
            }

            public void onUploadFailure() {
            }
        });

        assertTrue(waitFor(() -> result[0] != null, 10000));
        assertEquals("pics/1.png", result[0].get(0).get("path"));
        assertEquals("PUT", backend.requests().get(1).method);
        assertTrue(backend.requests().get(1).path.endsWith(".png"));
        assertEquals(backend.requests().get(1).path, "/" + backend.requests().get(2).param("path"));
    }
}
