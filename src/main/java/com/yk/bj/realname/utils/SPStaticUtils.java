/*
 * Static facade over SPUtils in which every call forwards to an SPUtils instance, either passed
 * explicitly or resolved as the default at each call. The short overloads fetch the default
 * through getDefaultSPUtils and delegate to the matching overload that takes an explicit SPUtils.
 * That overload calls the same-named SPUtils method with its arguments unchanged. The default is
 * the instance given to setDefaultSPUtils, or SPUtils.getInstance() while none is set. Store
 * behaviour, including results for missing keys and what isCommit selects, comes entirely from
 * SPUtils.
 */
package com.yk.bj.realname.utils;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.Set;

/**
 * SPUtils 静态方法封装
 */
public class SPStaticUtils {

    /**
     * Takes effect on the next call, because getDefaultSPUtils is consulted every time; passing
     * null switches back to SPUtils.getInstance().
     */
    public static void setDefaultSPUtils(SPUtils spUtils) {
        sDefaultSPUtils = spUtils;
    }

    /**
     * The overload is chosen by the static type of value: put("k", 5) goes to the int version,
     * put("k", 5L) to long and put("k", 5f) to float. A bare null matches both the String and
     * Set<String> versions and does not compile without a cast.
     */
    public static void put(@NonNull final String key, final String value) {
        put(key, value, getDefaultSPUtils());
    }

