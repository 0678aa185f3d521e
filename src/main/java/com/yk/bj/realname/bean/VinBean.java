/*
 * Result holder with four fields, of which only effectiveList has a concrete element type. That
 * type is EffectiveListBean, which carries iccid, vin and chassisNum strings; authPassList is a
 * plain Object, and authingList and errDataList are List<?>.
 */
package com.yk.bj.realname.bean;

import java.util.List;

/**
 * <p>
 * 描      述：VIN 接受结果
 * </p>
 */
public class VinBean {

    /**
     * Typed as Object, so callers must check its type and cast it before use; a cast to the wrong
     * type throws ClassCastException.
     */
    private Object authPassList;
    /**
     * With List<?>, elements can be read only as Object and nothing but null can be added, so
     * callers cast each element they read.
     */
    private List<?> authingList;
    private List<?> errDataList;
    private List<EffectiveListBean> effectiveList;

    public Object getAuthPassList() {
        return authPassList;
    }

    public void setAuthPassList(Object authPassList) {
        this.authPassList = authPassList;
    }

    public List<?> getAuthingList() {
        return authingList;
    }

    public void setAuthingList(List<?> authingList) {
        this.authingList = authingList;
    }

    public List<?> getErrDataList() {
        return errDataList;
    }

    public void setErrDataList(List<?> errDataList) {
        this.errDataList = errDataList;
    }

    public List<EffectiveListBean> getEffectiveList() {
        return effectiveList;
    }

    public void setEffectiveList(List<EffectiveListBean> effectiveList) {
        this.effectiveList = effectiveList;
    }

    /**
     * Static nested class, so instances need no enclosing VinBean and can be created on their own.
     */
    public static class EffectiveListBean {

        private String iccid;
        private String vin;
        private String chassisNum;

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getChassisNum() {
            return chassisNum;
        }

        public void setChassisNum(String chassisNum) {
            this.chassisNum = chassisNum;
        }

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }
    }
}
