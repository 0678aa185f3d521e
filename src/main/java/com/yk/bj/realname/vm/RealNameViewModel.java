/*
 * Exposes the real-name verification and vehicle-network binding calls to the UI as observable
 * results, plus fixed option lists for pickers. Each request method asks the RealNameRepository
 * built in the constructor for a LiveData and passes it to setSource of a field reserved for that
 * call. The paired getter returns that same field typed as LiveData, so an observer attached once
 * stays on the same object across repeated requests. Callers observe through the getter, then call
 * the request method as often as needed. The option-list methods make no repository call and build
 * new lists on every call.
 */
package com.yk.bj.realname.vm;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.yk.bj.realname.RealNameRepository;
import com.yk.bj.realname.bean.AuthRelieveResponseBean;
import com.yk.bj.realname.bean.AuthVinInListResponseBean;
import com.yk.bj.realname.bean.AuthVinInResponseBean;
import com.yk.bj.realname.bean.CarNetAuthListResponseBean;
import com.yk.bj.realname.bean.EnterPriseRealNameBean;
import com.yk.bj.realname.bean.EnterpriseNatureBean;
import com.yk.bj.realname.bean.LiveCertificationBean;
import com.yk.bj.realname.bean.PersonalRealNameInfoBean;
import com.yk.bj.realname.bean.RealNameBean;
import com.yk.bj.realname.bean.ScreenBean;
import com.yk.bj.realname.bean.UploadFileBean;
import com.yk.bj.realname.bean.VinBean;
import com.yk.bj.realname.bean.ZxUserInfoBean;
import com.yk.bj.realname.net.SingleSourceLiveData;
import com.yk.bj.realname.netBean.Resource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实名验证，车联网绑定
 */
public class RealNameViewModel extends ViewModel {

    /**
     * There is one field per remote call, so results of different calls go to different observers.
     * No field is reassigned after construction, so each getter always returns the same instance.
     */
    private SingleSourceLiveData<Resource<UploadFileBean>> mUploadImage = new SingleSourceLiveData<>();

    private final SingleSourceLiveData<Resource<LiveCertificationBean>> liveActionSequenceLiveDta = new SingleSourceLiveData<>();

    private final SingleSourceLiveData<Resource<String>> commitRealNameLiveDta = new SingleSourceLiveData<>();

    private final SingleSourceLiveData<Resource<RealNameBean>> realNameInfoLiveDta = new SingleSourceLiveData<>();

    private final SingleSourceLiveData<Resource<String>> saveRealNameLiveDta = new SingleSourceLiveData<>();

    private final SingleSourceLiveData<Resource<AuthVinInResponseBean>> vinInLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<AuthRelieveResponseBean>> authRelieveLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<AuthVinInListResponseBean>> vinInListLiveData = new SingleSourceLiveData<>();

    private final SingleSourceLiveData<Resource<CarNetAuthListResponseBean>> authListInLiveData = new SingleSourceLiveData<>();

    /**
     * Delete results use the same list response bean type as the list queries.
     */
    private final SingleSourceLiveData<Resource<CarNetAuthListResponseBean>> authDelLiveData = new SingleSourceLiveData<>();

    private final SingleSourceLiveData<Resource<AuthRelieveResponseBean>> authZXRelieveLiveData = new SingleSourceLiveData<>();
    /**
     * The ZX list and delete fields mirror the plain ones but are fed by separate repository
     * methods.
     */
    private final SingleSourceLiveData<Resource<CarNetAuthListResponseBean>> authZXListInLiveData = new SingleSourceLiveData<>();
    private final SingleSourceLiveData<Resource<CarNetAuthListResponseBean>> authZXDelLiveData = new SingleSourceLiveData<>();

    private final SingleSourceLiveData<Resource<ZxUserInfoBean>> zxUserInfoLiveData = new SingleSourceLiveData<>();

    //保存企业实名认证信息
    private final SingleSourceLiveData<Resource<Long>> saveCompanyRealNameLiveDta = new SingleSourceLiveData<>();
    //获取企业实名认证信息
    private final SingleSourceLiveData<Resource<EnterPriseRealNameBean>> getCompanyRealNameLiveDta = new SingleSourceLiveData<>();
    //提交企业实名认证
    private final SingleSourceLiveData<Resource<VinBean>> commitCompanyRealNameLiveDta = new SingleSourceLiveData<>();