    /**
     * isCommit is forwarded untouched to SPUtils.put. The overload without it calls SPUtils.put
     * without the flag, leaving the choice to SPUtils.
     */
    public static void put(@NonNull final String key,
                           final String value,
                           final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    /**
     * Without a default this delegates to SPUtils.getString(key), so SPUtils decides what a
     * missing key yields.
     */
    public static String getString(@NonNull final String key) {
        return getString(key, getDefaultSPUtils());
    }

    /**
     * defaultValue is handed straight to SPUtils; this class never inspects the key or the stored
     * value itself.
     */
    public static String getString(@NonNull final String key, final String defaultValue) {
        return getString(key, defaultValue, getDefaultSPUtils());
    }

    /**
     * Pairs with getInt; a value stored here should be read back with the int getter, since each
     * type calls a different SPUtils method.
     */
    public static void put(@NonNull final String key, final int value) {
        put(key, value, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key,
                           final int value,
                           final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    /**
     * Reads resolve the store the same way writes do. After setDefaultSPUtils changes the default,
     * values written earlier can be read from the old store only by passing that SPUtils
     * explicitly.
     */
    public static int getInt(@NonNull final String key) {
        return getInt(key, getDefaultSPUtils());
    }

    public static int getInt(@NonNull final String key, final int defaultValue) {
        return getInt(key, defaultValue, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key, final long value) {
        put(key, value, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key,
                           final long value,
                           final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    public static long getLong(@NonNull final String key) {
        return getLong(key, getDefaultSPUtils());
    }

    public static long getLong(@NonNull final String key, final long defaultValue) {
        return getLong(key, defaultValue, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key, final float value) {
        put(key, value, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key,
                           final float value,
                           final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    public static float getFloat(@NonNull final String key) {
        return getFloat(key, getDefaultSPUtils());
    }

    public static float getFloat(@NonNull final String key, final float defaultValue) {
        return getFloat(key, defaultValue, getDefaultSPUtils());
    }

    /**
     * Boolean values go through their own overload, so a literal true or false never lands in
     * another type's version.
     */
    public static void put(@NonNull final String key, final boolean value) {
        put(key, value, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key,
                           final boolean value,
                           final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    public static boolean getBoolean(@NonNull final String key) {
        return getBoolean(key, getDefaultSPUtils());
    }

    public static boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        return getBoolean(key, defaultValue, getDefaultSPUtils());
    }

    /**
     * The set is passed to SPUtils as given; this class neither copies nor checks it.
     */
    public static void put(@NonNull final String key, final Set<String> value) {
        put(key, value, getDefaultSPUtils());
    }

    public static void put(@NonNull final String key,
                           final Set<String> value,
                           final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    public static Set<String> getStringSet(@NonNull final String key) {
        return getStringSet(key, getDefaultSPUtils());
    }

    public static Set<String> getStringSet(@NonNull final String key,
                                           final Set<String> defaultValue) {
        return getStringSet(key, defaultValue, getDefaultSPUtils());
    }

    /**
     * Returns whatever map SPUtils.getAll gives for the default store resolved at this call.
     */
    public static Map<String, ?> getAll() {
        return getAll(getDefaultSPUtils());
    }

    /**
     * Lets callers tell a missing key apart from a stored value that equals the default passed to
     * a getter.
     */
    public static boolean contains(@NonNull final String key) {
        return contains(key, getDefaultSPUtils());
    }

    public static void remove(@NonNull final String key) {
        remove(key, getDefaultSPUtils());
    }

    public static void remove(@NonNull final String key, final boolean isCommit) {
        remove(key, isCommit, getDefaultSPUtils());
    }

    /**
     * Forwards to clear on the default store resolved at this call; SPUtils instances used only
     * through the explicit overloads are not involved.
     */
    public static void clear() {
        clear(getDefaultSPUtils());
    }

    public static void clear(final boolean isCommit) {
        clear(isCommit, getDefaultSPUtils());
    }

    /**
     * Optional override for the default store; while it is null, SPUtils.getInstance() is used.
     */
    private static SPUtils sDefaultSPUtils;

    /**
     * Resolved on every call and never cached here, so it always follows the latest
     * setDefaultSPUtils.
     */
    private static SPUtils getDefaultSPUtils() {
        if (sDefaultSPUtils != null) return sDefaultSPUtils;
        return SPUtils.getInstance();
    }

    public static void put(@NonNull final String key, final String value, @NonNull SPUtils sp) {
        sp.put(key, value);
    }

    public static void put(@NonNull final String key,
                           final String value,
                           final boolean isCommit,
                           @NonNull SPUtils sp) {
        sp.put(key, value, isCommit);
    }

    /**
     * The explicit variants let a caller read from a store other than the current default without
     * changing sDefaultSPUtils.
     */
    public static String getString(@NonNull final String key, @NonNull SPUtils sp) {
        return sp.getString(key);
    }

    public static String getString(@NonNull final String key,
                                   final String defaultValue,
                                   @NonNull SPUtils sp) {
        return sp.getString(key, defaultValue);
    }

    public static void put(@NonNull final String key, final int value, @NonNull SPUtils sp) {
        sp.put(key, value);
    }

    public static void put(@NonNull final String key,
                           final int value,
                           final boolean isCommit,
                           @NonNull SPUtils sp) {
        sp.put(key, value, isCommit);
    }

    public static int getInt(@NonNull final String key, @NonNull SPUtils sp) {
        return sp.getInt(key);
    }

    public static int getInt(@NonNull final String key, final int defaultValue, @NonNull SPUtils sp) {
        return sp.getInt(key, defaultValue);
    }

    public static void put(@NonNull final String key, final long value, @NonNull SPUtils sp) {
        sp.put(key, value);
    }

    public static void put(@NonNull final String key,
                           final long value,
                           final boolean isCommit,
                           @NonNull SPUtils sp) {
        sp.put(key, value, isCommit);
    }

    public static long getLong(@NonNull final String key, @NonNull SPUtils sp) {
        return sp.getLong(key);
    }

    public static long getLong(@NonNull final String key,
                               final long defaultValue,
                               @NonNull SPUtils sp) {
        return sp.getLong(key, defaultValue);
    }

    public static void put(@NonNull final String key, final float value, @NonNull SPUtils sp) {
        sp.put(key, value);
    }

    public static void put(@NonNull final String key,
                           final float value,
                           final boolean isCommit,
                           @NonNull SPUtils sp) {
        sp.put(key, value, isCommit);
    }

    public static float getFloat(@NonNull final String key, @NonNull SPUtils sp) {
        return sp.getFloat(key);
    }

    public static float getFloat(@NonNull final String key,
                                 final float defaultValue,
                                 @NonNull SPUtils sp) {
        return sp.getFloat(key, defaultValue);
    }

    public static void put(@NonNull final String key, final boolean value, @NonNull SPUtils sp) {
        sp.put(key, value);
    }

    public static void put(@NonNull final String key,
                           final boolean value,
                           final boolean isCommit,
                           @NonNull SPUtils sp) {
        sp.put(key, value, isCommit);
    }

    public static boolean getBoolean(@NonNull final String key, @NonNull SPUtils sp) {
        return sp.getBoolean(key);
    }

    public static boolean getBoolean(@NonNull final String key,
                                     final boolean defaultValue,
                                     @NonNull SPUtils sp) {
        return sp.getBoolean(key, defaultValue);
    }

    public static void put(@NonNull final String key,
                           final Set<String> value,
                           @NonNull SPUtils sp) {
        sp.put(key, value);
    }

    public static void put(@NonNull final String key,
                           final Set<String> value,
                           final boolean isCommit,
                           @NonNull SPUtils sp) {
        sp.put(key, value, isCommit);
    }

    public static Set<String> getStringSet(@NonNull final String key, @NonNull SPUtils sp) {
        return sp.getStringSet(key);
    }

    public static Set<String> getStringSet(@NonNull final String key,
                                           final Set<String> defaultValue,
                                           @NonNull SPUtils sp) {
        return sp.getStringSet(key, defaultValue);
    }

    /**
     * Same as the parameterless getAll but against the given store.
     */
    public static Map<String, ?> getAll(@NonNull SPUtils sp) {
        return sp.getAll();
    }

    public static boolean contains(@NonNull final String key, @NonNull SPUtils sp) {
        return sp.contains(key);
    }

    public static void remove(@NonNull final String key, @NonNull SPUtils sp) {
        sp.remove(key);
    }

    /**
     * isCommit is passed through to SPUtils.remove unchanged, as in the put variants.
     */
    public static void remove(@NonNull final String key, final boolean isCommit, @NonNull SPUtils sp) {
        sp.remove(key, isCommit);
    }

    public static void clear(@NonNull SPUtils sp) {
        sp.clear();
    }

    /**
     * Forwards the flag to SPUtils.clear on the given store only.
     */
    public static void clear(final boolean isCommit, @NonNull SPUtils sp) {
        sp.clear(isCommit);
    }
}
