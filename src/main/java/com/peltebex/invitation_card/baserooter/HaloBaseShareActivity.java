/*
 * Gives card screens a WeChat share dialog. showShare and shareCard turn script share data or a
 * card's share texts into a title, description, image and link and pass them to share, which
 * builds a ShareDialog. A tap on chat, moments or favourites wraps those values in a UMWeb, sends
 * it through a UMeng ShareAction to that platform and closes the dialog. The share's outcome goes
 * to the UMShareListener passed in, if there is one.
 */
package com.peltebex.invitation_card.baserooter;

import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.bean.CardShareData;
import com.peltebex.invitation_card.baserooter.share.ShareDialog;
import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Base of the card screens that share a page to WeChat.
 */
public abstract class HaloBaseShareActivity extends HaloBaseHttpAppActivity {
    /**
     * Holds only the most recent dialog, since each share call replaces it; onDestroy closes that
     * one.
     */
    protected ShareDialog shareDialog;
    protected boolean hasShared;
    protected String shareTitle;
    protected String shareContent;
    protected String shareImageUrl;
    protected String shareUrl;

    /**
     * Shares a web page from the script's data.
     */
    public void showShare(ShareData data) {
        // No listener is passed, so the share's outcome is not reported back here.
        share(data.h5_title, data.h5_desc, data.h5_img, data.h5_url, null, true);
    }

    /**
     * Shares a card's page with its share texts; listener hears how the share went.
     */
    public void shareCard(CardShareData data, String url, UMShareListener listener) {
        // When data is null, only the link is shared, with null title, content and image.
        share(data == null ? null : data.title, data == null ? null : data.content, data == null ? null : data.icon, url, listener, true);
    }

    /**
     * Offers WeChat chat (and with allOptions moments and favourites) for the page's link.
     */
    public void share(final String title, final String content, final String imageUrl, final String url,
                      final UMShareListener listener, boolean allOptions) {
        shareDialog = new ShareDialog(this, R.layout.dialog_card_share, allOptions, new ShareDialog.ShareListener() {
            @Override
            public void onWeChatClick(ShareDialog dialog) {
                shareTo(SHARE_MEDIA.WEIXIN, dialog);
            }

            @Override
            public void onWeChatFriendsClick(ShareDialog dialog) {
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, dialog);
            }

            @Override
            public void onCollectionClick(ShareDialog dialog) {
                shareTo(SHARE_MEDIA.WEIXIN_FAVORITE, dialog);
            }

            private void shareTo(SHARE_MEDIA platform, ShareDialog dialog) {
                // The thumbnail is loaded by UMImage from imageUrl, and a null title or
                // description becomes empty text.
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));
                web.setTitle(title == null ? "" : title);
                web.setDescription(content == null ? "" : content);
                // The content goes out both as plain text and as the web description; listener,
                // possibly null, receives the share's callbacks.
                new ShareAction(HaloBaseShareActivity.this).setPlatform(platform).setCallback(listener)
                        .withText(content).withMedia(web).share();
                dialog.dismiss();
            }

            // The dialog's own progress callbacks do nothing; results reach the caller only
            // through listener.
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

    /**
     * Hooks that show and hide the base loading dialog around a share.
     */
    protected void onShareStarted() {
        showLoadingDialog();
    }

    protected void onShareFinished() {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the screen is destroyed keeps its window from outliving the
        // activity.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        super.onDestroy();
    }
}
