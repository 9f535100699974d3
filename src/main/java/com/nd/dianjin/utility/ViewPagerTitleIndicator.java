/*
 * Draws a strip of ViewPager page titles that follows paging and reports taps on a title.
 * setViewPager reads the titles from a TitleAdapter, onPageScrolled moves the strip and sets which
 * title is current, onMeasure splits the width into slots, and onDraw lays out the titles, marking
 * the centre or chosen one with a colour and an icon. With exactly two titles the strip is fixed;
 * otherwise it scrolls with the pages and wraps at the ends. itemWidth and halfItemWidth come from
 * measuring, so drawing and taps use the layout from the last measure.
 */
package com.nd.dianjin.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.nd.dianjin.other.AppItemClickListener;
import com.nd.dianjin.other.AppListRefreshRunnable;
import com.nd.dianjin.other.TitleAdapter;

/**
 * ViewPager标题指示控件
 * 
 * 
 */
public class ViewPagerTitleIndicator extends View {

	private ViewPager viewPager;

	private TitleAdapter adapter;
	private String[] titles;

	/** 显示标题的个数 */
	private int visibleTitleCount = 3;
	/** 每个控件的宽度 */
	private int itemWidth = 0;
	/**
	 * Always equal to itemWidth, a sixth of the width when three titles are visible.
	 */
	private int halfItemWidth = 0;

	/**
	 * Horizontal shift of the strip, set from the pager's offset in onPageScrolled.
	 */
	private int centerX = 0;
	private int currentIndex = 0;

	private OnItemClickListener itemClickListener;
	private float downX;
	private float downY;
	/** 按下后的移动次数，用来判断点击事件 */
	private float moveCount = 0;
	private float moveX = 0;
	private float moveY = 0;

	private boolean showIcon;
	private Bitmap iconBitmap;

	private int selectedColor;
	private int normalColor;
	private float normalTextSize;
	private float selectedTextSize;

	public ViewPagerTitleIndicator(Context context, Drawable icon,
			int textColor) {
		super(context);
		// icon must be a BitmapDrawable, or the cast throws ClassCastException.
		this.iconBitmap = ((BitmapDrawable) icon).getBitmap();
		this.showIcon = true;
		this.selectedColor = textColor;
		this.normalColor = Color.parseColor("#3c404b");
		// Selected and normal text are both 16 dip, so the selected title differs only by colour
		// and icon.
		this.normalTextSize = AppItemClickListener.dipToPx(context, 16.0F);
		this.selectedTextSize = AppItemClickListener.dipToPx(context, 16.0F);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 选中项用不同的颜色、字号和图标表示
		String[] contentData = getTitles(currentIndex);
		if (contentData == null) {
			return;
		}
		Paint paint = new Paint();
		paint.setTextSize(normalTextSize);
		paint.setAntiAlias(true);
		float leftX = 0;
		float startY = 0;
		if (titles.length != 2) {
			for (int i = 0; i < visibleTitleCount + 2; i++) {
				// Slot i is centred at centerX + halfItemWidth * (2i - 1); for width 600 and three
				// titles, halfItemWidth is 100 and slots 1 to 3 centre at 100, 300 and 500, so
				// slots 0 and 4 lie off screen and appear only while scrolling.
				leftX = centerX - paint.measureText(contentData[i]) / 2
						- itemWidth + halfItemWidth * i * 2;
				// Slot 2, the middle one, is the highlighted title; the icon is drawn 10 px left
				// of its text and centred vertically.
				if (i == 2 && showIcon) {
					paint.setColor(selectedColor);
					paint.setTextSize(selectedTextSize);
					canvas.drawBitmap(this.iconBitmap, leftX
							- this.iconBitmap.getWidth() - 10, this.getHeight()
							/ 2 - this.iconBitmap.getHeight() / 2, paint);
				} else {
					paint.setColor(normalColor);
					paint.setTextSize(normalTextSize);
				}
				// Places the baseline so the text sits in the middle; e.g. height 60 with 48 px
				// text gives 48 + 6 = 54.
				startY = normalTextSize + (getHeight() - Math.max(selectedTextSize, normalTextSize)) / 2f;
				canvas.drawText(contentData[i], leftX, startY, paint);
			}
		} else {
			for (int i = 0; i < 2; i++) {
				// Two titles sit centred in the first two slots, at halfItemWidth and 3 *
				// halfItemWidth, and ignore centerX.
				leftX = halfItemWidth * (i + 1) * 2
						- paint.measureText(titles[i]) / 2 - itemWidth;
				if (this.currentIndex == i) {
					paint.setColor(selectedColor);
					paint.setTextSize(selectedTextSize);
					canvas.drawBitmap(this.iconBitmap, leftX
							- this.iconBitmap.getWidth() - 10, this.getHeight()
							/ 2 - this.iconBitmap.getHeight() / 2, paint);
				} else {
					paint.setColor(normalColor);
					paint.setTextSize(normalTextSize);
				}
				startY = normalTextSize + (getHeight() - Math.max(selectedTextSize, normalTextSize)) / 2f;
				canvas.drawText(titles[i], leftX, startY, paint);
			}
		}

	}

