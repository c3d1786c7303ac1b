/*
 * Holds the folder name, used both as a MediaStore relative path and, joined to the external
 * storage root, as an absolute path such as root/Pictures/EarCamera.
 */
package com.valsadex.bkCamera.uirelated.other;

import android.os.Environment;

import java.io.File;

/** Where the app keeps what it saves. */
public class AppPathInfo {
    /** The app's folder under the shared Pictures folder, relative to external storage. */
    public static final String CAMERA_DATA_RELATIVE_PATH = Environment.DIRECTORY_PICTURES + File.separator + "EarCamera";

    /** The folder of photos and videos, as an absolute path. */
    public static String getSaveCameraDataPath2AndroidO() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + CAMERA_DATA_RELATIVE_PATH;
    }
}
