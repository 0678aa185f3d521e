/*
 * Holds either a photo, given by a path, or a placeholder, given by a drawable resource id. type,
 * normally TYPE_PHOTO or TYPE_PLACEHOLDER, tells which of the two fields is set.
 */
package com.welvivik.fax.production.activity.feedbackLite.bean;

import android.support.annotation.DrawableRes;

public class PhotoBean {
    public static final int TYPE_PHOTO=1;
    public static final int TYPE_PLACEHOLDER=2;
    @DrawableRes private int addPic;
    private int type;
    private String photoPath;

    /**
     * Leaves photoPath null, so a bean built here has no path.
     */
    public PhotoBean(int type,@DrawableRes int addPic) {
        this.type = type;
        this.addPic = addPic;
    }

    /**
     * Leaves addPic at 0, which is not a valid drawable resource id.
     */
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
