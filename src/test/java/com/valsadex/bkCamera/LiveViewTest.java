package com.valsadex.bkCamera;

import static com.valsadex.bkCamera.TestCamera.api;
import static com.valsadex.bkCamera.TestCamera.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;

import com.valsadex.bkCamera.logicrelated.camera.CameraManager;
import com.valsadex.bkCamera.uirelated.other.AppPathInfo;
import com.valsadex.bkCamera.uirelated.other.FunctionSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picture path with real drawing: what the round view shows, and the saved photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest {
    private CameraManager manager;
    /**
     * Every bitmap passed to the accept listeners, in order of arrival; show reads only the last
     * one.
     */
    private final List<Bitmap> shown = new ArrayList<>();
    /** 200 x 100: its centred square is red left of x = 30 and blue right of it. */
    private final byte[] picture = TestCamera.jpeg(200, 100, 80);

    @Before
    public void setUp() throws Exception {
        TestCamera.reset();
        manager = CameraManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.getCameraEventObserver().getOnAcceptBitmapListenerList().add(shown::add);
        TestCamera.online();
    }

    /** Red or blue at (24, 50) of the last picture shown, after the camera sends one. */
    private String show(int hasg, float angle) {
        api().sendPicture(picture, hasg, angle);
        // The list is read right after sendPicture, so the picture must reach the listener on this
        // thread before sendPicture returns; an empty list would throw here.
        Bitmap bitmap = shown.get(shown.size() - 1);
        assertEquals(Arrays.asList(100, 100), Arrays.asList(bitmap.getWidth(), bitmap.getHeight()));
        // A fully transparent corner pixel is what shows that the view is cut round rather than
        // square.
        assertEquals(0, Color.alpha(bitmap.getPixel(2, 2)));
        int pixel = bitmap.getPixel(24, 50);
        // The JPEG is lossy, so colours are judged by thresholds; anything else gives "?", which
        // the failing assertEquals then prints.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60 ? "red" : Color.blue(pixel) > 200 && Color.red(pixel) < 60 ? "blue" : "?";
    }

    @Test
    public void pictureIsShownRoundCroppedZoomedTurnedAndMirrored() {
        // With no zoom, turn or mirror, view x = 24 falls left of the red edge at 30, so it is
        // red.
        assertEquals("red", show(0, 0));
        // This static setting is shared by all tests; reset() puts it back to 1, and so do the
        // lines below. At 0.5 the blue half must come under the probe.
        FunctionSwitch.zooRratios = 0.5f;
        assertEquals("blue", show(0, 0));
        FunctionSwitch.zooRratios = 1f;
        // With the gyroscope switch off, the angle of 180 must be ignored, so red stays.
        assertEquals("red", show(1, 180));
        manager.setGyroscopeSwitch(true);
        // With the switch on, the same 180 turns the picture so that blue comes under the probe.
        assertEquals("blue", show(1, 180));
        // Switched off again so that only mirroring decides the next colour.
        manager.setGyroscopeSwitch(false);
        manager.mirrorSwitch(true);
        assertEquals("blue", show(0, 0));

        int count = shown.size();
        // Empty and non-JPEG data must be dropped: no new bitmap appears, and the next good
        // picture still shows, still mirrored.
        api().sendPicture(new byte[0], 0, 0);
        api().sendPicture("no picture".getBytes(), 0, 0);
        assertEquals(count, shown.size());
        assertEquals("blue", show(0, 0));
    }

    @Test
    public void photoIsSavedMaskedInThePictureFolder() throws Exception {
        List<Object> results = new ArrayList<>();
        manager.getCameraEventObserver().getOnTakePhotoRecoderListenerList().add((ok, path, type) -> results.addAll(Arrays.asList(ok, path, type)));
        // Before any picture has been shown there is nothing to save, so the test expects failure,
        // an empty path and type 1.
        manager.takePhoto();
        // The result comes back on another thread, so the test polls for it.
        waitFor(() -> results.size() == 3);
        assertEquals(Arrays.asList(false, "", 1), results);

        show(0, 0);
        results.clear();
        manager.takePhoto();
        waitFor(() -> results.size() == 3);
        // The path is checked separately, since its name carries the time the photo was taken.
        assertEquals(Arrays.asList(true, 1), Arrays.asList(results.get(0), results.get(2)));
        File photo = new File((String) results.get(1));
        assertEquals(AppPathInfo.getSaveCameraDataPath2AndroidO(), photo.getParent());
        assertTrue(photo.getName().matches("Photo_\\d{8}_\\d\\d_\\d\\d_\\d\\d_\\d{3}\\.jpg"));
        // Sound 0 is the shutter click; a count of 2 means both takes played it, the failed one
        // included.
        assertEquals(2, ShadowMediaActionSound.getPlayCount(0));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));

        String[] where = {photo.getName()};
        // Looks the photo up by display name in the media store and takes its file path from the
        // DATA column.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, MediaStore.MediaColumns.DISPLAY_NAME + "=?", where, null)) {
            assertTrue(row.moveToFirst());
            File saved = new File(row.getString(0));
            assertEquals(photo.getParent(), saved.getParent());
            Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
            assertEquals(100, jpeg.getWidth());
            // JPEG has no alpha, so the mask outside the circle must come out black rather than
            // transparent.
            assertEquals(Color.BLACK, jpeg.getPixel(2, 2));
        }
    }
}
