/*
 * Builds and dispatches the app's remote calls through static methods. Each public method wraps
 * its string arguments as named RequestParameter entries in a new list, picks the expected reply
 * type as a TypeToken over ApiResponse, and passes both with a remote method name to the
 * RemoteService singleton. The RequestCallback then receives the outcome. Three methods take a
 * testUrl that, when non-empty, routes the call through invokeWithUrl instead of the plain invoke.
 * workOrderList first turns a QueryBox object's fields into parameters through a private helper
 * and then appends its own.
 */
package com.welvivik.mvp.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.aero.common.utils.LogUtils;
import com.welvivik.fax.production.activity.orderinfo.bean.JobListData;
import com.welvivik.fax.production.activity.orderinfo.bean.ServiceRecordInfo;
import com.welvivik.fax.production.activity.orderinfo.bean.StationAddressInfoData;
import com.welvivik.fax.production.activity.orderinfo.bean.WorkOrderInfo;
import com.welvivik.fax.production.activity.orderinfo.util.StringUtilsPlus;
import com.welvivik.fax.production.utils.ClassUtilPlus;
import com.welvivik.mvp.db.StorageListData;
import com.welvivik.mvp.engine.RemoteService;
import com.welvivik.mvp.entity.CarInfoByCodeEntry;
import com.welvivik.mvp.entity.VoucherExchangeList;
import com.welvivik.mvp.entity.VoucherInfoEntry;
import com.sytevel.model.CarBlackInfoData;
import com.sytevel.model.CheckCarDistanceInfo;
import com.sytevel.model.CheckRecordBundleInfo;
import com.sytevel.model.DistributorInfo;
import com.sytevel.model.GrantCarTypeListData;
import com.sytevel.model.PersonInfo;
import com.sytevel.model.QueryBox;
import com.sytevel.model.RealTimeMonitorInfo;
import com.sytevel.model.middata.PersonListData;
import com.google.gson.reflect.TypeToken;
import com.melvetix.activity.BaseActivity;
import com.melvetix.net.ApiResponse;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static request builders and keeps no per-call state; every call builds a fresh
 * parameter list, so calls from different screens do not affect each other here.
 */
public class HttpApi {

    /**
     * Log tag shared by the Log.d lines and by the LogUtils lines in the field-to-parameter
     * helper.
     */
    private static final String TAG = "HttpApi";

    /**
     * Sends token, vin, workType and pos under the remote method queryDotSecList; the reply is
     * read as a list of DistributorInfo wrapped in ApiResponse.
     */
    public static void queryDotSecList(BaseActivity baseActivity, RequestCallback requestCallback
            , String vin, String workType, String token, String pos) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();

        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter vin_urlParam = new RequestParameter("vin", vin);
        RequestParameter workType_urlParam = new RequestParameter("workType", workType);
        RequestParameter pos_urlParam = new RequestParameter("pos", pos);

