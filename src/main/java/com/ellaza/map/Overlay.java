/*
 * Base for map overlays built on Mark. It keeps the native handle given to its constructor and
 * adds color, layer, index, hit-testing, selection and bounding-box accessors, each guarded by a
 * non-zero handle check and the NativeEnv.SyncObject lock. Screen and NDS variants share one
 * native hit test and one native bounding-box call, chosen by a boolean flag, and the caller casts
 * the result or supplies the matching type. Ownership is tracked with mCreated: the constructor
 * clears it, subclasses that create the native object set it, and finalize destroys the native
 * object only when it is set.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.mapdal.NdsRect;

/**
 * 覆盖物类，用于封装所有图层包括造型覆盖物，圆形覆盖物，矩形覆盖物等
 * 
 */
public abstract class Overlay extends Mark
{
    /**
     * 日志标签
     */
    private static final String TAG = "[Overlay]";
    
    /**
     * 获取覆盖物句柄
     * @return 覆盖物MapObject对象句柄
     */
    long getOverlay()
    {
        // Package-private access to the raw handle; it returns 0 once setInvalid or finalize has
        // cleared it.
        return mHandle;
    }
    
    /**
     * 带参构造函数，创建对应native对象
     * @param handle 覆盖物对象句柄
     */
    Overlay(long handle)
    {
        mHandle = handle;
        // The overlay starts out as not owned. A subclass constructor that created the native
        // object must set mCreated to true afterwards, or finalize will leave the native object
        // alive.
        mCreated = false;
    }
    
