package com.valsadex.bkCamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.jni.WifiCameraApi;
import com.valsadex.bkCamera.logicrelated.camera.CameraEventObserver;
import com.valsadex.bkCamera.logicrelated.camera.CameraManager;
import com.valsadex.bkCamera.logicrelated.recoder.ValsadexRecoderInstanse;
import com.valsadex.bkCamera.uirelated.other.FunctionSwitch;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: a new app state, the stand-in camera and waiting for other threads. */
public class TestCamera {

    /** Each test starts as a new user with no camera: the singletons are made anew. */
    public static void reset() throws Exception {
        // Clears each class's static field named instance by reflection, so the next getInstance
        // builds a new object; a class without such a field throws NoSuchFieldException.
        for (Class<?> c : new Class<?>[]{CameraManager.class, WifiCameraApi.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Stops any recording a previous test left running; the recorder itself is not recreated.
        ValsadexRecoderInstanse.getInstance().stopRecoder();
        FunctionSwitch.zoomGear = 1;
        FunctionSwitch.zooRratios = 1f;
    }

    public static WifiCameraApi api() {
        return WifiCameraApi.getInstance();
    }

    /** The camera is found and comes online. */
    public static void online() {
        api().reportStatus(1);
        api().reportStatus(2);
    }

    /** A JPEG of width x height: red left of redWidth, blue right of it. */
    public static byte[] jpeg(int width, int height, int redWidth) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        // The clip limits the red fill to x below redWidth and leaves blue to the right; for
        // example, jpeg(200, 100, 80) is red over x 0 to 79.
        canvas.clipRect(0, 0, redWidth, height);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Even quality 100 loses a little, which is why readers test colours with thresholds.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; each round drains the main looper so that
        // results posted to it arrive.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held.
        assertTrue(done.getAsBoolean());
    }

    /** Writes the camera's states into the list as words. */
    public static CameraEventObserver.OfflineListener states(List<Object> states) {
        return new CameraEventObserver.OfflineListener() {
            public void onOnlineListener() { states.add("online"); }

            public void onOfflineListener() { states.add("offline"); }

            public void onConnectErrorListener(int error_code) { states.add("error " + error_code); }

            public void onUpdataDeviceListener() { states.add("update"); }

            public void onConnectingListener() { states.add("connecting"); }
        };
    }
}