        requestParamses.add(token_urlParam);
        requestParamses.add(vin_urlParam);
        requestParamses.add(workType_urlParam);
        requestParamses.add(pos_urlParam);

        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<List<DistributorInfo>> at runtime, which a plain class literal would lose to
        // erasure; without it the list elements could not be read back as DistributorInfo.
        Type typeToke = new TypeToken<ApiResponse<List<DistributorInfo>>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "queryDotSecList", requestParamses, typeToke, requestCallback);
    }
    /**
     * Takes only vin and token and expects a single RealTimeMonitorInfo. It is the only builder
     * here that uses the invoke overload with an endpoint address after the method name, so the
     * target address is fixed in this method rather than chosen by RemoteService.
     */
    public static void queryrealTimeMonitor(BaseActivity baseActivity, RequestCallback requestCallback,String vin,String token) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();

        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter vin_urlParam = new RequestParameter("vin", vin);

        requestParamses.add(token_urlParam);
        requestParamses.add(vin_urlParam);

        Type typeToke = new TypeToken<ApiResponse<RealTimeMonitorInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "realTimeMonitor","https://service.example/app/api", requestParamses, typeToke, requestCallback);
    }



    /**
     * Sends vin, the position as separate lon and lat strings, a type and pos under dotCarCheck,
     * and the reply parses into CheckCarDistanceInfo. The coordinates are passed through as given,
     * so their formatting is up to the caller.
     */
    public static void dotCarCheck(BaseActivity baseActivity, RequestCallback requestCallback
            , String vin, String lon,String lat,String type,String token,String pos) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();

        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter vin_urlParam = new RequestParameter("vin", vin);
        RequestParameter lon_urlParam = new RequestParameter("lon", lon);
        RequestParameter lat_urlParam = new RequestParameter("lat", lat);
        RequestParameter type_urlParam = new RequestParameter("type", type);
        RequestParameter pos_urlParam = new RequestParameter("pos", pos);

        requestParamses.add(token_urlParam);
        requestParamses.add(vin_urlParam);
        requestParamses.add(lon_urlParam);
        requestParamses.add(lat_urlParam);
        requestParamses.add(type_urlParam);
        requestParamses.add(pos_urlParam);

        // Pairs the call with CheckCarDistanceInfo; changing the reply class here changes what the
        // callback receives.
        Type typeToke = new TypeToken<ApiResponse<CheckCarDistanceInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "dotCarCheck", requestParamses, typeToke, requestCallback);

    }

    /**
     * Sends tid, tlon, tlat, address, lv and the token under updateDistriInfo.
     */
    public static void updateDistriInfo(BaseActivity baseActivity, RequestCallback requestCallback,String tid,String tlon,String tlat,String address,String lv,String token) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter tid_urlParam = new RequestParameter("tid", tid);
        RequestParameter tlon_urlParam = new RequestParameter("tlon", tlon);
        RequestParameter tlat_urlParam = new RequestParameter("tlat", tlat);
        RequestParameter address_urlParam = new RequestParameter("address", address);
        RequestParameter lv_urlParam = new RequestParameter("lv", lv);
        RequestParameter token_urlParam = new RequestParameter("token", token);


        requestParamses.add(tid_urlParam);
        requestParamses.add(tlon_urlParam);
        requestParamses.add(tlat_urlParam);
        requestParamses.add(address_urlParam);
        requestParamses.add(lv_urlParam);
        requestParamses.add(token_urlParam);

        // The raw ApiResponse type declares no element type for the reply's data, so callers get
        // the response without a typed payload.
        Type typeToke = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "updateDistriInfo", requestParamses, typeToke, requestCallback);

    }



    /**
     * Requests one page of GrantCarTypeListData for activityId. page_size and page_number arrive
     * as strings and are sent without any range check here, so paging rules are left to the caller
     * and the server.
     */
    public static void queryGrantCarInfoList(BaseActivity baseActivity, RequestCallback requestCallback
            , String activityId, String page_size, String page_number,String token) {
        // The debug line lists every argument except the token.
        Log.d(TAG, "queryGrantCarInfoList() called with: " + "activity = [" + baseActivity + "], requestCallback = [" + requestCallback + "], activityId = [" + activityId + "], page_size = [" + page_size + "], page_number = [" + page_number + "]");
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter activityId_urlParam = new RequestParameter("activityId", activityId);
        RequestParameter page_size_urlParam = new RequestParameter("page_size", page_size);
        RequestParameter page_number_urlParam = new RequestParameter("page_number", page_number);
        RequestParameter token_urlParam = new RequestParameter("token", token);

        requestParamses.add(activityId_urlParam);
        requestParamses.add(page_size_urlParam);
        requestParamses.add(page_number_urlParam);
        requestParamses.add(token_urlParam);

        Type type = new TypeToken<ApiResponse<GrantCarTypeListData>>() {}.getType();
        RemoteService.getInstance().invoke(baseActivity, "queryGrantCarInfoList", requestParamses, type, requestCallback);

    }


    /**
     * Sends token, vin and pos under distRecCar with no typed reply data.
     */
    public static void distRecCar(BaseActivity baseActivity, RequestCallback requestCallback,String token,String vin,String pos) {
        // The token is printed as *** so that only the vin and pos values reach the log.
        Log.d(TAG, "distRecCar() called with: " + "activity = [" + baseActivity + "], requestCallback = [" + requestCallback + "], token = [***], vin = [" + vin + "], pos = [" + pos + "]");
        ArrayList<RequestParameter> requestParameters = new ArrayList<>();
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter vin_urlParam = new RequestParameter("vin", vin);
        RequestParameter pos_urlParam = new RequestParameter("pos", pos);

        requestParameters.add(token_urlParam);
        requestParameters.add(vin_urlParam);
        requestParameters.add(pos_urlParam);

        Type type = new TypeToken<ApiResponse>() {}.getType();
        RemoteService.getInstance().invoke(baseActivity, "distRecCar", requestParameters, type, requestCallback);


    }




    /**
     * Requests the code dictionary for the given verno. Its reply type StorageListData is the same
     * one querySales uses.
     */
    public static void queryCodeDict(BaseActivity baseActivity, RequestCallback requestCallback, String verno,String token) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter type_urlParam = new RequestParameter("verno", verno);
        RequestParameter token_urlParam = new RequestParameter("token", token);

        requestParamses.add(type_urlParam);
        requestParamses.add(token_urlParam);

        Type typeToke = new TypeToken<ApiResponse<StorageListData>>() {}.getType();
        RemoteService.getInstance().invoke(baseActivity, "queryCodeDict", requestParamses, typeToke, requestCallback);

    }

    /**
     * Pages through PersonListData filtered by vfac, type and vfactory, which are sent as two
     * separate parameters alongside type, page_size, page_number and token.
     */
    public static void queryInspectorOrDriverList(BaseActivity baseActivity, RequestCallback requestCallback, String vfac, String type, String page_size, String page_number,String token,String vfactory) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter vfac_urlParam = new RequestParameter("vfac", vfac);
        RequestParameter type_urlParam = new RequestParameter("type", type);
        RequestParameter page_size_urlParam = new RequestParameter("page_size", page_size);
        RequestParameter page_number_urlParam = new RequestParameter("page_number", page_number);
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter vfactory_urlParam = new RequestParameter("vfactory", vfactory);


        requestParamses.add(vfac_urlParam);
        requestParamses.add(type_urlParam);
        requestParamses.add(page_size_urlParam);
        requestParamses.add(page_number_urlParam);
        requestParamses.add(token_urlParam);
        requestParamses.add(vfactory_urlParam);

        Type typeToke = new TypeToken<ApiResponse<PersonListData>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "queryInspectorOrDriverList", requestParamses, typeToke, requestCallback);
    }

    /**
     * Looks up a car by code together with currentStrNum, and the reply is CarInfoByCodeEntry.
     * testUrl comes before the callback in this signature, unlike the builders that have no
     * testUrl.
     */
    public static void queryCarInfoByCode(BaseActivity baseActivity, String testUrl, RequestCallback requestCallback, String code,
                                          String currentStrNum,String token) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter code_urlParam = new RequestParameter("code", code);
        RequestParameter currentStrNum_urlParam = new RequestParameter("currentStrNum", currentStrNum);
        RequestParameter token_urlParam = new RequestParameter("token", token);

        requestParamses.add(code_urlParam);
        requestParamses.add(currentStrNum_urlParam);
        requestParamses.add(token_urlParam);

        Type typeToke = new TypeToken<ApiResponse<CarInfoByCodeEntry>>() {
        }.getType();
        // TextUtils.isEmpty is true for both null and "", so a testUrl of null or "" takes the
        // plain invoke. Any other string, even a single space " ", is used as the address through
        // invokeWithUrl.
        if (TextUtils.isEmpty(testUrl)) {
            RemoteService.getInstance().invoke(baseActivity,"queryCarInfoByCode",requestParamses,typeToke,requestCallback);
        }else {
            // invokeWithUrl takes the address before the method name, the reverse of the invoke
            // overload used in queryrealTimeMonitor, so keep the argument order when editing
            // either call.
            RemoteService.getInstance().invokeWithUrl(baseActivity,testUrl,"queryCarInfoByCode",requestParamses,typeToke,requestCallback);
        }

    }

    /**
     * Uses the same testUrl routing as queryCarInfoByCode for a PersonInfo reply. It sends vfac,
     * type, code, token, currentStrNum and vfactory in that order.
     */
    public static void queryInspectorOrDriverInfo(BaseActivity baseActivity, String testUrl, RequestCallback requestCallback, String vfac, String type, String code, String token,String currentStrNum,String vfactory) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter vfac_urlParam = new RequestParameter("vfac", vfac);
        RequestParameter type_urlParam = new RequestParameter("type", type);
        RequestParameter code_urlParam = new RequestParameter("code", code);
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter currentStrNum_urlParam = new RequestParameter("currentStrNum", currentStrNum);
        RequestParameter vfactory_urlParam = new RequestParameter("vfactory", vfactory);

        requestParamses.add(vfac_urlParam);
        requestParamses.add(type_urlParam);
        requestParamses.add(code_urlParam);
        requestParamses.add(token_urlParam);
        requestParamses.add(currentStrNum_urlParam);
        requestParamses.add(vfactory_urlParam);


        Type typeToke = new TypeToken<ApiResponse<PersonInfo>>() {
        }.getType();
        // As in queryCarInfoByCode, a null or empty testUrl takes the plain invoke and anything
        // else goes to invokeWithUrl with testUrl as the address.
        if (TextUtils.isEmpty(testUrl)) {
            RemoteService.getInstance().invoke(baseActivity,"queryInspectorOrDriverInfo",requestParamses,typeToke,requestCallback);
        }else {
            RemoteService.getInstance().invokeWithUrl(baseActivity,testUrl,"queryInspectorOrDriverInfo",requestParamses,typeToke,requestCallback);
        }
    }


    /**
     * Uses the same testUrl routing again, sending token, code and currentStrNum. The reply type
     * is raw ApiResponse, so no payload class is declared.
     */
    public static void checkVtjobnoOrChangeCar(BaseActivity baseActivity, String testUrl, RequestCallback requestCallback, String token, String code, String currentStrNum) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter code_urlParam = new RequestParameter("code", code);
        RequestParameter currentStrNum_urlParam = new RequestParameter("currentStrNum", currentStrNum);

        requestParamses.add(token_urlParam);
        requestParamses.add(code_urlParam);
        requestParamses.add(currentStrNum_urlParam);

        Type typeToke = new TypeToken<ApiResponse>() {
        }.getType();
        if (TextUtils.isEmpty(testUrl)) {
            RemoteService.getInstance().invoke(baseActivity,"checkVtjobnoOrChangeCar",requestParamses,typeToke,requestCallback);
        }else {
            RemoteService.getInstance().invokeWithUrl(baseActivity,testUrl,"checkVtjobnoOrChangeCar",requestParamses,typeToke,requestCallback);
        }
    }

    /**
     * Sends the two codes as code1 and code2 in one checkIdenticalCar request. Swapping the
     * arguments swaps which code goes under which name.
     */
    public static void checkIdenticalCar(BaseActivity baseActivity, RequestCallback requestCallback,String token,String code1,String code2) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter code1_urlParam = new RequestParameter("code1", code1);
        RequestParameter code2_urlParam = new RequestParameter("code2", code2);

        requestParamses.add(token_urlParam);
        requestParamses.add(code1_urlParam);
        requestParamses.add(code2_urlParam);

        Type typeToke = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "checkIdenticalCar", requestParamses, typeToke, requestCallback);

    }

    /**
     * Requests one page of CarBlackInfoData for activityId. It takes the same paging arguments as
     * queryGrantCarInfoList but adds the token first instead of last.
     */
    public static void carBlackList(BaseActivity baseActivity, RequestCallback requestCallback,
                                    String token, String activityId, String page_size, String page_number) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter activityId_urlParam = new RequestParameter("activityId", activityId);
        RequestParameter page_size_urlParam = new RequestParameter("page_size", page_size);
        RequestParameter page_number_urlParam = new RequestParameter("page_number", page_number);

        requestParamses.add(token_urlParam);
        requestParamses.add(activityId_urlParam);
        requestParamses.add(page_size_urlParam);
        requestParamses.add(page_number_urlParam);

        Type typeToke = new TypeToken<ApiResponse<CarBlackInfoData>>() {
        }.getType();


        RemoteService.getInstance().invoke(baseActivity, "carBlackList", requestParamses, typeToke, requestCallback);
    }

    /**
     * The Java name differs from the remote method, since the request goes to inventoryRecords. It
     * carries only token and page_number, with no page size, and is read as CheckRecordBundleInfo.
     */
    public static void checkRecordList(BaseActivity baseActivity, RequestCallback requestCallback, String token,String page_number) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter page_number_urlParam = new RequestParameter("page_number", page_number);
        requestParamses.add(token_urlParam);
        requestParamses.add(page_number_urlParam);
        Type typeToke = new TypeToken<ApiResponse<CheckRecordBundleInfo>>() {}.getType();
        RemoteService.getInstance().invoke(baseActivity, "inventoryRecords", requestParamses, typeToke, requestCallback);
    }


    /**
     * Reads one voucher identified by voucherId and grantId into VoucherInfoEntry.
     */
    public static void appGetVoucherInfo(BaseActivity baseActivity, RequestCallback requestCallback,String token,String voucherId,String grantId) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter voucherId_urlParam = new RequestParameter("voucherId", voucherId);
        RequestParameter grantId_urlParam = new RequestParameter("grantId", grantId);

        requestParamses.add(token_urlParam);
        requestParamses.add(voucherId_urlParam);
        requestParamses.add(grantId_urlParam);

        Type typeToke = new TypeToken<ApiResponse<VoucherInfoEntry>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "appGetVoucherInfo", requestParamses, typeToke, requestCallback);
    }

    /**
     * Sends voucherId, vin, cuserId and grantId with the token under voucherExchange; the
     * voucherId and grantId pair is the same one appGetVoucherInfo takes. The reply has no typed
     * data.
     */
    public static void voucherExchange(BaseActivity baseActivity, RequestCallback requestCallback,String token,String voucherId,String vin,String cuserId,String grantId) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter voucherId_urlParam = new RequestParameter("voucherId", voucherId);
        RequestParameter vin_urlParam = new RequestParameter("vin", vin);
        RequestParameter cuserId_urlParam = new RequestParameter("cuserId", cuserId);
        RequestParameter grantId_urlParam = new RequestParameter("grantId", grantId);

        requestParamses.add(token_urlParam);
        requestParamses.add(voucherId_urlParam);
        requestParamses.add(vin_urlParam);
        requestParamses.add(cuserId_urlParam);
        requestParamses.add(grantId_urlParam);
        Type typeToke = new TypeToken<ApiResponse>() {}.getType();
        RemoteService.getInstance().invoke(baseActivity, "voucherExchange", requestParamses, typeToke, requestCallback);
    }


    /**
     * Registers the push token under the remote method "obreTorBind". The reply carries no typed
     * data.
     */
    public static void uploadPushToken(BaseActivity baseActivity, RequestCallback requestCallback,String token,String pushToken) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter pushToken_urlParam = new RequestParameter("pushToken", pushToken);

        requestParamses.add(token_urlParam);
        requestParamses.add(pushToken_urlParam);
        Type typeToke = new TypeToken<ApiResponse>() {}.getType();
        RemoteService.getInstance().invoke(baseActivity, "obreTorBind", requestParamses, typeToke, requestCallback);
    }

    /**
     * The remote method is exchangeList, not the Java name; token, page_size and page_number are
     * sent and the page is read as VoucherExchangeList.
     */
    public static void voucherExchangeList(BaseActivity baseActivity, RequestCallback requestCallback,String token,String page_size,String page_number) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter page_size_urlParam = new RequestParameter("page_size", page_size);
        RequestParameter page_number_urlParam = new RequestParameter("page_number", page_number);


        requestParamses.add(token_urlParam);
        requestParamses.add(page_size_urlParam);
        requestParamses.add(page_number_urlParam);

        Type typeToke = new TypeToken<ApiResponse<VoucherExchangeList>>() {}.getType();
        RemoteService.getInstance().invoke(baseActivity, "exchangeList", requestParamses, typeToke, requestCallback);
    }

    /**
     * Sends token and accountId under querySales and reads the reply as StorageListData, the same
     * type queryCodeDict expects.
     */
    public static void querySales(BaseActivity baseActivity, RequestCallback requestCallback,String token,String accountId) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter accountId_urlParam = new RequestParameter("accountId", accountId);
        requestParamses.add(token_urlParam);
        requestParamses.add(accountId_urlParam);
        Type typeToke = new TypeToken<ApiResponse<StorageListData>>() {}.getType();
        RemoteService.getInstance().invoke(baseActivity, "querySales", requestParamses, typeToke, requestCallback);
    }

    /**
     * Starts from the parameters derived from queryBox's fields and then appends token and woType,
     * so those two always come last in the list. If queryBox yields a field with either name, the
     * list holds both entries.
     */
    public static void workOrderList(BaseActivity baseActivity, RequestCallback requestCallback,
                                     String token, String type, QueryBox queryBox) {
        ArrayList<RequestParameter> requestParamses = convertRequestParameters2(queryBox);
        RequestParameter token_urlParam = new RequestParameter("token", token);
        // This parameter carries the type argument under the name woType.
        RequestParameter page_size_urlParam = new RequestParameter("woType", type);
        requestParamses.add(token_urlParam);
        requestParamses.add(page_size_urlParam);
        Type typeToke = new TypeToken<ApiResponse<JobListData>>() {}.getType();
        RemoteService.getInstance().invoke(baseActivity, "workOrderList", requestParamses, typeToke, requestCallback);
    }

    // Builds one request parameter per field name/value pair read from the given object.
    @NonNull
    private static ArrayList<RequestParameter> convertRequestParameters2(Object queryBox) {
        // The thread name is logged on entry, before any field is read.
        LogUtils.log(TAG,LogUtils.getThreadName());
        // A new list is made on every call, so workOrderList can append to the returned list
        // without touching any shared state.
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        // ClassUtilPlus reads the field names and values from the object. The entries become
        // parameters in the map's iteration order. When the object yields no entries the result is
        // an empty list, and workOrderList then sends only token and woType.
        Map<String, String> map = ClassUtilPlus.getStringIntFieldNameValue(queryBox);
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Every key and value is logged with the thread name, so any value placed in a
            // QueryBox field appears in the log.
            LogUtils.log(TAG, LogUtils.getThreadName() + "key= " + key + " and value= " + value);
            RequestParameter tempRequestParameter = new RequestParameter(key , value);
            requestParamses.add(tempRequestParameter);
        }
        return requestParamses;
    }

    /**
     * Fetches the WorkOrderInfo for one woId.
     */
    public static void queryWoInfoList(BaseActivity baseActivity, RequestCallback requestCallback,
                                       String token, String woId) {
        // The debug line masks the token as *** and prints woId as given.
        Log.d(TAG, "queryWoInfoList() called with: " + "activity = [" + baseActivity + "], requestCallback = [" + requestCallback + "], token = [***], woId = [" + woId + "]");
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter token_urlParam = new RequestParameter("token", token);
        RequestParameter woId_urlParam = new RequestParameter("woId", woId);

        requestParamses.add(token_urlParam);
        requestParamses.add(woId_urlParam);

        Type type = new TypeToken<ApiResponse<WorkOrderInfo>>() {}.getType();
        RemoteService.getInstance().invoke(baseActivity, "queryWoInfoList", requestParamses, type, requestCallback);
    }

    /**
     * The signature takes lat before lon, the reverse of dotCarCheck's lon-then-lat order, so
     * callers must match each method's own order.
     */
    public static void querySecondLevelStationList(BaseActivity baseActivity, RequestCallback requestCallback
            , String token ,String lat , String lon) {
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        RequestParameter token_urlParam = new RequestParameter("token", token);
        // Concatenating with "" turns a null lat or lon into the text "null"; for example, lat
        // null is sent as lat with value "null" rather than as a null value.
        RequestParameter woId_urlParam = new RequestParameter("lat", ""+lat);
        RequestParameter woId2_urlParam = new RequestParameter("lon", ""+lon);

        requestParamses.add(token_urlParam);
        requestParamses.add(woId_urlParam);
        requestParamses.add(woId2_urlParam);

        // The station list is read as StationAddressInfoData.
        Type type = new TypeToken<ApiResponse<StationAddressInfoData>>() {}.getType();
        RemoteService.getInstance().invoke(baseActivity, "querySecondLevelStationList", requestParamses, type, requestCallback);

    }

    /**
     * Requests the ServiceRecordInfo for one woCode, and the debug line masks the token.
     */
    public static void woOperateRecord(BaseActivity baseActivity, RequestCallback requestCallback, String token,String woCode) {
        Log.d(TAG, "woOperateRecord() called with: " + "activity = [" + baseActivity + "], requestCallback = [" + requestCallback + "], token = [***], woCode = [" + woCode + "]");
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();
        // Both token and woCode pass through StringUtilsPlus.getNotNullValue before being wrapped,
        // which no other builder here does with its arguments.
        RequestParameter token_urlParam = new RequestParameter("token", StringUtilsPlus.getNotNullValue(token));
        RequestParameter woCode_urlParam = new RequestParameter("woCode", StringUtilsPlus.getNotNullValue(woCode));

        requestParamses.add(token_urlParam);
        requestParamses.add(woCode_urlParam);


        Type type = new TypeToken<ApiResponse<ServiceRecordInfo>>() {}.getType();
        RemoteService.getInstance().invoke(baseActivity, "woOperateRecord", requestParamses, type, requestCallback);


    }
}
