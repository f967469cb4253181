/*
 * Marks the call as connected. When a client exists and the call has not ended, it starts polling
 * stats every second on the client's statsTimer and then calls swapFeeds(false).
 */
package app.calling.tasks;

import com.zalvazo.videocallcoin.calling.VideoCallActivity;

import rtc.PeerConnectionClient;
import rtc.StatsPollTask;

import java.util.Timer;

public final class ResumeCallTask implements Runnable {
    public final VideoCallActivity activity;

    public ResumeCallTask(VideoCallActivity videoCallActivity) {
        this.activity = videoCallActivity;
    }

    @Override
    public final void run() {
        VideoCallActivity videoCallActivity = this.activity;
        videoCallActivity.callConnected = true;
        PeerConnectionClient client = videoCallActivity.webRtcClient;
        if (client != null) {
            if (!videoCallActivity.callEnded) {
                Timer timer = client.statsTimer;
                try {
                    // Timer.schedule throws IllegalStateException if the timer has already been
                    // cancelled. Here the exception is only printed, and swapFeeds still runs
                    // afterwards.
                    timer.schedule(new StatsPollTask(client), 0, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoCallActivity.swapFeeds(false);
            }
        }
    }
}
