/*
 * Shows the details of one coupon grant passed in the launching Intent and links to its history
 * and car-type screens. onCreate reads the serialized Grant under "grant" and a string under
 * "grantType" (the code branches on "pay" and "exchange"), labels the top bar's right button to
 * match, binds views through the private initViews(), then fills them in setValues. grantType is
 * kept in a field because setValues and the right-button listener read it after onCreate returns,
 * while grant is captured as a final local by both click listeners.
 */
package com.welvivik.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aero.common.utils.LogUtils;
import com.aero.common.view.TopBar;
import com.welvivik.fax.production.AppBaseActivity;
import com.welvivik.fax.production.R;
import com.sytevel.model.Grant;

public class CouponDetailActivity extends AppBaseActivity {
	private static final String TAG = "CouponDetailActivity";
	private TextView item_title, item_content, item_remainingQuota,
			item_quota, item_activity_name, item_start_end_data, carCount,
			item_expirationDate,item_remainingQuota_name,item_quota_name,
			item_remainingQuota_isInfinite,item_quota_isInfinite;
	private LinearLayout ll_grant_car_type;
	private TextView tv_grant_instruction1, tv_grant_instruction2,tv_message;
	/**
	 * Mode taken from the Intent; only "pay" and "exchange" get their own labels, and any other
	 * value, null included, falls into the else branches of setValues.
	 */
	private String grantType;

