/*
 * Process-wide access point to the camera. One lazily created instance owns the event observer and
 * the camera programme, registers the programme as the SDK's callback once, and forwards the
 * screens' requests to the programme.
 */
package com.valsadex.bkCamera.logicrelated.camera;

import android.content.Context;

import com.valsadex.bkCamera.logicrelated.camera.valsadex_new.ValsadexCameraNew;
import com.jni.WifiCameraApi;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;

/**
 * Joins the camera: one event observer, one programme that the SDK hands what the camera sends, and
 * what the screens ask of the camera.
 */
public class CameraManager {
    private static CameraManager instance;
    private final CameraEventObserver mCameraEventObserver = new CameraEventObserver();
    /**
     * Declared after mCameraEventObserver because field initializers run in order and the
     * programme needs the observer.
     */
    private final ValsadexCameraNew mCameraProgramme = new ValsadexCameraNew(mCameraEventObserver);

    private CameraManager() {
        // Registered once, when the single instance is made, so every SDK callback reaches this
        // programme.
        WifiCameraApi.getInstance().setCallback(mCameraProgramme);
    }

    /**
     * synchronized so that two threads calling at once still get the same instance.
     */
    public static synchronized CameraManager getInstance() {
        if (instance == null)
            instance = new CameraManager();
        return instance;
    }

    /** Starts the camera SDK; called when the app starts. */
    public void init(Context context) {
        // Only the application context reaches the programme, so this call never hands it the
        // calling activity.
        mCameraProgramme.initProgrammeSdk(context.getApplicationContext());
    }

    public ValsadexCameraNew getCameraProgramme() { return mCameraProgramme; }

    public CameraEventObserver getCameraEventObserver() { return mCameraEventObserver; }

    /**
     * 33 is the status that cameraOnlineOrOffline maps to onOnlineListener.
     */
    public boolean isOnline() { return mCameraProgramme.getmOnlineStatus() == 33; }

    public boolean getGyroscopeSwitch() { return mCameraProgramme.isShowCirle(); }

    public void setGyroscopeSwitch(boolean isShow) { mCameraProgramme.setGyroscopeSwitch(isShow); }

    public void mirrorSwitch(boolean mirrorSwitch) { mCameraProgramme.mirrorSwitch(mirrorSwitch); }

    public boolean isMirrorSwitch() { return mCameraProgramme.isMirrorSwitch(); }

    public WifiCameraLedStatus getDeviceLedStatus() { return mCameraProgramme.getDeviceLed(); }

    public void setDeviceLedStatus(int value) { mCameraProgramme.setDeviceLed(value); }

    public void licenseCheck() { mCameraProgramme.licenseCheck(); }

    public void acceptFwInfo() { mCameraProgramme.acceptFwInfo(); }

    /**
     * Photographs whatever bitmap the programme holds at the moment of the call.
     */
    public void takePhoto() { mCameraProgramme.takePhoto(mCameraProgramme.getmBitmap()); }

    public void startVideoRecoder() { mCameraProgramme.startVideoRecoder(); }

    public void stopVideoRecoder() { mCameraProgramme.stopVideoRecoder(); }

    public void setOnOfflineListener(CameraEventObserver.OfflineListener listener) {
        // Adds without checking for duplicates, so the caller must remove itself again, as
        // CameraShowActivity does in onDestroy.
        mCameraEventObserver.getOfflineListenerList().add(listener);
    }
}
