/*
 * Shows one offer name of its category at a time. Attaching to a window posts play at once, and
 * detaching removes any pending play. Each play shows the next entry of the category's
 * AppPageCache list and asks AppRequestService for a fresh first page of 10, answered to an
 * OfferBannerResponseListener made for this banner.
 */
package com.nd.dianjin;

import android.content.Context;
import android.widget.TextView;

import com.nd.dianjin.other.AppInfo;
import com.nd.dianjin.other.AppPageCache;
import com.nd.dianjin.other.AppRequestService;
import com.nd.dianjin.other.OfferBannerResponseListener;

import java.util.List;

/**
 * 推广条：轮流显示一个分类的应用，每隔mRefreshInterval毫秒换下一条并刷新该分类
 */
public class OfferBanner extends TextView {

	/** 刷新间隔，毫秒 */
	public int mRefreshInterval = 30000;

	private final int category;
	private int offerIndex;
	private final Runnable player = new Runnable() {
		@Override
		public void run() {
			play();
		}
	};

	public OfferBanner(Context context, int category) {
		super(context);
		this.category = category;
	}

	public void playDelayed(long delayMillis) {
		// Removing first leaves at most one play pending, so repeated calls don't stack.
		removeCallbacks(player);
		postDelayed(player, delayMillis);
	}

	private void play() {
		List<AppInfo> offers = AppPageCache.getAppList(category);
		// On an empty cache the text stays as it is, but the refresh below still runs so a later
		// play has offers.
		if (!offers.isEmpty()) {
			// offerIndex keeps counting across refreshes and the modulo wraps it: the fourth play
			// (index 3) of a 2-item list shows item 1.
			setText(offers.get(offerIndex++ % offers.size()).getName());
		}
		AppRequestService.requestRefresh(10, category,
				new OfferBannerResponseListener(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		playDelayed(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(player);
		super.onDetachedFromWindow();
	}
}
