/*
 * Captures uncaught exceptions, writes a plain-text crash report into private SharedPreferences,
 * and later posts that report as JSON to a webhook address. init() must run first. It stores the
 * Context and CrashBody that every other method reads and, when registration is on, installs the
 * singleton as the process-wide default handler while keeping the previous one. On a crash,
 * collectCrashInfo() builds and saves the report before control passes to the earlier handler or
 * the process is killed. A later upload() reads the saved report, sends it, and clears it only
 * when the server answers with success.
 */
package com.peltebex.hlcrash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc  : 错误拦截
 * </pre>
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandlerRobot";

    /**
     * The handler that was installed before init(). It stays null when registration is off or when
     * no default handler existed.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Created eagerly when the class loads; getInstance() always returns this one object, so the
     * settings from init() are shared process-wide.
     */
    private static CrashHandler INSTANCE = new CrashHandler();

    private Context context;

    private CrashBody config;

    private CrashHandler() {
    }

    public CrashBody getConfig() {
        return config;
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the previous default before replacing it, so uncaughtException() can hand the crash
     * on. With these two lines reversed, the saved handler would be this object.
     */
    public void init(Context context, CrashBody config) {
        this.context = context;
        this.config = config;
        if (config.registerHandler) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The report is saved first because both branches below end the crash flow and may end the
        // process.
        collectCrashInfo(throwable);
        if (defaultHandler != null) {
            /* 交给原来的默认异常处理器处理 */
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            /* 结束程序 */
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 上传errorInfo
     */
    public void upload() {
        // Does nothing unless registration was on in the CrashBody passed to init(), so no upload
        // happens without the handler.
        if (!config.registerHandler) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        String errorData = sp.getString("data", "");
        // An empty string means no report is pending: either none was saved, or a previous upload
        // cleared it.
        if (errorData.equals("")) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("msgtype", "text");

            JSONObject content = new JSONObject();
            content.put("content", errorData);
            // The text value is the inner object serialized to a string, not a nested object, so
            // the server receives text as an escaped JSON string that holds content.
            json.put("text", content.toString());

            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            /* 机器人地址  */
            if (TextUtils.isEmpty(config.robotUrl)) {
                return;
            }
            //创建一个请求
            Request request = new Request.Builder().url(config.robotUrl).post(body).build();
            //同步执行请求
            Response response = client.newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    Log.i(TAG, "success:" + response.body().string());
                    // The stored report is cleared only after a success. It is kept for another
                    // try on the next upload() when the server answers with an error or the
                    // request throws.
                    sp.edit().putString("data", "").commit();
                } else {
                    Log.i(TAG, "failed:" + response.body().string());
                }
            } finally {
                // Closing in finally releases the connection even when reading the body throws.
                response.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 收集错误信息并保存到本地
     *
     * @param throwable
     */
    private void collectCrashInfo(Throwable throwable) {
        StringBuffer buffer = new StringBuffer();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // Any exception in this block skips the remaining package-based lines, but the rest of
            // the report is still built. For example, a missing app label resource also drops the
            // package name and version lines.
            pi = pm.getPackageInfo(context.getPackageName(), 16384);
            if (config.showSystemEnv) {
                buffer.append("系统环境：");
                buffer.append("Android");
                buffer.append("\n");
            }
            if (config.showAppName) {
                int labelRes = pi.applicationInfo.labelRes;
                buffer.append("应用名：").append(context.getResources().getString(labelRes)).append("\n");
            }
            if (config.showPackageName) {
                buffer.append("应用包名：").append(pi.packageName).append("\n");
            }
            if (config.showAppVersion) {
                buffer.append("应用版本：").append(pi.versionName).append("\n");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These two lines are always written. With showInterfaceEnv true and showPackageEnv false
        // they read 接口环境：正式 and 打包环境：测试.
        buffer.append("接口环境：").append(config.showInterfaceEnv ? "正式" : "测试").append("\n");
        buffer.append("打包环境：").append(config.showPackageEnv ? "正式" : "测试").append("\n");

        if (config.showTime) {
            // Uses the device's default time zone, and HH is the 24-hour field, so 3:05:09 in the
            // afternoon is written as 15:05:09.
            buffer.append("发生时间：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append("\n");
        }

        if (config.showSystemVersion) {
            buffer.append("系统版本：");
            buffer.append(Build.VERSION.RELEASE);
            buffer.append("_");
            // With release 9 and API level 28 this line reads 系统版本：9_28.
            buffer.append(Build.VERSION.SDK_INT);
            buffer.append("\n");
        }

        if (config.showDeviceModel) {
            buffer.append("系统型号：").append(Build.MODEL).append("\n");
        }
        if (!TextUtils.isEmpty(config.userId)) {
            buffer.append("用户ID ：").append(config.userId).append("\n");
        }
        if (!TextUtils.isEmpty(config.userAccount)) {
            buffer.append("用户账号：").append(config.userAccount).append("\n");
        }
        if (!TextUtils.isEmpty(config.accountNickname)) {
            buffer.append("账号昵称：").append(config.accountNickname).append("\n");
        }

        if (config.showExceptionInfo) {
            // Only the message is stored, not the stack trace; a throwable without a message adds
            // the word null.
            buffer.append("异常信息：").append(throwable.getMessage()).append("\n");
        }

        if (!TextUtils.isEmpty(config.buglyUrl)) {
            buffer.append("bugly地址：").append(config.buglyUrl).append("\n");
        }
        Log.e(TAG, buffer.toString());
        // commit() writes synchronously, which matters here because the process may end right
        // after. Each crash overwrites the previous unsent report, so only the latest is kept.
        context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE).edit().putString("data", buffer.toString()).commit();
    }
}