    //获取个人用户认证信息
    private final SingleSourceLiveData<Resource<PersonalRealNameInfoBean>> personalRealNameLiveDta = new SingleSourceLiveData<>();
    //保存个人用户认证信息
    private final SingleSourceLiveData<Resource<Long>> savePersonalRealNameLiveDta = new SingleSourceLiveData<>();


    /**
     * Created once per ViewModel and shared by every request method.
     */
    private RealNameRepository mRealNameRepository;

    /**
     * Builds the repository itself, so the ViewModel needs no constructor arguments and can be
     * created by a default ViewModel factory.
     */
    public RealNameViewModel() {
        mRealNameRepository = new RealNameRepository();
    }

    /**
     * 上传图像处理接口
     * @param file file
     */
    public void uploadImage(File file) {
        // The file is not checked here, so a null file goes straight to the repository.
        mUploadImage.setSource(mRealNameRepository.uploadImage(file));
    }

    /**
     * Returns the field typed only as LiveData, which keeps setSource hidden from callers so that
     * only this ViewModel changes what the field follows.
     */
    public LiveData<Resource<UploadFileBean>> getUploadImageResult() {
        return mUploadImage;
    }

    /**
     * 活体动作接口
     */
    public void requestLiveActionSequence() {
        // Takes no input. Each call starts a new repository request and points the same result
        // field at it.
        liveActionSequenceLiveDta.setSource(mRealNameRepository.getLiveActionSequence());
    }

    public LiveData<Resource<LiveCertificationBean>> getLiveActionSequenceResult() {
        return liveActionSequenceLiveDta;
    }

    /**
     *提交审核状态接口
     * @param id  id
     * @param enterId  企业id
     * @param liveVerificationVideo  活体动作视频
     * @param livenessType  活体检测类型
     * @param validateData  校验数据
     * @param livenessCodeId  活体检测标识ID
     * @param authStatus  审核状态
     * @param chassisNum  车架号
     */
    public void requestCommitRealName(long id, String enterId, String liveVerificationVideo,
                                      String livenessType, String validateData, String livenessCodeId,
                                      String authStatus, String chassisNum) {
        // All eight arguments are forwarded to the repository in the same order. When a parameter
        // is added, keep this order in step with the repository method.
        commitRealNameLiveDta.setSource(mRealNameRepository.commitRealName(id, enterId, liveVerificationVideo,
                livenessType, validateData, livenessCodeId, authStatus, chassisNum));
    }

    public LiveData<Resource<String>> getCommitRealNameResult() {
        return commitRealNameLiveDta;
    }



    /**
     * 小电流绑车
     * @param type 类型
     * @param vinIns vin 号码
     * @param saveUserId 操作人ID
     * @param saveUserName 操作人姓名
     * @param enterId 企业ID
     * @param isSave 是否按VIN进行保存认证 0否 1是
     * @param isConfirm 是否已确认车架号无误
     */
    public void requestVinIn(String type, List<String> vinIns, String saveUserId,
                                      String saveUserName, String enterId, int isSave, String isConfirm) {
        // The vehicle list is forwarded as given, so an empty or null list reaches the repository
        // unchanged. isSave is the only int argument.
        vinInLiveData.setSource(mRealNameRepository.vinIn(type, vinIns, saveUserId, saveUserName, enterId, isSave, isConfirm));
    }

    public LiveData<Resource<AuthVinInResponseBean>> getVinInResult() {
        return vinInLiveData;
    }


    /**
     * 小电流解绑
     * @param vinIns vin 号码
     * @param unbindType  解绑类型
     */
    public void requestAuthRelieve(List<String> vinIns, String unbindType) {
        // Unbinding takes the same kind of VIN list as binding, but its result goes to a separate
        // field, so both outcomes can be observed at once.
        authRelieveLiveData.setSource(mRealNameRepository.authRelieve(vinIns, unbindType));
    }

    public LiveData<Resource<AuthRelieveResponseBean>> getAuthRelieveResult() {
        return authRelieveLiveData;
    }

    /**
     * 查询小电流绑定列表
     * @param enterId 企业ID
     */
    public void queryVinInList(String enterId) {
        // The list result has its own field, so refreshing the list after a bind or an unbind does
        // not overwrite those outcomes.
        vinInListLiveData.setSource(mRealNameRepository.queryVinInList(enterId));
    }

