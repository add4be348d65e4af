/*
 * Shows a paged list of music for one category, loaded from the music endpoint, and tracks which
 * track is selected for a card. initEvents reads the category id and the card's current music from
 * the arguments. When no category is given, it also builds a pinned default item. onRequestSuccess
 * either resets paging and the accumulated musicItems list or advances the page. bindMusicList
 * then appends the new rows and republishes the whole list to the adapter. Picking a row notifies
 * the host activity and then re-marks the selection across musicItems.
 */
package com.peltebex.invitation_card.activity.setting.music;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.setting.binder.MusicItemBinder;
import com.peltebex.invitation_card.activity.setting.bean.MusicListBean;
import com.peltebex.invitation_card.activity.setting.bean.MusicListData;
import com.peltebex.invitation_card.activity.setting.bean.MusicListItem;
import com.peltebex.invitation_card.baserooter.BaseListFragment;
import com.peltebex.invitation_card.bean.CardV2MusicData;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class MusicListFragment extends BaseListFragment {

    private static final String KEY_MUSIC_CATE_ID = "music_cate_id";
    private static final String KEY_CARD_MUSIC_DATA = "card_music_data";
    private String musicCateId;
    private CardV2MusicData cardMusicData;
    private MusicListBean musicListBean;
    private MusicListItem defaultMusicItem;
    private static final String KEY_REQUEST_MUSIC_LIST_DATA = "request_music_list_data";

    /**
     * Both values travel in the argument bundle and are read back in initEvents; the music data
     * must be Serializable for putSerializable.
     */
    public static MusicListFragment newInstance(String musicCateId, CardV2MusicData cardMusicData) {
        MusicListFragment musicListFragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MUSIC_CATE_ID, musicCateId);
        bundle.putSerializable(KEY_CARD_MUSIC_DATA, cardMusicData);
        musicListFragment.setArguments(bundle);
        return musicListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentInteraction, or attaching fails with
        // IllegalArgumentException, so the select callback can use it without a null check while
        // the fragment is attached.
        if (context instanceof FragmentInteraction) {
            fragmentInteraction = (FragmentInteraction) context;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentInteraction = null;
    }

    private FragmentInteraction fragmentInteraction;

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        MusicItemBinder binder = new MusicItemBinder();
        binder.setOnMusicSelectListener(new MusicItemBinder.OnMusicSelectListener() {
            @Override
            public void onMusicSelected(MusicListItem item) {
                // The host is told first; then the local rows are re-marked and the adapter is
                // notified.
                fragmentInteraction.onItemSelected(item);
                selectItem(item);
            }
        });
        adapter.register(MusicListItem.class, binder);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hlcard_fragment_base_smart_pull_to_refresh;
    }

    @Override
    public void initEvents() {
        super.initEvents();
        musicCateId = getArguments().getString(KEY_MUSIC_CATE_ID);
        cardMusicData = (CardV2MusicData) getArguments().getSerializable(KEY_CARD_MUSIC_DATA);
        // A default item exists only for the list opened without a category id, and it starts
        // selected when the card's music id equals the default music id.
        if (TextUtils.isEmpty(musicCateId)) {
            if (cardMusicData != null) {
                if (cardMusicData.default_music != null) {
                    defaultMusicItem = new MusicListItem();
                    defaultMusicItem.id = cardMusicData.default_music.id;
                    defaultMusicItem.name = cardMusicData.default_music.name;
                    defaultMusicItem.url = cardMusicData.default_music.url;
                    defaultMusicItem.is_default = true;
                    if (cardMusicData.id.equals(defaultMusicItem.id)) {
                        defaultMusicItem.is_selected = true;
                    } else {
                        defaultMusicItem.is_selected = false;
                    }
                }
            }
        }
    }

    @Override
    public void initImmersionBar() {
        // Requests page 0, while dismissDialogSafely requests the next page instead.
        requestMusicList(true);
    }


    @Override
    public void dismissDialogSafely() {
        requestMusicList(false);
    }

    public List<MusicListItem> musicItems = new ArrayList<>();

    public interface FragmentInteraction {
        void onItemSelected(MusicListItem item);
    }

    /**
     * Example: with rows of ids a, b and c and item b, only b ends with is_selected true, and
     * every other row, the default item included, is cleared.
     */
    public void selectItem(MusicListItem item) {
        for (MusicListItem i : musicItems) {
            if (i.id.equals(item.id)) {
                i.is_selected = true;
            } else {
                i.is_selected = false;
            }
        }
        notifyAdapter();
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        requestMusicList(true);
    }

    private void requestMusicList(boolean isAutoRefresh) {
        // The page parameter is "0" for a refresh and page + 1 otherwise, so with page at 1 the
        // next-page request sends "2"; cate is the category id, which may be empty for the default
        // list.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isAutoRefresh ? "0" : (page + 1) + "")
                .add("per_page", pageSize + "")
                .add("cate", musicCateId)
                .build();
        HttpRequestManager.RequestConfig requestConfig = new HttpRequestManager.RequestConfig()
                .setCallback(this)
                .setMethod(2001)
                .setPath(AppConfig.MUSIC_URL)
                .setName(KEY_REQUEST_MUSIC_LIST_DATA)
                .setResponseClass(MusicListBean.class)
                .setParams(entity);
        InvitationRequestSender.sendInvitationRequest(getContext(), requestConfig);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String iResponse, BaseHaloBean response) {
        super.onRequestSuccess(tag, requestCode, iResponse, response);
        switch (tag) {
            case KEY_REQUEST_MUSIC_LIST_DATA:
                // Responses whose iRet is not "1" are ignored, leaving the list and the page
                // unchanged.
                if ("1".equals(response.iRet)) {
                    musicListBean = (MusicListBean) response;
                    // The page value is read back from the echoed request parameters to tell a
                    // refresh from a next-page load. A refresh sets page to 1 and re-seeds
                    // musicItems with the default item at its head. A next-page load bumps page
                    // instead, so after requesting "2" the page becomes 2.
                    if (response.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        //重置
                        page = 1;
                        musicItems.clear();
                        clearItems();
                        if (defaultMusicItem != null) {
                            musicItems.add(defaultMusicItem);
                        }
                    } else {
                        //每加载一页下标+1
                        page++;
                    }
                    bindMusicList(musicListBean.data);
                }
                break;
        }
    }

    private void bindMusicList(MusicListData data) {
        // A total of zero shows the empty state and leaves musicItems untouched.
        if (data.total == 0) {
            stateLayout.showEmpty("暂无音乐", R.drawable.img_none);
            autoLoadMore();
        } else {
            for (int i = 0; i < data.list.size(); i++) {
                MusicListItem item = data.list.get(i);
                // Server rows matching the pinned default id are skipped so that track appears
                // once, and rows matching the card's current music id are marked selected.
                if (defaultMusicItem != null && item.id.equals(defaultMusicItem.id)) {
                    //过滤已经展示的默认音乐
                } else {
                    if (cardMusicData != null && item.id.equals(cardMusicData.id)) {
                        item.is_selected = true;
                    }
                    musicItems.add(item);
                }
            }
            // musicItems holds every page loaded so far, so the adapter items are cleared and
            // refilled with the whole list rather than appended.
            clearItems();
            addItems(musicItems);
            autoLoadMore();
            // Once the adapter holds at least the server total, autoRefresh is called.
            if (countItems() >= data.total) {
                autoRefresh();
            }
            notifyAdapter();
        }
    }


}
