/*
 * Wraps the Baidu PoiSearch and GeoCoder behind a lazily created singleton. getInstance creates
 * both SDK objects together with the instance. The search and reverse-geocode methods translate
 * the app's ZH option beans into SDK options. SDK callbacks arrive on this object, which wraps
 * each result in a ZH bean and forwards it to the listener stored by the matching setter; that
 * setter is also what registers this object with the SDK. onDestory destroys both SDK objects and
 * clears the singleton, so a later getInstance builds fresh ones whose listeners must be set
 * again.
 */
package com.welvivik.zh_map.poi;

import android.util.Log;

import com.welvivik.zh_map.poi.bean.ZHGeoCodeResult;
import com.welvivik.zh_map.poi.bean.ZHPoiCitySearchOption;
import com.welvivik.zh_map.poi.bean.ZHPoiDetailResult;
import com.welvivik.zh_map.poi.bean.ZHPoiDetailSearchResult;
import com.welvivik.zh_map.poi.bean.ZHPoiIndoorResult;
import com.welvivik.zh_map.poi.bean.ZHPoiNearbySearchOption;
import com.welvivik.zh_map.poi.bean.ZHPoiResult;
import com.welvivik.zh_map.poi.bean.ZHReverseGeoCodeOption;
import com.welvivik.zh_map.poi.bean.ZHReverseGeoCodeResult;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import java.util.List;

