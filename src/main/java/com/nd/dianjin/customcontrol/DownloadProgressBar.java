/*
 * Progress bar created with the platform's horizontal progress bar style, for showing download
 * progress.
 */
package com.nd.dianjin.customcontrol;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 下载进度条
 */
public class DownloadProgressBar extends ProgressBar {

	public DownloadProgressBar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
	}
}
