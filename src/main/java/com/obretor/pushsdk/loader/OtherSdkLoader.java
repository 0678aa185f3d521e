/*
 * Loads classes and instances from an SDK jar kept in the app's files directory, picking the jar
 * name from the package-wide sdkType. loadInstance calls loadSdkClass, which asks getLoader for a
 * class loader. getLoader builds the jar path, has openLoader create the loader through
 * LoaderSelector, and caches the result. Every failure is logged or printed and turned into a null
 * return, so callers must check for null.
 */
package com.obretor.pushsdk.loader;

import android.content.Context;
import android.text.TextUtils;

import com.obretor.smartlink.common.Utils;

import java.io.File;

/**
 * 第三厂商sdk加载器
 * 
 */
public final class OtherSdkLoader {

    /**
     * This is shared by all callers and written only under the getLoader lock. A failed load
     * stores null here, so the next getLoader call tries again.
     */
    private static ClassLoader cachedLoader;

    /**
     * 1表示小米，3表示魅族
     */
    static int sdkType = 0;

    /**
     * @return a new instance of the class, or null on failure.
     */
    public static Object loadInstance(Context context, String className) {
        try {
            Class<?> tClass = loadSdkClass(context, className);
            if (tClass != null) {
                // newInstance needs an accessible no-argument constructor. Without one, the
                // exceptions below are printed and null is returned.
                return tClass.newInstance();
            }
        } catch (InstantiationException e) {
            Utils.printException(e);
        } catch (IllegalAccessException e) {
            Utils.printException(e);
        } catch (Exception e) {
            Utils.printException(e);
        }
        return null;
    }

    static Class<?> loadSdkClass(Context context, String className) {
        ClassLoader loader = getLoader(context);
        if (loader != null) {
            try {
                return loader.loadClass(className);
            } catch (ClassNotFoundException e) {
                Utils.printException(e);
            } catch (Exception e) {
                Utils.printException(e);
            }
        } else {
            Utils.log("obretor_tag", "load other sdk failed");
        }
        return null;
    }

    /**
     * Being synchronized keeps concurrent first calls from building two loaders.
     */
    static synchronized ClassLoader getLoader(Context context) {
        ClassLoader result = null;
        result = cachedLoader;
        if (result == null) {
            File homeDir = context.getFilesDir();
            String path = homeDir.getAbsolutePath() + "/";
            // sdkType must be set before the first successful call. After that the cached loader
            // is returned, whatever sdkType later holds.
            switch (sdkType) {
            case 1:
                path += "mi_351.jar";
                break;
            case 3:
                path += "mz_3317.jar";
                break;
            // For any other type the path is just the files directory plus a slash. That directory
            // exists, so openLoader still calls createLoader, which returns null when
            // LoaderSelector's type is neither 1 nor 3.
            default:
                break;
            }
            result = openLoader(context, path);
            cachedLoader = result;
        }
        return result;
    }

    private static ClassLoader openLoader(Context context, String path) {
        if (TextUtils.isEmpty(path))
            return null;
        File sdkFile = new File(path);
        // A missing jar gives null without touching LoaderSelector. The cache directory is passed
        // as the optimized-dex output directory.
        if (sdkFile.exists()) {
            try {
                return LoaderSelector.getInstance(sdkType).createLoader(path, context.getCacheDir().getAbsolutePath(), null,
                        context.getClassLoader());
            } catch (Exception e) {
                Utils.printException(e);
            }
        }
        return null;
    }
}
