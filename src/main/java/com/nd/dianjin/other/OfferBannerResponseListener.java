/*
 * Reschedules an OfferBanner after each list request: the response code and data are ignored, and
 * the banner plays again after its refresh interval. The nested holders keep references to the
 * views of an app row and of a title row.
 */
package com.nd.dianjin.other;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.customcontrol.DownloadProgressBar;
import com.nd.dianjin.webservice.WebServiceListener;

public class OfferBannerResponseListener extends WebServiceListener {

	final OfferBanner banner;

	public OfferBannerResponseListener(OfferBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onResponse(final int responseCode, final Object responseObject) {
		onBannerResponse(responseCode, (AppListResponse) responseObject);
	}

	public void onBannerResponse(final int responseCode,
			final AppListResponse responseData) {
		// Runs on failure as well as on success, so the banner keeps cycling even when a request
		// fails.
		banner.playDelayed(banner.mRefreshInterval);
	}

	static class AppViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView summaryView;
		DownloadProgressBar progressBar;
		Button actionButton;

		private AppViewHolder() {
		}
	}

	static class TitleViewHolder {
		TextView titleView;

		private TitleViewHolder() {
		}
	}

}
