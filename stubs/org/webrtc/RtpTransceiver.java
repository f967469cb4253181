// Stand-in for WebRTC's transceiver: one m-section's sender and receiver.
package org.webrtc;

public class RtpTransceiver {
    final MediaStreamTrack.MediaType mediaType;
    final RtpSender sender = new RtpSender();
    final RtpReceiver receiver;
    /** Made for a remote m-section rather than by addTrack. */
    final boolean fromRemote;
    String mid;
    boolean receiving;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, String remoteTrackId, boolean fromRemote) {
        this.mediaType = mediaType;
        this.receiver = new RtpReceiver(mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO
                ? new AudioTrack(remoteTrackId) : new VideoTrack(remoteTrackId, null));
        this.fromRemote = fromRemote;
    }

    public MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }
}
