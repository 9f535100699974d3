/*
 * Builds a ViewPagerTitleIndicator above a ViewPager in a 600 px wide layout. By intercepting
 * drawText it checks which titles appear and which one is drawn in the selected color as pages
 * change. It also checks which index and title each tap reports, and that an adapter without
 * titles draws nothing and reports no taps.
 */
package com.nd.dianjin.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.dianjin.other.TitleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The title strip over a real ViewPager, wired as the README's host does. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerTitleIndicatorTest {

	/** Empty pages; with titles it is a TitleAdapter, as a host's is. */
	static class Pages extends PagerAdapter {
		final String[] titles;

		Pages(String... titles) {
			this.titles = titles;
		}

		public int getCount() {
			return titles.length;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			// Pages hold no views: the position itself is the page object, and no view matches it.
			return position;
		}

		public boolean isViewFromObject(View view, Object page) {
			return false;
		}
	}

	static class TitlePages extends Pages implements TitleAdapter {
		TitlePages(String... titles) {
			super(titles);
		}

		public String[] getTitles() {
			return titles;
		}

		public int getTitleCount() {
			return titles.length;
		}
	}

	private ViewPager pager;
	private final StringBuilder taps = new StringBuilder();

	/**
	 * Each call builds a new activity and pager. pager is replaced, while taps keeps the reports
	 * of every strip built in the same test.
	 */
	private ViewPagerTitleIndicator strip(Pages pages) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		pager = new ViewPager(activity);
		pager.setAdapter(pages);
		final ViewPagerTitleIndicator indicator = new ViewPagerTitleIndicator(activity,
				new BitmapDrawable(activity.getResources(),
						Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), Color.RED);
		indicator.setViewPager(pager);
		// The indicator gets the scroll position and pixel offset only through this listener.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				indicator.onPageScrolled(position, offsetPixels);
			}
		});
		indicator.setOnItemClickListener((index, title) -> taps.append(index + ":" + title + ";"));
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(indicator, 600, 60);
		layout.addView(pager, 600, 400);
		activity.setContentView(layout);
		shadowOf(Looper.getMainLooper()).idle();
		return indicator;
	}

	/** The titles drawn in view, the selected one in brackets, left to right. */
	private static String drawn(ViewPagerTitleIndicator indicator) {
		final StringBuilder titles = new StringBuilder();
		// A Canvas whose drawText records text drawn at x from 0 to 599 and marks red text as
		// selected; other drawing goes to the 600 x 60 bitmap.
		indicator.draw(new Canvas(Bitmap.createBitmap(600, 60, Bitmap.Config.ARGB_8888)) {
			public void drawText(String text, float x, float y, Paint paint) {
				if (x >= 0 && x < 600) {
					titles.append(paint.getColor() == Color.RED ? "[" + text + "] " : text + " ");
				}
			}
		});
		return titles.toString().trim();
	}

	private void swipeToNextPage() {
		pager.beginFakeDrag();
		// Dragging left by a full pager width moves to the next page.
		pager.fakeDragBy(-pager.getWidth());
		pager.endFakeDrag();
	}

	private static void tap(ViewPagerTitleIndicator indicator, float x) {
		indicator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 30, 0));
		indicator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 30, 0));
	}

	@Test
	public void theCurrentPageTitleIsDrawnSelected() {
		ViewPagerTitleIndicator two = strip(new TitlePages("A", "B"));
		assertEquals("[A] B", drawn(two));
		swipeToNextPage();
		assertEquals("A [B]", drawn(two));

		ViewPagerTitleIndicator four = strip(new TitlePages("A", "B", "C", "D"));
		// With four titles the strip also shows the title before the current one, wrapping from A
		// back to D.
		assertEquals("D [A] B", drawn(four));
		swipeToNextPage();
		assertEquals("A [B] C", drawn(four));
	}

	@Test
	public void aTapReportsTheTitleDrawnInTheTappedSlot() {
		ViewPagerTitleIndicator three = strip(new TitlePages("A", "B", "C"));
		tap(three, 50);
		tap(three, 300);
		tap(three, 550);
		ViewPagerTitleIndicator two = strip(new TitlePages("A", "B"));
		tap(two, 300);
		tap(two, 550);
		// The three taps on the three-title strip report C, A and B from left to right. The two
		// taps on the two-title strip give a single report of B, so one of them reports nothing.
		assertEquals("2:C;0:A;1:B;1:B;", taps.toString());
	}

	@Test
	public void aPagerWithoutTitlesDrawsNothingAndSurvivesATap() {
		ViewPagerTitleIndicator indicator = strip(new Pages("A", "B", "C"));
		// Pages does not implement TitleAdapter, so there are no titles to draw or report.
		assertEquals("", drawn(indicator));
		tap(indicator, 300);
		assertEquals("", taps.toString());
	}
}
