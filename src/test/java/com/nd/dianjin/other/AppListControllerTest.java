/*
 * Drives an AppListController against StandInServer, whose categories hold 25 apps each. It goes
 * through the first load, paging to the end, pull-down refresh, a failed first load with retry,
 * and row selection. It checks rows, footer text, the loading and retry views, toasts, and the
 * show and hide callbacks recorded in callbacks.
 */
package com.nd.dianjin.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nd.dianjin.ui.widget.xlist.XListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Pages against the stand-in server; the cache is shared, so each test has its own category. */
@RunWith(RobolectricTestRunner.class)
public class AppListControllerTest {

	private HttpServer server;
	private Activity activity;
	private final StringBuilder callbacks = new StringBuilder();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private AppListController openPage(int category) {
		AppListController page = new AppListController(activity, category, 0);
		page.setCallback(new AppListController.AppListCallback() {
			public void onShow() {
				callbacks.append("show;");
			}

			public void onHide() {
				callbacks.append("hide;");
			}
		});
		activity.setContentView(page);
		// loadIfEmpty starts the first load once the page is on screen; the assertions then wait
		// on the main looper for the replies.
		page.loadIfEmpty();
		return page;
	}

	private static void shows(final AppListController page, final int rows) throws Exception {
		StandInServer.waitFor(() -> page.getAdapter().getCount() == rows);
	}

	private static void advance(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The footer's "load more" text, or null while load-more is off. */
	private static String footerText(XListView listView) {
		ListAdapter adapter = listView.getAdapter();
		// The list's adapter wraps the rows together with the header and footer, so its last
		// position is the footer row, whose first child is the footer text.
		TextView footer = (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null,
				listView)).getChildAt(0);
		return footer.getVisibility() == View.VISIBLE ? footer.getText().toString() : null;
	}

	private static void scrollToEnd(XListView listView) {
		// getCount includes the header and footer, so count - 2 is the last app row. The 400 ms
		// advance lets delayed main-looper work run.
		listView.setSelection(listView.getCount() - 2);
		advance(400);
	}

	private static void pullDown(XListView listView) {
		// The drag goes from y 10 to y 300, 290 px, well past the pull distance, with the list at
		// its top.
		listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 300, 0));
	}

	@Test
	public void theFirstPageShowsItsRowsWithLoadMoreOn() throws Exception {
		AppListController page = openPage(1);
		assertTrue(page.isInLoading());
		shows(page, 10);
		assertFalse(page.isInLoading());
		assertEquals("App 1-0", ((AppInfo) page.getAdapter().getItem(0)).getName());
		// The first page holds 10 of the 25 rows.
		assertEquals("加载更多 (10/25)", footerText(page.listView));
		assertEquals("show;", callbacks.toString());
	}

	@Test
	public void reachingTheEndLoadsTheNextPageUntilAllAreShown() throws Exception {
		AppListController page = openPage(2);
		shows(page, 10);
		scrollToEnd(page.listView);
		shows(page, 20);
		assertEquals("加载更多 (20/25)", footerText(page.listView));
		scrollToEnd(page.listView);
		shows(page, 25);
		// Once all 25 rows are shown the footer is hidden, so load-more is off.
		assertNull(footerText(page.listView));

		// A new page of the fully cached category asks the server nothing: it is down.
		server.stop(0);
		// The cache is static, so a new controller on category 2 finds all 25 apps. With the
		// server stopped, the absence of a toast shows that no request failed.
		page = new AppListController(activity, 2, 0);
		page.loadMore();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25, page.getAdapter().getCount());
		assertNull(footerText(page.listView));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void pullingDownAtTheTopReplacesTheListWithTheFirstPage() throws Exception {
		AppListController page = openPage(3);
		shows(page, 10);
		final XListView listView = page.listView;
		pullDown(listView);
		assertTrue(listView.isLoading());
		advance(200);
		StandInServer.waitFor(() -> !listView.isLoading());
		// After a refresh the list holds exactly the first page's 10 rows, and the footer reads 10
		// of 25 again.
		assertEquals(10, page.getAdapter().getCount());
		assertEquals("加载更多 (10/25)", footerText(listView));

		server.stop(0);
		pullDown(listView);
		advance(200);
		StandInServer.waitFor(() -> !listView.isLoading());
		// A failed refresh with rows already shown keeps them and shows the network toast instead
		// of retry.
		assertEquals("网络可能有问题,请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedFirstLoadShowsRetryWhichLoadsOnceTheServerIsUp() throws Exception {
		server.stop(0);
		final AppListController page = openPage(4);
		// A failed first load with no rows hides loading, shows retry and reports hide.
		StandInServer.waitFor(() -> page.retryView.getVisibility() == View.VISIBLE);
		assertFalse(page.isInLoading());

		server = StandInServer.start();
		page.retryView.performClick();
		// The click hides retry and shows loading before any reply arrives.
		assertEquals(View.GONE, page.retryView.getVisibility());
		assertTrue(page.isInLoading());
		shows(page, 10);
		assertFalse(page.isInLoading());
		assertEquals("hide;show;", callbacks.toString());
	}

	@Test
	public void clickingARowSelectsItAndBringsItIntoView() throws Exception {
		AppListController page = openPage(5);
		shows(page, 10);
		shadowOf(Looper.getMainLooper()).idle();
		XListView listView = page.listView;
		View row = listView.getChildAt(listView.getChildCount() - 1);
		assertTrue(row.getBottom() > listView.getHeight()); // cut off at the bottom
		Object app = row.getTag();
		row.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The row is found again by its tag because scrolling can rebind views. The clicked row
		// must then show its summary and lie fully inside the list.
		row = listView.findViewWithTag(app);
		assertEquals(View.VISIBLE, ((ViewGroup) row).getChildAt(1).getVisibility());
		assertTrue(row.getTop() >= 0 && row.getBottom() <= listView.getHeight());
	}
}
