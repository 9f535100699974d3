/*
 * Adapter that draws each AppInfo of the given list as a row with the app's name, plus its summary
 * for the selected position only. A row click reports the row's position to the registered
 * OnAppItemClickListener. The adapter reads the list it was given on every call, so items later
 * added to that list appear after notifyDataSetChanged.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 应用列表的Adapter，选中的条目同时显示简介
 */
public class AppListAdapter extends BaseAdapter {

	public static interface OnAppItemClickListener {
		void onAppItemClick(int position);
	}

	private final Context context;
	private final List<AppInfo> appList;
	private OnAppItemClickListener onAppItemClickListener;
	/**
	 * -1 means no row is selected. selectItem changes this without notifying, so the caller must
	 * refresh the list for a summary to show or hide.
	 */
	int selectedPosition = -1;

	/**
	 * Rows look the same for every sourceType.
	 */
	AppListAdapter(Context context, List<AppInfo> appList, int sourceType) {
		this.context = context;
		this.appList = appList;
	}

	public void setOnAppItemClickListener(OnAppItemClickListener listener) {
		this.onAppItemClickListener = listener;
	}

	public void selectItem(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row keeps its two TextViews and its click listener; only the text, the summary
		// visibility and the tag are set for each position.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			int padding = AppItemClickListener.dipToPx(context, 12);
			row.setPadding(padding, padding, padding, padding);
			TextView nameView = new TextView(context);
			nameView.setTextSize(16);
			nameView.setTextColor(Color.BLACK);
			row.addView(nameView);
			TextView summaryView = new TextView(context);
			summaryView.setTextColor(Color.GRAY);
			row.addView(summaryView);
			row.setOnClickListener(new RowClickListener());
		}
		AppInfo app = appList.get(position);
		((TextView) row.getChildAt(0)).setText(app.getName());
		TextView summaryView = (TextView) row.getChildAt(1);
		summaryView.setText(app.getSummary());
		summaryView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
		// The tag is read on click, so a row reused for another position reports its current
		// position.
		row.setTag(position);
		return row;
	}

	private class RowClickListener implements View.OnClickListener {
		@Override
		public void onClick(View row) {
			if (onAppItemClickListener != null) {
				onAppItemClickListener.onAppItemClick((Integer) row.getTag());
			}
		}
	}
}
