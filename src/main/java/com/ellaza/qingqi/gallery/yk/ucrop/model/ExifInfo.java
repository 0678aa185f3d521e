package com.ellaza.qingqi.gallery.yk.ucrop.model;

/**
 * 图片的 EXIF 方向信息（只作 BitmapLoadCallback 的参数类型）。
 */
public class ExifInfo {
}
