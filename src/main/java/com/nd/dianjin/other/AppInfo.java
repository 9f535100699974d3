/*
 * Immutable name and summary of one offered app, created only within this package.
 */
package com.nd.dianjin.other;

/**
 * 一条应用推广信息
 */
public class AppInfo {

	private final String name;
	private final String summary;

	AppInfo(String name, String summary) {
		this.name = name;
		this.summary = summary;
	}

	public String getName() {
		return name;
	}

	public String getSummary() {
		return summary;
	}
}
