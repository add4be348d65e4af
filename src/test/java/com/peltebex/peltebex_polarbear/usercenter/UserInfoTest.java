/*
 * Covers the profile screen against a local BackendServer. setUp logs in, stores a UserBean parsed
 * from USER through UserInfoStore, and makes the user endpoint reply with the same user, so the
 * screen shows the same values whether it reads the store or the reply. One test edits the
 * position field on the edit screen and checks the posted value. The other runs the avatar flow
 * from picture pick through cropping to the upload and the saved avatar path.
 */
package com.peltebex.peltebex_polarbear.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.BackendServer;
import library.urlswitcher.UrlSwitcherPrefs;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: the stored user, a field edited and saved, and a cropped avatar uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    /**
     * The same JSON both fills the local store and forms the data part of the user endpoint's
     * reply.
     */
    private static final String USER = "{\"name\":\"Ann\",\"company\":\"花园酒店\",\"position\":\"销售\",\"phone\":\"13800000000\"}";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
        UserInfoStore.updateUserInfo(app, new Gson().fromJson(USER, UserBean.class));
        answer(tmp.getRoot(), "app/user/my", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":" + USER + "}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the first request to the user endpoint that carries the named parameter, or null.
     * Requests to that path without the parameter are skipped, so only the one that saved that
     * field is found.
     */
    private BackendServer.Request sentWith(String param) {
        for (BackendServer.Request r : backend.requests()) {
            if (r.path.equals("/app/user/my") && r.param(param) != null) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void profileShowsStoredUserAndSavesAnEditedField() throws Exception {
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("Ann", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("花园酒店", ((TextView) info.findViewById(R.id.tv_company_name)).getText().toString());
        // The job row opens the edit screen prefilled with the stored position. The new value is
        // typed and saved through the top bar's right title, and the test waits for the edit
        // screen to finish before reading the posted position.
        info.findViewById(R.id.ll_job).performClick();
        Activity edit = launch(nextStarted(info));
        EditText field = edit.findViewById(R.id.edit_info);
        assertEquals("销售", field.getText().toString());
        field.setText("店长");
        edit.findViewById(R.id.topBarRightTitle).performClick();
        assertTrue(waitFor(edit::isFinishing, 5000));
        assertEquals("店长", sentWith("position").param("position"));
    }

    @Test
    public void croppedAvatarIsUploadedAndSaved() throws Exception {
        putPicture(tmp.getRoot());
        // The served upload token has three colon-separated parts, the last a policy JSON in
        // URL-safe Base64 with no line breaks.
        String policy = android.util.Base64.encodeToString("{\"scope\":\"avatar\",\"deadline\":4102444800}".getBytes("UTF-8"),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        answer(tmp.getRoot(), "qiniu/token", "{\"iRet\":\"1\",\"data\":\"ak:sign:" + policy + "\"}");
        answer(tmp.getRoot(), "qiniu/upload", "{\"path\":\"avatar/1.png\",\"base_url\":\"http://127.0.0.1/\",\"id\":\"1\"}");
        UrlSwitcherPrefs.put(app, "QINIU_UP_HOST", backend.baseUrl().substring("http://".length()) + "qiniu/upload");
        // Camera and storage permissions are granted before the profile screen is built and the
        // avatar row tapped.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_avatar).performClick();
        pickFirstPicture(info);
        // The intent to the crop screen is kept so the crop result can be fed back to the profile
        // screen. That result's path extra must name an existing file, and it is delivered with
        // RESULT_OK.
        Intent toCrop = nextStarted(info);
        Activity crop = launch(toCrop);
        crop.findViewById(R.id.topBarRightTitle).performClick();
        assertTrue(waitFor(crop::isFinishing, 5000));
        Intent cropped = shadowOf(crop).getResultIntent();
        assertTrue(new File(cropped.getStringExtra("path")).isFile());
        shadowOf(info).receiveResult(toCrop, Activity.RESULT_OK, cropped);
        // The upload and the save both happen off the main thread, so the wait is longer, at 8000
        // ms. The saved avatar must be the path from the upload reply.
        assertTrue(waitFor(() -> sentWith("avatar") != null, 8000));
        assertEquals("avatar/1.png", sentWith("avatar").param("avatar"));
    }
}
