/*
 * Process-wide static registry that maps string keys to objects and holds an Application used as a
 * shared Context. add either generates a random UUID key or takes one given by the caller, and get
 * and remove look entries up by key. All map access synchronizes on the map itself.
 */
package com.rendara.pdfviewer.library.util;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ObjectStore {
    /**
     * Entries stay until removed, so each stored object stays reachable for as long as its key
     * remains in the map.
     */
    private static final Map<String, Object> mObjects = new HashMap<String, Object>();
    private static Application mContext = null;

    static {
        setContext(SystemUtil.getContext());
        // left unset here; getContext() resolves it lazily
        mContext = null;
    }

    private ObjectStore() {}

    public static String add(Object obj) {
        String key = UUID.randomUUID().toString();

        synchronized (mObjects) {
            mObjects.put(key, obj);
        }

        return key;
    }

    /**
     * An existing key is overwritten, replacing its previous object.
     */
    public static void add(String key, Object obj) {
        synchronized (mObjects) {
            mObjects.put(key, obj);
        }
    }

    public static Object get(String key) {
        synchronized (mObjects) {
            return mObjects.get(key);
        }
    }

    /**
     * Returns the removed object, or null when the key was absent.
     */
    public static Object remove(String key) {
        synchronized (mObjects) {
            return mObjects.remove(key);
        }
    }

    public static void setContext(Application context) {
        mContext = context;
    }

    public static Context getContext() {
        // Falls back to SystemUtil.getContext() and caches the result; if that also yields null,
        // the lookup is repeated on the next call.
        if (mContext == null) {
            mContext = SystemUtil.getContext();
        }
        return mContext;
    }
}
