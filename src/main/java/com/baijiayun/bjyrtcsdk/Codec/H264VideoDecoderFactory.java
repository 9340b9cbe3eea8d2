/*
 * Supplies decoders for a single codec: it advertises only H264 with an empty parameter map and
 * creates an H264Decoder when asked for that name. Callers read getSupportedCodecs first and pass
 * one of those entries back to createDecoder.
 */
package com.baijiayun.bjyrtcsdk.Codec;

import com.baijiayun.EglBase;
import com.baijiayun.VideoCodecInfo;
import com.baijiayun.VideoDecoder;
import com.baijiayun.VideoDecoderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class H264VideoDecoderFactory implements VideoDecoderFactory {
    /**
     * The EGL context is not stored, so decoders built here get no shared rendering context.
     */
    public H264VideoDecoderFactory(EglBase.Context context) {

    }


    @Override
    public VideoDecoder createDecoder(VideoCodecInfo info) {
        // Name matching ignores case, so "h264" also matches; a null info or a null name throws
        // NullPointerException here.
        if (info.name.equalsIgnoreCase("H264")) {
            return new H264Decoder();
        } else {
            // Any other codec name yields null, so callers must check the result before use.
            return null;
        }
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return supportedCodecs();
    }
    /**
     * Builds a new array with exactly one entry on each call, so a caller changing it does not
     * affect later calls.
     */
    static VideoCodecInfo[] supportedCodecs() {
        List<VideoCodecInfo> codecs = new ArrayList<>();
        VideoCodecInfo h264CodecInfo = new VideoCodecInfo("H264", new HashMap<>());
        codecs.add(h264CodecInfo);
        return (VideoCodecInfo[]) codecs.toArray(new VideoCodecInfo[codecs.size()]);
    }
}
