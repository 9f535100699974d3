/*
 * Posted by onLoadMoreDelayed; runs loadMore on the controller's handler thread.
 */
package com.nd.dianjin.other;

public class LoadMoreRunnable implements Runnable {

	final AppListController controller;

	LoadMoreRunnable(final AppListController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.loadMore();
	}
}
