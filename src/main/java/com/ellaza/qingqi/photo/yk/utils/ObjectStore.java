package com.ellaza.qingqi.photo.yk.utils;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Object Store
 */
public final class ObjectStore {

    // Object Map
    private static final Map<String, Object> mObjects = new HashMap<>();

    private static Application mContext = null;

    private ObjectStore() {
    }

    /**
     * <p>Add Object to store.</p>
     *
     * @param o Object
     * @return New object ID.
     */
    public static String add(Object o) {
        // A random UUID key is unlikely to match an existing entry, while add(sid, o) with a
        // reused ID replaces the object stored under it.
        String sid = UUID.randomUUID().toString();
        add(sid, o);
        return sid;
    }

    /**
     * <p>Add Object to store.</p>
     *
     * @param sid Object ID.
     * @param o   Object.
     */
    public static void add(String sid, Object o) {
        // HashMap is not synchronized, so every read and write locks on the map itself; add, get
        // and remove may then be called from different threads.
        synchronized (mObjects) {
            mObjects.put(sid, o);
        }
    }

    /**
     * <p>Get the object from store.</p>
     *
     * @param sid Object ID.
     * @return Object.
     */
    public static Object get(String sid) {
        synchronized (mObjects) {
            return mObjects.get(sid);
        }
    }

    /**
     * <p>Remove the object from store.</p>
     *
     * @param sid Object ID.
     * @return Object.
     */
    public static Object remove(String sid) {
        synchronized (mObjects) {
            return mObjects.remove(sid);
        }
    }

    public static void setContext(Application context) {
        ObjectStore.mContext = context;
    }

    public static Context getContext() {
        return ObjectStore.mContext;
    }
}
