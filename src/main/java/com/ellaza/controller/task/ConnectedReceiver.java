/*
 * Keeps one shared instance that watches connectivity broadcasts and starts or stops the mobile
 * "wap" network feature through ConnectivityManager. The receiver is registered on the first
 * startUsingNetworkFeature call and passes each broadcast to whichever ConnectionListener is set
 * at that moment; destroy unregisters it and stops the feature.
 */
package com.ellaza.controller.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ellaza.controller.listener.ConnectionListener;

public class ConnectedReceiver {
	//网络状态监视
	private ConnectivityManager mConnMgr;
	private BroadcastReceiver mNetworkStateIntentReceiver;
	
	private IntentFilter mNetworkStateChangedFilter;
	private ConnectionListener mConnectionListener;
	private static ConnectedReceiver mConnectedReceiver;
	private Context mContext;
	private boolean isStartFeature = false;
	private boolean isReceiverRun = false;
	private ConnectedReceiver(Context context){
		mContext = context;
		mConnMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE); //取得网络管理服务	  
	}
	/**
	 * The instance is created on the first call; later calls return the same instance and ignore
	 * their context.
	 */
	public static ConnectedReceiver getInstance(Context context){
		if(mConnectedReceiver == null){
			mConnectedReceiver = new ConnectedReceiver(context);
		}
		return mConnectedReceiver;
	}
	
	/**
	 * Only one listener is kept, and the receiver reads this field at each broadcast, so a new
	 * listener takes effect without registering again.
	 */
	public void setConnectionListener(ConnectionListener listener){
		mConnectionListener = null;
		mConnectionListener = listener;
	}
	
	public boolean isStartFeature(){
		return isStartFeature;
	}
	
	public ConnectivityManager getConnectivityManager(){
		return mConnMgr;
	}
	/**
	   * 开启网络
	   */
	  public void startUsingNetworkFeature() {
		  // Registers only once; isReceiverRun stays true until destroy, so repeated starts do not
		  // add more receivers.
		  if(!isReceiverRun){
			  isReceiverRun = true;
			  registerReceiver();
		  }
		  // Stops any request this instance started, so that at most one is outstanding before the
		  // new one.
		  stopUsingNetworkFeature();
		  isStartFeature = true;
		  mConnMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "wap");
	  }
	  /**
	   * 关闭网络
	   */
	  public void stopUsingNetworkFeature(){
		  // Only stops a request that this instance started, so calling it twice does nothing the
		  // second time.
		  if(isStartFeature){
			  isStartFeature = false;
			  mConnMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "wap");
		  }
	  }
	  
  //注册接收网络状态Receiver
	private void registerReceiver(){
		if(mContext == null){
			return;
		}
		mNetworkStateChangedFilter = new IntentFilter();
		mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mNetworkStateIntentReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if(mConnectionListener != null){
					mConnectionListener.onReceive(context, intent);
				}
			}
		};
		mContext.registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
	}
	
	/**
	 * 销毁
	 */
	public void destroy(){
		// Unregister errors are caught and logged, so the feature is still stopped afterward.
		if(isReceiverRun){
			try{
				if(mContext != null){
					mContext.unregisterReceiver(mNetworkStateIntentReceiver);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			isReceiverRun = false;
		}
		stopUsingNetworkFeature();
	}
}
