/*
 * Base of the camera views, holding the public control fields and flags that the activity reads
 * and running the recording clock. startRecoderUI shows the clock and starts a tick chain on the
 * main looper; stopRecoderUI and onDestory remove that chain.
 */
package com.valsadex.bkCamera.uirelated.functionpage.camerashow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

/** What every camera view has: its controls, its state and the recording time. */
public abstract class BaseCameraView extends FrameLayout {
    public Context mContext;
    public boolean mIsLand, isTakePhoto, isLock, isTakeVideoing, isLicCheckError;
    public int currentType;
    public long lastClickTime;
    public ImageView mCameraShow, mElectricity, mBackBtn, mTakePhotoOrRecorder, mLockIcon, mMirrorIcon;
    public RelativeLayout mTakeVideoTimeRl;
    public TextView mTakeVideoTime;
    public View mTakeVideoTimeDot;

    private final Handler mTimeHandler = new Handler(Looper.getMainLooper());
    private int mVideoSeconds;
    private final Runnable mTimeTick = new Runnable() {
        @Override
        public void run() {
            // Shows the time and then counts up: second 0 displays 00:00, and second 61 displays
            // 01:01.
            mTakeVideoTime.setText(String.format(Locale.US, "%02d:%02d", mVideoSeconds / 60, mVideoSeconds % 60));
            mVideoSeconds++;
            // Each tick reposts itself, so the chain runs until its callbacks are removed.
            mTimeHandler.postDelayed(this, 1000);
        }
    };

    public BaseCameraView(Context context) {
        super(context);
        mContext = context;
    }

    public void onResume() { }

    public void onStop() { }

    public void onDestory() {
        mTimeHandler.removeCallbacks(mTimeTick);
    }

    public void changeLanguage() { }

    public abstract void licCheckFiald();

    public abstract void screenLock();

    /** Shows the recording time, counting up each second. */
    public void startRecoderUI() {
        isTakeVideoing = true;
        mVideoSeconds = 0;
        mTakeVideoTimeRl.setVisibility(View.VISIBLE);
        // Runs the first tick now so 00:00 appears at once; mTakeVideoTime and mTakeVideoTimeRl
        // must be set by this point.
        mTimeTick.run();
    }

    public void stopRecoderUI() {
        isTakeVideoing = false;
        mTimeHandler.removeCallbacks(mTimeTick);
        mTakeVideoTimeRl.setVisibility(View.GONE);
    }
}
