/*
 * Declares the Retrofit HTTP calls for real-name authentication. The calls read, save and commit
 * personal and enterprise identity data, enter and list chassis numbers, and list, unbind and
 * delete car-network authorizations, with a parallel set aimed at the car/zx paths. Every call is
 * a POST, and all but the upload take a caller-built RequestBody. Most return LiveData<Result<T>>,
 * which works only if the Retrofit instance creating this interface has a call adapter factory
 * that produces LiveData; the Call-returning methods send nothing until the caller executes or
 * enqueues them. Relative paths from RealNameUrl resolve against that instance's base URL.
 */
package com.yk.bj.realname;

import android.arch.lifecycle.LiveData;

import com.yk.bj.realname.bean.AuthRelieveResponseBean;
import com.yk.bj.realname.bean.AuthVinInListResponseBean;
import com.yk.bj.realname.bean.AuthVinInResponseBean;
import com.yk.bj.realname.bean.CarNetAuthListResponseBean;
import com.yk.bj.realname.bean.CommonResponseBean;
import com.yk.bj.realname.bean.EnterPriseRealNameBean;
import com.yk.bj.realname.bean.LiveCertificationBean;
import com.yk.bj.realname.bean.PersonalRealNameInfoBean;
import com.yk.bj.realname.bean.UploadFileBean;
import com.yk.bj.realname.bean.VinBean;
import com.yk.bj.realname.bean.ZxUserInfoBean;
import com.yk.bj.realname.netBean.Result;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;

public interface RealNameService {

    /**
     * Fetches the personal real-name record; the payload arrives as PersonalRealNameInfoBean
     * wrapped in Result, the same envelope every LiveData call here uses except uploadFile.
     */
    @POST(RealNameUrl.GET_PERSONAL_REAL_NAME_INFO)
    LiveData<Result<PersonalRealNameInfoBean>> requestPersonalRealName(@Body RequestBody jsonRequestBody);


    /**
     * Saves personal data; unlike the query, the reply carries only a Long inside Result rather
     * than a full bean.
     */
    @POST(RealNameUrl.SAVE_PERSONAL_REAL_NAME)
    LiveData<Result<Long>> requestSavePersonalRealName(@Body RequestBody jsonRequestBody);


    /**
     * Commits the saved personal data; the reply payload is exposed as a plain String.
     */
    @POST(RealNameUrl.MINE_COMMIT_REAL_NAME)
    LiveData<Result<String>> commitRealName(@Body RequestBody jsonRequestBody);

    /**
     * Requests a live-action sequence, parsed as LiveCertificationBean; the car/zx path has its
     * own method further down.
     */
    @POST(RealNameUrl.MINE_LIVE_ACTION_SEQUENCE)
    LiveData<Result<LiveCertificationBean>> getLiveActionSequence(@Body RequestBody jsonRequestBody);


    //查询所有的useridentid
    @POST(RealNameUrl.MINE_VIN_IN_LIST)
    LiveData<Result<AuthVinInListResponseBean>> queryVinInList(@Body RequestBody jsonRequestBody);

    //录入车架号
    @POST(RealNameUrl.MINE_AUTH_VIN_IN)
    LiveData<Result<AuthVinInResponseBean>> requestVinIn(@Body RequestBody jsonRequestBody);

    //查询用户车联网认证列表
    @POST(RealNameUrl.MINE_AUTH_LIST)
    LiveData<Result<CarNetAuthListResponseBean>> requestCarNetAuthList(@Body RequestBody jsonRequestBody);

    //解除认证
    @POST(RealNameUrl.MINE_AUTH_RELIEVE)
    LiveData<Result<AuthRelieveResponseBean>> requestAuthRelieve(@Body RequestBody jsonRequestBody);

    //删除数据
    @POST(RealNameUrl.MINE_AUTH_DELETED)
    LiveData<Result<CarNetAuthListResponseBean>> requestDeletedAuth(@Body RequestBody jsonRequestBody);

    //保存企业认证信息
    @POST(RealNameUrl.COMPANY_SAVE_REAL_NAME)
    LiveData<Result<Long>> saveCompanyRealName(@Body RequestBody jsonRequestBody);

    //获取企业认证信息
    @POST(RealNameUrl.GET_COMPANY_SAVE_REAL_NAME)
    LiveData<Result<EnterPriseRealNameBean>> getCompanyRealName(@Body RequestBody jsonRequestBody);

    //确认企业实名认证信息
    @POST(RealNameUrl.COMPANY_COMMIT_REAL_NAME)
    LiveData<Result<VinBean>> commitCompanyRealName(@Body RequestBody jsonRequestBody);


