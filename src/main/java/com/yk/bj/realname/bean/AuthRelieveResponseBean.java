package com.yk.bj.realname.bean;

import java.util.List;

/**
 * 解除认证结果。
 */
public class AuthRelieveResponseBean {
    /** 可解除的车辆 */
    private List<EffectiveListBean> effectiveList;

    public List<EffectiveListBean> getEffectiveList() {
        return effectiveList;
    }

    public void setEffectiveList(List<EffectiveListBean> effectiveList) {
        this.effectiveList = effectiveList;
    }

    /**
     * 可解除认证的车辆。
     */
    public static class EffectiveListBean {
        private String chassisNum;

        public String getChassisNum() {
            return chassisNum;
        }

        public void setChassisNum(String chassisNum) {
            this.chassisNum = chassisNum;
        }
    }

}
