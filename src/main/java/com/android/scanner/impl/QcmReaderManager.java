/*
 * Gives callers one process-wide handle to the barcode scanner system service and turns each
 * ReaderManager call into a Binder call on IScannerManager. getInstance builds the single instance
 * lazily. Its constructor looks up the service once and stores the proxy in the static mService,
 * which every method reads. Each forwarding method checks mService for null, makes the remote call
 * inside a try/catch, and returns either the service's answer or a fixed default. Release clears
 * both the proxy and the instance, so the next getInstance repeats the lookup. isHandsFreeModel is
 * the only method built on another method of this class rather than directly on the service.
 */
package com.android.scanner.impl;

import android.os.IBinder;
import android.os.ServiceManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Client-side proxy for the "barcodescanner" system service. Each override forwards one call over
 * Binder to IScannerManager and never throws. When the service is absent or the call fails, it
 * logs and returns a fixed default instead: false for boolean, -1 for int, null for String and
 * lists, nothing for void. Callers must treat those defaults as "unknown" as well as a possible
 * real answer.
 */
public class QcmReaderManager extends ReaderManager {

    /**
     * An instance field, not a static one, so each constructed object holds its own copy of the
     * tag. Every message here is logged at error level through Log.e, including the success
     * message in the constructor.
     */
    private final String TAG = "QcmReaderManager";

    /**
     * Static, so one value is shared by every instance. Each constructor run overwrites it, and
     * Release clears it for all holders, including references to an instance obtained before the
     * release.
     */
    private static IScannerManager mService;

    /**
     * Volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed object.
     */
    private volatile static QcmReaderManager instance;

    /**
     * Public, so code can bypass getInstance. Doing so still replaces the shared static mService
     * with a fresh lookup.
     */
    public QcmReaderManager() {

        // The lookup happens once per construction, not per call. If no binder is registered under
        // this name yet, mService stays null. getInstance keeps returning this same instance, so
        // no later lookup happens until Release is called.
        IBinder binder = ServiceManager.getService("barcodescanner");
        // ServiceManager.getService returns null when nothing is registered under the name at
        // lookup time. That is the only case this branch tells apart from a working lookup.
        if (binder != null) {
            // asInterface returns the local object when the service lives in this process and a
            // Binder proxy otherwise. Either way the result goes into the shared static and
            // replaces whatever an earlier construction stored there.
            mService = IScannerManager.Stub.asInterface(binder);
            Log.e(TAG, "new ReaderManager mService is get =" + mService);
        } else {
            Log.e(TAG, "getService barcodescanner is error");
            // Clearing the field here matters because mService is static. Without this line, a
            // proxy from an earlier construction would survive a failed lookup.
            mService = null;
        }
    }

    /**
     * Lazily creates the single shared instance. The outer check skips the lock on the common
     * path. The inner check, inside the lock, stops two threads that both saw null from each
     * building an instance.
     */
    public static QcmReaderManager getInstance() {
        // This read takes no lock. Because instance is volatile, a non-null value seen here refers
        // to a fully built object, so the lock can be skipped.
        if (instance == null) {
            synchronized (QcmReaderManager.class) {
                if (instance == null) {
                    // The constructor runs while holding the class lock. Any other thread entering
                    // getInstance waits until the Binder lookup returns.
                    instance = new QcmReaderManager();
                }
            }
        }
        // The returned instance may be one whose lookup failed. Every method on it then returns
        // its default until Release is called and getInstance builds a new one.
        return instance;
    }

    /**
     * After this, the next getInstance builds a new instance and repeats the service lookup. That
     * is the only way to retry after the constructor failed to find the service.
     */
    @Override
    public void Release() {
        // Both fields are written without the class lock that getInstance uses. A concurrent
        // getInstance may still return the old instance, and its methods then see the null
        // mService written here.
        mService = null;
        // Without this line, getInstance would keep returning the old object, the lookup would
        // never run again, and every call would stay on the default path.
        instance = null;
        Log.e(TAG, "Release mService is set null");
    }