    public LiveData<Resource<AuthVinInListResponseBean>> getVinInListResult() {
        return vinInListLiveData;
    }

    /**
     * 保存企业实名认证信息
     * @param id id
     * @param realNameBean 企业实名认证信息
     * @param enterId 企业id
     * @param authStatus 审核状态
     * @param chassisNum 车架号
     * @param isConfirm 是否已确认车架号无误
     */
    public void requestSaveCompanyRealName(long id, EnterPriseRealNameBean realNameBean,
                                           String enterId, String authStatus, String chassisNum, String isConfirm) {
        // Saving yields a Long result, the same type as saving personal data, while the company
        // commit below yields a VinBean.
        saveCompanyRealNameLiveDta.setSource(mRealNameRepository.saveCompanyRealName(id, realNameBean,
                enterId, authStatus, chassisNum, isConfirm));
    }

    public LiveData<Resource<Long>> getSaveCompanyRealNameResult() {
        return saveCompanyRealNameLiveDta;
    }


    /**
     * 获取企业实名认证信息
     * @param id id
     * @param enterId 企业id
     * @param authStatus 审核状态
     * @param chassisNum 车架号
     */
    public void requestGetCompanyRealName(long id, String enterId, String authStatus, String chassisNum) {
        // Reads company data back using the same id, enterprise id, status and chassis number that
        // the save and commit calls take.
        getCompanyRealNameLiveDta.setSource(mRealNameRepository.getCompanyRealName(id, enterId, authStatus, chassisNum));
    }

    public LiveData<Resource<EnterPriseRealNameBean>> getCompanyRealNameResult() {
        return getCompanyRealNameLiveDta;
    }

    /**
     *  提交企业实名认证
     * @param id id
     * @param enterId 企业id
     * @param liveVerificationVideo 活体动作视频
     * @param livenessType 活体检测类型
     * @param validateData 校验数据
     * @param livenessCodeId 活体检测标识ID
     * @param authStatus 审核状态
     * @param chassisNum 车架号
     * @param isConfirm 是否已确认车架号无误
     */
    public void requestCommitCompanyRealName(long id, String enterId, String liveVerificationVideo,
                                             String livenessType, String validateData, String livenessCodeId,
                                             String authStatus, String chassisNum, String isConfirm) {
        // Takes the same arguments as requestCommitRealName plus isConfirm at the end, all
        // forwarded in order.
        commitCompanyRealNameLiveDta.setSource(mRealNameRepository.commitCompanyRealName(id, enterId, liveVerificationVideo,
                livenessType, validateData, livenessCodeId, authStatus, chassisNum, isConfirm));
    }

    /**
     * Observers of the company commit attach here. Unlike the other getters, this name has no
     * Result suffix.
     */
    public LiveData<Resource<VinBean>> getCommitCompanyRealName() {
        return commitCompanyRealNameLiveDta;
    }

    /**
     * 车联网列表实名认证数据
     * @param pageNumber 页码
     * @param pageSize 一页多少条
     * @param dealerId 经销商id
     * @param mAuthStatusList  认证状态列表
     * @param chassisNum 底盘号
     * @param iccId iccid
     * @param authPhone  认证人手机号码
     * @param operationName  操作人
     * @param startTime 开始日期
     * @param endTime 结束日期
     */
    public void requestCarNetAuthList(int pageNumber, int pageSize, String dealerId, List<String> mAuthStatusList, String chassisNum,
                                      String iccId, String authPhone, String operationName, String startTime, String endTime) {
        // pageNumber and pageSize are not checked here, so zero or negative values go straight to
        // the repository.
        authListInLiveData.setSource(mRealNameRepository.requestCarNetAuthList(pageNumber, pageSize, dealerId,
                mAuthStatusList, chassisNum, iccId, authPhone, operationName, startTime, endTime));
    }

    public LiveData<Resource<CarNetAuthListResponseBean>> getCarNetAuthListResult() {
        return authListInLiveData;
    }

