/*
 * Handles the server reply to a list refresh: it always ends the loading state, then either
 * applies the new counts or, on a nonzero code, resets load-more and shows a network toast.
 */
package com.nd.dianjin.other;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.nd.dianjin.webservice.WebServiceListener;

class AppListResponseListener extends WebServiceListener {

	final AppListController controller;

	AppListResponseListener(AppListController controller) {
		this.controller = controller;
	}

	@Override
	public void onResponse(final int responseCode, final Object responseObject) {
		// The response object is cast to AppListResponse; any other type throws
		// ClassCastException.
		onResponseData(responseCode, (AppListResponse) responseObject);
	}

	public void onResponseData(final int responseCode,
			final AppListResponse responseData) {
		// Called before the code check so a failed refresh still stops the spinner and updates the
		// time.
		controller.stopRefresh();
		if (responseCode == 0) {
			// The loaded count is the size of the returned page, not the adapter's total row
			// count.
			controller.refreshOnResponseSucceeded(responseData.getTotalCount(), responseData
					.getAppList().size());
		} else {
			controller.listView
					.setPullLoadEnable(AppPageCache.needsLoad(controller.category));
			Toast.makeText(controller.context, "网络可能有问题,请检查网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 选项变化事件监听
	 */
	public static interface PreferenceChangeListener {
		/**
		 * 选项变化时触发
		 * 
		 * @param prefs
		 *            当前Preference实例
		 * @param key
		 *            选项key
		 */
		void onPreferenceChanged(final SharedPreferences prefs, final String key);
	}

}
