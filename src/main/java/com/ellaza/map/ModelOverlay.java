/*
 * Wraps a native model overlay. The public constructor creates the native object from a model file
 * name and a flag, passes the returned handle to Overlay, and marks the object as owned so that
 * Overlay.finalize destroys it. Size, heading and scale factor are then read and written through
 * the same guarded pattern as the other overlays, holding NativeEnv.SyncObject around each native
 * call.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;

/**
 * 造型覆盖物，用于封装图层显示模型的方法
 * 
 */
public class ModelOverlay extends Overlay
{
    /**
     * 日志标签
     */
    private static final String TAG = "[ModelOverlay]";
    
    /**
     * Wraps an existing handle without taking ownership: Overlay's constructor leaves mCreated
     * false, so finalize will not destroy the native object.
     */
    private ModelOverlay(long handle)
    {
        super(handle);
    }
    
    /**
     * 带参构造函数，创建新的模型覆盖物
     * @param mapFileName 模型文件名
     * @param model3DFileName 传给底层创建函数的标志
     */
    public ModelOverlay(String mapFileName, boolean model3DFileName)
    {
        // nativeCreate is called without holding NativeEnv.SyncObject. If it returns 0, every
        // accessor becomes a no-op that returns its fallback, and finalize skips destruction.
        super(nativeCreate(mapFileName, model3DFileName));
        // This must come after super(), because Overlay's constructor resets mCreated to false.
        mCreated = true;
    }
    
    /*
     * 设置模型的屏幕size
     */
    public void setSize(int size)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetSize(mHandle, size);
            }
        }
    }
    
    /**
     * 获取模型屏幕size
     * @return 模型屏幕size
     */
    public int getSize()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetSize(mHandle);
            }
        }
        
        return 0;
    }
    
    /**
     * 设置模型的旋转角度
     * @param angle 模型旋转角度，单位为角度
     */
    public void setHeading(int angle)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetHeading(mHandle, angle);
            }
        }
    }
    
    /**
     * 获取模型的旋转角度
     * @return 模型的旋转角度
     */
    public int getHeading()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetHeading(mHandle);
            }
        }
        
        return 0;
    }
    
    /**
     * 设置模型的比例系数
     * @param scaleFactor 比例系数
     */
    public void setScaleFactor(float scaleFactor)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetScaleFactor(mHandle, scaleFactor);
            }
        }
    }
    
    /**
     * 获取模型的比例系数
     * @return 模型的比例系数
     */
    public float getScaleFactor()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetScaleFactor(mHandle);
            }
        }
        
        // The fallback for a zero handle is 0, so this value cannot tell an invalid overlay apart
        // from a scale factor that really is zero.
        return 0;
    }
    
    /*
     * 覆盖物解析用
     */
    private static native long nativeCreate(String mapFileName, boolean model3DFileName);
    
    private static native void nativeSetSize(long handle, int size);
    
    private static native int nativeGetSize(long handle);
    
    private static native void nativeSetHeading(long handle, int angle);
    
    private static native int nativeGetHeading(long handle);
    
    private static native void nativeSetScaleFactor(long handle, float scaleFactor);
    
    private static native float nativeGetScaleFactor(long handle);
}
