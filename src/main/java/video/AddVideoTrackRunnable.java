package video;

import com.zalvazo.videocallcoin.dacalling.DOceanVideoCallActivity;

import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

/**
 * Hands the remote video track to the activity's remote sinks: the proxy to the renderer, and the
 * face detector when it is on. The number is the caller's and is not used.
 */
public final class AddVideoTrackRunnable implements Runnable {
    public final DOceanVideoCallActivity activity;
    public final VideoTrack track;

    public AddVideoTrackRunnable(DOceanVideoCallActivity activity, int id, VideoTrack track) {
        this.activity = activity;
        this.track = track;
    }

    @Override
    public final void run() {
        for (Object sink : activity.renderers) {
            track.addSink((VideoSink) sink);
        }
    }
}
