// Stand-in for WebRTC's video track: hands each frame of its source (or, for a remote track, each
// frame given to deliverFrame) to its sinks.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    private final VideoSource source;
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    VideoTrack(String id, VideoSource source) {
        super(id, VIDEO_TRACK_KIND);
        this.source = source;
        if (source != null) {
            source.tracks.add(this);
        }
    }

    public void addSink(VideoSink sink) {
        if (!sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    /**
     * Gives a frame to every sink, as the engine does with each decoded frame of a remote track.
     * The stand-in has no decoder, so a remote track's frames come in through here.
     */
    public void deliverFrame(VideoFrame frame) {
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    }

    @Override
    public void dispose() {
        if (source != null) {
            source.tracks.remove(this);
        }
        sinks.clear();
    }
}
