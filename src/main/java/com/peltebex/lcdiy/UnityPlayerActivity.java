/*
 * Hosts an embedded Unity player that renders a 3D scene and drives it with text commands sent
 * through UnitySendMessage to the GameObjectDot object. A static starter packs the scene
 * parameters and a loading-type tag into the intent. setView then builds the player, starts a
 * simulated progress animation and calls loadingUnity, which turns those extras, a downloaded and
 * unpacked archive, or plan data fetched over HTTP into a GotoLoader command. Unity answers with
 * strings through performEvents, which feeds the progress loop, opens side panels for table count
 * or plan choice, or closes the screen. Background threads reach the views only through
 * ProgressHandler messages, and closing goes through a "finish" broadcast that FinishReceiver
 * turns into QuitLoader plus finish().
 */
package com.peltebex.lcdiy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.common.log.Logger;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.compose.bean.PlanItemData;
import com.peltebex.peltebex_polarbear.boe.compose.bean.PlanListBean;
import com.peltebex.peltebex_polarbear.splash.SplashActivity;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.lcdiy.bean.BaseHallBean;
import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.lcdiy.view.SeekArc;
import com.peltebex.lcdiy.view.TablePopView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.plattysoft.leonids.ParticleSystem;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.peltebex.invitation_card.activity.edit.dialog.CustomPopWindow;
import library.filemanager.DownloadTaskManager;
import library.filemanager.TasksManagerModel;
import library.http.HaloHttpClient;
import library.listutil.ProcessPreferenceUtil;
import library.listutil.ToastUtils;
import library.util.number.NumberUtil;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.zeroturnaround.zip.ZipException;
import org.zeroturnaround.zip.ZipUtil;

public class UnityPlayerActivity extends HaloBaseHttpAppActivity {
    /**
     * Set in setView and used by FinishReceiver to finish the screen; being static, it points at
     * the most recently created instance.
     */
    public static UnityPlayerActivity currentActivity;
    private static final String UNITY_3D_TAG = "unity_3d";
    public FrameLayout fl_3d;
    protected UnityPlayer mUnityPlayer;
    private WaveLoadingView mWaveLoadingView;
    private String mCaseId;
    private String mCaseTitle;
    /**
     * Holds the loading-type tag read from the intent; loadingUnity chooses its branch by
     * comparing it with the constants below.
     */
    private String mUnity3DLoadingType;
    /**
     * Loading-type tags; each starter writes exactly one under UNITY_3D_MODEL_LOADING_TYPE.
     */
    private static final String UNITY_3D_LOADING_TYPE_CASE_HALL = "unity_3d_loading_type_case_hotel";
    private static final String UNITY_3D_LOADING_TYPE_CASE = "unity_3d_loading_type_case";
    private static final String UNITY_3D_LOADING_TYPE_HOTEL = "unity_3d_loading_type_hotel";
    private static final String UNITY_3D_LOADING_TYPE_LC = "unity_3d_loading_type_lc";
    private static final String UNITY_3D_MODEL_PLANS = "unity_3d_model_plans";
    private static final String UNITY_3D_MODEL_PLAN_ID = "unity_3d_model_plan_id";
    private static final String UNITY_3D_MODEL_PLAN_TITLE = "unity_3d_model_plan_title";
    private static final String UNITY_3D_MODEL_HALL_ID = "unity_3d_model_hall_id";
    private static final String UNITY_3D_MODEL_HALL_TITLE = "unity_3d_model_hall_title";
    private static final String UNITY_3D_MODEL_LOADING_TYPE = "unity_3d_model_loading_type";
    private static final String UNITY_3D_MODEL_SCENE = "unity_3d_model_scene";
    private static final String UNITY_3D_MODEL_TABLE = "unity_3d_model_table";
    private static final String UNITY_3D_MODEL_PLAN_ITEM = "unity_3d_model_plan_item";
    private static final String UNITY_3D_MODEL_HALL_ITEM = "unity_3d_model_hall_item";
    private static final String UNITY_3D_MODEL_CASE_TYPE = "unity_3d_model_case_type";
    private BaseHallBean mHallItem;
    private static final String REQUEST_PLAN_DATA = "REQUEST_PLAN_DATA";
    private List<PlanItemData> mPlanListItem;
    private static final String UNITY_MODEL_LC = "unity_model_lc";
    private static final String VERSION_LC = "version_lc";
    private static final String UNITY_LC = "unity_lc";
    private CustomPopWindow customCasePopWindow, customTablePopWindow;
    private SeekArc mSeekArc;
    /**
     * Set by hideTop; the watchdog thread started in setView reads it after 30 seconds to decide
     * whether to post its still-loading message.
     */
    private boolean mLoadFinished;
    private View caseListView;