    /**
     * 设置覆盖物的显示颜色
     * @param color 要设置的覆盖物颜色
     */
    public void setColor(int color)
    {
        if (0 != mHandle)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetColor(mHandle, color);
            }
        }
        else
        {
            // Unlike the other accessors, this one logs a zero handle as an error instead of
            // skipping it silently.
            Logger.e(TAG, "[setColor] -> Native Object is null!");
        }
    }
    
    /**
     * 获取覆盖物的颜色
     * @return 覆盖物的颜色
     */
    public int getColor()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetColor(mHandle);
            }
        }
        
        return 0;
    }
    
    /**
     * 获取覆盖物图层
     * @return 覆盖物图层,详细参见Layer类的宏定义
     */
    public int getLayer()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetLayer(mHandle);
            }
        }
        
        // The fallback 0 equals Layer.aboveBase, so an invalid overlay reads as being in that
        // named layer.
        return 0;
    }
    
    /**
     * 设置覆盖物图层
     * @param layer 覆盖物图层，详细参见Layer类的宏定义
     */
    public void setLayer(int layer)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetLayer(mHandle, layer);
            }
        }
    }
    
    /**
     * 获取覆盖物的键值索引
     * @return 覆盖物的键值索引
     */
    public int getIndex()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetIndex(mHandle);
            }
        }
        
        return 0;
    }
    
    /**
     * 测试某一屏幕点是否在标注对象中。 如果存在，获取对应的图形的相关信息。
     * @param point 要测试的屏幕点
     * @param outPoint (OUT)被选中的点的屏幕坐标值
     * @return 覆盖物对应被击中的图形对象的句柄
     */
    public int hitTest(Point point, Point outPoint)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // point is always in screen pixels. The false flag means outPoint, a Point, is
                // filled with screen coordinates. A zero handle also yields a return of 0.
                return nativeHitTest(mHandle, point.x, point.y, outPoint, false);
            }
        }
        
        return 0;
    }
    
    /**
     * 测试屏幕上一点是否在覆盖物中。 如果存在，获取对应的图形的相关信息。
     * @param point 要测试的屏幕点
     * @param outPoint (OUT)被选中的点的绝对坐标值
     * @return 覆盖物对应被击中的图形对象的句柄
     */
    public int hitTestNds(Point point, NdsPoint outPoint)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // This is the same native call with the flag true, so the caller must pass an
                // NdsPoint as outPoint. The probe point itself is still in screen pixels.
                return nativeHitTest(mHandle, point.x, point.y, outPoint, true);
            }
        }
        
        return 0;
    }
    
    /**
     * 设置选择标志位，切换覆盖物选中状态
     * @param selected 覆盖状态
     */
    public void setSelected(boolean selected)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetSelected(mHandle, selected);
            }
        }
    }
    
    /**
     * 获取覆盖物边框范围
     * @return 覆盖物边框范围
     */
    public Rect getBoundingBox()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // The Object from native code is cast to Rect for screen bounds here, and to
                // NdsRect in getBoundingBoxNds.
                return (Rect)nativeGetBoundingBox(mHandle, false);
            }
        }
        
        return null;
    }
    
    /**
     * 获取覆盖物绝对坐标范围
     * @return 覆盖物绝对坐标范围
     */
    public NdsRect getBoundingBoxNds()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return (NdsRect)nativeGetBoundingBox(mHandle, true);
            }
        }
        
        return null;
    }
    
    /**
     * 对象销毁事件
     */
    protected void finalize() throws Throwable
    {
        try
        {
            // A zero handle, whether from setInvalid or a failed create, skips destruction
            // entirely.
            if (mHandle != 0)
            {
                if (mCreated)
                {
                    synchronized (NativeEnv.SyncObject)
                    {
                        // Destruction runs under the lock so it cannot interleave with accessor
                        // calls on other threads that hold the same lock.
                        nativeDestroy(mHandle);
                    }
                    mCreated = false;
                }
                // Clearing the handle after destruction turns a repeated finalize, or any later
                // accessor call, into a no-op.
                mHandle = 0;
            }
        }
        finally
        {
            // This call sits in finally so the superclass finalizer runs even if nativeDestroy
            // throws.
            super.finalize();
        }
    }
    
    /**
     * 图层
     *
     */
    public class Layer
    {
        /**
         * kMarkLayer_Base
         */
        public static final int aboveBase = 0;
        
        /**
         * kMarkLayer_Poi
         */
        public static final int abovePoi = 2;
        
        /**
         * kMarkLayer_Building
         */
        public static final int aboveBuilding = 3;
        
        /**
         * kMarkLayer_Annotation
         */
        public static final int aboveAnnotation = 4;
    };
    
    /**
     * 线条风格
     *
     */
    public class StrokeStyle
    {
        /**
         * kStrokeStyle_Solid
         */
        public static final int solid = 0;
        
        /**
         * kStrokeStyle_SolidWithButt
         */
        public static final int solidWithButt = 1;
        
        /**
         * kStrokeStyle_10
         */
        public static final int l10 = 2;
        
        /**
         * kStrokeStyle_63
         */
        public static final int l63 = 3;
        
        /**
         * kStrokeStyle_Railway
         */
        public static final int railway = 4;
        
        /**
         * kStrokeStyle_Tunnel
         */
        public static final int tunnel = 5;
        
        /**
         * kStrokeStyle_Route
         */
        public static final int route = 6;
        
        /**
         * kStrokeStyle_31
         */
        public static final int l31 = 7;
        
        /**
         * kStrokeStyle_Unknown
         */
        public static final int unknown = 8;
    };
    
    /*
     * 覆盖物判断用
     */
    private static native void nativeDestroy(long handle);
    
    private static native void nativeSetColor(long handle, int color);
    
    private static native int nativeGetColor(long handle);
    
    private static native void nativeSetLayer(long handle, int layer);
    
    private static native int nativeGetLayer(long handle);
    
    private static native int nativeGetIndex(long handle);
    
    /**
     * outPoint is typed Object so that one native entry can fill either a Point or an NdsPoint, as
     * nds selects.
     */
    private static native int nativeHitTest(long handle, int x, int y, Object outPoint, boolean nds);
    
    private static native void nativeSetSelected(long handle, boolean selected);
    
    private static native Object nativeGetBoundingBox(long handle, boolean nds);
}
