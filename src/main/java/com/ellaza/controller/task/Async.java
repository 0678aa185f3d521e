/*
 * Downloads one map data item over HTTP into a ".mb" file, resuming from the byte count saved for
 * it, and keeps progress and status in both the DBDataItem and DownloadDB. Callers set the
 * context, item and listener before execute, because doInBackground and both handlers read them.
 * The background loop polls the paused and remove flags, which pause(), remove(), continued() and
 * onCancelled() change from other threads. A full transfer gets its final name, is extracted when
 * the item asks for it, and is reported to the listener through the two handlers; onPostExecute
 * then drops the item from Constant.mapTask.
 */
package com.ellaza.controller.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellaza.controller.data.DBDataItem;
import com.ellaza.controller.data.DBDataItemAttr;
import com.ellaza.controller.dataDB.DownloadDB;
import com.ellaza.controller.utils.Constant;
import com.ellaza.controller.utils.Tools;
import com.ellaza.offlinednload.OfflineDataListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import utils.LogUtils;

public class Async extends AsyncTask<String, Integer, String>{
	
	private File outFile = null;
	private String strUrl;
	private  Context context;
	private DBDataItem item = null;//下载的地图对象
	private boolean paused = false;//暂停
	private boolean remove = false;//取消
	private boolean finish = false;//下载完成

	/**
	 * Bytes written so far; it starts at startPosition and grows by each chunk read.
	 */
	private long curSize = 0;
	private DownloadDB db;
	
	private long length = 0;
	/**
	 * The size already downloaded, used both in the Range header and as the write offset in the
	 * file.
	 */
	private long startPosition = 0;
	
	private OfflineDataListener listener;
	

	/**
	 * Passes the message code to the listener as the first event argument, with 0 as the second;
	 * it is created with no looper, so it runs on the thread that built this task.
	 */
	private Handler mNormalHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				listener.onOfflineDataEvent(1,0, item.getInfo());
				break;
			case 2:
				listener.onOfflineDataEvent(2,0, item.getInfo());
				break;
			case 3:
				listener.onOfflineDataEvent(3,0, item.getInfo());
				break;
			case 4:
				listener.onOfflineDataEvent(4,0, item.getInfo());
				break;
			case 10:
				{
					// When paused or removed, control falls past the break into default, so no
					// progress event reaches the listener.
					if(!paused && !remove){//暂停和取消的状态下不发广播刷新界面
						listener.onOfflineDataEvent(10,0, item.getInfo());
						break;
					}
				}
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Reports errors as listener event 10 with the code as the second argument: 1 for an I/O
	 * failure or a wrong length, 3 for a failed unzip, 5 for a malformed URL.
	 */
	private Handler mErrorHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				listener.onOfflineDataEvent(10,1, item.getInfo());
				break;
			case 3:
				listener.onOfflineDataEvent(10,3, item.getInfo());
				break;
			case 5:
				listener.onOfflineDataEvent(10,5, item.getInfo());
				break;

