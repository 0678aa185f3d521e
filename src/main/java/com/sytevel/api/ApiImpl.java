package com.sytevel.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sytevel.Configuration;
import com.sytevel.api.net.HttpEngine;
import com.sytevel.model.Grant;
import com.sytevel.model.JiFenData;
import com.sytevel.model.OperateInfo;
import com.sytevel.model.OperateSubmitInfo;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.QueryBox;
import com.sytevel.model.UserInfo;
import com.sytevel.model.coupon.ExchangeHistoryData;
import com.sytevel.model.middata.CarDetailsInfoData;
import com.sytevel.model.middata.CarPageListData;
import com.sytevel.model.middata.CarStatusAndCountData;
import com.sytevel.model.middata.CarTypeData;
import com.sytevel.model.middata.DriverTypeData;
import com.sytevel.model.middata.EngineTypeData;
import com.sytevel.model.middata.GearBoxTypeData;
import com.sytevel.model.middata.JssTypeData;
import com.sytevel.model.middata.PositionInfoData;
import com.sytevel.model.middata.ProcessInfoData;
import com.sytevel.model.middata.ProcessStatusData;
import com.sytevel.model.middata.QueryGrantData;
import com.sytevel.model.middata.TraderInfoData;
import com.sytevel.model.middata.TruckTypeData;
import com.welvivik.fax.production.activity.feedback.bean.FeedbackDetailsBean;
import com.welvivik.fax.production.activity.feedback.bean.MessageFeedbackBean;
import com.welvivik.fax.production.activity.salerecord.entity.SaleCarsList;
import com.welvivik.fax.production.activity.salerecord.entity.SaleParameter;
import com.welvivik.fax.production.fragment.IndexPageFragment;
import com.welvivik.fax.production.message.MessageListData;
import com.welvivik.fax.production.utils.ClassUtilPlus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Api 的实现：每个方法把参数以表单 POST 到 Configuration 中同名的地址，
 * 把返回外壳 {resultCode|code|status, message, data} 中的 data 解析为对应的模型。
 * 同步执行，须在后台线程调用。
 */
public class ApiImpl implements Api {

    private static final String TAG = "ApiImpl";
    /** 网络异常或返回无法解析时的错误码 */
    public static final int CODE_NET_ERROR = -1;

    private final HttpEngine httpEngine;
    private final Gson gson = new Gson();

    public ApiImpl() {
        httpEngine = HttpEngine.getInstance();
    }

    private static Map<String, String> tokenParams(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        return params;
    }

    /**
     * QueryBox 中非空的字符串与整数字段逐个作为参数
     */
    private static Map<String, String> queryBoxParams(String token, QueryBox box) {
        Map<String, String> params = new HashMap<>();
        if (box != null) {
            params.putAll(ClassUtilPlus.getStringIntFieldNameValue(box));
        }
        params.put("token", token);
        return params;
    }

