/*
 * Checks that a DownloadWebView hands a page download to the system DownloadManager. It also
 * checks that download-complete and package-added broadcasts each notify the adapter of an
 * AppListController once.
 */
package com.nd.dianjin.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void aWebViewDownloadGoesToTheSystemDownloadManager() {
		String url = "http://localhost/offer.apk";
		// Calls the listener the web view installed, as a page starting a download would; exactly
		// one request with the same URI must be queued.
		shadowOf(new DownloadWebView(activity)).getDownloadListener().onDownloadStart(url, "",
				"", "", 0);
		ShadowDownloadManager manager = shadowOf((android.app.DownloadManager) activity
				.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, manager.getRequestCount());
		assertEquals(Uri.parse(url), shadowOf(manager.getRequest(0)).getUri());
	}

	@Test
	public void downloadAndInstallBroadcastsRefreshTheRegisteredLists() {
		final int[] changes = new int[1];
		// The controller is never attached to a window; the observer counts onChanged calls on its
		// adapter.
		new AppListController(activity, 9, 0).getAdapter().registerDataSetObserver(
				new DataSetObserver() {
					@Override
					public void onChanged() {
						changes[0]++;
					}
				});
		activity.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, changes[0]);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
				Uri.parse("package:com.example.offer")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, changes[0]);
	}
}
