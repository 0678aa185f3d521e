/*
 * Forwards barcode-scanner settings and scan control from an app to a system binder service
 * registered under the name "barcodescanner". A caller gets the shared object from getInstance,
 * whose constructor looks the binder up once and wraps it with Ibarcodescanner.Stub.asInterface
 * into a static field that all instances share. Each forwarding method checks that field for null,
 * makes the matching remote call inside a try, and on either path's failure logs and returns a
 * sentinel: false for boolean results, -1 for int results and null for String or list results.
 * Release clears both the service and the singleton, so the next getInstance repeats the lookup.
 */
package com.android.scanner.impl;

import android.os.IBinder;
import android.os.ServiceManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Concrete ReaderManager that holds no scanner state of its own: settings live in the remote
 * service, and each method here is a pass-through read or write of them. Because state is remote,
 * a value written by one app through this class can be read back by another.
 */
public class MtkReaderManager  extends ReaderManager {
	/**
	 * Used for every log line in the class except the result line in setLightIntensity, which logs
	 * under a separate tag.
	 */
	private final String TAG = "MtkReaderManager";
	
	/**
	 * volatile is what makes the double-checked locking in getInstance work: without it another
	 * thread could see a non-null reference to an object whose constructor has not finished
	 * assigning mService.
	 */
	private static volatile MtkReaderManager instance = null;
	/**
	 * Static, so it is shared by every MtkReaderManager object. Each constructor run reassigns it,
	 * and Release nulls it for all holders at once, including references obtained earlier from
	 * getInstance.
	 */
	private static Ibarcodescanner mService; 
	
	/**
	 * The outer null check lets calls after creation skip the lock entirely. The inner check,
	 * taken under the class lock, stops two threads that both passed the outer check from each
	 * building an object and each repeating the service lookup.
	 */
	public static MtkReaderManager getInstance() {
        if (instance == null) {
            synchronized (MtkReaderManager.class) {
                if (instance == null) {
                    instance = new MtkReaderManager();
                }
            }
        }
        return instance;
    }
	
	/**
	 * ServiceManager.getService returns null when nothing is registered under that name, for
	 * example if the scanner service has not started yet. In that case mService stays null and
	 * every later call takes its null branch; the lookup is not retried until Release and
	 * getInstance build a new object.
	 */
	public MtkReaderManager(){
		IBinder b = ServiceManager.getService("barcodescanner");
		if (b != null) {
			mService = Ibarcodescanner.Stub.asInterface(b);
			Log.e(TAG, "new ReaderManager mService is get ="+mService);
		}else {
			Log.e(TAG,"getService barcodescanner is error");
			mService = null;
		}
	 }

	/**
	 * After Release, callers must go back through getInstance; an old reference keeps working only
	 * in the sense that every call on it returns its failure sentinel, because the shared mService
	 * is now null.
	 */
	public void Release(){	
		mService = null;
		instance =null;
		Log.e(TAG, "Release mService is set null");
	}	
	
