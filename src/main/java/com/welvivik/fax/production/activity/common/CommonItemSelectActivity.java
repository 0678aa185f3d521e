/*
 * Lets the user pick one StorageInfo from a list the caller passes in, and returns the chosen item
 * as the activity result. The caller supplies the list, a title and the value that is currently
 * selected. The row whose value matches gets a check icon. Tapping a row puts that item under
 * "data", sets RESULT_OK and finishes. Pull to refresh loads nothing: it only ends the spinner
 * after a delay.
 */
package com.welvivik.fax.production.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aero.common.adapter.listview.CommonAdapter;
import com.aero.common.adapter.listview.ViewHolder;
import com.aero.common.utils.LogUtils;
import com.aero.common.view.TopBar;
import com.welvivik.fax.production.R;
import com.welvivik.mvp.db.StorageInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CommonItemSelectActivity extends BaseActivity {
	private static final String TAG = "CommonItemSelectActivity";
	private PullToRefreshListView mPullRefreshListView;
	private ProgressBar progressBar;
	/**
	 * Built on the thread that creates the activity, so the delayed refresh end runs on that
	 * thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Replaced in initVariables by the list from the intent, so this empty list only stays if
	 * nothing reads the extras.
	 */
	private List<StorageInfo> dataList = new ArrayList<StorageInfo>();
	private TextView tv_empty_title;
	private CommonAdapter adapter;
	/**
	 * The value of the current selection, compared with each row's value to decide where the check
	 * icon shows.
	 */
	private String value;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_select_activity);
		super.onCreate(savedInstanceState);
		LogUtils.log(TAG, LogUtils.getThreadName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.log(TAG, LogUtils.getThreadName());
	}

	@Override
	protected void initVariables() {
		Intent intent = this.getIntent();
		// If the intent has no "list" extra this becomes null.
		dataList = (List<StorageInfo>) intent.getSerializableExtra("list");
		title = (String) intent.getSerializableExtra("title");
		value = (String) intent.getSerializableExtra("value");
		LogUtils.log(TAG, LogUtils.getThreadName() + "dataList:" + dataList);
		LogUtils.log(TAG, LogUtils.getThreadName() + "title:" + title);
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		LogUtils.logd(TAG, LogUtils.getThreadName());
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Adding "" turns a missing title into the text "null" rather than throwing.
		topBar.setTitle(title + "");
		progressBar = (ProgressBar) findViewById(R.id.progressBar_select_distributor);
		// The progress bar is hidden from the start because no data is ever loaded here.
		progressBar.setVisibility(View.GONE);

		initPullRefreshListView();
	}

	private void initPullRefreshListView() {
		LogUtils.logd(TAG, LogUtils.getThreadName());
		// 设置ListView
		adapter = new CommonAdapter<StorageInfo>(this, R.layout.common_select_item, dataList) {

			protected void convert(ViewHolder viewHolder, StorageInfo dateBean, int position) {
				// Any error while binding a row is printed and skipped, so that row keeps whatever
				// it had already set.
				try {
					((TextView) viewHolder.getView(R.id.tv_name)).setText(dateBean.getName());
					((TextView) viewHolder.getView(R.id.tv_value)).setText(dateBean.getValue());

					boolean isSelected = false;
					ImageView iv_select_icon = (ImageView) viewHolder.getView(R.id.iv_select_icon);
					// Example: with value "B" and rows with values "A" and "B", only the second
					// row shows the icon; an empty or null value marks no row.
					if (!TextUtils.isEmpty(value) && value.equals(dateBean.getValue())) {
						isSelected = true;
					} else {
						isSelected = false;
					}
					// INVISIBLE keeps the icon's space, so every row lines up whether or not it is
					// selected.
					iv_select_icon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list_select_distributors);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// No data is reloaded; the spinner just closes after 1500 ms.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();
					}
				}, 1500);
			}

		});

		// Shown in place of the list when the adapter has no rows; the title is blanked so only
		// the layout's other content shows.
		View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_view, null);
		tv_empty_title = (TextView) emptyView.findViewById(R.id.tv_empty_title);
		tv_empty_title.setText("");
		mPullRefreshListView.setEmptyView(emptyView);

		ListView listView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read through the list's own adapter, not dataList, so the clicked
				// position is resolved by that adapter, including any header rows.
				StorageInfo data = (StorageInfo) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("data", data);
				// Only a tap returns RESULT_OK; leaving with back or the top-bar button gives the
				// caller the default result with no data.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
