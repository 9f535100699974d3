/*
 * WebView whose downloads started by a page go to a DownloadStartListener built with this view.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.webkit.WebView;

/**
 * SDK的WebView：网页发起的下载交给DownloadManager
 */
public class DownloadWebView extends WebView {

	final Context context;

	public DownloadWebView(Context context) {
		super(context);
		this.context = context;
		setDownloadListener(new DownloadStartListener(this));
	}
}
