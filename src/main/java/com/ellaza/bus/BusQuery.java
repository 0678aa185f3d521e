/*
 * Passes transit queries for bus lines, stations, subway entrances and route plans from Java to a
 * native library through static native methods, behind one shared instance from getInstance. init
 * must succeed first, and it refuses to run until NativeEnv reports itself initialized. The query
 * methods return nothing. The getResult* methods then read the result set that native code holds,
 * by index, as typed arrays. The only shared Java state is the static mInited flag: each public
 * method checks it, and when it is false it logs an error and returns a neutral value instead of
 * reaching native code.
 */
package com.ellaza.bus;

import android.graphics.Point;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NativeEnv;

/**
 * 
 * 公交查询类，提供按关键字、位置等查询公交线路、站点、地铁出入口以及换乘方案的方法；本模块使用前，请确保NativeEnv已经初始化，否则本功能无法使用。
 * 
 */
public final class BusQuery {

    /**
     * Prefix put on every log line from this class, so its messages can be filtered together.
     */
    private static final String TAG = "[BusQuery]";
    
    /**
     * Static, so one flag serves the whole process whatever instance is used. Only init sets it,
     * from nativeInit's return value, and only cleanup clears it. Every native call below is gated
     * on it.
     */
    private static boolean mInited = false;
    
    /**
     * Handed to native code as initParams.callback in init. onBusQuery receives a plain int event
     * code.
     */
    public static interface Listener {
        public void onBusQuery(int event);
    }
    
    /**
     * Named int codes 0 through 6, the kind of value Listener.onBusQuery receives.
     */
    public class Event {
        public static final int none = 0;
        public static final int start = 1;
        public static final int netFailed = 2;
        public static final int canceled = 3;
        public static final int noResult = 4;
        public static final int completed = 5;
        public static final int getCurrentCityFailed = 6;
    }
    
    /**
     * Values for the option argument of the query methods. allFields is 0x7fffffff, every bit
     * except the sign bit, so it also holds the bits of idAndName (0x1) and basic (0x2).
     */
    public class Option {
        public static final int idAndName = 0x0001;
        public static final int basic = 0x0002;
        public static final int allFields = 0x7fffffff;
    }
    
    /**
     * Throws InitializationException before touching any state if NativeEnv is not initialized.
     * After a successful init, later calls log an error and return true without calling nativeInit
     * again, so their initParams are ignored. If nativeInit returns false, mInited stays false and
     * init can simply be called again.
     */
    public boolean init(BusQueryInitParams initParams) throws Exception {
        if(!NativeEnv.isInited()) {
            throw new InitializationException("NativeEnv is not initialized, so that BusQuery cann't be initialized!");
        }
        if(!mInited) {
            NativeEnv.enforceMainThread();
            // The four initParams fields go to nativeInit positionally: desiredMemorySize,
            // maxResultNumber, searchRange, callback.
            boolean ret = nativeInit(initParams.desiredMemorySize, initParams.maxResultNumber,
                    initParams.searchRange, initParams.callback);
            Logger.d(TAG, "[init] -> " + ret);
            mInited = ret;
            return ret;
        } else {
            Logger.e(TAG, "Has been initialized somewhere!");
            return true;
        }
    }
    
    /**
     * The flag is cleared before nativeCleanup, so every later call takes the logging branch.
     * Because the flag is false again, a later init will call nativeInit again. Calling cleanup
     * when not initialized only logs.
     */
    public void cleanup() {
        if(mInited) {
            NativeEnv.enforceMainThread();
            mInited = false;
            nativeCleanup();
        } else {
            Logger.e(TAG, "[cleanup] -> Uninitialize!");
        }
    }
    
    public boolean isInited() {
        return mInited;
    }
    
