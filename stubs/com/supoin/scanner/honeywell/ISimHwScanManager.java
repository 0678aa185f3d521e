// Stand-in for the Supoin scanner service's AIDL interface ISimHwScanManager (not served): the calls
// QcmN6603ReaderManager makes; Stub.asInterface hands back a local implementation registered under the binder.
package com.supoin.scanner.honeywell;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ISimHwScanManager extends IInterface {
    String DESCRIPTOR = "com.supoin.scanner.honeywell.ISimHwScanManager";

    abstract class Stub extends android.os.Binder implements ISimHwScanManager {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local service object behind the binder, or null when the binder serves another interface. */
        public static ISimHwScanManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISimHwScanManager ? (ISimHwScanManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void setStatusBarExpansion(boolean enabled) throws RemoteException;
    void setOutPutMode(int type) throws RemoteException;
    void setEndCharMode(int mode) throws RemoteException;
    void setPrefix(String prefix) throws RemoteException;
    void setPostfix(String postfix) throws RemoteException;
    void turnOnorOffSound(boolean isOn) throws RemoteException;
    void turnOnorOffVibration(boolean isOn) throws RemoteException;
    void turnOnorOffFilterSpace(boolean isOn) throws RemoteException;
    void setEnableScankey(boolean isEnable) throws RemoteException;
    boolean beginScanAndDeocde() throws RemoteException;
    boolean stopScanAndDecode() throws RemoteException;
    boolean setCodeType(String codeType, int value) throws RemoteException;
    boolean setCodeTypeByCodeNumb(int codeType, int value) throws RemoteException;
    int getCodeTypeEnable(String codeType) throws RemoteException;
    int getCodeTypeEnableByCodeNumb(int codeType) throws RemoteException;
    boolean SetActive(boolean isEnable) throws RemoteException;
    boolean GetActive() throws RemoteException;
    int getOutPutMode() throws RemoteException;
    int getEndCharMode() throws RemoteException;
    String getPrefix() throws RemoteException;
    String getPostfix() throws RemoteException;
    boolean isSoundOn() throws RemoteException;
    boolean isVibrationOn() throws RemoteException;
    boolean isFilterSpaceOn() throws RemoteException;
    boolean isEnableScankey() throws RemoteException;
    boolean resetInitScan() throws RemoteException;
    boolean setSaveDecodeImage(boolean isSave) throws RemoteException;
    boolean isSaveDecodeImage() throws RemoteException;
    int isenableAllCodeTypes() throws RemoteException;
    int isenableAll1DCodeTypes() throws RemoteException;
    int isenableAll2DCodeTypes() throws RemoteException;
    boolean setAimerIllumination(int value) throws RemoteException;
    int getAimerIllumination() throws RemoteException;
    boolean setTransmitCode(int payloadVal) throws RemoteException;
    int getTransmitCode() throws RemoteException;
    String getRenctDecodeType() throws RemoteException;
    boolean setDecodeTimeOut(int timeout) throws RemoteException;
    int getDecodeTimeOut() throws RemoteException;
    List<String> getSupportCodeTypes() throws RemoteException;
    List<String> getEnableCodeTypes() throws RemoteException;
    boolean enableAllCodeTypes() throws RemoteException;
    boolean disableAllCodeTypes() throws RemoteException;
    boolean enableAll1DCodeTypes() throws RemoteException;
    boolean disableAll1DCodeTypes() throws RemoteException;
    boolean enableAll2DCodeTypes() throws RemoteException;
    boolean disableAll2DCodeTypes() throws RemoteException;
    boolean setRedundancyLevel(int level) throws RemoteException;
    int getRedundancyLevel() throws RemoteException;
    boolean setPicklistMode(int mode) throws RemoteException;
    int getPicklistMode() throws RemoteException;
    boolean setScanMode(int scanmode) throws RemoteException;
    boolean setSoftContinuesoftbetweenTime(int timeout) throws RemoteException;
    int getScanMode() throws RemoteException;
    int getSoftContinuesoftbetweenTime() throws RemoteException;
}
