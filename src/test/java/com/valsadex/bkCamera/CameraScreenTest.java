/*
 * Drives CameraShowActivity under Robolectric the way a user would. Each test resets the fake
 * camera and, when needed, makes it found before starting the activity. It then taps controls by
 * id and checks icons, texts, colours, values stored in camera_settings, and commands that reach
 * the fake device. The view under test is the first child of the content frame, an EarMirrorView
 * whose fields are read and set directly. CameraScreenTallTest reruns every test on a taller
 * screen, so each assertion must hold for both layouts.
 */
package com.valsadex.bkCamera;

import static com.valsadex.bkCamera.TestCamera.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.bkCamera.logicrelated.camera.CameraManager;
import com.valsadex.bkCamera.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.bkCamera.uirelated.functionpage.camerashow.view.EarMirrorView;
import com.valsadex.bkCamera.uirelated.functionpage.homepage.ConnectWiFiActivity;
import com.valsadex.bkCamera.uirelated.other.FunctionSwitch;
import com.valsadex.bkCamera.uirelated.other.valsadexUtil.SpUtils;
import com.valsadex.bkCamera.uirelated.other.valsadexUtil.UtilTools;
import com.valsadex.mubai_camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaActionSound;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The camera screen as a user meets it, on the default screen (ratio under 1.85). */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same preferences file the screen reads, so values put here before start() are the
     * ones it restores.
     */
    private final SpUtils settings = new SpUtils(app);
    private CameraShowActivity activity;
    private EarMirrorView view;

    @Before
    public void setUp() throws Exception {
        TestCamera.reset();
    }

    private void start() {
        activity = Robolectric.buildActivity(CameraShowActivity.class).setup().get();
        // The cast fails if the layout's root is not an EarMirrorView.
        view = (EarMirrorView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The camera is found, so the screen can talk to it, but not online (no licence check yet). */
    private void cameraFound() {
        CameraManager.getInstance().init(app);
        api().reportStatus(1);
    }

    private void tap(int id) {
        // lastClickTime is cleared before every tap, so quick successive taps in one test are not
        // dropped by the view's click-time check.
        view.lastClickTime = 0;
        activity.findViewById(id).performClick();
    }

    private int icon(int id) {
        // Compares a drawable by the resource id it was created from, read through Robolectric's
        // shadow.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private PopupWindow promptAfterThreeMinutes() {
        // Advances the main looper by three minutes of fake time, then returns the newest popup,
        // or null if none was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void startRestoresSettingsAndTheLightStatus() {
        settings.putInt("ZOOMRATIO_TAG", 3);
        settings.putBoolean("CAMERA_MODEL_TAG22", true);
        settings.putBoolean("MIRROR_TAG", false);
        settings.putBoolean("PHOTO_VIDEO_MODEL_TAG", false);
        settings.putInt("BRIGHTNESS_TAG", 4);
        cameraFound();
        // An LED value of 51 must show as the 50% step.
        api().gWifiCamera.led.lightValue = 51;
        start();

        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // Height over width below 1.85 counts as small. On a small screen the camera view has no
        // ABOVE rule; on a tall one it has.
        boolean isSmall = (double) screen.heightPixels / screen.widthPixels < 1.85;
        View camera = activity.findViewById(R.id.camera);
        assertEquals(2.1667, UtilTools.getRoundDecimal(2340, 1080, 4), 0);
        assertEquals(isSmall, ((RelativeLayout.LayoutParams) camera.getLayoutParams()).getRule(RelativeLayout.ABOVE) == 0);
        // The camera was found but is not online, so starting the screen opens
        // ConnectWiFiActivity.
        assertEquals(ConnectWiFiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals("3", text(R.id.ratio_text));
        // Gear 3 gives a zoom ratio of 0.8. Together with the zoom test (gear 6 is 0.5, 5 is 0.6,
        // 1 is 1), these values fit 1.1 minus gear / 10.
        assertEquals(0.8f, FunctionSwitch.zooRratios, 0);
        // CAMERA_MODEL_TAG22 true restores the gyroscope switch and highlights the static model
        // label.
        assertTrue(CameraManager.getInstance().getGyroscopeSwitch());
        assertEquals(app.getColor(R.color.appwhite), color(R.id.static_model));
        assertEquals(app.getColor(R.color.appwhite_transparent40), color(R.id.dynamic_model));
        // MIRROR_TAG false shows the right icon and turns mirroring off; a fresh start shows the
        // left icon.
        assertEquals(R.drawable.ic_mirrir_right_icon, icon(R.id.mirror));
        assertFalse(CameraManager.getInstance().isMirrorSwitch());
        // PHOTO_VIDEO_MODEL_TAG false restores video mode, which shows the stop icon while not
        // recording.
        assertEquals(R.drawable.ic_takevideo_stop_icon, icon(R.id.takephoto_video));
        assertEquals("4", text(R.id.light_text));
        // The stored brightness 4 is sent to the device as a command with item 12, type 1, value
        // 4.
        assertEquals(Arrays.asList(12, 1, 4), Arrays.asList(api().gWifiCamera.lastCmd.item, api().gWifiCamera.lastCmd.type, api().gWifiCamera.lastCmd.value));
        assertEquals(R.drawable.ic_light_50, icon(R.id.light_switch));
        assertEquals("50%", text(R.id.light_switch_tv));
        assertEquals(app.getString(R.string.App_Intelligent_Model), text(R.id.static_model));
    }

    @Test
    public void modeTapSwitchesAndANewUserIsPromptedOnce() {
        start();
        // With no stored settings, the gyroscope starts off and the dynamic model is the one
        // chosen.
        assertFalse(CameraManager.getInstance().getGyroscopeSwitch());
        PopupWindow prompt = promptAfterThreeMinutes();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.App_Change_Model_Prompt), ((TextView) prompt.getContentView()).getText().toString());
        // The prompt dims the window to alpha 0.5 and stores USER_MODEL_TAG false, so later starts
        // do not prompt again.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        assertFalse(settings.getBoolean("USER_MODEL_TAG", true));

        // Each model tap sets the gyroscope switch and stores the choice in CAMERA_MODEL_TAG22.
        tap(R.id.static_model);
        assertTrue(CameraManager.getInstance().getGyroscopeSwitch());
        assertEquals(app.getColor(R.color.appwhite), color(R.id.static_model));
        assertTrue(settings.getBoolean("CAMERA_MODEL_TAG22", false));
        tap(R.id.dynamic_model);
        assertFalse(CameraManager.getInstance().getGyroscopeSwitch());
        assertFalse(settings.getBoolean("CAMERA_MODEL_TAG22", true));
    }

    @Test
    public void mirrorTapFlipsIconPictureAndStoredValue() {
        start();
        assertEquals(R.drawable.ic_mirrir_left_icon, icon(R.id.mirror));
        // One tap turns mirroring off, swaps the icon and stores false.
        tap(R.id.mirror);
        assertEquals(R.drawable.ic_mirrir_right_icon, icon(R.id.mirror));
        assertFalse(CameraManager.getInstance().isMirrorSwitch());
        assertFalse(settings.getBoolean("MIRROR_TAG", true));
    }

    @Test
    public void lightTapsStepTheCameraLed() {
        cameraFound();
        api().gWifiCamera.led.lightValue = 100;
        start();
        List<Object> steps = new ArrayList<>();
        // Starting from 100, each tap steps the LED to 76, 51, 26, 0, then wraps back to 100. The
        // icon and percentage label follow each step.
        for (int i = 0; i < 5; i++) {
            tap(R.id.light_switch_ll);
            steps.addAll(Arrays.asList(api().gWifiCamera.led.lightValue, icon(R.id.light_switch), text(R.id.light_switch_tv)));
        }
        assertEquals(Arrays.asList(76, R.drawable.ic_light_75, "75%", 51, R.drawable.ic_light_50, "50%",
                26, R.drawable.ic_light_25, "25%", 0, R.drawable.ic_light_0, "0%", 100, R.drawable.ic_light_100, "100%"), steps);
    }

    @Test
    public void zoomStepsBetweenGearOneAndSix() {
        start();
        for (int i = 0; i < 6; i++)
            tap(R.id.ratio_up);
        assertEquals(Arrays.asList("6", 0.5f, 6), Arrays.asList(text(R.id.ratio_text), FunctionSwitch.zooRratios, settings.getInt("ZOOMRATIO_TAG", 0)));
        tap(R.id.ratio_down);
        assertEquals(Arrays.asList("5", 0.6f, 5), Arrays.asList(text(R.id.ratio_text), FunctionSwitch.zooRratios, settings.getInt("ZOOMRATIO_TAG", 0)));
        for (int i = 0; i < 5; i++)
            tap(R.id.ratio_down);
        assertEquals(Arrays.asList("1", 1f, 1), Arrays.asList(text(R.id.ratio_text), FunctionSwitch.zooRratios, settings.getInt("ZOOMRATIO_TAG", 0)));
    }

    @Test
    public void brightnessStepsBetweenOneAndFive() {
        cameraFound();
        start();
        // Three ups end at 5. Five downs then stop at 1, so brightness is clamped to 1..5, and
        // each step is sent to the device and stored in BRIGHTNESS_TAG.
        for (int i = 0; i < 3; i++)
            tap(R.id.light_up);
        assertEquals(Arrays.asList("5", 5, 5), Arrays.asList(text(R.id.light_text), api().gWifiCamera.lastCmd.value, settings.getInt("BRIGHTNESS_TAG", 0)));
        for (int i = 0; i < 5; i++)
            tap(R.id.light_down);
        assertEquals(Arrays.asList("1", 1, 1), Arrays.asList(text(R.id.light_text), api().gWifiCamera.lastCmd.value, settings.getInt("BRIGHTNESS_TAG", 0)));
    }

    @Test
    public void lockHidesTheBarsAndHoldsBackThePrompt() {
        start();
        // Locking hides the bars and the light control, and keeps the three-minute model prompt
        // from appearing.
        tap(R.id.lock_switch);
        for (int id : new int[]{R.id.topbar, R.id.function_rl, R.id.light_switch_ll, R.id.camera_baseline})
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        assertEquals(R.drawable.ic_lock_close, icon(R.id.lock_switch));
        assertNull(promptAfterThreeMinutes());
        tap(R.id.lock_switch);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topbar).getVisibility());
        assertEquals(R.drawable.ic_lock_open, icon(R.id.lock_switch));
    }

    @Test
    public void selectorSwitchesToVideoAndTheShutterRecords() {
        start();
        assertEquals(R.drawable.ic_takephoto_icon, icon(R.id.takephoto_video));
        ViewGroup selector = activity.findViewById(R.id.bottomview);
        // Child 1 of the selector is Video. Choosing it shows the stop icon and stores false in
        // PHOTO_VIDEO_MODEL_TAG.
        selector.getChildAt(1).performClick();
        assertEquals(R.drawable.ic_takevideo_stop_icon, icon(R.id.takephoto_video));
        assertFalse(settings.getBoolean("PHOTO_VIDEO_MODEL_TAG", true));

        tap(R.id.takephoto_video);
        // The recording state change is posted, so the looper is idled before checking it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isTakeVideoing);
        assertEquals(R.drawable.ic_takevideo_start_icon, icon(R.id.takephoto_video));
        assertEquals(View.VISIBLE, view.mTakeVideoTimeRl.getVisibility());
        // After 2.5 s the timer shows 00:02, so partial seconds are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00:02", view.mTakeVideoTime.getText().toString());
        // Choosing Photo while recording changes nothing; the recording icon stays.
        selector.getChildAt(0).performClick();
        assertEquals(R.drawable.ic_takevideo_start_icon, icon(R.id.takephoto_video));

        tap(R.id.takephoto_video);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isTakeVideoing);
        assertEquals(View.GONE, view.mTakeVideoTimeRl.getVisibility());
        // Once recording has stopped, choosing Photo takes effect again.
        selector.getChildAt(0).performClick();
        assertEquals(R.drawable.ic_takephoto_icon, icon(R.id.takephoto_video));
    }

    @Test
    public void shutterInPhotoModeTakesAPhoto() throws Exception {
        start();
        List<Object> results = new ArrayList<>();
        CameraManager.getInstance().getCameraEventObserver().getOnTakePhotoRecoderListenerList()
                .add((ok, path, type) -> results.addAll(Arrays.asList(ok, path, type)));
        tap(R.id.takephoto_video);
        TestCamera.waitFor(() -> results.size() == 3);
        // With no camera online, the photo result is false with an empty path and type 1, yet the
        // shutter sound still plays exactly once.
        assertEquals(Arrays.asList(false, "", 1), results);
        assertEquals(1, ShadowMediaActionSound.getPlayCount(0));
    }

    @Test
    public void backClosesAndAFailedLicenceCheckBlocksEveryControl() {
        start();
        TestCamera.online();
        // Going online runs a licence check that fails against the fake, and after that the mirror
        // and back taps do nothing.
        assertTrue(view.isLicCheckError);
        tap(R.id.mirror);
        tap(R.id.back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_mirrir_left_icon, icon(R.id.mirror));
        assertFalse(activity.isFinishing());

        // Clearing the flag directly is enough to let back finish the activity.
        view.isLicCheckError = false;
        tap(R.id.back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
