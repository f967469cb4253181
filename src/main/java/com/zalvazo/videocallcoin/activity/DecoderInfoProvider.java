package com.zalvazo.videocallcoin.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import z3.o_2;
import z3.r_2;
import z3.v_2;

public final class DecoderInfoProvider implements r_2 {

    @Override
    public List<o_2> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws v_2.b_2 {
        List<o_2> decoderInfos =
                v_2.e(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        // For H.264, try the decoders in reverse order.
        if ("video/avc".equals(mimeType)) {
            // Copied before reversing so the list from v_2.e is left untouched; other MIME types
            // return it as is.
            decoderInfos = new ArrayList<>(decoderInfos);
            Collections.reverse(decoderInfos);
        }
        return decoderInfos;
    }

}
