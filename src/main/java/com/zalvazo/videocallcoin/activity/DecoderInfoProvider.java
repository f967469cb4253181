package com.zalvazo.videocallcoin.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

public final class DecoderInfoProvider implements MediaCodecSelector {

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> decoderInfos =
                MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        // For H.264, try the decoders in reverse order.
        if ("video/avc".equals(mimeType)) {
            // Copied before reversing so the list from MediaCodecUtil is left untouched; other MIME types
            // return it as is.
            decoderInfos = new ArrayList<>(decoderInfos);
            Collections.reverse(decoderInfos);
        }
        return decoderInfos;
    }

}
