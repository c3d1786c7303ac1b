/*
 * Routes every camera event through one list of listeners per event type and calls those listeners
 * on the main thread. Screens register by adding themselves through each list's getter, and they
 * leave every list at once with removeListener. The camera side calls cameraOnlineOrOffline or the
 * matching sendAllEventResponse2 method, which hands send a lambda that calls the listener's
 * method. The lists are copy-on-write, so listeners may be added or removed from any thread, even
 * while a list is being walked.
 */
package com.valsadex.bkCamera.logicrelated.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.valsadex.bkCamera.logicrelated.camera.bean.CameraFirmInfo;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands each camera event to the listeners registered for it, one list per event. Listeners are
 * called on the main thread, since most of them touch views.
 */
public class CameraEventObserver {

    /**
     * Connection states; cameraOnlineOrOffline picks which method runs from its status code.
     */
    public interface OfflineListener {
        void onOnlineListener();

        void onOfflineListener();

        /**
         * error_code is the raw status, 2 or 3, as cameraOnlineOrOffline passes it on.
         */
        void onConnectErrorListener(int error_code);

        void onUpdataDeviceListener();

        void onConnectingListener();
    }

    public interface OnAcceptBitmapListener { void onAcceptBitmap(Bitmap bitmap); }

    public interface OnLicenseCheckListener { void onLicenseCheck(boolean isSuccessful); }

    public interface OnGyroscopeListener { void onGyroscope(float angle, float changeAngle); }

    public interface OnKeyPressListener { void onKeyPress(int keyPressStatus); }

    public interface OnThresholdListener { void onThreshold(int size); }

    public interface OnLowerBatteryListener { void onLowerBattery(int battery); }

    public interface OnLongTimeListener { void onLongTime(boolean show); }

    public interface OnDeviceInfoListener { void onDeviceInfo(WifiCameraStatusInfo info); }

    public interface OnFWListener { void onFW(boolean isSuccessful, CameraFirmInfo info); }

    /**
     * Its type argument is the only event type value that reaches listeners; the other send
     * methods drop theirs.
     */
    public interface OnTakePhotoRecoderListener { void onTakePhotoRecoder(boolean isSuccessful, String path, int type); }

    /**
     * Carries events raised on other threads over to the main looper.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every list is filled through its getter, and CopyOnWriteArrayList lets that happen while a
     * dispatch walks the same list.
     */
    private final List<OfflineListener> offlineListenerList = new CopyOnWriteArrayList<>();
    private final List<OnAcceptBitmapListener> acceptBitmapListenerList = new CopyOnWriteArrayList<>();
    private final List<OnLicenseCheckListener> licenseCheckListenerList = new CopyOnWriteArrayList<>();
    private final List<OnGyroscopeListener> gyroscopeListenerList = new CopyOnWriteArrayList<>();
    private final List<OnKeyPressListener> keyPressListenerList = new CopyOnWriteArrayList<>();
    private final List<OnThresholdListener> thresholdListenerList = new CopyOnWriteArrayList<>();
    private final List<OnLowerBatteryListener> lowerBatteryListenerList = new CopyOnWriteArrayList<>();
    private final List<OnLongTimeListener> longTimeListenerList = new CopyOnWriteArrayList<>();
    private final List<OnDeviceInfoListener> deviceInfoListenerList = new CopyOnWriteArrayList<>();
    private final List<OnFWListener> fwListenerList = new CopyOnWriteArrayList<>();
    private final List<OnTakePhotoRecoderListener> takePhotoRecoderListenerList = new CopyOnWriteArrayList<>();

    /**
     * The getters return the live lists, not copies, and adding to them is how a listener
     * registers. A listener added twice is called twice per event.
     */
    public List<OfflineListener> getOfflineListenerList() { return offlineListenerList; }

    public List<OnAcceptBitmapListener> getOnAcceptBitmapListenerList() { return acceptBitmapListenerList; }

    public List<OnLicenseCheckListener> getOnLicenseCheckListenerList() { return licenseCheckListenerList; }

    public List<OnGyroscopeListener> getOnGyroscopeListenerList() { return gyroscopeListenerList; }

    public List<OnKeyPressListener> getOnKeyPressListenerList() { return keyPressListenerList; }

