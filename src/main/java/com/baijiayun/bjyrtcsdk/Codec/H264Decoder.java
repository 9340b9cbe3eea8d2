/*
 * Implements the VideoDecoder contract for H264 and is the object H264VideoDecoderFactory creates
 * for that codec name; it keeps no fields, and no method reads its arguments or calls another.
 */
package com.baijiayun.bjyrtcsdk.Codec;

import com.baijiayun.EncodedImage;
import com.baijiayun.VideoCodecStatus;
import com.baijiayun.VideoDecoder;

public class H264Decoder implements VideoDecoder {
    @Override
    public VideoCodecStatus initDecode(Settings settings, Callback callback) {
        return null;
    }

    @Override
    public VideoCodecStatus release() {
        return null;
    }

    @Override
    public VideoCodecStatus decode(EncodedImage encodedImage, DecodeInfo decodeInfo) {
        return null;
    }

    @Override
    public boolean getPrefersLateDecoding() {
        return false;
    }

    @Override
    public String getImplementationName() {
        return null;
    }
}
