/*
 * Shows a web page in a BridgeWebView inside an activity built on a shared base activity. initData
 * reads the URL and title from the launch intent. requestNetData relies on that URL and, while
 * shouldLoadOnRequest is true, passes it to appendShareCode. appendShareCode checks the network:
 * offline it shows a no-network view with a retry listener, online it shows the content and calls
 * openUrl. openUrl loads web and file schemes in the view and hands any other scheme to the
 * system. The back key walks the page history, and onDestroy drops queued handler messages and
 * destroys the view.
 */
package com.peltebex.peltebex_polarbear.proposal.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.common.log.Logger;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseShareActivity;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import com.peltebex.peltebex_polarbear.baserooter.login.LoginActivity;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;

import library.listutil.ClickUtils;
import library.listutil.StringUtils;
import com.peltebex.haloutil.network.NetworkUtils2;

public class BaseProposalWebViewActivity extends HaloBaseShareActivity {

	public static final String EXTRA_WEB_SITE = "web_site";
	public static final String EXTRA_WEBSITE_TITLE = "website_title";
	private boolean hasLoaded = false;
	public BridgeWebView webView;
	public String webSiteUrl;
	/**
	 * When false, requestNetData skips the load, and a caller can post MSG_LOAD_URL later to load
	 * webSiteUrl.
	 */
	public boolean shouldLoadOnRequest = true;
	public static final int MSG_LOAD_URL = 0;
	public static final int MSG_INIT_VIEW = 1;

	/**
	 * MSG_LOAD_URL reloads the current webSiteUrl through the network check, and MSG_INIT_VIEW
	 * looks up webView again; onDestroy removes any pending messages.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_LOAD_URL:
				appendShareCode(webSiteUrl);
				break;
			case MSG_INIT_VIEW:
				initWebView();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Both extras are read back in initData, which uses the first as webSiteUrl and the second as
	 * the top-bar title.
	 */
	public static void start(Context context, String webSite, String websitTitle) {
		Intent intent = new Intent(context, BaseProposalWebViewActivity.class);
		intent.putExtra(EXTRA_WEB_SITE, webSite);
		intent.putExtra(EXTRA_WEBSITE_TITLE, websitTitle);
		context.startActivity(intent);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_proposal_preview);
	}

	@Override
	public void initView() {
		initWebView();
	}

	/**
	 * 
	 * 重绘WebView大小，实现默认WEbView默认旋转效果 <br/>
	 */
	private void resizeWebView(int width, int height) {
		ViewGroup.LayoutParams p = webView.getLayoutParams();
		p.height = height;
		p.width = width;
		webView.setLayoutParams(p);
		webView.setRotation(-90);
		// Shifting by half the size difference keeps the rotated view in place; for example, width
		// 1080 and height 1920 give X 420 and Y -420.
		webView.setX((height - width) / 2);
		webView.setY((width - height) / 2);
	}

	/**
	 * 初始化 WebView <br/>
	 */
	private void initWebView() {
		// webView must be found here before openUrl or onKeyDown use it; mDecorView is set by the
		// base activity.
		webView = (BridgeWebView) ViewFinder.findView(mDecorView,R.id.webview_tenxun);
	}

	@Override
	public void initData() {
		webSiteUrl = getIntent().getStringExtra(EXTRA_WEB_SITE);
		String title = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
		// Some layouts have no centre title, so the title is set only when that view exists.
		if(mTopBarCenterTitle!=null){
			StringUtils.setTextOrHide(mTopBarCenterTitle, title, false);
		}
	}

	@Override
	public void requestNetData() {
		super.requestNetData();
		if (shouldLoadOnRequest) {
			appendShareCode(webSiteUrl);
		}
	}

	public void appendShareCode(final String url) {
		if (!NetworkUtils2.isNetworkAvailable(this)) {
			ToastUtil.show(this, getResources().getString(R.string.no_network_please_check));
			showNoNetworkView();
			// A new refresh listener is installed on each offline attempt, and it retries with the
			// same url.
			mStateLayout.setRefreshListener(new StateLayout.RefreshListener() {

				@Override
				public void onRefresh() {
					// Taps that ClickUtils counts as too fast, with the 800 threshold, are ignored
					// so repeated taps don't start overlapping retries.
					if (ClickUtils.isFastClick(800))
						return;
					if (!TextUtils.isEmpty(url)) {
						appendShareCode(url);
					}
				}

				@Override
				public void onLoginClick() {
					LoginActivity.startLoginForDefaultResult(BaseProposalWebViewActivity.this);
				}
			});
		}else {
			// If mStateLayout is null, nothing loads even when the network is up.
			if (mStateLayout != null) {
				mStateLayout.showContentView();
				if (!TextUtils.isEmpty(url)) {
					openUrl(url);
				}
			}
		}
	}

	protected void openUrl(String url) {
		// The prefix check is case-sensitive, and url must be non-null; other schemes such as tel:
		// go to an ACTION_VIEW intent, and any failure to start it is printed and swallowed.
		if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
			webView.loadUrl(url);
		} else {
			try {
				Uri uri = Uri.parse(url);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.e("preview_url", "preview_url:" + url);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history, and the default handling runs only when there
		// is no history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Clearing pending messages stops MSG_LOAD_URL or MSG_INIT_VIEW from running after the
			// web view is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		if (webView != null) {
			webView.clearHistory();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
