/*
 * Lets the user choose background music for an invitation card. Category data is fetched in
 * refreshData, and setupTabs then builds one MusicListFragment per category and ties the tab strip
 * to the ViewPager. Picking a track in any tab passes it to every fragment and previews it through
 * a started and bound MusicService, with play requests posted through a handler. Tapping the right
 * title sends the chosen music id for the invitation to the server; on success it posts a
 * PairHolder on the EventBus and returns the track as CardV2MusicData with result code 8261.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.setting.adapter.TabPagerAdapter;
import com.peltebex.invitation_card.activity.setting.bean.MusicCateBean;
import com.peltebex.invitation_card.activity.setting.bean.MusicCateData;
import com.peltebex.invitation_card.activity.setting.bean.MusicCateItem;
import com.peltebex.invitation_card.activity.setting.bean.MusicListItem;
import com.peltebex.invitation_card.activity.setting.bean.UpdateMusicBean;
import com.peltebex.invitation_card.activity.setting.music.MusicListFragment;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.baserooter.manager.ActivityStarter;
import com.peltebex.invitation_card.bean.CardV2MusicData;
import com.peltebex.invitation_card.holder.PairHolder;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.common.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡片设置模块-选择音乐
 */
public class CardMusicActivity extends HaloBaseHttpAppActivity implements MusicListFragment.FragmentInteraction {

    private MagicIndicator tabIndicator;
    private ViewPager viewPager;
    private CommonNavigator navigator;

    /**
     * Parallel lists: index i holds the title and fragment of the same category tab, and setupTabs
     * rebuilds both together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Null until the service connects and again after a disconnect; every use checks it first, so
     * playback calls made before connection are skipped.
     */
    private MusicService.MusicBinder musicBinder;
    /**
     * Null until a track is picked; the done button closes without saving while it is null.
     */
    private MusicListItem selectedMusic;

    private ServiceConnection serviceConnection;

    private static final String UPDATE_TAG = "update_card_music";
    private static final String REQUEST_CATE_TAG = "request_music_cate_data";
    private static final int MSG_PLAY_MUSIC = 0;

    private String invitationId;

    public static final String CARD_MUSIC_DATA_KEY = "card_music_data";
    private static final String INVITATION_ID_KEY = "invitation_id";
    /**
     * Music data received at start; it is passed to each fragment and supplies default_music in
     * the returned result, so it must be present when saving succeeds.
     */
    private CardV2MusicData musicData;

    /**
     * MusicHandler is built with no looper, so it runs messages on the thread that creates the
     * activity.
     */
    private Handler handler = new MusicHandler(this);

