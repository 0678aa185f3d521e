/*
 * Exposes a barcode scanner's settings and scan control to app code by forwarding each call to a
 * remote scanner service reached through the Android binder. The constructor looks the service up
 * by name and stores the proxy in a static field that every method reads. getInstance hands out
 * one shared object, and Release clears both the proxy and that shared object so the next
 * getInstance performs a fresh lookup. Every forwarding method checks the proxy, makes the remote
 * call and turns any exception into a fallback: false for booleans, -1 for ints, null for strings
 * and lists, and only a log line for void setters.
 */
package com.android.scanner.impl;

import android.os.IBinder;
import android.os.ServiceManager;
import android.util.Log;

import com.supoin.scanner.honeywell.ISimHwScanManager;

import java.util.ArrayList;

/**
 * Scanner-specific subclass of ReaderManager. Release is the only member marked as an override.
 * The other public methods are thin wrappers over the remote interface held in mService, plus one
 * derived check, isHandsFreeModel, built on getScanMode.
 */
public class QcmN6603ReaderManager extends ReaderManager {
    /**
     * Per-instance logcat tag used by every message in this class. All messages, routine ones
     * included, are logged at error level through Log.e.
     */
    private final String TAG = "QcmN6603ReaderManager";

    /**
     * Volatile is what makes the double-checked locking in getInstance correct: a thread that
     * reads a non-null value here also sees the fully constructed object and the mService it set.
     */
    private static volatile QcmN6603ReaderManager instance = null;
    /**
     * Shared by all instances because it is static. It is written by the constructor and cleared
     * by Release. Null means either the lookup failed or the manager was released, and every
     * wrapper tests it before calling out.
     */
    private static ISimHwScanManager mService = null;

    /**
     * Lazily creates the shared instance, and with it the binder lookup, on first use. Later calls
     * return the same object until Release clears it.
     */
    public static QcmN6603ReaderManager getInstance() {

        // The first check skips the lock on the common path where the instance already exists.
        if (instance == null) {
            synchronized (QcmN6603ReaderManager.class) {
                // The second check, made inside the lock, stops two threads that both passed the
                // first check from each constructing an instance. Each construction would repeat
                // the lookup and overwrite mService.
                if (instance == null) {
                    instance = new QcmN6603ReaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the service proxy and the shared instance. Callers that still hold the old object keep
     * working without exceptions, but from now on they only get fallback values.
     */
    @Override
    public void Release() {
         // Because mService is static, clearing it affects every instance at once, not just the
         // singleton.
         mService = null;
         // With instance null, the next getInstance runs the constructor again and therefore
         // redoes the service lookup.
         instance = null;
         Log.e(TAG,"Release mService is set null");
    }

    /**
     * Void setters in this class report nothing back. A missing service or a failed remote call is
     * only logged, so callers cannot tell whether the setting took effect.
     */
    public void setStatusBarExpansion(boolean enabled) {
        // mService stays null when the constructor's lookup found nothing, or after Release. Every
        // wrapper begins with this same guard.
        if(mService == null)
        {
            Log.e(TAG,"IScannerManagerService mService is null");
            return ;
        }
        // Catching Exception covers binder failures as well as runtime exceptions thrown by the
        // proxy, so no error from the remote side reaches the caller.
        try {
            mService.setStatusBarExpansion(enabled);
        } catch (Exception e) {
            Log.e(TAG,"failed to remote call IScannerManagerService.setStatusBarExpansion");
            e.printStackTrace();
            return;
        }
    }

    /**
     * The mode number goes through unchanged, with no range check here. getOutPutMode reads it
     * back and returns -1 on failure.
     */
    public void setOutPutMode(int type) {
        if(mService == null)
        {
            Log.e(TAG,"IScannerManagerService mService is null");
            return ;
        }
        try {
            mService.setOutPutMode(type);
        } catch (Exception e) {
            Log.e(TAG,"failed to remote call IScannerManagerService.setOutPutMode");
            e.printStackTrace();
            return;
        }
    }

    /**
     * Forwarded as is. getEndCharMode returns the stored value, or -1 when the service cannot be
     * reached.
     */
    public void setEndCharMode(int mode) {
        if(mService == null)
        {
            Log.e(TAG,"IScannerManagerService mService is null");
            return ;
        }
        try {
            mService.setEndCharMode(mode);
        } catch (Exception e) {
            Log.e(TAG,"failed to remote call IScannerManagerService.setEndCharMode");
            e.printStackTrace();
            return;
        }
    }

    /**
     * The string is passed through with no check for null or empty text, so whatever the service
     * does with such values applies. getPrefix reads it back.
     */
    public void setPrefix(String prefix) {
        if(mService == null)
        {
            Log.e(TAG,"IScannerManagerService mService is null");
            return ;
        }
        try {
            mService.setPrefix(prefix);
        } catch (Exception e) {
            Log.e(TAG,"failed to remote call IScannerManagerService.setPrefix");
            e.printStackTrace();
            return;
        }
    }

    /**
     * Counterpart of setPrefix for trailing text. It uses the same pass-through and the same
     * silent failure, and is read back with getPostfix.
     */
    public void setPostfix(String postfix) {
        if(mService == null)
        {
            Log.e(TAG,"IScannerManagerService mService is null");
            return ;
        }
        try {
            mService.setPostfix(postfix);
        } catch (Exception e) {
            Log.e(TAG,"failed to remote call IScannerManagerService.setPostfix");
            e.printStackTrace();
            return;
        }
    }

    /**
     * The three switches here, for sound, vibration and space filtering, are each paired with an
     * is-On getter further down that returns false on failure.
     */
    public void turnOnorOffSound(boolean isOn) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.turnOnorOffSound(isOn);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffSound");
            e.printStackTrace();
            return;
        }
    }

    public void turnOnorOffVibration(boolean isOn) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.turnOnorOffVibration(isOn);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffVibration");
            e.printStackTrace();
            return;
        }
    }

