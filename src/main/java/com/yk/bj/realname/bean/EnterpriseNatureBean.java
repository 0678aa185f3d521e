package com.yk.bj.realname.bean;

/**
 * 企业性质 / 行业 / 证件类型的一个选项。
 */
public class EnterpriseNatureBean {
    private int code;
    private String name;
    /** 是否选中 */
    private boolean click;

    public EnterpriseNatureBean(int code, String name, boolean click) {
        this.code = code;
        this.name = name;
        this.click = click;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

}
