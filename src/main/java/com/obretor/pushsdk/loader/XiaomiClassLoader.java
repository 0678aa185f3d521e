package com.obretor.pushsdk.loader;

import dalvik.system.DexClassLoader;

/**
 * 加载小米推送 SDK jar 的类加载器
 */
final class XiaomiClassLoader extends DexClassLoader {

    XiaomiClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
