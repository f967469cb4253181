// Stand-in for WebRTC's stats report: what the stand-in connection knows of itself, by name.
package org.webrtc;

import java.util.Map;

public class RTCStatsReport {
    private final long timestampUs;
    private final Map<String, ?> stats;

    RTCStatsReport(long timestampUs, Map<String, ?> stats) {
        this.timestampUs = timestampUs;
        this.stats = stats;
    }

    public long getTimestampUs() {
        return timestampUs;
    }

    @Override
    public String toString() {
        return "{ timestampUs: " + timestampUs + ", stats: " + stats + " }";
    }
}