    /**
     * Starts case-hall mode, where Unity receives the case id plus the hall measurements from the
     * serialized hall item.
     */
    public static void startActivity(Context mContext, String mCaseId, String mCaseTitle, BaseHallBean mHallItem) {
        Intent intent = new Intent(mContext, UnityPlayerActivity.class);
        intent.putExtra(UNITY_3D_MODEL_PLAN_ID, mCaseId);
        intent.putExtra(UNITY_3D_MODEL_PLAN_TITLE, mCaseTitle);
        intent.putExtra(UNITY_3D_MODEL_HALL_ITEM, mHallItem);
        intent.putExtra(UNITY_3D_MODEL_LOADING_TYPE, UNITY_3D_LOADING_TYPE_CASE_HALL);
        mContext.startActivity(intent);
    }

    /**
     * Starts plain case mode, where Unity gets only "case=" plus the id; the title is written to
     * the intent but this mode does not read it.
     */
    public static void startActivity(Context mContext, String mCaseId, String mCaseTitle) {
        Intent intent = new Intent(mContext, UnityPlayerActivity.class);
        intent.putExtra(UNITY_3D_MODEL_PLAN_ID, mCaseId);
        intent.putExtra(UNITY_3D_MODEL_PLAN_TITLE, mCaseTitle);
        intent.putExtra(UNITY_3D_MODEL_LOADING_TYPE, UNITY_3D_LOADING_TYPE_CASE);
        mContext.startActivity(intent);
    }