    /**
     * Puts the invitation id and the current music data into the intent; CardV2MusicData goes in
     * as a Serializable, and initData reads it back with getSerializableExtra.
     */
    public static void start(Activity activity, String invitation_id, CardV2MusicData musicData) {
        Intent intent = new Intent(activity, CardMusicActivity.class);
        intent.putExtra(INVITATION_ID_KEY, invitation_id);
        intent.putExtra(CARD_MUSIC_DATA_KEY, musicData);
        ActivityStarter.startActivityForResult(activity, intent, true);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_setting_music);
        // The connection must exist before getContentGroup binds with it; its callbacks only
        // record or clear the binder.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                musicBinder = (MusicService.MusicBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicBinder = null;
            }
        };
        getContentGroup();
    }

    @Override
    public void initViews() {
        super.initViews();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one instantiated.
        viewPager.setOffscreenPageLimit(3);
        tabIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    /**
     * Starting the service as well as binding it keeps the service running independently of this
     * binding.
     */
    private void getContentGroup() {
        Intent intent = new Intent(this, MusicService.class);
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // With no selection the screen just closes; otherwise the save request runs, and the
        // screen closes only after onRequestSuccess sees success.
        setRightTitleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (selectedMusic == null) {
                    finish();
                    return;
                }
                initStateLayout();

            }
        });

    }

    @Override
    public void onItemSelected(MusicListItem item) {
        this.selectedMusic = item;

        // Every tab's fragment gets the item, so a selection made in one category is passed to the
        // lists of all the others.
        for (int i = 0; i < fragments.size(); i++) {
            ((MusicListFragment) (fragments.get(i))).selectItem(item);
        }

        // A track with a URL is played through the handler; one without a URL pauses whatever is
        // playing.
        if (!TextUtils.isEmpty(item.url)) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_PLAY_MUSIC;
            msg.obj = item;
            handler.sendMessage(msg);
        } else {
            pauseMusic(true);
        }

        Logger.e("选择音乐","music_id"+selectedMusic.id);

    }

    @Override
    public void initData() {
        super.initData();
        setCenterTitle("选择音乐");
        setRightTitle("完成");
        invitationId = getIntent().getStringExtra(INVITATION_ID_KEY);
        musicData = (CardV2MusicData) getIntent().getSerializableExtra(CARD_MUSIC_DATA_KEY);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        requestMusicCate();
    }

    /**
     * Fetches the category list; the name REQUEST_CATE_TAG routes the response to the matching
     * branch of onRequestSuccess.
     */
    private void requestMusicCate() {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().build();
        HttpRequestManager.RequestConfig requestConfig = new HttpRequestManager.RequestConfig()
                .setTag(this)
                .setMethod(2001)
                .setPath(AppConfig.MUSIC_CATE_URL)
                .setName(REQUEST_CATE_TAG)
                .setResponseClass(MusicCateBean.class)
                .setParams(requestParams);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), requestConfig);
    }

    /**
     * Sends the chosen music id for this invitation, with the invitation id and a music segment
     * added to the URL. It needs selectedMusic to be non-null, which the done button checks before
     * calling.
     */
    private void initStateLayout() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("invitation_id", invitationId)
                .addUrlPart("music")
                .add("music_id", selectedMusic.id);

        HttpRequestManager.RequestConfig requestConfig = new HttpRequestManager.RequestConfig()
                .setTag(this)
                .setMethod(2003)
                .setPath(AppConfig.INVITATION_INFO_URL)
                .setName(UPDATE_TAG)
                .setResponseClass(UpdateMusicBean.class)
                .setParams(params);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), requestConfig);
    }

    @Override
    public void onRequestSuccess(String name, int type, String message, BaseHaloBean baseBean) {
        super.onRequestSuccess(name, type, message, baseBean);
        // Responses are told apart by the name set on each request; in both branches an iRet of
        // "1" means success, and anything else shows the server's info text.
        switch (name) {
            case REQUEST_CATE_TAG:
                if ("1".equals(baseBean.iRet)) {
                    MusicCateBean cateBeans = (MusicCateBean) baseBean;
                    setupTabs(cateBeans.data);
                    tabIndicator.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(CardMusicActivity.this, baseBean.info);
                }
                break;
            case UPDATE_TAG:
                if ("1".equals(baseBean.iRet)) {
                    // Other screens learn the new id and name through the event; the caller also
                    // gets a new CardV2MusicData whose src is the track URL and whose
                    // default_music is copied from the data passed in.
                    EventBus.getDefault().post(new PairHolder(selectedMusic.id, selectedMusic.name));
                    Intent intent = new Intent();
                    CardV2MusicData musicData = new CardV2MusicData();
                    musicData.id = selectedMusic.id;
                    musicData.name = selectedMusic.name;
                    musicData.src = selectedMusic.url;
                    musicData.default_music = this.musicData.default_music;
                    intent.putExtra(CARD_MUSIC_DATA_KEY, musicData);
                    setResult(8261, intent);
                    finish();
                } else {
                    ToastUtil.show(CardMusicActivity.this, baseBean.info);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears both lists before rebuilding so a repeated category load does not duplicate tabs;
     * each category then adds its label as a title and a fragment built from its value and the
     * incoming music data, in list order.
     */
    private void setupTabs(MusicCateData cateBeans) {
        tabTitles.clear();
        fragments.clear();

        for (int i = 0; i < cateBeans.list.size(); i++) {
            MusicCateItem item = cateBeans.list.get(i);
            tabTitles.add(item.label);
            MusicListFragment fragment = MusicListFragment.newInstance(item.value, musicData);
            fragments.add(fragment);
        }

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments));

        navigator = new CommonNavigator(getActivityContext());
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows tabTitles, which setupTabs fills alongside the fragments.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(tabTitles.get(index));
                // The dimension is returned in pixels and converted to sp, the unit setTextSize
                // uses by default.
                title.setTextSize(ScreenUtil.pxToSp(context, getResources().getDimension(R.dimen.dp_15)));
                title.getPaint().setFakeBoldText(true);
                // Each title is a quarter of the screen width, e.g. 270 px on a 1080 px screen, so
                // four tabs fill one screen and any more scroll.
                title.setWidth(ScreenUtil.getScreenWidth(context) / 4);
                title.setNormalColor(ContextCompat.getColor(context, R.color.a323038));
                title.setSelectedColor(ContextCompat.getColor(context, R.color.fe246c));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager to that tab's page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator drawable is 35 dp wide and 2 dp high.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 35.0));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 2.0));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_fe246c_bg_c1dp));
                return indicator;
            }
        });

        tabIndicator.setNavigator(navigator);
        // Binding makes the indicator follow pager scrolls and page changes.
        ViewPagerHelper.bind(tabIndicator, viewPager);
        // The content view is shown only once tabs and pages are in place.
        showContentState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any preview pauses when the screen leaves the foreground.
        pauseMusic(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetEmptyState();
    }

    private void playMusic(String musicUrl) {
        // Skips a URL made only of digits, e.g. "123", as well as any call made before the service
        // connects.
        if (musicBinder != null && !TextUtils.isDigitsOnly(musicUrl)) {
            musicBinder.play(musicUrl);
        }
    }

    private void pauseMusic(boolean pause) {
        if (musicBinder != null) {
            musicBinder.togglePause(pause);
        }
    }

    /**
     * Stops playback and releases the binding; the whole step is skipped when the binder is null.
     */
    private void resetEmptyState() {
        if (musicBinder != null) {
            musicBinder.stop();
            unbindService(serviceConnection);
        }
    }

    /**
     * Holds the activity weakly so a queued play message does not keep a finished activity in
     * memory.
     */
    private static class MusicHandler extends Handler {

        private WeakReference<CardMusicActivity> activityRef;

        private MusicHandler(CardMusicActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_MUSIC:
                    // The message object is the MusicListItem that onItemSelected placed there;
                    // its url is handed to playMusic.
                    MusicListItem item = (MusicListItem) msg.obj;
                    activityRef.get().playMusic(item.url);
                    break;
                default:
                    break;
            }
        }
    }
}
