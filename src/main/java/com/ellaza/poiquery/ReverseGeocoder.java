/*
 * Wraps one native reverse-geocoding object per instance: the constructor allocates it and
 * registers its handle in a process-wide map, start and cancel drive a lookup, and the native side
 * reports progress through an adapter that forwards to the caller's EventHandler, after which
 * getResult fetches the detail. Every instance method checks the handle first, so a zero handle
 * turns each call into a no-op or a default return. A handle is destroyed either when its instance
 * is finalized or by cleanupAllInternalHandles. Removal from the shared map decides which of the
 * two does the destroying, so the two paths do not both destroy the same entry.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 逆地理检索。通过地图坐标点获取地址信息
 */

public class ReverseGeocoder {

	/**
	 * Opaque native handle; zero means there is no native object, and finalize sets it back to
	 * zero after destroying.
	 */
	private long mHandle = 0;
	private Object mUserData = null; // 用户自定义
	private EventHandler mEventHandler = null; // 事件处理器
	private static final String TAG = "[ReverseGeocoder]";
	/**
	 * Held in a field so the adapter given to nativeAlloc stays reachable for as long as this
	 * geocoder does.
	 */
	private InternalEventHandler mInternalEventHandler = null; 
    
    // 用于单例实现，用于保存所有Java层创建的Handle对象，用于清场时统一销毁 start ----->
    private static class SingletonHolder {
        /**
         * Shared by all instances; only the keys matter and every value is 0, so the map acts as a
         * concurrent set of handles not yet destroyed.
         */
        static ConcurrentHashMap<Long, Integer> mInternalHandleMap = new ConcurrentHashMap<Long, Integer>();
    }
    // 用于单例实现，用于保存所有Java层创建的Handle对象，用于清场时统一销毁 end <-----
    
    /**
     * 事件
     */
    public class Event {

        public final static int none = 0; // 无

        public final static int started = 1; // 开始

        public final static int succeeded = 2; // 成功

        public final static int failed = 3; // 失败

        public final static int canceled = 4; // 已取消
    }
    
    /**
     * 错误码
     */

    public class Error {

        /**
         * 无错误
         */
        public final static int none = 0;

        /**
         * 无结果
         */
        public final static int noResult = 2;

        /**
         * 无数据
         */
        public final static int noData = 3;

        /**
         * 网络错误
         */
        public final static int netError = 4;

        /**
         * 没有权限
         */
        public final static int noPermission = 5;
    }
    
    /**
     * 模式
     */
    public class Mode {

        /**
         * 在线
         */
        public final static int online = 0;

        /**
         * 离线
         */
        public final static int offline = 1;
    }
    
    /**
     *  内部事件处理器
     *
     */
    private interface InternalEventHandler {
        void onReverseGeoRequest(int event, int error);
    }
    
    /**
     * 事件处理器
     */
    public interface EventHandler {

        /**
         * 逆地理请求
         * @param reverseGeocoder
         * @param event
         * @param error
         * @param userData
         */
        void onReverseGeoRequest(ReverseGeocoder reverseGeocoder, int event,
                int error, Object userData);
    }
    
    /**
     * 构造函数
     * @param eventHandler 回调函数
     */
    public ReverseGeocoder(EventHandler eventHandler) {
        this(eventHandler, null);
    }

    /**
     * 构造函数
     * 
     * @param eventHandler 回调函数
     * @param userData 用户自定义数据
     */
    public ReverseGeocoder(EventHandler eventHandler, Object userData) {
    	mEventHandler = eventHandler;
        // The adapter adds this geocoder and the user data, which the native callback does not
        // carry. It reads mEventHandler and mUserData at each call, so a null handler makes
        // callbacks silently ignored.
        mInternalEventHandler = new InternalEventHandler() {
            public void onReverseGeoRequest(int event, int error) {
            	if(mEventHandler != null) {
            		mEventHandler.onReverseGeoRequest(ReverseGeocoder.this, event, error, mUserData);
            	}
            }
        };
        mHandle = this.nativeAlloc(mInternalEventHandler);
        mUserData = userData;
        // A zero handle is not registered, which leaves finalize and cleanupAllInternalHandles
        // nothing to destroy for it.
        if (mHandle != 0) {
            SingletonHolder.mInternalHandleMap.put(mHandle, 0); 
        }
    }
    
