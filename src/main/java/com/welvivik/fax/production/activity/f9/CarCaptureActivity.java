/*
 * Adapts the shared scanner screen for vehicle lookup. A scan result is cut to its last eight
 * characters, upper-cased and sent with the user's token to carInfoByScan. On a hit it opens
 * TerminalDetectActivity with the result and closes itself. QR codes first go through checkQRCode,
 * and its listener feeds accepted data into the same path, while the manual-entry hook switches to
 * CarVINInputActivity. Failures re-arm capture with initCapture and play an error sound, and the
 * progress overlay shows while a check or request runs.
 */
package com.welvivik.fax.production.activity.f9;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.aero.common.utils.LogUtils;
import com.aero.common.utils.ToastUtils;
import com.welvivik.fax.production.MyApplication;
import com.welvivik.fax.production.qrcode.QRCodeActivity;
import com.welvivik.fax.production.utils.SoundPlayUtils;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.UserInfo;
import com.sytevel.model.middata.ProcessInfoData;
import com.zxing.activity.CaptureActivity;

public class CarCaptureActivity extends CaptureActivity {
	private static final String TAG = CarCaptureActivity.class.getSimpleName();
	/**
	 * Set once in initData. dealVin reads its token for every lookup.
	 */
	private UserInfo userInfo;


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		initData();

	}

	private void initData() {
		userInfo = ((MyApplication) getApplication()).getUserInfo();
		LogUtils.logd(TAG,LogUtils.getThreadName() + "userInfo:" + userInfo);
		tvTitle.setText("车辆扫描");

	}


//	跳转到手工输入VIN的界面
	@Override
	public void dealVin() {
		super.dealVin();
		Intent intent = new Intent(getApplicationContext(), CarVINInputActivity.class);
		startActivity(intent);
		// Finishing here means backing out of the manual-entry screen does not return to the
		// scanner.
		finish();
	}

	//	处理扫码数据
	@Override
	public void dealData(String scanData, String codeFormat) {
		super.dealData(scanData, codeFormat);
		Log.d(TAG,LogUtils.getThreadName() + "编码： ------>" + codeFormat);
		Log.d(TAG, "scanData-->" + scanData);
		// 判断扫描类型
		//扫描的是二维码，则判断是否符合要求
		if ("QR_CODE".equals(codeFormat)) {
			rlProgressBar.setVisibility(View.VISIBLE);
			// The listener is registered before checkQRCode runs, so the check's outcome can reach
			// it.
			setQRCodeListener(new QRCodeActivity.QRCodeInterface() {
				@Override
				public void onSuccess(String data) {
					rlProgressBar.setVisibility(View.GONE);
					dealVin(data);
				}

				@Override
				public void onFail(int resultCode) {
					rlProgressBar.setVisibility(View.GONE);
					initCapture();
					// Capture has already been re-armed, but result code 507 closes the screen
					// anyway; any other code keeps scanning.
					if (resultCode == 507) {
						finish();
					}
					SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok,true);
				}
			});
			//进行扫描二维码处理
			checkQRCode(scanData);
		} else {
			//直接解析其他格式的数据
			dealVin(scanData);
		}
	}

//	checkQRCode通过后，直接进行下一步处理，先截取字符串位数，再请求网络数据
	private void dealVin(String scanData) {
		// Example: "xy1234abcd" keeps its last eight characters, "1234abcd", and becomes
		// "1234ABCD". Input of eight characters or fewer is sent whole.
		if (!TextUtils.isEmpty(scanData)) {

//			截取后8位
				if (scanData.length() > 8) {
					scanData = scanData.substring(scanData.length() - 8, scanData.length());
				}
			Log.d(TAG, "截取后的currentVin-->" + scanData);
			scanData = scanData.toUpperCase();
			rlProgressBar.setVisibility(View.VISIBLE);
			// Passing null still makes the overlay clickable, so it swallows taps on the scanner
			// beneath it while the request runs.
			rlProgressBar.setOnClickListener(null);

			requestF9CarInfo(userInfo.getToken(), scanData);
		}else{
			// Empty data shows a toast and restarts capture instead of sending a request.
			ToastUtils.getToast(getApplicationContext(),"数据异常");
			initCapture();
		}
	}


	private void requestF9CarInfo( String token,final String vin){
		LogUtils.logd(TAG,LogUtils.getThreadName());
		MyApplication application = (MyApplication) getApplication();
		AppAction appAction = application.getAppAction();
		appAction.carInfoByScan(token,vin,new ActionCallbackListener<ProcessInfoData>() {
			@Override
			public void onSuccess(ProcessInfoData processInfoData) {
				rlProgressBar.setVisibility(View.GONE);
				// A successful call with null data means no vehicle matched. The screen stays open
				// and capture restarts for another scan.
				if (processInfoData != null) {
					LogUtils.logd(TAG,"processInfoData:" + processInfoData);//这里已经获取到了数据，
					Intent intent = new Intent(getApplicationContext(), TerminalDetectActivity.class);
		            intent.putExtra("processInfo",processInfoData);
		            intent.putExtra("vin",vin);
					// These are the same three extras the manual-entry screen sends, so the next
					// screen receives the same extras whichever way the number arrived.
					intent.putExtra("comeFromFlag","F9CarDetect");
					startActivity(intent);
					finish();
				}else{
					ToastUtils.getToast(getApplicationContext(),"系统中未发现您扫码的VIN号对应的车辆，请确认后重新扫码");
					SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannottruck,true);
					initCapture();
				}
			}
			@Override
			public void onFailure(int resultCode, String message) {
				initCapture();
				rlProgressBar.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.getToast(getApplicationContext(), message);

				}

				// Only 509 keeps the scanner open for another try. Any other code closes it, even
				// though capture was re-armed just above.
				if (resultCode != 509) {
					finish();
				}
				SoundPlayUtils.play(getApplicationContext(), SoundPlayUtils.Sounds.camerascannotok,true);
			}
		});

	}
}
