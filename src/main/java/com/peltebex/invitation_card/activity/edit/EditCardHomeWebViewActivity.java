/*
 * Hosts the web-based invitation card editor and keeps a native copy of the card in step with what
 * the page shows. Loading runs refreshData, then loadCardDetail, then onRequestSuccess, which
 * stores cardData, loads the card's edit_url into the webView and starts the cover downloads.
 * EditHandler then has the missing page covers rendered on a worker thread and finally calls
 * onImagesReady, which fills the page strip and sets dataLoaded; most user actions stay locked
 * until that happens. The page reports taps through the "invitationEdit" bridge handler, which
 * picks the page and element that a text, image or card-info edit applies to. Other screens report
 * changes through EventBus events, activity results and broadcasts; their handlers update cardData
 * in place and then call notifyCardChanged so the web editor hears about it.
 */
package com.peltebex.invitation_card.activity.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.display.ScreenUtil2;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.file.FileUtils;
import library.listutil.HaloPreferenceUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.LinkManager;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageItem;
import com.peltebex.invitation_card.activity.edit.dialog.CustomPopWindow;
import com.peltebex.invitation_card.activity.edit.dialog.InputWordsDialog;
import com.peltebex.invitation_card.activity.edit.pageadd.PageBinder;
import com.peltebex.invitation_card.activity.setting.CardInfoEditActivity;
import com.peltebex.invitation_card.activity.setting.CardSettingHomeActivity;
import com.peltebex.invitation_card.activity.setting.bean.EditCardBean;
import com.peltebex.invitation_card.baserooter.manager.ActivityStarter;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import library.listutil.ClickUtils;
import library.util.JsonUtil;
import library.listutil.CollectionUtil;
import com.peltebex.invitation_card.bean.CardUserData;
import com.peltebex.invitation_card.bean.CardV2Bean;
import com.peltebex.invitation_card.bean.CardV2ElementItem;
import com.peltebex.invitation_card.bean.CardV2PageBean;
import com.peltebex.invitation_card.broadcast.BroadcastManager;
import com.peltebex.invitation_card.holder.CardDataHolder;
import com.peltebex.invitation_card.holder.CardPageHolder;
import com.peltebex.invitation_card.holder.LabelHolder;
import com.peltebex.invitation_card.holder.ListHolder;
import com.peltebex.invitation_card.holder.PairHolder;
import com.peltebex.invitation_card.holder.TextHolder;
import com.peltebex.invitation_card.holder.TwoStringHolder;
import com.peltebex.invitation_card.holder.ValueHolder;
import com.peltebex.invitation_card.imagemaker.CardImageHelper;
import com.peltebex.invitation_card.imagemaker.V3EditSingleImageActivity;
import com.peltebex.invitation_card.imagemaker.bean.JsBean;
import com.peltebex.invitation_card.imagemaker.filedownload.FileDownloaderV2;
import com.peltebex.invitation_card.imagemaker.filedownload.FilePathHelper;
import com.common.log.Logger;
import com.lzy.imagepicker.bean.ImageItem;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 请柬编辑
 */
