/*
 * Holds the options for one picture-selection and cropping request as public mutable fields. It
 * implements Parcelable so the whole set can be written into a Parcel and rebuilt on the other
 * side. writeToParcel and the Parcel constructor form a pair that must list the fields in the same
 * order and with the same types, since the data carries no field names. initDefaultValue resets
 * most crop and selection fields for reuse, but not all of its values match the field
 * initializers. The static windowAnimationStyle is shared across instances and is not part of the
 * parcelled state.
 */
package com.ellaza.qingqi.gallery.yk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellaza.qingqi.gallery.yk.ucrop.PictureWindowAnimationStyle;
import com.ellaza.qingqi.gallery.yk.ucrop.UCrop;

import java.util.ArrayList;

/**
 * 描述：存放请求的配置
 */

public class RequestConfig implements Parcelable {
    //窗口动画样式
    public static PictureWindowAnimationStyle windowAnimationStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();


    //------------------------------choose-----------------------------//
    //是否使用拍照功能
    public boolean useCamera = true;

    //是否只拍照
    public boolean onlyTakePhoto = false;

    public boolean isSingle = false;

    public boolean canPreview = true;
    //选择的最大数量
    public int maxSelectCount;
    //之前选择的链表
    public ArrayList<String> selected;

    //裁剪比例
    public float cropRatio = 1F;

    //请求码，来自哪里的请求
    public int requestCode;

    //临时标记
    public String interimFlag;


    //------------------------------crop-----------------------------//
    //是否图片裁剪编辑
    public boolean isCrop = false;

    //裁剪的最終宽度
    public int cropWidth;

    //裁剪的最終高度
    public int cropHeight;

    //自由裁剪模式
    public boolean freeStyleCropEnabled = true;

    //自由裁剪的模式
    public int freeStyleCropMode = -1;

    //裁剪的时候手动移动图片,放在中心点
    public boolean isDragCenter = true;

    //圆形遮罩层
    public boolean circleDimmedLayer;

    //是否显示虚线边框
    public boolean showCropFrame = true;

    //是否显示网格线状态
    public boolean showCropGrid = true;

    //隐藏底部控制区域
    public boolean hideBottomControls;

    //裁剪的比例
    public int aspect_ratio_x;
    /**
     * Paired with aspect_ratio_x; initDefaultValue sets both to 0.
     */
    public int aspect_ratio_y;

    //裁剪压缩的质量
    public int cropCompressQuality = 90;

    //是否允许旋转图片
    public boolean rotateEnabled = true;

    //是否允许缩放
    public boolean scaleEnabled = true;

    //圆形的遮罩层颜色
    public int circleDimmedColor;

    //圆形遮罩层的边框颜色
    public int circleDimmedBorderColor;

    //圆形边框的宽度
    public int circleStrokeWidth = 1;

    //是否可拖动裁剪框
    public boolean isDragFrame = true;

     //裁剪重命名
    public String renameCropFileName;

   //UCrop的配置项
    public UCrop.Options uCropOptions;

    //设置屏幕方向
    public int requestedOrientation = -1;

    //设置裁剪标题栏背景色值
    public int cropTitleBarBackgroundColor;
    //设置状态栏色值
    public int cropStatusBarColorPrimaryDark;
    //设置裁剪标题字体颜色
    public int cropTitleColor;
    //设置裁剪后生成图片格式
    public String cropCompressFormat;
    //设置裁剪是否切换状态栏字体颜色
    public boolean isChangeStatusBarFontColor;

    //设置-------------------------------------multiple--------------------------
    //选择模式
    public int chooseMode;
    //多选时是否跳过裁剪
    public boolean isMultipleSkipCrop = true;
    //设置-------------------------------------multiple--------------------------
    //设置是否显示视频和图片
    public boolean isWithVideoImage;
    //设置是否多选
    public int selectionMode = 2;

    //设置裁剪方框内的网格线宽度
    public int cropGridStrokeWidth = 1;

    /**
     * Leaves every field at its initializer, for example useCamera true, cropCompressQuality 90,
     * freeStyleCropEnabled true and selectionMode 2; initDefaultValue is not called here.
     */
    public RequestConfig() {}

    /**
     * Reads in exactly the order writeToParcel writes. Inserting, removing or reordering a field
     * on only one side shifts every later read, so each later field picks up a value meant for
     * another. Booleans come back as true for any non-zero byte.
     */
    protected RequestConfig(Parcel in) {
        useCamera = in.readByte() != 0;
        onlyTakePhoto = in.readByte() != 0;
        isSingle = in.readByte() != 0;
        canPreview = in.readByte() != 0;
        maxSelectCount = in.readInt();
        // Pairs with writeStringList; a null list written on the other side comes back as null.
        selected = in.createStringArrayList();
        cropRatio = in.readFloat();
        requestCode = in.readInt();
        interimFlag = in.readString();
        isCrop = in.readByte() != 0;
        cropWidth = in.readInt();
        cropHeight = in.readInt();
        freeStyleCropEnabled = in.readByte() != 0;
        freeStyleCropMode = in.readInt();
        isDragCenter = in.readByte() != 0;
        circleDimmedLayer = in.readByte() != 0;
        showCropFrame = in.readByte() != 0;
        showCropGrid = in.readByte() != 0;
        hideBottomControls = in.readByte() != 0;
        aspect_ratio_x = in.readInt();
        aspect_ratio_y = in.readInt();
        cropCompressQuality = in.readInt();
        rotateEnabled = in.readByte() != 0;
        scaleEnabled = in.readByte() != 0;
        circleDimmedColor = in.readInt();
        circleDimmedBorderColor = in.readInt();
        circleStrokeWidth = in.readInt();
        renameCropFileName = in.readString();
        requestedOrientation = in.readInt();
        isDragFrame = in.readByte() != 0;
        isMultipleSkipCrop = in.readByte() != 0;
        cropCompressFormat = in.readString();
        isChangeStatusBarFontColor = in.readByte() != 0;
        cropTitleBarBackgroundColor = in.readInt();
        cropStatusBarColorPrimaryDark = in.readInt();
        cropTitleColor = in.readInt();
        // The Options class loader is passed so the nested Parcelable type can be found while
        // unmarshalling; a null written by writeParcelable reads back as null.
        uCropOptions = in.readParcelable(UCrop.Options.class.getClassLoader());
        chooseMode = in.readInt();
        isWithVideoImage = in.readByte() != 0;
        selectionMode = in.readInt();
        cropGridStrokeWidth = in.readInt();
    }

