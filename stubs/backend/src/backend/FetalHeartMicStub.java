package backend;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Stand-in for the microphone on a fetal heart: through Robolectric's audio shadow, every
 * AudioRecord reads 16-bit mono PCM (little-endian) at 8 kHz, as fast as a microphone gives it:
 * a short thump at each beat of the given rate, quiet between.
 */
public final class FetalHeartMicStub implements ShadowAudioRecord.AudioRecordSource {

    private static final int RATE = 8000;
    private final int beatsPerMinute;
    private long sample;

    public FetalHeartMicStub(int beatsPerMinute) {
        this.beatsPerMinute = beatsPerMinute;
    }

    public void install() {
        ShadowAudioRecord.setSource(this);
    }

    @Override
    public synchronized int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        int n = sizeInBytes / 2;
        int beat = RATE * 60 / beatsPerMinute;
        for (int i = 0; i < n; i++, sample++) {
            int phase = (int) (sample % beat);
            short v = (short) (phase < 400 ? 12000 * Math.sin(2 * Math.PI * 60 * phase / RATE) : 0);
            audioData[offsetInBytes + 2 * i] = (byte) v;
            audioData[offsetInBytes + 2 * i + 1] = (byte) (v >> 8);
        }
        try {
            Thread.sleep(n * 1000L / RATE);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return 2 * n;
    }
}
