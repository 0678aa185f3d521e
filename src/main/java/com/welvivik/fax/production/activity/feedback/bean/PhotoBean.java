/*
 * Item for a photo grid that is either a real photo with a file path or a placeholder with a
 * drawable resource. Each constructor sets only one of photoPath or addPic, leaving the other null
 * or 0. Nothing ties the type value to which of the two was set.
 */
package com.welvivik.fax.production.activity.feedback.bean;

import android.support.annotation.DrawableRes;

public class PhotoBean {

    /**
     * Values meant for type; neither constructor checks that the type passed in is one of them.
     */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_PLACEHOLDER = 2;

    private int type;
    private String photoPath;

    @DrawableRes
    private int addPic;

    public PhotoBean(int type, @DrawableRes int res) {
        this.type = type;
        this.addPic = res;
    }

    public PhotoBean(int type, String photoPath) {
        this.type = type;
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAddPic() {
        return addPic;
    }

    public void setAddPic(int addPic) {
        this.addPic = addPic;
    }
}