    /**
     * Used by the platform to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls for array reads.
     */
    public static final Creator<RequestConfig> CREATOR = new Creator<RequestConfig>() {
        @Override
        public RequestConfig createFromParcel(Parcel in) {
            return new RequestConfig(in);
        }

        @Override
        public RequestConfig[] newArray(int size) {
            return new RequestConfig[size];
        }
    };

    /**
     * Resets crop and selection options, but leaves onlyTakePhoto, isSingle, canPreview,
     * maxSelectCount, selected, cropRatio, requestCode, interimFlag, requestedOrientation,
     * chooseMode and cropGridStrokeWidth unchanged. Some values differ from the field
     * initializers: freeStyleCropEnabled and isDragCenter become false, while hideBottomControls
     * becomes true.
     */
    protected void initDefaultValue() {
        selectionMode = 2;
        cropCompressQuality = 90;
        aspect_ratio_x = aspect_ratio_y = 0;
        cropWidth = cropHeight = 0;
        isWithVideoImage = false;
        useCamera = true;
        isCrop = false;
        isMultipleSkipCrop = true;
        freeStyleCropEnabled = false;
        isDragCenter = false;
        circleDimmedLayer = false;
        showCropFrame = true;
        showCropGrid = true;
        hideBottomControls = true;
        rotateEnabled = true;
        scaleEnabled = true;
        circleDimmedColor = 0;
        circleDimmedBorderColor = 0;
        circleStrokeWidth = 1;
        isDragFrame = true;
        renameCropFileName = "";
        uCropOptions = null;
        cropTitleBarBackgroundColor = 0;
        cropStatusBarColorPrimaryDark = 0;
        cropTitleColor = 0;
        isChangeStatusBarFontColor = false;
        cropCompressFormat = "";
        freeStyleCropMode = -1;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one value, 1 for true and 0 for false, and read back with a
        // non-zero test.
        dest.writeByte((byte) (useCamera ? 1 : 0));
        dest.writeByte((byte) (onlyTakePhoto ? 1 : 0));
        dest.writeByte((byte) (isSingle ? 1 : 0));
        dest.writeByte((byte) (canPreview ? 1 : 0));
        dest.writeInt(maxSelectCount);
        dest.writeStringList(selected);
        dest.writeFloat(cropRatio);
        dest.writeInt(requestCode);
        dest.writeString(interimFlag);
        dest.writeByte((byte) (isCrop ? 1 : 0));
        dest.writeInt(cropWidth);
        dest.writeInt(cropHeight);
        dest.writeByte((byte) (freeStyleCropEnabled ? 1 : 0));
        dest.writeInt(freeStyleCropMode);
        dest.writeByte((byte) (isDragCenter ? 1 : 0));
        dest.writeByte((byte) (circleDimmedLayer ? 1 : 0));
        dest.writeByte((byte) (showCropFrame ? 1 : 0));
        dest.writeByte((byte) (showCropGrid ? 1 : 0));
        dest.writeByte((byte) (hideBottomControls ? 1 : 0));
        dest.writeInt(aspect_ratio_x);
        dest.writeInt(aspect_ratio_y);
        dest.writeInt(cropCompressQuality);
        dest.writeByte((byte) (rotateEnabled ? 1 : 0));
        dest.writeByte((byte) (scaleEnabled ? 1 : 0));
        dest.writeInt(circleDimmedColor);
        dest.writeInt(circleDimmedBorderColor);
        dest.writeInt(circleStrokeWidth);
        dest.writeString(renameCropFileName);
        dest.writeInt(requestedOrientation);
        dest.writeByte((byte) (isDragFrame ? 1 : 0));
        dest.writeByte((byte) (isMultipleSkipCrop ? 1 : 0));
        dest.writeString(cropCompressFormat);
        dest.writeByte((byte) (isChangeStatusBarFontColor ? 1 : 0));
        dest.writeInt(cropTitleBarBackgroundColor);
        dest.writeInt(cropStatusBarColorPrimaryDark);
        dest.writeInt(cropTitleColor);
        // flags are passed through so the nested options are written under the same flags as this
        // object; a null uCropOptions is accepted.
        dest.writeParcelable(uCropOptions, flags);
        dest.writeInt(chooseMode);
        dest.writeByte((byte) (isWithVideoImage ? 1 : 0));
        dest.writeInt(selectionMode);
        // Last value written; a field appended here must also be read last in the Parcel
        // constructor.
        dest.writeInt(cropGridStrokeWidth);
    }
}
