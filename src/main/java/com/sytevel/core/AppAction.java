/*
 * Mirrors the operations of the Api interface for the same vehicle, after-sales, ledger, message
 * and feedback requests. Every method takes an ActionCallbackListener as its last parameter. Most
 * methods keep the name and leading arguments of their Api counterpart and also return an
 * ApiResponse. The sale-record pair is named getSaleCarsList here rather than querySaleCarsList.
 * The eight feedback methods (add, list, detail and mark-read, each with a Lite twin) return void,
 * so the listener is the caller's only channel for their result.
 */
package com.sytevel.core;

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

/**
 * Listener type parameters usually match the ApiResponse payload, but not everywhere. getMyJifen,
 * updatePassword and getMessageList return a raw ApiResponse while their listeners are typed
 * JiFenData, UserInfo and MessageListData. getUnRedMessageCount takes an Object listener.
 * setRedMessageStatus, updateUserInfo, exchangeConfirm, uploadPictures, cancelSaleCar,
 * cancelSaleCarLite and operate take raw listeners, so the compiler does not check what those
 * callbacks receive.
 */
public interface AppAction {

    /**
     * 获取车型
     *
     */
    ApiResponse<CarTypeData> queryCarType(String token, ActionCallbackListener<CarTypeData> listener);

    /**
     * 获取驱动型式
     *
     */
    ApiResponse<DriverTypeData> queryDriverType(String token, ActionCallbackListener<DriverTypeData> listener);

    /**
     * 查询发动机型号
     *
     */
    ApiResponse<EngineTypeData> selectEngineType(String token, ActionCallbackListener<EngineTypeData> listener);

    /**
     * 查询变速箱型号
     *
     */
    ApiResponse<GearBoxTypeData> selectGearBoxType(String token, ActionCallbackListener<GearBoxTypeData> listener);

    /**
     * 查询车宽条件
     *
     */
    ApiResponse<JssTypeData> queryJssType(String token, ActionCallbackListener<JssTypeData> listener);

    /**
     * 查询车型
     *
     */
    ApiResponse<TruckTypeData> selectTruckType(String token, ActionCallbackListener<TruckTypeData> listener);

    /**
     * 查询车辆分页列表（new）
     */
    ApiResponse<CarPageListData> carHandlePageList(String token, QueryBox queryBox, ActionCallbackListener<CarPageListData> listener);


    /**
     * 查询商户地点列表
     */
    ApiResponse<TraderInfoData> queryTraderPlaceList(String token, String traderId, ActionCallbackListener<TraderInfoData> listener);

    /**
     * 查询车辆分页列表
     * @param keyword ：手机号码/车架号
     */
    ApiResponse<CarPageListData> carPageList(String token,
                        int pageNo,
                        int pageSize,
                        String keyword, ActionCallbackListener<CarPageListData> listener);

    /**
     * 发起授予申请
     *
     * @param scanCode  扫码结果
     */
    ApiResponse<QueryGrantData> grantScanCode(String token,
                                              String scanCode, QueryBox queryBox, ActionCallbackListener<QueryGrantData> listener);

    /**
     * 扫码查看积分信息
     */
    ApiResponse getMyJifen(String token, String scanCode, ActionCallbackListener<JiFenData> listener);

    /**
     * 获取当前用户消息列表
     */
    ApiResponse getMessageList(String token, String page, String limit, ActionCallbackListener<MessageListData> actionCallbackListener);

    /**
     * 消息设为已读
     */
    ApiResponse setRedMessageStatus(String token, String id, ActionCallbackListener actionCallbackListener);

    /**
     * 获取当前用户的未读消息数量
     */
    ApiResponse getUnRedMessageCount(String token, ActionCallbackListener<Object> actionCallbackListener);


    /**
     * 灰度授予运营台账批量查询
     */
    ApiResponse<QueryGrantData> queryGrantList(String token, String startDate, String endDate, QueryBox box, ActionCallbackListener<QueryGrantData> listener);


    /**
     * 灰度授予运营台账按授予站查询
     */
    ApiResponse<ExchangeHistoryData> queryGrantStationRecordList(String token, String startDate, String endDate, QueryBox box, ActionCallbackListener<ExchangeHistoryData> listener);

    /**
     * 修改密码
     *
     * @param oldPwd    原密码
     * @param password 新密码
     */
    ApiResponse updatePassword(String token, String oldPwd, String password, ActionCallbackListener<UserInfo> listener);

    /**
     * 修改用户信息
     *
     * @param userName    用户姓名
     * @param userPhone   用户电话
     */
    ApiResponse updateUserInfo(String token, String userName, String userPhone, ActionCallbackListener actionCallbackListener);

    /**
     * 查询最新的兑换转发图状态
     */
    ApiResponse<String> forwradingGraph(String token, String scanCode, ActionCallbackListener<String> listener);

    /**
     * 提交转发申请和兑换转发图片
     */
    ApiResponse<String> setForwardingGraphDetail(String token, String id, String filePath, ActionCallbackListener<String> listener);

    /**
     * 扫码查询二维码编号
     *
     * @param scanCode 二维码编号
     */
    ApiResponse<Grant> exchangeScanCode(String token, String scanCode, String stationId, ActionCallbackListener<Grant> listener);

    /**
     * 售后无线卷码，点击确认兑换
     *
     * @param id 二维码编号
     */
    ApiResponse exchangeConfirm(String token, String id, String stationId, String fileRemark, ActionCallbackListener listener);

