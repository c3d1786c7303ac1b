/*
 * Contract of a camera programme, which serves both as the SDK's WifiCameraCallback and as the set
 * of calls the app makes on the camera. Incoming SDK data arrives through setData, setStatus and
 * setCameraInfo. The remaining methods are the app's requests, such as the licence check, photos
 * and recording.
 */
package com.valsadex.bkCamera.logicrelated.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.WifiCameraApi;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

/**
 * One camera solution ("programme"): it receives what the camera SDK sends and turns it into the
 * events of CameraEventObserver.
 */
public interface ICameraProgramme extends WifiCameraApi.WifiCameraCallback {
    /**
     * The two setData overloads are told apart only by the type of the data.
     */
    void setData(int type, AOADeviceCameraData data);

    void setStatus(int type, int status);

    void setData(int type, WifiCameraPic data);

    void setCameraInfo(int productVer, WifiCameraStatusInfo cameraStatusInfo);

    void acceptCurrentResolution();

    void acceptResolutionList();

    void resetConnect2DevChange();

    void initProgrammeSdk(Context context);

    void disconnectDev();

    void releaseCamera();

    /**
     * Single-argument form; the observer's own cameraOnlineOrOffline also takes a type.
     */
    void cameraOnlineOrOffline(int status);

    void licenseCheck();

    void showBitmap(Bitmap drawBitmap);

    void sendBatteryAndChargingStatus(int battery, float humidity, int charging);

    void setGyroscopeSwitch(boolean isShow);

    void gyroscopeChangeAngle(float angle, float changAngle);

    void acceptKeyPressStatus(int byKeyPressStatus);

    void acceptThreshold(int size);

    void sendLowerBattery(int nBattery);

    void sendLongTimePrompt(boolean show);

    void sendWifiCameraStatusInfo(int version, WifiCameraStatusInfo info);

    void acceptFwInfo();

    void takePhoto(Bitmap bitmap);

    void startVideoRecoder();

    void stopVideoRecoder();
}
