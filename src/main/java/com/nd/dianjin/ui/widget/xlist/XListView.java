/*
 * ListView whose header shows a pull hint and a refresh time and whose footer shows a load-more
 * count, reporting to one XListViewListener. Releasing a downward drag at the top calls onRefresh,
 * reaching the last item while load-more is on calls onLoadMoreDelayed, and tapping the footer
 * calls onRetry. Each of the first two fires once, until stopLoading clears its flag.
 */
package com.nd.dianjin.ui.widget.xlist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.dianjin.other.AppItemClickListener;

/**
 * 支持下拉刷新和加载更多的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener,
		View.OnClickListener {

	public interface XListViewListener {
		void onRefresh();

		void onRetry();

		void onLoadMoreDelayed();
	}

	private static final float PULL_REFRESH_DISTANCE = 60; // dip

	private XListViewListener listener;
	private final TextView headerHintView;
	private final TextView headerTimeView;
	private final TextView footerView;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	// 下拉刷新进行中，直到stopLoading
	private boolean refreshing;
	// 已通知加载更多，直到stopLoading
	private boolean loadingMore;
	private int currentItemCount;
	private int totalItemCount;
	private float downY;

	public XListView(Context context) {
		super(context);
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		headerHintView = addRowText(header, "下拉刷新");
		headerTimeView = addRowText(header, "");
		// The header is added here, before any adapter is set, and is not selectable.
		addHeaderView(header, null, false);
		LinearLayout footer = new LinearLayout(context);
		footerView = addRowText(footer, "");
		// The footer stays hidden until setPullLoadEnable(true).
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(this);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private TextView addRowText(LinearLayout row, String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(Color.GRAY);
		view.setGravity(Gravity.CENTER);
		int padding = AppItemClickListener.dipToPx(getContext(), 8);
		view.setPadding(padding, padding, padding, padding);
		row.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		return view;
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reports only a pull-down refresh in progress, not a load-more.
	 */
	public boolean isLoading() {
		return refreshing;
	}

	public void stopLoading() {
		refreshing = false;
		loadingMore = false;
		headerHintView.setText("下拉刷新");
	}

	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	public void setCurrentItemCount(int count) {
		currentItemCount = count;
		// For 10 shown of 25 this gives 加载更多 (10/25); the text is kept current even while the
		// footer is hidden.
		footerView.setText("加载更多 (" + currentItemCount + "/" + totalItemCount + ")");
	}

	public void setTotalItemCount(int count) {
		totalItemCount = count;
		setCurrentItemCount(currentItemCount);
	}

	// 看得到整个手势（行视图接收时也一样）：在列表顶部下拉后松手即刷新
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The pull distance is the raw y change from this point. A down at 10 and an up at 300
			// give 290 px, which is more than 60 dip at density 1 (60 px). Position 0 is the
			// header, so the header must be at least partly on screen for a pull to count.
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && pullRefreshEnable
				&& !refreshing && listener != null && getFirstVisiblePosition() == 0
				&& event.getY() - downY > AppItemClickListener.dipToPx(getContext(),
						PULL_REFRESH_DISTANCE)) {
			refreshing = true;
			headerHintView.setText("正在刷新...");
			listener.onRefresh();
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 列表到底时通知加载更多，每次stopLoading之前只通知一次
		if (pullLoadEnable && !loadingMore && listener != null
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			listener.onLoadMoreDelayed();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 点击底部的加载更多
	 */
	@Override
	public void onClick(View view) {
		// A footer tap asks for a retry rather than calling onLoadMoreDelayed directly.
		if (listener != null) {
			listener.onRetry();
		}
	}
}
