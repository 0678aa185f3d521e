/*
 * Holds the server endpoint addresses the app calls, as static strings. Most are built once, when
 * the class is initialized, by joining server_url with a path; the fields are initialized in
 * textual order, so each one uses the server_url value at that moment. Many endpoints come in
 * sibling forms whose paths differ only by a "-qk", "-agent" or "-agent-qk" segment. A few
 * addresses are absolute and do not follow server_url. Endpoints ending in "?" expect the caller
 * to append a query string directly.
 */
package com.sytevel;

import com.welvivik.fax.production.GlobalAddress;

public class Configuration {
	/**
	 * A compile-time constant, so it is copied into calling classes when they are compiled.
	 */
	public static final int PAGE_SIZE = 5;
	/**
	 * An absolute address with the same value as uploadFile, independent of server_url.
	 */
	public static final String SUBSCRIBE_POSTFILE = "http://app-server.example:8081/fsm/fsevice/uploadFile";
	/**
	 * Copied from GlobalAddress.server_url once, when this class is initialized. Assigning
	 * server_url later does not rebuild the fields below, which keep the old base. If the source
	 * is null at that time, Java string concatenation turns every derived field into one that
	 * starts with "null".
	 */
	public static String server_url = GlobalAddress.server_url;
	/**
	 * The trailing "?" lets callers append "key=value&..." without adding a separator.
	 */
	public static String carStatusAndCount = server_url + "/qingqi/product/carStatusAndCount?";
	public static String carPageList = server_url + "/qingqi/product/carPageList?";
	public static String carHandlePageList = server_url + "/qingqi/product/carHandlePageList?";
	public static String vinInput = server_url + "/qingqi/product/vinInput?";
	public static String operate = server_url + "/qingqi/product/operate?";
	public static String carDetail = server_url + "/qingqi/product/carDetail?";
	public static String selectTruckType = server_url + "/qingqi/product/selectTruckType?";
	public static String selectEngineType = server_url + "/qingqi/product/selectEngineType?";
	public static String selectGearBoxType = server_url + "/qingqi/product/selectGearBoxType?";
	public static String updatePassword = server_url + "/qingqi/product/updatePassword?";
	public static String updateUserInfo = server_url + "/qingqi/product/updateUserInfo?";
	public static String carListPos = server_url + "/qingqi/product/carListPos?";
	public static String getCarLocat = server_url + "/qingqi/product/getCarLocat?";
	public static String queryTraderPlaceList = server_url + "/qingqi/product/queryTraderPlaceList?";
	public static String queryCarType = server_url + "/qingqi/product/queryCarType?";
	public static String queryDriverType = server_url + "/qingqi/product/queryDriverType?";
	public static String queryJssType = server_url + "/qingqi/product/queryJssType?";
	public static String queryProcessStatusList = server_url + "/qingqi/product/queryProcessStatusList?";
	public static String carInfoByScan = server_url + "/qingqi/product/carInfoByScan?";

	/**
	 * System.getProperty returns the given default when the "terminal.detect.url" property is
	 * unset. The two terminal endpoints below are built from this base rather than from
	 * server_url.
	 */
	public static String server_url_terminal_detect = System.getProperty("terminal.detect.url", "http://203.0.113.10");

	//查询是否有终端状态接口
	public static String queryTerminalStatusUrl = server_url_terminal_detect + "/apps_LastGpsByCloud";
	//终端检测
	public static String queryTerminalDetectUrl = server_url_terminal_detect + "/apps_LastTerminalStatue";

	/**
	 * This group of endpoints shares the "/qingqi/product/preferential" prefix under server_url.
	 */
	public static String queryGrantList = server_url + "/qingqi/product/preferential/queryGrantList?";
	public static String queryExchangeList = server_url + "/qingqi/product/preferential/queryExchangeList?";
	public static String queryCarInfoList = server_url + "/qingqi/product/preferential/queryCarInfoList?";
	public static String grantScanCode = server_url + "/qingqi/product/preferential/grantScanCode?";
	public static String exchangeScanCode = server_url + "/qingqi/product/preferential/exchangeScanCode?";
	public static String queryExchangeStationRecordList = server_url + "/qingqi/product/preferential/queryExchangeStationRecordList?";
	public static String queryGrantStationRecordList = server_url + "/qingqi/product/preferential/queryGrantStationRecordList?";
	public static String grantConfirm = server_url + "/qingqi/product/preferential/grantConfirm?";
	public static String exchangeConfirm = server_url + "/qingqi/product/preferential/exchangeConfirm?";
	public static String uploadPictures = server_url + "/qingqi/product/uploadPictures?";
	public static String updateDistriInfo = server_url + "/qingqi/product/updateDistriInfo?";
	/**
	 * Built under the "/qingqi/crm" path rather than "/qingqi/product".
	 */
	public static String onlineService = server_url + "/qingqi/crm/createDialogProduct?";
	/**
	 * An absolute address, so changing server_url does not affect it.
	 */
	public static String uploadFile = "http://app-server.example:8081/fsm/fsevice/uploadFile";
	
