/*
 * Fetches the offline-data catalogue as JSON, records it in the local download database and
 * reports the outcome to a listener. initJsonData must run first: it stores the listener, context
 * and database in static fields, checks for an active network and starts a "database"
 * HandlerThread that receives the JsonDataAsync result. That thread's callback parses the body and
 * calls mainJsonDataResolve, which compares it with the stored root record, imports or flags the
 * base, province and camera entries through downInfoResolve, and posts a result code. The main
 * handler turns codes 0, 1 and 5 into listener events.
 */
package com.ellaza.controller.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.ellaza.controller.data.DBDataItem;
import com.ellaza.controller.data.DBDataItemAttr;
import com.ellaza.controller.data.DBDataName;
import com.ellaza.controller.data.DBRoot;
import com.ellaza.controller.dataDB.DownloadDB;
import com.ellaza.controller.task.ConnectedReceiver;
import com.ellaza.controller.task.JsonDataAsync;
import com.ellaza.offlinednload.OfflineDataListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理初始化DATAJSON的工厂方法
 */
public class JsonDataFactory {
	/**JSON获取成功后的异步通知*/
	private static Handler mHandlers = new Handler() {
		// The no-argument Handler constructor binds to the Looper of the thread that first
		// initialises this class. Code 0 becomes (0, 0), code 1 becomes (-1, 1) and code 5 becomes
		// (-1, 5). Code 2, which MyHandlerThread can forward, has no case and is dropped.
		// mListener must already be set by initJsonData when a message arrives.
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 0:
				mListener.onOfflineDataEvent(0, 0, null);
				break;
			case 1:
				mListener.onOfflineDataEvent(-1, 1, null);
				break;
			case 5:
				mListener.onOfflineDataEvent(-1, 5, null);
				break;
			default:
				break;
			}
		};
	};
	/**被通知者*/
	private static OfflineDataListener mListener;
	/**
	 * The context and database are set by initJsonData, and every parsing method reads db, so
	 * those methods depend on initJsonData having run at least once.
	 */
	private static Context mContext;
	private static DownloadDB db;
	/**初始化DATAJSON文件*/
	public static void initJsonData(Context context, OfflineDataListener listener) {
		mListener = listener;
		mContext = context;
		db = DownloadDB.getInstance(mContext);
		ConnectedReceiver mConnectedReceiver = ConnectedReceiver.getInstance(mContext);
		ConnectivityManager mConnMgr = mConnectedReceiver.getConnectivityManager();
		NetworkInfo info = mConnMgr.getActiveNetworkInfo();
		// With no active network the listener is called at once on the calling thread, and no
		// background thread is started.
		if(info == null) {
			/*网络链接不通*/
			mListener.onOfflineDataEvent(-1, 1, null);
			return;
		}
		
		// The thread also acts as the Handler.Callback, so messages sent to the handler below run
		// MyHandlerThread.handleMessage on this thread. getLooper waits until the thread's looper
		// is ready.
		MyHandlerThread handlerThread = new MyHandlerThread("database", mHandlers);
		handlerThread.start();
		Handler handler = new Handler(handlerThread.getLooper(), handlerThread);
		
		DBRoot root = db.queryRoot();
		// The what value 1 is the only one MyHandlerThread acts on.
		JsonDataAsync jda = new JsonDataAsync(handler, 1);
		// Without a root row the bare URL is requested. Otherwise each stored timestamp that is
		// non-empty is appended. For example, json_ut "A" with an empty other_ut adds only
		// "&_json_ut=A".
		if(root == null) {
			jda.execute("http://ds.offlinedata.example/datastore/rest/services/getJsonData?_use_product=mapbar_trinity");
		} else {
			String url = "http://ds.offlinedata.example/datastore/rest/services/getJsonData?_use_product=mapbar_trinity";
			if(!TextUtils.isEmpty(root.getOther_ut())) {
				url  += "&_other_ut="+root.getOther_ut();
			}
			if(!TextUtils.isEmpty(root.getJson_ut())) {
				url += "&_json_ut="+root.getJson_ut();
			}
			jda.execute(url);
		}
	}
	/**JSON解析*/
	public static void mainJsonDataResolve(JSONObject json, Context context) {
		try {
			// Any code other than "200" posts 5. A missing required key throws a JSONException,
			// which the final catch also turns into 5.
			String code = json.getString("_code");//状态码
			if(!"200".equals(code)) {
				//200是成功，其他为服务端错误
				mHandlers.sendEmptyMessage(5);
				return;
			}
			
			// isUpdate is true only when an existing root holds both timestamps. When no root
			// exists, an empty one is created, but the local root stays null for the checks below.
			boolean isUpdate = false;
			DBRoot root = db.queryRoot();
			if(root != null) {
				if(!TextUtils.isEmpty(root.getJson_ut()) && !TextUtils.isEmpty(root.getOther_ut())) {
					isUpdate = true;
				}
			} else {
				addRootVersion();
			}
			
			String state = null; //状态
			if (json.has("_state")) {
				state = json.getString("_state");
			} 
			// When _state is present and non-empty, sections are imported only if no root existed
			// before this call. With an existing root nothing is written, yet code 0 is still
			// posted.
			if (!TextUtils.isEmpty(state)) {
				if (root == null) {
					String _json = json.getString("_json"); //基础数据
					// The value "ok" marks a section that needs no work. Any other value is that
					// section's JSON text, which is imported before its version and timestamp are
					// saved to the root.
					if (!"ok".equals(_json)) { // 基础数据和省份数据
						double json_data_version = json.getDouble("_json_data_version");
						String json_ut = json.getString("_json_ut");
						importBaseAndProvinceDataBean(_json, isUpdate);
						db.updateRootJsonVersion(_json, json_data_version, json_ut);
					}
					String other_json = json.getString("_other_json"); //电子眼
					if (!"ok".equals(other_json)) {
						double other_data_version = json.getDouble("_other_data_version");
						String other_ut = json.getString("_other_ut");
						importCameraDataBean(other_json, isUpdate);
						db.updateRootOtherVersion(other_json, other_data_version, other_ut);
					}
				} 
			} else {
				
				String _json = json.getString("_json"); //基础数据
				if (!"ok".equals(_json)) { // 基础数据和省份数据
					double json_data_version = json.getDouble("_json_data_version");
					String json_ut = json.getString("_json_ut");
					// In update mode the base and province items are only flagged through
					// updateItemInfoUpdateStatue instead of being re-imported. The root version
					// below still advances.
					if(isUpdate) {
						/*改变状态，更新*/
						db.updateItemInfoUpdateStatue(1, "1,2,3");
					} else {
						importBaseAndProvinceDataBean(_json, isUpdate);
					}
					db.updateRootJsonVersion(_json, json_data_version, json_ut);
				}
				String other_json = json.getString("_other_json"); //电子眼
				if (!"ok".equals(other_json)) {
					double other_data_version = json.getDouble("_other_data_version");
					String other_ut = json.getString("_other_ut");
					if(isUpdate) {
						/*改变状态，更新*/
						db.updateItemInfoUpdateStatue(1, "4");
					} else {
						importCameraDataBean(other_json, isUpdate);
					}
					db.updateRootOtherVersion(other_json, other_data_version, other_ut);
				}
			}
			// The import helpers catch their own exceptions and return a boolean that is not read
			// here. Code 0 is therefore posted whenever this method's own steps succeed.
			mHandlers.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			mHandlers.sendEmptyMessage(5);
		}
	}
	/**
	 * Creates an empty root row keyed by the current time in milliseconds. Its timestamps start
	 * empty, so isUpdate stays false until both timestamps are stored.
	 */
	private static boolean addRootVersion() {
		try {
			DBRoot root = new DBRoot();
			root.setId(String.valueOf(System.currentTimeMillis()));
			db.addRoot(root);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**电子眼 解析数据<br>
	 * other_json_content:下载json链接返回的other_json内容
	 * */
	private static boolean importCameraDataBean(String other_json_content, boolean isUpdate) {
		// Expects an object whose "data" member lists named groups. Each name row id is the MD5 of
		// the group name, so the same name always maps to the same id.
		try {
			if (!TextUtils.isEmpty(other_json_content)) {
				JSONObject jObj = new JSONObject(other_json_content);
				String data = jObj.getString("data");
				JSONArray jArr = new JSONArray(data);
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject json = jArr.getJSONObject(i);
					String name = json.getString("name");
					DBDataName dataName = new DBDataName();
					dataName.setId(Tools.trans(name));
					// Only the group named by this literal is imported, as a type 3 name row with
					// type 4 items. The method returns after the first match, so any later groups
					// are skipped.
					if ("增强版电子眼".equals(name)) {
						dataName.setData_name(name);
						dataName.setType(3);
						// In update mode name rows are not re-added; only the items and their
						// attributes are updated.
						if (!isUpdate) {
							db.addDataName(dataName);
						}
						JSONArray ja = new JSONArray(json.getString("data"));
						for (int j = 0; j < ja.length(); j++) {
							JSONObject info = ja.getJSONObject(j);
							downInfoResolve(info, dataName, 4, isUpdate);
						}
						return true;
					}
				}
				return true;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**解析基础和省份Json数据*/
	private static boolean importBaseAndProvinceDataBean(String json_content, boolean isUpdate) {
		// The base group gets a type 1 name row and type 1 items. Every other group gets a type 2
		// name row, and its items are typed by position: the first is 2, the second 3, and so on,
		// so j=2 gives 4.
		try {
			if(!TextUtils.isEmpty(json_content)) {
				JSONObject jObj = new JSONObject(json_content);
				String data = jObj.getString("data");
				JSONArray jArr = new JSONArray(data);
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject json = jArr.getJSONObject(i);
					String name = json.getString("name");
					DBDataName dataName = new DBDataName();
					dataName.setId(Tools.trans(name));
					if ("基础数据".equals(name)) {
						dataName.setData_name(name);
						dataName.setType(1);
						
						JSONArray ja = new JSONArray(json.getString("data"));
						for (int j = 0; j < ja.length(); j++) {
							JSONObject info = ja.getJSONObject(j);
							downInfoResolve(info, dataName, 1, isUpdate);
						}
					} else {
						dataName.setData_name(name);
						dataName.setType(2);
						
						JSONArray ja = new JSONArray(json.getString("data"));
						for (int j = 0; j < ja.length(); j++) {
							JSONObject info = ja.getJSONObject(j);
							downInfoResolve(info, dataName, j+2, isUpdate);
						}
					}
					// The name row is written after its items and is skipped in update mode.
					if (!isUpdate) {
						db.addDataName(dataName);
					}
				}
				return true;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**更新电子眼*/
	public static boolean updateCameraDataBean(String other_json_content, boolean isUpdate) {
		// Delegates to the same routine the initial import uses.
		return importCameraDataBean(other_json_content, isUpdate);
	}
	/**更新基础和省份数据中与dataId对应的数据项*/
	public static boolean updateBaseAndProvinceDataBean(String json_content, String dataId, boolean isUpdate) {
		// Every group is scanned. Within each group, only the first item whose dataid with its
		// dots removed equals dataId is resolved; for example "1.2.3" matches "123". Types follow
		// the import rules, so a province item keeps its position-based type.
		try{
			if(!TextUtils.isEmpty(json_content)) {
				JSONObject jObj = new JSONObject(json_content);
				String data = jObj.getString("data");
				JSONArray jArr = new JSONArray(data);
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject json = jArr.getJSONObject(i);
					String name = json.getString("name");
					DBDataName dataName = new DBDataName();
					dataName.setId(Tools.trans(name));
					dataName.setData_name(name);
					JSONArray ja = new JSONArray(json.getString("data"));
					if ("基础数据".equals(name)) {
						dataName.setType(1);
						
						for (int j = 0; j < ja.length(); j++) {
							JSONObject info = ja.getJSONObject(j);
							String dataid = info.getString("dataid").replaceAll("[.]", "");
							if(dataid.equals(dataId)) {
								downInfoResolve(info, dataName, 1, isUpdate);
								break;
							}
						}
					} else {
						dataName.setType(2);
						for (int j = 0; j < ja.length(); j++) {
							JSONObject info = ja.getJSONObject(j);
							String dataid = info.getString("dataid").replaceAll("[.]", "");
							if(dataid.equals(dataId)) {
								downInfoResolve(info, dataName, j+2, isUpdate);
								break;
							}
						}
					}
					//NAME表不做更新
				}
				return true;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**数据文件下载信息*/
	private static boolean downInfoResolve(JSONObject info, DBDataName dataName, int type, boolean isUpdate) {
		// Each item gets a millisecond-time id, and its parentid is the MD5-based id of its group
		// name.
		DBDataItem item = new DBDataItem();
		item.setId(String.valueOf(System.currentTimeMillis()));
		item.setParentid(dataName.getId());
		
		try {
			String dir = info.getString("dir");
			double version = info.getDouble("version");
			String url = info.getString("url");
			long size = info.getLong("size");
			long zip_size = info.getLong("zip_size");
			boolean unzip = info.getBoolean("unzip");
			String dataid = info.getString("dataid").replaceAll("[.]", "");
			String dataDescription = info.getString("dataDescription");
			// files, md5s and mapbarVersions are parallel arrays read by the same index. If md5s
			// or mapbarVersions is shorter than files, a JSONException returns false, and
			// attributes already written stay stored.
			JSONArray filesJson = new JSONArray(info.getString("files"));
			JSONArray md5sJson = new JSONArray(info.getString("md5s"));
			JSONArray mapbarVersionsJson = new JSONArray(info.getString("mapbarVersions"));
			/*数据文件属性，数据可以是一个MB包，也可以是一套包含n个文件的数据包*/
			DBDataItemAttr attr = new DBDataItemAttr();
			attr.setData_item_dataid(dataid);
			for(int i = 0; i < filesJson.length(); i++) {
				attr.setId(String.valueOf(System.currentTimeMillis()));
				attr.setFile(filesJson.getString(i));
				attr.setMd5(md5sJson.getString(i));
				attr.setVersion(mapbarVersionsJson.getString(i));
				// In update mode rows are matched by the dot-free dataid instead of being
				// inserted.
				if(isUpdate) {
					db.updateItemAttr(dataid, attr);
				} else {
					db.addDataItemAttr(attr);
				}
			}
			
			
			item.setDataid(dataid);
			item.setType(type);
			item.setDir(dir);
			item.setDate_version(version);
			item.setData_description(dataDescription);
			item.setUrl(url);
			item.setSize(size);
			item.setZip_size(zip_size);
			// The unzip flag is inverted for storage: true is stored as 0 and false as 1. The
			// download size, status and update flag are reset so the item starts as not
			// downloaded.
			item.setUnzip(unzip ? 0 : 1);
			item.setDown_size(0L);
			item.setDown_status(0);
			item.setIs_update(0);
			if(isUpdate) {
				db.updateItemInfo(dataid, item);
			} else {
				db.addDataItem(item);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 自定义消息队列
	 */
	private static class MyHandlerThread extends HandlerThread implements Handler.Callback{
		private Handler mHandler;
		public MyHandlerThread(String name, Handler mHandler) {
			super(name);
			this.mHandler = mHandler;
		}
		@Override
		public boolean handleMessage(Message msg) {//表示已经接管了所有的消息。
			// arg1 0 carries the response body in obj, while 1 and 2 are forwarded as what codes.
			// A null obj becomes the text "null", which passes the empty check but fails
			// JSONObject parsing and yields code 5.
			try {
				if(msg.what == 1) {//表示的是从DATASTORE返回的消息
					switch (msg.arg1) {
					case 0://表初始JSON
						if(!TextUtils.isEmpty(String.valueOf(msg.obj))) {
							JSONObject json = new JSONObject(msg.obj.toString());
							mainJsonDataResolve(json, mContext);
						}
						break;
					case 1:
						mHandler.sendEmptyMessage(1);
						break;
					case 2:
						mHandler.sendEmptyMessage(2);
						break;
					default:
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(5);
			}
			// Returning true tells the Handler the message is fully handled.
			return true;
		}
	}
}
