/*
 * Implements the VideoEncoder contract for H264 with no fields, and none of its methods reads its
 * arguments or calls another. As a result, initEncode, encode, setRateAllocation and release share
 * no state, and the order in which they are called has no effect here.
 */
package com.baijiayun.bjyrtcsdk.Codec;

import com.baijiayun.VideoCodecStatus;
import com.baijiayun.VideoEncoder;
import com.baijiayun.VideoFrame;

public class H264Encoder implements VideoEncoder {
    @Override
    public VideoCodecStatus initEncode(Settings settings, Callback encodeCallback) {
        return null;
    }

    @Override
    public VideoCodecStatus release() {
        return null;
    }

    @Override
    public VideoCodecStatus encode(VideoFrame videoFrame, EncodeInfo info) {
        return null;
    }

    @Override
    public VideoCodecStatus setRateAllocation(BitrateAllocation bitrateAllocation, int frameRate) {
        return null;
    }

    @Override
    public ScalingSettings getScalingSettings() {
        return null;
    }

    @Override
    public String getImplementationName() {
        return null;
    }
}