	/**
	 * On a separate host, like getMessageList and the two message-status endpoints below.
	 */
	public static String myJifen = "https://ec-api.example/app/api/faw/accumulate/queryProductScoreInfoList?";
    /**
     * The four forwardingGraphDetail fields differ only in the path segment: publicmaterial,
     * publicmaterial-qk, publicmaterial-agent and publicmaterial-agent-qk.
     */
    public static String forwardingGraphDetail = server_url + "/qingqi/publicmaterial/product/forward?";
    public static String forwardingGraphDetail_lite = server_url + "/qingqi/publicmaterial-qk/product/forward?";
    public static String forwardingGraphDetail_agent = server_url + "/qingqi/publicmaterial-agent/product/forward?";
    public static String forwardingGraphDetail_agent_qk = server_url + "/qingqi/publicmaterial-agent-qk/product/forward?";
    public static String getUploadFile = server_url + "/qingqi/sellbusiness/getUploadInstruction?";
    public static String getMessageList = "https://ec-api.example/app/api/faw/sellapp/getProductMessage?";
	public static String getUnRedMessageCount = "https://ec-api.example/app/api/faw/sellapp/getProductUnreadMessageCnt?";
	public static String getRedMessageStatus = "https://ec-api.example/app/api/faw/sellapp/updateMsgReadFlagDync?";

	/**
	 * 查询零售车列表
	 */
	public final static String SALE_CARS_LIST = Configuration.server_url + "/qingqi/sellbusiness/query/cars?";
	/**
	 * The same path as SALE_CARS_LIST, with sellbusiness-qk in place of sellbusiness.
	 */
	public final static String SALE_CARS_LIST_QK = Configuration.server_url + "/qingqi/sellbusiness-qk/query/cars?";

	/**
	 * 取消销售
	 */
	public final static String SALE_CARS_CANCEL = Configuration.server_url + "/qingqi/sellbusiness/cancel/sold/car?";
	/**
	 * Fields suffixed _LITE map to the same "-qk" path segment that _QK fields use elsewhere.
	 */
	public final static String SALE_CARS_CANCEL_LITE = Configuration.server_url + "/qingqi/sellbusiness-qk/cancel/sold/car?";

	/**
	 * vin码查询车辆
	 */
	public final static String SALE_CARINFO_BY_SCAN_VIN = Configuration.server_url + "/qingqi/sellbusiness/vinScan?";
	/**
	 * The "-qk" sibling of SALE_CARINFO_BY_SCAN_VIN.
	 */
	public final static String SALE_CARINFO_BY_SCAN_VIN_LITE = Configuration.server_url + "/qingqi/sellbusiness-qk/vinScan?";

	/**
	 * 查询各种消息条数
	 */
	public final static String FORWARDING_GRAPH_MESSAGE_CNT = Configuration.server_url + "/qingqi/publicmaterial/getPMCntByType?";
	/**
	 * The _QK, _AGENT and _AGENT_QK fields follow the same segment pattern as the
	 * forwardingGraphDetail group.
	 */
	public final static String FORWARDING_GRAPH_MESSAGE_CNT_QK = Configuration.server_url + "/qingqi/publicmaterial-qk/getPMCntByType?";
	public final static String FORWARDING_GRAPH_MESSAGE_CNT_AGENT = Configuration.server_url + "/qingqi/publicmaterial-agent/getPMCntByType?";
	public final static String FORWARDING_GRAPH_MESSAGE_CNT_AGENT_QK = Configuration.server_url + "/qingqi/publicmaterial-agent-qk/getPMCntByType?";


