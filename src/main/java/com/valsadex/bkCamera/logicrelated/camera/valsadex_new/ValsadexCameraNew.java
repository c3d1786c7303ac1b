/*
 * Adapts a Wi-Fi camera reached through the WifiCameraApi native bridge to the app's
 * ICameraProgramme contract, and forwards device events to a CameraEventObserver. Status callbacks
 * from the SDK drive an online state kept in mOnlineStatus, where 33 is online and 31 is offline.
 * Frames are passed through only while that state is 33. Each frame is decoded, cropped, zoomed,
 * masked, optionally rotated and mirrored, and then published; the last published bitmap is what
 * photos and timer-driven video recording consume. Firmware and status info are cached while
 * online and cleared when the camera goes offline.
 */
package com.valsadex.bkCamera.logicrelated.camera.valsadex_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.valsadex.bkCamera.logicrelated.camera.CameraEventObserver;
import com.valsadex.bkCamera.logicrelated.camera.ICameraProgramme;
import com.valsadex.bkCamera.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.bkCamera.logicrelated.recoder.ValsadexRecoderInstanse;
import com.valsadex.bkCamera.logicrelated.recoder.RecoderVideoRunable;
import com.valsadex.bkCamera.uirelated.other.AppPathInfo;
import com.valsadex.bkCamera.uirelated.other.FunctionSwitch;
import com.valsadex.bkCamera.uirelated.other.valsadexUtil.Constant;
import com.valsadex.bkCamera.uirelated.other.valsadexUtil.FileUtil;
import com.valsadex.bkCamera.uirelated.other.valsadexUtil.ImgUtil;
import com.valsadex.bkCamera.uirelated.other.valsadexUtil.UtilTools;
import com.valsadex.bkCamera.uirelated.other.valsadexUtil.media.OperateLocalMedia;
import com.valsadex.bkCamera.uirelated.other.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.jni.WifiCameraApi;
import com.jni.WifiCameraInfo.WifiCameraFirmInfo;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;
import com.jni.WifiCameraInfo.WifiCameraLicInfo;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the recorder's delegate, so the recorder reports back through
 * onRecoderAddFrameFinish once a recording ends.
 */
public class ValsadexCameraNew implements ICameraProgramme, RecoderVideoRunable.RecoderDelegate {

    private Context mContext;
    private WifiCameraPic mWifiCameraPic = new WifiCameraPic();
    private Bitmap mBitmap;
    private CameraEventObserver mCameraEventObserver; //事件分发管理器
    /**
     * Starts at 31, the same value setStatus sends when the device drops, so the camera counts as
     * offline until it comes online with state 33.
     */
    private int mOnlineStatus = 31; //程序在线或者离线状态
    private boolean SUPPORT_ANGLE = false;
    /**
     * Angle of the last tilt change that passed the debounce in gyroscopeChangeAngle; small
     * changes are measured against it rather than against the previous frame.
     */
    private float mLastAngle = 0;
    /**
     * Running frame count, used only in log output.
     */
    private int ACCEPT_NUM = 0;
    private String mVideoSavePath = "";
    /**
     * Path reported to observers after a photo or video; a save that fails leaves whatever an
     * earlier save stored here.
     */
    private String FILE_SAVE_PATH = "";
    private boolean IS_RECODEER = false;
    private boolean mDevViceoFirstClick = true;
    /**
     * Flips on every frame, so acceptThreshold forwards the size of every second frame only.
     */
    private boolean mIsThreshold = true;
    /**
     * Keeps the raw SDK status (1, 3 or 4). It becomes 2 only after the firmware read in
     * deviceOnline succeeds, so it can differ from mOnlineStatus.
     */
    private int SDKCallbackOnlineStatus = 0;
    private boolean isShowCirle = false;
    private boolean mirrorSwitch = false;

    /**
     * Cached firmware info, set in deviceOnline or acceptFwInfo and cleared on offline; the
     * license check and getCurrentDeviceSsid read the product and ssid from it.
     */
    private WifiCameraFirmInfo wifiCameraFirmInfo;
    private WifiCameraStatusInfo wifiCameraStatusInfo;

