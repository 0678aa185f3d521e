package com.android.scanner.impl;

import android.os.Build;
import android.os.ServiceManager;

import java.util.ArrayList;

/**
 * Settings and control of the built-in barcode scanner of Supoin handhelds, over the scanner
 * system service. {@link #getInstance()} picks the driver for the device: the Honeywell engine
 * service (N6603), else the "barcodescanner" service of an MTK or a Qualcomm platform. The
 * drivers never throw; without the service they return -1, false or null (void calls do
 * nothing). Calls a driver's service does not offer give the same "unknown" values here.
 */
public abstract class ReaderManager {

    /** The driver for this device (kept by each driver as its own single instance). */
    public static ReaderManager getInstance() {
        if (ServiceManager.getService("honeywell_scanner_service") != null) {
            return QcmN6603ReaderManager.getInstance();
        }
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase();
        if (hardware.startsWith("mt")) {
            return MtkReaderManager.getInstance();
        }
        return QcmReaderManager.getInstance();
    }

    public abstract void Release();

    public abstract void setStatusBarExpansion(boolean isEnable);

    public abstract void setOutPutMode(int mode);

    public abstract void setEndCharMode(int mode);

    public abstract void setPrefix(String prefixStr);

    public abstract void setPostfix(String postfixStr);

    public abstract void turnOnorOffSound(boolean isOn);

    public abstract void turnOnorOffVibration(boolean isOn);

    public abstract void turnOnorOffFilterSpace(boolean isOn);

    public abstract void setEnableScankey(boolean isEnable);

    public abstract boolean beginScanAndDeocde();

    public abstract boolean stopScanAndDecode();

    public abstract boolean setCodeType(String type, int leangth);

    /** Not offered by every scanner service: returns false. */
    public boolean setCode128Length(boolean enable, int leangth) {
        return false;
    }

    /** Not offered by every scanner service: returns -1. */
    public int getCode128Length(boolean enable) {
        return -1;
    }

    public abstract boolean setCodeTypeByCodeNumb(int type, int leangth);

    public abstract int getCodeTypeEnable(String type);

    public abstract int getCodeTypeEnableByCodeNumb(int type);

    public abstract boolean SetActive(boolean isOn);

    public abstract boolean GetActive();

    public abstract int getOutPutMode();

    public abstract int getEndCharMode();

    public abstract String getPrefix();

    public abstract String getPostfix();

    public abstract boolean isSoundOn();

    public abstract boolean isVibrationOn();

    public abstract boolean isFilterSpaceOn();

    public abstract boolean isEnableScankey();

    public abstract boolean resetInitScan();

    public abstract boolean setSaveDecodeImage(boolean isOn);

    public abstract boolean isSaveDecodeImage();

    public abstract int isenableAllCodeTypes();

    public abstract int isenableAll1DCodeTypes();

    public abstract int isenableAll2DCodeTypes();

    public abstract boolean setAimerIllumination(int value);

    public abstract int getAimerIllumination();

    public abstract boolean setTransmitCode(int mode);

    public abstract int getTransmitCode();

    public abstract String getRenctDecodeType();

    public abstract boolean setDecodeTimeOut(int timeOut);

    public abstract int getDecodeTimeOut();

    public abstract ArrayList<String> getSupportCodeTypes();

    public abstract ArrayList<String> getEnableCodeTypes();

    public abstract boolean enableAllCodeTypes();

    public abstract boolean disableAllCodeTypes();

    public abstract boolean enableAll1DCodeTypes();

    public abstract boolean disableAll1DCodeTypes();

    public abstract boolean enableAll2DCodeTypes();

    public abstract boolean disableAll2DCodeTypes();

    public abstract boolean setRedundancyLevel(int value);

    public abstract int getRedundancyLevel();

    public abstract boolean setPicklistMode(int value);

    public abstract int getPicklistMode();

    public abstract boolean setScanMode(int value);

    public abstract boolean setContinueBetweenTime(int time);

    public abstract int getScanMode();

    public abstract int getContinueBetweenTime();

    /** Not offered by every scanner service: returns -1. */
    public int getLightIntensity() {
        return -1;
    }

    /** Not offered by every scanner service: returns false. */
    public boolean setLightIntensity(int LightIntensity) {
        return false;
    }

    /** Not offered by every scanner service: returns -1. */
    public int getUPCAModel() {
        return -1;
    }

    /** Not offered by every scanner service: returns false. */
    public boolean setUPCAModel(int preamble) {
        return false;
    }

    public abstract boolean isHandsFreeModel();

    /** Not offered by every scanner service: returns false. */
    public boolean setExposureValue(boolean isAuto, int value) {
        return false;
    }

    /** Not offered by every scanner service: returns -1. */
    public int getExposureMode() {
        return -1;
    }

    /** Not offered by every scanner service: returns -1. */
    public int getExposureValue() {
        return -1;
    }

    /** Not offered by every scanner service: returns false. */
    public boolean enableMenuBarSettings(boolean bool) {
        return false;
    }

    /** Not offered by every scanner service: returns false. */
    public boolean isEnableMenuBarSettings() {
        return false;
    }

    /** Not offered by every scanner service: returns false. */
    public boolean setEnCodeValue(int value) {
        return false;
    }

    /** Not offered by every scanner service: returns -1. */
    public int getEnCodeValue() {
        return -1;
    }

}
