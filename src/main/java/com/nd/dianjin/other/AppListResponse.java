/*
 * One page of AppInfo entries from the server, together with the total the server reports for the
 * category.
 */
package com.nd.dianjin.other;

import java.util.List;

/**
 * 应用列表请求的应答：一页应用和服务器上的总数
 */
public class AppListResponse {

	private final int totalCount;
	private final List<AppInfo> appList;

	AppListResponse(int totalCount, List<AppInfo> appList) {
		this.totalCount = totalCount;
		this.appList = appList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<AppInfo> getAppList() {
		return appList;
	}
}
