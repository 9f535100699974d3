/*
 * Keeps one shared receiver for download-complete and package-added broadcasts and, on either,
 * refreshes every view passed to register. Lists have their adapter notified, other views are
 * invalidated, and then the view's callback runs. Views sit in a WeakHashMap, so a view dropped
 * elsewhere also leaves this map.
 */
package com.nd.dianjin.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 接收应用下载完成和安装的广播，刷新注册的视图
 */
public class DownloadReceiver extends BroadcastReceiver {

	private static final DownloadReceiver instance = new DownloadReceiver();

	// 注册的视图及其刷新后的回调；页面销毁后视图随之释放
	private final Map<View, Runnable> views = new WeakHashMap<View, Runnable>();
	private Context registeredContext;

	public static DownloadReceiver getInstance() {
		return instance;
	}

	/**
	 * callback, if not null, runs after the view is refreshed; several views may share a tag.
	 */
	public void register(View view, Runnable callback, String tag) {
		Context context = view.getContext().getApplicationContext();
		// The receiver is registered with the application context only when that context differs
		// from the last one seen, so later registrations from the same app add views without
		// registering twice.
		if (registeredContext != context) {
			registeredContext = context;
			context.registerReceiver(this, new IntentFilter(
					android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			IntentFilter installFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			// Package broadcasts carry a package: data URI, and without this scheme the filter
			// would match none of them.
			installFilter.addDataScheme("package");
			context.registerReceiver(this, installFilter);
		}
		views.put(view, callback);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		for (Map.Entry<View, Runnable> entry : views.entrySet()) {
			View view = entry.getKey();
			ListAdapter adapter = view instanceof AbsListView ? ((AbsListView) view).getAdapter()
					: null;
			// A ListView with header or footer views returns a wrapping adapter, so it is
			// unwrapped to reach the BaseAdapter that can be notified.
			if (adapter instanceof WrapperListAdapter) {
				adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			} else {
				view.invalidate();
			}
			if (entry.getValue() != null) {
				entry.getValue().run();
			}
		}
	}
}