    public void turnOnorOffFilterSpace(boolean isOn) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.turnOnorOffFilterSpace(isOn);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffFilterSpace");
            e.printStackTrace();
            return;
        }
    }

    /**
     * Pairs with isEnableScankey. A failure here is silent, so reading the value back is the only
     * way to confirm it.
     */
    public void setEnableScankey(boolean isEnable) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setEnableScankey(isEnable);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setEnableScankey");
            e.printStackTrace();
            return;
        }
    }

    /**
     * The method name matches the remote interface spelling. A false result can mean the service
     * returned false, the service is missing, or the call threw.
     */
    public boolean beginScanAndDeocde() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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

    /**
     * Counterpart of beginScanAndDeocde, with the same false-on-failure rule.
     */
    public boolean stopScanAndDecode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * Selects the code type by its string name and forwards value unchanged. setCodeTypeByCodeNumb
     * does the same with a numeric identifier.
     */
    public boolean setCodeType(String codeType, int value) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setCodeType(codeType, value);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setCodeType");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Numeric-identifier form of setCodeType. The returned boolean is the service's answer, or
     * false when the service is unreachable.
     */
    public boolean setCodeTypeByCodeNumb(int codeType, int value) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setCodeTypeByCodeNumb(codeType, value);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setCodeTypeByCodeNumb");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns an int rather than a boolean. -1 is used here as the failure marker, so a -1 coming
     * from the service itself would look the same as a failure.
     */
    public int getCodeTypeEnable(String codeType) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getCodeTypeEnable(codeType);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getCodeTypeEnable");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Numeric-identifier counterpart of getCodeTypeEnable, with the same -1 fallback.
     */
    public int getCodeTypeEnableByCodeNumb(int codeType) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getCodeTypeEnableByCodeNumb(codeType);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getCodeTypeEnableByCodeNumb");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Forwards the flag and returns the service's result. GetActive reads the state back and gives
     * false when the service is unreachable.
     */
    public boolean SetActive(boolean isEnable) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.SetActive(isEnable);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.SetActive");
            e.printStackTrace();
            return false;
        }
    }

    public boolean GetActive() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * -1 when the service is missing or the call fails. Any valid mode value must therefore differ
     * from -1 for callers to tell the two apart.
     */
    public int getOutPutMode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * null both when the service is unreachable and when the remote call throws.
     */
    public String getPrefix() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * false here can mean either that sound is off or that the service could not be reached.
     */
    public boolean isSoundOn() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
            Log.e(TAG, "IScannerManagerService mService is null");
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
            Log.e(TAG, "IScannerManagerService mService is null");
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
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * Returns the remote result. The failure path gives false, the same as the null-proxy path.
     */
    public boolean resetInitScan() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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

    /**
     * Paired with isSaveDecodeImage, which reads the flag back and returns false on failure.
     */
    public boolean setSaveDecodeImage(boolean isSave) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setSaveDecodeImage(isSave);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setSaveDecodeImage");
            e.printStackTrace();
            return false;
        }
    }

    public boolean isSaveDecodeImage() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * Reports the status of all code types as an int rather than a boolean, with -1 on failure.
     * The 1D and 2D variants below follow the same contract. They pair with the enable and disable
     * methods further down.
     */
    public int isenableAllCodeTypes()
    {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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

    public int isenableAll1DCodeTypes()
    {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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

    public int isenableAll2DCodeTypes()
    {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * The value is forwarded unchanged, and getAimerIllumination reads it back. No validation
     * happens on this side.
     */
    public boolean setAimerIllumination(int value)
    {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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

    public int getAimerIllumination()
    {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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

    /**
     * Forwards payloadVal unchanged. getTransmitCode returns the stored value, or -1 on failure.
     */
    public boolean setTransmitCode(int payloadVal)
    {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
             return mService.setTransmitCode(payloadVal);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setTransmitCode");
            e.printStackTrace();
            return false;
        }

    }

    public int getTransmitCode()
    {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * The name follows the remote interface spelling. The result is null when the proxy is missing
     * or the call throws.
     */
    public String getRenctDecodeType()
    {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * The timeout number is passed through unchanged, and its units are defined by the service.
     * getDecodeTimeOut returns -1 on failure.
     */
    public boolean setDecodeTimeOut(int timeout) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setDecodeTimeOut(timeout);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setDecodeTimeOut");
            e.printStackTrace();
            return false;
        }
    }

    public int getDecodeTimeOut() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * The remote result is cast to ArrayList inside the try block. If the service hands back a
     * list of another class, the ClassCastException is caught and the caller gets null, exactly as
     * when the service is missing.
     */
    public ArrayList<String> getSupportCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * Same cast and null fallback as getSupportCodeTypes, applied to the enabled set.
     */
    public ArrayList<String> getEnableCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * The enable and disable methods for all types, 1D types and 2D types each return the
     * service's boolean, or false on failure. Their current state is reported by the matching
     * isenable methods.
     */
    public boolean enableAllCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
            Log.e(TAG, "IScannerManagerService mService is null");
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
            Log.e(TAG, "IScannerManagerService mService is null");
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
            Log.e(TAG, "IScannerManagerService mService is null");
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
            Log.e(TAG, "IScannerManagerService mService is null");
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
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * Forwards the level unchanged. getRedundancyLevel returns it, or -1 on failure.
     */
    public boolean setRedundancyLevel(int level) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setRedundancyLevel(level);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setRedundancyLevel");
            e.printStackTrace();
            return false;
        }
    }
    public int getRedundancyLevel() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * Paired with getPicklistMode, which uses -1 as its failure value.
     */
    public boolean setPicklistMode(int mode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setPicklistMode(mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPicklistMode");
            e.printStackTrace();
            return false;
        }
    }
    public int getPicklistMode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * The mode is forwarded unchanged. isHandsFreeModel relies on getScanMode reading back the
     * same number, treating 1 as hands-free.
     */
    public boolean setScanMode(int scanmode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setScanMode(scanmode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setScanMode");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The wrapper name differs from the remote method it calls, setSoftContinuesoftbetweenTime.
     * Searches for this setting should cover both names, and the log text uses the wrapper name.
     */
    public boolean setContinueBetweenTime(int timeout) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setSoftContinuesoftbetweenTime(timeout);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setContinueBetweenTime");
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Source value for isHandsFreeModel. It returns -1 when the service is unavailable.
     */
    public int getScanMode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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
     * Reads the interval through getSoftContinuesoftbetweenTime on the remote side and returns -1
     * on failure.
     */
    public int getContinueBetweenTime() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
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

    /**
     * Compares getScanMode with 1. A mode of 1 gives true, while 0 gives false. When the service
     * is missing, getScanMode returns -1, so the answer is also false rather than an error.
     */
    public boolean isHandsFreeModel()
    {
       // scan mode 1 is the continuous (hands-free) mode
       return getScanMode()== 1 ? true : false;
    }

	/**
	 * Public, so it can be called directly as well as through getInstance. Any construction
	 * repeats the lookup and replaces the static mService seen by every instance.
	 */
	public QcmN6603ReaderManager() {
        IBinder b = ServiceManager
                .getService("honeywell_scanner_service");
        if (b != null) {
            // Stub.asInterface wraps the raw binder in the generated interface. The wrapper
            // methods then call through this object.
            mService =ISimHwScanManager.Stub.asInterface(b);
            Log.e(TAG, "new ReaderManager mService is get ="+mService);
        }else {
            Log.e(TAG, "getService honeywell_scanner_service is error");
            // Explicitly clears any proxy left from an earlier construction, so after a failed
            // lookup every wrapper takes its fallback path.
            mService = null;
        }
    }
}