    public ValsadexCameraNew(CameraEventObserver cameraEventObserver) {
        this.mCameraEventObserver = cameraEventObserver;
    }


    @Override
    public void setData(int type, AOADeviceCameraData data) { }
    @Override
    public void setStatus(int type, int status) {
        // Type is ignored; only the status code decides the transition. Code 5 is only logged and
        // leaves the state unchanged.
        switch (status) {
            case 1: //发现设备
                LogWD.writeMsg(this, 8, "底层回调状态   发现设备");
                SDKCallbackOnlineStatus = 1;
                cameraOnlineOrOffline(32);
                break;
            case 2: //设备上线成功
                LogWD.writeMsg(this, 8, "底层回调状态   设备上线成功");
                // Code 2 does not mark the camera online by itself; deviceOnline first has to read
                // the firmware info successfully.
                deviceOnline();
                break;
            case 3: //设备上线失败
                LogWD.writeMsg(this, 8, "底层回调状态   设备上线失败");
                SDKCallbackOnlineStatus = 3;
                cameraOnlineOrOffline(3);
                break;
            case 4: //设备掉线
                LogWD.writeMsg(this, 8, "底层回调状态   设备掉线");
                SDKCallbackOnlineStatus = 4;
                LogWD.writeMsg(this, 2, "此方案设备掉线");
                cameraOnlineOrOffline(31);
                break;
            case 5: //底层不能创建Socket的错误
                LogWD.writeMsg(this, 8, "底层回调状态   底层不能创建Socket的错误");
                break;
        }
    }

    /**
     * Marks the camera online only if the firmware read returns 0, and skips a repeat transition
     * when already online. On failure the trace is: mOnlineStatus is set to 2, then
     * cameraOnlineOrOffline(2) sees 2, stores 31, and still notifies observers with status 2.
     */
    private void deviceOnline() {
        LogWD.writeMsg(this, 8, "设备上线成功");
        wifiCameraFirmInfo = new WifiCameraFirmInfo();
        int err = WifiCameraApi.getInstance().gWifiCamera.cameraFirmInfoGet(wifiCameraFirmInfo);
        if(err == 0){
            SDKCallbackOnlineStatus = 2;
            if(mOnlineStatus != 33)
                cameraOnlineOrOffline(33);
        }else {
            SDKCallbackOnlineStatus = 3;
            wifiCameraFirmInfo = null;
            mOnlineStatus = 2;
            cameraOnlineOrOffline(2);
        }
    }

