/*
 * Declares the request surface for vehicle lookups, after-sales processing, grant and exchange
 * ledgers, user messages and feedback. Each method returns an ApiResponse typed by its payload
 * model. Every method except the two querySaleCarsList overloads takes the session token as its
 * first argument. Several operations come in pairs whose names differ only by a Lite suffix and
 * whose parameter lists are identical. Methods declared with a raw ApiResponse leave the payload
 * type unchecked by the compiler.
 */
package com.sytevel.api;

import com.welvivik.fax.production.activity.feedback.bean.FeedbackDetailsBean;
import com.welvivik.fax.production.activity.feedback.bean.MessageFeedbackBean;
import com.welvivik.fax.production.activity.salerecord.entity.SaleCarsList;
import com.welvivik.fax.production.activity.salerecord.entity.SaleParameter;
import com.welvivik.fax.production.fragment.IndexPageFragment;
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
 * Paging is expressed in two ways. carPageList takes int pageNo and pageSize, while getMessageList
 * and the feedback lists take page and limit as strings. Ledger queries take startDate and endDate
 * as strings plus a QueryBox of extra filters. The two querySaleCarsList overloads carry no
 * separate token and differ only in whether SaleParameter comes from the salerecord or the
 * salerecordLite package. Java picks the overload from the argument's static type, so a bare null
 * argument is ambiguous and will not compile without a cast.
 */
public interface Api {

    /**
     * 查询车型
     */
    ApiResponse<CarTypeData> queryCarType(String token);

    /**
     * 查询驱动型式
     */
    ApiResponse<DriverTypeData> queryDriverType(String token);

    /**
     * 查询发动机型号
     */
    ApiResponse<EngineTypeData> selectEngineType(String token);

    /**
     * 查询变速箱型号
     */
    ApiResponse<GearBoxTypeData> selectGearBoxType(String token);

    /**
     * 查询车宽条件
     */
    ApiResponse<JssTypeData> queryJssType(String token);

    /**
     * 查询车型
     */
    ApiResponse<TruckTypeData> selectTruckType(String token);

    /**
     * 查询车辆分页列表（new）
     */
    ApiResponse<CarPageListData> carHandlePageList(String token, QueryBox queryBox);


    /**
     * 查询商户地点列表
     */
    ApiResponse<TraderInfoData> queryTraderPlaceList(String token, String traderId);

    /**
     * 查询车辆分页列表
     *
     * @param keyword ：手机号码/车架号
     */
    ApiResponse<CarPageListData> carPageList(String token,
                                             int pageNo,
                                             int pageSize,
                                             String keyword);

    /**
     * 发起授予申请
     *
     * @param scanCode  扫码结果
     */
    ApiResponse<QueryGrantData> grantScanCode(String token,
                                              String scanCode, QueryBox queryBox);

    /**
     * 扫码查看积分信息
     */
    ApiResponse<JiFenData> getMyJifen(String token, String scanCode);

    /**
     * 获取当前用户消息列表
     */
    ApiResponse getMessageList(String token,
                               String page, String limit);

    /**
     * 消息设为已读
     */
    ApiResponse setRedMessageStatus(String token, String id);

    /**
     * 获取当前用户的未读消息数量
     */
    ApiResponse getUnRedMessageCount(String token);


    /**
     * 灰度授予运营台账批量查询
     */
    ApiResponse<QueryGrantData> queryGrantList(String token, String startDate, String endDate, QueryBox box);

    /**
     * 灰度授予运营台账按授予站查询
     */
    ApiResponse<ExchangeHistoryData> queryGrantStationRecordList(String token, String startDate, String endDate, QueryBox box);


    /**
     * 修改密码
     *
     * @param oldPwd    原密码
     * @param password 新密码
     */
    ApiResponse<UserInfo> updatePassword(String token, String oldPwd, String password);

    /**
     * 修改用户信息
     *
     * @param userName    用户姓名
     * @param userPhone   用户电话
     */
    ApiResponse updateUserInfo(String token, String userName, String userPhone);

    /**
     * 查询最新的兑换转发图状态
     */
    ApiResponse<String> forwradingGraph(String token, String scanCode);

    /**
     * 提交转发申请和兑换转发图片
     */
    ApiResponse<String> setForwardingGraphDetail(String token, String scanCode, String filePath);

    /**
     * 扫码查询二维码编号
     *
     * @param scanCode 二维码编号
     */
    ApiResponse<Grant> exchangeScanCode(String token, String scanCode, String stationId);

