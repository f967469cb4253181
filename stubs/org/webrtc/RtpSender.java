// Stand-in for WebRTC's RTP sender: the local track a transceiver sends and its encoding limit.
package org.webrtc;

import java.util.List;

public class RtpSender {
    MediaStreamTrack track;
    List<String> streamIds;
    private Integer maxBitrateBps;

    RtpSender() {
    }

    public MediaStreamTrack track() {
        return track;
    }

    public synchronized RtpParameters getParameters() {
        RtpParameters parameters = new RtpParameters();
        parameters.encodings.add(new RtpParameters.Encoding(maxBitrateBps));
        return parameters;
    }

    /** Takes the parameters only with the one encoding the sender has. */
    public synchronized boolean setParameters(RtpParameters parameters) {
        if (parameters.encodings.size() != 1) {
            return false;
        }
        maxBitrateBps = parameters.encodings.get(0).maxBitrateBps;
        return true;
    }
}
