package com.ellaza.controller.data;

/**
 * 离线数据的一个数据项（一个下载包）：下载地址、大小、解压方式与下载进度。表 data_item。
 */
public class DBDataItem {
    private String id;
    private String parentid;
    private String dataid;
    private int type;
    private String dir;
    private double date_version;
    private String data_description;
    private String url;
    private long size;
    private long zip_size;
    private int unzip;
    private int is_update;
    private long down_size;
    private Integer down_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public double getDate_version() {
        return date_version;
    }

    public void setDate_version(double date_version) {
        this.date_version = date_version;
    }

    public String getData_description() {
        return data_description;
    }

    public void setData_description(String data_description) {
        this.data_description = data_description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getZip_size() {
        return zip_size;
    }

    public void setZip_size(long zip_size) {
        this.zip_size = zip_size;
    }

    public int getUnzip() {
        return unzip;
    }

    public void setUnzip(int unzip) {
        this.unzip = unzip;
    }

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public long getDown_size() {
        return down_size;
    }

    public void setDown_size(long down_size) {
        this.down_size = down_size;
    }

    public Integer getDown_status() {
        return down_status;
    }

    public void setDown_status(Integer down_status) {
        this.down_status = down_status;
    }

    /**
     * 通知监听器时附带的说明：数据项的描述文字。
     */
    public String getInfo() {
        return data_description;
    }

}