public class ZHPoiUtils implements com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener,
        com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener{
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ZHPoiUtils instance = null;
    private OnGetPoiSearchResultListener onGetPoiSearchResultListener;
    private OnGetGeoCoderResultListener onGetGeoCoderResultListener;
    /**
     * Static and shared with the singleton; created in getInstance and nulled by onDestory, and
     * while null the search and reverse-geocode calls send nothing.
     */
    private static PoiSearch poiSearch;
    private static GeoCoder geoCoder;
   private ZHPoiUtils(){

   }

    /**
     * 返回单例的对象
     * @return
     */
    public static ZHPoiUtils getInstance(){
       // The unlocked first check keeps later calls lock-free; the second check inside the lock
       // stops two threads from both creating SDK objects.
       if (instance == null){
           synchronized (ZHPoiUtils.class){
               if (instance == null){
                   poiSearch = PoiSearch.newInstance();
                   geoCoder = GeoCoder.newInstance();
                   instance = new ZHPoiUtils( );
               }
           }
       }
       return instance;
    }

    /**
     * Clears the singleton and destroys both SDK objects; a new instance from getInstance starts
     * with no listeners and unregistered SDK objects.
     */
    public void onDestory(){
       if (instance != null){
           instance = null;
       }
       if (poiSearch != null){
           poiSearch.destroy();
           poiSearch = null;
       }
       if (geoCoder != null){
           geoCoder.destroy();
           geoCoder = null;
       }
    }


    /**
     * Registers this object, not the given listener, with PoiSearch so results can be converted
     * first; passing null keeps the SDK registration but stops forwarding.
     */
    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener onGetPoiSearchResultListener) {
        if (poiSearch != null){
            poiSearch.setOnGetPoiSearchResultListener(this);
        }
        this.onGetPoiSearchResultListener = onGetPoiSearchResultListener;
    }

    /*****
     * 根据设置的位置查找附近
     * @param option
     */
    public  void searchNearby(ZHPoiNearbySearchOption option) {
        // option must be non-null because it is dereferenced without a check; null or 0 fields
        // leave the SDK defaults, except the radius.
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        if (option.getLocation() != null){
            LatLng latLng = new LatLng(option.getLocation().lat,option.getLocation().lon);
            poiNearbySearchOption.location(latLng);
        }
        if (option.getKeyword() != null){
            poiNearbySearchOption.keyword(option.getKeyword());
        }
        // A radius of 0 falls back to 2000 metres.
        if (option.getRadius() != 0){
            poiNearbySearchOption.radius(option.getRadius());
        }else{
            poiNearbySearchOption.radius(2*1000);
        }
        if (option.getPageNum() != 0){
            poiNearbySearchOption.pageNum(option.getPageNum());
        }
        if (option.getPageCapacity() != 0){
            poiNearbySearchOption.pageCapacity(option.getPageCapacity());
        }

        // 1 maps to comprehensive ranking and 2 to nearest-first; any other value leaves the SDK's
        // default ordering.
        if (option.getSortType() != 0){
            if (option.getSortType() == 1) {
                poiNearbySearchOption.sortType(PoiSortType.comprehensive);
            }else if(option.getSortType() == 2){
                poiNearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
            }
        }
        // Copied unconditionally, unlike the zero-checked fields above.
        poiNearbySearchOption.radiusLimit(option.isRadiusLimit());

        if (poiSearch != null){
            poiSearch.searchNearby(poiNearbySearchOption);
        }
    }
    /*****
     * 根据设置位置在城市范围内查找
     * @param option
     *
     * **/
    public  void searchInCity(ZHPoiCitySearchOption option) {
        // Follows the searchNearby pattern: null or 0 fields are skipped and cityLimit is copied
        // as is, with no fallback for a missing city.
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        if (option.getKeyword() != null){
            poiCitySearchOption.keyword(option.getKeyword());
        }
        if (option.getCity() != null){
            poiCitySearchOption.city(option.getCity());
        }
        if (option.getPageNum() != 0){
            poiCitySearchOption.pageNum(option.getPageNum());
        }
        if (option.getPageCapacity() != 0){
            poiCitySearchOption.pageCapacity(option.getPageCapacity());
        }
        poiCitySearchOption.cityLimit(option.isCityLimit());
        if (poiSearch != null){
            poiSearch.searchInCity(poiCitySearchOption);
        }
    }



    @Override
    public void onGetPoiResult(PoiResult poiResult) {
       // The ZH wrapper is built only when a listener is set, so a result arriving before
       // registration is dropped.
       if (onGetPoiSearchResultListener != null){
           ZHPoiResult zhPoiResult = new ZHPoiResult(poiResult);
           onGetPoiSearchResultListener.onGetPoiResult(zhPoiResult);
       }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (onGetPoiSearchResultListener != null){
            ZHPoiDetailResult zhPoiDetailResult = new ZHPoiDetailResult(poiDetailResult);
            onGetPoiSearchResultListener.onGetPoiDetailResult(zhPoiDetailResult);
        }
    }

    /**
     * Overload for the detail-page result type; it forwards to the listener overload taking
     * ZHPoiDetailSearchResult.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        if (onGetPoiSearchResultListener != null){
            ZHPoiDetailSearchResult zhPoiDetailSearchResult = new ZHPoiDetailSearchResult(poiDetailSearchResult);
            onGetPoiSearchResultListener.onGetPoiDetailResult(zhPoiDetailSearchResult);
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        if (onGetPoiSearchResultListener != null){
            ZHPoiIndoorResult zhPoiIndoorResult = new ZHPoiIndoorResult(poiIndoorResult);
            onGetPoiSearchResultListener.onGetPoiIndoorResult(zhPoiIndoorResult);
        }
    }


    /**
     * 逆地理编码查询 ，位置到详细地址的转换
     * @param option
     * @return  方法调用是否成功
     */
    public boolean reverseGeoCode(ZHReverseGeoCodeOption option){
        // Returns false without querying when the coder was destroyed or option is null; otherwise
        // returns the SDK's own result, and a missing location still sends an option with no
        // position.
        if (geoCoder != null && option != null){
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            if (option.getLocation() != null){
                LatLng latLng = new LatLng(option.getLocation().lat,option.getLocation().lon);
                reverseGeoCodeOption.location(latLng);
            }
            return geoCoder.reverseGeoCode(reverseGeoCodeOption);
        }
        return false;
    }

    /**
     * 设置对应地理位置的回调监听
     * @param listener
     */
    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener){
        // As with the POI setter, this object is what the GeoCoder calls; the given listener only
        // receives the converted results.
        if (geoCoder != null ){
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
        this.onGetGeoCoderResultListener = listener;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (onGetGeoCoderResultListener != null){
            onGetGeoCoderResultListener.onGetGeoCodeResult(new ZHGeoCodeResult(geoCodeResult));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        Log.i("xxxxxxx","onGetReverseGeoCodeResult error : " + reverseGeoCodeResult.error);
        // When a listener is set, each returned POI address, or an empty-result notice, is logged
        // before the converted result is forwarded.
        if (onGetGeoCoderResultListener != null){
            List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();
            if (poiInfoList != null && poiInfoList.size() > 0){
                for (PoiInfo poiInfo : poiInfoList){
                    Log.i("xxxxxxx","逆地理结果 : " + poiInfo.address);
                }
            }else{
                Log.i("xxxxxxx","逆地理结果为空");
            }
            onGetGeoCoderResultListener.onGetReverseGeoCodeResult(new ZHReverseGeoCodeResult(reverseGeoCodeResult));
        }
    }

    /**
     * ZHPoiUtils calls this from its SDK callbacks, passing each result converted to its ZH bean.
     */
    public interface OnGetPoiSearchResultListener {

        /**
         * 获取POI搜索结果
         * @param poiResult POI检索结果，包括站点信息列表
         */
        public void onGetPoiResult(ZHPoiResult poiResult);

        /**
         * 获取POI详情搜索结果
         * @param poiDetailResult POI详情结果
         */
        public void onGetPoiDetailResult(ZHPoiDetailResult poiDetailResult);

        /**
         * 获取Place详情页检索结果
         * @param poiDetailSearchResult POI检索结果（详情页）
         */
        public void onGetPoiDetailResult(ZHPoiDetailSearchResult poiDetailSearchResult);

        /**
         * 获取POI结果
         * @param poiIndoorResult POI检索结果
         */
        public void onGetPoiIndoorResult(ZHPoiIndoorResult poiIndoorResult);

    }


    /**
     * Fed by onGetGeoCodeResult and onGetReverseGeoCodeResult above; this class itself issues only
     * reverse queries.
     */
    public interface OnGetGeoCoderResultListener {
        /**
         * 地理编码查询结果回调函数
         *
         * @param result 地理编码查询结果
         */
        void onGetGeoCodeResult(ZHGeoCodeResult result);

        /**
         * 反地理编码查询结果回调函数
         *
         * @param result 反地理编码查询结果
         */
        void onGetReverseGeoCodeResult(ZHReverseGeoCodeResult result);
    }

}
