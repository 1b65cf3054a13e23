/*
 * Describes audio RTP payload types and chooses one, either from the configured preference or by
 * matching the payload numbers listed in a remote SDP audio media line. The lookups get,
 * getDefault and getCodec search only sCodecs, so of the five constants only PCMA and PCMU can
 * ever be returned.
 */
package com.ralmenix.talkback.media;

import android.annotation.TargetApi;

import com.ralmenix.iit.common.HoriConstants;
import com.ralmenix.talkback.Settings;
import com.ralmenix.talkback.utils.Logger;

import java.util.Arrays;
import java.util.Vector;

import org.zoolu.sdp.MediaField;
import org.zoolu.sdp.SessionDescriptor;

public class AudioCodec {
    private static String TAG = "AudioCodec";
    public static final AudioCodec PCMU = new AudioCodec(0, "PCMU", 8000, null);
    public static final AudioCodec PCMA = new AudioCodec(8, "PCMA", 8000, null);
    public static final AudioCodec GSM = new AudioCodec(3, "GSM", 8000, null);
    public static final AudioCodec GSM_EFR = new AudioCodec(96, "GSM-EFR", 8000, null);
    public static final AudioCodec AMR = new AudioCodec(97, "AMR", 8000, null);
    /**
     * Order here is PCMA then PCMU; GSM, GSM-EFR and AMR are defined but unreachable through any
     * lookup in this class.
     */
    private static final AudioCodec[] sCodecs = new AudioCodec[]{PCMA, PCMU};

    public final int number;
    public final String name;
    public final String fmtp;
    public final int sample_rate;

    private AudioCodec(int number, String name, int sample_rate, String fmtp) {
        this.number = number;
        this.name = name;
        this.fmtp = fmtp;
        this.sample_rate = sample_rate;
    }

    @TargetApi(9)
    public static AudioCodec[] getCodecs() {
        // Returns a copy so callers cannot reorder or replace entries in the shared array.
        return Arrays.copyOf(sCodecs, sCodecs.length);
    }

    public static AudioCodec getDefault() {
        // The format string overrides the numeric preference: "G.711u" yields 0 and so PCMU,
        // "G.711a" yields 8 and so PCMA; any other string keeps Settings.prefer_audio, which gives
        // null unless it is 0 or 8.
        int audio = Settings.prefer_audio;
        if("G.711a".equals(HoriConstants.audioFormat))
            audio = PCMA.number;
        else if("G.711u".equals(HoriConstants.audioFormat))
            audio = PCMU.number;
        return get(audio);
    }

    public static AudioCodec get(int number) {
        for (AudioCodec codec : sCodecs) {
            if (number == codec.number)
                return codec;
        }

        return null;
    }

    /**
     * Returns null when the SDP has no audio descriptor, no media field, or a transport other than
     * RTP/AVP or RTP/SAVP.
     */
    public static AudioCodec getCodec(SessionDescriptor sd) {
        if (sd.getMediaDescriptor("audio") == null)
            return null;
        MediaField media = sd.getMediaDescriptor("audio").getMedia();
        if (media == null)
            return null;

        String transport = media.getTransport();
        if (!transport.equals("RTP/AVP") && !transport.equals("RTP/SAVP")) {
            return null;
        }

        AudioCodec codec = null;
        Vector formats = media.getFormatList();
        Logger.d(TAG, "formats:" + formats);
        // The offer's order decides, not sCodecs: formats "101 0 8" skip 101 and return PCMU at 0.
        for (Object f : formats) {
            String payload = (String) f;
            Logger.d(TAG, "check fmt:" + payload);
            try {
                int id = Integer.parseInt(payload);
                for (AudioCodec ac : sCodecs) {
                    if (id == ac.number) {
                        codec = ac;
                        Logger.d(TAG, "hint:" + codec.number + ", " + codec.name);
                        break;
                    }
                }
            } catch (NumberFormatException e) {
                // A non-numeric format is skipped and scanning continues with the next entry.
                codec = null;
            }

            if (codec != null)
                return codec;
        }

        return null;
    }
}
