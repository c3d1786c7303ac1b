package com.valsadex.bkCamera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valsadex.bkCamera.uirelated.functionpage.camerashow.CameraShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start command, not a test: starts the app's launcher activity in Robolectric, plays the
 * stand-in camera (found, online, then the JPEG named by -Dpicture as its picture) and saves the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Throws if -Dpicture is not given, because the path is then null.
        byte[] picture = Files.readAllBytes(Paths.get(System.getProperty("picture")));
        CameraShowActivity activity = Robolectric.buildActivity(CameraShowActivity.class).setup().get();
        TestCamera.online();
        TestCamera.api().sendPicture(picture, 0, 0);
        // Runs the work posted to the main thread so the picture is on screen before drawing.
        shadowOf(Looper.getMainLooper()).idle();

        // The decor view covers the whole window, not just the activity's content.
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Relative to the working directory, then made absolute for the message.
        File png = new File("target/camera-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Camera screen saved as " + png);
    }
}
