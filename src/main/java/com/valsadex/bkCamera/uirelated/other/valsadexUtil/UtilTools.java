/*
 * Standalone static helpers with no shared state, used around the camera screens: the shutter
 * sound, millisecond timestamps, folder and file creation, rounded ratios and dp-to-pixel
 * conversion.
 */
package com.valsadex.bkCamera.uirelated.other.valsadexUtil;

import android.content.Context;
import android.media.MediaActionSound;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilTools {

    public static void playTakePhotoAudio(Context context) {
        new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
    }

    /** The time with milliseconds, such as 20261216_02:13:03_123. */
    public static String getMsecTimeFromLong(long time) {
        return new SimpleDateFormat("yyyyMMdd_HH:mm:ss_SSS", Locale.US).format(new Date(time));
    }

    public static boolean createFolderInSdcard(String path) {
        // mkdirs also creates any missing parent folders, and it returns false when the folder
        // already exists, so false does not always mean failure.
        return new File(path).mkdirs();
    }

    public static boolean createFileInfSdcard(String path) {
        File file = new File(path);
        try {
            // An existing plain file counts as success. A folder at the path or an IOException
            // gives false.
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** a / b rounded half up to the given decimal places. */
    public static double getRoundDecimal(int a, int b, int places) {
        // Example: 2340 / 1080 to 4 places gives 2.1667. A b of zero makes BigDecimal.divide throw
        // ArithmeticException.
        return new BigDecimal(a).divide(new BigDecimal(b), places, RoundingMode.HALF_UP).doubleValue();
    }

    public static int dp2px(Context context, int dp) {
        // Example: 12 dp at density 2.625 is 31.5, which Math.round turns into 32 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
