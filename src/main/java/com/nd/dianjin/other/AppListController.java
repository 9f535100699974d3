/*
 * Drives one category's paged app list: builds an XListView over an adapter fed from AppPageCache,
 * loads pages of ten from AppRequestService, and turns pull-to-refresh and load-more on or off
 * from the loaded and total counts. Pull-down and load-more gestures post runnables that, 200 ms
 * later, call back into refreshAppList or loadMore, and response listeners then call stopRefresh
 * and refreshOnResponseSucceeded. initViews must run before anything else, since every method uses
 * listView, and adapter changes from row taps also reach uiHandler.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.ui.widget.xlist.XListView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用列表的控制器类
 *
 */
public class AppListController extends AbstractOfferPage implements
		XListView.XListViewListener {
	// 每页加载的条目数
	private final int pageSize = 10;
	/**
	 * Created while the controller is built, so the delayed runnables run on that thread's looper.
	 */
	private final Handler handler = new Handler();
	/**
	 * Built by createHandler in initViews; notifyAdapter sends it message 1 after each row tap.
	 */
	private Handler uiHandler;
	
	private int sourceType;

	AppListCallback callback;
	int category;
	XListView listView;

	public static interface AppListCallback {
		void onShow();
		void onHide();
	}
	
	public AppListController(Context context, int category, int sourceType) {
		super(context);
		this.sourceType = sourceType;
		this.category = category;
		initViews();
		setContentView(listView);
	}
	
	/**
	 * 设置该页面加载的回调，具体看AppListCallback类的声明
	 * 
	 * @param callback
	 */
	public void setCallback(AppListCallback callback) {
		this.callback = callback;
	}

	/**
	 * adapter通知更新
	 */
	public void refreshList() {
		if (listView != null && listView.getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}
	
	/**
	 * 从列表为空处加载更多列表，通过adapter.getCount() == 0来判断是否需要读取数据
	 */
	public void loadIfEmpty() {
		// Skips while the base page reports a load in progress, so a second request for the first
		// page is not queued.
		if (this.isInLoading()) {
			return; 
		}
		final AppListAdapter adapter = getAdapter();
		final int existingItems = adapter.getCount();
		if(existingItems == 0) {
			loadMore();
		}
	}

	/**
	 * Requests the next page with the current row count as its offset when the cache asks for a
	 * reload or the list is empty; otherwise it only turns load-more off once every item is shown,
	 * e.g. 25 of 25, or ends the loading state.
	 */
	public void loadMore() {
		// 如果在加载则跳过
		if (listView.isLoading()) {
			return;
		}

		final AppListAdapter adapter = getAdapter();
		final int existingItems = adapter.getCount();
		final boolean needsLoad = AppPageCache.needsLoad(category);

		// 如果需要重新加载数据，或者本来就是空白页面
		if (needsLoad || existingItems == 0) {
			loadAppList(this.category, existingItems);
		}
		// 已有数据则判断数据是否小于总条目数
		else {
			final int total = AppPageCache.getTotalCount(category);
			if (existingItems == total) {
				listView.setPullLoadEnable(false);
			} else {
				stopRefresh();
			}
			adapter.notifyDataSetChanged();
		}
	}

	public XListView getListView() {
		return listView;
	}

	@Override
	public void onRefresh() {
		// The 200 ms delay lets the pull gesture finish before the request starts.
		handler.postDelayed(new AppListRefreshRunnable(this), 200);
	}

	@Override
	public void onRetry() {
		loadMore();
		super.onRetry();
	}

	@Override
	public void onLoadMoreDelayed() {
		handler.postDelayed(new LoadMoreRunnable(this), 200);
	}

	/**
	 * 注册广播接收器 接收应用下载安装的事件
	 */
	public void registerReceiver() {
		// Binds the download receiver to the list view so the rows can follow download and install
		// broadcasts.
		DownloadReceiver.getInstance().register(listView, null, "OfferAppActivity");
	}

	protected void initViews() {
		// listView加载Adapter等的初始化操作都交给createListView操作
		listView = createListView();
		// listView 注册 receiver事件，接受应用下载安装的广播
		registerReceiver();
		// 初始化Handler
		createHandler();
	}

	/**
	 * XListView may wrap the adapter in a HeaderViewListAdapter when it adds header or footer
	 * views, so the AppListAdapter is unwrapped here; any other adapter type fails the cast.
	 */
	final AppListAdapter getAdapter() {
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			return (AppListAdapter) ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();
		}
		return (AppListAdapter) adapter;
	}

	private void loadAppList(int category, int count) {
		// Only an empty list shows the full-page loading view; later pages rely on the list's own
		// footer.
		if (count == 0) {
			listView.setPullRefreshEnable(false);
			showLoading();
		}
		listView.setPullRefreshEnable(false);
		// count is the offset, so with 20 rows loaded this asks for items 20 to 29.
		AppRequestService.requestAppList(count, pageSize, category,
				new AppListLoadListener(this, count));
	}

	static void accessRefreshAppList(AppListController controller, int count) {
		controller.refreshAppList(count);
	}

	/**
	 * Refresh asks for the first page again and turns load-more off until
	 * refreshOnResponseSucceeded decides from the new counts.
	 */
	private void refreshAppList(int count) {
		Logger.debug("OfferAppActivity", "refreshAppList");
		listView.setPullLoadEnable(false);
		AppRequestService.requestRefresh(pageSize, this.category,
				new AppListResponseListener(this));
	}

	/**
	 * 完成刷新动作：停止列表的加载状态并更新刷新时间
	 */
	final void stopRefresh() {
		listView.stopLoading();
		updateRefreshTime();
	}

	/**
	 * Stores the server total in the cache for later loadMore checks and passes both counts to the
	 * list view; e.g. total 25 with 10 loaded leaves load-more on, while 25 of 25 turns it off.
	 */
	final void refreshOnResponseSucceeded(int totalDataNum,
			int loadedAppListCount) {
		AppPageCache.setTotalCount(category, totalDataNum);
		final AppListAdapter adapter = getAdapter();
		
		listView.setTotalItemCount(totalDataNum);
		listView.setCurrentItemCount(loadedAppListCount);
		
		Logger.debug("OfferAppActivity",
				"refreshListOnResponseSucceeded " + "--"
						+ "loadedAppListCount=" + loadedAppListCount
						+ "----totalDataNum=" + totalDataNum);
		// 已加载数量等于总数时不再显示加载更多，否则开启加载更多
		if (loadedAppListCount == totalDataNum) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		adapter.notifyDataSetChanged();
	}

	final void updateRefreshTime() {
		Date date = new Date();
		// Produces text such as 上次刷新：14:05:09 for the refresh header.
		SimpleDateFormat format = new SimpleDateFormat("上次刷新：HH:mm:ss");
		listView.setRefreshTime(format.format(date));
	}

	private XListView createListView() {
		XListView listView = new XListView(context);
		AppListAdapter listAdapter = createAdapter(this.category);
		listView.setAdapter(listAdapter);
		// 使用透明的分割线
		listView.setDivider(new ColorDrawable(0));
		listView.setPullLoadEnable(false);
		listView.setCacheColorHint(0);
		// 设置该活动页面的侦听
		listView.setXListViewListener(this);

		Logger.debug("OfferAppActivity", "listAdapter.setOnAppItemClickListener");
		// 设置list应用列表的侦听对象
		listAdapter.setOnAppItemClickListener(new AppItemClickListener(this, listAdapter));

		return listView;
	}

	static void accessNotifyAdapter(AppListController controller,
			AppListAdapter adapter) {
		controller.notifyAdapter(adapter);
	}

	/**
	 * adapter notifyDataSetChanged，并通知Handler
	 */
	private void notifyAdapter(final AppListAdapter adapter) {
		adapter.notifyDataSetChanged();
		uiHandler.sendEmptyMessage(1);
	}

	private AppListAdapter createAdapter(int category) {
		// The adapter reads its rows from the cached list for this category, so rows already in
		// the cache appear at once.
		return new AppListAdapter(context, AppPageCache.getAppList(category), sourceType);
	}

	private void createHandler() {
		uiHandler = new AppListUiHandler(this);
	}

	/**
	 * 以弱引用持有回调的Drawable
	 */
	class CallbackDrawable extends BitmapDrawable {
		/**
		 * Held weakly so this drawable does not keep the callback alive; getAppListCallback
		 * returns null once it has been collected.
		 */
		private final WeakReference<AppListCallback> callbackReference;

		public CallbackDrawable(AppListCallback callback) throws IOException {
			// Uses the list view's current drawing cache as the bitmap.
			super(AppListController.this.getListView().getDrawingCache());
			callbackReference = new WeakReference<AppListCallback>(callback);
		}

		public AppListCallback getAppListCallback() {
			return callbackReference.get();
		}
	}
}
