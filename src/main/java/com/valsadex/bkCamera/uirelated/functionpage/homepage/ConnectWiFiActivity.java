/*
 * Shows a prompt screen asking the user to join the camera's Wi-Fi, then hands off to the system
 * Wi-Fi picker or closes itself. onCreate picks one of two layouts by screen aspect ratio, then
 * runs initView, initData and initListener in that order, because the later two use the views the
 * first one looks up. All clicks go through one onClick switch: back closes the screen, the
 * connect button opens system settings, and the tutorial text or image opens a video dialog. The
 * activity also registers with the CameraManager singleton so that an online event closes it.
 */
package com.valsadex.bkCamera.uirelated.functionpage.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.bkCamera.logicrelated.camera.CameraEventObserver;
import com.valsadex.bkCamera.logicrelated.camera.CameraManager;
import com.valsadex.bkCamera.uirelated.other.Language.Strings;
import com.valsadex.bkCamera.uirelated.other.dialog.UserplayVideoDialog;
import com.valsadex.bkCamera.uirelated.other.valsadexUtil.SystemUtil;
import com.valsadex.bkCamera.uirelated.other.valsadexUtil.UtilTools;
import com.valsadex.mubai_camera.R;

public class ConnectWiFiActivity extends AppCompatActivity implements View.OnClickListener, CameraEventObserver.OfflineListener {

    protected LinearLayout mTopBar;
    protected TextView mTitle;
    protected ImageView mBack;
    private TextView mConnectWifiTitle, mConnectWifiTitleSsid, mConnectWifiBtn;
    private TextView userTutorialTv;
    private ImageView userTutorialImg, promptImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemUtil.setTransparent(this);
        // Raw display size in pixels from the default display; both values feed the ratio below.
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        double factor = UtilTools.getRoundDecimal(height, width, 4);
        // Ratios under 1.85 take the small layout: a factor of 1.7778 selects
        // activity_connect_wifi_small, while 2.1667 selects activity_connect_wifi. Both layouts
        // must define every id that initView looks up.
        if(factor < 1.85) {//低屏幕高宽比
            setContentView(R.layout.activity_connect_wifi_small);
        }else {
            setContentView(R.layout.activity_connect_wifi);
        }
        // Order matters: initData and initListener use the fields set in initView, so running them
        // first would throw NullPointerException.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mTopBar = findViewById(R.id.app_connectwifi_topbar);
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mConnectWifiTitle = findViewById(R.id.connent_wifi_title);
        mConnectWifiTitleSsid = findViewById(R.id.connent_wifi_ssid_key);
        mConnectWifiBtn = findViewById(R.id.connent_wifi_btn);
        userTutorialTv = findViewById(R.id.user_tutorial_tv);
        userTutorialImg = findViewById(R.id.user_tutorial_img);
        promptImg = findViewById(R.id.center_img);
    }

    private void initData() {
        mTopBar.setVisibility(View.INVISIBLE);
        findViewById(R.id.app_bottom_line).setVisibility(View.INVISIBLE);
        mTitle.setTextColor(getResources().getColor(R.color.appwhite));
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(Strings.getString(R.string.App_Goto_Connect, this));
        mBack.setImageResource(R.drawable.ic_app_back_white);
        mBack.setVisibility(View.VISIBLE);
        mConnectWifiTitle.setText(Strings.getString(R.string.App_Connect_WiFi_Prompt1, this));
        mConnectWifiBtn.setText(Strings.getString(R.string.App_Connect_WiFi_Prompt2, this));
        userTutorialTv.setText(Strings.getString(R.string.App_Connect_Tutorial, this));
        // Putting the literal first means a null language falls through to the English image, as
        // does any value other than exactly schinese.
        if ("schinese".equals(Strings.getLanguage())) {
            promptImg.setImageResource(R.drawable.ic_connect_point);
        } else {
            promptImg.setImageResource(R.drawable.ic_connect_point_en);
        }
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mConnectWifiBtn.setOnClickListener(this);
        userTutorialTv.setOnClickListener(this);
        userTutorialImg.setOnClickListener(this);
        // Registers this activity on the shared CameraManager; of its callbacks, only the online
        // one acts, closing this screen.
        CameraManager.getInstance().setOnOfflineListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_topbar_left_image: {
                finish();
                break;
            }
            case R.id.connent_wifi_btn: {
                // PICK_WIFI_NETWORK may have no handler on some devices; startActivity then
                // throws, and the catch opens the general Settings screen instead.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(intent);
                }catch (Exception e) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
                // Runs after either branch, so coming back from settings does not return to this
                // prompt.
                finish();
                break;
            }
            // The text and the image share one case, so both open the same tutorial dialog.
            case R.id.user_tutorial_tv:
            case R.id.user_tutorial_img: {
                showUserPlayDialog();
                break;
            }
            default:
                break;
        }
    }
    @Override
    public void onOnlineListener() {
        // Skips finish when the activity is already closing or gone, for example after the connect
        // button has already finished it.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * Left empty; of the listener callbacks, only onOnlineListener reacts.
     */
    @Override
    public void onOfflineListener() {

    }

    @Override
    public void onConnectErrorListener(int error_code) {

    }

    @Override
    public void onUpdataDeviceListener() {

    }

    @Override
    public void onConnectingListener() {

    }

    private void showUserPlayDialog() {
        UserplayVideoDialog playVideoDialog = new UserplayVideoDialog(this, 0);
        // Touches outside the dialog do not dismiss it, so the tutorial must be closed through the
        // dialog itself.
        playVideoDialog.setCanceledOnTouchOutside(false);
        playVideoDialog.show();
    }
}