    @Override
    public void setData(int type, WifiCameraPic data) {
        LogWD.writeMsg(this, 2, "setData mIsOnline: " + mOnlineStatus);
        try {
            // Frames are dropped unless the camera is online and at least one bitmap listener is
            // registered, so no image work is done while nobody is displaying.
            if (mOnlineStatus == 33)
                if (mCameraEventObserver.getOnAcceptBitmapListenerList().size() > 0)
                    acceptImageData(type, data);
        } catch (Exception e) {
            LogWD.writeMsg(this, 2, e.getMessage());
            Log.d("liusheng", "setData : " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void setCameraInfo(int productVer, WifiCameraStatusInfo cameraStatusInfo) {
        LogWD.writeMsg(this, 2, "setCameraInfo mIsOnline: " + mOnlineStatus);
        // Status pushes that arrive while not online are ignored and not cached.
        if(mOnlineStatus == 33) {
            wifiCameraStatusInfo = cameraStatusInfo;
            sendWifiCameraStatusInfo(5, wifiCameraStatusInfo);
        }
    }

    @Override
    public void acceptCurrentResolution() { }
    @Override
    public void acceptResolutionList() {

    }

    @Override
    public void resetConnect2DevChange() { }

    /**
     * 接收image data
     *
     */
    private void acceptImageData(int version, WifiCameraPic pic) {
        //空数据舍弃
        if (pic.data.length == 0)
            return;
        // Keeps the whole frame object, because the gyroscope step later reads its hasg and angle
        // fields.
        mWifiCameraPic = pic;
        ACCEPT_NUM++;
        LogWD.writeMsg(this, 2, "***************NUM：" + ACCEPT_NUM);

        LogWD.writeMsg(this, 2, "阈值");
        // Reports the compressed byte length, not the decoded size; see mIsThreshold for which
        // frames reach observers.
        acceptThreshold(mWifiCameraPic.data.length);
        LogWD.writeMsg(this, 2, "判断是否有物理按键需要处理");
        physicalKeysHandler();

        Bitmap bitmap = ImgUtil.byteToBitmap(mWifiCameraPic.data);
        // A frame that fails to decode is dropped after the threshold report, so the last shown
        // bitmap stays on screen.
        if (bitmap == null) {
            LogWD.writeMsg(this, 2, "数据可能会不对");
            return;
        }
        //圆图和裁剪
        bitmap = ImgUtil.cropBitmap(bitmap, false);
        bitmap = ImgUtil.cuttingZoom(bitmap, FunctionSwitch.zooRratios);

        bitmap = ImgUtil.toRoundBitmapMask(bitmap, false);

        LogWD.writeMsg(this, 2, "开始处理陀螺仪  是否处理陀螺仪 " + isShowCirle + "  是否有角度 hasg: " + mWifiCameraPic.hasg + "  角度值 : " + mWifiCameraPic.angle);
        // Rotation is applied only when the frame carries an angle (hasg == 1) and the gyroscope
        // display is switched on; the observer is told about the angle before the bitmap is turned
        // by it.
        if(mWifiCameraPic.hasg == 1 && isShowCirle) {
            LogWD.writeMsg(this, 2, "开始处理陀螺仪");
            gyrocopeAngleHandler();
            bitmap = ImgUtil.rotateBitmap(bitmap, mWifiCameraPic.angle);
        }

        // The size is taken after crop, zoom and rotation, and startSendRecoder sizes new
        // recordings from these values. Mirroring comes after it and keeps the size.
        Constant.BITMAP_WIDTH = bitmap.getWidth();
        Constant.BITMAP_HEIGHT = bitmap.getHeight();
        //显示
        if(mirrorSwitch) {
            bitmap = ImgUtil.mirrorBitmap(bitmap, true,false);
        }
        showBitmap(bitmap);
    }

    private void gyrocopeAngleHandler() {
        float angle = mWifiCameraPic.angle;
        LogWD.writeMsg(this, 2, "sendAllEventResponse2GyroscopeObserver angle: " + angle);
        // Passes the change relative to the last accepted angle, not the previous frame, so slow
        // drift adds up until it passes the debounce limit.
        gyroscopeChangeAngle(angle, angle - mLastAngle);
    }

    private void physicalKeysHandler(){
    }

    private void connectDev2IP() {
        WifiCameraApi.getInstance().init(mContext);
        WifiCameraApi.getInstance().gWifiCamera.caStart();
    }

    @Override
    public void initProgrammeSdk(Context context) {
        LogWD.writeMsg(this, 8, "四季方案初始化");
        Log.d("liusheng","四季方案初始化");

        this.mContext = context;
        // Only starts the SDK client; the device is then reported through setStatus callbacks.
        connectDev2IP();
    }
    @Override
    public void disconnectDev() { }

    @Override
    public void releaseCamera() {
        // Forces the offline path, and with it the cache clearing and recording stop, only when
        // currently online.
        if (mOnlineStatus == 33)
            cameraOnlineOrOffline(31);
    }
    @Override
    public void cameraOnlineOrOffline(int status) {
        //上线失败后的状态按离线处理
        if (mOnlineStatus == 2)
            mOnlineStatus = 31;
        else
            mOnlineStatus = status;
        //在线和离线处理相关的事件
        if (status == 33) {
            FunctionSwitch.isLowBatteryPrompt = true;
            // Sends 250 to the SDK's angle-difference setting each time the camera comes online.
            WifiCameraApi.getInstance().gWifiCamera.cameraChangeAngleDiff(250);

            // The LED is set on a separate thread after a 500 ms delay, so the SDK callback that
            // triggered going online is not blocked.
            new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(500);
                        setDeviceLed(100);
                    }
                }).start();

        } else if (status == 31) {
            wifiCameraFirmInfo = null;
            wifiCameraStatusInfo = null;
            mirrorSwitch = false;
            sendFinishRecoder();
        }
        mCameraEventObserver.cameraOnlineOrOffline(status, 5);
    }