public class EditCardHomeWebViewActivity extends BaseCardWebViewActivity {
    /**
     * Request codes matched in onActivityResult. The two chooser codes route results to the
     * webView file callbacks, while the image picker and the image editor use the literal codes
     * 4097 and 9.
     */
    public static final int FILE_CHOOSER_CODE = 1;
    public static final int MULTI_CHOOSER_CODE = 2;
    public static final int LOAD_FAILED_CODE = 3;
    public static final int CAMERA_CODE = 4;
    public static final int SHARE_CODE = 2;
    public static final int PICK_IMAGE_CODE = 1;
    /**
     * Intent extra key that start6 writes and initData reads to get the id of the card to edit.
     */
    private static final String invitationIdKey = "current_invitation_id";
    /**
     * Request names used as tags; onRequestSuccess dispatches on them to tell the delete,
     * card-detail and text-save responses apart.
     */
    private static final String requestCardDetailTag = "request_wedding_card_data_detail";
    private static final String requestDeleteTag = "request_delete_wedding_card";
    private static final String requestEditTextTag = "REQUEST_WEDDING_CARDS_EDIT_TEXT";
    private static final String requestShareTag = "request_card_share";
    // ── UI ──
    private RecyclerView pageRecycler;
    /**
     * Toggles the page preview panel; its selected state doubles as the panel's open flag.
     */
    private ImageView addPageButton;
    private ImageView coverView;
    private LinearLayout bottomLayout;
    private RelativeLayout pagePreviewLayout;
    private HLTextView settingText, sortText, previewText, shareText;
    // ── data ──
    private String invitationId;
    /**
     * Native copy of the card from the detail request. It is null until that request succeeds,
     * which is why every EventBus handler returns early on null.
     */
    private CardV2Bean cardData;
    private MultiTypeAdapter pageAdapter;
    /**
     * Backing list of the page strip. It holds only pages whose status is "1", so its indexes can
     * differ from those of cardData.data.pages.
     */
    private Items pageItems = new Items();
    // ── editing state ──
    private String currentPageId = "";
    /**
     * The page and element picked by the last text, image or card-info bridge message. The
     * text-save response and the image-editor result both write into these, so they must still
     * point at the edited element when those results arrive.
     */
    private CardV2PageBean currentPage;
    private CardV2ElementItem currentElement;
    private String templateId;
    /**
     * Set only by onImagesReady, after the covers are handled. Until then the bottom buttons show
     * a loading toast and bridge edits open nothing.
     */
    private boolean dataLoaded = false;
    // ── dialogs ──
    private InputWordsDialog editDialog;
    private CustomPopWindow popWindow;
    // ── image maker ──
    private FileDownloaderV2 imageMakerHelper;
    private CardBroadcastReceiver cardReceiver;
    /**
     * Carries download and render callbacks back onto the main thread; see EditHandler for the
     * message codes.
     */
    private Handler handler = new EditHandler(this);
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // hasShared is set when a share starts. The loading dialog is closed by whichever of
            // result, error or cancel arrives.
            hasShared = true;
            initThemeId();
            showLoadingDialog();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            dismissLoadingDialog();
            // Only the first successful share to WeChat Moments sends the component broadcast. The
            // stored "isHasShareCard" flag stops later shares from sending it again.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE && !HaloPreferenceUtil.getInstance().getBoolean(EditCardHomeWebViewActivity.this, "isHasShareCard")) {
                BroadcastManager.getInstance().sendToComponent(EditCardHomeWebViewActivity.this, "comment_halo_merchant_app", "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
                HaloPreferenceUtil.getInstance().putBoolean(EditCardHomeWebViewActivity.this, "isHasShareCard", true);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            dismissLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissLoadingDialog();
        }
    };

    /**
     * Receivers are registered here, before initView runs, and are removed again in onDestroy.
     */
    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_edit_home_webview);
        registerReceivers();
    }


    /**
     * Opens the editor for one card; the id travels in the invitationIdKey extra and is read back
     * in initData.
     */
    public static void start6(Activity act, String invitationId) {
        Intent intent = new Intent(act, EditCardHomeWebViewActivity.class);
        intent.putExtra(invitationIdKey, invitationId);
        ActivityStarter.startActivity(act, intent, true);
    }

    // ─── overrides from base ─────────────────────────────────────────────────────

    @Override
    protected boolean needStatusBarPlaceholder() {
        // With no placeholder, the page draws under the status bar; the web page can ask for the
        // bar's height through the "halo_ui_statusbar" bridge action.
        return false;
    }

    /**
     * Does not call super. It only switches the status bar to light text, and only when
     * immersionBar exists.
     */
    @Override
    public void hideProgress() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    /**
     * Builds the horizontal page strip and wires the cover tap and page taps. The webView is
     * already available here because super.initView runs first.
     */
    @Override
    public void initView() {
        super.initView();
        setEventBusEnabled(true);
        imageMakerHelper = new FileDownloaderV2();

        addPageButton = (ImageView) findViewById(R.id.iv_add_page);
        pagePreviewLayout = (RelativeLayout) findViewById(R.id.rl_show_page);
        pageRecycler = (RecyclerView) findViewById(R.id.recycler_page);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        coverView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The cover tap opens the add-page screen with the card id and the template id,
                // both taken from the loaded card.
                AddNewPageActivity.start(EditCardHomeWebViewActivity.this, cardData.data.id, templateId);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Orientation 0 is horizontal, so the pages scroll sideways as a strip.
        layoutManager.setOrientation(0);
        pageRecycler.setLayoutManager(layoutManager);
        pageRecycler.setItemAnimator(new DefaultItemAnimator());
        pageRecycler.setHasFixedSize(true);
        pageAdapter = new MultiTypeAdapter();
        PageBinder pageBinder = new PageBinder();
        pageBinder.setListener(new PageBinder.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // Sends the tapped strip index, as a string, to the page's "changePage" JS
                // handler. Neither currentPageId nor the highlight changes here; both are updated
                // in the "changepage" bridge branch.
                notifyChangePage(position + "");
            }
        });
        pageAdapter.register(CardPageItem.class, pageBinder);
        pageAdapter.setItems(pageItems);
        pageRecycler.setAdapter(pageAdapter);
        settingText = (HLTextView) findViewById(R.id.tv_setting);
        sortText = (HLTextView) findViewById(R.id.tv_sort);
        previewText = (HLTextView) findViewById(R.id.tv_preview);
        shareText = (HLTextView) findViewById(R.id.tv_share);
        webView.setHasLoadingProgress(true);
        ScreenUtil2.getStatusBarHeight((Context) getActivityContext());
        getResources().getDimension(R.dimen.dp_44);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
    }

    /**
     * Opens a bottom text dialog prefilled with the element's current text. A height of -2 and a
     * width of -1 are the layout constants for wrap_content and match_parent.
     */
    private void showEditDialog(final String initial) {
        editDialog = (InputWordsDialog) new InputWordsDialog(getActivityContext(), initial)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.BOTTOM)
                .setHeight(-2)
                .setWindowAnimations(R.style.dialog_slide_in_from_bottom)
                .setWidth(-1)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setKeyboardEnabled(true);

        editDialog.setListener(new InputWordsDialog.WordsConfirmListener() {
            @Override
            public void onConfirm(String text) {
                // Unchanged text just closes the dialog without a request. Otherwise the dialog
                // stays open until the save succeeds and onRequestSuccess dismisses it, so a
                // failed save keeps the user's input.
                if (text.equals(initial)) {
                    editDialog.dismiss();
                } else {
                    saveElementText(currentPage.id, currentElement.id, text);
                }
            }
        });
        editDialog.show();
    }

    /**
     * Every bottom action first checks dataLoaded and shows a loading toast instead of acting on a
     * card whose covers are not ready.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        // The preview panel starts hidden and the button unselected, so the first tap below opens
        // it.
        addPageButton.setSelected(false);
        pagePreviewLayout.setVisibility(View.GONE);
        addPageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!dataLoaded) {
                    ToastUtil.show(v.getContext(), "正在加载，请稍后");
                    return;
                }
                if (!addPageButton.isSelected()) {
                    addPageButton.setSelected(true);
                    pagePreviewLayout.setVisibility(View.VISIBLE);
                } else {
                    addPageButton.setSelected(false);
                    pagePreviewLayout.setVisibility(View.GONE);
                }
            }
        });
        sortText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!dataLoaded) {
                    ToastUtil.show(v.getContext(), "正在加载，请稍后");
                    return;
                }
                // Sort and setting receive the loaded card data; initThemeId runs before each of
                // these screens is opened.
                if (cardData != null) {
                    initThemeId();
                    SortDragPageActivity.start(EditCardHomeWebViewActivity.this, cardData.data);
                }
            }
        });
        settingText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!dataLoaded) {
                    ToastUtil.show(v.getContext(), "正在加载，请稍后");
                    return;
                }
                if (cardData != null) {
                    initThemeId();
                    CardSettingHomeActivity.start(EditCardHomeWebViewActivity.this, invitationId, cardData.data.info, cardData.data.music, cardData.data.barrage_open);
                }
            }
        });
        previewText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!dataLoaded) {
                    ToastUtil.show(v.getContext(), "正在加载，请稍后");
                    return;
                }
                // Preview and share do nothing when the card has no preview_url. Preview labels
                // its send action "发送" and passes the card's share data along.
                if (!TextUtils.isEmpty(cardData.data.preview_url)) {
                    initThemeId();
                    PreviewCardWebViewActivity.startWithShareData(EditCardHomeWebViewActivity.this, cardData.data.share, cardData.data.preview_url, "发送");
                }
            }
        });
        shareText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!dataLoaded) {
                    ToastUtil.show(v.getContext(), "正在加载，请稍后");
                    return;
                }
                if (!TextUtils.isEmpty(cardData.data.preview_url)) {
                    shareCard(cardData.data.share, cardData.data.preview_url, shareListener);
                }
            }
        });
    }

    /**
     * Sizes a popup card to a 240:385 width-to-height shape. The available width is the screen
     * width minus twice dp_68, and the available height is the screen height minus dp_215.
     */
    private void showCenterSharePopup() {
        View anchorView = LayoutInflater.from(getActivityContext()).inflate(R.layout.dialog_card_center_share, null, false);
        CardView popView = (CardView) anchorView.findViewById(R.id.card_view);
        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) popView.getLayoutParams();
        float screenWidth = ScreenUtil.getScreenWidth(this);
        float horizontalMargin = getResources().getDimension(R.dimen.dp_68) * 2;
        float availableWidth = screenWidth - horizontalMargin;
        float screenHeight = ScreenUtil.getScreenHeight(this);
        float verticalMargin = getResources().getDimension(R.dimen.dp_215);
        float availableHeight = screenHeight - verticalMargin;
        // Height the card would need at the full available width. For example, an available width
        // of 600 gives 600 × 385 / 240 = 962.5.
        float expectedHeight = availableWidth * 385 / 240f;
        // When more than 100 px of height is left over, the card fills the height and its width
        // follows the ratio. For example, with an available height of 1200, the card becomes 748 ×
        // 1200. With 1000, only 37.5 px are spare, so it becomes 600 × 962.
        if (availableHeight > expectedHeight && availableHeight - expectedHeight > 100) {
            viewParams.width = (int) (availableHeight * 240f / 385f);
            viewParams.height = (int) availableHeight;
        } else {
            viewParams.width = (int) availableWidth;
            viewParams.height = (int) expectedHeight;
        }
        // Shown dimmed, focusable and closable by an outside touch, anchored at the top of the
        // bottom bar's window; the dismiss listener does nothing.
        popWindow = new CustomPopWindow.PopupWindowBuilder(getActivityContext()).setContentView(anchorView).setDimBackground(true).setOutsideTouchable(true).setUseDefaultBackground(true).setFocusable2(true).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setAnimationStyle(R.style.pop_alpha).setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        }).create().showAtLocation(bottomLayout, Gravity.TOP, 0, 0);
    }

    // ─── webview file chooser ────────────────────────────────────────────────────

    public ValueCallback<Uri> fileCallback;

    /**
     * Keeps the webview's single-file callback until onActivityResult answers FILE_CHOOSER_CODE;
     * the picker is limited to openable images.
     */
    private void openFileChooser(ValueCallback<Uri> callback) {
        fileCallback = callback;
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(fileIntent, "File Chooser"), FILE_CHOOSER_CODE);
    }

    public ValueCallback<Uri[]> multiFileCallback;

    /**
     * Same as the single-file chooser, but through an explicit ACTION_CHOOSER. The result handling
     * still returns at most one image.
     */
    private void openMultiFileChooser(ValueCallback<Uri[]> callback) {
        multiFileCallback = callback;
        Intent docIntent = new Intent(Intent.ACTION_GET_CONTENT);
        docIntent.addCategory(Intent.CATEGORY_OPENABLE);
        docIntent.setType("image/*");
        Intent chooserForMultiFile = new Intent(Intent.ACTION_CHOOSER);
        chooserForMultiFile.putExtra(Intent.EXTRA_INTENT, docIntent);
        chooserForMultiFile.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserForMultiFile, MULTI_CHOOSER_CODE);
    }

    // ─── JS bridge ───────────────────────────────────────────────────────────────

    @Override
    public void initData() {
        // invitationId must be read here, before refreshData calls loadCardDetail with it.
        super.initData();
        invitationId = getIntent().getStringExtra(invitationIdKey);
        // Each message is JSON with a type and a data object. Empty data, JSON that cannot be
        // parsed and unknown types are ignored.
        webView.registerHandler("invitationEdit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String str = "这是html返回给java的数据:" + data;
                if (!TextUtils.isEmpty(data)) {
                    JsBean jsBean = JsonUtil.fromJson(data, JsBean.class);
                    if (jsBean != null) {
                        String actionName = jsBean.type;
                        if ("token".equals(actionName)) {
                            // "token" and "halo_ui_statusbar" answer through the bridge callback,
                            // the latter with the height in pixels as a string. The other types
                            // reply nothing.
                            function.onCallBack(LinkManager.getAccessToken());
                        } else if ("music".equals(actionName)) {
                            //网页返回状态
                            playMusicOnResume = "1".equals(jsBean.data.status);
                        } else if ("halo_ui_statusbar".equals(actionName)) {
                            function.onCallBack(ImmersionBar.getStatusBarHeight(EditCardHomeWebViewActivity.this)+"");
                        } else if ("changepage".equals(actionName)) {
                            Logger.e("changepage",jsBean.data.page_id);
                            // A repeated report for the page already shown returns early, which
                            // skips a needless redraw of the strip.
                            if(currentPageId.equals(jsBean.data.page_id)){
                                return;
                            }
                            currentPageId = jsBean.data.page_id;
                            updatePageSelection();
                        } else if ("text".equals(actionName) || "image".equals(actionName) || ("cardinfo".equals(actionName) && dataLoaded)) {
                            // Card-info messages pass only once dataLoaded is set. Text and image
                            // messages do the lookup earlier too, but act on it only after
                            // loading. The search covers every page, including disabled ones.
                            currentPage = null;
                            currentElement = null;
                            for (CardV2PageBean page : cardData.data.pages) {
                                if (page.id.equals(jsBean.data.page_id)) {
                                    currentPage = page;
                                    break;
                                }
                            }
                            // An unknown page or element id means cardData no longer matches the
                            // web page, so the editor shows a toast and closes.
                            if (currentPage == null) {
                                ToastUtil.show(LinkManager.getAppContext(), "数据异常，请重新打开请柬");
                                finish();
                                return;
                            }
                            // The element must be found for card-info messages as well, so those
                            // messages need an element id that exists on their page.
                            boolean elementFound = false;
                            String targetElementId = jsBean.data.id;
                            for (CardV2ElementItem element : currentPage.element) {
                                if (element.id.equals(targetElementId)) {
                                    currentElement = element;
                                    elementFound = true;
                                    break;
                                }
                            }
                            if (!elementFound) {
                                ToastUtil.show(LinkManager.getAppContext(), "数据异常，请重新打开请柬");
                                finish();
                                return;
                            }
                            // Text opens the edit dialog, image goes to the permission check and
                            // picker, and card info opens the card-info editor with the current
                            // info.
                            if ("text".equals(actionName) && dataLoaded) {
                                showEditDialog(currentElement.text);
                            } else if ("image".equals(actionName) && dataLoaded) {
                                openImagePicker();
                            } else if ("cardinfo".equals(actionName) && dataLoaded) {
                                CardInfoEditActivity.startEdit(EditCardHomeWebViewActivity.this, invitationId, cardData.data.info);
                            }
                        }
                    }
                    Logger.e("webview", "mInvitationId:" + data);
                }
            }
        });
    }

    /**
     * Reloads the whole card each time the base class asks for a refresh. Nothing happens while
     * there is no id.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        if (!TextUtils.isEmpty(invitationId)) {
            loadCardDetail(invitationId);
        }
    }

    /**
     * Clicks within 1000 ms of the last one are ignored. Camera and storage permissions are
     * required. On grant, a single-image picker opens with request code 4097, and onActivityResult
     * hands its result to the single-image editor. Only permanently denied permissions go to
     * PermissionDenialHandler.
     */
    private void openImagePicker() {
        if (ClickUtils.isFastClick(1000))
            return;
        AndPermission.with(this)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.CAMERA, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .rationale(new PermissionRationale()).
                onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Logger.e("permission", "camera:授权拍照权限");
                        initThemeId();
                        com.lzy.imagepicker.util.ImagePickerHelper.pickSingleImage(EditCardHomeWebViewActivity.this, 4097, false);
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data) {
                Logger.e("permission", "camera:拒绝拍照权限");
                if (AndPermission.hasAlwaysDeniedPermission(EditCardHomeWebViewActivity.this, data)) {
                    PermissionDenialHandler.handle(EditCardHomeWebViewActivity.this, data);
                }
            }
        }).start();
    }

    /**
     * Sends the edited text with method 2003, with the card id and "text" as URL parts. The reply
     * comes back in onRequestSuccess under requestEditTextTag, which also closes the loading
     * dialog.
     */
    private void saveElementText(String pageId, String elementId, String content) {
        showLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("page_id", pageId).add("element_id", elementId).add("content", content).addUrlPart("id", cardData.data.id).addUrlPart("text").build();
        HttpRequestManager.RequestConfig config = new HttpRequestManager.RequestConfig().setTag(this).setMethod(2003).setPath(AppConfig.INVITATION_DELETE_URL).setName(requestEditTextTag).setResponseClass(BaseHaloBean.class).setParams(params);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), config);
    }

    /**
     * Fetches the card with method 2001 and the URL parts card id and "preview". The loading state
     * is replaced by content or an error state in onRequestSuccess.
     */
    private void loadCardDetail(String id) {
        showLoadingState();
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", id).addUrlPart("preview").build();
        HttpRequestManager.RequestConfig config = new HttpRequestManager.RequestConfig().setTag(this).setMethod(2001).setPath(AppConfig.INVITATION_EDIT_URL).setName(requestCardDetailTag).setResponseClass(CardV2Bean.class).setParams(params);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), config);
    }

    /**
     * Each response is routed by its request tag. An iRet of "1" means success; any other value is
     * shown to the user as a toast of info.
     */
    @Override
    public void onRequestSuccess(String tag, int action, String text, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, action, text, baseBean);
        if (requestDeleteTag.equals(tag)) {
            // A successful delete shows the message and closes the editor; a failed one only shows
            // the message.
            if ("1".equals(baseBean.iRet)) {
                ToastUtil.show(this, baseBean.info);
                finish();
            } else {
                ToastUtil.show(this, baseBean.info);
            }
        } else if (requestCardDetailTag.equals(tag)) {
            showContentState();
            if ("1".equals(baseBean.iRet)) {
                cardData = (CardV2Bean) baseBean;
                // The card's edit_url becomes siteUrl and is loaded into the webView right away,
                // while the page strip waits for the cover images.
                siteUrl = cardData.data.edit_url;
                Logger.e("showCard", siteUrl + "");
                loadPage(siteUrl);
                templateId = cardData.data.template_id;
                // The selection starts on the first page, so the response is expected to contain
                // at least one page.
                currentPageId = cardData.data.pages.get(0).id;
                for (CardV2PageBean page : cardData.data.pages) {
                    // Every page is stamped with the current time; later edits bump only the stamp
                    // of the page they change.
                    page.update_time = System.currentTimeMillis();
                }
                // Starts the download and render chain that ends in onImagesReady, which fills the
                // strip and sets dataLoaded.
                generateCardImages();
            } else {
                ToastUtil.show(this, baseBean.info);
                showErrorState();
            }
        } else if (requestEditTextTag.equals(tag)) {
            dismissLoadingDialog();
            if ("1".equals(baseBean.iRet)) {
                // The saved text is read back from the request's own params. The local element
                // therefore gets exactly what was sent, not whatever the dialog holds when the
                // reply arrives.
                String content = baseBean.requestParamsEntity.paramsMap.get("content");
                Log.e("REQUEST_WEDDING_CARDS", content);
                for (CardV2ElementItem element : currentPage.element) {
                    if (element.id.equals(currentElement.id)) {
                        element.text = content;
                        break;
                    }
                }
                notifyCardChanged();
                // A "first" page is rendered with the card id and also posts a LabelHolder for the
                // card. Other pages are rendered without an id.
                if ("first".equals(currentPage.type)) {
                    CardImageHelper.renderPageCover(this, currentPage, cardData.data.id);
                    EventBus.getDefault().post(new LabelHolder(cardData.data.id));
                } else {
                    CardImageHelper.renderPageCover(this, currentPage, null);
                }
                currentPage.update_time = System.currentTimeMillis();
                pageAdapter.notifyDataSetChanged();

                if (editDialog != null) {
                    editDialog.dismiss();
                }
            } else {
                // On failure the dialog stays open, so the text can be sent again.
                ToastUtil.show(LinkManager.getAppContext(), baseBean.info);
            }
        }
    }

    /**
     * 刷新页面列表，只显示已启用的页，并标记所有页需要重新生成封面
     */
    private void refreshPageList() {
        // Rebuilds the strip from scratch. It marks every page, shown or not, with
        // need_refresh_cover = true.
        if (cardData == null) {
            return;
        }
        pageItems.clear();
        for (int i = 0; i < cardData.data.pages.size(); i++) {
            CardV2PageBean page = cardData.data.pages.get(i);
            page.need_refresh_cover = true;
            if ("1".equals(page.status)) {
                if (currentPageId.equals(page.id)) {
                    page.is_selected = true;
                    // The strip scrolls to pageItems.size() before the page is added, which is the
                    // index the page is about to take. For pages A (enabled), B (disabled) and C
                    // (enabled and selected), it scrolls to 1.
                    pageRecycler.scrollToPosition(pageItems.size());
                } else {
                    page.is_selected = false;
                }
                pageItems.add(page);
            }
        }
        pageAdapter.notifyDataSetChanged();
    }

    //只更新选中状态，不重新生成封面
    private void updatePageSelection() {
        // Runs the same selection pass as refreshPageList, but keeps pageItems as they are and
        // sets need_refresh_cover to false on every page.
        if (cardData == null) {
            return;
        }
        for (int i = 0; i < cardData.data.pages.size(); i++) {
            CardV2PageBean page = cardData.data.pages.get(i);
            page.need_refresh_cover = false;
            if (currentPageId.equals(page.id)) {
                page.is_selected = true;
                // The position comes from the filtered pageItems, not from the loop counter over
                // all pages.
                pageRecycler.scrollToPosition(pageItems.indexOf(page));
            } else {
                page.is_selected = false;
            }
        }
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int req, int rsp, Intent data) {
        // Each chooser branch hands the webview a value (null or an empty array on cancel) and
        // then clears the stored callback, so the next chooser request starts from a clean state.
        super.onActivityResult(req, rsp, data);
        if (req == FILE_CHOOSER_CODE) {
            if (fileCallback == null)
                return;
            Uri result = data == null || rsp != RESULT_OK ? null : data.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        } else if (req == MULTI_CHOOSER_CODE) {
            if (multiFileCallback == null)
                return;
            // Only data.getData() is read, so at most one Uri reaches the multi-file callback.
            Uri result = data == null || rsp != RESULT_OK ? null : data.getData();
            if (result != null) {
                multiFileCallback.onReceiveValue(new Uri[]{result});
            } else {
                multiFileCallback.onReceiveValue(new Uri[0]);
            }
            multiFileCallback = null;
        } else if (req == 4097) {
            // Result of the 4097 image picker. Only the first picked path is used, and the
            // single-image editor opens only when a page and an element are selected.
            ArrayList<ImageItem> items = new ArrayList<>();
            items.clear();
            items = com.lzy.imagepicker.util.ImagePickerHelper.getImageItems(data);
            if (CollectionUtil.getSize(items) > 0) {
                if (cardData != null && currentPage != null && currentElement != null) {
                    V3EditSingleImageActivity.start(this, cardData.data.id, currentPage, currentElement.id, items.get(0).path);
                }
            }
        } else if (req == 9 && rsp == 8258) {
            // Code 9 with result 8258 is the single-image editor returning. Its "url" extra is the
            // new image path, which is stored in the current element's initial.src.
            String path = data.getStringExtra("url");
            for (CardV2ElementItem element : currentPage.element) {
                if (element.id.equals(currentElement.id)) {
                    element.initial.src = path;
                    break;
                }
            }
            if ("first".equals(currentPage.type)) {
                CardImageHelper.renderPageCover(this, currentPage, cardData.data.id);
                EventBus.getDefault().post(new LabelHolder(cardData.data.id));
            } else {
                CardImageHelper.renderPageCover(this, currentPage, null);
            }
            currentPage.update_time = System.currentTimeMillis();
            pageAdapter.notifyDataSetChanged();
            notifyCardChanged();
            // The share icon becomes the src of the first image element on the first enabled page
            // that has one. The return ends the method at that match; with page 1 holding only
            // text and page 2 holding images X and Y, the icon is X.
            for (int i = 0; i < cardData.data.pages.size(); i++) {
                CardV2PageBean page = cardData.data.pages.get(i);
                if ("1".equals(page.status)) {
                    for (int j = 0; j < page.element.size(); j++) {
                        CardV2ElementItem element = page.element.get(j);
                        if ("image".equals(element.type)) {
                            cardData.data.share.icon = element.initial.src;
                            return;
                        }
                    }
                }
            }
        }
    }

    // ─── broadcasts ──────────────────────────────────────────────────────────────

    private void registerReceivers() {
        // The null check stops a second call from registering the same receiver twice.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("stop_music");
            actions.add("refresh_card_preview_url");
            actions.add("invitation_user_info_is_changed");
            actions.add("invitation_card_page_info_is_changed");
            BroadcastManager.getInstance().registerReceiver(this, actions, cardReceiver);
        }
    }

    /**
     * Called from onDestroy. The field is not cleared afterwards.
     */
    private void unregisterReceivers() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the receiver, any open text dialog and the downloader's polling.
        unregisterReceivers();
        if (editDialog != null) {
            editDialog.dismiss();
        }
        if (imageMakerHelper != null) {
            imageMakerHelper.stopPolling();
        }
    }

    // ─── handler callbacks ───────────────────────────────────────────────────────

    private void notifyCardChanged() {
        // Tells the page through its "invitationEditSuccess" handler, with an empty payload, that
        // the native card data changed. The reply is ignored.
        webView.callHandler("invitationEditSuccess", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Asks the page to show the page at the given strip index; the reply is ignored.
     */
    private void notifyChangePage(String para) {
        webView.callHandler("changePage", para, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Last step of the load chain: it builds the strip with the selection set and only then
     * unlocks editing through dataLoaded.
     */
    private void onImagesReady() {
        refreshPageList();
        dataLoaded = true;
    }

    /**
     * A finished or empty download continues to cover rendering (message 1). A retry only shows a
     * toast (message 3), so dataLoaded stays false and editing stays locked until the card is
     * loaded again.
     */
    private void generateCardImages() {
        CardImageHelper.downloadCardImagesWithCallback(this, cardData.data, imageMakerHelper, new FileDownloaderV2.DownloadCallback() {
            @Override
            public void onFinished() {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onRetry() {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onEmpty() {
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Works on a copy of the page list, so main-thread changes to cardData.data.pages don't
     * disturb the loop; the page objects themselves are shared. Pages that already have a cover
     * file are skipped, and the first failed render stops the loop.
     */
    private void renderPagesInThread() {
        final List<CardV2PageBean> pagesSnapshot = new ArrayList<>(cardData.data.pages);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean needsRerender = false;
                for (CardV2PageBean page : pagesSnapshot) {
                    Logger.e("CardImageMaker", FilePathHelper.getPageCoverPath(EditCardHomeWebViewActivity.this, page.id) + "|" + FileUtils.isFileExists(FilePathHelper.getPageCoverPath(EditCardHomeWebViewActivity.this, page.id)) + "|");
                    // 已有封面文件的页跳过
                    if (EditCardHomeWebViewActivity.this == null || FileUtils.isFileExists(FilePathHelper.getPageCoverPath(EditCardHomeWebViewActivity.this, page.id))) {
                        continue;
                    }
                    // Pages passing this "first" type check post a LabelHolder and render with the
                    // card id; the others render with null.
                    if ("first".endsWith(page.type)) {
                        EventBus.getDefault().post(new LabelHolder(cardData.data.id));
                    }
                    if (!CardImageHelper.renderPageCover(EditCardHomeWebViewActivity.this, page, "first".endsWith(page.type) ? cardData.data.id : null)) {
                        needsRerender = true;
                        break;
                    }
                }
                // Both outcomes end in onImagesReady (message 4 after a failure, message 2
                // otherwise), so a failed render does not keep the editor locked.
                if (needsRerender) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    // ─── eventbus handlers ───────────────────────────────────────────────────────

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageAddEvent(CardPageHolder holder) {
        // Adds a page created elsewhere, after CardImageHelper.splitPageElements has prepared it.
        if (cardData == null)
            return;
        CardImageHelper.splitPageElements(cardData.data, holder.page);
        // When the strip shows every page (5 and 5), the new page goes to index 4, before the last
        // item. When some pages are hidden (5 pages, 4 shown), it is appended. In cardData it
        // always lands before the last page.
        pageItems.add(pageItems.size() - (cardData.data.pages.size() == pageItems.size() ? 1 : 0), holder.page);
        cardData.data.pages.add(cardData.data.pages.size() - 1, holder.page);
        Logger.e("InvitationAddEvent", pageItems.size() + ":" + cardData.data.pages.size());
        pageAdapter.notifyDataSetChanged();
        notifyCardChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageDeleteEvent(ValueHolder holder) {
        // Removes the page with the given id through CardImageHelper. The strip is then rebuilt
        // and the page is told.
        if (cardData == null)
            return;
        CardImageHelper.removePage(cardData.data, holder.value);
        refreshPageList();
        notifyCardChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageSortEvent(ListHolder holder) {
        // Applies the order from the sort screen, then tells the page and rebuilds the strip.
        if (cardData == null)
            return;
        CardImageHelper.sortPages(cardData.data, holder.items);
        notifyCardChanged();
        refreshPageList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onElementChangeEvent(TwoStringHolder holder) {
        if (cardData == null)
            return;
        // Changes one page's status through CardImageHelper.setPageStatus. Because refreshPageList
        // filters by status, this can show or hide that page in the strip.
        CardImageHelper.setPageStatus(cardData.data, holder.first, holder.second);
        refreshPageList();
        notifyCardChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(PairHolder holder) {
        // Music and barrage changes only update the in-memory fields and tell the page; no cover
        // is re-rendered.
        if (cardData == null)
            return;
        cardData.data.music.id = holder.first;
        cardData.data.music.name = holder.second;
        notifyCardChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarrageChangeEvent(TextHolder holder) {
        if (cardData == null)
            return;
        cardData.data.barrage_open = holder.text;
        notifyCardChanged();
    }

    /**
     * Applies the edited card info and user data. It then re-renders the cover of every page in
     * pages_cardinfo, and "first" pages also post a LabelHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardInfoChangeEvent(CardDataHolder holder) {
        if (cardData == null)
            return;
        EditCardBean.EditCardData data = holder.editBean.data;
        CardUserData user = holder.userData;
        CardImageHelper.applyEditedCard(cardData.data, data, user);
        if (cardData.data.pages_cardinfo != null) {
            for (CardV2PageBean page : cardData.data.pages_cardinfo) {
                CardImageHelper.renderPageCover(this, page, "first".endsWith(page.type) ? cardData.data.id : null);
                if ("first".endsWith(page.type)) {
                    EventBus.getDefault().post(new LabelHolder(cardData.data.id));
                }
            }
        }
        notifyCardChanged();
        pageAdapter.notifyDataSetChanged();
    }

    // ─── static handler ──────────────────────────────────────────────────────────

    private static class EditHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages from the download
         * callback or the render thread are still queued; each case checks it before use.
         */
        private WeakReference<EditCardHomeWebViewActivity> activityRef;

        private EditHandler(EditCardHomeWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 starts cover rendering, 2 and 4 both finish loading, and 3 only shows a
            // toast through the app context, which needs no living activity.
            switch (msg.what) {
                case 1:
                    if (activityRef.get() != null) {
                        activityRef.get().renderPagesInThread();
                    }
                    break;
                case 2:
                    if (activityRef.get() != null) {
                        activityRef.get().onImagesReady();
                    }
                    break;
                case 3:
                    ToastUtil.show(LinkManager.getAppContext(), "资源初始化失败,请检查网络后重试 -1");
                    break;
                case 4:
                    if (activityRef.get() != null) {
                        activityRef.get().onImagesReady();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // ─── broadcast receiver ──────────────────────────────────────────────────────

    public class CardBroadcastReceiver extends BroadcastReceiver {
        /**
         * Listens for the four actions registered in registerReceivers. Intents without an action
         * are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    // "stop_music" closes the editor.
                    finish();
                } else if ("refresh_card_preview_url".equals(action)) {
                    // siteUrl is replaced only when the "result" extra is non-empty; the page is
                    // not reloaded here.
                    String url = intent.getExtras().getString("result");
                    if (!TextUtils.isEmpty(url)) {
                        siteUrl = url;
                    }
                } else if ("invitation_user_info_is_changed".equals(action)) {
                    Logger.e("userInfo", "接受信息:");
                    // Changes to user info or page info only tell the web page. The user-info case
                    // skips this while webView is null.
                    if (webView != null) {
                        notifyCardChanged();
                    }
                } else if ("invitation_card_page_info_is_changed".equals(action)) {
                    notifyCardChanged();
                }
            }
        }
    }
}
