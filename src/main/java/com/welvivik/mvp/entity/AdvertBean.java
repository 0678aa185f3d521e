/*
 * Holds one advertisement entry, made of an image URL, an accTarget string and an int tm, through
 * plain getters and setters. The class is Serializable, and the JVM derives its serial version
 * from the class shape.
 */
package com.welvivik.mvp.entity;

import java.io.Serializable;

public class AdvertBean implements Serializable {

    private String imgUrl;
    private String accTarget;
    private int tm;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAccTarget() {
        return accTarget;
    }

    public void setAccTarget(String accTarget) {
        this.accTarget = accTarget;
    }

    public int getTm() {
        return tm;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }
}
