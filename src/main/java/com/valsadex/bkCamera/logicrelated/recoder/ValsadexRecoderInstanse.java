/*
 * Keeps at most one recording, and its synchronized methods serialize starting, feeding and
 * stopping it; each recording writes on a new thread.
 */
package com.valsadex.bkCamera.logicrelated.recoder;

import android.graphics.Bitmap;

/** The one video recorder: a recording is a RecoderVideoRunable writing on a thread of its own. */
public class ValsadexRecoderInstanse {
    private static final ValsadexRecoderInstanse instance = new ValsadexRecoderInstanse();
    private RecoderVideoRunable mRecoder;

    public static ValsadexRecoderInstanse getInstance() {
        return instance;
    }

    /** The three flags are not used by this recorder: its only caller passes false. */
    public synchronized void startRecoder(int width, int height, int fps, boolean flag1, boolean flag2, boolean flag3,
                                          String path, RecoderVideoRunable.RecoderDelegate delegate) {
        // Finishes any running recording first; that recording's thread still completes its file
        // while the new one starts.
        stopRecoder();
        mRecoder = new RecoderVideoRunable(width, height, fps, path, delegate);
        new Thread(mRecoder, "RecoderVideo").start();
    }

    public synchronized void addRecoderFrame(Bitmap bitmap) {
        // Frames are dropped before any start and after stopRecoder.
        if (mRecoder != null && bitmap != null)
            mRecoder.addFrame(bitmap);
    }

    /** Finishes the file; the delegate hears when it is written. Does nothing when not recording. */
    public synchronized void stopRecoder() {
        if (mRecoder != null) {
            mRecoder.finish();
            // The worker keeps running until it has written the queued frames and the header.
            mRecoder = null;
        }
    }
}
