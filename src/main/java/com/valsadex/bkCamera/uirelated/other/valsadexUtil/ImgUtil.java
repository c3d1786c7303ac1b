/*
 * Bitmap helpers for the preview path: decoding, centre crop, digital zoom, round mask, rotation
 * and mirroring. None of them changes its input bitmap.
 */
package com.valsadex.bkCamera.uirelated.other.valsadexUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/** The steps that turn a camera picture into the round picture the screen shows. */
public class ImgUtil {

    /** Decodes a JPEG; null when the data is no image. */
    public static Bitmap byteToBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Cuts the centred square. The flag is not used here: the only caller passes false. */
    public static Bitmap cropBitmap(Bitmap bitmap, boolean flag) {
        // Example: 640 x 480 gives a 480-pixel square starting at x 80, y 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /** Cuts the centre by the ratio (1 keeps all) and scales it back to the bitmap's size. */
    public static Bitmap cuttingZoom(Bitmap bitmap, float ratio) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // ratio must be above 0 and at most 1, or the cut falls outside the bitmap. At 0.5, a 640
        // x 480 bitmap yields a 320 x 240 cut at (160, 120).
        int cw = Math.round(w * ratio), ch = Math.round(h * ratio);
        Bitmap centre = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        return Bitmap.createScaledBitmap(centre, w, h, true);
    }

    /**
     * Keeps the circle inscribed in the bitmap. Outside it the preview is transparent; with isOpaque
     * it is black, as a JPEG, which has no transparency, shows it.
     */
    public static Bitmap toRoundBitmapMask(Bitmap bitmap, boolean isOpaque) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap round = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(round);
        if (isOpaque)
            canvas.drawColor(Color.BLACK);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the bitmap at the canvas origin, so the circle is filled with the pixels
        // beneath it.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is half the shorter side: 640 x 480 gives a circle of radius 240 centred on
        // (320, 240), leaving both sides outside.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        return round;
    }

    /** Turns the picture by the angle in degrees about its centre, keeping its size. */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        // Keeps the input's size, so corners turned outside it are cut off and uncovered areas
        // stay transparent.
        Bitmap rotated = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotated);
        canvas.rotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return rotated;
    }

    /** Mirrors the picture left to right and/or top to bottom. */
    public static Bitmap mirrorBitmap(Bitmap bitmap, boolean isHorizontal, boolean isVertical) {
        Matrix matrix = new Matrix();
        // A scale of -1 flips that axis, and createBitmap shifts the result back into place, so
        // the size stays the same.
        matrix.preScale(isHorizontal ? -1 : 1, isVertical ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
