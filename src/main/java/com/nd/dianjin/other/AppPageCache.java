package com.nd.dianjin.other;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按分类缓存已加载的应用列表和服务器上的总数
 */
public class AppPageCache {

	private static final Map<Integer, List<AppInfo>> appLists = new HashMap<Integer, List<AppInfo>>();
	private static final Map<Integer, Integer> totalCounts = new HashMap<Integer, Integer>();

	/** The same list each time, so an adapter showing it sees later pages. */
	public static List<AppInfo> getAppList(int category) {
		List<AppInfo> list = appLists.get(category);
		if (list == null) {
			list = new ArrayList<AppInfo>();
			appLists.put(category, list);
		}
		return list;
	}

	static int getTotalCount(int category) {
		Integer total = totalCounts.get(category);
		return total == null ? 0 : total;
	}

	static void setTotalCount(int category, int total) {
		totalCounts.put(category, total);
	}

	/** True until the server's total is known and all of it is cached. */
	static boolean needsLoad(int category) {
		return !totalCounts.containsKey(category)
				|| getAppList(category).size() < getTotalCount(category);
	}
}
