/*
 * Lazily created singleton that hands a URL to the system download manager. getInstance is
 * synchronized and stores the application context of its first caller rather than the caller's own
 * context.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.net.Uri;

/**
 * 把下载交给系统的下载管理器
 */
public class DownloadManager {

	private static DownloadManager instance;
	private final Context context;

	private DownloadManager(Context context) {
		this.context = context;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	public void download(String url) {
		android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(
				Uri.parse(url));
		((android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
				.enqueue(request);
	}
}