	/**
	 * Void setters give the caller no signal of failure: a missing service and a failed remote
	 * call both end in a log line and a plain return, so the caller cannot tell whether the
	 * setting took effect.
	 */
	public void setStatusBarExpansion(boolean isEnable) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return;
		}
		
		// Catching Exception covers RemoteException, which a binder call throws if the service
		// process has died between the lookup and this call, as well as any runtime exception the
		// proxy surfaces.
		try {
			mService.setStatusBarExpansion(isEnable);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setStatusBarExpansion");
			e.printStackTrace();
		}
	}

	public void setOutPutMode(int mode) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return;
		}
		
		try {
			mService.setOutPutMode(mode);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setOutPutMode");
			e.printStackTrace();
		}
	}
	
	public void setEndCharMode(int mode) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return;
		}
		
		try {
			mService.setEndCharMode(mode);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setEndCharMode");
			e.printStackTrace();
		}
	}

	/**
	 * The string is forwarded unchanged; whether null or an empty prefix is accepted is up to the
	 * remote service, and any exception it raises is only logged.
	 */
	public void setPrefix(String prefixStr) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return;
		}
		
		try {
			mService.setPrefix(prefixStr);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setPrefix");
			e.printStackTrace();
		}
	}
	
	public void setPostfix(String postfixStr) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return;
		}
		
		try {
			mService.setPostfix(postfixStr);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setPostfix");
			e.printStackTrace();
		}
	}

	public void turnOnorOffSound(boolean isOn) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return;
		}
		
		try {
			mService.turnOnorOffSound(isOn);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffSound");
			e.printStackTrace();
		}
	}
	
	public void turnOnorOffVibration(boolean isOn) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return;
		}
		
		try {
			mService.turnOnorOffVibration(isOn);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffVibration");
			e.printStackTrace();
		}
	}

	public void turnOnorOffFilterSpace(boolean isOn) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return;
		}
		
		try {
			mService.turnOnorOffFilterSpace(isOn);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffFilterSpace");
			e.printStackTrace();
		}
	}

	public void setEnableScankey(boolean isEnable) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return;
		}
		
		try {
			mService.setEnableScankey(isEnable);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setEnableScankey");
			e.printStackTrace();
		}
	}

	/**
	 * Returns false in three distinct cases that the caller cannot separate: no service, a failed
	 * remote call, or the service itself answering false.
	 */
	public boolean beginScanAndDeocde() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		
		try {
			return mService.beginScanAndDeocde();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.beginScanAndDeocde");
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean stopScanAndDecode() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		
		try {
			return mService.stopScanAndDecode();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.stopScanAndDecode");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Type and length go straight to the service with no local check, so an unknown type name or a
	 * negative length is judged only remotely.
	 */
	public boolean setCodeType(String type, int leangth) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		
		try {
			return mService.setCodeType(type, leangth);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setCodeType");
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean setCode128Length(boolean enable, int leangth) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		
		try {
			return mService.setCode128Length(enable, leangth);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setCodeType");
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * -1 is the local failure sentinel, so a remote answer of -1 looks identical to a missing
	 * service or a failed call.
	 */
	public int getCode128Length(boolean enable) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		
		try {
			return mService.getCode128Length(enable);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setCodeType");
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Numeric counterpart of setCodeType, selecting the code type by number instead of by name;
	 * the same failure rules apply.
	 */
	public boolean setCodeTypeByCodeNumb(int type, int leangth) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		
		try {
			return mService.setCodeTypeByCodeNumb(type, leangth);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setCodeTypeByCodeNumb");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns an int rather than a boolean, which leaves -1 free to mean the call failed while the
	 * service's own values mean enabled or disabled.
	 */
	public int getCodeTypeEnable(String type) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		
		try {
			return mService.getCodeTypeEnable(type);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getCodeTypeEnable");
			e.printStackTrace();
			return -1;
		}
	}

	public int getCodeTypeEnableByCodeNumb(int type) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		
		try {
			return mService.getCodeTypeEnableByCodeNumb(type);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getCodeTypeEnableByCodeNumb");
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * The result mirrors the service's answer; false here can mean either that the remote state
	 * change was refused or that no call was made.
	 */
	public boolean SetActive(boolean isOn) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		
		try {
			return mService.SetActive(isOn);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.SetActive");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * A false result does not prove the scanner is inactive, since a missing service also yields
	 * false.
	 */
	public boolean GetActive() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		
		try {
			return mService.GetActive();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.GetActive");
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Paired with setOutPutMode; -1 comes back when the mode could not be read.
	 */
	public int getOutPutMode() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		
		try {
			return mService.getOutPutMode();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getOutPutMode");
			e.printStackTrace();
			return -1;
		}
	}
	
	
	public int getEndCharMode() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		
		try {
			return mService.getEndCharMode();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getEndCharMode");
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Null on failure, so callers must check before using the string, for example before
	 * concatenating it with decoded data.
	 */
	public String getPrefix() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return null;
		}
		
		try {
			return mService.getPrefix();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getPrefix");
			e.printStackTrace();
			return null;
		}
	}	

	public String getPostfix() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return null;
		}
		
		try {
			return mService.getPostfix();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getPostfix");
			e.printStackTrace();
			return null;
		}
	}	

	/**
	 * Boolean getters such as this one fold failure into false, so "sound off" and "service
	 * unreachable" read the same; callers needing to tell them apart can check GetActive or an int
	 * getter first.
	 */
	public boolean isSoundOn() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		
		try {
			return mService.isSoundOn();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.isSoundOn");
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean isVibrationOn() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		
		try {
			return mService.isVibrationOn();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.isVibrationOn");
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean isFilterSpaceOn() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		
		try {
			return mService.isFilterSpaceOn();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.isFilterSpaceOn");
			e.printStackTrace();
			return false;
		}
	}

	public boolean isEnableScankey() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		
		try {
			return mService.isEnableScankey();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.isEnableScankey");
			e.printStackTrace();
			return false;
		}	
	}
	
	/**
	 * The failure log names resetCodeType although the remote call is resetInitScan, so search
	 * logs for that text when tracing this method.
	 */
	public boolean resetInitScan() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		
		try {
			return mService.resetInitScan();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.resetCodeType");
			e.printStackTrace();
			return false;
		}
		
	}
	
	public boolean setSaveDecodeImage(boolean isOn) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.setSaveDecodeImage(isOn);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setSaveDecodeImage");
			e.printStackTrace();
			return false;
		}
	}
	
	
	public boolean isSaveDecodeImage() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.isSaveDecodeImage();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.isSaveDecodeImage");
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Int-returning status query; -1 marks a failed call so it cannot be confused with the
	 * service's own answers.
	 */
	public int isenableAllCodeTypes() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.isenableAllCodeTypes();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.isenableAllCodeTypes");
			e.printStackTrace();
			return -1;
		}
	}
	
	public int isenableAll1DCodeTypes() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.isenableAll1DCodeTypes();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.isenableAll1DCodeTypes");
			e.printStackTrace();
			return -1;
		}
	}
	
	public int isenableAll2DCodeTypes() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.isenableAll2DCodeTypes();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.isenableAll2DCodeTypes");
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * The value is passed through as given; its range is set by the service, not checked here.
	 */
	public boolean setAimerIllumination(int value) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.setAimerIllumination(value);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setAimerIllumination");
			e.printStackTrace();
			return false;
		}
	}

	public int getAimerIllumination() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.getAimerIllumination();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getAimerIllumination");
			e.printStackTrace();
			return -1;
		}
	}

	public boolean setTransmitCode(int mode) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.setTransmitCode(mode);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setTransmitCode");
			e.printStackTrace();
			return false;
		}
	}

	public int getTransmitCode() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.getTransmitCode();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getTransmitCode");
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Reads the type of a recent decode from the service; null means the read failed, not that
	 * nothing was decoded.
	 */
	public String getRenctDecodeType(){
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return null;
		}
		try {
			return mService.getRenctDecodeType();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getRenctDecodeType");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The timeout is forwarded raw; zero or negative values are not filtered here.
	 */
	public boolean setDecodeTimeOut(int timeOut) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.setDecodeTimeOut(timeOut);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setDecodeTimeOut");
			e.printStackTrace();
			return false;
		}
	}

	public int getDecodeTimeOut() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.getDecodeTimeOut();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getDecodeTimeOut");
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * The cast sits inside the try, so if the remote result is not an ArrayList the
	 * ClassCastException is caught too and the method returns null, the same as a missing service.
	 */
	public ArrayList<String> getSupportCodeTypes() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return null;
		}
		try {
			return (ArrayList<String>) mService.getSupportCodeTypes();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getSupportCodeTypes");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same cast-and-null pattern as getSupportCodeTypes; a null result means failure, while an
	 * empty list would be a real answer from the service.
	 */
	public ArrayList<String> getEnableCodeTypes() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return null;
		}
		try {
			return (ArrayList<String>) mService.getEnableCodeTypes();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getEnableCodeTypes");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Bulk switch handled entirely by the service; this side does not update or cache any per-type
	 * state afterwards.
	 */
	public boolean enableAllCodeTypes() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.enableAllCodeTypes();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.enableAllCodeTypes");
			e.printStackTrace();
			return false;
		}
	}

	public boolean disableAllCodeTypes() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.disableAllCodeTypes();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.disableAllCodeTypes");
			e.printStackTrace();
			return false;
		}
	}

	public boolean enableAll1DCodeTypes() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.enableAll1DCodeTypes();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.enableAll1DCodeTypes");
			e.printStackTrace();
			return false;
		}
	}

	public boolean disableAll1DCodeTypes() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.disableAll1DCodeTypes();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.disableAll1DCodeTypes");
			e.printStackTrace();
			return false;
		}
	}

	public boolean enableAll2DCodeTypes() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.enableAll2DCodeTypes();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.enableAll2DCodeTypes");
			e.printStackTrace();
			return false;
		}
	}

	public boolean disableAll2DCodeTypes() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.disableAll2DCodeTypes();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.disableAll2DCodeTypes");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Forwarded unchanged; read back with getRedundancyLevel, which returns -1 on failure.
	 */
	public boolean setRedundancyLevel(int value) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.setRedundancyLevel(value);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setRedundancyLevel");
			e.printStackTrace();
			return false;
		}
	}

	public int getRedundancyLevel() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.getRedundancyLevel();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getRedundancyLevel");
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Forwarded unchanged; getPicklistMode is its read-back counterpart.
	 */
	public boolean setPicklistMode(int value) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.setPicklistMode(value);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setPicklistMode");
			e.printStackTrace();
			return false;
		}
	}

	public int getPicklistMode() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.getPicklistMode();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getPicklistMode");
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * isHandsFreeModel below reads this setting back, treating scan mode 1 as hands-free.
	 */
	public boolean setScanMode(int value) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.setScanMode(value);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setScanMode");
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Maps onto the service's setSoftContinuesoftbetweenTime, so the public name and the remote
	 * name differ; the failure log uses the public name.
	 */
	public boolean setContinueBetweenTime(int time) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.setSoftContinuesoftbetweenTime(time);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setContinueBetweenTime");
			e.printStackTrace();
			return false;
		}
	}
	
	public int getScanMode() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.getScanMode();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getScanMode");
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Reads back through getSoftContinuesoftbetweenTime, the partner of the call in
	 * setContinueBetweenTime; -1 on failure.
	 */
	public int getContinueBetweenTime() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.getSoftContinuesoftbetweenTime();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getContinueBetweenTime");
			e.printStackTrace();
			return -1;
		}
	}

	public int getLightIntensity() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.getLightIntensity();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getLightIntensity");
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Unlike the other setters, the remote result is held in a local so it can be logged before
	 * being returned.
	 */
	public boolean setLightIntensity(int LightIntensity) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			boolean result = mService.setLightIntensity(LightIntensity);
			Log.e("scannerActivity", "result:"+result);
			return result;
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setLightIntensity");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The null-service branch logs the same text as a failed remote call, so the log alone does
	 * not show which case occurred.
	 */
	public int getUPCAModel() {
		if (mService == null) {
			Log.e(TAG,"failed to remote call IScannerManagerService.getUPCAModel");
			return -1;
		}
		
		try {
			return mService.getUPCAModel();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getUPCAModel");
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * The parameter is forwarded as the UPC-A setting with no local interpretation.
	 */
	public boolean setUPCAModel(int preamble) {
		if (mService == null) {
			Log.e(TAG,"failed to remote call IScannerManagerService.setUPCAModel");
			return false;
		}
		
		try {
			return mService.setUPCAModel(preamble);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setUPCAModel");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * No null check of its own: it relies on getScanMode, which returns -1 when the service is
	 * missing or the call fails, so the comparison yields false. For example, remote mode 1 gives
	 * true, mode 0 gives false, and no service gives -1 and so false.
	 */
	@Override
	public boolean isHandsFreeModel() {
		return getScanMode() == 1;
	}

	/**
	 * Both the auto flag and the value go to the service together; whether value matters when
	 * isAuto is true is decided remotely.
	 */
	@Override
	public boolean setExposureValue(boolean isAuto, int value) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.setExposureValue(isAuto, value);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setExposureValue");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Read side of the mode part of setExposureValue; -1 on failure.
	 */
	@Override
	public int getExposureMode() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.getExposureMode();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getExposureMode");
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Read side of the value part of setExposureValue; -1 on failure, which callers should treat
	 * as unknown rather than as an exposure value.
	 */
	@Override
	public int getExposureValue() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.getExposureValue();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getExposureValue");
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Boolean result reflects the service's answer or false on any failure.
	 */
	@Override
	public boolean enableMenuBarSettings(boolean bool) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.enableMenuBarSettings(bool);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.enableMenuBarSettings");
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isEnableMenuBarSettings() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.isEnableMenuBarSettings();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.isEnableMenuBarSettings");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Forwarded unchanged; getEnCodeValue reads it back.
	 */
	@Override
	public boolean setEnCodeValue(int value) {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return false;
		}
		try {
			return mService.setEnCodeValue(value);
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.setEnCodeValue");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Last of the int getters, with the same -1 failure sentinel as the rest.
	 */
	@Override
	public int getEnCodeValue() {
		if (mService == null) {
			Log.e(TAG,"IScannerManagerService mService is null");
			return -1;
		}
		try {
			return mService.getEnCodeValue();
		} catch (Exception e) {
			Log.e(TAG, "failed to remote call IScannerManagerService.getEnCodeValue");
			e.printStackTrace();
			return -1;
		}
	}

}
