package com.obretor.download;

import android.text.TextUtils;

import com.obretor.common.CommonUtils;
import com.obretor.push.AppContextHolder;
import com.obretor.push.model.LocationInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class IpLocator {
	static LocationInfo parseLocationJson(String json) {
		LocationInfo localLocationInfo = null;
		if (json != null)
			try {
				JSONObject localJSONObject = new JSONObject(json);
				if (localJSONObject.getInt("code") == 0) {
					localJSONObject = localJSONObject.getJSONObject("data");
					if (localJSONObject != null) {
						localLocationInfo = new LocationInfo();
						localLocationInfo.country = localJSONObject.getString("country");
						localLocationInfo.region = localJSONObject.getString("region");
						localLocationInfo.city = localJSONObject.getString("city");
						return localLocationInfo;
					}
				}
			} catch (JSONException localJSONException) {
				CommonUtils.logException(localJSONException);
			}
		return localLocationInfo;
	}

	public static void refreshIpLocation(String ip) {
		long last = AppContextHolder.getLocationRefreshTime();
		long time = System.currentTimeMillis();
		if (time - 6 * 3600 * 1000 > last) {
			TaskExecutor.execute(new RefreshIpTask(ip));
		}
	}

	public static LocationInfo lookupLocation(final String ip) {
		LocationInfo location = null;
		String url = "https://ip.cn/?ip=" + ip;
		location = new LocationInfo();
		String httpRes = fetchPage(url, "UTF8");
		location = parseCodeLocation(httpRes);
		if (TextUtils.isEmpty(location.country)) {
			url = "https://ip.51240.com/" + ip + "__ip/";
			httpRes = fetchPage(url, "UTF8");
			location = parseTableLocation(httpRes);
			if (TextUtils.isEmpty(location.country)) {
				url = "https://ip138.com/iplookup.asp?ip=" + ip + "&action=2";
				httpRes = fetchPage(url, "GBK");
				location = parseAsnLocation(httpRes);
				if (TextUtils.isEmpty(location.country)) {
					url = "https://ip.ws.126.net/ipquery?ip=" + ip;
					httpRes = fetchPage(url, "GBK");
					location = parseCityProvince(httpRes);
				}
			}
		}
		return location;
	}

	private static LocationInfo parseCityProvince(String httpRes) {
		LocationInfo location = new LocationInfo();
		try {
			int idx = httpRes.indexOf("city:");
			if (idx < 0) {
				return location;
			}
			String location2 = httpRes.substring(idx + "city:".length());
			idx = location2.indexOf(",");
			location.city = location2.substring(0, idx).replace("\"", "");
			idx = httpRes.indexOf("province:");
			if (idx < 0) {
				return location;
			}
			location2 = httpRes.substring(idx + "province:".length());
			idx = location2.indexOf("}");
			location.region = location2.substring(0, idx).replace("\"", "");
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return location;
	}

	private static LocationInfo parseAsnLocation(String httpRes) {
		LocationInfo location = new LocationInfo();
		try {
			location = extractLocation(httpRes, "ASN归属地：", "</font>");
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return location;
	}

	private static LocationInfo parseTableLocation(String httpRes) {
		LocationInfo location = new LocationInfo();
		try {
			location = extractLocation(httpRes, "<td bgcolor=\"#FFFFFF\" style=\"text-align: center\">", "</td>");
		} catch (Exception localException) {
			CommonUtils.logDebug("httpResToLocationBySpli",
					"193 Exception : "+ localException.getMessage());
			CommonUtils.logException(localException);
			localException.printStackTrace();
		}
		return location;
	}

	private static LocationInfo parseCodeLocation(String httpRes) {
		LocationInfo location = new LocationInfo();
		try {
			location = extractLocation(httpRes, "所在地理位置：<code>", "</code>");
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return location;
	}

	private static LocationInfo extractLocation(String httpRes, String startKey, String endKey) {
		LocationInfo location = new LocationInfo();
		try {
			int idx = httpRes.indexOf(startKey);
			if (idx < 0) {
				return location;
			}
			String location2 = httpRes.substring(idx + startKey.length());
			idx = location2.indexOf(endKey);
			String location3 = location2.substring(0, idx);
			idx = location3.indexOf(" ");
			if (idx > 0) {
				location3 = location3.substring(0, idx);
			}
			CommonUtils.logDebug("httpResToLocationBySpli", "httpResToLocationBySpli location:" + location3);
			location = parseRegion(location3);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return location;
	}

	private static LocationInfo parseRegion(String location) {
		LocationInfo localInfo = new LocationInfo();
		try {
			if (location.contains("省")) {
				int idx = location.indexOf("省");
				String provience = location.substring(0, idx + "省".length());
				String city = location.substring(idx + "省".length(), location.length());
				localInfo.country = "中国";
				localInfo.region = provience;
				localInfo.city = city;
			} else if (location.contains("自治区")) {
				int idx = location.indexOf("自治区");
				String provience = location.substring(0, idx + "自治区".length());
				String city = location.substring(idx + "自治区".length(), location.length());
				localInfo.country = "中国";
				localInfo.region = provience;
				localInfo.city = city;
			} else if (location.contains("市")) {
				int idx = location.indexOf("市");
				String provience = location.substring(0, idx + "市".length());
				String city = location.substring(idx + "市".length(), location.length());
				localInfo.country = "中国";
				localInfo.region = provience;
				localInfo.city = city;
			} else {
				boolean flag = false;
				for (int i = 0; i < PROVINCES.length; i++) {
					if (!location.startsWith(PROVINCES[i])) {
						continue;
					}
					flag = true;
					localInfo.country = "中国";
					localInfo.region = PROVINCES[i];
					localInfo.city = location.replace(PROVINCES[i], "");
					break;
				}
				if (!flag) {
					localInfo.country = location;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localInfo;
	}

	private static final String[] PROVINCES = { "北京", "天津", "上海", "重庆", "内蒙古", "新疆",
			"西藏", "宁夏", "广西", "黑龙江", "吉林", "辽宁", "河北", "山西", "青海", "山东", "河南",
			"江苏", "安徽", "浙江", "福建", "江西", "湖南", "湖北", "广东", "台湾", "海南", "甘肃",
			"陕西", "四川", "贵州", "云南" };

	private static String fetchPage(String pageUrl, String encoding) {
		HttpURLConnection localHttpURLConnection = null;
		InputStream instream = null;
		try {
			URL uurl = new URL(pageUrl);
			localHttpURLConnection = (HttpURLConnection) uurl.openConnection();
			localHttpURLConnection.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.163 Safari/537.36");
			instream = localHttpURLConnection.getInputStream();
			BufferedReader localBufferedReader = new BufferedReader(
					new InputStreamReader(instream, encoding));
			StringBuilder localStringBuilder = new StringBuilder();
			String str;
			while ((str = localBufferedReader.readLine()) != null) {
				localStringBuilder.append(str);
			}
			return localStringBuilder.toString();
		} catch (Exception localException) {
			CommonUtils.logDebug("httpResToLocationBySpli",
				"286 Exception : "+ localException.getMessage());
			CommonUtils.logException(localException);
			localException.printStackTrace();
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException ignored) {
				}
			}
			if (localHttpURLConnection != null) {
				localHttpURLConnection.disconnect();
			}
		}
		return null;
	}

	/**
	 * 查询淘宝ip
	 * @param ip
	 * @return
	 */
	static String queryTaobaoLocation(String ip) {
		String result = "";
		if (TextUtils.isEmpty(ip))
			return "";
		try {
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("ip", ip);
			localHashMap.put("accessKey", "YOUR_ACCESS_KEY");
			result = NetworkUtils.request("https://ip.taobao.com/outGetIpInfo", localHashMap);
			CommonUtils.logDebug("pushsdk", "get taobao ip result..." + result);
		} catch (Exception localException) {
			result = "";
		}
		return result;
	}

}