    @Override
    public void licenseCheck() {
        // Makes up to three blocking license reads on the calling thread before the observer hears
        // the result.
        boolean bool = acceptWifiLicense();
        LogWD.writeMsg(this, 2, "licenseCheckCommand：" + " = " + bool);
        mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(bool, 5);
    }

    @Override
    public void showBitmap(Bitmap drawBitmap) {
        // Stores the frame before notifying, because the photo, recording timer and getmBitmap all
        // read this field.
        mBitmap = drawBitmap;
        LogWD.writeMsg(this, 2, "showBitmap mIsOnline: " + mOnlineStatus);
        mCameraEventObserver.sendAllEventResponse2ShowBitmapObserver(drawBitmap, 5);
    }

    @Override
    public void sendBatteryAndChargingStatus(int battery, float humidity, int charging) { }

    @Override
    public void setGyroscopeSwitch(boolean isShow) {
        isShowCirle = isShow;
    }

    public boolean isShowCirle() {
        return isShowCirle;
    }

    @Override
    public void gyroscopeChangeAngle(float angle, float changAngle) {
        LogWD.writeMsg(this, 2, "sendAllEventResponse2GyroscopeObserver angle: " + angle + " changAngle: " + changAngle);
        float debouncedAngle;
        //去抖动 变化角度值小于 0.8
        if (Math.abs(changAngle * 10) < 8) {
            debouncedAngle = 0;
        } else {
            mLastAngle = angle;
            debouncedAngle = changAngle;
        }
        System.out.println("角度：" + angle + "  去抖变化角度：" + debouncedAngle + "  变化角度： " + changAngle);
        mCameraEventObserver.sendAllEventResponse2GyroscopeObserver(angle, debouncedAngle, 5);
    }

    @Override
    public void acceptKeyPressStatus(int byKeyPressStatus) {
        LogWD.writeMsg(this, 2, "acceptKeyPressStatus keyType: " + byKeyPressStatus);
        mCameraEventObserver.sendAllEventResponse2KeyPressObserver(byKeyPressStatus, 5);
    }

    @Override
    public void acceptThreshold(int size) {
        LogWD.writeMsg(this, 2, "sendAllEventResponse2ThresoldObserver threshold: " + size);
        // The first frame is reported, the second skipped, the third reported, and so on, because
        // the flag is toggled after every call.
        if (mIsThreshold)
            mCameraEventObserver.sendAllEventResponse2ThresoldObserver(size, 5);
        mIsThreshold = !mIsThreshold;
    }

    @Override
    public void sendLowerBattery(int nBattery) {
        LogWD.writeMsg(this, 2, "sendAllEventResponse2LowerBatteryObserver");
        mCameraEventObserver.sendAllEventResponse2LowerBatteryObserver(nBattery);
    }

    @Override
    public void sendLongTimePrompt(boolean show) {
        mCameraEventObserver.sendAllEventResponse2LongTimeObserver(show);
    }

    @Override
    public void sendWifiCameraStatusInfo(int version, WifiCameraStatusInfo info) {
        mCameraEventObserver.sendAllEventResponse2DeviceInfoObserver(info);
    }

