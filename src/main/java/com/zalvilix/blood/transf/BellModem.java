/*
 * Holds audio format constants and frame sizes for a Bell 202 modem and declares the native entry
 * points that do the signal work, all provided by jni_bell202 once the class loads. Frame sizes
 * are derived from the sample rates as roughly one thirtieth of a second of 16-bit mono samples.
 */
package com.zalvilix.blood.transf;

import android.media.AudioFormat;
import android.media.AudioTrack;

/** Bell 202 modem backed by the native jni_bell202 library. */
public class BellModem
{
    public static final int SAMPLE_RATE_HIGH = 44100;
    public static final int SAMPLE_RATE_MID = 22050;
    public static final int SAMPLE_RATE_LOW = 11025;
    public static final int SAMPLE_RATE_TELEPHONE = 8000;

    public static final int CHANNEL_MONO = 1;
    public static final int CHANNEL_OUT_MONO = AudioFormat.CHANNEL_OUT_MONO;
    public static final int ENCODING_PCM_16BIT = AudioFormat.ENCODING_PCM_16BIT;

    public static final int BYTES_PER_SAMPLE = 2;

    public static int recordSampleRate = SAMPLE_RATE_TELEPHONE;
    /**
     * Computed once at class initialization: 8000 / 30 + 1 = 267 samples, so recordBufferSize is
     * 534 bytes. Assigning recordSampleRate later does not change these.
     */
    public static final int recordFrameSamples = recordSampleRate / 30 + 1;
    public static final int recordBufferSize =
            recordFrameSamples * BYTES_PER_SAMPLE;

    public static int playSampleRate = SAMPLE_RATE_MID;
    /**
     * 22050 / 30 + 1 = 736 samples, giving a playBufferSize of 1472 bytes; like the record values,
     * these are fixed when the class loads.
     */
    public static final int playFrameSamples = playSampleRate / 30 + 1;
    public static final int playBufferSize =
            playFrameSamples * BYTES_PER_SAMPLE;

    static
    {
        // If the library cannot be found, initializing this class fails with UnsatisfiedLinkError.
        System.loadLibrary("jni_bell202");
    }

    /** Returns the larger of the minimum track buffer and {@code size}, or the error code from AudioTrack. */
    public static int computeBufferSize(final int size)
    {
        // Uses the current playSampleRate, unlike playBufferSize, which was fixed at load.
        int minSize = AudioTrack.getMinBufferSize(playSampleRate, 
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // Negative AudioTrack error codes pass through unchanged; for example, a minimum of 2048
        // with size 1472 returns 2048.
        if (minSize >= 0)
            minSize = Math.max(minSize, size);

        return minSize;
    }

    private static final int UNSIGNED_16BIT_MAX = 65535;    
    private static final int SIGNED_16BIT_MAX = 32767;
    private static final int FREQ_MARK = 2200;
    private static final int FREQ_SPACE = 1200;
    private static final int SYMBOL_LENGTH = 250;
    
    public static native void SetModelTypeParameters(int nFreqMark, int nFreqSpace,
            int nDataRate,  int nUnsigned8BitMaxValue, int nSigned16BitMaxValue);

    public static native int BellInit(int npsk_type);

    public static native int BellPutData(byte[] bytePacket, int frameSize);

    public static native int BellUninits();
        
    public static native int GenerateWav(byte[] buffer, int frameSize);
}
