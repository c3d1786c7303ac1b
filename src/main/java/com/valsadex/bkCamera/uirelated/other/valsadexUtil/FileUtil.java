/*
 * Saves photos and videos either to a file path or, through MediaStore, into the
 * Pictures/EarCamera folder. Every method catches its own errors, logs them and returns false, so
 * callers see only success or failure.
 */
package com.valsadex.bkCamera.uirelated.other.valsadexUtil;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.valsadex.bkCamera.uirelated.other.AppPathInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** Writes the bitmap to the path as a JPEG. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        // The path's folder must already exist, or opening the stream throws and false is
        // returned.
        try (OutputStream out = new FileOutputStream(path)) {
            // compress itself returns false when encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.w("FileUtil", "saveBitmapToFile: " + e);
            return false;
        }
    }

    /** Android Q and later: stores the bitmap as displayName.jpg in the app's picture folder. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String displayName) {
        try (OutputStream out = openInPictures(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, displayName + Constant.SAVE_PHOTO_SUFFIX)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Log.w("FileUtil", "saveBitmap: " + e);
            return false;
        }
    }

    /** Android Q and later: copies a file of the app's private storage into the app's picture folder. */
    public static boolean copyPrivateToPictures(Context context, String path, String name) {
        try (InputStream in = new FileInputStream(path);
             OutputStream out = openInPictures(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return true;
        } catch (Exception e) {
            Log.w("FileUtil", "copyPrivateToPictures: " + e);
            return false;
        }
    }

    private static OutputStream openInPictures(Context context, Uri collection, String name) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // RELATIVE_PATH places the entry under Pictures/EarCamera.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, AppPathInfo.CAMERA_DATA_RELATIVE_PATH);
        Uri uri = context.getContentResolver().insert(collection, values);
        // A null Uri becomes an IOException, so callers land in their catch and return false.
        if (uri == null)
            throw new IOException("no media entry for " + name);
        return context.getContentResolver().openOutputStream(uri);
    }
}
