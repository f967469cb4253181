// Stand-in for WebRTC's sender parameters: one encoding per sender.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public Integer maxBitrateBps;

        Encoding(Integer maxBitrateBps) {
            this.maxBitrateBps = maxBitrateBps;
        }
    }

    public final List<Encoding> encodings = new ArrayList<>();

    RtpParameters() {
    }
}
