// Stand-in for WebRTC's capturer that plays a .y4m file as the camera: it opens the file and
// checks its header, but gives no frames, as the cameras here give none.
package org.webrtc;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileVideoCapturer implements VideoCapturer {
    private final RandomAccessFile file;
    private CapturerObserver capturerObserver;

    public FileVideoCapturer(String inputFile) throws IOException {
        file = new RandomAccessFile(inputFile, "r");
        String header = file.readLine();
        if (header == null || !header.startsWith("YUV4MPEG2 ")) {
            file.close();
            throw new IOException("Not a y4m file: " + inputFile);
        }
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public void stopCapture() {
        capturerObserver.onCapturerStopped();
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        try {
            file.close();
        } catch (IOException e) {
            Logging.e("FileVideoCapturer", "Problem closing file", e);
        }
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