    private <T> ApiResponse<T> post(String url, Map<String, String> params, Type dataType) {
        String body;
        try {
            body = httpEngine.postHandle(url, params);
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "post " + url + " failed", e);
            return new ApiResponse<>(CODE_NET_ERROR, "网络异常，请稍后重试");
        }
        try {
            JsonObject object = JsonParser.parseString(body).getAsJsonObject();
            int code = readCode(object);
            JsonElement messageElement = object.get("message");
            String message = messageElement == null || messageElement.isJsonNull() ? "" : messageElement.getAsString();
            ApiResponse<T> response = new ApiResponse<>(code, message);
            JsonElement dataElement = object.get("data");
            if (dataElement != null && !dataElement.isJsonNull()) {
                response.setData(this.<T>parseData(dataElement, dataType));
            }
            return response;
        } catch (JsonParseException | IllegalStateException | NumberFormatException | ClassCastException
                | UnsupportedOperationException e) {
            Log.e(TAG, "parse " + url + " failed: " + body, e);
            return new ApiResponse<>(CODE_NET_ERROR, "数据解析失败");
        }
    }

    private static int readCode(JsonObject object) {
        for (String key : new String[]{"resultCode", "code", "status"}) {
            JsonElement element = object.get(key);
            if (element != null && !element.isJsonNull() && !element.getAsString().isEmpty()) {
                return Integer.parseInt(element.getAsString());
            }
        }
        throw new JsonParseException("no resultCode");
    }

    @SuppressWarnings("unchecked")
    private <T> T parseData(JsonElement dataElement, Type dataType) {
        if (dataType == String.class) {
            return (T) (dataElement.isJsonPrimitive() ? dataElement.getAsString() : dataElement.toString());
        }
        return gson.fromJson(dataElement, dataType);
    }

    @Override
    public ApiResponse<CarTypeData> queryCarType(String token) {
        return post(Configuration.queryCarType, tokenParams(token), CarTypeData.class);
    }

    @Override
    public ApiResponse<DriverTypeData> queryDriverType(String token) {
        return post(Configuration.queryDriverType, tokenParams(token), DriverTypeData.class);
    }

    @Override
    public ApiResponse<EngineTypeData> selectEngineType(String token) {
        return post(Configuration.selectEngineType, tokenParams(token), EngineTypeData.class);
    }

    @Override
    public ApiResponse<GearBoxTypeData> selectGearBoxType(String token) {
        return post(Configuration.selectGearBoxType, tokenParams(token), GearBoxTypeData.class);
    }

    @Override
    public ApiResponse<JssTypeData> queryJssType(String token) {
        return post(Configuration.queryJssType, tokenParams(token), JssTypeData.class);
    }

    @Override
    public ApiResponse<TruckTypeData> selectTruckType(String token) {
        return post(Configuration.selectTruckType, tokenParams(token), TruckTypeData.class);
    }

    @Override
    public ApiResponse<CarPageListData> carHandlePageList(String token, QueryBox queryBox) {
        return post(Configuration.carHandlePageList, queryBoxParams(token, queryBox), CarPageListData.class);
    }

    @Override
    public ApiResponse<TraderInfoData> queryTraderPlaceList(String token, String traderType) {
        Map<String, String> params = tokenParams(token);
        params.put("traderType", traderType);
        return post(Configuration.queryTraderPlaceList, params, TraderInfoData.class);
    }

    /**
     * 车辆列表：keyword 为流程状态编码（processCode）
     */
    @Override
    public ApiResponse<CarPageListData> carPageList(String token, int pageNo, int pageSize, String keyword) {
        Map<String, String> params = tokenParams(token);
        params.put("page_number", String.valueOf(pageNo));
        params.put("page_size", String.valueOf(pageSize));
        params.put("processCode", keyword);
        return post(Configuration.carPageList, params, CarPageListData.class);
    }

    /**
     * 按 VIN（在 queryBox 中）查询可授予的活动；stationId 为授予站（当前账号）
     */
    @Override
    public ApiResponse<QueryGrantData> grantScanCode(String token, String stationId, QueryBox queryBox) {
        Map<String, String> params = queryBoxParams(token, queryBox);
        params.put("stationId", stationId);
        return post(Configuration.grantScanCode, params, QueryGrantData.class);
    }

    @Override
    public ApiResponse<JiFenData> getMyJifen(String token, String loginName) {
        Map<String, String> params = tokenParams(token);
        params.put("loginName", loginName);
        return post(Configuration.myJifen, params, JiFenData.class);
    }

    @Override
    public ApiResponse getMessageList(String token, String page, String limit) {
        Map<String, String> params = tokenParams(token);
        params.put("page", page);
        params.put("limit", limit);
        return post(Configuration.getMessageList, params, MessageListData.class);
    }

    @Override
    public ApiResponse setRedMessageStatus(String token, String id) {
        Map<String, String> params = tokenParams(token);
        params.put("id", id);
        return post(Configuration.getRedMessageStatus, params, Object.class);
    }

    @Override
    public ApiResponse getUnRedMessageCount(String token) {
        return post(Configuration.getUnRedMessageCount, tokenParams(token), Object.class);
    }

    @Override
    public ApiResponse<QueryGrantData> queryGrantList(String token, String startDate, String endDate, QueryBox box) {
        Map<String, String> params = queryBoxParams(token, box);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        return post(Configuration.queryGrantList, params, QueryGrantData.class);
    }

    /**
     * 某活动在本授予站的授予记录
     */
    @Override
    public ApiResponse<ExchangeHistoryData> queryGrantStationRecordList(String token, String stationId, String activityId, QueryBox box) {
        Map<String, String> params = queryBoxParams(token, box);
        params.put("stationId", stationId);
        params.put("activityId", activityId);
        return post(Configuration.queryGrantStationRecordList, params, ExchangeHistoryData.class);
    }

    @Override
    public ApiResponse<UserInfo> updatePassword(String token, String oldPwd, String password) {
        Map<String, String> params = tokenParams(token);
        params.put("oldPwd", oldPwd);
        params.put("password", password);
        return post(Configuration.updatePassword, params, UserInfo.class);
    }

    @Override
    public ApiResponse updateUserInfo(String token, String userName, String userPhone) {
        Map<String, String> params = tokenParams(token);
        params.put("userName", userName);
        params.put("userPhone", userPhone);
        return post(Configuration.updateUserInfo, params, Object.class);
    }

    /**
     * 按类型查询资料转发消息条数
     */
    @Override
    public ApiResponse<String> forwradingGraph(String token, String type) {
        Map<String, String> params = tokenParams(token);
        params.put("type", type);
        return post(Configuration.FORWARDING_GRAPH_MESSAGE_CNT, params, String.class);
    }

    @Override
    public ApiResponse<String> setForwardingGraphDetail(String token, String id, String shareType) {
        Map<String, String> params = tokenParams(token);
        params.put("id", id);
        params.put("shareType", shareType);
        return post(Configuration.forwardingGraphDetail, params, String.class);
    }

    /**
     * 按二维码编号查询兑换活动；stationId 为兑换站（当前账号）
     */
    @Override
    public ApiResponse<Grant> exchangeScanCode(String token, String scanCode, String stationId) {
        Map<String, String> params = tokenParams(token);
        params.put("scanCode", scanCode);
        params.put("stationId", stationId);
        return post(Configuration.exchangeScanCode, params, Grant.class);
    }

    @Override
    public ApiResponse exchangeConfirm(String token, String stationId, String consumerCode, String amount) {
        Map<String, String> params = tokenParams(token);
        params.put("stationId", stationId);
        params.put("consumerCode", consumerCode);
        params.put("amount", amount);
        return post(Configuration.exchangeConfirm, params, Object.class);
    }

    @Override
    public ApiResponse<QueryGrantData> queryExchangeList(String token, String startDate, String endDate, QueryBox queryBox) {
        Map<String, String> params = queryBoxParams(token, queryBox);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        return post(Configuration.queryExchangeList, params, QueryGrantData.class);
    }

    /**
     * 某活动在本兑换站的兑换记录
     */
    @Override
    public ApiResponse<ExchangeHistoryData> queryExchangeStationRecordList(String token, String stationId, String activityId, QueryBox queryBox) {
        Map<String, String> params = queryBoxParams(token, queryBox);
        params.put("stationId", stationId);
        params.put("activityId", activityId);
        return post(Configuration.queryExchangeStationRecordList, params, ExchangeHistoryData.class);
    }

    @Override
    public ApiResponse<String> grantConfirm(String token, String activityId, String stationId, String vin) {
        Map<String, String> params = tokenParams(token);
        params.put("activityId", activityId);
        params.put("stationId", stationId);
        params.put("vin", vin);
        return post(Configuration.grantConfirm, params, String.class);
    }

    @Override
    public ApiResponse<IndexPageFragment.Examination> examinationMessage(String token) {
        return post(Configuration.EXAMINATION_MESSAGE_CNT, tokenParams(token), IndexPageFragment.Examination.class);
    }

    /**
     * 扫码/输入车辆：pos 为当前位置（经度,纬度），version 为 App 版本
     */
    @Override
    public ApiResponse<ProcessInfoData> vinInput(String token, String vin, String pos, String version) {
        Map<String, String> params = tokenParams(token);
        params.put("vin", vin);
        params.put("pos", pos);
        params.put("version", version);
        return post(Configuration.vinInput, params, ProcessInfoData.class);
    }

    @Override
    public ApiResponse<ProcessInfoData> carInfoByScan(String token, String scanCode) {
        Map<String, String> params = tokenParams(token);
        params.put("vin", scanCode);
        return post(Configuration.carInfoByScan, params, ProcessInfoData.class);
    }

    /**
     * 头像：pictures 为已上传文件的地址
     */
    @Override
    public ApiResponse uploadPictures(String token, String pictures) {
        Map<String, String> params = tokenParams(token);
        params.put("uuid", pictures);
        return post(Configuration.uploadPictures, params, Object.class);
    }

    @Override
    public ApiResponse<ProcessInfoData> carInfoSaleVinScan(String token, String vin) {
        Map<String, String> params = tokenParams(token);
        params.put("vin", vin);
        return post(Configuration.SALE_CARINFO_BY_SCAN_VIN, params, ProcessInfoData.class);
    }

    @Override
    public ApiResponse<CarStatusAndCountData> carStatusAndCount(String token) {
        return post(Configuration.carStatusAndCount, tokenParams(token), CarStatusAndCountData.class);
    }

    @Override
    public ApiResponse<SaleCarsList> querySaleCarsList(SaleParameter saleParameter) {
        Map<String, String> params = new HashMap<>(ClassUtilPlus.getStringIntFieldNameValue(saleParameter));
        return post(Configuration.SALE_CARS_LIST, params, SaleCarsList.class);
    }

    @Override
    public ApiResponse<com.welvivik.fax.production.activity.salerecordLite.entity.SaleCarsList> querySaleCarsList(
            com.welvivik.fax.production.activity.salerecordLite.entity.SaleParameter saleParameter) {
        Map<String, String> params = new HashMap<>(ClassUtilPlus.getStringIntFieldNameValue(saleParameter));
        return post(Configuration.SALE_CARS_LIST_QK, params,
                com.welvivik.fax.production.activity.salerecordLite.entity.SaleCarsList.class);
    }

    @Override
    public ApiResponse cancelSaleCar(String token, String saleId) {
        Map<String, String> params = tokenParams(token);
        params.put("sellRecordId", saleId);
        return post(Configuration.SALE_CARS_CANCEL, params, Object.class);
    }

    @Override
    public ApiResponse cancelSaleCarLite(String token, String saleId) {
        Map<String, String> params = tokenParams(token);
        params.put("sellRecordId", saleId);
        return post(Configuration.SALE_CARS_CANCEL_LITE, params, Object.class);
    }

    @Override
    public ApiResponse<ProcessInfoData> carInfoSaleVinScanLite(String token, String vin) {
        Map<String, String> params = tokenParams(token);
        params.put("vin", vin);
        return post(Configuration.SALE_CARINFO_BY_SCAN_VIN_LITE, params, ProcessInfoData.class);
    }

    private static Map<String, String> feedbackParams(String token, String type, String name, String describe,
                                                      String picUrls, String voiceUrls) {
        Map<String, String> params = tokenParams(token);
        params.put("type", type);
        params.put("name", name);
        params.put("describe", describe);
        params.put("picUrls", picUrls);
        params.put("voiceUrls", voiceUrls);
        return params;
    }

    /**
     * 反馈：类型、主题、描述、图片地址（逗号分隔）、语音地址（逗号分隔）
     */
    @Override
    public ApiResponse<String> addFeedBackInfo(String token, String type, String name, String describe,
                                               String picUrls, String voiceUrls) {
        return post(Configuration.POST_FEEDBACK_INFO, feedbackParams(token, type, name, describe, picUrls, voiceUrls), String.class);
    }

    @Override
    public ApiResponse<String> addFeedBackInfoLite(String token, String type, String name, String describe,
                                                   String picUrls, String voiceUrls) {
        return post(Configuration.POST_FEEDBACK_INFO_LITE, feedbackParams(token, type, name, describe, picUrls, voiceUrls), String.class);
    }

    @Override
    public ApiResponse<MessageFeedbackBean.DataBean> getAppFeedbackInfoList(String token, String page, String limit) {
        Map<String, String> params = tokenParams(token);
        params.put("page", page);
        params.put("limit", limit);
        return post(Configuration.GET_FEEDBACK_INFO_LIST, params, MessageFeedbackBean.DataBean.class);
    }

    @Override
    public ApiResponse<MessageFeedbackBean.DataBean> getAppFeedbackInfoListLite(String token, String page, String limit) {
        Map<String, String> params = tokenParams(token);
        params.put("page", page);
        params.put("limit", limit);
        return post(Configuration.GET_FEEDBACK_INFO_LIST_LITE, params, MessageFeedbackBean.DataBean.class);
    }

    @Override
    public ApiResponse<FeedbackDetailsBean> getAppFeedbackInfoDetail(String token, String feedbackId) {
        Map<String, String> params = tokenParams(token);
        params.put("feedbackId", feedbackId);
        return post(Configuration.GET_APP_FEEDBACK_INFO_DETAIL, params, FeedbackDetailsBean.class);
    }

    @Override
    public ApiResponse<FeedbackDetailsBean> getAppFeedbackInfoDetailLite(String token, String feedbackId) {
        Map<String, String> params = tokenParams(token);
        params.put("feedbackId", feedbackId);
        return post(Configuration.GET_APP_FEEDBACK_INFO_DETAIL_LITE, params, FeedbackDetailsBean.class);
    }

    @Override
    public ApiResponse<String> setFeedbackInfoStatus(String token, String feedbackId) {
        Map<String, String> params = tokenParams(token);
        params.put("feedbackId", feedbackId);
        return post(Configuration.SET_FEEDBACK_INFO_STATUS, params, String.class);
    }

    @Override
    public ApiResponse<String> setFeedbackInfoStatusLite(String token, String feedbackId) {
        Map<String, String> params = tokenParams(token);
        params.put("feedbackId", feedbackId);
        return post(Configuration.SET_FEEDBACK_INFO_STATUS_LITE, params, String.class);
    }

    @Override
    public ApiResponse<PositionInfo> getCarLocat(String token, String vin) {
        Map<String, String> params = tokenParams(token);
        params.put("vin", vin);
        return post(Configuration.getCarLocat, params, PositionInfo.class);
    }

    /**
     * 流程操作提交：OperateSubmitInfo 中非空的字符串字段逐个作为参数，检查项清单为 JSON 文本
     */
    @Override
    public ApiResponse operate(String token, OperateSubmitInfo submitInfo) {
        Map<String, String> params = new HashMap<>(ClassUtilPlus.getStringIntFieldNameValue(submitInfo));
        if (submitInfo.getCheckResultArray() != null) {
            // 检查项清单以 JSON 数组文本提交
            params.put("checkResultArray", gson.toJson(submitInfo.getCheckResultArray()));
        }
        params.put("token", token);
        return post(Configuration.operate, params, OperateInfo.class);
    }

    @Override
    public ApiResponse<ProcessStatusData> queryProcessStatusList(String token) {
        return post(Configuration.queryProcessStatusList, tokenParams(token), ProcessStatusData.class);
    }

    /**
     * 某流程状态下车辆的位置列表
     */
    @Override
    public ApiResponse<PositionInfoData> carListPos(String token, String processCode) {
        Map<String, String> params = tokenParams(token);
        params.put("processCode", processCode);
        return post(Configuration.carListPos, params, PositionInfoData.class);
    }

    @Override
    public ApiResponse<CarDetailsInfoData> carDetail(String token, String vin) {
        Map<String, String> params = tokenParams(token);
        params.put("vin", vin);
        return post(Configuration.carDetail, params, CarDetailsInfoData.class);
    }
}
