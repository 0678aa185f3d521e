package com.ellaza.controller.data;

/**
 * 数据项中的一个文件：文件名、MD5 与数据版本。表 data_item_attr。
 */
public class DBDataItemAttr {
    private String id;
    private String data_item_dataid;
    private String file;
    private String md5;
    private String version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData_item_dataid() {
        return data_item_dataid;
    }

    public void setData_item_dataid(String data_item_dataid) {
        this.data_item_dataid = data_item_dataid;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
