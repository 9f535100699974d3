/*
 * Forwards each download a web view starts to the DownloadManager for that view's context, passing
 * only the URL and ignoring agent, type and length. It also declares a position callback and a
 * holder for one download row's views.
 */
package com.nd.dianjin.other;

import android.webkit.DownloadListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.dianjin.customcontrol.DownloadProgressBar;

public class DownloadStartListener implements DownloadListener{

	final DownloadWebView webView;

	DownloadStartListener(DownloadWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		DownloadManager.getInstance(webView.context).download(url);
	}
	
	public interface PositionCallback {
		void onPositionSelected(int position);
	}
	
	static class WebViewHolder {
		RelativeLayout container;
		ImageView iconView;
		TextView titleView;
		TextView subtitleView;
		DownloadProgressBar progressBar;
		LinearLayout buttonBar;
		Button actionButton;
		Button secondaryButton;
		Button tertiaryButton;

		/**
		 * Private, so only code inside DownloadStartListener can create holders.
		 */
		private WebViewHolder() {
		}
	}

}
