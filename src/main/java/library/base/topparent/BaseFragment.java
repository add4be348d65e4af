/*
 * Base fragment that inflates its layout from getLayoutId. Once the host activity is created, it
 * runs the subclass hooks in a set order: optional ImmersionBar, layout tags, views, listeners,
 * data, then EventBus registration. It keeps its own progress dialog, which each show replaces and
 * onDestroy dismisses. It also has the same slide-animated navigation and foreground flag as the
 * activity base. The dialog calls return early when the fragment is not added or its activity is
 * finishing.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.R;
import com.peltebex.peltebex_polarbear.PelteBexApplication;

import library.special.dialog.ProgressDialogFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 基础fragment，封装修改fragment的公用的方法，
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public static final String REQUEST_CODE = "request_code";

    /**
     * 总的rootView
     */
    protected View rootView;

    /**
     * Set in onAttach; the cast throws if the fragment is attached to a Context that is not an
     * Activity.
     */
    protected Activity activity;

    private MaterialDialog progressDialog;
    protected boolean openEventBus = false;

    protected boolean isFront = true;

    protected ImmersionBar immersionBar;

    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    public boolean isFront() {
        return isFront;
    }


    /**
     * 设置跳转
     */
    public void startActivity2(Class<?> cls) {
        // Needs getActivity to be non-null, so this only works while the fragment is attached.
        Intent intent = new Intent(getActivity(), cls);
        this.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void startActivityForResult2(Class<?> cls, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(REQUEST_CODE, requestCode);
        // Calling the fragment's own startActivityForResult routes the result to this fragment's
        // onActivityResult.
        this.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container for its layout params but not attached, since the
        // FragmentManager adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // immersionBar is created only when useImmersionBar returns true, and onDestroy destroys
        // it only in that case.
        if (useImmersionBar())
            initImmersionBar();
        // 初始化控件
        this.initLayoutTag();
        // openEventBus must be set before registerEventBus below, from one of these hooks or
        // earlier.
        this.initView();
        // 注册监听
        this.registerListener();
        //  初始化数据
        this.initData();

        // 注册订阅
        registerEventBus();
    }


    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
    }

    /**
     * @return 返回一个 fragment的布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 设置view中tag
     */
    protected abstract void initLayoutTag();

    /**
     * 控件的初始化
     */
    public abstract void initView();

    /**
     * 数据的初始化
     */
    public abstract void initData();

    /**
     * 注册监听
     */
    protected void registerListener() {
    }

    /**
     * 是否需要使用immersionBar
     *
     * @return boolean
     */
    protected boolean useImmersionBar() {
        return false;
    }

    /**
     * 显示加载loading
     */
    protected void showProgressDialogWithMessage(String message) {
        // Returns early when detached, because getActivity would then be null.
        if (!isAdded())
            return;

        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissProgressDialog();
            // The host activity serves as the dialog's context; failures while showing are logged.
            progressDialog = ProgressDialogFactory.createProgressDialog(getActivity(), message);
            try {
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            } catch (Exception e) {
                Logger.e("dialog", "dialog show error", e);
            }
        }
    }

    protected void showProgressDialog() {
        if (!isAdded())
            return;

        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissProgressDialog();
            progressDialog = ProgressDialogFactory.createProgressDialog(getActivity(), getResources().getString(R.string.common_please_wait));
            try {
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            } catch (Exception e) {
                Logger.e("dialog", "dialog show error", e);
            }
        }
    }

    /**
     * Same flow, with the cancelable flag passed on to the factory.
     */
    protected void showProgressDialogCancelable(String message, boolean cancelable) {
        if (!isAdded())
            return;

        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissProgressDialog();
            progressDialog = ProgressDialogFactory.createProgressDialog(getActivity(), message, cancelable);
            try {
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            } catch (Exception e) {
                Logger.e("dialog", "dialog show error", e);
            }
        }
    }

    /**
     * 隐藏加载loading，
     */
    protected void hideProgressDialog() {
        if (!isAdded())
            return;

        // Once the host activity is finishing, nothing is dismissed from here; onDestroy
        // dismisses the dialog directly.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissProgressDialog();
        }
    }

    /**
     * Only a showing dialog is dismissed, cancelled and cleared; errors are logged, not thrown.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog = null;
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog dismiss error", e);
        }
    }


    /**
     * 注册订阅
     */
    private void registerEventBus() {
        // 注册事件订阅
        if (openEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 取消订阅
     */
    private void unregisterEventBus() {
        // 注销事件订阅
        if (openEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置注册订阅
     */
    public void setOpenEventBus(boolean isReg) {
        this.openEventBus = isReg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 销毁immersionBar
        if (null != this.immersionBar)
            ImmersionBar.destroy(this);

        // Dismisses without the isAdded and isFinishing checks that hideProgressDialog applies.
        dismissProgressDialog();
        unregisterEventBus(); // 取消订阅


        // Hands this fragment to the ref watcher that the application returns for the host
        // activity.
        PelteBexApplication.getRefWatcher(getActivity()).watch(this);
    }
}
