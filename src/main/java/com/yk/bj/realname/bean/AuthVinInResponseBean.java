package com.yk.bj.realname.bean;

/**
 * <p>
 * 描      述：对接受理接口 the data type
 * </p>
 */
public class AuthVinInResponseBean {

    /**
     * The only value kept from the acceptance interface result.
     */
    private String enterId;

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }



}
