/*
 * Handles taps on rows of the app list by marking the tapped row selected and having the
 * controller refresh it, and converts dip to whole pixels.
 */
package com.nd.dianjin.other;

import android.content.Context;

public class AppItemClickListener implements AppListAdapter.OnAppItemClickListener {

	final AppListController controller;
	private final AppListAdapter adapter;

	AppItemClickListener(AppListController controller, AppListAdapter adapter) {
		this.controller = controller;
		this.adapter = adapter;
	}

	@Override
	public void onAppItemClick(final int position) {
		Logger.debug("OfferAppActivity", "listAdapter.setOnAppItemClickListener");
		adapter.selectItem(position);
		AppListController.accessNotifyAdapter(controller, adapter);
	}

	/**
	 * dip转换为像素
	 */
	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 16 dip at density 1.33
		// gives 21.28 + 0.5 = 21.78, so 21.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
