/*
 * Audio-record error callback for the WebRTC audio device module whose three handlers are all
 * empty, so recording errors at init, start or run time are ignored.
 */
package app.videocall.call;

import org.webrtc.audio.JavaAudioDeviceModule;

public final class NoOpAudioRecordErrorCallback implements JavaAudioDeviceModule.AudioRecordErrorCallback {
    @Override
    public final void onWebRtcAudioRecordError(String err) {
    }

    @Override
    public final void onWebRtcAudioRecordInitError(String err) {
    }

    @Override
    public final void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode audioRecordStartErrorCode, String err) {
    }
}