	/**
	 * Left empty; this screen does its setup in onCreate and the private initViews() instead.
	 */
	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.coupon_detail_activity);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		final Grant grant = (Grant) intent.getSerializableExtra("grant");
		grantType = intent.getStringExtra("grantType");
		LogUtils.logd(TAG, LogUtils.getThreadName() + "grantType:"
				+ grantType);
		LogUtils.logd(TAG, LogUtils.getThreadName() + "grant:"
				+ grant);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		// For any other grantType the right text is never set here, yet the right click listener
		// below is still attached.
		if ("pay".equals(grantType)) {
			topBar.setRightText("发放记录");
		} else if ("exchange".equals(grantType)) {
			topBar.setRightText("兑换记录");
		}
		topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {

			@Override
			public void onClick(View v) {
				CouponDetailActivity.this.finish();
			}
		});
		topBar.setOnRightOnClickListener(new TopBar.OnRightOnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.logd(TAG, LogUtils.getThreadName() + "@@@");
				Intent intent = new Intent(CouponDetailActivity.this,
						ExchangeHistoryActivity.class);
				// The activity id is sent as a String built by concatenation, while the car-type
				// screen below gets the raw getActivityId() value, so the two receivers read the
				// same key with different types.
				String aId = "" + grant.getActivityId();
				intent.putExtra("activityId", aId);
				intent.putExtra("grantType", grantType);
				intent.putExtra("voucherType",grant.getVoucherType());
				intent.putExtra("activityGrantType",grant.getActivityGrantType()); 
				startActivity(intent);
			}
		});
		initStateBar(R.color.title_bar_color);
		// Must run before the car-type listener and setValues, since both use view fields that
		// stay null until this binds them.
		initViews();
		ll_grant_car_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CouponDetailActivity.this,
						CouponCarTypeActivity.class);
				intent.putExtra("activityId", grant.getActivityId());
				startActivity(intent);
			}
		});
		setValues(grant);
	}

	private void setValues(Grant grant) {

         if("pay".equals(grantType)){
        	 item_remainingQuota_name.setText("我的发放剩余限额");
        	 item_quota_name.setText("我的发放总限额");
         }else if("exchange".equals(grantType)){
        	 item_remainingQuota_name.setText("我的兑换剩余限额");
        	 item_quota_name.setText("我的兑换总限额");
         }
		 String isInfinite = grant.getIsInfinite();
		 // "1" shows the unlimited markers beside both quotas and "0" hides them; null, empty or
		 // any other value leaves them at the layout's visibility.
		 if(!TextUtils.isEmpty(isInfinite)){
		    if("0".equals(isInfinite)){
		    	item_remainingQuota_isInfinite.setVisibility(View.GONE);
		    	item_quota_isInfinite.setVisibility(View.GONE);
		    }else if("1".equals(isInfinite)){
		    	item_remainingQuota_isInfinite.setVisibility(View.VISIBLE);
		    	item_quota_isInfinite.setVisibility(View.VISIBLE);
		    }
		 }
		
		item_title.setText(grant.getTitle());
		item_content.setText(grant.getContent());
		item_remainingQuota.setText(grant.getRemainingQuota() + grant.getUnit());
		item_quota.setText(grant.getQuota() + grant.getUnit());
		item_activity_name.setText("活动名称：" + grant.getActivityName());
		String endData = grant.getEndDate();
		// An end date starting with 9999 is printed as the word for unlimited instead of a date; a
		// null or empty end date is left unchanged and concatenated into the range.
		if(!TextUtils.isEmpty(endData)&&endData.startsWith("9999")){
			endData = "无限";
		}
		// Voucher type "1" swaps the activity validity line for tv_message; every other type, null
		// included, shows the start and end dates.
		if("1".equals(grant.getVoucherType())){
			item_start_end_data.setVisibility(View.GONE);
			tv_message.setVisibility(View.VISIBLE);
		}else{
			tv_message.setVisibility(View.GONE);
			item_start_end_data.setText("活动有效期：" + grant.getStartDate() + "至"
					+ endData);
		}

		if (TextUtils.equals("pay", grantType)) {
			carCount.setVisibility(View.VISIBLE);
			carCount.setText("单车发放数量：" + grant.getCarCount() + grant.getUnit());
			ll_grant_car_type.setVisibility(View.VISIBLE);
			tv_grant_instruction2.setVisibility(View.VISIBLE);
		} else {
			carCount.setVisibility(View.GONE);
			ll_grant_car_type.setVisibility(View.GONE);
			// Outside pay mode the first instruction drops the first two characters of its layout
			// text, so that text needs at least two characters; setValues runs once per onCreate,
			// so the cut is not repeated.
			String intruction1 = tv_grant_instruction1.getText().toString();
			tv_grant_instruction1.setText(intruction1.substring(2));
			tv_grant_instruction2.setVisibility(View.GONE);
		}

		String expirationDate = grant.getExpirationDate();
		if (!TextUtils.isEmpty(expirationDate)) {
			// A value containing 年 (year) is shown as a start-to-end range; any other non-empty
			// value is printed alone, and null or empty leaves the view untouched.
			if (expirationDate.contains("年")) {
				item_expirationDate.setText("优惠券有效期："
						+ grant.getExpirationStartDate() + "至"
						+ grant.getExpirationDate());
			} else {
				item_expirationDate.setText("优惠券有效期："
						+ grant.getExpirationDate());
			}
		}
	}

	/**
	 * Binds each view field read by setValues and the car-type listener from the layout set in
	 * onCreate.
	 */
	private void initViews() {
		item_title = (TextView) findViewById(R.id.item_title);
		item_content = (TextView) findViewById(R.id.item_content);
		item_remainingQuota = (TextView) findViewById(R.id.item_remainingQuota);
		item_remainingQuota_name = (TextView) findViewById(R.id.item_remainingQuota_name);
		item_quota = (TextView) findViewById(R.id.item_quota);
		item_quota_name = (TextView) findViewById(R.id.item_quota_name);
		item_activity_name = (TextView) findViewById(R.id.item_activity_name);
		item_start_end_data = (TextView) findViewById(R.id.item_start_end_data);
		carCount = (TextView) findViewById(R.id.carCount);
		item_expirationDate = (TextView) findViewById(R.id.expirationDate);
		ll_grant_car_type = (LinearLayout) findViewById(R.id.ll_grant_car_type);
		tv_grant_instruction1 = (TextView) findViewById(R.id.tv_grant_instruction1);
		tv_grant_instruction2 = (TextView) findViewById(R.id.tv_grant_instruction2);
		item_remainingQuota_isInfinite = (TextView) findViewById(R.id.item_remainingQuota_isInfinite);
		item_quota_isInfinite = (TextView) findViewById(R.id.item_quota_isInfinite);
		tv_message = (TextView) findViewById(R.id.tv_message);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
