package com.ralmenix.vdoor.call.obj;

/**
 * Where call audio is played: the earpiece or the loudspeaker (hands free).
 */
public enum VoiceMode {
    EAR_PHONE(0),
    HANDS_FREE(1);

    private final int mode;

    VoiceMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
