/*
 * Java-side accessors for a native mark item identified by the long handle mHandle, which is
 * inherited from StylizedObject. Each getter and setter checks that the handle is non-zero, takes
 * the NativeEnv.SyncObject lock and calls a static native method with the handle as its first
 * argument. When the handle is zero, setters do nothing and getters return a fixed fallback (null,
 * false or -1) without reaching native code. Screen and NDS positions share one native setter and
 * one native getter, and a boolean flag chooses between them. setInvalid and setCreated let
 * subclasses clear the handle and record whether they own the native object.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

/**
 * 标注类，用于封装公用的标注方法或如标题，副标题等
 * 
 */
public abstract class Mark extends StylizedObject
{
    /**
     * 日志标签
     */
    private static final String TAG = "[Mark]";
    
    /**
     * 设置标题
     * @param title 把标注对象的标题设置为title
     */
    public void setTitle(String title)
    {
        // The zero check runs before the lock is taken, so an invalidated mark skips both the
        // locking and the native call.
        if (mHandle != 0)
        {
            // Holding NativeEnv.SyncObject serializes this native call with any other code that
            // synchronizes on the same object.
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetTitle(mHandle, title);
            }
        }
    }
    
    /**
     * 获取标题
     * @return 标题
     */
    public String getTitle()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetTitle(mHandle);
            }
        }
        
        // Null is the fallback for a zero handle, and it is also what a caller gets after
        // setInvalid has run.
        return null;
    }
    
    /**
     * 设置副标题
     * @param subtitle 标注对象的副标题
     */
    public void setSubtitle(String subtitle)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetSubtitle(mHandle, subtitle);
            }
        }
    }
    
    /**
     * 获取副标题
     * @return 副标题
     */
    public String getSubtitle()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetSubtitle(mHandle);
            }
        }
        
        return null;
    }
    
    /**
     * 设置标注对象的屏幕坐标
     * @param position 以屏幕像素为单位的位置坐标值
     */
    public void setPosition(Point position)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // position is only dereferenced inside the handle check, so a null Point throws
                // only while the handle is live. The final false selects screen pixels: Point(100,
                // 200) reaches native code as (handle, 100, 200, false).
                nativeSetPosition(mHandle, position.x, position.y, false);
            }
        }
    }
    
    /**
     * 获取标注对象的屏幕坐标
     * @return 标注对象的屏幕坐标
     */
    public Point getPosition()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // nativeGetPosition returns a plain Object. With the flag false the result is cast
                // to Point, and any other runtime type would raise ClassCastException here.
                return (Point)nativeGetPosition(mHandle, false);
            }
        }
        
        return null;
    }
    
    /**
     * 设置标注对象的绝对坐标
     * @param position 标注对象的绝对坐标
     */
    public void setPositionNds(NdsPoint position)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // This uses the same native entry as setPosition; only the true flag marks x and y
                // as NDS coordinates instead of screen pixels.
                nativeSetPosition(mHandle, position.x, position.y, true);
            }
        }
    }
    
    /**
     * 获取标注对象的绝对坐标
     * @return 标注对象的绝对坐标
     */
    public NdsPoint getPositionNds()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return (NdsPoint)nativeGetPosition(mHandle, true);
            }
        }
        
        return null;
    }
    
    /**
     * 设置标注对象是否可点击
     * @param clickable 真，可点击；假，不可点击
     */
    public void setClickable(boolean clickable)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetClickable(mHandle, clickable);
            }
        }
    }
    
    /**
     * 获取标注对象是否可点击
     * @return 真，可点击；假，不可点击
     */
    public boolean isClickable()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeIsClickable(mHandle);
            }
        }
        
        return false;
    }
    
    /**
     * 设置标注对象是否可见
     * @param hide 真，隐藏；假，显示
     */
    public void setHidden(boolean hide)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetHidden(mHandle, hide);
            }
        }
    }
    
    /**
     * 显示是否隐藏
     * @return 真，隐藏；假，显示
     */
    public boolean isHidden()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeIsHidden(mHandle);
            }
        }
        
        return false;
    }
    
    /**
     * 设置标签。
     * @param tag
     * 标注对象的一个整型标签。
     */
    public void setTag(int tag)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetTag(mHandle, tag);
            }
        }
    }
    
    /**
     * 获取整型标签。
     * @return
     * 标注对象的一个整型标签。
     */
    public int getTag()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                return nativeGetTag(mHandle);
            }
        }
        
        // The fallback for a zero handle is -1, so a stored tag of -1 cannot be told apart from an
        // invalid mark by this value alone.
        return -1;
    }
    
    /**
     * 获取状态
     * @return 当前对象是否处于选中状态
     */
    public boolean isSelected()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // Selection has no setter in this class; Overlay.setSelected changes it.
                return nativeIsSelected(mHandle);
            }
        }
        
        return false;
    }
    
    /**
     * 设置气泡显示标志
     * @param show 标注对象气泡是否显示：真，显示；假，不显示
     */
    public void showCallout(boolean show)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                nativeShowCallout(mHandle, show);
            }
        }
    }
    
    /**
     * 设置气泡显示风格
     */
    public void setCalloutStyle(CalloutStyle calloutStyle)
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // The style is flattened into ten scalar arguments in the order the native
                // signature declares them: sizes, normal colors, highlighted colors, icons, then
                // the anchor's x and y. calloutStyle and its anchor must both be non-null while
                // the handle is live.
                nativeSetCalloutStyle(mHandle
                        , calloutStyle.titleSize
                        , calloutStyle.subtitleSize
                        , calloutStyle.titleColor
                        , calloutStyle.subtitleColor
                        , calloutStyle.titleColorHighlighted
                        , calloutStyle.subtitleColorHighlighted
                        , calloutStyle.leftIcon
                        , calloutStyle.rightIcon
                        , calloutStyle.anchor.getX()
                        , calloutStyle.anchor.getY());
            }
        }
    }
    
    /**
     * 获取气泡显示风格
     */
    public CalloutStyle getCalloutStyle()
    {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject)
            {
                // The CalloutStyle comes back from native code as a ready object, unlike
                // setCalloutStyle, which passes the style as separate scalars.
                return nativeGetCalloutStyle(mHandle);
            }
        }
        
        return null;
    }

    // 使对象失效（清除ui::MarkItem对象句柄）
    protected void setInvalid()
    {
        // After this call every accessor returns its fallback, and Overlay.finalize skips
        // nativeDestroy because it tests mHandle first. mCreated is left unchanged.
        mHandle = 0;
    }
    
    // 设置创建标志
    protected void setCreated(boolean created)
    {
        // Overlay.finalize destroys the native object only when this flag is true, so the flag
        // records ownership of the handle.
        mCreated = created;
    }
    
    /*
     * Mark解析用
     */
    private static native void nativeSetTitle(long handle, String title);
    
    private static native String nativeGetTitle(long handle);
    
    private static native void nativeSetSubtitle(long handle, String subtitle);
    
    private static native String nativeGetSubtitle(long handle);
    
    private static native void nativeSetPosition(long handle, int x, int y, boolean nds);
    
    /**
     * The return type is Object because callers cast the result to Point or NdsPoint, according to
     * the nds flag they pass.
     */
    private static native Object nativeGetPosition(long handle, boolean nds);
    
    private static native void nativeSetClickable(long handle, boolean clickable);
    
    private static native boolean nativeIsClickable(long handle);
    
    private static native void nativeSetHidden(long handle, boolean hide);
    
    private static native boolean nativeIsHidden(long handle);
    
    private static native void nativeSetTag(long handle, int tag);
    
    private static native int nativeGetTag(long handle);
    
    private static native boolean nativeIsSelected(long handle);
    
    private static native void nativeShowCallout(long handle, boolean show);
    
    private static native void nativeSetCalloutStyle(long handle
            , int titleSize, int subtitleSize, int titleColor, int subtitleColor
            , int titleColorHighlighted, int subtitleColorHighlighted, int leftIcon, int rightIcon
            , float anchorX, float anchorY);
    
    private static native CalloutStyle nativeGetCalloutStyle(long handle);
}
