package signaling;

import android.content.Context;
import android.media.AudioManager;

import androidx.preference.PreferenceManager;

import com.zalvazo.videocallcoin.R;

/**
 * Puts the device's audio into call mode for the length of a call, with the speaker as the
 * speakerphone setting says, and gives back the mode and speaker it found on stop.
 */
public final class CallAudioManager {
    /**
     * Given to start; it only marks the manager as started, and nothing is reported to it.
     */
    public interface AudioListener {
    }

    public final AudioManager audioManager;
    // "auto", "true" or "false".
    public final String speakerphone;
    public AudioListener listener;
    public int savedMode;
    public boolean savedSpeakerphone;

    public CallAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        speakerphone = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.pref_speakerphone_key), "auto");
    }

    public final void start(AudioListener audioListener) {
        if (listener != null) {
            return;
        }
        listener = audioListener;
        savedMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // "auto" is a video call's choice: the speaker, unless a wired headset is plugged in.
        audioManager.setSpeakerphoneOn(speakerphone.equals("auto") ? !audioManager.isWiredHeadsetOn() : speakerphone.equals("true"));
    }

    public final void stop() {
        if (listener == null) {
            return;
        }
        listener = null;
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        audioManager.setMode(savedMode);
    }

    public final void close() {
        stop();
    }
}
