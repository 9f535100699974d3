/*
 * Attaches a category-8 banner with a 1000 ms interval while StandInServer runs, and expects
 * successive plays to show App 8-0 and then App 8-1.
 */
package com.nd.dianjin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.nd.dianjin.other.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OfferBannerTest {

	@Test
	public void anAttachedBannerShowsTheNextOfferEveryInterval() throws Exception {
		HttpServer server = StandInServer.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			final OfferBanner banner = new OfferBanner(activity, 8);
			banner.mRefreshInterval = 1000;
			activity.setContentView(banner);
			// Each play shows the next cached offer and asks the server again.
			StandInServer.waitFor(() -> playsUntilItShows(banner, "App 8-0"));
			StandInServer.waitFor(() -> playsUntilItShows(banner, "App 8-1"));
		} finally {
			server.stop(0);
		}
	}

	private static boolean playsUntilItShows(OfferBanner banner, String offer) {
		// Each poll advances the main looper's clock by 100 ms, running delayed posts that come
		// due and server replies posted in the meantime.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return offer.equals(banner.getText().toString());
	}
}
