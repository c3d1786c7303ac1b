/*
 * Builds and drives the ear-camera preview screen: it picks a layout by screen aspect ratio,
 * restores saved zoom, still/dynamic mode, mirror, photo/video and brightness settings from
 * SpUtils, and pushes each to CameraManager or the camera command API. Clicks go through one
 * debounced onClick that changes camera state, updates icons and text, and writes the new value
 * back under the same preference key it was read from. Taking a photo or video and going back are
 * not handled here; their view ids are forwarded to the parent handler. A one-time delayed message
 * shows a popup suggesting a mode switch, dimming the host activity's window while it is open.
 */
package com.valsadex.bkCamera.uirelated.functionpage.camerashow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.bkCamera.logicrelated.camera.CameraManager;
import com.valsadex.bkCamera.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.bkCamera.uirelated.other.FunctionSwitch;
import com.valsadex.bkCamera.uirelated.other.Language.Strings;
import com.valsadex.bkCamera.uirelated.other.valsadexUtil.SpUtils;
import com.valsadex.bkCamera.uirelated.other.valsadexUtil.UtilTools;
import com.valsadex.bkCamera.uirelated.other.view.BottomView;
import com.valsadex.mubai_camera.R;
import com.jni.WifiCameraApi;
import com.jni.WifiCameraInfo.WifiCameraCmd;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;

/**
 * Fields such as mCameraShow, mLockIcon, isLock, isTakeVideoing, isTakePhoto, currentType,
 * lastClickTime and isLicCheckError come from BaseCameraView; this class fills the view fields in
 * initView and reads or toggles the flags.
 */
public class EarMirrorView extends BaseCameraView implements View.OnClickListener {


    /**
     * Handler bound to the looper of the thread that builds the view; only what 111, scheduled in
     * initData, is acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 111) {
                // The prompt is skipped while the screen is locked, while recording, or when still
                // mode (gyroscope switch on) is active; in those cases USER_MODEL_TAG stays true,
                // so the next initData schedules it again.
                if (!isLock && !isTakeVideoing && !CameraManager.getInstance().getGyroscopeSwitch()) {
                    showPopuwindow();
                    // Clearing the flag after the popup shows makes the reminder a one-time event
                    // across launches.
                    spUtils.putBoolean("USER_MODEL_TAG", false);
                }
            }
        }
    };

    private TextView staticModel;//静止模式切换
    private TextView dynamicModel;//动态模式切换
    private LinearLayout lightSwitchLl;
    private ImageView lightSwitch;
    private TextView lightSwitchTv;
    private ImageView ratioUp;
    private ImageView ratioDown;
    private TextView ratioTv;
    private RelativeLayout topbar;
    private RelativeLayout bottomFunctionRl;
    private View line;
    private BottomView bottomView;
    private TextView mirrorText;//镜像切换
    private ImageView lightUp;//亮度增加
    private ImageView lightDown;//亮度减少
    private TextView lightTv;//亮度指示
    /**
     * Kept in range by the guards in onClick; the saved value is not range-checked when read back.
     */
    private int brightnessIndex;//亮度索引（1~5）

    /**
     * Receives the clicked view id as the message what for the take-photo/video and back buttons.
     */
    private Handler parrentHandler;
    private SpUtils spUtils;



