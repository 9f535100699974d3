/*
 * Passes clicks on a retry view to the page's onRetry, and declares the error kinds and callback
 * used for a data load.
 */
package com.nd.dianjin.other;

import android.view.View;

import java.io.InputStream;

class RetryClickListener implements View.OnClickListener {
	final AbstractOfferPage page;

	RetryClickListener(final AbstractOfferPage page) {
		this.page = page;
	}

	@Override
	public void onClick(final View view) {
		page.onRetry();
	}

	public static enum ErrorType {
		Network, Server, Timeout,
	}

	public interface LoadCallback {
		void onData(InputStream input);

		void onError(ErrorType errorType);

		void onRetry();
	}

}
