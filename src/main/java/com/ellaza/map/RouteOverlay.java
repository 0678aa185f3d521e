/*
 * Wraps a native route overlay created from the native handle of a RouteBase. It exposes line
 * width, outline color, arrow display, TMC coloring, draw style and passed-route color through the
 * shared guarded pattern: a non-zero handle check, the NativeEnv.SyncObject lock and one static
 * native call. The public constructor marks the overlay as owned so that Overlay.finalize destroys
 * the native object, while the private constructor only wraps a handle. Getters fall back to 0,
 * 0.f or false when the handle is zero, so those values cannot tell an invalid overlay apart from
 * a real setting.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.navi.RouteBase;

/**
 * 路径覆盖物类，用于封装显示路径相关方法
 * 
 */
public class RouteOverlay extends Overlay
{
    /**
     * 日志标签
     */
    private static final String TAG = "[RouteOverlay]";
    
    /**
     * 线条绘制类型
     *
     */
    public static class DrawStyle
    {
        /**
         * kDrawStyle_Normal
         */
        public static final int normal = 0;
        
        /**
         * kDrawStyle_DimPassedRoute
         */
        public static final int dimPassedRoute = 1;
    };
    
    /**
     * 私有构造函数
     * @param handle 路径对象句柄
     */
    private RouteOverlay(long handle)
    {
        // This takes no ownership: mCreated stays false, so finalize leaves the native object
        // alone.
        super(handle);
    }
    
    /**
     * 带参构造函数
     * @param routeBase 路径对象
     */
    public RouteOverlay(RouteBase routeBase)
    {
        // routeBase must be non-null, because its handle is read before nativeCreate runs. This
        // call is also made without the NativeEnv.SyncObject lock.
        super(nativeCreate(routeBase.getRouteBase()));
        // This must follow super(), which resets mCreated to false, so that this overlay destroys
        // the native route overlay it created.
        mCreated = true;
    }
    
    /*
     * 设置路径显示宽度
     */
    public void setWidth(float width)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // width is passed on as given; nothing here rejects zero or negative widths.
                nativeSetWidth(mHandle, width);
            }
        }
    }
    
    /**
     * 获取路径显示宽度
     * @return 路径显示宽度
     */
    public float getWidth()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetWidth(mHandle);
            }
        }
        
        return 0;
    }
    
    /**
     * 设置线的外框颜色
     * @param outlineColor 线条外框颜色
     */
    public void setOutlineColor(int outlineColor)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetOutlineColor(mHandle, outlineColor);
            }
        }
    }
    
    /**
     * 获取线的外框颜色
     * @return 线的外框颜色
     */
    public int getOutlineColor()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetOutlineColor(mHandle);
            }
        }
        
        return 0;
    }
    
    /**
     * 是否启用箭头
     * @param enabled 箭头是否显示
     */
    public void enableArrow(boolean enabled)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeEnableArrow(mHandle, enabled);
            }
        }
    }
    
    /**
     * 箭头是否启用
     * @return 箭头是否显示
     */
    public boolean isArrowEnabled()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeIsArrowEnabled(mHandle);
            }
        }
        
        // With the false fallback, an invalid overlay reports its arrows as disabled.
        return false;
    }
    
    /**
     * 设置箭头颜色
     * @param color 箭头颜色
     */
    public void setArrowColor(int color)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetArrowColor(mHandle, color);
            }
        }
    }
    
    /**
     * 获取箭头颜色
     * @return 箭头颜色
     */
    public int getArrowColor()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetArrowColor(mHandle);
            }
        }
        
        return 0;
    }
    
    /**
     * 设置箭头间距系数
     * @param factor 箭头间距系数
     */
    public void setArrowIntervalFactor(float factor)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // factor reaches native code without validation; for example, 0 or a negative
                // value is not rejected here.
                nativeSetArrowIntervalFactor(mHandle, factor);
            }
        }
    }
    
    /**
     * 获取箭头间距系数
     * @return 箭头间距系数
     */
    public float getArrowIntervalFactor()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetArrowIntervalFactor(mHandle);
            }
        }
        
        return 0.f;
    }
    
    /**
     * 设置是否启用交通颜色
     * @param enabled 是否启用交通颜色
     */
    public void enableTmcColors(boolean enabled)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeEnableTmcColors(mHandle, enabled);
            }
        }
    }
    
    /**
     * 是否启用交通颜色
     * @return 是否启用交通颜色
     */
    public boolean isTmcColorsEnabled()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeIsTmcColorsEnabled(mHandle);
            }
        }
        
        return false;
    }
    
    /**
     * 设置路线绘制样式，请参照DrawStyle
     * @param drawStyle 绘图风格
     */
    public void setDrawStyle(int drawStyle)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // drawStyle is passed through unchecked, so values other than DrawStyle.normal (0)
                // and DrawStyle.dimPassedRoute (1) reach native code unchanged.
                nativeSetDrawStyle(mHandle, drawStyle);
            }
        }
    }
    
    /**
     * 返回路线样式。
     * @return 以预定义的 int 常数形式返回路线样式
     */
    public int getDrawStyle()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetDrawStyle(mHandle);
            }
        }
        
        // The fallback 0 matches DrawStyle.normal, so an invalid overlay reports the normal style.
        return 0;
    }
    
    /**
     * 设置路线已经开过路径的后暗显路径颜色
     * @param color 路线已经开过路径上使用的颜色
     */
    public void setPassedColor(int color)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // The passed color is stored independently of setDrawStyle; nothing here changes
                // the draw style when this color is set.
                nativeSetPassedColor(mHandle, color);
            }
        }
    }
    
    /**
     * 获取路线已经开过路径的后暗显路径颜色
     * @return 路线已经开过路径上使用的颜色
     */
    public int getPassedColor()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetPassedColor(mHandle);
            }
        }
        
        return 0;
    }
    
    /*
     * Route解析用
     */
    private static native long nativeCreate(long routeBase);
    
    private static native void nativeSetWidth(long handle, float width);
    
    private static native float nativeGetWidth(long handle);
    
    private static native void nativeSetOutlineColor(long handle, int outlineColor);
    
    private static native int nativeGetOutlineColor(long handle);
    
    private static native void nativeEnableArrow(long handle, boolean enabled);
    
    private static native boolean nativeIsArrowEnabled(long handle);
    
    private static native void nativeSetArrowColor(long handle, int color);
    
    private static native int nativeGetArrowColor(long handle);
    
    /**
     * The native parameter is named rarcStep, but it receives the factor from
     * setArrowIntervalFactor unchanged.
     */
    private static native void nativeSetArrowIntervalFactor(long handle, float rarcStep);
    
    private static native float nativeGetArrowIntervalFactor(long handle);
    
    private static native void nativeEnableTmcColors(long handle, boolean enabled);
    
    private static native boolean nativeIsTmcColorsEnabled(long handle);
    
    private static native void nativeSetDrawStyle(long handle, int style);
    
    private static native int nativeGetDrawStyle(long handle);
    
    private static native void nativeSetPassedColor(long handle, int color);
    
    private static native int nativeGetPassedColor(long handle);
}