    /**
     * Starts LC mode: a scene value of "1" sends the version string to Unity as a case directly,
     * any other value uses the task model to find or download the scene archive.
     */
    public static void startLcActivity(Context context, String unity_3d_model_scene, String lv_model_scene_name,TasksManagerModel tasksManagerModel) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra(UNITY_MODEL_LC, unity_3d_model_scene);
        intent.putExtra(VERSION_LC, lv_model_scene_name);
        intent.putExtra(UNITY_LC, tasksManagerModel);
        intent.putExtra(UNITY_3D_MODEL_LOADING_TYPE, UNITY_3D_LOADING_TYPE_LC);
        context.startActivity(intent);
    }

    /**
     * Starts hotel mode; the plan list travels as a Serializable extra, so the cast throws if the
     * list object is not serializable, and a null list makes loadingUnity fetch plans over HTTP
     * instead.
     */
    public static void startActivity(Context mContext, String mCaseId, String mCaseTitle, BaseHallBean mHallItem, String
            mTable, List<PlanItemData> mPlanListItem) {
        Intent intent = new Intent(mContext, UnityPlayerActivity.class);
        intent.putExtra(UNITY_3D_MODEL_PLAN_ID, mCaseId);
        intent.putExtra(UNITY_3D_MODEL_PLAN_TITLE, mCaseTitle);
        intent.putExtra(UNITY_3D_MODEL_HALL_ITEM, mHallItem);
        intent.putExtra(UNITY_3D_MODEL_TABLE, mTable);
        intent.putExtra(UNITY_3D_MODEL_LOADING_TYPE, UNITY_3D_LOADING_TYPE_HOTEL);
        intent.putExtra(UNITY_3D_MODEL_PLANS, (Serializable) mPlanListItem);
        mContext.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // Hook from the base activity; the status bar is hidden so the Unity view fills the
        // screen.
        if (mImmersionBar != null) {
            mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        }
    }

    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null) {
            // 判断是否存在虚拟按键
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
            }
        }
    }

    @Override
    public void setView(Bundle mSavedInstanceState) {
        SplashActivity.initFlagKey = "isSplashInit";
        getWindow().takeSurface(null);
        // The window uses 32-bit RGBA on Android 7.0 and later and 16-bit RGB 565 before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().setFormat(PixelFormat.RGBA_8888);
        } else {
            getWindow().setFormat(PixelFormat.RGB_565);
        }

        // The player is created before the layout is inflated but only added to fl_3d at the end
        // of this method, after the overlay and listeners are set up.
        mUnityPlayer = new UnityPlayer(this);
        UnityPlayerActivity.this.setContentView(R.layout.activity_3d_loading);
        currentActivity = UnityPlayerActivity.this;
        FrameLayout layout = (FrameLayout) findViewById(R.id.fl_3d);
        registerBroadcast();
        // Phase 1 means Unity has reported no progress yet, so initCountDown advances the bar by
        // the fixed base step only.
        mFactor = 1;

        // Watchdog thread: it first posts message 0 so the countdown starts from the main thread,
        // then sleeps 30 seconds and, if hideTop has not run by then, posts message 4.
        new Thread(new Runnable() {
            @Override
            public void run() {
                showLoadStart();
                try {
                    Thread.sleep(30 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!mLoadFinished) {
                    mHandler.sendEmptyMessage(4);
                }
            }
        }).start();

        // loadingUnity runs before the player view joins the layout; its commands go through the
        // static UnitySendMessage, not through the view.
        loadingUnity();
        initWaveLoadingView();
        findViewById(R.id.iv_unity_loading_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.e(UNITY_3D_TAG, "back");
                // Back goes through the "finish" broadcast rather than finish() so FinishReceiver
                // can send QuitLoader to Unity first.
                sendBroadcast(new Intent("finish"));
            }
        });
        // Add unity  player to the layout:
        layout.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    private void loadingUnity() {
        // There is no default: if the intent has no loading-type extra, equals below throws a
        // NullPointerException, so the activity must be opened through one of the static starters.
        mUnity3DLoadingType = getIntent().getStringExtra(UNITY_3D_MODEL_LOADING_TYPE);
        if (mUnity3DLoadingType.equals(UNITY_3D_LOADING_TYPE_LC)) {
            String unity_model_scene = getIntent().getStringExtra(UNITY_MODEL_LC);
            // Only the exact value "1" takes the direct branch that needs no local file; any other
            // value, including null, falls through to the file branch.
            if (unity_model_scene != null && unity_model_scene.equals("1")) {
                String lv_model_scene_name = getIntent().getStringExtra(VERSION_LC);
                try {
                    if (mUnityPlayer != null) {
                        UnityPlayer.UnitySendMessage("GameObjectDot", "GotoLoader", "case=" + lv_model_scene_name);
                    }
                } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                    unsatisfiedLinkError.printStackTrace();
                    ToastUtils.showToast(UnityPlayerActivity.this, "diy加载失败");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                final TasksManagerModel tasksManagerModel = (TasksManagerModel) getIntent().getSerializableExtra(UNITY_LC);
                DownloadTaskManager.getInstance().reloadTasks();
                // The existence of this path decides between loading from disk right away and
                // downloading the archive first.
                final String filePath = tasksManagerModel.getFilePath() + "/" + tasksManagerModel.getFilename();
                if (new File(filePath).exists()) {
                    try {
                        if (mUnityPlayer != null) {
                            // The path handed to Unity is the app-specific external files folder
                            // built from the package name, not the filePath checked above.
                            UnityPlayer.UnitySendMessage("GameObjectDot", "GotoLoader", "scene=" + tasksManagerModel.getFilename() + "|path=" + "file:///sdcard/Android/data/" + getPackageName() + "/files");
                        }
                    } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                        unsatisfiedLinkError.printStackTrace();
                        ToastUtils.showToast(UnityPlayerActivity.this, "本地文件不存在");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    // The download goes to getPath(); setCallbackProgressTimes(100) limits
                    // progress callbacks to about 100 per download, and here they only feed the
                    // log.
                    FileDownloader.getImpl().create(tasksManagerModel.getUrl())
                            .setPath(tasksManagerModel.getPath())
                            .setCallbackProgressTimes(100).setListener(new FileDownloadListener() {
                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // A failed download closes the screen through the same broadcast as
                            // the back button, then shows a network error toast.
                            sendBroadcast(new Intent("finish"));
                            ToastUtils.showToast(UnityPlayerActivity.this, "下载出错，请检查网络后重试");
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            File file = new File(task.getPath());
                            try {
                                // Unpacks into getFilePath, the folder the local check above reads
                                // from, and the archive file is deleted afterwards.
                                ZipUtil.unpack(file, new File(tasksManagerModel.getFilePath()));
                                Logger.e(UNITY_3D_TAG, "unity_start_" + file.getAbsolutePath());
                                Logger.e(UNITY_3D_TAG, "unity_start_" + tasksManagerModel.getFilePath());

                                if (file.exists()) {
                                    file.delete();
                                    Logger.e(UNITY_3D_TAG, "unity_start_delete" + file.getAbsolutePath());
                                }
                            } catch (ZipException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(UnityPlayerActivity.this, "压缩包解压出错");
                                // On an unpack failure the task record is removed from
                                // DownloadTaskManager; execution still continues to the active
                                // check below.
                                DownloadTaskManager.getInstance().deleteTask(tasksManagerModel.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                                DownloadTaskManager.getInstance().deleteTask(tasksManagerModel.getId());
                            }
                            Logger.e(UNITY_3D_TAG, "unity_start_" + active);

                            // active turns false in onDestroy, so a download that completes after
                            // the screen has closed sends no command to the released player.
                            if (active) {
                                try {
                                    Logger.e(UNITY_3D_TAG, "unity_start_" + tasksManagerModel.getFilename());
                                    if (mUnityPlayer != null) {
                                        UnityPlayer.UnitySendMessage("GameObjectDot", "GotoLoader", "scene=" + tasksManagerModel.getFilename() + "|path=" + "file:///sdcard/Android/data/" + getPackageName() + "/files");
                                    }
                                } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                                    unsatisfiedLinkError.printStackTrace();
                                    ToastUtils.showToast(UnityPlayerActivity.this, "本地文件不存在");
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            Logger.e(UNITY_3D_TAG, "download_" + task.getId() + ":" + soFarBytes + "/" + totalBytes);
                        }
                    }).start();
                }
            }
        } else {
            try {
                // event stays empty when the type matches no case or when hotel plans still have
                // to be fetched; the GotoLoader call below then sends just "|sloading=0".
                String event = "";

                switch (mUnity3DLoadingType) {
                    case UNITY_3D_LOADING_TYPE_CASE:
                        mCaseId = getIntent().getStringExtra(UNITY_3D_MODEL_PLAN_ID);
                        event = "case=" + mCaseId;
                        break;
                    case UNITY_3D_LOADING_TYPE_CASE_HALL:
                        mCaseId = getIntent().getStringExtra(UNITY_3D_MODEL_PLAN_ID);
                        mCaseTitle = getIntent().getStringExtra(UNITY_3D_MODEL_PLAN_TITLE);
                        mHallItem = (BaseHallBean) getIntent().getSerializableExtra(UNITY_3D_MODEL_HALL_ITEM);
                        // Builds a pipe-separated key=value command; e.g. id "12", house 3, empty
                        // name, area 500, height 6, 30 tables and 2 pillars give
                        // "case=12|house=3|harea=500|hheight=6|htables=30桌|hpillars=2". tableNum
                        // is assigned only in the hotel branch, so on this path it is still null
                        // and the tables segment is left out.
                        event = "case=" + mCaseId + "|house=" + mHallItem.vr_pro_house_id + (TextUtils.isEmpty(tableNum) ? "" : "|tables=" + tableNum) + (TextUtils.isEmpty(mHallItem.name) ? "" : "|hname=" + mHallItem.name) + "|harea=" + mHallItem.hall_area + "|hheight=" + mHallItem.hall_height + "|htables=" + mHallItem.table_num + "桌|hpillars=" + mHallItem.pillar_num;
                        break;
                    case UNITY_3D_LOADING_TYPE_HOTEL:
                        mCaseId = getIntent().getStringExtra(UNITY_3D_MODEL_PLAN_ID);
                        mPlanListItem = (List<PlanItemData>) getIntent().getSerializableExtra(UNITY_3D_MODEL_PLANS);
                        mHallItem = (BaseHallBean) getIntent().getSerializableExtra(UNITY_3D_MODEL_HALL_ITEM);
                        tableNum = getIntent().getStringExtra(UNITY_3D_MODEL_TABLE);
                        // Without a plan list the plans are requested over HTTP, and
                        // onRequestSuccess later builds and sends the full GotoLoader command.
                        if (mPlanListItem == null) {
                            requestPlanData();
                            break;
                        } else {
                            event = showUnity3D();
                        }
                        break;
                }

                if (mUnityPlayer != null) {
                    // Initial load commands, here and in onRequestSuccess, end with "|sloading=0",
                    // while plan switches from the side panel send "|sloading=1".
                    UnityPlayer.UnitySendMessage("GameObjectDot", "GotoLoader", event + "|sloading=0");
                }
                Logger.e("UnitySendMessage", event);
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                unsatisfiedLinkError.printStackTrace();
                ToastUtils.showToast(UnityPlayerActivity.this, "diy加载失败");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void initWaveLoadingView() {
        // 加载动画
        mWaveLoadingView = findViewById(R.id.waveLoadingView);
        // Both indicators start at zero, and ProgressHandler message 1 advances them.
        mWaveLoadingView.setProgressValue(0);
        mSeekArc = this.findViewById(R.id.seekArc);
        mSeekArc.setProgress(0);
        // 创建粒子系统
        if (mParticleSystem == null) {
            // Leonids arguments: at most 5 particles, drawn with circle_shape, each living 1000
            // ms.
            mParticleSystem = new ParticleSystem(this, 5, R.drawable.circle_shape, 1000);
            mParticleSystem.setScaleRange(0.5f, 2f);
            mParticleSystem.setSpeedModuleAndAngleRange(0.05f, 0.11f, 60, 120);
            mParticleSystem.setRotationSpeedRange(90, 180);
            mParticleSystem.setAccelerationModuleAndAndAngleRange(0.000001f, 0.0000013f, 80, 100);
            mParticleSystem.setFadeOut(200, new AccelerateInterpolator());
            // Emission needs the arc's laid-out position, so the first emit waits for its first
            // layout; the listener removes itself so it fires only once.
            mSeekArc.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    mParticleSystem.emitWithGravity(findViewById(R.id.seekArc), 49, 5, 2000000);
                }
            });
        } else {
            mParticleSystem.emitWithGravity(findViewById(R.id.seekArc), 49, 5, 2000000);
        }
    }

    /**
     * Progress Unity last reported, 0 to 100; performEvents sets it to 100 on "loaded".
     */
    private float loading_number;//点亮点位进度

    /**
     * Step added to progress_number on each tick; outside phase 1 it can keep growing, which
     * speeds the bar up.
     */
    private float otherProgress;//除点位加载外进度增加

    /**
     * Runs on its own thread, adding otherProgress to progress_number every intervalTime ms and
     * posting the truncated value for display. The loop ends only when progress_number is set to
     * exactly 100, which happens only after loading_number reaches 100 on "loaded". type is added
     * to growing steps; message 0 passes 0.
     */
    private void initCountDown(final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progress_number != 100) {
                    // While the bar is ahead of Unity's figure it moves at the base step, except
                    // in phase 3, where the step grows by progress + type each tick.
                    if (progress_number > loading_number) {
                        if (loading_number > 0) {
                            if (mFactor == 1) {
                                otherProgress = progress;
                            } else if (mFactor == 2) {
                                otherProgress = progress;
                            } else if (mFactor > 2) {
                                otherProgress = otherProgress + progress + type;
                            }
                        } else {
                            otherProgress = progress;
                        }
                    } else {
                        // While the bar is behind or level, phase 2 catches up: a gap of 2 or more
                        // grows the step by 0.1 a tick (0.2, 0.3, ...), a gap of at most 1 resets
                        // it to the base 0.1, and a gap in between uses 0.1 + type.
                        if (mFactor == 1) {
                            otherProgress = progress;
                        } else if (mFactor == 2) {
                            if (loading_number - progress_number <= 1) {
                                otherProgress = progress;
                            } else if (loading_number - progress_number >= 2) {
                                otherProgress = otherProgress + progress + type;
                            } else {
                                otherProgress = progress + type;
                            }
                        } else if (mFactor > 2) {
                            otherProgress = otherProgress + progress + type;
                        }
                    }
                    // Before "loaded", a tick that would pass 100 with a step above 1 is cut to a
                    // step of 1; e.g. at 98.5 with step 3 the bar goes to 99.5.
                    if (loading_number != 100) {
                        if (progress_number + otherProgress > 100 && otherProgress > 1) {
                            otherProgress = 1;
                            progress_number = progress_number + otherProgress;
                        } else {
                            progress_number = progress_number + otherProgress;
                        }
                    } else {
                        // After "loaded", reaching or passing 100 clamps to exactly 100, which
                        // ends the loop, and message 3 is queued one second later to hide the
                        // overlay; from 50, steps of 0.2, 0.3 and so on take about 30 ticks,
                        // roughly 3 seconds.
                        if (progress_number + otherProgress >= 100) {
                            progress_number = 100;
                            mHandler.sendEmptyMessageDelayed(3, 1 * 1000);
                        } else {
                            progress_number = progress_number + otherProgress;
                        }
                    }
                    // Truncated to int; ProgressHandler shows any value above 99 as 100.
                    showLoadProgress((int) progress_number);
                    try {
                        Thread.sleep((long) intervalTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Value shown on the bar; only the countdown thread writes it.
     */
    private float progress_number;//获取点亮进度
    /**
     * Loading phase: 1 before Unity reports numbers, 2 once numeric progress events arrive, 3
     * after "loaded".
     */
    private int mFactor;
    /**
     * Table count passed to Unity as "|tables="; only the hotel starter supplies it.
     */
    private String tableNum;
    /**
     * Set on "loaded"; message 4 checks it and skips the still-loading toast.
     */
    private boolean mLoaded;

    // Handles events sent from Unity
    public void performEvents(final String event) {
        // All handling is posted to the UI thread, where the popups are created and the overlay is
        // changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A table-option event has two pipe-separated parts after the colon; the first
                // four characters of the second part are dropped and the rest opens the panel,
                // e.g. "tableoption:abcd10|efgh20" gives "20". A malformed event throws inside the
                // try and is only logged.
                if (event.contains("tableoption")) {
                    try {
                        String[] split = event.split(":");
                        final String[] split1 = split[1].split("\\|");
                        String pnum1 = split1[0];
                        final String pnum2 = split1[1];
                        NumberUtil.parseDigits(pnum1.substring(4));
                        final String num2 = pnum2.substring(4);
                        showTablePopWindow(num2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Other events are matched exactly, and any unknown string is treated as a
                    // progress report.
                    switch (event) {
                        case "back":
                            Logger.e(UNITY_3D_TAG, "back");
                            sendBroadcast(new Intent("finish"));
                            break;
                        case "loaded":
                            Logger.e(UNITY_3D_TAG, "loaded");
                            // Marks Unity's figure as complete and switches the countdown to phase
                            // 3, so the bar runs on to 100 and then the overlay is hidden.
                            loading_number = 100;
                            mFactor = 3;
                            mLoaded = true;
                            break;
                        case "caseoption":
                            showListPopWindow();
                            break;
                        case "loaderror":
                            Logger.e(UNITY_3D_TAG, "loaderror");
                            mHandler.sendEmptyMessage(5);
                            break;
                        default:
                            Logger.e(UNITY_3D_TAG, event);
                            // 去掉事件字符串中的非数字字符
                            int i = 0;
                            if (!TextUtils.isEmpty(event)) {
                                // Every non-digit is stripped, so "progress45" yields 45 and
                                // "a1b2" yields 12; the value becomes loading_number and the phase
                                // becomes 2.
                                String aa = event.replaceAll("[^0-9]", "");
                                i = NumberUtil.parseDigits(aa);
                                mFactor = 2;
                            } else {
                                i = 0;
                            }
                            loading_number = i;
                            Logger.e("progress_number", "loading_number" + loading_number);
                            break;
                    }
                }

            }
        });
    }

    /**
     * 处理加载进度
     */
    Handler mHandler = new ProgressHandler(UnityPlayerActivity.this);

    /**
     * Handles the background threads' messages on the Looper of the thread that builds it, the
     * main thread here: 0 starts the countdown, 1 shows a progress value, 3 hides the overlay
     * after a finished load, 4 shows the still-loading toast, 5 hides the overlay after a load
     * error. The activity is held through a WeakReference so queued messages do not keep it
     * reachable.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<UnityPlayerActivity> activityRef;

        private ProgressHandler(UnityPlayerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    activityRef.get().initCountDown(0);
                    break;
                case 1:
                    int progressValue = msg.arg1;
                    Logger.e(UNITY_3D_TAG, "progress_number:" + progressValue);
                    if (progressValue <= 99) {
                        // Rebuilds the animation when the wave view reference has been cleared, as
                        // onDestroy does.
                        if (activityRef.get().mWaveLoadingView == null) {
                            activityRef.get().initWaveLoadingView();
                        }
                        activityRef.get().mWaveLoadingView.setProgressValue(progressValue);
                        activityRef.get().mSeekArc.setProgress(progressValue);
                        activityRef.get().mWaveLoadingView.setCenterTitle(progressValue + "");
                    } else {
                        if (activityRef.get().mWaveLoadingView != null) {
                            activityRef.get().mWaveLoadingView.setProgressValue(100);
                            activityRef.get().mWaveLoadingView.setCenterTitle("100");
                        }
                        if (activityRef.get().mSeekArc != null) {
                            activityRef.get().mSeekArc.setProgress(100);
                        }
                    }
                    break;
                case 3:
                    activityRef.get().hideTop();
                    // Counts finished loads in a persisted preference, read and incremented here.
                    int hall_detail_count = ProcessPreferenceUtil.getInstance().getInt(activityRef.get(), "hall_detail_count", 0);
                    Log.e("hall_detail_count2", hall_detail_count + "");
                    ProcessPreferenceUtil.getInstance().putInt(activityRef.get(), "hall_detail_count", hall_detail_count + 1);
                    break;
                case 4:
                    if (!activityRef.get().mLoaded) {
                        ToastUtil.show(activityRef.get(), "正在加载，请稍后");
                    }
                    break;
                case 5:
                    activityRef.get().hideTop();
                    ToastUtil.show(activityRef.get(), "加载错误，请重新加载");
                    break;
            }
        }
    }

    /**
     * Setting mLoadFinished stops the watchdog toast; emission stops and the loading overlay is
     * removed to uncover the player.
     */
    private void hideTop() {
        mLoadFinished = true;
        mParticleSystem.stopEmitting();
        findViewById(R.id.fl_loading).setVisibility(View.GONE);
    }

    /**
     * Reverses hideTop by showing the overlay again and restarting the particle animation; it does
     * not restart the countdown thread.
     */
    public void showTop() {
        mLoadFinished = false;
        initWaveLoadingView();
        findViewById(R.id.fl_loading).setVisibility(View.VISIBLE);
    }

    private ParticleSystem mParticleSystem;
    /**
     * Tick length of the countdown loop; with the 0.1 base step the bar gains one point per
     * second.
     */
    private float intervalTime = 100;//定时器定时间隔时间（毫秒）
    BroadcastReceiver receiver;
    /**
     * Cleared in onDestroy so late download callbacks skip sending to Unity.
     */
    private boolean active = true;

    /**
     * Registered in setView and unregistered in onDestroy, so for the whole lifetime of the
     * activity any broadcast with the action "finish" reaches it.
     */
    private void registerBroadcast() {
        receiver = new FinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish");
        registerReceiver(receiver, intentFilter);
    }

    private void unregisterBroadcast() {
        unregisterReceiver(receiver);
    }

    /**
     * Base step added per tick, in progress points.
     */
    private float progress = .1f;
    private int progressTotal = 100;

    /**
     * Posts the quit work to a Handler on the receiving thread so QuitLoader reaches Unity before
     * the screen finishes; it finishes currentActivity, the most recently created instance.
     */
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUnityPlayer != null) {
                            UnityPlayer.UnitySendMessage("GameObjectDot", "QuitLoader", "");
                        }
                        UnityPlayerActivity.currentActivity.finish();
                    }
                });
            } catch (RuntimeException unsatisfied) {
                unsatisfied.printStackTrace();
            }
        }
    }

    /**
     * Called from the countdown thread; the value travels in arg1 so the view update happens in
     * ProgressHandler.
     */
    private void showLoadProgress(int num) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = num;
        mHandler.sendMessage(msg);
    }

    private void showLoadStart() {
        mHandler.sendEmptyMessage(0);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }

    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go through normal dispatch and then to Unity's onKeyMultiple;
        // other key events use normal dispatch, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            super.dispatchKeyEvent(event);
            return mUnityPlayer != null ? mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event) : super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events go to Unity; with no player they count as unhandled.
        return mUnityPlayer == null ? false : mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the "finish" broadcast so Unity gets QuitLoader, and the default back
        // handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBroadcast(new Intent("finish"));
            Logger.e(UNITY_3D_TAG, "finish");
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer == null ? false : mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer == null ? false : mUnityPlayer.injectEvent(event);
    }

    /**
     * Only replaces the intent; loadingUnity does not run again, so a new intent does not reload
     * the scene.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Keep the latest intent available through getIntent()
        setIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWaveLoadingView != null) {
            mWaveLoadingView = null;
        }
        // Cleared before the player is released so a download callback that arrives later does not
        // message it.
        active = false;
        unregisterBroadcast();
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }

    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mUnityPlayer != null) {
            mUnityPlayer.lowMemory();
        }
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is passed to Unity as low memory; other levels only
        // reach the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (mUnityPlayer != null) {
                mUnityPlayer.lowMemory();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    // Callback when the activity starts. Part of the Activity
    // lifecycle.
    @Override
    protected void onStart() {
        super.onStart();
        if (mUnityPlayer != null) {
            mUnityPlayer.start();
        }
    }

    // Callback when the activity stops. Part of the Activity
    // lifecycle.
    @Override
    protected void onStop() {
        super.onStop();
        if (mUnityPlayer != null) {
            mUnityPlayer.stop();
        }
    }

    /**
     * The TablePopView is built once with the first count; later calls reuse it, so numStr then
     * goes unused. The listener is replaced on each call and sends GotoSwitch with the chosen
     * count before closing the panel.
     */
    private void showTablePopWindow(String numStr) {
        if (mImmersionBar != null) {
            // 判断是否存在虚拟按键
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarColor(com.peltebex.app.R.color.black).init();
            }
        }
        if (tableEditView == null) {
            tableEditView = new TablePopView(UnityPlayerActivity.this, numStr);
        }
        tableEditView.setOnEditTable(new TablePopView.OnEditTableListener() {
            @Override
            public void onEditTable(String num) {
                if (mUnityPlayer != null) {
                    UnityPlayer.UnitySendMessage("GameObjectDot", "GotoSwitch", "tables=" + num);
                }
                customTablePopWindow.dismissPopup();
            }
        });
        if (mUnityPlayer != null) {
            // Panel 238 dp wide and full height, shown at the right of the player view without
            // dimming; it opens only while a player exists.
            customTablePopWindow = new CustomPopWindow.PopupWindowBuilder(this).setContentView(tableEditView).setSize(ScreenUtil.dp2px(UnityPlayerActivity.this, 238f), ViewGroup.LayoutParams.MATCH_PARENT).setFocusable2(false).setOutsideTouchable(true).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setAnimationStyle(R.style.pop_anim_right).setDimBackground(false).create().showAtLocation(mUnityPlayer, Gravity.RIGHT, 0, 0);
        }
    }

    private TablePopView tableEditView;

    private void showListPopWindow() {
        if (mImmersionBar != null) {
            // 判断是否存在虚拟按键
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarColor(com.peltebex.app.R.color.black).init();
            }
        }

        // The panel and its adapter are built once, so the adapter keeps the plan list that exists
        // at the first call.
        if (caseListView == null) {
            caseListView = LayoutInflater.from(this).inflate(R.layout.pop_unity_choose_plan_right, null, false);
            ListView listView = (ListView) caseListView.findViewById(R.id.lv_main);
            final UnityListAdapter adapter = new UnityListAdapter(this, mPlanListItem);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Single selection: all flags are cleared and the tapped plan is checked, then
                    // Unity switches to that plan's version with "|sloading=1".
                    for (BasePlanBean planItemData : mPlanListItem) {
                        planItemData.is_checked = false;
                    }
                    mPlanListItem.get(i).is_checked = true;
                    adapter.notifyDataSetChanged();
                    BasePlanBean mPlanItem = mPlanListItem.get(i);
                    String event = "case=" + mPlanItem.version;
                    event += "|house=" + mHallItem;
                    if (!TextUtils.isEmpty(tableNum)) {
                        event += "|tables=" + tableNum;
                    }
                    Logger.e(UNITY_3D_TAG, event);

                    if (mUnityPlayer != null) {
                        UnityPlayer.UnitySendMessage("GameObjectDot", "GotoSwitch", "case=" + mPlanItem.version + "|sloading=1");
                    }
                    customCasePopWindow.dismissPopup();
                }
            });
        }
        if (mUnityPlayer != null) {
            customCasePopWindow = new CustomPopWindow.PopupWindowBuilder(this).setContentView(caseListView).setSize(ScreenUtil.dp2px(UnityPlayerActivity.this, 238f), ViewGroup.LayoutParams.MATCH_PARENT).setFocusable2(false).setOutsideTouchable(true).setAnimationStyle(R.style.pop_anim_right).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setDimBackground(false).create().showAtLocation(mUnityPlayer, Gravity.RIGHT, 0, 0);
        }
    }

    private void requestPlanData() {
        // Asks for up to 1000 plans in one page; the response comes back to onRequestSuccess under
        // the REQUEST_PLAN_DATA tag.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("per_page", String.valueOf(1000));
        params = params.build();
        HaloHttpClient.getInstance(getActivity())
                .sendRequest(2001, 4001, 3002, 5002, REQUEST_PLAN_DATA, params, AppConfig.vrGoodsUrl, PlanListBean.class, UnityPlayerActivity.this);
    }

    @Override
    public void onRequestSuccess(String aTag, int responseCode, String url, BaseHaloBean bean) {
        super.onRequestSuccess(aTag, responseCode, url, bean);
        switch (aTag) {
            case REQUEST_PLAN_DATA:
                // An iRet of "1" is treated as success; any other value shows the server's info
                // message instead.
                if ("1".equals(bean.iRet)) {
                    PlanListBean model = (PlanListBean) bean;
                    mPlanListItem = new ArrayList<>();
                    // A fresh list replaces any earlier one, and then the same GotoLoader command
                    // as the direct hotel path is sent.
                    mPlanListItem.addAll(model.data.list);
                    String event = showUnity3D();
                    UnityPlayer.UnitySendMessage("GameObjectDot", "GotoLoader", event + "|sloading=0");
                    Logger.e("UnitySendMessage", event);
                } else {
                    ToastUtils.showToast(getContext(), bean.info);
                }
                break;
        }
    }

    /**
     * Marks the first plan whose id equals mCaseId as checked for the side panel, then builds the
     * load command from the case id and hall fields; e.g. case "12", house 3, tableNum "20" and
     * name "A" give "case=12|house=3|tables=20|hname=A|harea=…" followed by height, table count
     * with the 桌 suffix, and pillars. mPlanListItem, mCaseId and mHallItem must all be set first.
     */
    private String showUnity3D() {
        for (BasePlanBean planItemData : mPlanListItem) {
            if (mCaseId.equals(planItemData.id)) {
                planItemData.is_checked = true;
                break;
            }
        }
        String event = "case=" + mCaseId;
        event += "|house=" + mHallItem.vr_pro_house_id + (TextUtils.isEmpty(tableNum) ? "" : "|tables=" + tableNum) + (TextUtils.isEmpty(mHallItem.name) ? "" : "|hname=" + mHallItem.name) + "|harea=" + mHallItem.hall_area + "|hheight=" + mHallItem.hall_height + "|htables=" + mHallItem.table_num + "桌|hpillars=" + mHallItem
                .pillar_num;
        return event;
    }

}