    /**
     * 兑换运营查询台账列表记录
     */
    ApiResponse<QueryGrantData> queryExchangeList(String token, String startDate, String endDate, QueryBox box, ActionCallbackListener<QueryGrantData> listener);

    /**
     * 兑换运营台账按兑换站查询
     */
    ApiResponse<ExchangeHistoryData> queryExchangeStationRecordList(String token, String startDate, String endDate, QueryBox box, ActionCallbackListener<ExchangeHistoryData> listener);


    /**
     * 授予确认
     *
     * @param id        二维码编号
     * @param stationId 授予站编号
     */
    ApiResponse<String> grantConfirm(String token, String id, String stationId, String fileRemark, ActionCallbackListener<String> listener);

    /**
     * 审车考试消息获取
     */
    ApiResponse<IndexPageFragment.Examination> examinationMessage(String token,ActionCallbackListener<IndexPageFragment.Examination> listener);

    /**
     * 售后地点提交
     */
    ApiResponse<ProcessInfoData> vinInput(String token, String vin, String photo, String placeId, ActionCallbackListener<ProcessInfoData> listener);

    /**
     * 售后扫码
     */
    ApiResponse<ProcessInfoData> carInfoByScan(String token, String scanCode, ActionCallbackListener<ProcessInfoData> listener);


    /**
     * 上传照片
     */
    ApiResponse uploadPictures(String token, String filePath, ActionCallbackListener callbackListener);

    /**
     * 售后vin码上传
     */
    ApiResponse<ProcessInfoData> carInfoSaleVinScan(String token,String vin, ActionCallbackListener<ProcessInfoData> listener);

    /**
     * 售后精准查询+易损件数量
     */
    ApiResponse<CarStatusAndCountData> carStatusAndCount(String token, ActionCallbackListener<CarStatusAndCountData> listener);

    /**
     * 获取查询车处理流水的窗体条件
     *
     */
    ApiResponse<SaleCarsList> getSaleCarsList(SaleParameter saleParameter, ActionCallbackListener<SaleCarsList> listener);


    /**
     * 获取查询车处理流水的窗体条件
     *
     */
    ApiResponse<com.welvivik.fax.production.activity.salerecordLite.entity.SaleCarsList> getSaleCarsList(com.welvivik.fax.production.activity.salerecordLite.entity.SaleParameter saleParameter,
                                                                                                              ActionCallbackListener<com.welvivik.fax.production.activity.salerecordLite.entity.SaleCarsList> listener);


    /**
     * 取消车辆提交
     *
     */
    ApiResponse cancelSaleCar(String token, String saleId,  ActionCallbackListener listener);

    /**
     * 取消车辆提交
     *
     */
    ApiResponse cancelSaleCarLite(String token, String saleId,  ActionCallbackListener listener);

    /**
     * 售后vin码上传
     */
    ApiResponse<ProcessInfoData> carInfoSaleVinScanLite(String token,String vin,ActionCallbackListener<ProcessInfoData> actionCallbackListener);

    /**
     * 添加反馈
     */
    void addFeedBackInfo(String token,
                         String feedbackType,
                         String repairId,
                         String feedbackDetail,
                         String serviceName,
                         String feedbackReason,
                         ActionCallbackListener<String> listener);

    /**
     * 添加反馈 非信息科
     */
    void addFeedBackInfoLite(String token,
                         String feedbackType,
                         String repairId,
                         String feedbackDetail,
                         String serviceName,
                         String feedbackReason,
                         ActionCallbackListener<String> listener);

    /**
     * 消息
     */
    void getAppFeedbackInfoList( String token,
                                 String page,
                                 String limit,
                                 ActionCallbackListener<MessageFeedbackBean.DataBean> listener);

    /**
     * 消息 非信息科
     */
    void getAppFeedbackInfoListLite( String token,
                                 String page,
                                 String limit,
                                 ActionCallbackListener<MessageFeedbackBean.DataBean> listener);

    /**
     * 消息详情
     */
    void getAppFeedbackInfoDetail(String token,
                                  String feedbackId,
                                  ActionCallbackListener<FeedbackDetailsBean> listener);

    /**
     * 消息详情
     */
    void getAppFeedbackInfoDetailLite(String token,
                                  String feedbackId,
                                  ActionCallbackListener<FeedbackDetailsBean> listener);

    /**
     * 消息已读
     */
    void setFeedbackInfoStatus(String token,
                               String feedbackId,
                               ActionCallbackListener<String> listener);

    /**
     * 消息已读
     */
    void setFeedbackInfoStatusLite(String token,
                               String feedbackId,
                               ActionCallbackListener<String> listener);

    /**
     * 查询车辆当前位置
     */
    ApiResponse<PositionInfo> getCarLocat(String token, String carId, ActionCallbackListener<PositionInfo> listener);




    /**
     * 操作按钮
     */
    ApiResponse operate(String token,OperateSubmitInfo submitInfo, ActionCallbackListener listener);

    /**
     * 状态
     */
    ApiResponse<ProcessStatusData> queryProcessStatusList(String token, ActionCallbackListener<ProcessStatusData> listener);

    /**
     * 查询车辆位置列表
     */
    ApiResponse<PositionInfoData> carListPos(String token,String carIds, ActionCallbackListener<PositionInfoData> listener);

    /**
     * 查询车辆信息（被流转）
     */
    ApiResponse<CarDetailsInfoData> carDetail(String token, String carId, ActionCallbackListener<CarDetailsInfoData> listener);

}
