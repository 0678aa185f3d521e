package com.welvivik.fax.production.activity.big_client_visit.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

/**
 * 拜访提报的照片项：与反馈页的 PhotoBean 相同（照片或添加占位图），另外可放进 Bundle 保存，
 * 以便页面重建后恢复已选照片。
 */
public class PhotoBean extends com.welvivik.fax.production.activity.feedback.bean.PhotoBean implements Parcelable {

    public PhotoBean(int type, @DrawableRes int res) {
        super(type, res);
    }

    public PhotoBean(int type, String photoPath) {
        super(type, photoPath);
    }

    protected PhotoBean(Parcel in) {
        super(in.readInt(), in.readString());
        setAddPic(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getType());
        dest.writeString(getPhotoPath());
        dest.writeInt(getAddPic());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
