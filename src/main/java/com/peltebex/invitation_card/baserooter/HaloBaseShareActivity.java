package com.peltebex.invitation_card.baserooter;

import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.share.ShareDialog;
import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Base of the card screens that share a page to WeChat.
 */
public abstract class HaloBaseShareActivity extends HaloBaseHttpAppActivity {
    protected ShareDialog shareDialog;

    /**
     * Offers WeChat chat, moments and favourites for the page's link.
     */
    public void showShare(final ShareData data) {
        shareDialog = new ShareDialog(this, R.layout.dialog_card_share, true, new ShareDialog.ShareListener() {
            @Override
            public void onWeChatClick(ShareDialog dialog) {
                share(data, SHARE_MEDIA.WEIXIN, dialog);
            }

            @Override
            public void onWeChatFriendsClick(ShareDialog dialog) {
                share(data, SHARE_MEDIA.WEIXIN_CIRCLE, dialog);
            }

            @Override
            public void onCollectionClick(ShareDialog dialog) {
                share(data, SHARE_MEDIA.WEIXIN_FAVORITE, dialog);
            }

            @Override
            public void onShareStart(ShareDialog dialog) {
            }

            @Override
            public void onShareSuccess(ShareDialog dialog) {
            }

            @Override
            public void onShareFailed(ShareDialog dialog) {
            }

            @Override
            public void onShareCancel(ShareDialog dialog) {
            }
        });
        shareDialog.show();
    }

    private void share(ShareData data, SHARE_MEDIA platform, ShareDialog dialog) {
        UMWeb web = new UMWeb(data.h5_url);
        web.setThumb(new UMImage(this, data.h5_img));
        web.setTitle("" + data.h5_title);
        web.setDescription("" + data.h5_desc);
        new ShareAction(this).setPlatform(platform).withText(data.h5_desc).withMedia(web).share();
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        super.onDestroy();
    }
}
