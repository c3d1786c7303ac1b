/*
 * Holds one shared, eagerly created instance whose only job is to ask the platform media scanner
 * to index a saved file, so the file shows up in MediaStore queries such as the one in
 * CameraLogicTest.
 */
package com.valsadex.bkCamera.uirelated.other.valsadexUtil.media;

import android.content.Context;
import android.media.MediaScannerConnection;

public class OperateLocalMedia {
    private static final OperateLocalMedia instance = new OperateLocalMedia();

    public static OperateLocalMedia getInstance() {
        return instance;
    }

    /** Tells the system's media index about a new file. */
    public void updateMediaSqlite(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
