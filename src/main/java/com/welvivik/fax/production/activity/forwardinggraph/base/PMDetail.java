/*
 * Holds one record as a mutable, serializable bean: an int id plus string fields, each read and
 * written only through a matching getter and setter. Nothing is validated or derived. Because the
 * class implements Serializable and every field is an int or String, a whole instance can be
 * written to a stream or carried in a Bundle or Intent extra.
 */
package com.welvivik.fax.production.activity.forwardinggraph.base;

import java.io.Serializable;

public class PMDetail implements Serializable{
    /**
     * Defaults to 0 until setId is called. The string fields default to null, and no setter
     * rejects null or empty values.
     */
    private  int id ;
    private String pmName;
    private String pmForm;
    private String pmUrl;
    private String pmId;
    private String pmCoverPic;
    private String pmCoverText;
    private String pmFowardSource;
    private String pmSharePic;
    private String pmShareTitle;
    private String pmShareDesc;
    /**
     * Kept as a plain string. Nothing here parses it or checks its format, so callers must agree
     * on the layout themselves.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPmName() {
        return pmName;
    }

    public void setPmName(String pmName) {
        this.pmName = pmName;
    }

    public String getPmForm() {
        return pmForm;
    }

    public void setPmForm(String pmForm) {
        this.pmForm = pmForm;
    }

    public String getPmUrl() {
        return pmUrl;
    }

    public void setPmUrl(String pmUrl) {
        this.pmUrl = pmUrl;
    }

    public String getPmId() {
        return pmId;
    }

    public void setPmId(String pmId) {
        this.pmId = pmId;
    }

    public String getPmCoverPic() {
        return pmCoverPic;
    }

    public void setPmCoverPic(String pmCoverPic) {
        this.pmCoverPic = pmCoverPic;
    }

    public String getPmCoverText() {
        return pmCoverText;
    }

    public void setPmCoverText(String pmCoverText) {
        this.pmCoverText = pmCoverText;
    }

    /**
     * The accessor names follow the field spelling exactly, so code that matches on property names
     * must use pmFowardSource as written.
     */
    public String getPmFowardSource() {
        return pmFowardSource;
    }

    public void setPmFowardSource(String pmFowardSource) {
        this.pmFowardSource = pmFowardSource;
    }

    public String getPmSharePic() {
        return pmSharePic;
    }

    public void setPmSharePic(String pmSharePic) {
        this.pmSharePic = pmSharePic;
    }

    public String getPmShareTitle() {
        return pmShareTitle;
    }

    public void setPmShareTitle(String pmShareTitle) {
        this.pmShareTitle = pmShareTitle;
    }

    public String getPmShareDesc() {
        return pmShareDesc;
    }

    public void setPmShareDesc(String pmShareDesc) {
        this.pmShareDesc = pmShareDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
