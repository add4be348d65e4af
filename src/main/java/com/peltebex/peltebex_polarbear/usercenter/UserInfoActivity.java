/*
 * Shows the user's profile (avatar, name, company and position) and starts edits to it. The
 * UserBean is first read from UserInfoStore and is fetched from the server only when that returns
 * null, and each fetched copy is written back to the store. Name and position edits open
 * UserInfoEditActivity. The avatar goes through a chain: a permission request, the image picker,
 * the crop screen, an upload through QiniuUploader, and then a field-update request. Both kinds of
 * edit end with a ReportEvent on EventBus, which this activity receives itself so it can refetch
 * and redisplay the profile.
 */
package com.peltebex.peltebex_polarbear.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.eventbus.ReportEvent;
import com.peltebex.peltebex_polarbear.usercenter.bean.UserInfoBean;
import com.peltebex.peltebex_polarbear.utils.QiniuUploader;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.common.log.Logger;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;
import library.listutil.ClickUtils;
import library.listutil.CollectionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends HaloBaseHttpAppActivity {

    /**
     * These tags route server responses in onRequestSuccess and onRequestFailed: the first to the
     * profile fetch, the second to the avatar field update.
     */
    private static final String USER_DATA_TAG = "REQUEST_USER_DATA";
    private static final String USER_DATA_CHANGE_TAG = "REQUEST_USER_DATA_CHANGE";

    /**
     * Cached profile. It is null until the store or a fetch supplies it, and each successful fetch
     * replaces it.
     */
    private UserBean user;

    /******************* UI *******************/
    // 头像
    private LinearLayout avatarLayout;
    private CircleImageView avatarImage;
    // 姓名
    private LinearLayout nameLayout;
    private TextView nameText;
    // 职业
    private LinearLayout jobLayout;
    private TextView jobText;
    // 公司名称
    private TextView companyText;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        // Launched for a result with request code 9, then slides in from the right.
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public void initView() {
        super.initView();
        // Enables the base class's EventBus option; the @Subscribe method below only receives
        // events while the activity is registered with EventBus.
        setOpenEventBus(true);

        avatarLayout = (LinearLayout) findViewById(R.id.ll_avatar);
        avatarImage = (CircleImageView) findViewById(R.id.civ_avatar);

        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        jobLayout = (LinearLayout) findViewById(R.id.ll_job);

        nameText = (TextView) findViewById(R.id.tv_name);
        companyText = (TextView) findViewById(R.id.tv_company_name);
        jobText = (TextView) findViewById(R.id.tv_job);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("个人资料");
        // May return null, in which case requestNetData fetches the profile from the server
        // instead of showing cached data.
        user = UserInfoStore.getUserInfo(getActivity());
    }

    @Override
    public void registerListener() {
        super.registerListener();

        avatarLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                pickAvatar();
            }
        });

        nameLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The first argument is sent as the request parameter name when the edit is
                // submitted, and the current value pre-fills the editor.
                UserInfoEditActivity.start(getActivity(), "name", "姓名", user.name);
            }
        });

        jobLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                UserInfoEditActivity.start(getActivity(), "position", "职业", user.position);
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays up until showUserInfo swaps in the content, or until a failed
        // fetch shows the error tip.
        showLoadingView();
        if (user == null) {
            // 如果用户信息没有，从新到服务器获取
            requestUserData();
        } else {
            // 本地存在用户信息时直接展示
            showUserInfo();
        }
    }

    /**
     * 请求用户资料数据
     */
    private void requestUserData() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        // Uses the same URL as updateUserField. The two calls differ in the first argument (2001
        // here, 2004 there), in the parameters sent and in the bean class the response is parsed
        // into.
        HaloHttpClient.getInstance(this).sendRequest(2001, 4002, USER_DATA_TAG, params, AppConfig.appUserMyUrl, UserInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String TAG, int flag, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(TAG, flag, url, baseHaloBean);
        switch (TAG) {
            case USER_DATA_TAG:
                // An iRet of "1" marks success. Any other value shows the server's info message
                // and leaves the loading view in place.
                if (baseHaloBean.iRet.equals("1")) {
                    // 个人信息
                    user = ((UserInfoBean) baseHaloBean).data;
                    // Writing back to the store lets the next visit show this copy without a
                    // fetch.
                    UserInfoStore.updateUserInfo(getActivity(), user);
                    showUserInfo();
                } else {
                    // 错误展示
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
            case USER_DATA_CHANGE_TAG:
                // Hides the progress dialog that was shown when the cropped avatar upload began.
                hideProgressDialog();
                // On success a ReportEvent is posted, which onUserChanged here receives to
                // refetch, so the new avatar appears only after that second request.
                if (baseHaloBean.iRet.equals("1")) {
                    // 更新成功
                    EventBus.getDefault().post(new ReportEvent());
                } else {
                    // 错误展示
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
        }
    }


    private void showUserInfo() {
        showContentView();
        // Reads user without a null check; both callers reach it after user has been assigned from
        // the store or from a fetch.
        ImageLoader2.loadBitmap(getContext(), user.avatar_url, avatarImage);
        nameText.setText(user.name);
        companyText.setText(user.company);
        jobText.setText(user.position);
    }

    @Override
    public void onRequestFailed(String TAG, int flag, String url, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(TAG, flag, url, baseHaloBean);
        switch (TAG) {
            case USER_DATA_TAG:
                // A failed profile fetch replaces the loading view with the base class's error
                // tip.
                showErrorTip(flag, url);
                break;
            case USER_DATA_CHANGE_TAG:
                hideProgressDialog();
                ToastUtil.show(this, baseHaloBean.info);
                break;
        }
    }

    /**
     * 用户信息改变的通知
     * 在通知收到后重新获取用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChanged(ReportEvent event) {
        // Refetches without showing the loading view; the result still goes through
        // onRequestSuccess, which updates both the store and the screen.
        requestUserData();
    }

    /**
     * 从相簿选取图片或从相机拍摄图片
     */
    private void pickAvatar() {

        // An extra guard on top of OnSingleClickListener: a repeat call within the 1000 interval
        // is dropped before any permission dialog opens.
        if (ClickUtils.isFastDoubleClick(1000)) {
            return;
        }

        // The camera and storage groups are requested together, and the picker opens only in the
        // granted callback.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA,
                        Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // 执行业务逻辑
                        Logger.e("permission", "camera:授权拍照权限");
                        // Request code 1001 ties the picker's result to the first branch of
                        // onActivityResult.
                        com.lzy.imagepicker.util.ImagePickerHelper.pickSingleImage(UserInfoActivity.this, 1001, true);

                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> deniedPermissions) {
                        Logger.e("permission", "camera:拒绝拍照权限");
                        // Only permissions the user has permanently denied are passed to
                        // PermissionDenialHandler; an ordinary denial is just logged.
                        if (AndPermission.hasAlwaysDeniedPermission(UserInfoActivity.this, deniedPermissions)) {
                            PermissionDenialHandler.handle(UserInfoActivity.this, deniedPermissions);
                        }
                    }
                })
                .start();

    }

    /**
     * Hold the last cropped file path and the URL the uploader returned for it. Both are
     * overwritten on each avatar change.
     */
    private String imagePath;
    private String uploadedAvatarUrl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // The picker's result is handled only for result code 1004, and the first returned
            // path is opened in the crop screen.
            if (resultCode == 1004) {
                ArrayList<String> paths = com.lzy.imagepicker.util.ImagePickerHelper.getImagePaths(data);
                if (CollectionUtil.size(paths) >= 0) {
                    String path = paths.get(0);
                    Logger.e("path", "" + path);
                    CropImageActivity.start(this, path);
                }
            }
        } else if (requestCode == 4101 && resultCode == Activity.RESULT_OK) {
            // 裁剪后的图片
            imagePath = data.getStringExtra("path");
            // Request code 4101 with RESULT_OK carries the cropped file under the "path" extra; an
            // empty path skips the upload and the dialog.
            if (!TextUtils.isEmpty(imagePath)) {
                // 开始上传图片
                showProgressDialog();
                // The uploader takes a list, so the single cropped image is wrapped in one
                // ImageItem.
                List<ImageItem> list = new ArrayList<>();
                ImageItem imageItem = new ImageItem();
                imageItem.path = imagePath;
                list.add(imageItem);
                QiniuUploader.getInstance().uploadImages(this, "", list, new QiniuUploader.UploadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure() {
                        // Failure ends the chain here: the dialog is hidden, no field update is
                        // sent, and the toast uses the application context.
                        hideProgressDialog();
                        ToastUtil.show(PelteBexApplication.getInstance(), "网络出现异常,头像上传失败");
                    }

                    @Override
                    public void onSingleSuccess(String s) {

                    }

                    @Override
                    public void onListSuccess(List<String> list) {
                        // The first uploaded URL is sent as the avatar field. The progress dialog
                        // stays open until the response handler for that request hides it.
                        uploadedAvatarUrl = list.get(0);
                        updateUserField("avatar", uploadedAvatarUrl);
                    }
                });
            }
        }
    }

    /**
     * Sends one key-value pair to the profile URL; the response comes back under
     * USER_DATA_CHANGE_TAG.
     */
    private void updateUserField(String key, String value) {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        params.add(key, value);
        HaloHttpClient.getInstance(this).sendRequest(2004, 4002, USER_DATA_CHANGE_TAG, params, AppConfig.appUserMyUrl, BaseHaloBean.class, this);
    }

}
