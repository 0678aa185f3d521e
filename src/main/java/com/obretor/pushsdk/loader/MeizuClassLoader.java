package com.obretor.pushsdk.loader;

import dalvik.system.DexClassLoader;

/**
 * 加载魅族推送 SDK jar 的类加载器
 */
final class MeizuClassLoader extends DexClassLoader {

    MeizuClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
