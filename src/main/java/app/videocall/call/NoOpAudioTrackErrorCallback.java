/*
 * Audio-track error callback for the WebRTC audio device module whose three handlers are all
 * empty, so playback errors at init, start or run time are ignored.
 */
package app.videocall.call;

import org.webrtc.audio.JavaAudioDeviceModule;

public final class NoOpAudioTrackErrorCallback implements JavaAudioDeviceModule.AudioTrackErrorCallback {
    @Override
    public final void onWebRtcAudioTrackError(String err) {
    }

    @Override
    public final void onWebRtcAudioTrackInitError(String err) {
    }

    @Override
    public final void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode audioTrackStartErrorCode, String err) {
    }
}
