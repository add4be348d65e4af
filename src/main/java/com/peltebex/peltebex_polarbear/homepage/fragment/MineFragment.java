/*
 * Shows the signed-in user's profile (avatar, name, company, position) and rows that open the
 * user-info, feedback, Q&A and settings screens. initView only looks up views and turns on
 * EventBus, and registerListener attaches the click handlers. When unregisterEventBus is called,
 * the fragment fetches the profile from AppConfig.appUserMyUrl if no user is held yet; otherwise
 * it redraws the user it holds. A successful response is saved through UserInfoStore and then
 * displayed. A ReportEvent posted on EventBus starts a fresh fetch, so both the view and the store
 * pick up profile changes made elsewhere.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseHaloFragment;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore;
import com.peltebex.peltebex_polarbear.eventbus.ReportEvent;
import com.peltebex.peltebex_polarbear.usercenter.FeedBackActivity;
import com.peltebex.peltebex_polarbear.usercenter.QAActivity;
import com.peltebex.peltebex_polarbear.usercenter.SettingActivity;
import com.peltebex.peltebex_polarbear.usercenter.UserInfoActivity;
import com.peltebex.peltebex_polarbear.usercenter.bean.UserInfoBean;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import com.peltebex.peltebex_polarbear.utils.ImageLoader2;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseHaloFragment {

    /**
     * Tag sent with the profile request and matched in onRequestSuccess to route its response.
     */
    private static final String USER_INFO_REQUEST_TAG = "request_user_info";

    //  头像
    private CircleImageView avatarView;
    //  昵称
    private TextView nameView;
    //  公司名称
    private TextView companyView;
    //  职位
    private TextView positionView;
    //  反馈
    private LinearLayout feedBackLayout;
    //  设置
    private LinearLayout settingLayout;
    //  个人信息
    private LinearLayout personInfoLayout;
    private LinearLayout qaLayout;
    private TextView qaTitleView;
    /**
     * Null until the first successful profile response; unregisterEventBus uses that to choose
     * between fetching and redrawing.
     */
    private UserBean user;

    /**
     * Returns a new instance with no arguments.
     */
    public static Fragment cancelCountDown() {
        return new MineFragment();
    }

    @Override
    public void initView() {
        // Enables EventBus handling for this fragment, which onUserInfoRefresh relies on to
        // receive ReportEvent.
        setOpenEventBus(true);
        personInfoLayout = rootView.findViewById(R.id.llPerSonInfo);
        avatarView = rootView.findViewById(R.id.civ_avatar);
        nameView = rootView.findViewById(R.id.tv_name);
        companyView = rootView.findViewById(R.id.tv_company);
        positionView = rootView.findViewById(R.id.tv_position);
        feedBackLayout = rootView.findViewById(R.id.ll_feed_back);
        settingLayout = rootView.findViewById(R.id.ll_setting);
        qaLayout = rootView.findViewById(R.id.ll_qa);
        qaTitleView = rootView.findViewById(R.id.tv_qa_title);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Reads user's fields directly, so a user must be set: it is called from the non-null branch
     * of unregisterEventBus or right after user is assigned from a successful response.
     */
    private void showUserInfo() {
        showContent();
        ImageLoader2.loadBitmap(getContext(), user.avatar_url, avatarView);
        nameView.setText(user.name);
        companyView.setText(user.company);
        positionView.setText(user.position);
        // An empty or null position hides the field entirely instead of leaving a blank row.
        positionView.setVisibility(TextUtils.isEmpty(user.position) ? View.GONE : View.VISIBLE);
        qaTitleView.setText("产品解答Q&A");
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Each row uses OnSingleClickListener and starts its screen from the hosting activity.
        personInfoLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                UserInfoActivity.start(getActivity());
            }
        });

        feedBackLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                FeedBackActivity.start(getActivity());
            }
        });

        qaLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                QAActivity.start(getActivity());
            }
        });

        settingLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                SettingActivity.start(getActivity());
            }
        });
    }

    @Override
    public void unregisterEventBus() {
        super.unregisterEventBus();
        // The first call fetches from the server; later calls reuse the profile already held and
        // only redraw it.
        if (user == null) {
            requestUserInfo();
        } else {
            showUserInfo();
        }
    }

    private void requestUserInfo() {
        // The request carries no parameters of its own; the result is parsed as UserInfoBean and
        // delivered back to this fragment's callbacks under USER_INFO_REQUEST_TAG.
        HLRequestParamsEntity hlRequestParamsEntity = new HLRequestParamsEntity().build();
        HaloHttpClient.getInstance(getContext()).sendRequest(
                2001, 4001, 3002, 5002,
                USER_INFO_REQUEST_TAG, hlRequestParamsEntity, AppConfig.appUserMyUrl,
                UserInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int end, String msg, BaseHaloBean data) {
        super.onRequestSuccess(tag, end, msg, data);
        switch (tag) {
            case USER_INFO_REQUEST_TAG:
                // An iRet of "1" is the success case; any other value shows the server's info
                // message as a toast and switches to the failed state.
                if ("1".equals(data.iRet)) {
                    UserInfoBean u = (UserInfoBean) data;
                    // The response wraps the profile in its data field, which replaces the held
                    // user before it is stored and shown.
                    user = u.data;
                    // 存储
                    UserInfoStore.updateUserInfo(getActivity(), user);
                    showUserInfo();
                } else {
                    // The application instance serves as the toast context, so the toast does not
                    // depend on this fragment's activity.
                    ToastUtil.show(PelteBexApplication.getInstance(), data.info);
                    showFailed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int end, String msg, BaseHaloBean data) {
        // Transport failures go straight to the base class's error display with the code and
        // message, and no retry is made here.
        showRequestError(end, msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoRefresh(ReportEvent reportEvent) {
        // Runs on the main thread as the subscription requests; each ReportEvent starts a new
        // request, whether or not a user is already held.
        requestUserInfo();
    }

}