    /**
     * 售后无线卷码，点击确认兑换
     *
     * @param id 二维码编号
     */
    ApiResponse exchangeConfirm(String token, String id, String stationId, String fileRemark);

    /**
     * 兑换运营查询台账列表记录
     */
    ApiResponse<QueryGrantData> queryExchangeList(String token, String startDate, String endDate, QueryBox queryBox);


    /**
     * 兑换运营台账按兑换站查询
     */
    ApiResponse<ExchangeHistoryData> queryExchangeStationRecordList(String token, String startDate, String endDate, QueryBox queryBox);


    /**
     * 授予确认
     *
     * @param id        二维码编号
     * @param stationId 授予站编号
     */
    ApiResponse<String> grantConfirm(String token, String id, String stationId, String fileRemark);

    /**
     * 审车考试消息获取
     */
    ApiResponse<IndexPageFragment.Examination> examinationMessage(String token);

    /**
     * 售后地点提交
     */
    ApiResponse<ProcessInfoData> vinInput(String token,
                                          String vin,
                                          String photo,
                                          String placeId);

    /**
     * 售后扫码
     */
    ApiResponse<ProcessInfoData> carInfoByScan(String token,String scanCode);


    /**
     * 上传照片
     */
    ApiResponse uploadPictures(String token,
                                          String pictures);

    /**
     * 售后vin码上传
     */
    ApiResponse<ProcessInfoData> carInfoSaleVinScan(String token,
                                                    String vin);

    /**
     * 售后精准查询+易损件数量
     */
    ApiResponse<CarStatusAndCountData> carStatusAndCount(String token);


    /**
     * 获取查询车处理流水的窗体条件
     *
     */
    ApiResponse<SaleCarsList> querySaleCarsList(SaleParameter saleParameter);

    /**
     * 获取查询车处理流水的窗体条件
     *
     */
    ApiResponse<com.welvivik.fax.production.activity.salerecordLite.entity.SaleCarsList> querySaleCarsList(com.welvivik.fax.production.activity.salerecordLite.entity.SaleParameter saleParameter);

    /**
     * 取消车辆提交
     *
     */
    ApiResponse cancelSaleCar(String token,
                              String saleId);

    /**
     * 取消车辆提交
     *
     */
    ApiResponse cancelSaleCarLite(String token,
                                  String saleId);

    /**
     * 售后vin码上传
     */
    ApiResponse<ProcessInfoData> carInfoSaleVinScanLite(String token,
                                                        String vin);

    /**
     * 添加反馈
     */
    ApiResponse<String> addFeedBackInfo(String token,
                                        String feedbackType,
                                        String repairId,
                                        String feedbackDetail,
                                        String serviceName,
                                        String feedbackReason);

    /**
     * 添加反馈
     */
    ApiResponse<String> addFeedBackInfoLite(String token,
                                        String feedbackType,
                                        String repairId,
                                        String feedbackDetail,
                                        String serviceName,
                                        String feedbackReason);

    /**
     * 消息
     */
    ApiResponse<MessageFeedbackBean.DataBean> getAppFeedbackInfoList( String token,
                                                                      String page,
                                                                      String limit);

    /**
     * 消息
     */
    ApiResponse<MessageFeedbackBean.DataBean> getAppFeedbackInfoListLite( String token,
                                                                      String page,
                                                                      String limit);

    /**
     * 消息详情
     */
    ApiResponse<FeedbackDetailsBean> getAppFeedbackInfoDetail(String token,
                                                              String feedbackId);

    /**
     * 消息详情
     */
    ApiResponse<FeedbackDetailsBean> getAppFeedbackInfoDetailLite(String token,
                                                              String feedbackId);

    /**
     * 消息已读
     */
    ApiResponse<String> setFeedbackInfoStatus(String token,
                                        String feedbackId);

    /**
     * 消息已读
     */
    ApiResponse<String> setFeedbackInfoStatusLite(String token,
                                              String feedbackId);

    /**
     * 查询车辆当前位置
     */
    ApiResponse<PositionInfo> getCarLocat(String token, String carId);

    /**
     * 操作按钮
     */
    ApiResponse operate(String token, OperateSubmitInfo submitInfo);

    /**
     * 状态查询
     */
    ApiResponse<ProcessStatusData> queryProcessStatusList(String token);

    /**
     * 查询车辆位置列表
     */
    ApiResponse<PositionInfoData> carListPos(String token, String carIds);

    /**
     * 查询车辆信息（被流转）
     */
    ApiResponse<CarDetailsInfoData> carDetail(String token, String carId);
}