    /**
     * 中心模块的车联网列表实名认证数据
     */
    public void requestZXCarNetAuthList(int pageNumber, int pageSize, String dealerId, List<String> mAuthStatusList, String chassisNum,
                                                String iccId, String authPhone, String operationName, String startTime, String endTime) {
        // Takes the same ten arguments as requestCarNetAuthList, but the result arrives on a
        // separate field, so both lists can be observed side by side.
        authZXListInLiveData.setSource(mRealNameRepository.requestZXCarNetAuthList(pageNumber, pageSize, dealerId,
                mAuthStatusList, chassisNum, iccId, authPhone, operationName, startTime, endTime));
    }

    public LiveData<Resource<CarNetAuthListResponseBean>> getZXCarNetAuthListResult() {
        return authZXListInLiveData;
    }

    /**
     * 删除实名认证
     */
    public void requestDeletedAuth(String id, String type) {
        // id and type are forwarded as strings without checks. This call does not update the list
        // field, so showing a refreshed list needs a separate list request.
        authDelLiveData.setSource(mRealNameRepository.requestDeletedAuth(id, type));
    }

    public LiveData<Resource<CarNetAuthListResponseBean>> getDeletedAuthResult() {
        return authDelLiveData;
    }

    /**
     * 中心模块删除实名认证
     */
    public void requestZXDeletedAuth(String id, String type) {
        // Works like requestDeletedAuth but for the ZX list, with its own result field.
        authZXDelLiveData.setSource(mRealNameRepository.requestZXDeletedAuth(id, type));
    }

    public LiveData<Resource<CarNetAuthListResponseBean>> getZXDeletedAuthResult() {
        return authZXDelLiveData;
    }

    /**
     * 请求中心用户信息
     */
    public void requestQueryZxUserInfo() {
        zxUserInfoLiveData.setSource(mRealNameRepository.queryZxUserInfo());
    }

    public LiveData<Resource<ZxUserInfoBean>> getZxUserInfoResult() {
        return zxUserInfoLiveData;
    }

    /**
     * 车联网实名列表筛选数据
     */
    public List<ScreenBean> getCarNetAuthScreenData() {
        // Builds the filter options in display order, not id order, so the ids run 3, 1, 0, 2, 5,
        // 4. Each entry pairs a numeric id with its label. A new list is built on every call, so a
        // caller can mark or reorder entries without affecting later calls.
        List<ScreenBean> mAuthStatusDatas = new ArrayList<>();
        ScreenBean data1 = new ScreenBean();
        data1.setId(3);
        data1.setName("已认证");
        ScreenBean data2 = new ScreenBean();
        data2.setId(1);
        data2.setName("认证失败");
        ScreenBean data3 = new ScreenBean();
        data3.setId(0);
        data3.setName("待提交");
        ScreenBean data4 = new ScreenBean();
        data4.setId(2);
        data4.setName("已解除");
        ScreenBean data5 = new ScreenBean();
        data5.setId(5);
        data5.setName("审核中");
        ScreenBean data6 = new ScreenBean();
        data6.setId(4);
        data6.setName("换件待认证");
        mAuthStatusDatas.add(data1);
        mAuthStatusDatas.add(data2);
        mAuthStatusDatas.add(data3);
        mAuthStatusDatas.add(data4);
        mAuthStatusDatas.add(data5);
        mAuthStatusDatas.add(data6);
        return mAuthStatusDatas;
    }

    /**
     * 请求个人认证数据
     * @param enterId 企业id
     * @param authStatus 审核状态
     * @param chassisNum 车架号
     * @param pageSource 页面来源
     */
    public void requestPersonalRealName(String enterId, String authStatus, String chassisNum, int pageSource) {
        // pageSource is an int while the other three arguments are strings, and all four are
        // forwarded in order.
        personalRealNameLiveDta.setSource(mRealNameRepository.requestPersonalRealName(enterId, authStatus, chassisNum, pageSource));
    }

    public LiveData<Resource<PersonalRealNameInfoBean>> getPersonalRealNameDataResult() {
        return personalRealNameLiveDta;
    }

    /**
     * 请求保存个人认证数据
     * @param personalRealNameInfoBean 个人认证数据
     */
    public void requestSavePersonalRealName(PersonalRealNameInfoBean personalRealNameInfoBean) {
        // The whole bean is forwarded, and the saved result arrives as a Long on
        // savePersonalRealNameLiveDta.
        savePersonalRealNameLiveDta.setSource(mRealNameRepository.requestSavePersonalRealName(personalRealNameInfoBean));
    }

