// Stand-in for WebRTC's renderer that records frames to a file: it opens the file and draws
// nothing into it.
package org.webrtc;

import java.io.FileOutputStream;
import java.io.IOException;

public class VideoFileRenderer implements VideoSink {
    private final FileOutputStream output;

    public VideoFileRenderer(String outputFile, int outputFileWidth, int outputFileHeight, EglBase.Context sharedContext) throws IOException {
        output = new FileOutputStream(outputFile);
    }

    @Override
    public void onFrame(VideoFrame frame) {
    }

    public void release() {
        try {
            output.close();
        } catch (IOException e) {
            Logging.e("VideoFileRenderer", "Error closing output file", e);
        }
    }
}
