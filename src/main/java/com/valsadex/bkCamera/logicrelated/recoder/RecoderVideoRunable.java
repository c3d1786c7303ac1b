/*
 * Encodes queued bitmaps into a Motion-JPEG AVI file on the thread that runs it. Producers call
 * addFrame for each picture and then finish once. run blocks on the queue and writes each frame as
 * it arrives. It then appends the index, writes the header over the zeros reserved at the start,
 * and reports success or failure to the delegate from its own thread.
 */
package com.valsadex.bkCamera.logicrelated.recoder;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writes the frames it is given into a Motion-JPEG AVI file on its own thread: each frame is a JPEG
 * "00dc" chunk, followed by the "idx1" index; the header is written last, when the frame count is known.
 */
public class RecoderVideoRunable implements Runnable {

    public interface RecoderDelegate {
        void onRecoderAddFrameFinish(boolean isSuccessful);
    }

    /**
     * Byte length of the fixed header that header builds; the first frame chunk starts at this
     * offset.
     */
    private static final int HEADER_SIZE = 224;
    /**
     * Offset of the "movi" fourcc, from which the index offsets and the movi list size are
     * counted.
     */
    private static final int MOVI_FOURCC = HEADER_SIZE - 4;
    /**
     * Queue marker that ends run's loop; it is compared by identity.
     */
    private static final Object END = new Object();
    private final BlockingQueue<Object> frames = new LinkedBlockingQueue<>();
    private final int width, height, fps;
    private final String path;
    private final RecoderDelegate delegate;

    public RecoderVideoRunable(int width, int height, int fps, String path, RecoderDelegate delegate) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.path = path;
        this.delegate = delegate;
    }

    /**
     * Frames added after finish are never read, because run stops at the marker.
     */
    public void addFrame(Bitmap bitmap) {
        frames.add(bitmap);
    }

    public void finish() {
        frames.add(END);
    }

    @Override
    public void run() {
        boolean isSuccessful = false;
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            file.setLength(0);
            // Zeros hold the header's place until the frame count and sizes are known.
            file.write(new byte[HEADER_SIZE]);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            List<int[]> index = new ArrayList<>();
            for (Object frame = frames.take(); frame != END; frame = frames.take()) {
                jpeg.reset();
                ((Bitmap) frame).compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
                int size = jpeg.size();
                // The offset is relative to the movi fourcc, so the first frame, at byte 224, gets
                // 4.
                index.add(new int[]{(int) file.getFilePointer() - MOVI_FOURCC, size});
                file.write(chunk("00dc", size).array());
                file.write(jpeg.toByteArray());
                // Chunks are word aligned: an odd-sized JPEG gets one pad byte, while the chunk's
                // size field keeps the unpadded length.
                if (size % 2 == 1)
                    file.write(0);
            }
            // Example: one 1001-byte frame fills 8 + 1001 + 1 bytes, so moviSize is 4 + 1010 =
            // 1014, counting the movi fourcc.
            int moviSize = (int) file.getFilePointer() - MOVI_FOURCC;
            file.write(chunk("idx1", 16 * index.size()).array());
            for (int[] entry : index) {
                ByteBuffer e = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
                // 0x10 marks each frame as a key frame.
                fourcc(e, "00dc").putInt(0x10).putInt(entry[0]).putInt(entry[1]);
                file.write(e.array());
            }
            file.seek(0);
            // The RIFF size leaves out the 8 bytes of its own id and size field. With the
            // 1014-byte movi above and a 24-byte idx1, the file is 1258 bytes and riffSize is
            // 1250.
            file.write(header((int) file.length() - 8, moviSize, index.size()));
            isSuccessful = true;
        } catch (IOException | InterruptedException e) {
            Log.e("RecoderVideoRunable", "AVI not written: " + path, e);
        }
        // Called once per run on this worker thread, whether the file was written or not.
        delegate.onRecoderAddFrameFinish(isSuccessful);
    }

    private byte[] header(int riffSize, int moviSize, int frameCount) {
        ByteBuffer h = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        fourcc(h, "RIFF").putInt(riffSize);
        fourcc(h, "AVI ");
        // 192 counts from "hdrl" to the end of strf, and with 116 for strl this layout fills
        // exactly HEADER_SIZE bytes.
        fourcc(h, "LIST").putInt(192);
        fourcc(h, "hdrl");
        // fps must be above zero; at 25 fps the frame time is 40000 microseconds. The 0x10 flag
        // says the file has an index.
        fourcc(h, "avih").putInt(56).putInt(1000000 / fps).putInt(0).putInt(0).putInt(0x10)
                .putInt(frameCount).putInt(0).putInt(1).putInt(0).putInt(width).putInt(height)
                .putInt(0).putInt(0).putInt(0).putInt(0);
        fourcc(h, "LIST").putInt(116);
        fourcc(h, "strl");
        fourcc(fourcc(h, "strh").putInt(56), "vids");
        // A rate of fps over a scale of 1 gives the frame rate, and a quality of -1 means the
        // default.
        fourcc(h, "MJPG").putInt(0).putInt(0).putInt(0).putInt(1).putInt(fps).putInt(0)
                .putInt(frameCount).putInt(0).putInt(-1).putInt(0)
                .putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height);
        fourcc(h, "strf").putInt(40).putInt(40).putInt(width).putInt(height)
                .putShort((short) 1).putShort((short) 24);
        // Image size for 24-bit pixels: 640 x 640 gives 1228800.
        fourcc(h, "MJPG").putInt(width * height * 3).putInt(0).putInt(0).putInt(0).putInt(0);
        fourcc(h, "LIST").putInt(moviSize);
        fourcc(h, "movi");
        return h.array();
    }

    private static ByteBuffer chunk(String id, int size) {
        return fourcc(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN), id).putInt(size);
    }

    private static ByteBuffer fourcc(ByteBuffer buffer, String id) {
        return buffer.put(id.getBytes(StandardCharsets.US_ASCII));
    }
}
