/*
 * Stand-in for the ear camera's native Wi-Fi SDK and the camera behind it (a device, not to be had
 * here). The SDK side holds the device's values, so a read answers what the device holds and a get
 * returns what a set stored; it answers -1 while no camera is found or online. The device side
 * (reportStatus, sendPicture, pushStatusInfo) plays the camera for whoever drives it: the start
 * command and the tests.
 */
package com.jni;

import android.content.Context;

import com.jni.WifiCameraInfo.WifiCameraCmd;
import com.jni.WifiCameraInfo.WifiCameraFirmInfo;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;
import com.jni.WifiCameraInfo.WifiCameraLicInfo;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

public class WifiCameraApi {

    /** Receives what the camera sends once the SDK is started. */
    public interface WifiCameraCallback {
        void setStatus(int type, int status);

        void setData(int type, WifiCameraPic data);

        void setCameraInfo(int productVer, WifiCameraStatusInfo cameraStatusInfo);
    }

    private static final int TYPE = 5;
    private static WifiCameraApi instance;
    public final WifiCamera gWifiCamera = new WifiCamera();
    private WifiCameraCallback callback;

    public static synchronized WifiCameraApi getInstance() {
        if (instance == null)
            instance = new WifiCameraApi();
        return instance;
    }

    public void init(Context context) { }

    public void setCallback(WifiCameraCallback callback) {
        this.callback = callback;
    }

    /** Device side: 1 found, 2 online, 3 online failed, 4 dropped, 5 socket error. */
    public void reportStatus(int status) {
        if (!gWifiCamera.started || callback == null)
            return;
        gWifiCamera.linked = status <= 2;
        callback.setStatus(TYPE, status);
    }

    /** Device side: one JPEG picture, with the gyroscope angle when hasg is 1. */
    public void sendPicture(byte[] jpeg, int hasg, float angle) {
        if (!gWifiCamera.linked)
            return;
        WifiCameraPic pic = new WifiCameraPic();
        pic.data = jpeg;
        pic.hasg = hasg;
        pic.angle = angle;
        callback.setData(TYPE, pic);
    }

    /** Device side: the device pushes its status info. */
    public void pushStatusInfo(int workMode) {
        if (!gWifiCamera.linked)
            return;
        gWifiCamera.workMode = workMode;
        WifiCameraStatusInfo info = new WifiCameraStatusInfo();
        gWifiCamera.cameraStatusInfoGet(info);
        callback.setCameraInfo(TYPE, info);
    }

    public static class WifiCamera {
        boolean started, linked;
        public String ssid = "EarCamera_0001", version = "1.0.0", vendor = "stand-in", product = "ear-camera";
        public String sn = "SN0001";
        public byte[] license = new byte[32];
        public int workMode, angleDiff;
        public final WifiCameraLedStatus led = new WifiCameraLedStatus();
        public WifiCameraCmd lastCmd;

        public int caStart() {
            started = true;
            return 0;
        }

        public int cameraFirmInfoGet(WifiCameraFirmInfo info) {
            if (linked) {
                info.ssid = ssid;
                info.version = version;
                info.vendor = vendor;
                info.product = product;
            }
            return answer();
        }

        public int cameraLicInfoGet(WifiCameraLicInfo info) {
            if (linked) {
                info.license = license.clone();
                info.sn = sn;
            }
            return answer();
        }

        public int cameraStatusInfoGet(WifiCameraStatusInfo info) {
            if (linked)
                info.SetworkMode(workMode);
            return answer();
        }

        public int cameraChangeAngleDiff(int diff) {
            if (linked)
                angleDiff = diff;
            return answer();
        }

        public int cameraLedStatusSet(WifiCameraLedStatus status, int type) {
            if (linked) {
                led.ledStatus = status.ledStatus;
                led.lightValue = status.lightValue;
            }
            return answer();
        }

        public int cameraLedStatusGet(WifiCameraLedStatus status, int type) {
            status.ledStatus = led.ledStatus;
            status.lightValue = led.lightValue;
            return answer();
        }

        public int cameraCmd(WifiCameraCmd cmd) {
            if (linked)
                lastCmd = cmd;
            return answer();
        }

        private int answer() {
            return linked ? 0 : -1;
        }
    }
}
