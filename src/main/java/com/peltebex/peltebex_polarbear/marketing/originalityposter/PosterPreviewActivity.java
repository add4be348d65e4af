/*
 * Shows a category's posters in a swipeable gallery over a blurred copy of the current poster,
 * with a thumbnail strip that can be shown or hidden, and lets the user share the chosen poster.
 * Start-up chains two requests: user info first, then the poster list, which fills one Items list
 * shared by both adapters and selects the poster at the launch position. Swiping the gallery or
 * tapping a thumbnail moves the one selected flag, keeps the two lists in step and reloads the
 * blurred background through loadPoster. Sharing renders selectedPoster into rootStatic and posts
 * a delayed message. The handler then uploads the rendered view and handles the uploader's reply
 * by opening the share screen or showing a failure toast.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.util.SpacingUtil;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore;
import com.peltebex.peltebex_polarbear.eventbus.PosterItemEvent;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.util.PosterRenderer;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterListBean;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.recycler.PosterItemBinder;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.recycler.PosterPreviewBinder;
import com.peltebex.peltebex_polarbear.setting.GetUserInfoBean;
import com.peltebex.peltebex_polarbear.utils.QiniuUploader;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.screen.StatusBarUtil;
import com.common.log.Logger;
import com.leochuan.GalleryLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.leochuan.CenterSnapHelper;

import jp.wasabeef.glide.transformations.BlurTransformation;

import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;
import library.listutil.HaloPreferenceUtil;
import library.util.scale.ScaleUtil;
import library.listutil.UserPreferenceUtil;
import library.util.net.NetworkUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterPreviewActivity extends HaloBaseHttpAppActivity {

	private FrameLayout frameTitle;
	private View topStatusView;
	private FrameLayout rootStatic;
	/**
	 * Background image; loadPoster fills it with a blurred, center-cropped copy of the selected
	 * poster's image.
	 */
	private ImageView blurView;
	private RecyclerView blurRecyclerView;
	/**
	 * Container of the thumbnail strip; showList and hideList fade it in and out.
	 */
	private LinearLayout llRecycler;
	private RecyclerView thumbRecyclerView;
	/**
	 * Tapping this shows the strip; imageChooseMoreNo hides it again.
	 */
	private ImageView imageChooseMore;
	private ImageView imageChooseMoreNo;
	private GetUserInfoBean userInfo;

	private GalleryLayoutManager galleryLayoutManager;

	/**
	 * Launches the preview with the extras that initData reads back. An out-of-range position is
	 * reset to 0 once the list arrives.
	 */
	public static void start(Activity activity, String cateId, int position, String originRecordId, String last_dingtalk_user_id, String username) {
		Intent intent = new Intent(activity, PosterPreviewActivity.class);
		intent.putExtra(EXTRA_CATE_ID, cateId);
		intent.putExtra(EXTRA_POSITION, position);
		intent.putExtra(EXTRA_RECORD_ID, originRecordId);
		intent.putExtra(EXTRA_LAST_DINGTALK_USER_ID, last_dingtalk_user_id);
		intent.putExtra(EXTRA_LAST_USERNAME, username);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	protected void setStatusBar() {
		mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
		ImmersionBar.setTitleBar(this, frameTitle);

	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_poster_preview);
	}

	/**
	 * With pageIndex at 0, requestPosterList(false) sends page "1", and perPage asks for up to 999
	 * posters in that single page.
	 */
	private int pageIndex = 0;
	private int perPage = 999;
	/**
	 * The same instance backs mainAdapter and thumbAdapter, so any change must be followed by a
	 * notify on both adapters. The selection lives in each item's isSelected flag.
	 */
	public Items items = new Items();
	private static final int MSG_GENERATE_POSTER = 0x1001;

	private static final String REQUEST_POSTER_LIST_TAG = "request_poster_list_data";
	private static final String GET_USER_INFO_TAG = "get_user_info";
	private static final String EXTRA_CATE_ID = "cate_id";
	private static final String EXTRA_POSITION = "position";

	private MultiTypeAdapter mainAdapter;
	private MultiTypeAdapter thumbAdapter;

	private PosterItemBinder posterBinder;

	private String cateId;
	private PosterItem selectedPoster;

	/**
	 * Index of the gallery page last loaded. It starts from the launch extra and is compared in
	 * onPageSelected so the current page is not loaded twice.
	 */
	private int position;
	/**
	 * Set as soon as a show or hide starts, not when its animation ends. finish and the gallery
	 * touch listener read it.
	 */
	private boolean listVisible;

	private static final String EXTRA_RECORD_ID = "record_id";

	private String recordId;
	private String lastDingtalkUserId;
	private static final String EXTRA_LAST_DINGTALK_USER_ID = "last_dingtalk_user_id";
	private static final String EXTRA_LAST_USERNAME = "last_username";
	private String lastUsername;
	/**
	 * Handles two steps of sharing on the thread that created the activity: the delayed
	 * MSG_GENERATE_POSTER trigger and the uploader's reply. This works because the handler itself
	 * is passed to requestViewUpload. Replies that arrive after the activity is destroyed are
	 * dropped by the isDestroyed check.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isDestroyed()) {
				return;
			}
			switch (msg.what) {
				// Upload reply carrying "img_url" in its data bundle. The URL becomes
				// selectedPoster.init_cover before the share screen receives that poster.
				case 8194:
					hideProgressDialog();
					String imageUrl = msg.getData().getString("img_url");
					selectedPoster.init_cover = imageUrl;
					SharePosterActivity.start(PosterPreviewActivity.this, selectedPoster, recordId, lastDingtalkUserId, lastUsername);
					break;
				case 8193:
					hideProgressDialog();
					ToastUtil.show(PelteBexApplication.getInstance(), "图片上传失败，请检查网络后重试 -0");
					break;

				case MSG_GENERATE_POSTER:
					// Uploads the view last returned by PosterRenderer, tagged with the poster's
					// id and last_dingtalk_user_id.
					QiniuUploader.getInstance().requestViewUpload(PosterPreviewActivity.this, "poster", selectedPoster.id, selectedPoster.last_dingtalk_user_id, posterShareView, handler);
					break;
			}
		}
	};
	/**
	 * View produced by the latest PosterRenderer.renderPoster call; both loadPoster and the share
	 * button replace it.
	 */
	private View posterShareView;

	@Override
	public void initView() {
		// Turns on event-bus delivery, which onPosterChanged needs.
		setOpenEventBus(true);
		frameTitle = (FrameLayout) ViewFinder.find(mDecorView, R.id.frameTitle);
		topStatusView = findViewById(R.id.top_status);
		// Sizes the top spacer to the status bar height so the content starts below the status
		// bar.
		topStatusView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight((Context) getActivity());
		rootStatic = (FrameLayout) ViewFinder.find(mDecorView, R.id.rootStatic);
		blurView = (ImageView) ViewFinder.find(mDecorView, R.id.blurView);
		llRecycler = (LinearLayout) ViewFinder.find(mDecorView, R.id.llRecycler);
		imageChooseMore = (ImageView) ViewFinder.find(mDecorView, R.id.imageChooseMore);
		imageChooseMoreNo = (ImageView) ViewFinder.find(mDecorView, R.id.imageChooseMoreNo);

		int SCREEN_WIDTH = ScreenUtil.getScreenWidth(this);

		blurRecyclerView = (RecyclerView) ViewFinder.find(mDecorView, R.id.blurRecyclerView);
		thumbRecyclerView = (RecyclerView) ViewFinder.find(mDecorView, R.id.thumbView);
		// Gallery with zero spacing between pages. The snap helper attached at the end of initView
		// centers a page after each fling.
		galleryLayoutManager = new GalleryLayoutManager(this, SpacingUtil.dp2px(0));
		CenterSnapHelper snapHelper = new CenterSnapHelper();
		blurRecyclerView.setLayoutManager(galleryLayoutManager);
		blurRecyclerView.setHasFixedSize(true);
		mainAdapter = new MultiTypeAdapter();
		posterBinder = new PosterItemBinder();
		// The binder gets the QR codes from the stored user info before any items are bound.
		posterBinder.setQrCodes(UserInfoStore.getUserInfo(getContext()).qr_code_list);
		mainAdapter.register(PosterItem.class, posterBinder);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageChooseMore.getLayoutParams();
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) imageChooseMoreNo.getLayoutParams();

		// 60 px on a 1125 px wide design, scaled to the screen width
		int hh = ScaleUtil.scale(1125, 60, SCREEN_WIDTH);
		lp2.height = lp.height = hh;


		thumbRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		thumbRecyclerView.setHasFixedSize(true);
		// Only the item at layout position 0 gets a 12dp left inset, so the strip starts indented
		// while later thumbnails keep no extra offset.
		thumbRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int position = parent.getChildLayoutPosition(view);
				if (position == 0) {
					outRect.left = ScreenUtil.dp2px(view.getContext(), 12.0F);
				}
			}
		});
		thumbAdapter = new MultiTypeAdapter();
		// A thumbnail tap selects that index, scrolls the gallery to it and reloads the
		// background. The position field is not changed here.
		thumbAdapter.register(PosterItem.class, new PosterPreviewBinder(new PosterPreviewBinder.OnPosterClickListener() {
			@Override
			public void onPosterClick(PosterItem item, int position) {
				selectItem(position);
				thumbAdapter.notifyDataSetChanged();
				blurRecyclerView.scrollToPosition(position);
				loadPoster(item);
			}
		}));

		mainAdapter.setItems(items);

		thumbAdapter.setItems(items);

		blurRecyclerView.setAdapter(mainAdapter);

		thumbRecyclerView.setAdapter(thumbAdapter);

		snapHelper.attachToRecyclerView(blurRecyclerView);
	}

	/**
	 * Clears every flag and then sets one, so at most one item is selected. An index outside items
	 * fails on the get.
	 */
	private void selectItem(int position) {
		for (int i = 0; i < items.size(); i++) {
			((PosterItem) items.get(i)).isSelected = false;
		}
		PosterItem item = (PosterItem) items.get(position);
		item.isSelected = true;
	}

	@Override
	public void registerListener() {
		super.registerListener();

		imageChooseMore.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				showList();
			}
		});

		imageChooseMoreNo.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				hideList();
			}
		});

		// Any touch on the gallery closes an open strip. Returning false lets the gallery still
		// handle the gesture and scroll.
		blurRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (listVisible) {
					hideList();
				}
				return false;
			}
		});

		// Keeps the strip in step with the gallery on every page change. The background is
		// reloaded only when the index differs from position. For example, if the list loads at
		// position 3 and then page 3 is reported, the poster is not loaded a second time.
		galleryLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int currentSelectedPosition) {
				Logger.e("currentSelectedPosition", "currentSelectedPosition:" + currentSelectedPosition);
				selectItem(currentSelectedPosition);
				thumbAdapter.notifyDataSetChanged();
				thumbRecyclerView.scrollToPosition(currentSelectedPosition);

				if (CollectionUtil.size(items) > 0 && position != currentSelectedPosition) {
					position = currentSelectedPosition;
					loadPoster((PosterItem) items.get(position));
				}

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});

		// Share flow: network check, render, then after 1000ms MSG_GENERATE_POSTER makes the
		// handler upload the rendered view. The progress dialog stays up until the handler gets
		// the upload reply or rendering fails.
		mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if (!NetworkUtil.isConnected(PosterPreviewActivity.this)) {
					ToastUtil.show(PosterPreviewActivity.this, getResources().getString(R.string.no_network_please_check));
					return;
				}

				showProgressDialog("生成海报...");
				// Renders selectedPoster, which may be the item replaced by onPosterChanged rather
				// than the one shown in the gallery.
				posterShareView = PosterRenderer.renderPoster(PosterPreviewActivity.this, rootStatic, selectedPoster, new PosterRenderer.PosterRenderCallback() {
					@Override
					public void onSuccess() {
						handler.sendEmptyMessageDelayed(MSG_GENERATE_POSTER, 1000);
					}

					@Override
					public void onFailure() {
						hideProgressDialog();
						ToastUtil.show(PosterPreviewActivity.this, "图片生成失败");
					}
				});
			}
		});
	}

	/**
	 * The flag is cleared at once, but the strip only becomes GONE and the open button visible
	 * again when the 300ms fade-out ends.
	 */
	private void hideList() {
		listVisible = false;
		YoYo.with(Techniques.FadeOutDown)
				.duration(300)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {

					}

					@Override
					public void onAnimationEnd(Animator animator) {
						llRecycler.setVisibility(View.GONE);
						imageChooseMore.setVisibility(View.VISIBLE);
						imageChooseMore.setSelected(false);
					}

					@Override
					public void onAnimationCancel(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator animator) {

					}
				})
				.playOn(llRecycler);
	}

	/**
	 * The strip is made visible and the open button hidden when the 350ms fade-in starts, so the
	 * animation plays on a visible view.
	 */
	private void showList() {
		listVisible = true;
		YoYo.with(Techniques.FadeInUp)
				.duration(350)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {
						llRecycler.setVisibility(View.VISIBLE);
						imageChooseMore.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationEnd(Animator animator) {

					}

					@Override
					public void onAnimationCancel(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator animator) {

					}
				})
				.playOn(llRecycler);
	}

	@Override
	public void finish() {
		// While the strip is open, finishing (for example through back) only closes the strip. A
		// second call then really finishes.
		if (listVisible) {
			hideList();
			return;
		}
		super.finish();
	}

	@Override
	public void initData() {
		super.initData();
		mTopBarCenterTitle.setText(getResources().getString(R.string.preview));
		mTopBarRightTitle.setText(getResources().getString(R.string.share));
		cateId = getIntent().getStringExtra(EXTRA_CATE_ID);
		// A missing extra means the first poster.
		position = getIntent().getIntExtra(EXTRA_POSITION, 0);
		recordId = getIntent().getStringExtra(EXTRA_RECORD_ID);
		lastDingtalkUserId = getIntent().getStringExtra(EXTRA_LAST_DINGTALK_USER_ID);
		lastUsername = getIntent().getStringExtra(EXTRA_LAST_USERNAME);
	}

	@Override
	public void requestNetData() {
		super.requestNetData();
		// The transparent loading dialog stays up across the user info and poster list requests.
		// Each failure branch and the list reply hide it.
		showTranLoadingDialog();
		requestUserInfo();
	}

	/**
	 * 获取user_info
	 */
	private void requestUserInfo() {
		HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
		HaloHttpClient.getInstance(this).sendRequest(2001, 4001, GET_USER_INFO_TAG, entity, AppConfig.appUserInfoUrl, GetUserInfoBean.class, this);
	}

	private void requestPosterList(boolean isRefresh) {
		// A stored non-empty keyword takes precedence: it is sent and cate_id is blank. Otherwise
		// the keyword is blank and cateId filters the list. For example, keyword "spring" sends
		// keyword=spring and cate_id="".
		String keyword = HaloPreferenceUtil.getInstance().getString(this, "keyword");
		HLRequestParamsEntity entity = new HLRequestParamsEntity()
				.add("page", isRefresh ? "0" : pageIndex + 1 + "")
				.add("per_page", perPage + "")
				.add("keyword", keyword != null && !keyword.isEmpty() ? keyword : "")
				.add("cate_id", keyword != null && !keyword.isEmpty() ? "" : cateId)
				.build();
		HaloHttpClient.getInstance(this).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5004, REQUEST_POSTER_LIST_TAG, entity, AppConfig.appPosterUrl, PosterListBean.class, this);
	}

	@Override
	public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseBean) {
		super.onRequestSuccess(tag, code, msg, baseBean);
		switch (tag) {
			case REQUEST_POSTER_LIST_TAG:
				hideTranLoadingDialog();
				// Only iRet "1" is treated as success; any other value shows the server's info
				// text.
				if ("1".equals(baseBean.iRet)) {
					PosterListBean bean = (PosterListBean) baseBean;
					// With no data or a total of 0, items is not cleared, so whatever the lists
					// already showed stays.
					if (bean.data != null && bean.data.total != 0) {
						items.clear();
						if (CollectionUtil.size(bean.data.list) > 0) {
							if (position >= bean.data.list.size()) {
								position = 0;
							}
							// position comes from the launching intent; past the end of the returned
							// list it falls back to the first poster. It marks the first selection
							// before both adapters see the items.
							bean.data.list.get(position).isSelected = true;
						}
						items.addAll(bean.data.list);
						thumbAdapter.notifyDataSetChanged();
						mainAdapter.notifyDataSetChanged();
						// The gallery scroll comes before loadPoster, which sets selectedPoster
						// and the blurred background for the same index.
						blurRecyclerView.scrollToPosition(position);
						if (!CollectionUtil.isEmpty(items)) {
							loadPoster((PosterItem) items.get(position));
						}
					} else {
						ToastUtil.show(this, "暂无数据，敬请期待～");
					}
				} else {
					ToastUtil.show(this, baseBean.info);
				}
				break;
			case GET_USER_INFO_TAG:
				if (baseBean.iRet.equals("1")) {
					userInfo = (GetUserInfoBean) baseBean;
					// A missing user object or qr_code skips the preference writes, but the list is
					// still requested.
					if (userInfo != null && userInfo.data.user != null && userInfo.data.user.qr_code != null) {
						UserPreferenceUtil.getInstance().putString(this, "user_info_qr_code", userInfo.data.user.qr_code.url);
						UserPreferenceUtil.getInstance().putString(this, "user_info_user_company", userInfo.data.user.qr_code.title);
					}

					// The poster list is requested only after user info succeeds, so the binder's
					// QR data and the stored preferences are in place first.
					requestPosterList(false);
				} else {
					hideTranLoadingDialog();
					ToastUtil.show(this, baseBean.info);
				}
				break;
		}
	}

	/**
	 * selectedPoster is set before the isFinishing check, so a finishing activity still updates
	 * the share target but starts no image load.
	 */
	private void loadPoster(PosterItem item) {
		final String image = item.image;
		selectedPoster = item;
		if (isFinishing()) return;
		Glide.with(this)
				.load(image)
				.centerCrop()
				.error(R.color.app_theme_img_loading_bg)
				.listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
					@Override
					public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						// Once the image is ready, the poster is rendered into rootStatic and the
						// result is kept in posterShareView. The loading dialog is hidden 600ms
						// after a successful render, or at once on failure.
						posterShareView = PosterRenderer.renderPoster(PosterPreviewActivity.this, rootStatic, item, new PosterRenderer.PosterRenderCallback() {
							@Override
							public void onSuccess() {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										hideTranLoadingDialog();
									}
								}, 600);
							}

							@Override
							public void onFailure() {
								hideTranLoadingDialog();
							}
						});
						// Returning false lets Glide still put the blurred drawable into blurView.
						return false;
					}

					@Override
					public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
						// Returning false lets Glide show the error color in blurView. No render
						// happens for this item.
						return false;
					}
				})
				.bitmapTransform(new Transformation[]{new BlurTransformation(this, 14, 8)})
				.into(blurView);
	}

	@Override
	protected boolean isSetWhiteTitleBar() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending upload trigger is removed, and upload results arriving later are ignored.
		// The delayed dialog hide in loadPoster is not cleared.
		handler.removeMessages(MSG_GENERATE_POSTER);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPosterChanged(PosterItemEvent event) {
		Log.e("PosterChangeEvent", "PosterChangeEvent");
		if (event != null && event.item != null) {
			selectedPoster = event.item;
		}
	}
}
