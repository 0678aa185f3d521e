package com.ellaza.qingqi.gallery.yk.ucrop;

/**
 * 选图 / 裁剪页面的进出场动画（动画资源 id）。默认样式使用系统的淡入淡出。
 */
public class PictureWindowAnimationStyle {
    /** 页面进入动画 */
    public int activityEnterAnimation;
    /** 页面退出动画 */
    public int activityExitAnimation;

    public PictureWindowAnimationStyle(int enterAnimation, int exitAnimation) {
        this.activityEnterAnimation = enterAnimation;
        this.activityExitAnimation = exitAnimation;
    }

    public static PictureWindowAnimationStyle ofDefaultWindowAnimationStyle() {
        return new PictureWindowAnimationStyle(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
