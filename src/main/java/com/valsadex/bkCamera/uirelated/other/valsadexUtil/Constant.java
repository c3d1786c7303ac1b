/*
 * Shared size and file-suffix values; the two sizes are mutable static fields, not constants.
 */
package com.valsadex.bkCamera.uirelated.other.valsadexUtil;

public class Constant {
    /** Size of the last picture shown; a recording takes it as the video's size. */
    public static int BITMAP_WIDTH = 640;
    public static int BITMAP_HEIGHT = 640;
    public static final String SAVE_PHOTO_SUFFIX = ".jpg";
    /** Videos are Motion-JPEG AVI files. */
    public static final String SAVE_VIDEO_SUFFIX = ".avi";
}
