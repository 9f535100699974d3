/*
 * Posted by AppListController.onRefresh, it starts a refresh with the current row count; it also
 * offers an error-logging helper.
 */
package com.nd.dianjin.other;

import android.util.Log;

public class AppListRefreshRunnable implements Runnable {

	final AppListController controller;

	AppListRefreshRunnable(final AppListController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		final AppListAdapter adapter = controller.getAdapter();
		final int existingItems = adapter.getCount();
		AppListController.accessRefreshAppList(controller, existingItems);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}
}