	/**
	 * 查询考试消息条数
	 */
	public final static String EXAMINATION_MESSAGE_CNT = Configuration.server_url + "/qingqi/exam/countExamInfoByStatus?";
	/**
	 * The exam endpoints use exam-qk, exam-agent and exam-agent-qk as their sibling segments.
	 */
	public final static String EXAMINATION_MESSAGE_CNT_QK = Configuration.server_url + "/qingqi/exam-qk/countExamInfoByStatus?";
	public final static String EXAMINATION_MESSAGE_CNT_AGENT = Configuration.server_url + "/qingqi/exam-agent/countExamInfoByStatus?";
	public final static String EXAMINATION_MESSAGE_CNT_AGENT_QK = Configuration.server_url + "/qingqi/exam-agent-qk/countExamInfoByStatus?";

	
	/**
	 * Final, but not a compile-time constant, because it depends on server_url; its value is fixed
	 * when the class is initialized.
	 */
	public final static String LOGIN = server_url + "/qingqi/product/login?";
	
	/**
	 * From here on, most endpoints have no trailing "?", so a caller that appends a query string
	 * must add the separator itself.
	 */
	public final static String POST_FEEDBACK_INFO = server_url + "/qingqi/sellbusiness/addFeedBackInfo";
	public final static String POST_FEEDBACK_INFO_LITE = server_url + "/qingqi/sellbusiness-qk/addFeedBackInfo";
	public final static String GET_FEEDBACK_INFO_LIST = server_url + "/qingqi/sellbusiness/getAppFeedbackInfoList";
	public final static String GET_FEEDBACK_INFO_LIST_LITE= server_url + "/qingqi/sellbusiness-qk/getAppFeedbackInfoList";
	/**
	 * Not final, unlike the feedback fields above, so other code may reassign it.
	 */
	public static String GET_APP_FEEDBACK_INFO_DETAIL = server_url + "/qingqi/sellbusiness/getAppFeedbackInfoDetail";
	public static String GET_APP_FEEDBACK_INFO_DETAIL_LITE = server_url + "/qingqi/sellbusiness-qk/getAppFeedbackInfoDetail";
	public static String SET_FEEDBACK_INFO_STATUS = server_url + "/qingqi/sellbusiness/setFeedbackInfoStatus";
	public static String GETSCRMPUSHCOUNT = server_url + "/qingqi/sellbusiness/getScrmPushCount";
	public static String SET_FEEDBACK_INFO_STATUS_LITE = server_url + "/qingqi/sellbusiness-qk/setFeedbackInfoStatus";
	public static String SET_REPEAT_STORE_POS = server_url + "/qingqi/product/repeatStorePos";
	public static String SET_CONFIRM_STOREPOS= server_url + "/qingqi/product/confirmStorePos";
	public static String SET_UPDATE_CARSTORE_POSAREA = server_url + "/qingqi/product/updateStorePosArea";
	public static String QUERY_UPLOAD_POSRECOD_LIST = server_url + "/qingqi/product/queryUploadPosRecordList";
	public static String UPDATE_SECDTEAM_CONTACTS = server_url + "/qingqi/product/updateSecdteamContacts";
	/**
	 * Sent with token and secretKey by RequestBuilderApi.requestTakeCarInput.
	 */
	public static String TAKECAR_INPUT =server_url + "/qingqi/storehouse/takeCarInput";
	/**
	 * Sent with token and chassisNum by RequestBuilderApi.requestGetCardNumber.
	 */
	public static String ICCDD_AND_MSISDN = server_url + "/qingqi/sellbusiness/realIdentity/iccddAndMsisdn";
	/**
	 * This and AUTO_STORAGE_STATUS keep the trailing "?" form.
	 */
	public static String AUTO_CACHE_STORAGE = server_url + "/qingqi/product/autoStorage?";
	public static String AUTO_STORAGE_STATUS = server_url + "/qingqi/product/autoStorageStatus?";
	public static String DREAM_PARTNER_COUNT = server_url + "/qingqi/dreampartner/redDotShow";
	public static String FORWARD = server_url + "/qingqi/publicmaterial/investor/forward";
	public static String SEND_LOGIN_SMS = server_url + "/qingqi/product/sendSmsCode";
	public static String SMS_LOGIN = server_url + "/qingqi/product/loginByPhone";
	public static String BIND_PHONE = server_url + "/qingqi/product/bindPhone";
	/**
	 * An absolute address on a fixed host, so it does not follow server_url.
	 */
	public static String CHECK_WEAK_PWD = "http://app-server.example:8081/api/qingqi/product/checkWeakPwd";
    
}