    /**
     * 设置模式
     * @param mode 模式
     */
    public void setMode(int mode) {
        if (mHandle != 0) {
            nativeSetMode(mHandle, mode);
        }
    }

    /**
     * 获取模式
     * @return int
     */
    public int getMode() {
        // With no native object the mode reported is online.
        int ret = Mode.online;
        if (mHandle != 0) {
            ret = nativeGetMode(mHandle);
        }
        return ret;
    }
    
    /**
     * 获取结果
     * @return ReverseGeocoderDetail
     */
    public ReverseGeocoderDetail getResult() {
        ReverseGeocoderDetail poiDetail = null;
        if(mHandle != 0) {
        	poiDetail = nativeGetResult(mHandle);
        }
        return poiDetail;
    }
    
    /**
     * 开始进行逆地理检索
     * @param coord 地图坐标点
     */
    public void start(Point coord) {
        if(mHandle != 0) {
        	// coord is only dereferenced when a handle exists; its x and y go to native code as
        	// plain ints.
        	nativeStart(mHandle, coord.x, coord.y);
        }
    }
    
    /**
     * 取消逆地理检索
     */
    public void cancel() {
        if(mHandle != 0) {
        	nativeCancel(mHandle);
        }
    }
    
    /**
     * 销毁逆地理检索
     */
    protected void finalize() throws Throwable {
        try {
            if (mHandle != 0) {
                // remove returns non-null only to the caller that actually takes the entry out, so
                // a handle already destroyed by cleanupAllInternalHandles is not destroyed again
                // here.
                if(SingletonHolder.mInternalHandleMap.remove(mHandle) != null) {
                    nativeDestory(mHandle);
                }
                mHandle = 0;
            }
        } finally {
            // Runs even if nativeDestory throws.
            super.finalize();
        }
    }
    
    /**
     * 设置服务器地址
     * @param url 域名
     */
    public void setHostUrl(String url) {
    	if(mHandle != 0) {
    		nativeSetHostUrl(mHandle, url);
    	}
    }
    
    /**
     * 获取当前服务器地址
     * @return 域名
     */
    public String getHostUrl() {
    	String ret = null;
    	if(mHandle != 0) {
    		ret = nativeGetHostUrl(mHandle);
    	}
    	return ret;
    }
    
    /**
     * 获取默认服务器地址
     * @return 域名
     */
    public static String getDefaultHostUrl() {
    	// Static and independent of any handle, so it works without an instance.
    	return nativeGetDefaultHostUrl();
    }
    
    // Native部分函数
    private static native long nativeAlloc(InternalEventHandler eventHander);
    
    private static native int nativeGetMode(long handle);
    
    private static native void nativeSetMode(long handle, int mode);
    
    private static native ReverseGeocoderDetail nativeGetResult(long handle);
    
    private static native void nativeDestory(long handle);
    
    private static native void nativeStart(long handle, int x, int y);
    
    private static native void nativeCancel(long handle);
    
    private static native void nativeSetHostUrl(long handle, String url);
    
    private static native String nativeGetHostUrl(long handle);
    
    private static native String nativeGetDefaultHostUrl();
    
    // 如果清场时，有Java层没有销毁的，统一在此销毁。
    static void cleanupAllInternalHandles() {
        // ConcurrentHashMap iteration tolerates removal during the loop, so entries can be taken
        // out while walking the entry set.
        for (Map.Entry<Long, Integer> entry : SingletonHolder.mInternalHandleMap.entrySet()) {
            Long handle = entry.getKey();
            // Removing before destroying lets a concurrent finalize and this loop agree on a
            // single destroyer for each handle.
            if (SingletonHolder.mInternalHandleMap.remove(handle) != null) {
                nativeDestory(handle);
            }
        }
        SingletonHolder.mInternalHandleMap.clear();
    }

}