			default:
				break;
			}
		}
		
		
	};
	
	@Override
	protected String doInBackground(String... params) {
		LogUtils.i("=====================================doInBackground()");
		db = DownloadDB.getInstance(context);
		strUrl = params[0];
		startPosition = item.getDown_size();//已下载的大小
		length = item.getZip_size();//文件总大小
		// If the saved size already equals the zip size, e.g. 5000 of 5000 bytes, the item is
		// marked status 4 and returned without opening a connection.
		if(startPosition == length){
			item.setDown_status(4);
			db.updateDownloadStatus(item.getDataid(), 4);
			mNormalHandler.sendEmptyMessage(10);
			return item.getDataid();
		}
		db.updateDownloadStatus(item.getDataid(), 1);//更新数据库下载状态
		item.setDown_status(1);
		mNormalHandler.sendEmptyMessage(1);
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		RandomAccessFile outputStream = null;
		String path = Constant.APPPATH;
		// A dir of "." means the files go straight into Constant.APPPATH.
		if(!".".equals(item.getDir())){
			path = Constant.APPPATH + item.getDir();
		}
		// The name keeps its leading slash, so ".../maps/a.zip" gives "/a.zip" and path + fileName
		// needs no separator.
		String  fileName =  strUrl.substring(strUrl.lastIndexOf('/')) ;
		File file = new File(path + fileName);
		// The ".mb" file holds the partial download, and ".old" holds the previous complete file
		// while it is replaced.
		File downFile = new File(path + fileName + ".mb");
		File oldFile = new File(path + fileName + ".old");
		if(oldFile.exists()){
			oldFile.delete();
		}
		new File(path).mkdirs();
		try {
			URL url = new URL(strUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setAllowUserInteraction(true);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", "NetFox");
			// Requests only the missing bytes; with startPosition 2048 the header is
			// "bytes=2048-", and the seek below writes them from offset 2048.
			connection.setRequestProperty("Range", "bytes=" + startPosition + "-");
			inputStream = connection.getInputStream();
			outFile = downFile;
			outputStream = new RandomAccessFile(outFile, "rw");
			outputStream.seek(startPosition);
			byte[] buffer = new byte[100 * 1024];//100K
			curSize = startPosition;
			int data;
			// The flags are checked once per read, so a pause or remove takes effect only after
			// the current read of up to 100K returns.
			while (!paused && !remove) {
				data = inputStream.read(buffer);
				if (data == -1) {
					LogUtils.i(curSize + "=" + item.getZip_size());
					finish = true;
					break;
				} else {
					outputStream.write(buffer, 0, data);
					curSize += data;
					// The size is saved after every chunk so that a later task resumes from the
					// last written byte.
					db.updateDownloadSize(item.getDataid(), curSize);
					item.setDown_size(curSize);
					mNormalHandler.sendEmptyMessage(10);
				}
			}
			inputStream.close();
			outputStream.close();
			connection.disconnect();
			if(paused){//暂停
				db.updateDownloadStatus(item.getDataid(), 2);
				item.setDown_status(2);
			}
			// Deletes the item's files and resets size and status to 0, so the next download
			// starts from byte 0.
			if(remove){//删除或取消
				DBDataItemAttr[] attrs = db.queryDataItemAttrByDataId(item.getDataid());
				Tools.removeFile(item, attrs);
				db.updateDownloadAllSizeAndStatus(item.getDataid(), 0, 0);
				item.setDown_size(0);
				item.setDown_status(0);
			}
			// Complete only when the stream ended and the byte count equals the zip size. A stream
			// that ends with another count is an error (3); the ".mb" file stays.
			if(finish && curSize == length){//下载完成
				// Any earlier complete file is moved to ".old" before the ".mb" file takes its
				// name, and ".old" is deleted once extraction is over.
				if(oldFile.exists()){
					oldFile.delete();
				}
				if(file.exists()){
					file.renameTo(oldFile);
				}
				downFile.renameTo(file);
				outFile = file;
				DBDataItemAttr[] attrs = db.queryDataItemAttrByDataId(item.getDataid());
				boolean unzipOk = true;
				// An unzip value of 0 asks for extraction; the item's listed attribute files are
				// deleted first so that the archive's copies replace them.
				if(item.getUnzip() == 0){
					for(DBDataItemAttr attr: attrs){
						File attrFile = new File(Constant.APPPATH + attr.getFile());
						if(attrFile.exists()){
							attrFile.delete();
						}
					}
					if(".".equals(item.getDir())){
						unzipOk = Tools.upZipFile(outFile, Constant.APPPATH, item,attrs);//提取压缩包
					}else{
						unzipOk = Tools.upZipFile(outFile, Constant.APPPATH + item.getDir() +"/", item,attrs);
					}
				}
				item.setDown_size(curSize);
				db.updateDownloadSize(item.getDataid(), curSize);
				if(unzipOk){
					item.setDown_status(4);//下载完成的状态
					db.updateDownloadStatus(item.getDataid(), 4);
					mNormalHandler.sendEmptyMessage(10);
				}else{
					// The size goes back to 0, so a retry downloads again instead of taking the item as finished.
					item.setDown_size(0);
					item.setDown_status(3);
					db.updateDownloadAllSizeAndStatus(item.getDataid(), 0, 3);
					mErrorHandler.sendEmptyMessage(3);
				}
				if(oldFile.exists()){
					oldFile.delete();
				}
			}else if(finish){//长度不一致
				item.setDown_status(3);
				db.updateDownloadStatus(item.getDataid(), 3);
				mErrorHandler.sendEmptyMessage(1);
			}
		} catch (MalformedURLException e) {// url
			e.printStackTrace();
			item.setDown_status(3);
			db.updateDownloadStatus(item.getDataid(), 3);
			mErrorHandler.sendEmptyMessage(5);
		} catch (IOException e) {// 网络
			e.printStackTrace();
			LogUtils.i("网络超时");
			item.setDown_status(3);
			db.updateDownloadStatus(item.getDataid(), 3);
			mErrorHandler.sendEmptyMessage(1);
		}finally{
			try {
				if(inputStream != null){
					inputStream.close();
					if(outputStream != null){
						outputStream.close();
					}
					if(connection != null){
						connection.disconnect();
					}
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return item.getDataid();
	}

	/**
	 * Only sets the flag; the loop writes status 2 after it stops.
	 */
	public void pause(){
		LogUtils.i("==========pause()");
		paused = true;
	}
	/**
	 * Clears both flags without starting a transfer, so it only matters for a loop that has not
	 * yet stopped.
	 */
	public void continued(){//继续下载
		LogUtils.i("==========continued()");
		paused = false;
		remove = false;
	}
	/**
	 * Deletes the files and resets the database at once, while the loop stops at its next check;
	 * db is assigned in doInBackground, so this needs the task to have started.
	 */
	public void remove(){
		LogUtils.i("==========remove()");
		remove = true;
		DBDataItemAttr[] attrs = db.queryDataItemAttrByDataId(item.getDataid());
		Tools.removeFile(item, attrs);
		db.updateDownloadAllSizeAndStatus(item.getDataid(), 0, 0);
	}
	
	/**
	 * After a cancel, AsyncTask calls this instead of onPostExecute, so the Constant.mapTask entry
	 * is not removed on that path.
	 */
	@Override
	protected void onCancelled() {//取消
		LogUtils.i("==========coCancelled()");
		paused = true;
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(String result) {
		try{
			LogUtils.i("==========onPostExecute()");
			if(Constant.mapTask.containsKey(item.getDataid())){
				Constant.mapTask.remove(item.getDataid());
			}			
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public boolean isPaused() {
		return paused;
	}

	public boolean isRemove() {
		return remove;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public DBDataItem getItem() {
		return item;
	}

	public void setItem(DBDataItem item) {
		this.item = item;
	}


	public OfflineDataListener getListener() {
		return listener;
	}


	public void setListener(OfflineDataListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike remove(), this sets only the flag and deletes nothing.
	 */
	public void setRemove(boolean remove) {
		this.remove = remove;
	}
	
}
