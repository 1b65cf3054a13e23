package backend;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stand-in for a glucometer on the audio jack (com.zalvilix.blood.transf's meter). Plugged in, it
 * says so with the headset-plug broadcast, hears what the app plays (Robolectric's AudioTrack
 * listener) and answers through what the app records (an AudioRecord source). Both ways bytes are
 * FSK at 400 baud (start bit 1200 Hz, eight data bits LSB first with 2200 Hz a one, stop bit
 * 2200 Hz, then silence), in frames 0x02, a two-character code, four digits, two hex characters
 * of the sum of bytes 1-6, 0x03. It answers a status request ("01") with its status (0 ready,
 * else an error code) and a mode request ("07") with "07"; the test then inserts a strip ("0A"),
 * drips blood ("0B") and has the meter report its value in mg/dL ("08") and the strip's
 * temperature in tenths of a degree ("09").
 */
public final class GlucometerStub implements ShadowAudioTrack.OnAudioDataWrittenListener,
        ShadowAudioRecord.AudioRecordSourceProvider {

    private static final int BAUD = 400;
    private static final int MARK = 2200;
    private static final int SPACE = 1200;

    private final int status;
    /** Frames to say, whole, so that what is read never has a gap inside a frame. */
    private final ConcurrentLinkedQueue<short[]> out = new ConcurrentLinkedQueue<>();
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    private short[] in = new short[0];
    /** The frame being said and how far (Robolectric asks for a source at each read). */
    private short[] saying = new short[0];
    private int at;
    private volatile int rate = 8000;

    public GlucometerStub(int status) {
        this.status = status;
    }

    public void plugIn(Context context) {
        ShadowAudioTrack.addAudioDataListener(this);
        ShadowAudioRecord.setSourceProvider(this);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
    }

    public void unplug(Context context) {
        ShadowAudioTrack.removeAudioDataListener(this);
        ShadowAudioRecord.clearSource();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
    }

    public void insertStrip() {
        send("0A", 0);
    }

    public void dripBlood() {
        send("0B", 0);
    }

    /** The measurement done: the value (mg/dL) and the strip's temperature (tenths of a degree). */
    public void measured(int mgdl, int tenths) {
        send("08", mgdl);
        send("09", tenths);
    }

    private void send(String code, int value) {
        String text = code + String.format("%04d", value);
        byte[] frame = new byte[10];
        frame[0] = 0x02;
        int sum = 0;
        for (int i = 0; i < 6; i++) {
            frame[i + 1] = (byte) text.charAt(i);
            sum += frame[i + 1];
        }
        String crc = String.format("%02X", sum & 0xff);
        frame[7] = (byte) crc.charAt(0);
        frame[8] = (byte) crc.charAt(1);
        frame[9] = 0x03;
        int perBit = rate / BAUD, n = 0;
        short[] pcm = new short[frame.length * 12 * perBit];
        for (byte b : frame) {
            double phase = 0;
            for (int bit = 0; bit < 12; bit++) {
                boolean one = bit == 0 ? false : bit <= 8 ? ((b >> (bit - 1)) & 1) == 1 : true;
                for (int s = 0; s < perBit; s++) {
                    phase += 2 * Math.PI * (one ? MARK : SPACE) / rate;
                    pcm[n++] = bit < 10 ? (short) (16000 * Math.sin(phase)) : 0;
                }
            }
        }
        out.add(pcm);
    }

    @Override
    public synchronized void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
        int at = in.length;
        in = java.util.Arrays.copyOf(in, at + data.length / 2);
        for (int i = 0; i + 1 < data.length; i += 2) {
            in[at + i / 2] = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
        }
        int sampleRate = format.getSampleRate();
        int perBit = sampleRate / BAUD;
        int pos = 0;
        while (pos + perBit * 10 <= in.length) {
            if (Math.abs(in[pos]) < 6000) {
                pos++;
                continue;
            }
            int value = 0;
            for (int bit = 1; bit <= 8; bit++) {
                value |= (mark(pos + bit * perBit, perBit, sampleRate) ? 1 : 0) << (bit - 1);
            }
            heard(value);
            pos += perBit * 10;
        }
        in = java.util.Arrays.copyOfRange(in, pos, in.length);
    }

    private void heard(int b) {
        if (b != 0x03) {
            heard.write(b);
            return;
        }
        byte[] frame = heard.toByteArray();
        heard.reset();
        if (frame.length >= 3 && frame[0] == 0x02 && frame[1] == '0' && frame[2] == '1') {
            send("01", status * 100);
        } else if (frame.length >= 3 && frame[0] == 0x02 && frame[1] == '0' && frame[2] == '7') {
            send("07", 0);
        }
    }

    private boolean mark(int from, int perBit, int sampleRate) {
        return power(from, perBit, sampleRate, MARK) > power(from, perBit, sampleRate, SPACE);
    }

    private double power(int from, int perBit, int sampleRate, int freq) {
        double k = 2 * Math.cos(2 * Math.PI * freq / sampleRate), s1 = 0, s2 = 0;
        for (int i = from; i < from + perBit; i++) {
            double s = in[i] + k * s1 - s2;
            s2 = s1;
            s1 = s;
        }
        return s1 * s1 + s2 * s2 - k * s1 * s2;
    }

    @Override
    public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
        rate = record.getSampleRate();
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                if (at == saying.length && out.isEmpty()) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return 0;
                    }
                }
                for (int i = 0; i < size; i++) {
                    if (at == saying.length && !out.isEmpty()) {
                        saying = out.poll();
                        at = 0;
                    }
                    data[offset + i] = at < saying.length ? saying[at++] : 0;
                }
                return size;
            }
        };
    }
}
