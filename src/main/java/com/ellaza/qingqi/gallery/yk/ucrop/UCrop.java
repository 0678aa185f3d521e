package com.ellaza.qingqi.gallery.yk.ucrop;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 裁剪配置的容器（RequestConfig.uCropOptions 的类型）。
 */
public class UCrop {

    /**
     * 裁剪选项，以 Bundle 保存，可随 RequestConfig 一起序列化。
     */
    public static class Options implements Parcelable {
        private final Bundle mOptionBundle;

        public Options() {
            mOptionBundle = new Bundle();
        }

        protected Options(Parcel in) {
            mOptionBundle = in.readBundle(Options.class.getClassLoader());
        }

        public Bundle getOptionBundle() {
            return mOptionBundle;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(mOptionBundle);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Options> CREATOR = new Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel in) {
                return new Options(in);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };
    }
}