    public LiveData<Resource<Long>> getSavePersonalRealNameResult() {
        return savePersonalRealNameLiveDta;
    }

    /**
     * Holds ten entries with ids 0 through 9 in ascending order, matching the code table in the
     * comment below. Every bean gets false as its third constructor argument, and the beans are
     * created new on every call.
     */
    public List<EnterpriseNatureBean> getEnterpriseNatureList() {
        List<EnterpriseNatureBean> enterpriseNatureList = new ArrayList<>();
        // 运营企业总部性质：(0-国有企业,1-集体所有制,2-私营企业,3-有限责任公司,4-股份有限公司,5-有限合作企业,6-联营企业,7-外商投资企业,8-个人独资企业,9其他)
        enterpriseNatureList.add(new EnterpriseNatureBean(0, "国有企业", false));
        enterpriseNatureList.add(new EnterpriseNatureBean(1, "集体所有制", false));
        enterpriseNatureList.add(new EnterpriseNatureBean(2, "私营企业", false));
        enterpriseNatureList.add(new EnterpriseNatureBean(3, "有限责任公司", false));
        enterpriseNatureList.add(new EnterpriseNatureBean(4, "股份有限公司", false));
        enterpriseNatureList.add(new EnterpriseNatureBean(5, "有限合作企业", false));
        enterpriseNatureList.add(new EnterpriseNatureBean(6, "联营企业", false));
        enterpriseNatureList.add(new EnterpriseNatureBean(7, "外商投资企业", false));
        enterpriseNatureList.add(new EnterpriseNatureBean(8, "个人独资企业", false));
        enterpriseNatureList.add(new EnterpriseNatureBean(9, "其他", false));
        return enterpriseNatureList;
    }

    /**
     * Holds twenty-one entries with ids 0 through 20, reusing EnterpriseNatureBean for industry
     * types. The list index equals the id, so index 8 holds id 8.
     */
    public List<EnterpriseNatureBean> getEnterpriseTypeList() {
        List<EnterpriseNatureBean> enterpriseTypeList = new ArrayList<>();
        // 运营企业总部行业类型：(0-农、林、牧、渔业,1-采矿业,2-制造业,3-电力、热力、燃气及水生产和供应业,4-建筑业,5-批发和零售业，6-交通运输、仓储和邮政业,7-住宿和餐饮业8-信息传输、软件和信息技术服务业,9-金融业，10-房地产业,11-租赁和商务服务业,12-科学研究和技术服务业,13-水利、环境和公共设施管理业,14-居民服务、修理和其他服务业,15-教育,16-卫生和社会工作,17-文化、体育和娱乐业,18-公共管理、社会保障和社会组织,19-国际组织,20-其他)
        enterpriseTypeList.add(new EnterpriseNatureBean(0, "农、林、牧、渔业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(1, "采矿业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(2, "制造业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(3, "电力、热力、燃气及水生产和供应业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(4, "建筑业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(5, "批发和零售业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(6, "交通运输、仓储和邮政业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(7, "住宿和餐饮业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(8, "信息传输、软件和信息技术服务业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(9, "金融业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(10, "房地产业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(11, "租赁和商务服务业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(12, "科学研究和技术服务业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(13, "水利、环境和公共设施管理业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(14, "居民服务、修理和其他服务业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(15, "教育", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(16, "卫生和社会工作", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(17, "文化、体育和娱乐业", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(18, "公共管理、社会保障和社会组织", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(19, "国际组织", false));
        enterpriseTypeList.add(new EnterpriseNatureBean(20, "其他", false));
        return enterpriseTypeList;
    }

    /**
     * Only ids 0, 2 and 3 are present, so index and id differ after the first entry: index 1 holds
     * id 2 and index 2 holds id 3. Look entries up by id, not by position.
     */
    public List<EnterpriseNatureBean> getCertTypeList(){
        List<EnterpriseNatureBean> certTypeList = new ArrayList<>();
        // 证件类型：0 统一社会信用代码 2 营业执照号 3 事业代为法人证书或社会团体法人证书
        certTypeList.add(new EnterpriseNatureBean(0, "统一社会信用代码", false));
        certTypeList.add(new EnterpriseNatureBean(2, "营业执照号", false));
        certTypeList.add(new EnterpriseNatureBean(3, "事业代为法人证书或社会团体法人证书", false));
        return certTypeList;
    }


}