    @Override
    public void setStatusBarExpansion(boolean bBoolean) {

        // This null check and the try/catch below repeat in every forwarding method. The field is
        // read again for the call itself. If Release runs on another thread in between, the call
        // throws NullPointerException, and the catch turns it into the same default as a null
        // service.
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        // Catching Exception covers RemoteException from a dead service process as well as runtime
        // exceptions. A void setter gives the caller no sign that the setting was not applied.
        try {
            mService.setStatusBarExpansion(bBoolean);
        } catch (Exception e) {
            // A failed call does not clear mService. Later calls keep using the same proxy, and a
            // new one is fetched only through Release followed by getInstance.
            Log.e(TAG, "failed to remote call IScannerManagerService.setStatusBarExpansion");
            e.printStackTrace();
        }

    }

    /**
     * Mode is passed through without a check. getOutPutMode reads it back, but a -1 from that
     * getter may mean only that no service was reachable.
     */
    @Override
    public void setOutPutMode(int Mode) {
        // Returning before the try keeps the null-service case out of the catch block. That case
        // therefore logs one line and no stack trace.
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setOutPutMode(Mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setOutPutMode");
            e.printStackTrace();
        }

    }

    /**
     * As a void call, this cannot report whether the service accepted Mode. Reading the value back
     * with getEndCharMode is the only check available through this class.
     */
    @Override
    public void setEndCharMode(int Mode) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setEndCharMode(Mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setEndCharMode");
            e.printStackTrace();
        }

    }

    /**
     * A null Prefix is forwarded as is; this side does not check it.
     */
    @Override
    public void setPrefix(String Prefix) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setPrefix(Prefix);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPrefix");
            e.printStackTrace();
        }

    }

    /**
     * The counterpart of setPrefix. getPostfix reads the value back and returns null both when
     * there is no service and when the call fails.
     */
    @Override
    public void setPostfix(String Postfix) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setPostfix(Postfix);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPostfix");
            e.printStackTrace();
        }

    }

    /**
     * The sound, vibration and filter-space toggles each pair with an is* getter. A failed read
     * returns false, so false from the getter does not prove the setting is off.
     */
    @Override
    public void turnOnorOffSound(boolean OnorOff) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.turnOnorOffSound(OnorOff);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffSound");
            e.printStackTrace();
        }

    }

    @Override
    public void turnOnorOffVibration(boolean OnorOff) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        // Same rule as turnOnorOffSound. isVibrationOn reads the flag back, with false also
        // standing for an unreachable service.
        try {
            mService.turnOnorOffVibration(OnorOff);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffVibration");
            e.printStackTrace();
        }

    }

    @Override
    public void turnOnorOffFilterSpace(boolean OnorOff) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.turnOnorOffFilterSpace(OnorOff);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffFilterSpace");
            e.printStackTrace();
        }

    }

    /**
     * The flag is forwarded as given. isEnableScankey reads it back, and it shares the rule that a
     * false result may mean the read failed.
     */
    @Override
    public void setEnableScankey(boolean bOnorOff) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setEnableScankey(bOnorOff);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setEnableScankey");
            e.printStackTrace();
        }

    }


    /**
     * Returns false both when the service is missing and when the remote call fails; otherwise it
     * returns the service's own result.
     */
    @Override
    public boolean beginScanAndDeocde() {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        // There is no retry. One failed attempt returns false at once, and the next call tries
        // again with the same mService.
        try {
            return mService.beginScanAndDeocde();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.beginScanAndDeocde");
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Uses the same false-on-failure rule as beginScanAndDeocde. A caller cannot use false to tell
     * a scanner that did not stop from a service that could not be reached.
     */
    @Override
    public boolean stopScanAndDecode() {
        if (null == mService) {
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
     * Addresses a code type by name; setCodeTypeByCodeNumb addresses it by number. Both return
     * false when the service is unavailable.
     */
    @Override
    public boolean setCodeType(String Type, int Value) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setCodeType(Type, Value);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setCodeType");
            e.printStackTrace();
            return false;
        }

    }

    /**
     * codetype and Value are forwarded without checks. getCodeTypeEnableByCodeNumb reads the same
     * setting back by number.
     */
    @Override
    public boolean setCodeTypeByCodeNumb(int codetype, int Value) {

        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setCodeTypeByCodeNumb(codetype, Value);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setCodeTypeByCodeNumb");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * -1 is the local "unavailable" value. A caller cannot tell it apart from -1 returned by the
     * service.
     */
    @Override
    public int getCodeTypeEnable(String type) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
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

    /**
     * Follows the same -1 rule as getCodeTypeEnable, but is keyed by number instead of by name.
     */
    @Override
    public int getCodeTypeEnableByCodeNumb(int codetype) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getCodeTypeEnableByCodeNumb(codetype);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getCodeTypeEnableByCodeNumb");
            e.printStackTrace();
            return -1;
        }

    }

    @Override
    public boolean SetActive(boolean Active) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.SetActive(Active);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.SetActive");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false when the service cannot be reached, which is the same value an inactive
     * scanner gives. A false here therefore cannot confirm that SetActive(false) took effect.
     */
    @Override
    public boolean GetActive() {
        if (null == mService) {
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

    @Override
    public int getOutPutMode() {
        if (null == mService) {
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

    /**
     * Reads the mode set by setEndCharMode. -1 is also the value a missing service or failed call
     * produces.
     */
    @Override
    public int getEndCharMode() {
        if (null == mService) {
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
     * null here means either no service or a failed call. It is never an empty prefix produced on
     * this side.
     */
    @Override
    public String getPrefix() {
        if (null == mService) {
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

    @Override
    public String getPostfix() {
        if (null == mService) {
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

    @Override
    public boolean isSoundOn() {
        if (null == mService) {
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

    @Override
    public boolean isVibrationOn() {
        if (null == mService) {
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

    @Override
    public boolean isFilterSpaceOn() {
        if (null == mService) {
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

    @Override
    public boolean isEnableScankey() {
        if (null == mService) {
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
     * Forwarded with no arguments. This class caches no scanner settings, since mService is its
     * only state, so nothing on this side needs resetting alongside the service.
     */
    @Override
    public boolean resetInitScan() {

        if (null == mService) {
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

    @Override
    public boolean setSaveDecodeImage(boolean enable) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setSaveDecodeImage(enable);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setSaveDecodeImage");
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns false on failure, which matches the value for a disabled setting. false alone cannot
     * confirm that setSaveDecodeImage(false) was applied.
     */
    @Override
    public boolean isSaveDecodeImage() {

        if (null == mService) {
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
     * Unlike the boolean is* methods, this returns an int, with -1 when the service is
     * unavailable.
     */
    @Override
    public int isenableAllCodeTypes() {

        if (null == mService) {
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

    /**
     * Returns an int, like isenableAllCodeTypes. -1 here marks either an unavailable service or a
     * failed call.
     */
    @Override
    public int isenableAll1DCodeTypes() {

        if (null == mService) {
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

    @Override
    public int isenableAll2DCodeTypes() {

        if (null == mService) {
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
     * iflag goes to the service unchanged. getAimerIllumination reads it back and returns -1 when
     * the read fails.
     */
    @Override
    public boolean setAimerIllumination(int iflag) {

        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setAimerIllumination(iflag);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setAimerIllumination");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getAimerIllumination() {

        if (null == mService) {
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
     * transmitcode is forwarded without a range check. getTransmitCode returns the stored value,
     * or -1 when the service is unreachable.
     */
    @Override
    public boolean setTransmitCode(int transmitcode) {

        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setTransmitCode(transmitcode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setTransmitCode");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getTransmitCode() {

        if (null == mService) {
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
     * Returns whatever type name the service reports, or null on failure. Any other null comes
     * from the service itself, not from this side.
     */
    @Override
    public String getRenctDecodeType() {

        if (null == mService) {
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
     * The timeout is passed through unchanged, with no range check on this side.
     */
    @Override
    public boolean setDecodeTimeOut(int timeout) {

        if (null == mService) {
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

    /**
     * Returns -1 on failure. A caller comparing the result against a timeout it set should treat
     * -1 as unknown rather than as a configured value.
     */
    @Override
    public int getDecodeTimeOut() {

        if (null == mService) {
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
     * The list comes from the remote side. A null result means no service, a failed call or a
     * failed cast, or else a null returned by the service itself; this method never builds an
     * empty list of its own.
     */
    @Override
    public ArrayList<String> getSupportCodeTypes() {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        try {
            // Unchecked cast. If the remote side returns a List that is not an ArrayList, the
            // ClassCastException is caught below and the caller gets null, the same as a failed
            // call.
            return (ArrayList<String>) mService.getSupportCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getSupportCodeTypes");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ArrayList<String> getEnableCodeTypes() {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        try {
            // Same cast rule as getSupportCodeTypes: a non-ArrayList result ends as null.
            return (ArrayList<String>) mService.getEnableCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getEnableCodeTypes");
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The all, 1D and 2D enable and disable calls each report success as a boolean. Their state is
     * read back through the matching int isenableAll* method.
     */
    @Override
    public boolean enableAllCodeTypes() {
        if (null == mService) {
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

    /**
     * A true result reflects only what the service returned. getEnableCodeTypes lists the enabled
     * types afterwards, with null if that read fails.
     */
    @Override
    public boolean disableAllCodeTypes() {
        if (null == mService) {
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

    @Override
    public boolean enableAll1DCodeTypes() {
        if (null == mService) {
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

    @Override
    public boolean disableAll1DCodeTypes() {
        if (null == mService) {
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

    /**
     * The 2D counterpart of enableAll1DCodeTypes. isenableAll2DCodeTypes reads the resulting
     * state, with -1 when no service is reachable.
     */
    @Override
    public boolean enableAll2DCodeTypes() {
        if (null == mService) {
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

    @Override
    public boolean disableAll2DCodeTypes() {
        if (null == mService) {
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
     * The level is passed through unchanged, with no range check on this side.
     */
    @Override
    public boolean setRedundancyLevel(int level) {
        if (null == mService) {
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

    /**
     * Returns -1 on failure, so a level reported as -1 by the service cannot be told apart from an
     * error.
     */
    @Override
    public int getRedundancyLevel() {
        if (null == mService) {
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
     * Uses the same -1 default as the other int getters when the service is missing or the call
     * fails.
     */
    @Override
    public int getUPCAModel() {
        if (null == mService) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getUPCAModel");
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
     * nModel is forwarded unchecked. The method returns false both when there is no service and
     * when the remote call fails.
     */
    @Override
    public boolean setUPCAModel(int nModel) {
        if (null == mService) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setUPCAModel");
            return false;
        }
        try {
            return mService.setUPCAModel(nModel);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setUPCAModel");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * enableflag is an int, not a boolean, and is forwarded unchanged. getPicklistMode returns it,
     * or -1 on failure.
     */
    @Override
    public boolean setPicklistMode(int enableflag) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setPicklistMode(enableflag);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPicklistMode");
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public int getPicklistMode() {
        if (null == mService) {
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
     * isHandsFreeModel reads mode 1 back as hands-free, so any change to mode numbering affects
     * that method too.
     */
    @Override
    public boolean setScanMode(int Mode) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setScanMode(Mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setScanMode");
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Forwards to setSoftContinuesoftbetweenTime. The remote method name differs from this one, so
     * search for that name when tracing the call into the service.
     */
    @Override
    public boolean setContinueBetweenTime(int Time) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // Only the remote name differs here. The log text in the catch below uses the local
            // name, so search logs for setContinueBetweenTime.
            return mService.setSoftContinuesoftbetweenTime(Time);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setContinueBetweenTime");
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns -1 when the service is unavailable, which isHandsFreeModel then reports as false.
     */
    @Override
    public int getScanMode() {
        if (null == mService) {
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
     * Reads the value written by setContinueBetweenTime, through the remote
     * getSoftContinuesoftbetweenTime.
     */
    @Override
    public int getContinueBetweenTime() {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            // Uses the remote getter paired with setSoftContinuesoftbetweenTime. The catch below
            // logs the local method name, as the setter does.
            return mService.getSoftContinuesoftbetweenTime();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getContinueBetweenTime");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Built on getScanMode, so an unavailable service (-1) reads as "not hands-free" rather than
     * as an error.
     */
    @Override

    public boolean isHandsFreeModel() {
        // scan mode 1 is the hands-free mode
        return getScanMode() == 1 ? true : false;
    }

    @Override
    public int getLightIntensity() {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            // This is the first of two remote calls. If it throws, the return below is never
            // reached and the catch returns -1. Because the logged and returned values come from
            // separate calls, they need not match.
            Log.e(TAG, "mService.getLightIntensity:" + mService.getLightIntensity());
            return mService.getLightIntensity();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getLightIntensity");
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * LightIntensity is forwarded without a range check. getLightIntensity reads it back,
     * returning -1 on failure.
     */
    @Override
    public boolean setLightIntensity(int LightIntensity) {
        if (null == mService) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            boolean result = mService.setLightIntensity(LightIntensity);
            // The result is kept in a local so it can be logged before returning. It is logged
            // under a tag other than TAG, so filtering logs on TAG will not show this line.
            Log.e("scannerActivity", "result:" + result);
            return result;
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setLightIntensity");
            e.printStackTrace();
            return false;
        }
    }

}
