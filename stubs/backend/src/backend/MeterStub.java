package backend;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for a BeneCheck meter (blood glucose, uric acid, total cholesterol) on USB. It holds
 * readings and answers the commands of ui.usb.UpdateDataActivity as BeneCheckUtils frames them
 * (20-byte frames, a checksum of bytes 1.. last): wake up, record count (bytes 10-11), records
 * (date at 12-16, raw value at 17-18), delete a type. {@link #device()} is the meter as the system
 * lists it (one interface, a bulk IN and a bulk OUT endpoint); {@link Connection} is a Robolectric
 * shadow of UsbDeviceConnection (give it to @Config(shadows = ...)) that carries the bulk
 * transfers to the meter last made.
 */
public final class MeterStub {

    static final int GLU = 2;
    static final int UA = 7;
    static final int CHOL = 8;
    private static volatile MeterStub current;

    private final String serial;
    /** Each reading: type, year (two digits), month, day, hour, minute, raw value. */
    private final List<int[]> readings = new ArrayList<>();
    private byte[] answer = new byte[0];
    private int answered;

    public MeterStub(String serial) {
        this.serial = serial;
        current = this;
    }

    /** A reading taken at "yyyy-MM-dd HH:mm"; raw is the meter's value (glucose mg/dL, uric acid µmol/L / 5.948, cholesterol mg/dL * 3.86 / 10). */
    public MeterStub add(int type, String when, int raw) {
        String[] p = when.split("[- :]");
        readings.add(new int[]{type, Integer.parseInt(p[0]) % 100, Integer.parseInt(p[1]),
                Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]), raw});
        return this;
    }

    public synchronized int count() {
        return readings.size();
    }

    public UsbDevice device() {
        UsbInterface data = new UsbInterface(0, 0, "BeneCheck", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "", 0x80, 50);
        config.setInterfaces(new UsbInterface[]{data});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0, 0, 0, 0, 0, "BeneCheck", "BeneCheck Plus",
                "1.0", new UsbConfiguration[]{config}, serial, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return serial;
                    }
                });
    }

    /** Takes one command frame; an unknown or broken one gets no answer. */
    private synchronized void command(byte[] cmd, int length) {
        answer = new byte[0];
        answered = 0;
        if (length < 11 || cmd[length - 1] != checksum(cmd, length - 1)) {
            return;
        }
        int code = cmd[4] & 0xFF;
        int type = code >> 4 == 4 ? GLU : code >> 4 == 5 ? UA : code >> 4 == 6 ? CHOL : 0;
        List<int[]> ofType = new ArrayList<>();
        for (int[] r : readings) {
            if (r[0] == type) {
                ofType.add(r);
            }
        }
        if (code == 0x01) {
            answer = frame(cmd, null, 0);
        } else if (type != 0 && (code & 0x0F) == 0) {
            answer = frame(cmd, null, ofType.size());
        } else if (type != 0 && (code & 0x0F) == 1 && length >= 15) {
            int wanted = Math.min(ofType.size(), (cmd[12] & 0xFF) + 256 * (cmd[13] & 0xFF));
            answer = new byte[wanted * 20];
            for (int i = 0; i < wanted; i++) {
                System.arraycopy(frame(cmd, ofType.get(i), 0), 0, answer, i * 20, 20);
            }
        } else if (code == 0x20) {
            int bit = cmd[6];
            readings.removeIf(r -> (r[0] == GLU ? 1 : r[0] == UA ? 2 : 4) == bit);
            answer = frame(cmd, null, 0);
        }
    }

    /** Hands out the pending answer, at most length bytes at a time; -1 once it is all out. */
    private synchronized int read(byte[] buffer, int offset, int length) {
        int n = Math.min(length, answer.length - answered);
        if (n <= 0) {
            return -1;
        }
        System.arraycopy(answer, answered, buffer, offset, n);
        answered += n;
        return n;
    }

    private static byte[] frame(byte[] cmd, int[] reading, int count) {
        byte[] f = new byte[20];
        System.arraycopy(cmd, 0, f, 0, 5);
        f[10] = (byte) count;
        f[11] = (byte) (count >> 8);
        if (reading != null) {
            for (int i = 0; i < 5; i++) {
                f[12 + i] = (byte) reading[1 + i];
            }
            f[17] = (byte) reading[6];
            f[18] = (byte) (reading[6] >> 8);
        }
        f[19] = checksum(f, 19);
        return f;
    }

    private static byte checksum(byte[] bytes, int length) {
        byte sum = 0;
        for (int i = 1; i < length; i++) {
            sum += bytes[i];
        }
        return sum;
    }

    /** UsbDeviceConnection to the meter last made: OUT transfers are commands, IN transfers read the answer. */
    @Implements(UsbDeviceConnection.class)
    public static class Connection {

        @Implementation
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            return true;
        }

        @Implementation
        protected String getSerial() {
            return current.serial;
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                return current.read(buffer, offset, length);
            }
            byte[] cmd = new byte[length];
            System.arraycopy(buffer, offset, cmd, 0, length);
            current.command(cmd, length);
            return length;
        }
    }
}
