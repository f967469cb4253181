package app.call;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * An SdpObserver that only logs, under the tag it is given; subclasses take the steps they need.
 */
public class SdpObserverAdapter implements SdpObserver {
    public final String tag;

    public SdpObserverAdapter(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(tag, "onCreateSuccess " + sessionDescription.type);
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String error) {
        Log.d(tag, "onCreateFailure " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.d(tag, "onSetFailure " + error);
    }
}
