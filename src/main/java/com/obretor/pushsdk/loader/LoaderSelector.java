/*
 * Builds and caches one DexClassLoader for an external SDK jar, choosing the loader subclass by an
 * integer type. getInstance creates the single instance on its first call. createLoader then makes
 * the loader for type 1 or 3 and checks it by loading a fixed set of class names. The loader is
 * kept only if the check passes, so later calls either return the cached loader or, after a failed
 * check, try again.
 */
package com.obretor.pushsdk.loader;

import com.obretor.smartlink.common.Utils;

import dalvik.system.DexClassLoader;

public final class LoaderSelector {

	private static LoaderSelector instance;
	/**
	 * This is static and set only by the constructor, so the type from the first getInstance call
	 * stays in force. Later calls with a different type get the same instance with that type
	 * unchanged.
	 */
	private static int loaderType;
	private DexClassLoader loader;
	
	private LoaderSelector(int type){
		loaderType = type;
	}
	
	public static LoaderSelector getInstance(int type){
		if(instance == null){
			instance = new LoaderSelector(type);
		}
		return instance;
	}
	
	final DexClassLoader createLoader(String dexPath, String optimizedDirectory,
			String libraryPath, ClassLoader parent){
		if(loader == null){
			if (loaderType == 1) {
			    loader = new XiaomiClassLoader(dexPath,optimizedDirectory,null,parent);
			}
			else if(loaderType == 3){
				loader = new MeizuClassLoader(dexPath,optimizedDirectory,null,parent);
			}
			// For any type other than 1 or 3, loader stays null, the default branch of checkLoader
			// returns false, and createLoader returns null.
			if(!checkLoader(loader)){
				Utils.log("obretor_tag","checkother loader error");
				loader = null;
			}
		} 
		return loader;
	}

	private boolean checkLoader(ClassLoader check){
		boolean flag = false;
		// Only the default branch reads this. Types 1 and 3 pass only if their loadClass calls all
		// succeed.
		boolean notNull = check != null;
		try {
			switch (loaderType) {
			case 1:
				// A missing class makes loadClass throw ClassNotFoundException, which is caught
				// below and leaves flag false. So this branch passes only if all twelve names
				// resolve.
				if (check.loadClass("com.xiaomi.mipush.sdk.MiPushClient") != null
						&& check.loadClass("com.xiaomi.push.service.XMPushService") != null
						&& check.loadClass("com.xiaomi.push.service.XMJobService") != null
						&& check.loadClass("com.xiaomi.mipush.sdk.MessageHandleService") != null
						&& check.loadClass("com.xiaomi.mipush.sdk.PushMessageHandler") != null
						&& check.loadClass("com.xiaomi.push.service.receivers.NetworkStatusReceiver") != null
						&& check.loadClass("com.xiaomi.push.service.receivers.PingReceiver") != null
						&& check.loadClass("com.xiaomi.mipush.sdk.PushMessageReceiver") != null
						&& check.loadClass("com.xiaomi.mipush.sdk.PushMessageHelper") != null
						&& check.loadClass("com.xiaomi.mipush.sdk.PushMessageHandler$a") != null
						&& check.loadClass("com.xiaomi.mipush.sdk.MiPushMessage") != null
						&& check.loadClass("com.xiaomi.mipush.sdk.MiPushCommandMessage") != null) {
					flag = true;
				}
				break;
			case 3:
				// Type 3 needs only these two classes to resolve.
				if(check.loadClass("com.meizu.cloud.pushsdk.NotificationService") != null
				&& check.loadClass("com.meizu.cloud.pushsdk.SystemReceiver") != null){
					flag = true;
				}
				break;
			default:
				flag = notNull;
				break;
			}
		} catch (ClassNotFoundException e) {
			Utils.printException(e);
		} catch (Exception e){
			Utils.printException(e);
		}
		return flag;
	}
	
}