    /**
     * The isTakePhoto argument is overwritten in initData by the saved PHOTO_VIDEO_MODEL_TAG,
     * while currentType is kept and decides whether the first cameraModelChange call applies
     * anything.
     */
    public EarMirrorView(Context context, boolean isLand, Handler parrentHandler,boolean isTakePhoto,int currentType) {
        super(context);

        this.mContext = context;
        this.parrentHandler = parrentHandler;
        this.mIsLand = isLand;
        this.isTakePhoto = isTakePhoto;
        this.currentType = currentType;
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestory() {
        // Removing pending messages stops the three-minute reminder from showing a popup or
        // writing USER_MODEL_TAG after the view is destroyed.
        super.onDestory();
        spUtils = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Order matters: initData and initListener use the views found in initView, and initData
     * creates the spUtils that the click handlers later write to.
     */
    private void init() {
        initView();
        initData();
        initListener();
    }


    private void initView() {
        //根据屏幕高宽比选择布局
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Example: a 2340x1080 display gives 2.1667, which uses the normal layout; 1920x1080 gives
        // 1.7778, below 1.85, so the small layout is used.
        double v = UtilTools.getRoundDecimal(height, width, 4);//高度与宽度的比率，四舍五入 保留4位小数
        //比率小于1.85的屏幕使用小屏布局
        boolean  isSmallScreen=v<1.85;
        View mView;
        if (isSmallScreen) {
            mView = inflate(mContext, R.layout.layout_ear_mirror_view_small, null);
        } else {
            mView = inflate(mContext, R.layout.layout_ear_mirror_view, null);
        }
        // Any previous child is removed so only the freshly inflated layout is hosted.
        removeAllViews();
        addView(mView);

        mCameraShow = mView.findViewById(R.id.camera);//播放区域
        mElectricity = mView.findViewById(R.id.battry_img);//电池电量显示
        mBackBtn = mView.findViewById(R.id.back);//返回按钮
        mTakePhotoOrRecorder = mView.findViewById(R.id.takephoto_video);//拍照或录像
        mLockIcon = mView.findViewById(R.id.lock_switch);//锁屏切换
        // Raised so the lock button stays above the preview; screenLock hides the bars but not
        // this icon, which remains the way to unlock.
        mLockIcon.bringToFront();
        mMirrorIcon = mView.findViewById(R.id.mirror);//画面镜像
        mTakeVideoTimeRl = mView.findViewById(R.id.camerashow_take_recode_ll);//录像计时
        mTakeVideoTimeRl.bringToFront();
        mTakeVideoTime = mView.findViewById(R.id.camera_take_recode_time);//录像计时时间
        mTakeVideoTimeDot = mView.findViewById(R.id.camera_take_recode_dot);//录像计时红点

        staticModel = mView.findViewById(R.id.static_model);//静止模式切换
        dynamicModel = mView.findViewById(R.id.dynamic_model);//动态模式切换
        lightSwitchLl = mView.findViewById(R.id.light_switch_ll);//灯光
        lightSwitchLl.bringToFront();
        lightSwitch = mView.findViewById(R.id.light_switch);//灯光的开关及亮度切换
        lightSwitchTv = mView.findViewById(R.id.light_switch_tv);//灯光开关的亮度显示
        ratioUp = mView.findViewById(R.id.ratio_up);//变焦放大
        ratioDown = mView.findViewById(R.id.ratio_down);//变焦缩小
        ratioTv = mView.findViewById(R.id.ratio_text);//变焦倍率

        topbar = mView.findViewById(R.id.topbar);//顶部条
        bottomFunctionRl = mView.findViewById(R.id.function_rl);//底部功能条
        line = mView.findViewById(R.id.camera_baseline);//底部横线

        bottomView = mView.findViewById(R.id.bottomview);//滑动条
        mirrorText = mView.findViewById(R.id.mirror_text);//镜像切换文字描述


        lightUp = mView.findViewById(R.id.light_up);//亮度增加
        lightDown = mView.findViewById(R.id.light_down);//亮度减少
        lightTv = mView.findViewById(R.id.light_text);//亮度指示

    }

    private void initData() {

        spUtils = new SpUtils(mContext);
        //变焦，镜像，拍照，摄录，灯光等用户配置信息的读取
        FunctionSwitch.zoomGear = spUtils.getInt("ZOOMRATIO_TAG", 1);//默认变焦1
        // Applies the saved gear to FunctionSwitch.zooRratios at start; see setZoomRratios for the
        // gear-to-ratio mapping.
        setZoomRratios(FunctionSwitch.zoomGear);


        boolean gyroscopeSwitch = spUtils.getBoolean("CAMERA_MODEL_TAG22", false);//默认动态模式
        // The saved mode is pushed to CameraManager first, then cameraModelChange restates it
        // along with the label colors.
        CameraManager.getInstance().setGyroscopeSwitch(gyroscopeSwitch);
        if (gyroscopeSwitch) {//静止模式
            cameraModelChange(1, false);
        } else {//动态模式
            cameraModelChange(2, false);
            // The reminder is scheduled only for users starting in dynamic mode who have not yet
            // seen it; the handler clears the flag once the popup appears.
            if (spUtils.getBoolean("USER_MODEL_TAG", true)) {//未提醒过的用户3分钟后提醒切换模式
                //180s执行，60*3*1000
                mHandler.sendEmptyMessageDelayed(111, 3 * 60 * 1000);
            }
        }

        boolean mirrorSwitch = spUtils.getBoolean("MIRROR_TAG", true);//默认镜像开启
        // Pushed to CameraManager at start; the left icon stands for mirror on and the right icon
        // for mirror off, matching the click handler.
        CameraManager.getInstance().mirrorSwitch(mirrorSwitch);
        if (mirrorSwitch) {
            mMirrorIcon.setImageResource(R.drawable.ic_mirrir_left_icon);
        } else {
            mMirrorIcon.setImageResource(R.drawable.ic_mirrir_right_icon);
        }


        isTakePhoto = spUtils.getBoolean("PHOTO_VIDEO_MODEL_TAG", true);//默认拍照
        // bottomView starts on the saved photo/video side and reports later swipes through
        // scrollerChangeListener.
        bottomView.init(scrollerChangeListener, isTakePhoto);
        // Also writes the just-read value back to the same key, leaving it unchanged.
        functionChange(isTakePhoto);

        //亮度有保存值就用保存值，没有的话设置为3
        brightnessIndex = spUtils.getInt("BRIGHTNESS_TAG", 3);//默认3
        // Sends the saved level to the camera at once so device and label agree from the start.
        setCameraLight(brightnessIndex);

        //灯光开关状态从设备查询获取
        //lightValue==0 show 0%
        //          ==26  show 25%
        //          ==51  show 50%
        //          ==76  show 75%
        //          ==100 show 100%
        WifiCameraLedStatus wifiCameraLedStatus = CameraManager.getInstance().getDeviceLedStatus();
        // A null status leaves the light icon and text as the layout defines them; any lightValue
        // other than the five listed cases is left alone the same way.
        if (wifiCameraLedStatus!=null){
            Log.d("CameraLog", "wifiCameraLedStatus.lightValue: " + wifiCameraLedStatus.lightValue);
            switch (wifiCameraLedStatus.lightValue) {
                case 0:
                    lightSwitch.setImageResource(R.drawable.ic_light_0);
                    lightSwitchTv.setText("0%");
                    break;
                case 26:
                    lightSwitch.setImageResource(R.drawable.ic_light_25);
                    lightSwitchTv.setText("25%");
                    break;
                case 51:
                    lightSwitch.setImageResource(R.drawable.ic_light_50);
                    lightSwitchTv.setText("50%");
                    break;
                case 76:
                    lightSwitch.setImageResource(R.drawable.ic_light_75);
                    lightSwitchTv.setText("75%");
                    break;
                case 100:
                    lightSwitch.setImageResource(R.drawable.ic_light_100);
                    lightSwitchTv.setText("100%");
                    break;
            }
        }
        // Called last so the labels use the current language after all views are bound.
        changeLanguage();
    }

    private void initListener() {
        staticModel.setOnClickListener(this);
        dynamicModel.setOnClickListener(this);
        mLockIcon.setOnClickListener(this);
        mMirrorIcon.setOnClickListener(this);
        lightSwitchLl.setOnClickListener(this);
        ratioUp.setOnClickListener(this);
        ratioDown.setOnClickListener(this);
        lightUp.setOnClickListener(this);
        lightDown.setOnClickListener(this);
        mTakePhotoOrRecorder.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Once licCheckFiald has run, every button on this view stops responding.
        if (isLicCheckError) {//Lic校验错误
            return;
        }
        // Debounce: a click within 200 ms of the last accepted one is dropped, e.g. taps at 1000
        // ms and 1150 ms count once.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.static_model:
                cameraModelChange(1, false);
                // The mode preference is written only here and in the dynamic case, so the chosen
                // mode survives restarts.
                spUtils.putBoolean("CAMERA_MODEL_TAG22", true);
                break;
            case R.id.dynamic_model:
                cameraModelChange(2, false);
                spUtils.putBoolean("CAMERA_MODEL_TAG22", false);
                break;
            case R.id.lock_switch:
                screenLock();
                break;
            case R.id.mirror:
                // Reads the state from CameraManager rather than a local field, so it stays in
                // step with what initData pushed.
                boolean currentMirror = CameraManager.getInstance().isMirrorSwitch();//获取当前镜像值
                if (currentMirror) {
                    mMirrorIcon.setImageResource(R.drawable.ic_mirrir_right_icon);
                } else {
                    mMirrorIcon.setImageResource(R.drawable.ic_mirrir_left_icon);
                }
                //当前为镜像状态，则设置为非镜像
                //当前为非镜像状态，则设置为镜像
                CameraManager.getInstance().mirrorSwitch(!currentMirror);
                spUtils.putBoolean("MIRROR_TAG", !currentMirror);
                break;
            case R.id.light_switch_ll:
                //按100、75、50、25、0的顺序循环切换灯光亮度
                WifiCameraLedStatus wifiCameraLedStatus = CameraManager.getInstance().getDeviceLedStatus();
                // Without a device status nothing changes and no command is sent.
                if (wifiCameraLedStatus != null) {
                    Log.d("CameraLog", "current light : " + wifiCameraLedStatus.lightValue);
                    // Stays 0 if lightValue matches none of the five levels, so the device is then
                    // set to 0 while the icon is left as it was.
                    int lightBrightness = 0;
                    // Each click steps down one level: 100 to 76, 76 to 51, 51 to 26, 26 to 0, and
                    // 0 wraps back to 100.
                    if (wifiCameraLedStatus.lightValue == 100) {//100%
                        lightSwitch.setImageResource(R.drawable.ic_light_75);
                        lightSwitchTv.setText("75%");
                        lightBrightness = 76;
                    } else if (wifiCameraLedStatus.lightValue == 76) {//75%
                        lightSwitch.setImageResource(R.drawable.ic_light_50);
                        lightSwitchTv.setText("50%");
                        lightBrightness = 51;
                    } else if (wifiCameraLedStatus.lightValue == 51) {//50%
                        lightSwitch.setImageResource(R.drawable.ic_light_25);
                        lightSwitchTv.setText("25%");
                        lightBrightness = 26;
                    } else if (wifiCameraLedStatus.lightValue == 26) {//25%
                        lightSwitch.setImageResource(R.drawable.ic_light_0);
                        lightSwitchTv.setText("0%");
                        lightBrightness = 0;
                    } else if (wifiCameraLedStatus.lightValue == 0) {//0%
                        lightSwitch.setImageResource(R.drawable.ic_light_100);
                        lightSwitchTv.setText("100%");
                        lightBrightness = 100;
                    }
                    // The next click reads the level back from getDeviceLedStatus, so the cycle
                    // advances only as far as the device reports the value just set.
                    CameraManager.getInstance().setDeviceLedStatus(lightBrightness);
                }

                break;
            case R.id.ratio_up:
                // Gears run 1..6; at 6 further ratio_up clicks do nothing, and at 1 ratio_down
                // does nothing.
                if (FunctionSwitch.zoomGear < 6) {
                    ++FunctionSwitch.zoomGear;
                    setZoomRratios(FunctionSwitch.zoomGear);
                    spUtils.putInt("ZOOMRATIO_TAG", FunctionSwitch.zoomGear);
                }
                break;
            case R.id.ratio_down:
                if (FunctionSwitch.zoomGear > 1) {
                    --FunctionSwitch.zoomGear;
                    setZoomRratios(FunctionSwitch.zoomGear);
                    spUtils.putInt("ZOOMRATIO_TAG", FunctionSwitch.zoomGear);
                }
                break;
            case R.id.light_up:
                if (brightnessIndex < 5) {
                    // Pre-increment updates the field before use, e.g. 3 becomes 4 and 4 is both
                    // sent and saved.
                    setCameraLight(++brightnessIndex);
                    spUtils.putInt("BRIGHTNESS_TAG", brightnessIndex);
                }
                break;
            case R.id.light_down:
                if (brightnessIndex > 1) {
                    setCameraLight(--brightnessIndex);
                    spUtils.putInt("BRIGHTNESS_TAG", brightnessIndex);
                }
                break;
            // Both cases share one path; the parent tells them apart by the view id used as the
            // message what.
            case R.id.takephoto_video:
            case R.id.back:
                // The activity takes the photo or video and closes the screen.
                parrentHandler.sendEmptyMessage(v.getId());
                break;
        }
    }

    /**
     * wifi亮度调节
     * 亮度的调节范围为1-5
     */
    private void setCameraLight(int pos) {
        // The number shown to the user is the same value sent to the camera; no mapping to device
        // units happens here.
        lightTv.setText(pos + "");
        WifiCameraCmd wifiCameraCmd = new WifiCameraCmd();
        wifiCameraCmd.item = wifiCameraCmd.CAMCAP_ADEFFECT;
        wifiCameraCmd.type = wifiCameraCmd.OP_SET;
        // The return code of cameraCmd is only logged; lightTv already shows the new level
        // whatever the result.
        wifiCameraCmd.SetValue(pos);
        Log.d("CameraLog", "setCameraLight code: " + WifiCameraApi.getInstance().gWifiCamera.cameraCmd(wifiCameraCmd));
    }


    /**
     * 动静模式切换
     *
     * @param moudle 要切换的模式（1静止，2动态）
     * @param isInit 为true时即使模式相同也重新设置
     */
    private void cameraModelChange(int moudle, boolean isInit) {
        // Skips the work when already in the requested mode unless isInit is true, so clicking the
        // active mode's label does nothing.
        if (currentType == moudle && !isInit) {
            return;
        }
        currentType = moudle;
        // Values other than 1 and 2 still set currentType but change neither the gyroscope switch
        // nor the colors.
        switch (moudle) {
            case 1://静止模式
                CameraManager.getInstance().setGyroscopeSwitch(true);
                // The selected label gets appwhite and the other gets appwhite_transparent40.
                staticModel.setTextColor(mContext.getResources().getColor(R.color.appwhite));
                dynamicModel.setTextColor(mContext.getResources().getColor(R.color.appwhite_transparent40));
                break;
            case 2://动态模式
                CameraManager.getInstance().setGyroscopeSwitch(false);
                staticModel.setTextColor(mContext.getResources().getColor(R.color.appwhite_transparent40));
                dynamicModel.setTextColor(mContext.getResources().getColor(R.color.appwhite));
                break;
        }
    }

    /**
     * 录制or拍照功能切换
     */
    private void functionChange(boolean isTakePhoto) {
        // In video mode the idle button shows the stop icon; startRecoderUI swaps in the start
        // icon while recording and stopRecoderUI swaps it back.
        if (isTakePhoto) {//拍照模式
            mTakePhotoOrRecorder.setImageResource(R.drawable.ic_takephoto_icon);
        } else {//录制模式
            mTakePhotoOrRecorder.setImageResource(R.drawable.ic_takevideo_stop_icon);
        }
        this.isTakePhoto = isTakePhoto;
        // Persisted on every switch, including swipes on bottomView.
        spUtils.putBoolean("PHOTO_VIDEO_MODEL_TAG", this.isTakePhoto);
    }


    @Override
    public void licCheckFiald() {
        // A one-way flag: nothing in this class resets it.
        isLicCheckError = true;
    }

    @Override
    public void changeLanguage() {
        // Base labels are set first, then this view's mode and mirror labels get text for the
        // current language.
        super.changeLanguage();

        //静止模式描述切换
        staticModel.setText(Strings.getString(R.string.App_Intelligent_Model, mContext));
        //动态模式描述切换
        dynamicModel.setText(Strings.getString(R.string.App_Dynamic_Model, mContext));
        //镜像模式描述切换
        mirrorText.setText(Strings.getString(R.string.App_Change_Mirror, mContext));

    }


    @Override
    public void startRecoderUI() {
        super.startRecoderUI();
        mTakePhotoOrRecorder.setImageResource(R.drawable.ic_takevideo_start_icon);
        // Mode labels, lock and the photo/video swipe stay disabled for the length of the
        // recording; the delayed reminder checks isTakeVideoing separately.
        staticModel.setEnabled(false);
        dynamicModel.setEnabled(false);
        mLockIcon.setEnabled(false);
        bottomView.setTouchEnabled(false);
    }

    @Override
    public void stopRecoderUI() {
        super.stopRecoderUI();
        mTakePhotoOrRecorder.setImageResource(R.drawable.ic_takevideo_stop_icon);
        // Re-enables exactly the controls startRecoderUI disabled.
        staticModel.setEnabled(true);
        dynamicModel.setEnabled(true);
        mLockIcon.setEnabled(true);
        bottomView.setTouchEnabled(true);
    }

    @Override
    public void screenLock() {
        // Each call flips the lock, so the one lock button both locks and unlocks.
        isLock = !isLock;
        if (isLock) {
            // INVISIBLE rather than GONE keeps the hidden bars' space, so the rest of the layout
            // does not shift while locked.
            topbar.setVisibility(View.INVISIBLE);
            bottomFunctionRl.setVisibility(View.INVISIBLE);
            lightSwitchLl.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
            mLockIcon.setImageResource(R.drawable.ic_lock_close);//锁屏
        } else {
            topbar.setVisibility(View.VISIBLE);
            bottomFunctionRl.setVisibility(View.VISIBLE);
            lightSwitchLl.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            mLockIcon.setImageResource(R.drawable.ic_lock_open);//开锁
        }
    }


    BottomView.OnScrollerChangeListener scrollerChangeListener = new BottomView.OnScrollerChangeListener() {
        @Override
        public void onScrollerChangeListener(boolean isVideo) {
            // bottomView reports video as true while functionChange expects photo as true, hence
            // the negation.
            functionChange(!isVideo);
        }
    };

    private void setZoomRratios(int currentZoom) {
        // The gear is shown as-is; a saved value outside 1..6 appears on screen but leaves
        // zooRratios unchanged.
        ratioTv.setText(currentZoom + "");
        switch (currentZoom) {
            case 1:
                // Each gear lowers the ratio by 0.1, e.g. gear 3 gives 0.8 and gear 6 gives 0.5.
                FunctionSwitch.zooRratios = 1f;
                break;
            case 2:
                FunctionSwitch.zooRratios = 0.9f;
                break;
            case 3:
                FunctionSwitch.zooRratios = 0.8f;
                break;
            case 4:
                FunctionSwitch.zooRratios = 0.7f;
                break;
            case 5:
                FunctionSwitch.zooRratios = 0.6f;
                break;
            case 6:
                FunctionSwitch.zooRratios = 0.5f;
                break;
        }
    }

    private void showPopuwindow() {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popuwindow, null, false);
        TextView tvDescrip = contentView.findViewById(R.id.bottom_tv);
        tvDescrip.setText(Strings.getString(R.string.App_Change_Model_Prompt));
        // Focusable, so it takes input while shown; any dismissal runs the listener set in
        // setAlphaChange.
        PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Anchored below the still-mode label, shifted 15 dp right and 5 dp down.
        popupWindow.showAsDropDown(staticModel, UtilTools.dp2px(mContext, 15), UtilTools.dp2px(mContext, 5));
        setAlphaChange(popupWindow);

    }

    private void setAlphaChange(PopupWindow popupWindow) {
        // The host window is dimmed while the popup is open and restored to full opacity on
        // dismiss.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }

    private void backgroundAlpha(float bgAlpha) {
        // mContext must be a CameraShowActivity; any other context makes this cast throw.
        Window window = ((CameraShowActivity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the alpha of the whole activity window, not only of this view.
        lp.alpha = bgAlpha; //0.0-1.0
        window.setAttributes(lp);
    }

}