    @Override
    public void acceptFwInfo() {
        new Thread() {
            public void run() {
                CameraFirmInfo firm = new CameraFirmInfo();

                // Reuses the firmware info cached at online when present, and caches a new read
                // only when it succeeds. Runs on its own thread because both reads go to the device.
                WifiCameraFirmInfo fwInfo = wifiCameraFirmInfo;
                if(fwInfo == null) {
                    fwInfo = new WifiCameraFirmInfo();
                    int err = WifiCameraApi.getInstance().gWifiCamera.cameraFirmInfoGet(fwInfo);
                    LogWD.writeMsg(this, 2, "cameraFirmInfoGet errorCode = " + err);
                    if(err == 0) wifiCameraFirmInfo = fwInfo;
                }

                // If the fresh read failed, fwInfo is still the new object, and its getters return
                // whatever the failed call left in it.
                firm.setSsid(fwInfo.getssid());
                firm.setVersion(fwInfo.getversion());
                firm.setVendor(fwInfo.getvendor());
                firm.setProduct(fwInfo.getproduct());

                WifiCameraLicInfo wifiCameraLicInfo = new WifiCameraLicInfo();
                int licErr = WifiCameraApi.getInstance().gWifiCamera.cameraLicInfoGet(wifiCameraLicInfo);

                firm.setLicense(wifiCameraLicInfo.getLicense());
                firm.setSn(wifiCameraLicInfo.getSn());

                // The success flag reflects only the license read; a failed firmware read still
                // reports success when the license read returns 0.
                mCameraEventObserver.sendAllEventResponse2FWObserver(licErr == 0, firm, 5);
            }
        }.start();
    }

    /**
     * 读取license并校验，读取失败时最多尝试三次
     *
     * @return
     */
    private boolean acceptWifiLicense() {
        WifiCameraLicInfo wifiCameraLicInfo = new WifiCameraLicInfo();
        int err = WifiCameraApi.getInstance().gWifiCamera.cameraLicInfoGet(wifiCameraLicInfo);
        LogWD.writeMsg(this, 2, "errorCode = " + err);
        // Three identical attempts; the first read that returns 0 decides the result through
        // wifiLicenseCheck, and the later reads are skipped.
        if(err == 0)return wifiLicenseCheck(wifiCameraLicInfo);

        err = WifiCameraApi.getInstance().gWifiCamera.cameraLicInfoGet(wifiCameraLicInfo);
        LogWD.writeMsg(this, 2, "errorCode = " + err);
        if(err == 0)return wifiLicenseCheck(wifiCameraLicInfo);

        err = WifiCameraApi.getInstance().gWifiCamera.cameraLicInfoGet(wifiCameraLicInfo);
        LogWD.writeMsg(this, 2, "errorCode = " + err);
        if(err == 0)return wifiLicenseCheck(wifiCameraLicInfo);

        // Only the case where all three reads failed clears isCheckError; a successful read sets
        // it to true even when the license does not match.
        FunctionSwitch.isCheckError = false;
        return false;
    }

    private boolean wifiLicenseCheck(WifiCameraLicInfo info) {
        StorageDeviceCommand com = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        // Checks the license bytes against the cached firmware product name, falling back to an
        // empty product string when no firmware info is cached; a return of 0 means it passed.
        boolean isCheckLicense = com.checkLic10(info.getLicense(), info.getLicense().length, wifiCameraFirmInfo == null ? "" : wifiCameraFirmInfo.getproduct()) == 0 ? true : false;
        LogWD.writeMsg(this, 2, "license验证：" + " = " + isCheckLicense);
        FunctionSwitch.isCheckError = true;
        return isCheckLicense;
    }

    @Override
    public void takePhoto(Bitmap bitmap) {
        LogWD.writeMsg(this, 16, "take photo");
        // The shutter sound plays on the caller's thread right away; the save runs on a worker
        // thread, and its result arrives at the observer with type 1 (photo).
        UtilTools.playTakePhotoAudio(mContext);
        new Thread() {
            public void run() {
                boolean isSuccessful = false;
                // A null bitmap skips the save and reports failure together with the previous
                // FILE_SAVE_PATH.
                if (bitmap != null)
                    isSuccessful = isSavePhotoSuccful(bitmap);
                mCameraEventObserver.sendAllEventResponse2TakePhotoRecoderObserver(isSuccessful, FILE_SAVE_PATH, 1);
            }
        }.start();
    }

