/*
 * Holds the endpoint strings used in RealNameService annotations, which is why each must be a
 * compile-time constant. Most are relative paths under car/product/realName/ or car/zx/realName/,
 * and the two groups mirror each other endpoint for endpoint. Retrofit appends these paths to its
 * base URL, which must end in a slash. The upload and doRealName entries are full URLs that take
 * the place of the base URL.
 */
package com.yk.bj.realname;

public class RealNameUrl {
    /**
     * Host prefix for the vehiclewifi call; only MAIN_DO_REAL_NAME builds on it here.
     */
    public static final String BASE_FAW = "https://iov.carnet.example/app/api/vendor/";
    public static final String BASE_HW = "https://iov.carnet.example/vendor/drv/api/";
    /**
     * Prefix of the file-service URL; SUBSCRIBE_POST_FILE appends the upload path to it.
     */
    public static final String BASE_UPLOAD = "https://iov.carnet.example/app/fsm/";

    //获取个人实名认证信息
    public static final String GET_PERSONAL_REAL_NAME_INFO = "car/product/realName/getRealNameInfo";
    //保存个人实名认证信息
    public static final String SAVE_PERSONAL_REAL_NAME = "car/product/realName/saveRealName";
    //认证信息提交已进行其他的认证证件
    public static final String MINE_COMMIT_REAL_NAME = "car/product/realName/commitRealName";

    public static final String MINE_LIVE_ACTION_SEQUENCE = "car/product/realName/liveActionSequence";

    public static final String MINE_AUTH_VIN_IN = "car/product/realName/enterChassisNum";

    public static final String MINE_VIN_IN_LIST = "car/product/realName/queryEnterChassisNum";

    public static final String MINE_AUTH_LIST = "car/product/realName/queryList";

    /**
     * Unbind path, called by requestAuthRelieve, whose reply is parsed as AuthRelieveResponseBean.
     */
    public static final String MINE_AUTH_RELIEVE = "car/product/realName/unbindRealName";

    /**
     * Delete path; requestDeletedAuth parses its reply as CarNetAuthListResponseBean, the same
     * type as the list query.
     */
    public static final String MINE_AUTH_DELETED = "car/product/realName/delRealNameData";

    //企业认证接口
    public static final String COMPANY_SAVE_REAL_NAME = "car/product/realName/saveCompanyRealName";

    public static final String GET_COMPANY_SAVE_REAL_NAME = "car/product/realName/getCompanyRealNameInfo";

    public static final String COMPANY_COMMIT_REAL_NAME = "car/product/realName/commitCompanyRealName";

    //替换文字
    public static final String LOAD_AUTH_WORD = "car/product/realName/loadAuthWord";


    public static final String SUBSCRIBE_POST_FILE = BASE_UPLOAD + "fsevice/uploadFile";

    public static final String MAIN_DO_REAL_NAME =  BASE_FAW +"vehiclewifi/doRealName";//开通车联网

    //主车实名认证-查询个人认证信息
    public static final String SAVE_PERSONAL_REAL_ZX = "car/zx/realName/getRealNameInfo";

    //主车实名认证-个人认证-信息收集提交审核
    public static final String MINE_COMMIT_REAL_NAME_ZX = "car/zx/realName/commitRealName";

    //主车实名认证-个人认证-准确信息收集
    public static final String GET_PERSONAL_REAL_NAME_ZX = "car/zx/realName/saveRealName";

    //主车实名认证-查询车队列表
    public static final String GET_USER_INFO_ZX = "car/zx/realName/queryZxUserInfo";

    //主车实名认证-录入车架号
    public static final String MINE_AUTH_VIN_IN_ZX = "car/zx/realName/enterChassisNum";

    //主车实名认证-查询用户车联网认证列表
    public static final String MINE_ZX_AUTH_LIST = "car/zx/realName/queryList";

    //主车实名认证-解除认证
    public static final String MINE_AUTH_RELIEVE_ZX = "car/zx/realName/unbindRealName";

    //主车实名认证-删除数据
    public static final String MINE_ZX_AUTH_DELETED = "car/zx/realName/delRealNameData";

    //主车实名认证-保存企业认证信息
    public static final String COMPANY_SAVE_REAL_NAME_ZX = "car/zx/realName/saveCompanyRealName";

    //主车实名认证-企业认证信息回显
    public static final String GET_COMPANY_SAVE_REAL_NAME_ZX = "car/zx/realName/getCompanyRealNameInfo";

    //主车实名认证-企业认证信息提交审核
    public static final String COMPANY_COMMIT_REAL_NAME_ZX = "car/zx/realName/commitCompanyRealName";

    //主车实名认证-查询检测项
    public static final String MINE_VIN_IN_LIST_ZX = "car/zx/realName/queryEnterChassisNum";

    //主车实名认证-进行信用认证操作
    public static final String MINE_LIVE_ACTION_SEQUENCE_ZX = "car/zx/realName/liveActionSequence";

    //主车实名认证--替换认证文字
    public static final String LOAD_AUTH_WORD_ZX = "car/zx/realName/loadAuthWord";

}