	public void setViewPager(final ViewPager viewPager) {
		this.viewPager = viewPager;
		try {
			// An adapter that is not a TitleAdapter is caught here and leaves adapter null, titles
			// null and the strip empty.
			adapter = (TitleAdapter) this.viewPager.getAdapter();
		} catch (Exception e) {
			AppListRefreshRunnable.logError("ViwePagerTitleIndicator", "adapter 不合法");
			adapter = null;
		}

		titles = adapter != null ? adapter.getTitles() : null;

		if (titles != null && titles.length > 2) {
			// Slot 2 shows titles[currentIndex + 1], so this is the page one before, as in
			// onPageScrolled.
			this.currentIndex = (this.viewPager.getCurrentItem() - 1 + titles.length)
					% titles.length;
		} else {
			this.currentIndex = 0;
		}
		this.invalidate();
	}

	/**
	 * 返回从index前一项开始的可见标题数组
	 * 
	 * @param index
	 * @return
	 */
	private String[] getTitles(int index) {
		// Null until setViewPager finds titles, which makes onDraw draw nothing.
		if (titles == null) {
			return null;
		}
		// Returns visibleTitleCount + 2 titles from index - 1 on, wrapping; with titles A to E and
		// index 0 it gives E, A, B, C, D.
		String[] temp = new String[this.visibleTitleCount + 2];
		int startIndex = index - 1;
		for (int i = 0; i < temp.length; i++) {
			if ((i + startIndex) < 0) {
				temp[0] = titles[titles.length - 1];
			} else {
				temp[i] = titles[(i + startIndex) % titles.length];
			}
		}
		return temp;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int widthMeasureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// Without an exact width the result is padding only.
			result = getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		// Integer division; a width of 600 with three titles gives 100.
		this.itemWidth = this.halfItemWidth = result
				/ (this.visibleTitleCount * 2);
		return result;
	}

	public void onPageScrolled(int position, int offsetPixels) {
		// e.g. an offset of 300 pixels with three visible titles moves the strip 100 pixels.
		centerX = offsetPixels / visibleTitleCount;
		if (adapter != null) {
			// With more than two titles, the page one before, as in setViewPager; wrapped.
			int count = adapter.getTitleCount();
			currentIndex = (count > 2 ? position - 1 + count : position) % count;
		}
		this.invalidate();
	}

	private int measureHeight(int heightMeasureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			float textHeight = Math.max(this.selectedTextSize, normalTextSize);
			// One pixel is added to the larger text size to get the height when it is not exact.
			result = (int) (getPaddingTop()  + getPaddingBottom() + textHeight + 1);
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * 可见的多少个标题
	 * 
	 * @param visibleCount
	 */
	public void setVisbilityTitleCount(int visibleCount) {
		// Takes effect on the next measure, which recomputes the slot widths.
		this.visibleTitleCount = visibleCount;
	}

	/**
	 * 设置点击事件的处理类
	 */
	public void setOnItemClickListener(OnItemClickListener l) {
		this.itemClickListener = l;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveX = moveY = moveCount = 0;
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveCount++;
			moveX = Math.abs(event.getX() - downX);
			moveY = Math.abs(event.getY() - downY);
			break;
		case MotionEvent.ACTION_UP:
			// A tap is a press that moved under 10 px each way with at most 10 move events.
			if (moveX < 10 && moveY < 10 && moveCount <= 10) {
				if (itemClickListener != null && titles != null) {
					// Slot number from the press position, e.g. x 350 with halfItemWidth 100 gives
					// 1.
					int index = (int) (downX / halfItemWidth / 2f);
					// The scrolling strip shows titles[currentIndex + index] there, wrapped.
					if (titles.length != 2) {
						index = (currentIndex + index) % titles.length;
					}
					// With two titles the third slot is empty.
					if (index < titles.length) {
						itemClickListener.onItemClick(index, titles[index]);
					}
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 条目点击事件的处理类
	 * 
	 * 
	 */
	public interface OnItemClickListener {
		public void onItemClick(int index, String title);
	}
}
