/*
 * Mutable static fields with no locking, read and written directly wherever the app needs these
 * settings.
 */
package com.valsadex.bkCamera.uirelated.other;

/** Settings shared by the camera screen and the camera logic. */
public class FunctionSwitch {
    /** Part of the picture that is shown: 1.0 for zoom gear 1 down to 0.5 for gear 6. */
    public static float zooRratios = 1f;
    public static int zoomGear = 1;
    public static boolean isLowBatteryPrompt;
    /** True once a licence could be read from the camera and checked. */
    public static boolean isCheckError;
}
