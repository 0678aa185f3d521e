// Stand-in for the in-house ZXing module's CameraManager (not served): no camera here; keeps the driver and torch state.
package com.zxing.camera;

public final class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();

    private boolean driverOpen;
    private boolean lightOn;

    private CameraManager() {
    }

    public static CameraManager get() {
        return INSTANCE;
    }

    public synchronized void openDriver() {
        driverOpen = true;
    }

    public synchronized void closeDriver() {
        driverOpen = false;
        lightOn = false;
    }

    /** Torch on; fails (false) while no capture screen holds the camera. */
    public synchronized boolean openLight() {
        if (!driverOpen) {
            return false;
        }
        lightOn = true;
        return true;
    }

    public synchronized boolean closeLight() {
        if (!driverOpen) {
            return false;
        }
        lightOn = false;
        return true;
    }

    public synchronized boolean isLightOn() {
        return lightOn;
    }
}
