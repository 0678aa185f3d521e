/*
 * Fetches a URL by GET with up to three attempts and returns the body in a Message prepared at
 * construction, whose what field is the caller's code. doInBackground fills obj and arg1 (0
 * success, 1 failure), and onPostExecute sends that Message to the caller's handler.
 */
package com.ellaza.controller.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellaza.controller.listener.ConnectionListener;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class JsonDataAsync extends AsyncTask<String, Integer ,String> implements ConnectionListener{
	private Handler mHandler;
	private static final int NUM_RETRY = 3;//尝试次数
	private static final int CONNECT_TIMEOUT = 5000;//连接超时
	private Message msg;
	
	public JsonDataAsync(Handler handler,int code){
		mHandler = handler;
		msg = new Message();	
		msg.what = code;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String strUrl = params[0];
		// Encodes only spaces, so "a b" becomes "a%20b"; all other characters pass unchanged.
		strUrl = strUrl.replaceAll(" ", "%20");
		String result = null;
		for (int i = 0; i < NUM_RETRY; i++) {
			boolean done = false;
			HttpClient client = new DefaultHttpClient();
			HttpRequestBase request = null;
			try {
				request = new HttpGet(strUrl);
				setParameter(request);
				HttpResponse response = client.execute(request);
				int code = response.getStatusLine().getStatusCode();
				// Any status is accepted on the third attempt, so after 500, 500, 500 the last
				// body is still delivered with arg1 set to 0.
				if(code == 200 || i >= 2){
					result = EntityUtils.toString(response.getEntity());
					msg.obj = result;
					msg.arg1 = 0;//获取数据成功
				}else{
					client.getConnectionManager().shutdown();
					continue;
				}
				done = true;
			} catch (Exception e) {
				// Exceptions on the first two attempts lead to a retry; on the third the request
				// is aborted, arg1 becomes 1 and the result stays null.
				if (i < 2) {
					continue;
				}
				if (request != null) {
					request.abort();
				}
				msg.arg1 = 1;//获取数据失败
			} finally {
				// Each attempt's client is shut down here, and the loop ends only once a body has
				// been read.
				client.getConnectionManager().shutdown();
				if(done){
					break;
				}
			}
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		mHandler.sendMessage(msg);
		super.onPostExecute(result);
	}
	
	
	/**
	 * Sets 5000 ms both for connecting and for waiting on reads.
	 */
	private void setParameter(HttpRequestBase request){
		request.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");// 请求的类型和编码
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, CONNECT_TIMEOUT);
		request.setParams(httpParameters);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
