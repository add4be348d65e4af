/*
 * A BridgeWebView for proposal previews that adds no behaviour of its own; its three constructors
 * pass straight through, so it can be built in code or inflated from XML.
 */
package com.peltebex.peltebex_polarbear.proposal.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 方案预览的webview<br/>
 */
public class ProposalWebView extends BridgeWebView {

	public ProposalWebView(Context context) {
		super(context);
	}

	public ProposalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProposalWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