    /*****************************loadAuthWord********************************/
    @Streaming
    @POST(RealNameUrl.LOAD_AUTH_WORD)
    Call<ResponseBody> replaceRealWorld(@Body RequestBody jsonRequestBody);


    /**
     * Sends files as multipart form data, where each MultipartBody.Part carries its own form name
     * and content. The URL is absolute (BASE_UPLOAD plus the upload path), so Retrofit does not
     * apply the base URL here. The reply is UploadFileBean directly, not wrapped in Result, so
     * callers read its fields without the envelope.
     */
    @Multipart
    @POST(RealNameUrl.SUBSCRIBE_POST_FILE)
    LiveData<UploadFileBean> uploadFile(@Part List<MultipartBody.Part> file);

    /**
     * Returns a plain Call, so nothing is sent until the caller runs it. The URL is built on
     * BASE_FAW and is absolute, so the base URL is not applied.
     */
    @POST(RealNameUrl.MAIN_DO_REAL_NAME)
    Call<CommonResponseBean> requestDoRealName(@Body RequestBody jsonRequestBody);

    /***以下是主车认证**/
    //主车认证准确信息收集
    @POST(RealNameUrl.GET_PERSONAL_REAL_NAME_ZX)
    LiveData<Result<Long>> requestSavePersonalRealNameZx(@Body RequestBody jsonRequestBody);

    //主车认证信息收集提交审核
    @POST(RealNameUrl.MINE_COMMIT_REAL_NAME_ZX)
    LiveData<Result<String>> commitRealNameZx(@Body RequestBody jsonRequestBody);

    //主车认证查询个人认证信息
    @POST(RealNameUrl.SAVE_PERSONAL_REAL_ZX)
    LiveData<Result<PersonalRealNameInfoBean>> requestPersonalRealNameZx(@Body RequestBody jsonRequestBody);

    //主车认证查询车队列表
    @POST(RealNameUrl.GET_USER_INFO_ZX)
    LiveData<Result<ZxUserInfoBean>> queryZxUserInfo(@Body RequestBody jsonRequestBody);

    //主车认证录入车架号
    @POST(RealNameUrl.MINE_AUTH_VIN_IN_ZX)
    LiveData<Result<AuthVinInResponseBean>> requestVinInZx(@Body RequestBody jsonRequestBody);

    //主车认证查询用户车联网认证列表
    @POST(RealNameUrl.MINE_ZX_AUTH_LIST)
    LiveData<Result<CarNetAuthListResponseBean>> requestZXCarNetAuthList(@Body RequestBody jsonRequestBody);

    //主车认证解除认证
    @POST(RealNameUrl.MINE_AUTH_RELIEVE_ZX)
    LiveData<Result<AuthRelieveResponseBean>> requestZXAuthRelieve(@Body RequestBody jsonRequestBody);

    //主车认证删除数据
    @POST(RealNameUrl.MINE_ZX_AUTH_DELETED)
    LiveData<Result<CarNetAuthListResponseBean>> requestZXDeletedAuth(@Body RequestBody jsonRequestBody);

    //主车认证保存企业认证信息
    @POST(RealNameUrl.COMPANY_SAVE_REAL_NAME_ZX)
    LiveData<Result<Long>> saveCompanyRealNameZX(@Body RequestBody jsonRequestBody);

    //主车认证企业认证信息回显
    @POST(RealNameUrl.GET_COMPANY_SAVE_REAL_NAME_ZX)
    LiveData<Result<EnterPriseRealNameBean>> getCompanyRealNameZx(@Body RequestBody jsonRequestBody);

    //主车认证企业认证信息提交审核
    @POST(RealNameUrl.COMPANY_COMMIT_REAL_NAME_ZX)
    LiveData<Result<VinBean>> commitCompanyRealNameZx(@Body RequestBody jsonRequestBody);

    //主车实名认证查询检测项
    @POST(RealNameUrl.MINE_VIN_IN_LIST_ZX)
    LiveData<Result<AuthVinInListResponseBean>> queryVinInListZx(@Body RequestBody jsonRequestBody);

    //主车实名认证进行信用认证操作
    @POST(RealNameUrl.MINE_LIVE_ACTION_SEQUENCE_ZX)
    LiveData<Result<LiveCertificationBean>> getLiveActionSequenceZx(@Body RequestBody jsonRequestBody);

    //主车实名认证替换认证文字
    @Streaming
    @POST(RealNameUrl.LOAD_AUTH_WORD_ZX)
    Call<ResponseBody> replaceRealWorldZx(@Body RequestBody jsonRequestBody);
    /*****************************loadAuthWord********************************/
}