    public List<OnThresholdListener> getOnThresholdListenerList() { return thresholdListenerList; }

    public List<OnLowerBatteryListener> getOnLowerBatteryListenerList() { return lowerBatteryListenerList; }

    public List<OnLongTimeListener> getOnLongTimeListenerList() { return longTimeListenerList; }

    public List<OnDeviceInfoListener> getOnDeviceInfoListenerList() { return deviceInfoListenerList; }

    public List<OnFWListener> getOnFWListenerList() { return fwListenerList; }

    public List<OnTakePhotoRecoderListener> getOnTakePhotoRecoderListenerList() { return takePhotoRecoderListenerList; }

    /** Takes the listener out of every list it is in. */
    public void removeListener(Object listener) {
        // One object may implement several listener interfaces, so every list is tried. In each
        // list, remove takes out only the first occurrence and does nothing where the object is
        // absent.
        for (List<?> list : Arrays.asList(offlineListenerList, acceptBitmapListenerList, licenseCheckListenerList,
                gyroscopeListenerList, keyPressListenerList, thresholdListenerList, lowerBatteryListenerList,
                longTimeListenerList, deviceInfoListenerList, fwListenerList, takePhotoRecoderListenerList))
            list.remove(listener);
    }

    /**
     * Shared dispatch for all events: call applies the event to one listener.
     */
    private <T> void send(List<T> list, Consumer<T> call) {
        Runnable r = () -> {
            // The list is walked when the Runnable runs, not when the event is sent. For a posted
            // event, a listener removed in between is skipped and one added in between is called.
            for (T listener : list)
                call.accept(listener);
        };
        // On the main thread the listeners run at once, before send returns. From any other thread
        // they run later, in posting order, after the event's caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper())
            r.run();
        else
            mMainHandler.post(r);
    }

    /** 33 online, 31 offline, 32 found and connecting, 2 and 3 connecting failed. */
    public void cameraOnlineOrOffline(int status, int type) {
        send(offlineListenerList, l -> {
            // Any status not listed here calls no listener method.
            switch (status) {
                case 33:
                    l.onOnlineListener();
                    break;
                case 31:
                    l.onOfflineListener();
                    break;
                case 32:
                    l.onConnectingListener();
                    break;
                case 2:
                case 3:
                    l.onConnectErrorListener(status);
                    break;
            }
        });
    }

    public void sendAllEventResponse2LicenseCheckObserver(boolean isSuccessful, int type) {
        send(licenseCheckListenerList, l -> l.onLicenseCheck(isSuccessful));
    }

    public void sendAllEventResponse2ShowBitmapObserver(Bitmap bitmap, int type) {
        send(acceptBitmapListenerList, l -> l.onAcceptBitmap(bitmap));
    }

    public void sendAllEventResponse2GyroscopeObserver(float angle, float changeAngle, int type) {
        send(gyroscopeListenerList, l -> l.onGyroscope(angle, changeAngle));
    }

    public void sendAllEventResponse2KeyPressObserver(int keyPressStatus, int type) {
        send(keyPressListenerList, l -> l.onKeyPress(keyPressStatus));
    }

    public void sendAllEventResponse2ThresoldObserver(int size, int type) {
        send(thresholdListenerList, l -> l.onThreshold(size));
    }

    public void sendAllEventResponse2LowerBatteryObserver(int battery) {
        send(lowerBatteryListenerList, l -> l.onLowerBattery(battery));
    }

    public void sendAllEventResponse2LongTimeObserver(boolean show) {
        send(longTimeListenerList, l -> l.onLongTime(show));
    }

    public void sendAllEventResponse2DeviceInfoObserver(WifiCameraStatusInfo info) {
        send(deviceInfoListenerList, l -> l.onDeviceInfo(info));
    }

    public void sendAllEventResponse2FWObserver(boolean isSuccessful, CameraFirmInfo info, int type) {
        send(fwListenerList, l -> l.onFW(isSuccessful, info));
    }

    public void sendAllEventResponse2TakePhotoRecoderObserver(boolean isSuccessful, String path, int type) {
        // type is handed on unchanged.
        send(takePhotoRecoderListenerList, l -> l.onTakePhotoRecoder(isSuccessful, path, type));
    }
}