    private boolean isSavePhotoSuccful(Bitmap bitmap) {
        try {
            // Colons in the timestamp become underscores so that the string works as part of a
            // file name.
            String format_data = UtilTools.getMsecTimeFromLong(System.currentTimeMillis()).replace(":", "_");
            File file = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());
            if (!file.exists())
                UtilTools.createFolderInSdcard(AppPathInfo.getSaveCameraDataPath2AndroidO());

            // Applies the round mask again, with the flag set to true this time, to the bitmap
            // that is being saved.
            bitmap = ImgUtil.toRoundBitmapMask(bitmap, true);

            boolean isSaveSuccful;
            // From Android Q on, the photo is written through FileUtil.saveBitmap under a display
            // name; older versions write a file directly into the app's save folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                isSaveSuccful = takePhoto2HightVersion(format_data, bitmap);
            else
                isSaveSuccful = takePhoto2LowerVersion(format_data, bitmap);

            LogWD.writeMsg(this, 16, "take photo save: " + isSaveSuccful);
            return isSaveSuccful;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean takePhoto2LowerVersion(String format_date, Bitmap bitmap) {
        String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Photo_" + format_date + Constant.SAVE_PHOTO_SUFFIX;
        LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);
        boolean createFile = UtilTools.createFileInfSdcard(savePath);
        LogWD.writeMsg(this, 16, "take photo creat savePath: " + createFile);
        boolean isSaveSuccful = FileUtil.saveBitmapToFile(bitmap, savePath);
        if (isSaveSuccful) {
            FILE_SAVE_PATH = savePath;
            // Registers the new file with the media store so that it appears in galleries.
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext, savePath);
        }
        return isSaveSuccful;
    }

    private boolean takePhoto2HightVersion(String format_date, Bitmap bitmap) {
        String displayName = "Photo_" + format_date;
        boolean isSaveSuccful = FileUtil.saveBitmap(mContext, bitmap, displayName);
        if (isSaveSuccful) {
            // This path is built from the same name pattern that was passed to saveBitmap, so it
            // is computed, not returned by the save.
            String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Photo_" + format_date + Constant.SAVE_PHOTO_SUFFIX;
            FILE_SAVE_PATH = savePath;
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext, savePath);
        }
        return isSaveSuccful;
    }

    private Timer timer;
    @Override
    public void startVideoRecoder() {
        startSendRecoder();
    }
    private void startSendRecoder() {

        String format_data = UtilTools.getMsecTimeFromLong(System.currentTimeMillis()).replace(":", "_");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q on, the video is first written to the app-specific Movies folder and copied
            // out in onRecoderAddFrameFinish; a file with the same name is deleted first.
            String path = mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
            File file = new File(path);
            if (!file.exists())
                file.mkdirs();
            File file1 = new File(path, "Video_" + format_data + Constant.SAVE_VIDEO_SUFFIX);
            if (file1.exists())
                file1.delete();
            try {
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mVideoSavePath = file1.getAbsolutePath();
        } else {
            String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Video_" + format_data + Constant.SAVE_VIDEO_SUFFIX;
            LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);
            mVideoSavePath = savePath;
            // Only before Q is FILE_SAVE_PATH set at start; on Q and later it is set when
            // recording finishes.
            FILE_SAVE_PATH = savePath;
        }
        // Recording uses the size of the last processed frame and 15 fps, matching the timer
        // period below.
        ValsadexRecoderInstanse.getInstance().startRecoder(Constant.BITMAP_WIDTH, Constant.BITMAP_HEIGHT, 15, false, false, false, mVideoSavePath, this);


        IS_RECODEER = true;
        // Cancels any earlier timer, so that only one timer feeds frames to the recorder.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                videoRecorder(mBitmap);
            }
        }, 0, 1000 / 15);
        LogWD.writeMsg(this, 16, "startAviVideoRecord: ");
    }

    @Override
    public void onRecoderAddFrameFinish(boolean isSuccessful) {
        LogWD.writeMsg(this, 16, "onRecoderAddFrameFinish: " + isSuccessful);
        // The frame timer is stopped here too, so no frame is pushed after the recorder reports
        // the end.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        IS_RECODEER = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(mVideoSavePath);
            // Copies the private file to shared storage and deletes the private copy; the reported
            // path is the public folder plus the same file name.
            FileUtil.copyPrivateToPictures(mContext, file.getAbsolutePath(), file.getName());
            file.delete();

            FILE_SAVE_PATH = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + file.getName();
        } else {
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext, mVideoSavePath);
        }
        // The observer receives type 2 (video), with the recorder's success flag.
        mCameraEventObserver.sendAllEventResponse2TakePhotoRecoderObserver(isSuccessful, FILE_SAVE_PATH, 2);
    }

    private void videoRecorder(Bitmap bitmap) {
        LogWD.writeMsg(this, 16, "videoRecorder: " + IS_RECODEER);
        // IS_RECODEER guards against a timer tick that is already running when a stop clears the
        // flag.
        if (IS_RECODEER)
            ValsadexRecoderInstanse.getInstance().addRecoderFrame(bitmap);
    }

    @Override
    public void stopVideoRecoder() {
        sendFinishRecoder();
    }

    /**
     * Cancels the timer before stopping the recorder, so no frame is added after the stop. The
     * saved-file report is sent from onRecoderAddFrameFinish, not here.
     */
    private void sendFinishRecoder() {
        LogWD.writeMsg(this, 16, "sendFinishRecoder: ");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        IS_RECODEER = false;
        ValsadexRecoderInstanse.getInstance().stopRecoder();
    }

    public void setmOnlineStatus(int mOnlineStatus) {
        this.mOnlineStatus = mOnlineStatus;
    }
    public int getmOnlineStatus() {
        LogWD.writeMsg(this, 8, "getmOnlineStatus： " + mOnlineStatus);
        return mOnlineStatus;
    }
    public int getSDKCallbackOnlineStatus() {
        return SDKCallbackOnlineStatus;
    }

    public WifiCameraStatusInfo getWifiCameraStatusInfo() {
        LogWD.writeMsg(this, 8, "获取设备状态信息 ");
        // The cache is filled by setCameraInfo while online or by a successful read here, and
        // cleared on offline. Returns null when the device read fails; a failed read is not cached.
        if (wifiCameraStatusInfo != null) {
            LogWD.writeMsg(this, 8, "获取设备状态信息  检测到缓存");
            return wifiCameraStatusInfo;
        }
        WifiCameraStatusInfo info = new WifiCameraStatusInfo();
        int err = WifiCameraApi.getInstance().gWifiCamera.cameraStatusInfoGet(info);
        LogWD.writeMsg(this, 8, "获取设备状态信息  errcode：" + err);
        if(err == 0)return wifiCameraStatusInfo = info;
        return null;
    }

    /**
     * Changes only the cached status object; nothing is sent to the device, and nothing happens
     * when no status is cached.
     */
    public void updateCameraStatus(int networkMode) {
        if (wifiCameraStatusInfo != null) {
            wifiCameraStatusInfo.SetworkMode(networkMode);
        }
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void mirrorSwitch(boolean mirrorswitch) {
        this.mirrorSwitch = mirrorswitch;
    }
    public boolean isMirrorSwitch() {
        return mirrorSwitch;
    }

    public WifiCameraFirmInfo getWifiCameraFirmInfo() {
        return wifiCameraFirmInfo;
    }

    /**
     * Returns an empty string when no firmware info is cached, for example while offline.
     */
    public String getCurrentDeviceSsid() {
        String name = "";
        if (wifiCameraFirmInfo != null)
            name = wifiCameraFirmInfo.getssid();
        return name;
    }

    public void setDeviceLed(int value) {
        WifiCameraLedStatus obj = new WifiCameraLedStatus();
        // 0 sets the LED status to 0 and 100 sets it to 1; other values leave the status at the
        // new object's default and send only the brightness.
        if(value == 0)
            obj.ledStatus = 0;
        else if(value == 100)
            obj.ledStatus = 1;
        obj.lightValue = value;
        WifiCameraApi.getInstance().gWifiCamera.cameraLedStatusSet(obj,1);
    }

    public WifiCameraLedStatus getDeviceLed() {
        WifiCameraLedStatus obj = new WifiCameraLedStatus();
        // Returns null when the SDK read fails, so callers must check before using the result.
        int err = WifiCameraApi.getInstance().gWifiCamera.cameraLedStatusGet(obj,1);
        if(err == 0)return obj;
        return null;
    }
}
