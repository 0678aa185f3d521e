/*
 * Wraps each real-name and vehicle-binding network call in a NetworkOnlyResource and hands the
 * caller a LiveData of Resource. Each public method builds an anonymous subclass whose createCall
 * assembles a HashMap body, turns it into a request body through RetrofitUtils, and calls the
 * shared RealNameService. Most methods read "source" from SPStaticUtils inside createCall: a value
 * of 2 selects one endpoint, and any other value selects the paired Zx endpoint. The stored
 * "token", and in some calls "dealerId" and "userId", are also read from SPStaticUtils at that
 * point rather than passed in, so they must be stored before a call is made.
 */
package com.yk.bj.realname;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.yk.bj.realname.bean.AuthRelieveResponseBean;
import com.yk.bj.realname.bean.AuthVinInListResponseBean;
import com.yk.bj.realname.bean.AuthVinInResponseBean;
import com.yk.bj.realname.bean.CarNetAuthListResponseBean;
import com.yk.bj.realname.bean.EnterPriseRealNameBean;
import com.yk.bj.realname.bean.LiveCertificationBean;
import com.yk.bj.realname.bean.PersonalRealNameInfoBean;
import com.yk.bj.realname.bean.UploadFileBean;
import com.yk.bj.realname.bean.VinBean;
import com.yk.bj.realname.bean.ZxUserInfoBean;
import com.yk.bj.realname.net.HttpClientManager;
import com.yk.bj.realname.net.NetworkOnlyResource;
import com.yk.bj.realname.net.RetrofitUtils;
import com.yk.bj.realname.netBean.Resource;
import com.yk.bj.realname.netBean.Result;
import com.yk.bj.realname.utils.SPStaticUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RealNameRepository {
    /**
     * Built once per repository instance from the client that the HttpClientManager singleton
     * returns; every method below sends its request through this one service object.
     */
    private final RealNameService mRealNameService = HttpClientManager.getInstance().getClient().createService(RealNameService.class);


    /**
     * 上传图片只获取地址
     */
    public LiveData<Resource<UploadFileBean>> uploadImage(File file) {
        // The response type and result type are both UploadFileBean, unlike every other method
        // here, which takes a Result wrapper as its response type.
        return new NetworkOnlyResource<UploadFileBean, UploadFileBean>() {
            @Override
            @NonNull
            protected LiveData<UploadFileBean> createCall() {
                // Logs a fixed message under the "path" tag at error level; it carries no file
                // details.
                Log.e("path", "onActivityResult: ");
                // The file is sent as a single upload part built by
                // RetrofitUtils.uploadFileSingle, not inside a HashMap body like the other calls.
                return mRealNameService.uploadFile(RetrofitUtils.uploadFileSingle(file));
            }

            // Because the service already returns UploadFileBean, the transform hands the response
            // back unchanged.
            @Override
            protected UploadFileBean transformRequestType(UploadFileBean response) {
                return response;
            }
        }.asLiveData();
    }

    /**
     * 获取活体检测序列
     */
    public LiveData<Resource<LiveCertificationBean>> getLiveActionSequence() {
        // Only this override is needed; the Result-wrapped response is left to NetworkOnlyResource
        // to transform into LiveCertificationBean.
        return new NetworkOnlyResource<LiveCertificationBean, Result<LiveCertificationBean>>() {
            @Override
            @NonNull
            protected LiveData<Result<LiveCertificationBean>> createCall() {
                // The body carries only the stored token and source, so the sequence depends
                // entirely on stored state, not on any argument.
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", SPStaticUtils.getString("token"));
                params.put("source", SPStaticUtils.getInt("source"));
                // Example: a stored source of 2 calls getLiveActionSequence, while 1 or any other
                // value calls getLiveActionSequenceZx.
                return SPStaticUtils.getInt("source") == 2 ? mRealNameService.getLiveActionSequence(RetrofitUtils.createRequestBody(params)) :
                        mRealNameService.getLiveActionSequenceZx(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }

    /**
     * 提交个人实名信息
     */
    public LiveData<Resource<String>> commitRealName(long id, String enterId, String liveVerificationVideo, String livenessType, String
            validateData, String livenessCodeId, String authStatus, String chassisNum) {
        // Returns a Resource of String built from the Result<String> the service yields.
        return new NetworkOnlyResource<String, Result<String>>() {
            @Override
            @NonNull
            protected LiveData<Result<String>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                // The id goes in as a long, so it is serialised as a number rather than as text.
                params.put("id", id);
                params.put("enterId", enterId);
                params.put("liveVerificationVideo", liveVerificationVideo);
                params.put("source", SPStaticUtils.getInt("source"));
                params.put("token", SPStaticUtils.getString("token"));
                params.put("livenessType", livenessType);
                params.put("validateData", validateData);
                params.put("livenessCodeId", livenessCodeId);
                params.put("authStatus", authStatus);
                // chassisNum is always put here, even when it is null or empty; the company
                // methods below leave it out in that case.
                params.put("chassisNum", chassisNum);
                // source is read a second time for routing; the same stored value decides both the
                // body field and the endpoint.
                return SPStaticUtils.getInt("source") == 2 ? mRealNameService.commitRealName(RetrofitUtils.createRequestBody(params)) :
                        mRealNameService.commitRealNameZx(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }

    /**
     * Submits a list of VINs for authorisation; the stored source is sent under the key
     * "authSource" here, not "source".
     */
    public LiveData<Resource<AuthVinInResponseBean>> vinIn(String type, List<String> vinIns, String saveUserId, String saveUserName, String enterId, int isSave, String isConfirm) {
        return new NetworkOnlyResource<AuthVinInResponseBean, Result<AuthVinInResponseBean>>() {
            @Override
            @NonNull
            protected LiveData<Result<AuthVinInResponseBean>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("authSource", SPStaticUtils.getInt("source"));
                // dealerId comes from stored state, not from the arguments, so it must be stored
                // before this call.
                params.put("dealerId", SPStaticUtils.getString("dealerId"));
                params.put("type", type);
                // The whole VIN list goes in as one value under "list", and RetrofitUtils
                // serialises it into the body.
                params.put("list", vinIns);
                params.put("saveUserId", saveUserId);
                params.put("saveUserName", saveUserName);
                params.put("enterId", enterId);
                // isSave is an int, so it is sent as a number, while isConfirm below is sent as a
                // string.
                params.put("isSave", isSave);
                params.put("token", SPStaticUtils.getString("token"));
                params.put("isConfirm", isConfirm);
                // Example: with a stored source of 2 the body goes to requestVinIn; otherwise it
                // goes to requestVinInZx with the identical body.
                return SPStaticUtils.getInt("source") == 2 ? mRealNameService.requestVinIn(RetrofitUtils.createRequestBody(params))
                        : mRealNameService.requestVinInZx(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }

    /**
     * 解绑车辆
     */
    public LiveData<Resource<AuthRelieveResponseBean>> authRelieve(List<String> vinIns, String unbindType) {
        // Unbinds the listed VINs. The body carries no source field, but source still chooses
        // between the two unbind endpoints.
        return new NetworkOnlyResource<AuthRelieveResponseBean, Result<AuthRelieveResponseBean>>() {
            @Override
            @NonNull
            protected LiveData<Result<AuthRelieveResponseBean>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                // The list is put as given; an empty or null list is passed through without a
                // check.
                params.put("list", vinIns);
                params.put("unbindType", unbindType);
                params.put("token", SPStaticUtils.getString("token"));
                params.put("dealerId", SPStaticUtils.getString("dealerId"));
                return SPStaticUtils.getInt("source") == 2 ? mRealNameService.requestAuthRelieve(RetrofitUtils.createRequestBody(params)) :
                        mRealNameService.requestZXAuthRelieve(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }

    /**
     * 所有实名认证的车辆
     */
    public LiveData<Resource<AuthVinInListResponseBean>> queryVinInList(String enterId) {
        // Looks up the authorised vehicles for one enterId. Only enterId and token are sent, and
        // source is used just for routing.
        return new NetworkOnlyResource<AuthVinInListResponseBean, Result<AuthVinInListResponseBean>>() {
            @Override
            @NonNull
            protected LiveData<Result<AuthVinInListResponseBean>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("enterId", enterId);
                params.put("token", SPStaticUtils.getString("token"));
                // Unlike the calls above, source is not added to this body; it only picks between
                // queryVinInList and queryVinInListZx.
                return SPStaticUtils.getInt("source") == 2 ?
                        mRealNameService.queryVinInList(RetrofitUtils.createRequestBody(params)) :
                        mRealNameService.queryVinInListZx(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }


    /**
     * 车机网联实名认证列表
     */
    public LiveData<Resource<CarNetAuthListResponseBean>> requestCarNetAuthList(int pageNumber, int pageSize, String dealerId, List<String> mAuthStatusList, String chassisNum, String iccId, String authPhone, String operationName, String startTime, String endTime) {
        // Pages through the network real-name records. There is no source branch, so this always
        // hits requestCarNetAuthList; the caller picks requestZXCarNetAuthList for the other
        // route.
        return new NetworkOnlyResource<CarNetAuthListResponseBean, Result<CarNetAuthListResponseBean>>() {
            @Override
            @NonNull
            protected LiveData<Result<CarNetAuthListResponseBean>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                // Paging keys use snake_case while the other keys are camelCase; each key must
                // match the server exactly, so none should be renamed.
                params.put("page_number", pageNumber);
                params.put("page_size", pageSize);
                params.put("dealerId", dealerId);
                // The status filter list is sent under "idenitityStatus", spelled as shown; the
                // date keys below use the same spelling, and changing it would change the key the
                // server gets.
                params.put("idenitityStatus", mAuthStatusList);
                params.put("chassisNum", chassisNum);
                // The iccId argument is sent under the lower-case key "iccid" and authPhone under
                // "phone".
                params.put("iccid", iccId);
                params.put("phone", authPhone);
                params.put("operationName", operationName);
                params.put("idenitityStartDate", startTime);
                params.put("idenitityEndDate", endTime);
                // Unlike vinIn, this method does not route on source; the stored value is only
                // sent as "authSource".
                params.put("authSource", SPStaticUtils.getInt("source"));
                params.put("token", SPStaticUtils.getString("token"));
                return mRealNameService.requestCarNetAuthList(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }

    /**
     * Takes the same arguments and builds the same body as requestCarNetAuthList; only the service
     * method it calls differs.
     */
    public LiveData<Resource<CarNetAuthListResponseBean>> requestZXCarNetAuthList(int pageNumber, int pageSize, String dealerId,
                                                                                  List<String> mAuthStatusList, String chassisNum,
                                                                                  String iccId, String authPhone,
                                                                                  String operationName, String startTime, String endTime) {
        return new NetworkOnlyResource<CarNetAuthListResponseBean, Result<CarNetAuthListResponseBean>>() {
            @Override
            @NonNull
            protected LiveData<Result<CarNetAuthListResponseBean>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("page_number", pageNumber);
                params.put("page_size", pageSize);
                params.put("dealerId", dealerId);
                params.put("idenitityStatus", mAuthStatusList);
                params.put("chassisNum", chassisNum);
                params.put("iccid", iccId);
                params.put("phone", authPhone);
                params.put("operationName", operationName);
                params.put("idenitityStartDate", startTime);
                params.put("idenitityEndDate", endTime);
                params.put("authSource", SPStaticUtils.getInt("source"));
                params.put("token", SPStaticUtils.getString("token"));
                // Always calls the ZX list endpoint, whatever source is stored.
                return mRealNameService.requestZXCarNetAuthList(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }

    /**
     * 删除车机网联实名
     */
    public LiveData<Resource<CarNetAuthListResponseBean>> requestDeletedAuth(String id, String type) {
        // Deletes one record by id and type; the result is typed as the list response bean, like
        // the list calls.
        return new NetworkOnlyResource<CarNetAuthListResponseBean, Result<CarNetAuthListResponseBean>>() {
            @Override
            @NonNull
            protected LiveData<Result<CarNetAuthListResponseBean>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", id);
                params.put("type", type);
                params.put("token", SPStaticUtils.getString("token"));
                // There is no source branch here; requestZXDeletedAuth is the separate method for
                // the other route.
                return mRealNameService.requestDeletedAuth(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }

    /**
     * Builds the same three-field body as requestDeletedAuth and always calls the ZX delete
     * endpoint.
     */
    public LiveData<Resource<CarNetAuthListResponseBean>> requestZXDeletedAuth(String id, String type) {
        return new NetworkOnlyResource<CarNetAuthListResponseBean, Result<CarNetAuthListResponseBean>>() {
            @Override
            @NonNull
            protected LiveData<Result<CarNetAuthListResponseBean>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", id);
                params.put("type", type);
                params.put("token", SPStaticUtils.getString("token"));
                return mRealNameService.requestZXDeletedAuth(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }

    /**
     * 保存企业实名认证信息
     */
    public LiveData<Resource<Long>> saveCompanyRealName(long id, EnterPriseRealNameBean realNameBean, String enterId, String authStatus, String chassisNum, String isConfirm) {
        // Sends the company form held in realNameBean; the bean is read without a null check, so
        // it must not be null.
        return new NetworkOnlyResource<Long, Result<Long>>() {
            @Override
            @NonNull
            protected LiveData<Result<Long>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", id);
                params.put("enterId", enterId);
                params.put("userId", realNameBean.getUserId());
                params.put("companyName", realNameBean.getCompanyName());
                // The three type fields are put only when they are non-empty, so blank choices
                // leave the key out rather than sending an empty value.
                if (!TextUtils.isEmpty(realNameBean.getCompanyType())) {
                    params.put("companyType", realNameBean.getCompanyType());
                }
                if (!TextUtils.isEmpty(realNameBean.getIndustryType())) {
                    params.put("industryType", realNameBean.getIndustryType());
                }
                if (!TextUtils.isEmpty(realNameBean.getCompanyCertType())) {
                    params.put("companyCertType", realNameBean.getCompanyCertType());
                }
                // Certificate number and addresses are put without any empty check, unlike the
                // type fields above.
                params.put("companyCertNumber", realNameBean.getCompanyCertNumber());
                params.put("companyCertAddress", realNameBean.getCompanyCertAddress());
                params.put("companyContactAddress", realNameBean.getCompanyContactAddress());

                // These are the contact person's details, taken from the same bean as the company
                // fields.
                params.put("name", realNameBean.getName());
                params.put("gender", realNameBean.getGender());
                params.put("certNumber", realNameBean.getCertNumber());
                params.put("certExpirationDate", realNameBean.getCertExpirationDate());
                params.put("certAddress", realNameBean.getCertAddress());
                params.put("phone", realNameBean.getPhone());
                params.put("contactAddress", realNameBean.getContactAddress());

                params.put("vehicleStaffName", realNameBean.getVehicleStaffName());
                params.put("salesChannelName", realNameBean.getSalesChannelName());
                params.put("salesStaffName", realNameBean.getSalesStaffName());
                params.put("salesChannelAddress", realNameBean.getSalesChannelAddress());

                // The picture fields go in as the bean returns them, for example the addresses
                // uploadImage returned.
                params.put("certPicBack", realNameBean.getCertPicBack());
                params.put("certPicFront", realNameBean.getCertPicFront());
                params.put("licenseImages", realNameBean.getLicenseImages());
                params.put("authorizationLetterPic", realNameBean.getAuthorizationLetterPic());
                params.put("contractPic", realNameBean.getContractPic());
                params.put("dutyPic", realNameBean.getDutyPic());
                // saveUserId comes from the bean, not from stored state.
                params.put("saveUserId", realNameBean.getSaveUserId());
                // The person's certificate type is fixed to "IDCARD" whatever the bean holds.
                params.put("certType", "IDCARD");
                params.put("authStatus", authStatus);
                // chassisNum is added only when it is non-empty; null or "" leaves the key out.
                if (!TextUtils.isEmpty(chassisNum)) {
                    params.put("chassisNum", chassisNum);
                }
                params.put("token", SPStaticUtils.getString("token"));
                params.put("isConfirm", isConfirm);
                // Routes on source like the other save calls; either endpoint returns a Long,
                // which is handed back as the Resource data.
                return SPStaticUtils.getInt("source") == 2 ? mRealNameService.saveCompanyRealName(RetrofitUtils.createRequestBody(params)) :
                        mRealNameService.saveCompanyRealNameZX(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }

    /**
     * 获取企业实名认证信息
     */
    public LiveData<Resource<EnterPriseRealNameBean>> getCompanyRealName(long id, String enterId, String authStatus, String chassisNum) {
        // Loads a saved company record by id and enterId; dealerId, source and token come from
        // stored state.
        return new NetworkOnlyResource<EnterPriseRealNameBean, Result<EnterPriseRealNameBean>>() {
            @Override
            @NonNull
            protected LiveData<Result<EnterPriseRealNameBean>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", id);
                params.put("enterId", enterId);
                params.put("dealerId", SPStaticUtils.getString("dealerId"));
                params.put("source", SPStaticUtils.getInt("source"));
                params.put("token", SPStaticUtils.getString("token"));
                params.put("authStatus", authStatus);
                // As in the save call, an empty chassisNum leaves the key out of the body.
                if (!TextUtils.isEmpty(chassisNum)) {
                    params.put("chassisNum", chassisNum);
                }
                return SPStaticUtils.getInt("source") == 2 ? mRealNameService.getCompanyRealName(RetrofitUtils.createRequestBody(params)) :
                        mRealNameService.getCompanyRealNameZx(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }

    /**
     * Submits the company liveness result. The body mirrors commitRealName and adds isConfirm, but
     * returns a VinBean instead of a String.
     */
    public LiveData<Resource<VinBean>> commitCompanyRealName(long id, String enterId, String liveVerificationVideo, String livenessType,
                                                             String validateData, String livenessCodeId, String authStatus, String chassisNum, String isConfirm) {
        return new NetworkOnlyResource<VinBean, Result<VinBean>>() {
            @Override
            @NonNull
            protected LiveData<Result<VinBean>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", id);
                params.put("enterId", enterId);
                params.put("liveVerificationVideo", liveVerificationVideo);
                params.put("source", SPStaticUtils.getInt("source"));
                params.put("token", SPStaticUtils.getString("token"));
                params.put("livenessType", livenessType);
                params.put("validateData", validateData);
                params.put("livenessCodeId", livenessCodeId);
                params.put("authStatus", authStatus);
                params.put("isConfirm", isConfirm);
                // Unlike commitRealName, chassisNum is left out here when it is empty.
                if (!TextUtils.isEmpty(chassisNum)) {
                    params.put("chassisNum", chassisNum);
                }
                // Example: with a stored source of 2 this calls commitCompanyRealName; any other
                // value calls commitCompanyRealNameZx.
                return SPStaticUtils.getInt("source") == 2 ? mRealNameService.commitCompanyRealName(RetrofitUtils.createRequestBody(params)) :
                        mRealNameService.commitCompanyRealNameZx(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }

    /**
     * Loads the personal real-name form; userId is read from stored state, alongside dealerId,
     * source and token.
     */
    public LiveData<Resource<PersonalRealNameInfoBean>> requestPersonalRealName(String enterId, String authStatus, String chassisNum, int pageSource) {
        return new NetworkOnlyResource<PersonalRealNameInfoBean, Result<PersonalRealNameInfoBean>>() {
            @Override
            @NonNull
            protected LiveData<Result<PersonalRealNameInfoBean>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("enterId", enterId);
                params.put("dealerId", SPStaticUtils.getString("dealerId"));
                params.put("source", SPStaticUtils.getInt("source"));
                params.put("token", SPStaticUtils.getString("token"));
                params.put("userId", SPStaticUtils.getString("userId"));
                params.put("authStatus", authStatus);

                // chassisNum is added only when pageSource is 2, and then even if it is empty. For
                // example, pageSource 1 never sends it, whatever value it holds.
                if (pageSource == 2) {
                    params.put("chassisNum", chassisNum);
                }

                return SPStaticUtils.getInt("source") == 2 ? mRealNameService.requestPersonalRealName(RetrofitUtils.createRequestBody(params)) :
                        mRealNameService.requestPersonalRealNameZx(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();

    }

    /**
     * The body is converted whole from the bean by RetrofitUtils.convertRequestBody; this
     * repository adds no token or source to it.
     */
    public LiveData<Resource<Long>> requestSavePersonalRealName(PersonalRealNameInfoBean personalRealNameBean) {
        return new NetworkOnlyResource<Long, Result<Long>>() {
            @Override
            @NotNull
            protected LiveData<Result<Long>> createCall() {
                // Only the endpoint choice depends on source; the same converted bean is sent to
                // either endpoint.
                return SPStaticUtils.getInt("source") == 2 ? mRealNameService.requestSavePersonalRealName(RetrofitUtils.convertRequestBody(personalRealNameBean)) :
                        mRealNameService.requestSavePersonalRealNameZx(RetrofitUtils.convertRequestBody(personalRealNameBean));
            }
        }.asLiveData();
    }

    /**
     * Takes no arguments and sends only the stored token.
     */
    public LiveData<Resource<ZxUserInfoBean>> queryZxUserInfo() {
        return new NetworkOnlyResource<ZxUserInfoBean, Result<ZxUserInfoBean>>() {
            @Override
            @NonNull
            protected LiveData<Result<ZxUserInfoBean>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", SPStaticUtils.getString("token"));
                // Always calls the Zx user-info endpoint; no source check is made.
                return mRealNameService.queryZxUserInfo(RetrofitUtils.createRequestBody(params));
            }
        }.asLiveData();
    }
}
