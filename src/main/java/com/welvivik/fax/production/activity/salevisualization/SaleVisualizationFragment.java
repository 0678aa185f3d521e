/*
 * Opens the sales visualization page for the logged-in user. The token, user id, account type and
 * job type come from the application's in-memory user. The accId comes from a JSON copy of the
 * user cached in the loginUser preferences. The page path depends on MyApplication.generalManager.
 */
package com.welvivik.fax.production.activity.salevisualization;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.activity.browser.WebViewFragment;
import com.sytevel.model.UserInfo;
import com.google.gson.Gson;

/**
 * Description：销售数据可视化
 */
public class SaleVisualizationFragment extends WebViewFragment {
	private static final String TAG = SaleVisualizationFragment.class.getSimpleName();

	private UserInfo userInfo;

	@Override
	protected void onInitData(Bundle arguments) {
		if (MyApplication.getApplication().getUserInfo() == null) {
			Toast.makeText(getActivity(), "登录过期，请重新登录！", Toast.LENGTH_SHORT).show();

			return;
		}

		//获取缓存登录用户信息
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
		// If the cached string is empty, userInfo is not reset, so a value from an earlier call is
		// kept. With none at all, accId becomes the empty string.
		String loginUser = sharedPreferences.getString("loginUser", "");
		if (!TextUtils.isEmpty(loginUser)) {
			userInfo = new Gson().fromJson(loginUser, UserInfo.class);
		}
		String accId = userInfo != null ? userInfo.getAccId() : "";

		String tokenId = MyApplication.getApplication().getUserInfo().getToken();//token
		String accountId = MyApplication.getApplication().getUserInfo().getUserId();//用户ID
		String accountTypeStr = MyApplication.getApplication().getUserInfo().getAccountType();//岗位类别
		String jobTypeStr = MyApplication.getApplication().getUserInfo().getJobType();//岗位
		String url;
		// The values 9, 6 and 21 select the qk-sales_visualization page. For example,
		// generalManager 6 loads qk-sales_visualization/index.html with the query, and any other
		// value loads sales_visualization/index.html with the same query.
		if (MyApplication.generalManager == 9 || MyApplication.generalManager == 6 || MyApplication.generalManager == 21) {
			url = String.format("%s/qk-sales_visualization/index.html?token=%s&accountId=%s&accId=%s&accountType=%s&jobType=%s", "https://portal.example/driver4", tokenId, accountId, accId, accountTypeStr, jobTypeStr);
		} else {
			url = String.format("%s/sales_visualization/index.html?token=%s&accountId=%s&accId=%s&accountType=%s&jobType=%s", "https://portal.example/driver4", tokenId, accountId, accId, accountTypeStr, jobTypeStr);
		}
		loadURL(url);
	}
}
