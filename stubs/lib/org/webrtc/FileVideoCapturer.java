// Stand-in for the old org.webrtc Android API (no native media engine on this build): a capturer reading a y4m file; the file must exist and be readable.
package org.webrtc;

import java.io.File;
import java.io.IOException;

public class FileVideoCapturer implements VideoCapturer {
    private final File file;
    private boolean capturing;

    public FileVideoCapturer(String inputFile) throws IOException {
        file = new File(inputFile);
        if (!file.canRead()) {
            throw new IOException("Could not open video file: " + inputFile);
        }
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturing = true;
    }

    @Override
    public void stopCapture() throws InterruptedException {
        capturing = false;
    }

    @Override
    public void dispose() {
        capturing = false;
    }
}
