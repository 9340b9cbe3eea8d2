/*
 * Sits in the capture path as a VideoProcessor. Each captured frame goes through testProcess, then
 * the capturer's frame adaptation parameters, and the result goes to the sink given to setSink.
 * testProcess returns the frame untouched while enableVpp is false; otherwise it wraps the same
 * texture in a new buffer whose matrix shears the image. Frames created along the way are released
 * here, while the incoming frame is left to the caller.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import android.content.Context;
import android.graphics.Matrix;
import android.util.Log;

import com.baijiayun.TextureBufferImpl;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoProcessor;
import com.baijiayun.VideoSink;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class VideoPreProcessor implements VideoProcessor {
    private static final String TAG = "VideoPreProcessor";
    private final Context mCtx;
    private VideoSink mSink;
    private GPUImage gpuImage;
    private boolean enableVpp = false;
    private Matrix matrix;

    public VideoPreProcessor(Context ctx) {
        mCtx = ctx;
        gpuImage = new GPUImage(mCtx);
    }

    private VideoFrame testProcess(VideoFrame frame) {
        if (!enableVpp) {
            return frame;
        }

        final long processStartTimeNs = System.nanoTime();
        int width = frame.getRotatedWidth();
        int height = frame.getRotatedHeight();
        int offset = 200;

        // Built once from the first processed frame's rotated size and reused for later frames
        // even if their size differs.
        if (matrix == null) {
            // shear the frame horizontally by the offset at its bottom edge
            matrix = new Matrix();
            float[] src = new float[]{
                    0, 0,
                    0, height,
                    width, height
            };
            float[] dst = new float[]{
                    0, 0,
                    offset, height,
                    width + offset, height
            };
            matrix.setPolyToPoly(src, 0,
                    dst, 0,
                    3);
        }

        // Frames must be backed by TextureBufferImpl or the cast throws ClassCastException; the
        // new buffer shares the texture id and only replaces the transform matrix.
        TextureBufferImpl textureBuffer = (TextureBufferImpl) frame.getBuffer();
        textureBuffer = new TextureBufferImpl(textureBuffer.getWidth(),
                textureBuffer.getHeight(),
                textureBuffer.getType(),
                textureBuffer.getTextureId(),
                matrix,
                textureBuffer.getToI420Handler(),
                textureBuffer.getYuvConverter(),
                null);

        long processingTimeNs = System.nanoTime() - processStartTimeNs;
        VideoFrame returnValue = new VideoFrame(textureBuffer, frame.getRotation(), processingTimeNs);
        return returnValue;
    }


    @Override
    public void onFrameCaptured(VideoFrame frame, FrameAdaptationParameters parameters) {
        VideoFrame processedFrame = testProcess(frame);

        // A null result means the frame is dropped and not forwarded to the sink.
        VideoFrame adaptedFrame = VideoProcessor.applyFrameAdaptationParameters(processedFrame, parameters);
        if (adaptedFrame != null) {
            onFrameCaptured(adaptedFrame);
            adaptedFrame.release();
        }
        // Only a frame created by testProcess is released here; the incoming frame belongs to the
        // caller.
        if (processedFrame != frame) {
            processedFrame.release();
        }
    }

    @Override
    public void setSink(VideoSink sink) {
        mSink = sink;
    }

    @Override
    public void onCapturerStarted(boolean success) {
        Log.v(TAG, "onCapturerStarted");
    }

    @Override
    public void onCapturerStopped() {
        Log.v(TAG, "onCapturerStopped");
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        if (mSink != null) {
            mSink.onFrame(frame);
        }
    }
}
