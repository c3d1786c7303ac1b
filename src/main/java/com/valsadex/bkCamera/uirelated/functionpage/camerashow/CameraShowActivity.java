/*
 * Starts the camera singleton, fills the screen with an EarMirrorView and listens to the observer
 * for connection, picture, licence and capture events. The view reports taps through mHandler as
 * messages whose what is a view id. Shutter taps go to takePhotoOrRecoder, which chooses photo,
 * start or stop from the view's flags. Listeners are added in onCreate and all taken out in
 * onDestroy, so the singleton observer stops calling a destroyed screen.
 */
package com.valsadex.bkCamera.uirelated.functionpage.camerashow;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.bkCamera.logicrelated.camera.CameraEventObserver;
import com.valsadex.bkCamera.logicrelated.camera.CameraManager;
import com.valsadex.bkCamera.uirelated.functionpage.camerashow.view.EarMirrorView;
import com.valsadex.bkCamera.uirelated.functionpage.homepage.ConnectWiFiActivity;
import com.valsadex.mubai_camera.R;

/**
 * The app's start and its camera screen: starts the camera, shows its pictures in an EarMirrorView and
 * takes the photos and videos that the view's shutter asks for.
 */
public class CameraShowActivity extends AppCompatActivity implements CameraEventObserver.OfflineListener,
        CameraEventObserver.OnAcceptBitmapListener, CameraEventObserver.OnLicenseCheckListener,
        CameraEventObserver.OnTakePhotoRecoderListener {

    private EarMirrorView mEarMirrorView;
    /**
     * Main-looper handler given to the view, so its taps arrive as messages on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.back)
                finish();
            else if (msg.what == R.id.takephoto_video)
                takePhotoOrRecoder();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager cameraManager = CameraManager.getInstance();
        // Runs before the view and listeners are set up, on every creation of this screen.
        cameraManager.init(this);
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mEarMirrorView = new EarMirrorView(this, isLand, mHandler, true, 0);
        setContentView(mEarMirrorView);

        CameraEventObserver observer = cameraManager.getCameraEventObserver();
        cameraManager.setOnOfflineListener(this);
        observer.getOnAcceptBitmapListenerList().add(this);
        observer.getOnLicenseCheckListenerList().add(this);
        observer.getOnTakePhotoRecoderListenerList().add(this);
        // The online event may have passed before this screen registered, so the current state is
        // read here instead.
        if (cameraManager.isOnline())
            cameraManager.licenseCheck();
        else
            onOfflineListener();
    }

    private void takePhotoOrRecoder() {
        CameraManager cameraManager = CameraManager.getInstance();
        // isTakePhoto chooses between photo mode and video mode; in video mode the recording flag
        // toggles between start and stop.
        if (mEarMirrorView.isTakePhoto) {
            cameraManager.takePhoto();
        } else if (mEarMirrorView.isTakeVideoing) {
            cameraManager.stopVideoRecoder();
            // stopRecoderUI clears isTakeVideoing, so the next tap starts a new recording.
            mEarMirrorView.stopRecoderUI();
        } else {
            cameraManager.startVideoRecoder();
            mEarMirrorView.startRecoderUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEarMirrorView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mEarMirrorView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraManager.getInstance().getCameraEventObserver().removeListener(this);
        mEarMirrorView.onDestory();
    }

    @Override
    public void onOnlineListener() {
        // Every reconnection repeats the licence check.
        CameraManager.getInstance().licenseCheck();
    }

    @Override
    public void onOfflineListener() {
        // Opens the connect screen on each offline event, and from onCreate when the camera is not
        // online at start.
        startActivity(new Intent(this, ConnectWiFiActivity.class));
    }

    @Override
    public void onConnectErrorListener(int error_code) { }

    @Override
    public void onUpdataDeviceListener() { }

    @Override
    public void onConnectingListener() { }

    @Override
    public void onAcceptBitmap(Bitmap bitmap) {
        // Runs on the main thread because send posts there.
        mEarMirrorView.mCameraShow.setImageBitmap(bitmap);
    }

    @Override
    public void onLicenseCheck(boolean isSuccessful) {
        // A successful check changes nothing here.
        if (!isSuccessful)
            mEarMirrorView.licCheckFiald();
    }

    /** A recording that ended without a tap (the camera went offline) leaves the recording UI. */
    @Override
    public void onTakePhotoRecoder(boolean isSuccessful, String path, int type) {
        // The isTakeVideoing test keeps a stop that a tap has already handled from running
        // stopRecoderUI again.
        if (type == 2 && mEarMirrorView.isTakeVideoing)
            mEarMirrorView.stopRecoderUI();
    }
}
