/*
 * Shows the settings screen for one invitation card, with rows that open the basic-info editor and
 * the music picker and a switch for the blessing barrage. start packs the invitation id, user
 * data, music data and barrage flag into the intent, and initData reads them back. initData writes
 * to musicTitle and blessSwitch, so it relies on initViews having bound them first. Results from
 * the editor and picker come back through onActivityResult and replace the held data. A tap on the
 * switch only sends a request; onRequestSuccess flips the switch and posts the new state on the
 * EventBus.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.setting.bean.BarrageBean;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.baserooter.manager.ActivityStarter;
import com.peltebex.invitation_card.bean.CardUserData;
import com.peltebex.invitation_card.bean.CardV2MusicData;
import com.peltebex.invitation_card.holder.TextHolder;

import org.greenrobot.eventbus.EventBus;

public class CardSettingHomeActivity extends HaloBaseHttpAppActivity {

    private LinearLayout editLayout;

    private LinearLayout musicLayout;

    private ImageView blessSwitch;

    private HLTextView musicTitle;

    private static final String INVITATION_ID = "invitation_id";

    private String invitationId;

    /**
     * Key for the user data, used both as the start extra and when reading the basic-info result
     * in onActivityResult.
     */
    private static final String CARD_USER_DATA = "card_user_data";

    private CardUserData cardUserData;

    /**
     * Key for the music data, used both as the start extra and when reading the music result in
     * onActivityResult.
     */
    private static final String CARD_MUSIC_DATA = "card_music_data";

    private CardV2MusicData cardMusicData;

    /**
     * Key for the barrage flag; initData treats only the string "1" as on.
     */
    private static final String CARD_MUSIC_BARRAGE = "card_music_barrage";

    private String musicBarrage;

    /**
     * Both data objects travel as serializable extras, and initData reads them back with
     * getSerializableExtra.
     */
    public static void start(Activity context, String invitationId, CardUserData cardUserData, CardV2MusicData musicData, String musicBarrage) {
        Intent intent = new Intent(context, CardSettingHomeActivity.class);
        intent.putExtra(INVITATION_ID, invitationId);
        intent.putExtra(CARD_USER_DATA, cardUserData);
        intent.putExtra(CARD_MUSIC_DATA, musicData);
        intent.putExtra(CARD_MUSIC_BARRAGE, musicBarrage);
        ActivityStarter.startActivity(context, intent, true);
    }


    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_setting_home);
    }


    @Override
    public void initViews() {
        super.initViews();
        editLayout = (LinearLayout) findViewById(R.id.ll_card_edit);
        musicLayout = (LinearLayout) findViewById(R.id.ll_select_music);
        musicTitle = (HLTextView) findViewById(R.id.tv_music_title);
        blessSwitch = (ImageView) findViewById(R.id.iv_bless_select);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        editLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Passes the data held now, so once an edit result has arrived the editor reopens
                // with the updated values.
                CardInfoEditActivity.startEdit(CardSettingHomeActivity.this, invitationId, cardUserData);
            }
        });
        musicLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CardMusicActivity.start(CardSettingHomeActivity.this, invitationId, cardMusicData);
            }
        });

        blessSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Asks the server for the opposite of the current state. The switch is not changed
                // here; onRequestSuccess changes it after the server answers.
                if (blessSwitch.isSelected()){
                    requestBarrage("off");
                }else{
                    requestBarrage("on");
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 is handled. Result 8260 replaces the user data, 8261 replaces the
        // music data and its title, and any other code is ignored.
        switch (requestCode) {
            case 9:
                switch (resultCode) {
                    case 8260://基本信息
                        this.cardUserData = (CardUserData) data.getSerializableExtra(CARD_USER_DATA);
                        break;
                    case 8261://音乐

                        // A null intent leaves the current music and title untouched.
                        if (data == null){
                            return;
                        }

                        this.cardMusicData = (CardV2MusicData) data.getSerializableExtra(CARD_MUSIC_DATA);
                        // Keeps the visible title in step with the newly picked music.
                        musicTitle.setText(cardMusicData.name);
                        break;
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        setCenterTitle("设置");
        invitationId = getIntent().getStringExtra(INVITATION_ID);
        cardUserData = (CardUserData) getIntent().getSerializableExtra(CARD_USER_DATA);
        cardMusicData = (CardV2MusicData) getIntent().getSerializableExtra(CARD_MUSIC_DATA);
        musicBarrage = getIntent().getStringExtra(CARD_MUSIC_BARRAGE);

        musicTitle.setText(cardMusicData.name);

        // Null or any value other than the exact string "1" leaves the switch off.
        if ("1".equals(musicBarrage)) {
            blessSwitch.setSelected(true);
        } else {
            blessSwitch.setSelected(false);
        }
    }

    private static final String REQUEST_MUSIC_BARRAGE_DATA = "request_music_barrage_data";
    /**
     * Sends the URL parts "invitation", the id and "barrage", with type "on" or "off". The request
     * name set below is what onRequestSuccess switches on to route the response.
     */
    private void requestBarrage(String type){
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("invitation", invitationId)
                .addUrlPart("barrage")
                .add("type", type)
                .build();
        HttpRequestManager.RequestConfig config = new HttpRequestManager.RequestConfig()
                .setTag(this)
                .setMethod(2003)
                .setPath(AppConfig.INVITATION_EDIT_URL)
                .setName(REQUEST_MUSIC_BARRAGE_DATA)
                .setResponseClass(BarrageBean.class)
                .setParams(params);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), config);
    }

    @Override
    public void onRequestSuccess(String name, int code, String url, BaseHaloBean responseBean) {
        super.onRequestSuccess(name, code, url, responseBean);
        // Responses are routed by the request name given in requestBarrage.
        switch (name) {
            case REQUEST_MUSIC_BARRAGE_DATA:
                // Only iRet "1" counts as success; any other value leaves the switch unchanged and
                // posts nothing.
                if ("1".equals(responseBean.iRet)){
                    BarrageBean barrageBean=(BarrageBean) responseBean;
                    //切换成功后更新开关，并通知弹幕状态
                    if (barrageBean.data.status){
                        // Example: the switch is off and the user taps, so "on" is requested. If
                        // status is true the switch becomes selected and "1" is posted. If status
                        // is false the switch stays off, but "0" is still posted.
                        blessSwitch.setSelected(!blessSwitch.isSelected());
                    }
                    if (blessSwitch.isSelected()){
                        EventBus.getDefault().post(new TextHolder("1"));
                    }else{
                        EventBus.getDefault().post(new TextHolder("0"));
                    }

                }
                break;

        }
    }
}
