/*
 * Base page that stacks a full-size loading view and a retry view, both hidden at first, over
 * content a subclass supplies through setContentView. showLoading, hideLoading and showRetry
 * toggle these views, and a tap on the retry view goes to a RetryClickListener built with this
 * page.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 积分墙页面的基类：内容视图之上叠放加载视图和重试视图
 */
public abstract class AbstractOfferPage extends FrameLayout {

	protected final Context context;
	final TextView loadingView;
	final TextView retryView;

	public AbstractOfferPage(Context context) {
		super(context);
		this.context = context;
		loadingView = addStateView("正在加载...");
		// Added after the loading view, so the retry view is drawn above it when both are visible.
		retryView = addStateView("加载失败，点击重试");
		retryView.setOnClickListener(new RetryClickListener(this));
	}

	private TextView addStateView(String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.DKGRAY);
		view.setBackgroundColor(Color.WHITE);
		view.setVisibility(View.GONE);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return view;
	}

	/** Below the loading and retry views. */
	protected void setContentView(View view) {
		// Index 0 puts the content first among the children, so the state views added in the
		// constructor stay drawn over it.
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	public boolean isInLoading() {
		return loadingView.getVisibility() == View.VISIBLE;
	}

	void showRetry() {
		retryView.setVisibility(View.VISIBLE);
	}

	public void onRetry() {
		retryView.setVisibility(View.GONE);
	}
}