    /**
     * Forwards the mode unchanged. Mode names 0 as online and 1 as offline.
     */
    private void setMode(int mode) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[setMode] -> mode = " + mode);
            nativeSetMode(mode);
        } else {
            Logger.e(TAG, "[setMode] -> Uninitialize!");
        }
    }
    
    /**
     * Returns -1 when uninitialized, which lies outside the values Mode declares (0 to 2).
     */
    private int getMode() {
        if(mInited) {
            NativeEnv.enforceMainThread();
            int mode = nativeGetMode();
            Logger.i(16, TAG, "[getMode] -> mode = " + mode);
            return mode;
        } else {
            Logger.e(TAG, "[getMode] -> Uninitialize!");
            return -1;
        }
    }
    
    /**
     * The host string is logged and forwarded to native code as is. Before init it is dropped, not
     * remembered for later.
     */
    public void setHost(String host) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[setHost] -> host = " + host);
            nativeSetHost(host);
        } else {
            Logger.e(TAG, "[setHost] -> Uninitialize!");
        }
    }
    

    /**
     * Like setHost, a value given before init is only logged and discarded.
     */
    public void setWmrId(int wmrId) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[setWmrId] -> id = " + wmrId);
            nativeSetWmrId(wmrId);
        } else {
            Logger.e(TAG, "[setWmrId] -> Uninitialize!");
        }
    }
    

    /**
     * Returns -1 when uninitialized, so a -1 coming back from native code would look the same to
     * the caller.
     */
    public int getWmrId() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            int wmrId = nativeGetWmrId();
            Logger.i(16, TAG, "[getWmrId] -> id = " + wmrId);
            return wmrId;
        } else {
            Logger.e(TAG, "[getWmrId] -> Uninitialize!");
            return -1;
        }
    }
    

    /**
     * keyword, option and suggestOnly are all forwarded untouched. option takes Option values.
     */
    public void queryBusLinesByKeyword(String keyword, int option, boolean suggestOnly) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[queryBusLinesByKeyword] -> keyword = " + keyword
                    + ", options = " + option + ", suggestOnly = " + suggestOnly);
            nativeQueryBusLinesByKeyword(keyword, option, suggestOnly);
        } else {
            Logger.e(TAG, "[queryBusLinesByKeyword] -> Uninitialize!");
        }
    }
    

    /**
     * The Point is unpacked into its int x and y. A null pos throws NullPointerException at
     * pos.toString() in the log call, before native code is reached.
     */
    public void queryBusLinesByPosition(Point pos, int option) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[queryBusLinesByPosition] -> point is " + pos.toString()
                    + ", options = " + option);
            nativeQueryBusLinesByPosition(pos.x, pos.y, option);
        } else {
            Logger.e(TAG, "[queryBusLinesByPosition] -> Uninitialize!");
        }
    }
    

    /**
     * Searches by station name, not by station object. The name is forwarded as given.
     */
    public void queryBusLinesByStation(String name, int option) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[queryBusLinesByStation] -> name = " + name
                    + ", options = " + option);
            nativeQueryBusLinesByStation(name, option);
        } else {
            Logger.e(TAG, "[queryBusLinesByStation] -> Uninitialize!");
        }
    }
    

    /**
     * Only line.getId() is sent, so a BusLine needs a valid id and nothing else here. A null line
     * throws at the log call.
     */
    public void queryBusLineDetail(BusLine line) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[queryBusLineDetail] -> line id = " + line.getId());
            nativeQueryBusLineDetail(line.getId());
        } else {
            Logger.e(TAG, "[queryBusLineDetail] -> Uninitialize!");
        }
    }
    

    /**
     * Mirrors queryBusLinesByKeyword but goes to the station search entry.
     */
    public void queryStationsByKeyword(String keyword, int option, boolean suggestOnly) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[queryStationsByKeyword] -> keyword = " + keyword
                    + ", options = " + option + ", suggestOnly = " + suggestOnly);
            nativeQueryStationsByKeyword(keyword, option, suggestOnly);
        } else {
            Logger.e(TAG, "[queryStationsByKeyword] -> Uninitialize!");
        }
    }
    

    /**
     * Same unpacking and null behaviour as queryBusLinesByPosition.
     */
    public void queryStationsByPosition(Point pos, int option) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[queryStationsByPosition] -> pos is " + pos.toString()
                    + ", options = " + option);
            nativeQueryStationsByPosition(pos.x, pos.y, option);
        } else {
            Logger.e(TAG, "[queryStationsByPosition] -> Uninitialize!");
        }
    }
    

    /**
     * Takes no option argument, unlike the other searches. Only the station name is sent.
     */
    public void querySubwayEntrances(String stationName) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[querySubwayEntrances] -> stationName = " + stationName);
            nativeQuerySubwayEntrances(stationName);
        } else {
            Logger.e(TAG, "[querySubwayEntrances] -> Uninitialize!");
        }
    }
    

    /**
     * Reads startPoint, endPoint, shift and userOption from plan and flattens them into six ints
     * in that order. plan, startPoint and endPoint must all be non-null.
     */
    public void queryBusRoutes(BusRoutePlan plan) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[queryBusRoutes] -> plan is " + plan.toString());
            nativeQueryBusRoutes(plan.startPoint.x, plan.startPoint.y,
                    plan.endPoint.x, plan.endPoint.y, plan.shift, plan.userOption);
        } else {
            Logger.e(TAG, "[queryBusRoutes] -> Uninitialize!");
        }
    }
    

    /**
     * Same six-int layout as queryBusRoutes but goes to a separate native entry.
     */
    public void queryBusRoutesWalkOnly(BusRoutePlan plan) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[queryBusRoutesWalkOnly] -> plan is " + plan.toString());
            nativeQueryBusRoutesWalkOnly(plan.startPoint.x, plan.startPoint.y,
                    plan.endPoint.x, plan.endPoint.y, plan.shift, plan.userOption);
        } else {
            Logger.e(TAG, "[queryBusRoutesWalkOnly] -> Uninitialize!");
        }
    }
    
    public void cancel() {
        if(mInited) {
            NativeEnv.enforceMainThread();
            Logger.i(16, TAG, "[cancel] -> cancel!");
            nativeCancel();
        } else {
            Logger.e(TAG, "[cancel] -> Uninitialize!");
        }
    }
    
    /**
     * Returns 0 when uninitialized, the same as an empty result. Use isInited to tell the two
     * apart.
     */
    public int getResultNumber() {
        if(mInited) {
            NativeEnv.enforceMainThread();
            int result = nativeGetResultNumber();
            Logger.i(16, TAG, "[getResultNumber] -> num = " + result);
            return result;
        } else {
            Logger.e(TAG, "[getResultNumber] -> Uninitialize!");
            return 0;
        }
    }
    
    /**
     * Asks native code for a block of one item starting at index. An empty array becomes null, so
     * null means either not initialized or nothing at that index.
     */
    public BusLine getResultAsBusLine(int index) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            BusLine[] arr = nativeGetResultAsBusLine(index, 1);
            if(arr.length == 0) {
                Logger.i(16, TAG, "[getResultAsBusLine] -> result is null");
                return null;
            } else {
                return arr[0];
            }
        } else {
            Logger.e(TAG, "[getResultAsBusLine] -> Uninitialize!");
            return null;
        }
    }
    
    /**
     * The second argument is a count. An empty array is returned as it is, and null comes back
     * only when uninitialized, so callers must handle both.
     */
    public BusLine[] getResultAsBusLines(int firstIndex, int num) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            BusLine[] arr = nativeGetResultAsBusLine(firstIndex, num);
            if(arr.length == 0) {
                Logger.i(16, TAG, "[getResultAsBusLines] -> result is null");
            }
            return arr;
        } else {
            Logger.e(TAG, "[getResultAsBusLines] -> Uninitialize!");
            return null;
        }
    }
    
    /**
     * The second argument is an inclusive last index, turned into a count as lastIndex -
     * firstIndex + 1. For example, firstIndex 3 and lastIndex 7 request 5 items. lastIndex equal
     * to firstIndex - 1 requests zero.
     */
    public BusLine[] getResultAsBusLine(int firstIndex, int lastIndex) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            BusLine[] arr = nativeGetResultAsBusLine(firstIndex, lastIndex - firstIndex + 1);
            if(arr.length == 0) {
                Logger.i(16, TAG, "[getResultAsBusLine] -> result is null");
            }
            return arr;
        } else {
            Logger.e(TAG, "[getResultAsBusLine] -> Uninitialize!");
            return null;
        }
    }
    
    /**
     * Single-item form for stations, with the same null rules as getResultAsBusLine(int).
     */
    public BusStation getResultAsStation(int index) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            BusStation[] arr = nativeGetResultAsBusStation(index, 1);
            if(arr.length == 0) {
                Logger.i(16, TAG, "[getResultAsStation] -> result is null");
                return null;
            } else {
                return arr[0];
            }
        } else {
            Logger.e(TAG, "[getResultAsStation] -> Uninitialize!");
            return null;
        }
    }
    
    /**
     * Count form. Compare getResultAsStation(int, int), whose second argument is an inclusive last
     * index.
     */
    public BusStation[] getResultAsStations(int firstIndex, int num) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            BusStation[] arr = nativeGetResultAsBusStation(firstIndex, num);
            if(arr.length == 0) {
                Logger.i(16, TAG, "[getResultAsStations] -> result is null");
            }
            return arr;
        } else {
            Logger.e(TAG, "[getResultAsStations] -> Uninitialize!");
            return null;
        }
    }
    
    /**
     * firstIndex 0 and lastIndex 0 request exactly one station.
     */
    public BusStation[] getResultAsStation(int firstIndex, int lastIndex) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            BusStation[] arr = nativeGetResultAsBusStation(firstIndex, lastIndex - firstIndex + 1);
            if(arr.length == 0) {
                Logger.i(16, TAG, "[getResultAsStation] -> result is null");
            }
            return arr;
        } else {
            Logger.e(TAG, "[getResultAsStation] -> Uninitialize!");
            return null;
        }
    }
    
    /**
     * Route results use the same index-and-count retrieval as lines and stations.
     */
    public BusRoute getResultAsBusRoute(int index) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            BusRoute[] arr = nativeGetResultAsBusRoute(index, 1);
            if(arr.length == 0) {
                Logger.i(16, TAG, "[getResultAsBusRoute] -> result is null");
                return null;
            } else {
                return arr[0];
            }
        } else {
            Logger.e(TAG, "[getResultAsBusRoute] -> Uninitialize!");
            return null;
        }
    }
    
    /**
     * Count form for routes. An empty array is returned unchanged.
     */
    public BusRoute[] getResultAsBusRoutes(int firstIndex, int num) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            BusRoute[] arr = nativeGetResultAsBusRoute(firstIndex, num);
            if(arr.length == 0) {
                Logger.i(16, TAG, "[getResultAsBusRoutes] -> result is null");
            }
            return arr;
        } else {
            Logger.e(TAG, "[getResultAsBusRoutes] -> Uninitialize!");
            return null;
        }
    }
    
    /**
     * Inclusive range for routes, counted as in the other range overloads.
     */
    public BusRoute[] getResultAsBusRoute(int firstIndex, int lastIndex) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            BusRoute[] arr = nativeGetResultAsBusRoute(firstIndex, lastIndex - firstIndex + 1);
            if(arr.length == 0) {
                Logger.i(16, TAG, "[getResultAsBusRoute] -> result is null");
            }
            return arr;
        } else {
            Logger.e(TAG, "[getResultAsBusRoute] -> Uninitialize!");
            return null;
        }
    }
    
    /**
     * Single-item form for subway entrances. An empty native result becomes null.
     */
    public SubwayEntrance getResultAsSubwayEntrance(int index) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            SubwayEntrance[] arr = nativeGetResultAsSubwayEntrance(index, 1);
            if(arr.length == 0) {
                Logger.i(16, TAG, "[getResultAsSubwayEntrance] -> result is null");
                return null;
            } else {
                return arr[0];
            }
        } else {
            Logger.e(TAG, "[getResultAsSubwayEntrance] -> Uninitialize!");
            return null;
        }
    }
    
    /**
     * Count form for subway entrances.
     */
    public SubwayEntrance[] getResultAsSubwayEntrances(int firstIndex, int num) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            SubwayEntrance[] arr = nativeGetResultAsSubwayEntrance(firstIndex, num);
            if(arr.length == 0) {
                Logger.i(16, TAG, "[getResultAsSubwayEntrances] -> result is null");
            }
            return arr;
        } else {
            Logger.e(TAG, "[getResultAsSubwayEntrances] -> Uninitialize!");
            return null;
        }
    }
    
    /**
     * Inclusive range for subway entrances.
     */
    public SubwayEntrance[] getResultAsSubwayEntrance(int firstIndex, int lastIndex) {
        if(mInited) {
            NativeEnv.enforceMainThread();
            SubwayEntrance[] arr = nativeGetResultAsSubwayEntrance(firstIndex, lastIndex - firstIndex + 1);
            if(arr.length == 0) {
                Logger.i(16, TAG, "[getResultAsSubwayEntrance] -> result is null");
            }
            return arr;
        } else {
            Logger.e(TAG, "[getResultAsSubwayEntrance] -> Uninitialize!");
            return null;
        }
    }
    
    /**
     * dms, mrn and sr receive desiredMemorySize, maxResultNumber and searchRange, as init passes
     * them.
     */
    private static native boolean nativeInit(int dms, int mrn, int sr, Listener cb);
    
    private static native void nativeCleanup();

    private static native void nativeSetMode(int mode);
    
    private static native int nativeGetMode();
    
    private static native void nativeSetHost(String host);

    private static native void nativeSetWmrId(int wmrId);

    private static native int nativeGetWmrId();

    private static native void nativeQueryBusLinesByKeyword(String keyword, int option, boolean suggestOnly);
    
    private static native void nativeQueryBusLinesByPosition(int x, int y, int option);
    
    private static native void nativeQueryBusLinesByStation(String name, int option);

    private static native void nativeQueryBusLineDetail(String id);
    
    private static native void nativeQueryStationsByKeyword(String keyword, int option, boolean suggestOnly);
    
    private static native void nativeQueryStationsByPosition(int x, int y, int option);
    
    private static native void nativeQuerySubwayEntrances(String stationName);
    
    private static native void nativeQueryBusRoutes(int startX, int startY, int endX, int endY, int shift, int userOption);
    
    private static native void nativeQueryBusRoutesWalkOnly(int startX, int startY, int endX, int endY, int shift, int userOption);
    
    private static native void nativeCancel();
    
    private static native int nativeGetResultNumber();
    
    /**
     * Each of the four typed native getters takes a start index and a count. Every Java result
     * getter for that type ends up here.
     */
    private static native BusLine[] nativeGetResultAsBusLine(int index, int num);

    private static native BusStation[] nativeGetResultAsBusStation(int index, int num);
    
    private static native BusRoute[] nativeGetResultAsBusRoute(int index, int num);
    
    private static native SubwayEntrance[] nativeGetResultAsSubwayEntrance(int index, int num);
    
    /// singleton
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which happens on the first
         * getInstance call. JVM class initialization runs that creation once.
         */
        public static final BusQuery instance = new BusQuery();
    }
    public static BusQuery getInstance() {
        return SingletonHolder.instance;
    }
    /**
     * Private, so getInstance is the only way to obtain a BusQuery.
     */
    private BusQuery() {}
    
    /**
     * Values for setMode and getMode. auto (2) is declared private, unlike the other two.
     */
    private class Mode {
        public static final int online = 0;
        public static final int offline = 1;
        @SuppressWarnings("unused")
        private static final int auto = 2;
    }
}
