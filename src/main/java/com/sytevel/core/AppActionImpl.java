package com.sytevel.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvivik.fax.production.activity.feedback.bean.FeedbackDetailsBean;
import com.welvivik.fax.production.activity.feedback.bean.MessageFeedbackBean;
import com.welvivik.fax.production.activity.salerecord.entity.SaleCarsList;
import com.welvivik.fax.production.activity.salerecord.entity.SaleParameter;
import com.welvivik.fax.production.fragment.IndexPageFragment;
import com.welvivik.fax.production.message.MessageListData;
import com.sytevel.api.ApiResponse;
import com.sytevel.model.Grant;
import com.sytevel.model.JiFenData;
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
import com.sytevel.api.Api;
import com.sytevel.api.ApiImpl;
import com.welvivik.fax.production.event.SessionFailureEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AppAction 的实现：在后台线程调用 Api（同步 HTTP），在主线程回调 ActionCallbackListener。
 * 成功时回调外壳中的 data；失败时回调错误码与提示，错误码 509（登录失效）时另外在 EventBus 上
 * 发出 SessionFailureEvent，由 AppBaseActivity 提示重新登录。
 * 结果只经回调返回，各方法的返回值为 null。
 */
public class AppActionImpl implements AppAction {

    /** 登录失效 */
    public static final int CODE_SESSION_FAILURE = 509;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "AppAction");
        thread.setDaemon(true);
        return thread;
    });

    private final Api api;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param context 应用上下文（MyApplication 创建时传入自身）；请求地址取自 Configuration，与上下文无关
     */
    public AppActionImpl(Context context) {
        this.api = new ApiImpl();
    }

    private interface ApiCall<T> {
        ApiResponse<T> call();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void execute(final ApiCall call, final ActionCallbackListener listener) {
        EXECUTOR.execute(() -> {
            final ApiResponse response = call.call();
            mainHandler.post(() -> deliver(response, listener));
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(ApiResponse response, ActionCallbackListener listener) {
        if (response.isSuccess()) {
            if (listener != null) {
                listener.onSuccess(response.getData());
            }
            return;
        }
        if (response.getResultCode() == CODE_SESSION_FAILURE) {
            EventBus.getDefault().post(new SessionFailureEvent());
        }
        if (listener != null) {
            listener.onFailure(response.getResultCode(), response.getMessage());
        }
    }

    @Override
    public ApiResponse<CarTypeData> queryCarType(String token, ActionCallbackListener<CarTypeData> listener) {
        execute(() -> api.queryCarType(token), listener);
        return null;
    }

    @Override
    public ApiResponse<DriverTypeData> queryDriverType(String token, ActionCallbackListener<DriverTypeData> listener) {
        execute(() -> api.queryDriverType(token), listener);
        return null;
    }

    @Override
    public ApiResponse<EngineTypeData> selectEngineType(String token, ActionCallbackListener<EngineTypeData> listener) {
        execute(() -> api.selectEngineType(token), listener);
        return null;
    }

    @Override
    public ApiResponse<GearBoxTypeData> selectGearBoxType(String token, ActionCallbackListener<GearBoxTypeData> listener) {
        execute(() -> api.selectGearBoxType(token), listener);
        return null;
    }

    @Override
    public ApiResponse<JssTypeData> queryJssType(String token, ActionCallbackListener<JssTypeData> listener) {
        execute(() -> api.queryJssType(token), listener);
        return null;
    }

    @Override
    public ApiResponse<TruckTypeData> selectTruckType(String token, ActionCallbackListener<TruckTypeData> listener) {
        execute(() -> api.selectTruckType(token), listener);
        return null;
    }

    @Override
    public ApiResponse<CarPageListData> carHandlePageList(String token, QueryBox queryBox, ActionCallbackListener<CarPageListData> listener) {
        execute(() -> api.carHandlePageList(token, queryBox), listener);
        return null;
    }

    @Override
    public ApiResponse<TraderInfoData> queryTraderPlaceList(String traderType, String token, ActionCallbackListener<TraderInfoData> listener) {
        execute(() -> api.queryTraderPlaceList(token, traderType), listener);
        return null;
    }

    @Override
    public ApiResponse<CarPageListData> carPageList(String token, int pageNo, int pageSize, String keyword, ActionCallbackListener<CarPageListData> listener) {
        execute(() -> api.carPageList(token, pageNo, pageSize, keyword), listener);
        return null;
    }

    @Override
    public ApiResponse<QueryGrantData> grantScanCode(String token, String stationId, QueryBox queryBox, ActionCallbackListener<QueryGrantData> listener) {
        execute(() -> api.grantScanCode(token, stationId, queryBox), listener);
        return null;
    }

    @Override
    public ApiResponse getMyJifen(String token, String loginName, ActionCallbackListener<JiFenData> listener) {
        execute(() -> api.getMyJifen(token, loginName), listener);
        return null;
    }

    @Override
    public ApiResponse getMessageList(String token, String page, String limit, ActionCallbackListener<MessageListData> actionCallbackListener) {
        execute(() -> api.getMessageList(token, page, limit), actionCallbackListener);
        return null;
    }

    @Override
    public ApiResponse setRedMessageStatus(String token, String id, ActionCallbackListener actionCallbackListener) {
        execute(() -> api.setRedMessageStatus(token, id), actionCallbackListener);
        return null;
    }

    @Override
    public ApiResponse getUnRedMessageCount(String token, ActionCallbackListener<Object> actionCallbackListener) {
        execute(() -> api.getUnRedMessageCount(token), actionCallbackListener);
        return null;
    }

    @Override
    public ApiResponse<QueryGrantData> queryGrantList(String token, String startDate, String endDate, QueryBox box, ActionCallbackListener<QueryGrantData> listener) {
        execute(() -> api.queryGrantList(token, startDate, endDate, box), listener);
        return null;
    }

    @Override
    public ApiResponse<ExchangeHistoryData> queryGrantStationRecordList(String token, String stationId, String activityId, QueryBox box, ActionCallbackListener<ExchangeHistoryData> listener) {
        execute(() -> api.queryGrantStationRecordList(token, stationId, activityId, box), listener);
        return null;
    }

    @Override
    public ApiResponse updatePassword(String oldPwd, String newPwd, String token, ActionCallbackListener<UserInfo> listener) {
        execute(() -> api.updatePassword(token, oldPwd, newPwd), listener);
        return null;
    }

    @Override
    public ApiResponse updateUserInfo(String userPhone, String userName, String token, ActionCallbackListener actionCallbackListener) {
        execute(() -> api.updateUserInfo(token, userName, userPhone), actionCallbackListener);
        return null;
    }

    @Override
    public ApiResponse<String> forwradingGraph(String token, String type, ActionCallbackListener<String> listener) {
        execute(() -> api.forwradingGraph(token, type), listener);
        return null;
    }

    @Override
    public ApiResponse<String> setForwardingGraphDetail(String token, String id, String shareType, ActionCallbackListener<String> listener) {
        execute(() -> api.setForwardingGraphDetail(token, id, shareType), listener);
        return null;
    }

    @Override
    public ApiResponse<Grant> exchangeScanCode(String token, String stationId, String scanCode, ActionCallbackListener<Grant> listener) {
        execute(() -> api.exchangeScanCode(token, scanCode, stationId), listener);
        return null;
    }

    @Override
    public ApiResponse exchangeConfirm(String token, String stationId, String consumerCode, String amount, ActionCallbackListener listener) {
        execute(() -> api.exchangeConfirm(token, stationId, consumerCode, amount), listener);
        return null;
    }

    @Override
    public ApiResponse<QueryGrantData> queryExchangeList(String token, String startDate, String endDate, QueryBox box, ActionCallbackListener<QueryGrantData> listener) {
        execute(() -> api.queryExchangeList(token, startDate, endDate, box), listener);
        return null;
    }

    @Override
    public ApiResponse<ExchangeHistoryData> queryExchangeStationRecordList(String token, String stationId, String activityId, QueryBox box, ActionCallbackListener<ExchangeHistoryData> listener) {
        execute(() -> api.queryExchangeStationRecordList(token, stationId, activityId, box), listener);
        return null;
    }

    @Override
    public ApiResponse<String> grantConfirm(String token, String activityId, String stationId, String vin, ActionCallbackListener<String> listener) {
        execute(() -> api.grantConfirm(token, activityId, stationId, vin), listener);
        return null;
    }

    @Override
    public ApiResponse<IndexPageFragment.Examination> examinationMessage(String token, ActionCallbackListener<IndexPageFragment.Examination> listener) {
        execute(() -> api.examinationMessage(token), listener);
        return null;
    }

    @Override
    public ApiResponse<ProcessInfoData> vinInput(String token, String vin, String pos, String version, ActionCallbackListener<ProcessInfoData> listener) {
        execute(() -> api.vinInput(token, vin, pos, version), listener);
        return null;
    }

    @Override
    public ApiResponse<ProcessInfoData> carInfoByScan(String token, String vin, ActionCallbackListener<ProcessInfoData> listener) {
        execute(() -> api.carInfoByScan(token, vin), listener);
        return null;
    }

    @Override
    public ApiResponse uploadPictures(String token, String filePath, ActionCallbackListener callbackListener) {
        execute(() -> api.uploadPictures(token, filePath), callbackListener);
        return null;
    }

    @Override
    public ApiResponse<ProcessInfoData> carInfoSaleVinScan(String token, String vin, ActionCallbackListener<ProcessInfoData> listener) {
        execute(() -> api.carInfoSaleVinScan(token, vin), listener);
        return null;
    }

    @Override
    public ApiResponse<CarStatusAndCountData> carStatusAndCount(String token, ActionCallbackListener<CarStatusAndCountData> listener) {
        execute(() -> api.carStatusAndCount(token), listener);
        return null;
    }

    @Override
    public ApiResponse<SaleCarsList> getSaleCarsList(SaleParameter saleParameter, ActionCallbackListener<SaleCarsList> listener) {
        execute(() -> api.querySaleCarsList(saleParameter), listener);
        return null;
    }

    @Override
    public ApiResponse<com.welvivik.fax.production.activity.salerecordLite.entity.SaleCarsList> getSaleCarsList(com.welvivik.fax.production.activity.salerecordLite.entity.SaleParameter saleParameter, ActionCallbackListener<com.welvivik.fax.production.activity.salerecordLite.entity.SaleCarsList> listener) {
        execute(() -> api.querySaleCarsList(saleParameter), listener);
        return null;
    }

    @Override
    public ApiResponse cancelSaleCar(String token, String sellRecordId, ActionCallbackListener listener) {
        execute(() -> api.cancelSaleCar(token, sellRecordId), listener);
        return null;
    }

    @Override
    public ApiResponse cancelSaleCarLite(String token, String sellRecordId, ActionCallbackListener listener) {
        execute(() -> api.cancelSaleCarLite(token, sellRecordId), listener);
        return null;
    }

    @Override
    public ApiResponse<ProcessInfoData> carInfoSaleVinScanLite(String token, String vin, ActionCallbackListener<ProcessInfoData> actionCallbackListener) {
        execute(() -> api.carInfoSaleVinScanLite(token, vin), actionCallbackListener);
        return null;
    }

    @Override
    public void addFeedBackInfo(String token, String type, String name, String describe, String picUrls, String voiceUrls, ActionCallbackListener<String> listener) {
        execute(() -> api.addFeedBackInfo(token, type, name, describe, picUrls, voiceUrls), listener);
    }

    @Override
    public void addFeedBackInfoLite(String token, String type, String name, String describe, String picUrls, String voiceUrls, ActionCallbackListener<String> listener) {
        execute(() -> api.addFeedBackInfoLite(token, type, name, describe, picUrls, voiceUrls), listener);
    }

    @Override
    public void getAppFeedbackInfoList(String token, String page, String limit, ActionCallbackListener<MessageFeedbackBean.DataBean> listener) {
        execute(() -> api.getAppFeedbackInfoList(token, page, limit), listener);
    }

    @Override
    public void getAppFeedbackInfoListLite(String token, String page, String limit, ActionCallbackListener<MessageFeedbackBean.DataBean> listener) {
        execute(() -> api.getAppFeedbackInfoListLite(token, page, limit), listener);
    }

    @Override
    public void getAppFeedbackInfoDetail(String token, String feedbackId, ActionCallbackListener<FeedbackDetailsBean> listener) {
        execute(() -> api.getAppFeedbackInfoDetail(token, feedbackId), listener);
    }

    @Override
    public void getAppFeedbackInfoDetailLite(String token, String feedbackId, ActionCallbackListener<FeedbackDetailsBean> listener) {
        execute(() -> api.getAppFeedbackInfoDetailLite(token, feedbackId), listener);
    }

    @Override
    public void setFeedbackInfoStatus(String token, String feedbackId, ActionCallbackListener<String> listener) {
        execute(() -> api.setFeedbackInfoStatus(token, feedbackId), listener);
    }

    @Override
    public void setFeedbackInfoStatusLite(String token, String feedbackId, ActionCallbackListener<String> listener) {
        execute(() -> api.setFeedbackInfoStatusLite(token, feedbackId), listener);
    }

    @Override
    public ApiResponse<PositionInfo> getCarLocat(String vin, String token, ActionCallbackListener<PositionInfo> listener) {
        execute(() -> api.getCarLocat(token, vin), listener);
        return null;
    }

    @Override
    public ApiResponse operate(String token, OperateSubmitInfo submitInfo, ActionCallbackListener listener) {
        execute(() -> api.operate(token, submitInfo), listener);
        return null;
    }

    @Override
    public ApiResponse<ProcessStatusData> queryProcessStatusList(String token, ActionCallbackListener<ProcessStatusData> listener) {
        execute(() -> api.queryProcessStatusList(token), listener);
        return null;
    }

    @Override
    public ApiResponse<PositionInfoData> carListPos(String processCode, String token, ActionCallbackListener<PositionInfoData> listener) {
        execute(() -> api.carListPos(token, processCode), listener);
        return null;
    }

    @Override
    public ApiResponse<CarDetailsInfoData> carDetail(String token, String vin, ActionCallbackListener<CarDetailsInfoData> listener) {
        execute(() -> api.carDetail(token, vin), listener);
        return null;
    }
}
