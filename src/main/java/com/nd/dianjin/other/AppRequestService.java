/*
 * Fetches a page of apps on a new thread and handles the result on the main looper. A failed fetch
 * reaches the listener as code -1 with a null object and leaves the cache as it is. A successful
 * one is appended to the category's AppPageCache list, which is cleared first for a refresh,
 * before the listener gets code 0 and the response, so the cache changes only on the main thread.
 */
package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Looper;

import com.nd.dianjin.webservice.WebServiceListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 在后台线程向积分墙服务器请求应用列表，在主线程放入AppPageCache后回调
 */
public class AppRequestService {

	/**
	 * 积分墙服务器的地址
	 */
	public static String serverUrl = "http://localhost:8080";

	public static void requestAppList(int start, int size, int category,
			WebServiceListener listener) {
		request(start, size, category, false, listener);
	}

	/** The first page again; it replaces the cached list. */
	public static void requestRefresh(int size, int category, WebServiceListener listener) {
		request(0, size, category, true, listener);
	}

	private static void request(final int start, final int size, final int category,
			final boolean refresh, final WebServiceListener listener) {
		// Start 10, size 10 and category 2 give serverUrl followed by
		// /applist?category=2&start=10&size=10.
		final String url = serverUrl + "/applist?category=" + category + "&start=" + start
				+ "&size=" + size;
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final AppListResponse response = fetch(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (response == null) {
							listener.onResponse(-1, null);
							return;
						}
						List<AppInfo> cached = AppPageCache.getAppList(category);
						// A refresh asks for start 0, so clearing first keeps the list from
						// holding the first page twice.
						if (refresh) {
							cached.clear();
						}
						cached.addAll(response.getAppList());
						listener.onResponse(0, response);
					}
				});
			}
		}).start();
	}

	/** Reads {"total": N, "apps": [{"name": "...", "summary": "..."}]}; null on failure. */
	private static AppListResponse fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8")) {
				// The \A delimiter makes the whole body a single token. An empty body leaves an
				// empty string, which the JSONObject constructor rejects, so the method returns
				// null.
				body.useDelimiter("\\A");
				JSONObject json = new JSONObject(body.hasNext() ? body.next() : "");
				JSONArray apps = json.getJSONArray("apps");
				List<AppInfo> appList = new ArrayList<AppInfo>();
				for (int i = 0; i < apps.length(); i++) {
					JSONObject app = apps.getJSONObject(i);
					appList.add(new AppInfo(app.getString("name"), app.optString("summary")));
				}
				return new AppListResponse(json.getInt("total"), appList);
			} finally {
				connection.disconnect();
			}
		} catch (IOException | JSONException e) {
			AppListRefreshRunnable.logError("AppRequestService", url + ": " + e);
			return null;
		}
	}
}
