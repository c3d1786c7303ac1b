/*
 * Runs CameraManager and its event observer against the TestCamera fake under Robolectric. Each
 * test resets the fake, initialises the manager with the application, then drives the device
 * through api() and checks three things: what reaches the observer's listener lists, the
 * programme's state and the fake device's fields. All callbacks go into one list, so their order
 * is asserted too. Results that are not ready when the triggering call returns, such as firmware
 * reads, LED brightness and recordings, are polled with waitFor rather than asserted at once.
 */
package com.valsadex.bkCamera;

import static com.valsadex.bkCamera.TestCamera.api;
import static com.valsadex.bkCamera.TestCamera.online;
import static com.valsadex.bkCamera.TestCamera.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.jni.WifiCameraApi;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.valsadex.bkCamera.logicrelated.camera.CameraEventObserver;
import com.valsadex.bkCamera.logicrelated.camera.CameraManager;
import com.valsadex.bkCamera.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.bkCamera.logicrelated.camera.valsadex_new.ValsadexCameraNew;
import com.valsadex.bkCamera.uirelated.other.AppPathInfo;
import com.valsadex.bkCamera.uirelated.other.FunctionSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraLogicTest {
    private CameraManager manager;
    private CameraEventObserver observer;
    private ValsadexCameraNew programme;
    private WifiCameraApi.WifiCamera device;
    /**
     * Callbacks in arrival order. JUnit builds a new test instance for each method, so the list
     * starts empty every time.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The fake is reset before init, so the manager, programme and device fetched below all
        // belong to a fresh device.
        TestCamera.reset();
        manager = CameraManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        observer = manager.getCameraEventObserver();
        programme = manager.getCameraProgramme();
        device = api().gWifiCamera;
    }

    @Test
    public void connectSetsUpTheCameraAndDropGoesOffline() throws Exception {
        manager.setOnOfflineListener(TestCamera.states(events));
        online();
        // One online() yields exactly two state reports, connecting then online, and nothing else.
        assertEquals(Arrays.asList("connecting", "online"), events);
        assertTrue(manager.isOnline());
        assertEquals(device.ssid, programme.getCurrentDeviceSsid());
        // Connecting pushes setup to the device: angleDiff 250, and the LED switched on (status 1)
        // at brightness 100. The brightness is polled because it is not yet set when online()
        // returns.
        assertEquals(250, device.angleDiff);
        waitFor(() -> device.led.lightValue == 100);
        assertEquals(1, device.led.ledStatus);

        // Status 4 is handled as a drop: the manager reports offline and clears the remembered
        // SSID to "".
        api().reportStatus(4);
        assertEquals("offline", events.get(2));
        assertFalse(manager.isOnline());
        assertEquals("", programme.getCurrentDeviceSsid());

        // Status 3 is reported as "error 3", and the manager stays offline.
        api().reportStatus(3);
        assertEquals("error 3", events.get(3));
        assertFalse(manager.isOnline());
    }

    @Test
    public void licenceCheckIsRefusedAndTellsWhetherALicenceWasRead() {
        observer.getOnLicenseCheckListenerList().add(events::add);
        // Before the camera is online the check leaves isCheckError false. Once online, the check
        // sets it. Both checks tell their listeners false.
        manager.licenseCheck();
        assertFalse(FunctionSwitch.isCheckError);
        online();
        manager.licenseCheck();
        assertTrue(FunctionSwitch.isCheckError);
        assertEquals(Arrays.asList(false, false), events);
    }

    @Test
    public void firmwareInfoReachesItsListeners() throws Exception {
        device.version = "2.3.4";
        device.license = new byte[]{7, 8};
        observer.getOnFWListenerList().add((ok, info) -> events.addAll(Arrays.asList(ok, info)));
        manager.acceptFwInfo();
        // The first read, made before any status report, gives false.
        waitFor(() -> events.size() == 2);
        assertEquals(false, events.get(0));
        api().reportStatus(1);
        manager.acceptFwInfo();
        waitFor(() -> events.size() == 4);
        // After status 1 the read succeeds, and its CameraFirmInfo carries the device's ssid,
        // version, vendor, product, sn and licence bytes.
        assertEquals(true, events.get(2));
        CameraFirmInfo info = (CameraFirmInfo) events.get(3);
        assertEquals(Arrays.asList(device.ssid, "2.3.4", device.vendor, device.product, device.sn),
                Arrays.asList(info.getSsid(), info.getVersion(), info.getVendor(), info.getProduct(), info.getSn()));
        assertArrayEquals(new byte[]{7, 8}, info.getLicense());
    }

    @Test
    public void statusInfoIsPushedCachedAndReadAgainAfterADrop() {
        observer.getOnDeviceInfoListenerList().add(events::add);
        online();
        api().pushStatusInfo(3);
        WifiCameraStatusInfo pushed = (WifiCameraStatusInfo) events.get(0);
        assertEquals(3, pushed.workMode);
        // The pushed object itself becomes the programme's cache; it is not a copy.
        assertSame(pushed, programme.getWifiCameraStatusInfo());
        // updateCameraStatus changes only the cached workMode. The device's own value stays 3.
        programme.updateCameraStatus(7);
        assertEquals(7, programme.getWifiCameraStatusInfo().workMode);
        assertEquals(3, device.workMode);

        // A drop clears the cache to null. The next status 1 reads the info again from the device,
        // which restores workMode 3 rather than the local 7.
        api().reportStatus(4);
        assertNull(programme.getWifiCameraStatusInfo());
        api().reportStatus(1);
        assertEquals(3, programme.getWifiCameraStatusInfo().workMode);
    }

    @Test
    public void frameEventsReachTheirListeners() {
        observer.getOnAcceptBitmapListenerList().add(events::add);
        observer.getOnGyroscopeListenerList().add((angle, change) -> events.add(angle + "/" + change));
        observer.getOnThresholdListenerList().add(events::add);
        observer.getOnKeyPressListenerList().add(events::add);
        observer.getOnLowerBatteryListenerList().add(events::add);
        observer.getOnLongTimeListenerList().add(events::add);
        online();
        // With the gyroscope switch on, every frame reports its angle to the gyroscope listeners.
        manager.setGyroscopeSwitch(true);
        byte[] jpeg = TestCamera.jpeg(64, 64, 32);
        for (float angle : new float[]{30f, 30.5f, 40f})
            api().sendPicture(jpeg, 1, angle);
        // Bitmaps are removed, so only frame sizes and angle strings remain to compare.
        events.removeIf(e -> e instanceof android.graphics.Bitmap);
        // The change is measured from the last reported angle: 30 from 0 gives 30.0; the 0.5 step
        // to 30.5 is reported as 0.0 and does not move the reference; 40 from 30 gives 10.0. Only
        // the first and third frames also sent their byte length to the threshold listeners, each
        // before its angle report.
        assertEquals(Arrays.asList(jpeg.length, "30.0/30.0", "30.5/0.0", jpeg.length, "40.0/10.0"), events);

        events.clear();
        // These calls go straight to the programme and reach their listeners unchanged, in call
        // order.
        programme.acceptKeyPressStatus(2);
        programme.sendLowerBattery(10);
        programme.sendLongTimePrompt(true);
        assertEquals(Arrays.asList(2, 10, true), events);
    }

    @Test
    public void recordingWritesAnAviIntoThePictureFolder() throws Exception {
        observer.getOnAcceptBitmapListenerList().add(bitmap -> { });
        observer.getOnTakePhotoRecoderListenerList().add((ok, path, type) -> events.addAll(Arrays.asList(ok, path, type)));
        online();
        byte[] jpeg = TestCamera.jpeg(160, 120, 80);
        api().sendPicture(jpeg, 0, 0);
        // A stop with no recording running must not produce a result, because the waitFor below
        // takes the first three entries as the recording's outcome.
        manager.stopVideoRecoder();
        manager.startVideoRecoder();
        // Six frames about 70 ms apart; at least five of them must end up in the file.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(70);
            api().sendPicture(jpeg, 0, 0);
        }
        manager.stopVideoRecoder();
        waitFor(() -> events.size() == 3);
        assertEquals(true, events.get(0));
        // Type 2 marks a video result; a photo result uses type 1, as in CameraScreenTest.
        assertEquals(2, events.get(2));
        File video = new File((String) events.get(1));
        assertEquals(AppPathInfo.getSaveCameraDataPath2AndroidO(), video.getParent());

        String[] where = {video.getName()};
        // The saved file must also be indexed in MediaStore's video table under its display name,
        // and the DATA column gives the path that is read back.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, MediaStore.MediaColumns.DISPLAY_NAME + "=?", where, null)) {
            assertTrue(row.moveToFirst());
            // AVI fields are little-endian, so the buffer's byte order must be set before any
            // getInt.
            ByteBuffer avi = ByteBuffer.wrap(Files.readAllBytes(new File(row.getString(0)).toPath())).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals("RIFF", new String(avi.array(), 0, 4));
            // The RIFF size counts everything after the first 8 bytes.
            assertEquals(avi.capacity() - 8, avi.getInt(4));
            // In the standard AVI layout, offset 48 is the main header's total frame count.
            int frames = avi.getInt(48);
            assertTrue("frames: " + frames, frames >= 5);
            // Offsets 64 and 68 are the main header's width and height, both 120 here. The stream
            // header gives rate 15 at offset 132, a length equal to the frame count at 140, and
            // handler MJPG at 112.
            assertEquals(Arrays.asList(120, 120, 15, frames, "MJPG"),
                    Arrays.asList(avi.getInt(64), avi.getInt(68), avi.getInt(132), avi.getInt(140), new String(avi.array(), 112, 4)));
            // idx1 is the last chunk: an 8-byte header plus 16 bytes per frame. Example: 6 frames
            // in a 10000-byte file put it at 9896.
            int idx1 = avi.capacity() - 8 - 16 * frames;
            assertEquals("idx1", new String(avi.array(), idx1, 4));
            int lastOffset = avi.getInt(avi.capacity() - 8);
            // Index offsets count from the "movi" fourcc at byte 220. The last index entry must
            // therefore point at a "00dc" frame chunk whose stored size equals the size in the
            // index entry.
            assertEquals("00dc", new String(avi.array(), 220 + lastOffset, 4));
            assertEquals(avi.getInt(avi.capacity() - 4), avi.getInt(220 + lastOffset + 4));
        }
        File privateMovies = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Nothing may be left behind in the app's private Movies folder.
        assertEquals(0, privateMovies.list().length);

        events.clear();
        manager.startVideoRecoder();
        api().reportStatus(4);
        waitFor(() -> events.size() == 3);
        // A drop during recording still ends it with a successful video result (true, type 2).
        assertEquals(Arrays.asList(true, 2), Arrays.asList(events.get(0), events.get(2)));
    }
}
