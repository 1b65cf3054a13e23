package backend;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Stand-in for a Bluetooth ECG recorder, the one the older version's util.ecg.EcgBluetoothManager
 * reads. {@link #device()} is the device as the system lists it (paired, named); {@link Device}
 * is a Robolectric shadow of BluetoothDevice (give it to @Config(shadows = ...)) whose serial
 * sockets lead to the device last made. On A5 01 it measures: its settings frame (A5 10 02 gain
 * x 10, filter), a heart trace of the given rate as 12-bit samples at 200 a second in frames
 * (A5 20 n, high byte first), then A5 30 00. A5 02 or a closed link stops it.
 */
public final class EcgDeviceStub {

    private static volatile EcgDeviceStub current;

    private final BluetoothDevice device;
    private final int heartRate;
    private final int seconds;

    public EcgDeviceStub(String name, int heartRate, int seconds) {
        device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
        this.heartRate = heartRate;
        this.seconds = seconds;
        current = this;
    }

    public BluetoothDevice device() {
        return device;
    }

    /** One sample of the trace: a flat line with an R spike (and its fall) at each beat. */
    int sample(int i) {
        int beat = 200 * 60 / heartRate;
        int phase = i % beat;
        if (phase < 3) {
            return 2048 + 200 * (phase + 1);
        }
        if (phase < 6) {
            return 2048 + 200 * (6 - phase) - 300;
        }
        return 2048 + (phase < beat / 2 ? 40 : 0);
    }

    private void serve(BluetoothSocket socket) {
        ShadowBluetoothSocket link = Shadow.extract(socket);
        InputStream commands = link.getOutputStreamSink();
        OutputStream out = link.getInputStreamFeeder();
        Thread t = new Thread(() -> {
            try {
                int b;
                while ((b = commands.read()) >= 0) {
                    if (b == 0xA5 && commands.read() == 1) {
                        out.write(new byte[]{(byte) 0xA5, 0x10, 2, 10, (byte) 128});
                        int total = seconds * 200;
                        for (int i = 0; i < total; i += 50) {
                            int n = Math.min(50, total - i);
                            byte[] frame = new byte[3 + 2 * n];
                            frame[0] = (byte) 0xA5;
                            frame[1] = 0x20;
                            frame[2] = (byte) (2 * n);
                            for (int k = 0; k < n; k++) {
                                int s = sample(i + k);
                                frame[3 + 2 * k] = (byte) (s >> 8);
                                frame[4 + 2 * k] = (byte) s;
                            }
                            out.write(frame);
                        }
                        out.write(new byte[]{(byte) 0xA5, 0x30, 0});
                        out.flush();
                    } else {
                        return;
                    }
                }
            } catch (IOException e) {
                // the app closed the link
            }
        }, "ecg-device-stub");
        t.setDaemon(true);
        t.start();
    }

    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            current.serve(socket);
            return socket;
        }
    }
}
