/*
 * Main-looper handler where message 1 scrolls to the selected row. The header count is added
 * because list positions include headers, so row 4 under one header is position 5.
 */
package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 应用列表的UI消息：1 表示选中的条目已更新，把它滚动到可见处
 */
class AppListUiHandler extends Handler {

	final AppListController controller;

	AppListUiHandler(AppListController controller) {
		super(Looper.getMainLooper());
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			controller.listView.setSelection(controller.getAdapter().selectedPosition
					+ controller.listView.getHeaderViewsCount());
		}
	}
}
