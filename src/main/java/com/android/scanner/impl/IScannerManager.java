package com.android.scanner.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the "barcodescanner" scanner system service on Qualcomm devices (client side, as AIDL generates it):
 * {@link Stub#asInterface} wraps the service binder in a proxy that marshals each call.
 */
public interface IScannerManager extends IInterface {

    void setStatusBarExpansion(boolean arg0) throws RemoteException;

    void setOutPutMode(int arg0) throws RemoteException;

    void setEndCharMode(int arg0) throws RemoteException;

    void setPrefix(String arg0) throws RemoteException;

    void setPostfix(String arg0) throws RemoteException;

    void turnOnorOffSound(boolean arg0) throws RemoteException;

    void turnOnorOffVibration(boolean arg0) throws RemoteException;

    void turnOnorOffFilterSpace(boolean arg0) throws RemoteException;

    void setEnableScankey(boolean arg0) throws RemoteException;

    boolean beginScanAndDeocde() throws RemoteException;

    boolean stopScanAndDecode() throws RemoteException;

    boolean setCodeType(String arg0, int arg1) throws RemoteException;

    boolean setCodeTypeByCodeNumb(int arg0, int arg1) throws RemoteException;

    int getCodeTypeEnable(String arg0) throws RemoteException;

    int getCodeTypeEnableByCodeNumb(int arg0) throws RemoteException;

    boolean SetActive(boolean arg0) throws RemoteException;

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

    boolean setSaveDecodeImage(boolean arg0) throws RemoteException;

    boolean isSaveDecodeImage() throws RemoteException;

    int isenableAllCodeTypes() throws RemoteException;

    int isenableAll1DCodeTypes() throws RemoteException;

    int isenableAll2DCodeTypes() throws RemoteException;

    boolean setAimerIllumination(int arg0) throws RemoteException;

    int getAimerIllumination() throws RemoteException;

    boolean setTransmitCode(int arg0) throws RemoteException;

    int getTransmitCode() throws RemoteException;

    String getRenctDecodeType() throws RemoteException;

    boolean setDecodeTimeOut(int arg0) throws RemoteException;

    int getDecodeTimeOut() throws RemoteException;

    java.util.List<String> getSupportCodeTypes() throws RemoteException;

    java.util.List<String> getEnableCodeTypes() throws RemoteException;

    boolean enableAllCodeTypes() throws RemoteException;

    boolean disableAllCodeTypes() throws RemoteException;

    boolean enableAll1DCodeTypes() throws RemoteException;

    boolean disableAll1DCodeTypes() throws RemoteException;

    boolean enableAll2DCodeTypes() throws RemoteException;

    boolean disableAll2DCodeTypes() throws RemoteException;

    boolean setRedundancyLevel(int arg0) throws RemoteException;

    int getRedundancyLevel() throws RemoteException;

    int getUPCAModel() throws RemoteException;

    boolean setUPCAModel(int arg0) throws RemoteException;

    boolean setPicklistMode(int arg0) throws RemoteException;

    int getPicklistMode() throws RemoteException;

    boolean setScanMode(int arg0) throws RemoteException;

    boolean setSoftContinuesoftbetweenTime(int arg0) throws RemoteException;

    int getScanMode() throws RemoteException;

    int getSoftContinuesoftbetweenTime() throws RemoteException;

    int getLightIntensity() throws RemoteException;

    boolean setLightIntensity(int arg0) throws RemoteException;

    abstract class Stub extends Binder implements IScannerManager {
        private static final String DESCRIPTOR = "com.android.scanner.impl.IScannerManager";

        static final int TRANSACTION_setStatusBarExpansion = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setOutPutMode = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setEndCharMode = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setPrefix = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setPostfix = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_turnOnorOffSound = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_turnOnorOffVibration = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_turnOnorOffFilterSpace = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setEnableScankey = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_beginScanAndDeocde = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_stopScanAndDecode = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setCodeType = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setCodeTypeByCodeNumb = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getCodeTypeEnable = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getCodeTypeEnableByCodeNumb = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_SetActive = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_GetActive = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getOutPutMode = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getEndCharMode = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getPrefix = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getPostfix = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_isSoundOn = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_isVibrationOn = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_isFilterSpaceOn = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_isEnableScankey = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_resetInitScan = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_setSaveDecodeImage = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_isSaveDecodeImage = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_isenableAllCodeTypes = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_isenableAll1DCodeTypes = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_isenableAll2DCodeTypes = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setAimerIllumination = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getAimerIllumination = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_setTransmitCode = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_getTransmitCode = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_getRenctDecodeType = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_setDecodeTimeOut = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_getDecodeTimeOut = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_getSupportCodeTypes = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_getEnableCodeTypes = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_enableAllCodeTypes = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_disableAllCodeTypes = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_enableAll1DCodeTypes = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_disableAll1DCodeTypes = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_enableAll2DCodeTypes = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_disableAll2DCodeTypes = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_setRedundancyLevel = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_getRedundancyLevel = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_getUPCAModel = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_setUPCAModel = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_setPicklistMode = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_getPicklistMode = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_setScanMode = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_setSoftContinuesoftbetweenTime = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_getScanMode = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_getSoftContinuesoftbetweenTime = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_getLightIntensity = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_setLightIntensity = IBinder.FIRST_CALL_TRANSACTION + 57;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScannerManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IScannerManager) {
                return (IScannerManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IScannerManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setStatusBarExpansion(boolean arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0 ? 1 : 0);
                    remote.transact(TRANSACTION_setStatusBarExpansion, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setOutPutMode(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_setOutPutMode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setEndCharMode(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_setEndCharMode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPrefix(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_setPrefix, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPostfix(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_setPostfix, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void turnOnorOffSound(boolean arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0 ? 1 : 0);
                    remote.transact(TRANSACTION_turnOnorOffSound, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void turnOnorOffVibration(boolean arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0 ? 1 : 0);
                    remote.transact(TRANSACTION_turnOnorOffVibration, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void turnOnorOffFilterSpace(boolean arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0 ? 1 : 0);
                    remote.transact(TRANSACTION_turnOnorOffFilterSpace, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setEnableScankey(boolean arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0 ? 1 : 0);
                    remote.transact(TRANSACTION_setEnableScankey, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean beginScanAndDeocde() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_beginScanAndDeocde, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean stopScanAndDecode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stopScanAndDecode, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setCodeType(String arg0, int arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeInt(arg1);
                    remote.transact(TRANSACTION_setCodeType, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setCodeTypeByCodeNumb(int arg0, int arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    data.writeInt(arg1);
                    remote.transact(TRANSACTION_setCodeTypeByCodeNumb, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCodeTypeEnable(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_getCodeTypeEnable, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCodeTypeEnableByCodeNumb(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_getCodeTypeEnableByCodeNumb, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean SetActive(boolean arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0 ? 1 : 0);
                    remote.transact(TRANSACTION_SetActive, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean GetActive() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_GetActive, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getOutPutMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getOutPutMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getEndCharMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getEndCharMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPrefix() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPrefix, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPostfix() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPostfix, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSoundOn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSoundOn, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isVibrationOn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isVibrationOn, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isFilterSpaceOn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isFilterSpaceOn, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEnableScankey() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isEnableScankey, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean resetInitScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_resetInitScan, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setSaveDecodeImage(boolean arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0 ? 1 : 0);
                    remote.transact(TRANSACTION_setSaveDecodeImage, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSaveDecodeImage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSaveDecodeImage, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int isenableAllCodeTypes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isenableAllCodeTypes, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int isenableAll1DCodeTypes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isenableAll1DCodeTypes, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int isenableAll2DCodeTypes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isenableAll2DCodeTypes, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setAimerIllumination(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_setAimerIllumination, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAimerIllumination() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAimerIllumination, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setTransmitCode(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_setTransmitCode, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTransmitCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getTransmitCode, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getRenctDecodeType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRenctDecodeType, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setDecodeTimeOut(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_setDecodeTimeOut, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDecodeTimeOut() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDecodeTimeOut, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public java.util.List<String> getSupportCodeTypes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSupportCodeTypes, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public java.util.List<String> getEnableCodeTypes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getEnableCodeTypes, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean enableAllCodeTypes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_enableAllCodeTypes, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean disableAllCodeTypes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_disableAllCodeTypes, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean enableAll1DCodeTypes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_enableAll1DCodeTypes, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean disableAll1DCodeTypes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_disableAll1DCodeTypes, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean enableAll2DCodeTypes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_enableAll2DCodeTypes, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean disableAll2DCodeTypes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_disableAll2DCodeTypes, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setRedundancyLevel(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_setRedundancyLevel, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRedundancyLevel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRedundancyLevel, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getUPCAModel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUPCAModel, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setUPCAModel(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_setUPCAModel, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setPicklistMode(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_setPicklistMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPicklistMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPicklistMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setScanMode(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_setScanMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setSoftContinuesoftbetweenTime(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_setSoftContinuesoftbetweenTime, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getScanMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getScanMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSoftContinuesoftbetweenTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSoftContinuesoftbetweenTime, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getLightIntensity() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLightIntensity, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setLightIntensity(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_setLightIntensity, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
