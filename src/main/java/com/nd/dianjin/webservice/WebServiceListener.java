package com.nd.dianjin.webservice;

/**
 * 网络请求的回调
 */
public abstract class WebServiceListener {

	/**
	 * On the main thread; responseCode is 0 on success, responseObject null on failure.
	 */
	public abstract void onResponse(int responseCode, Object responseObject);
}
