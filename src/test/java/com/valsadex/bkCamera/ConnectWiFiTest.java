/*
 * Tests ConnectWiFiActivity as the camera screen opens it. setUp starts CameraShowActivity with
 * the fake camera reset, then builds the connect screen from the intent that activity started, so
 * both screens stay live together. The tests check the prompt texts and image for each locale and
 * screen size, the Wi-Fi button's fallback from the network picker to Settings, the tutorial
 * dialog, the back button, and closing once the camera comes online.
 */
package com.valsadex.bkCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.valsadex.bkCamera.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.bkCamera.uirelated.functionpage.homepage.ConnectWiFiActivity;
import com.valsadex.bkCamera.uirelated.other.dialog.UserplayVideoDialog;
import com.valsadex.mubai_camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The connect-Wi-Fi screen, opened by the camera screen while the camera is not online. */
@RunWith(RobolectricTestRunner.class)
public class ConnectWiFiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CameraShowActivity camera;
    private ConnectWiFiActivity screen;

    @Before
    public void setUp() throws Exception {
        TestCamera.reset();
        camera = Robolectric.buildActivity(CameraShowActivity.class).setup().get();
        // Building from the intent the camera screen started proves that the camera screen
        // launched this screen.
        screen = Robolectric.buildActivity(ConnectWiFiActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
    }

    private void showsPrompts(int image, int imageWidthDp) {
        // The array holds pairs of view id and expected string id.
        int[] texts = {R.id.app_topbar_center_text, R.string.App_Goto_Connect, R.id.connent_wifi_title, R.string.App_Connect_WiFi_Prompt1,
                R.id.connent_wifi_btn, R.string.App_Connect_WiFi_Prompt2, R.id.user_tutorial_tv, R.string.App_Connect_Tutorial};
        for (int i = 0; i < texts.length; i += 2)
            assertEquals(app.getString(texts[i + 1]), ((TextView) screen.findViewById(texts[i])).getText().toString());
        ImageView prompt = screen.findViewById(R.id.center_img);
        assertEquals(image, shadowOf(prompt.getDrawable()).getCreatedFromResId());
        // The expected width is the dp value times the display density, with 1 px of tolerance.
        assertEquals(imageWidthDp * app.getResources().getDisplayMetrics().density, prompt.getLayoutParams().width, 1);
    }

    @Test
    public void showsThePromptsInEnglishOnACompactScreen() {
        // On the compact English screen the prompt uses the English image at 180 dp.
        showsPrompts(R.drawable.ic_connect_point_en, 180);
    }

    @Test
    @Config(qualifiers = "zh-rCN-w411dp-h891dp")
    public void showsThePromptsInChineseOnATallScreen() {
        // On the tall Chinese screen the prompt uses the other image at 240 dp.
        showsPrompts(R.drawable.ic_connect_point, 240);
        assertEquals("连接相机", ((TextView) screen.findViewById(R.id.app_topbar_center_text)).getText().toString());
    }

    @Test
    public void wifiButtonOpensThePickerOrElseSettingsAndCloses() {
        screen.findViewById(R.id.connent_wifi_btn).performClick();
        // When nothing is registered, the Wi-Fi network picker intent is started and the screen
        // finishes.
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());

        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "Settings";
        // With only Settings resolvable and activity checks on, the picker intent can no longer be
        // started, so the button falls back to ACTION_SETTINGS and still finishes.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settings);
        shadowOf(app).checkActivities(true);
        screen = Robolectric.buildActivity(ConnectWiFiActivity.class).setup().get();
        screen.findViewById(R.id.connent_wifi_btn).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tutorialPlaysInADialogThatOnlyItsButtonCloses() {
        // Both the tutorial text and its image open the same dialog.
        for (int id : new int[]{R.id.user_tutorial_tv, R.id.user_tutorial_img}) {
            screen.findViewById(id).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof UserplayVideoDialog && dialog.isShowing());
            // A touch outside the dialog does not close it.
            assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
            ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            VideoView video = (VideoView) root.getChildAt(0);
            // The video plays the raw tutorial_connect resource, referenced by its id at the end
            // of the URI.
            assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.tutorial_connect));
            // The second child of the dialog's root is the only control that closes it.
            root.getChildAt(1).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void backCloses() {
        screen.findViewById(R.id.app_topbar_left_image).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cameraOnlineClosesTheScreenAndThePictureShows() {
        TestCamera.online();
        // Going online alone finishes this screen. A frame sent afterwards appears on the camera
        // screen underneath.
        assertTrue(screen.isFinishing());
        TestCamera.api().sendPicture(TestCamera.jpeg(64, 64, 32), 0, 0);
        assertNotNull(((ImageView) camera.findViewById(R.id.camera)).getDrawable());
    }
}
