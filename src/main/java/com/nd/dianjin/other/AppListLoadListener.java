/*
 * Handles the reply to a list load. It always ends the refresh and loading states. On success it
 * updates the list from the server total and the current row count; on failure it shows retry if
 * no rows were shown before the request, or a network toast otherwise.
 */
package com.nd.dianjin.other;

import android.widget.Toast;

import com.nd.dianjin.webservice.WebServiceListener;

/**
 * loadAppList的应答：count为请求前已显示的条目数
 */
class AppListLoadListener extends WebServiceListener {

	final AppListController controller;
	private final int count;

	AppListLoadListener(AppListController controller, int count) {
		this.controller = controller;
		this.count = count;
	}

	@Override
	public void onResponse(final int responseCode, final Object responseObject) {
		controller.stopRefresh();
		// loadAppList turned pull-to-refresh off until this response.
		controller.listView.setPullRefreshEnable(true);
		controller.hideLoading();
		if (responseCode == 0) {
			controller.refreshOnResponseSucceeded(
					((AppListResponse) responseObject).getTotalCount(),
					controller.getAdapter().getCount());
			// onShow fires only when the page has rows, so an empty successful page reports
			// neither show nor hide.
			if (controller.callback != null && controller.getAdapter().getCount() > 0) {
				controller.callback.onShow();
			}
		} else if (count == 0) {
			controller.showRetry();
			if (controller.callback != null) {
				controller.callback.onHide();
			}
		} else {
			Toast.makeText(controller.context, "网络可能有问题,请检查网络", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
