/*
 * Stand-in for the native side of WebRTC's old Android video/voice engine API
 * (org.webrtc.videoengineapp.ViEAndroidJavaAPI), which the talkback library's MediaControl drives:
 * the real engine can't be had. This plain stand-in (libc and JNI only) hands out video and voice
 * channel numbers, keeps each channel's ports, destination and running state, and answers the
 * engine's codec lists; it captures, sends, receives and renders no media.
 * Results: 0 (or a channel or camera number) for success, -1 for a call on a channel that does
 * not exist or an engine that was not set up.
 * Built by the pom into target/native/libvieandroidapi.so.
 */
#include <jni.h>
#include <string.h>

#define MAX_CHANNELS 8
#define FN(name) Java_org_webrtc_videoengineapp_ViEAndroidJavaAPI_##name

struct channel {
    int used;
    int local_port;
    int remote_port;
    char remote_ip[64];
    int codec;
    int sending, receiving, rendering, playing;
};

static struct channel video[MAX_CHANNELS], voice[MAX_CHANNELS];
static int video_ready, voice_ready;

static struct channel *get(struct channel *set, int ch) {
    return ch >= 0 && ch < MAX_CHANNELS && set[ch].used ? &set[ch] : NULL;
}

static int create(struct channel *set) {
    for (int i = 0; i < MAX_CHANNELS; i++) {
        if (!set[i].used) {
            memset(&set[i], 0, sizeof set[i]);
            set[i].used = 1;
            return i;
        }
    }
    return -1;
}

static jobjectArray strings(JNIEnv *env, const char **list, int n) {
    jobjectArray a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, list[i]));
    return a;
}

static void set_dest(JNIEnv *env, struct channel *c, int port, jstring ip) {
    const char *s = ip ? (*env)->GetStringUTFChars(env, ip, NULL) : "";
    c->remote_port = port;
    strncpy(c->remote_ip, s, sizeof c->remote_ip - 1);
    if (ip) (*env)->ReleaseStringUTFChars(env, ip, s);
}

/* a channel call that sets one field: -1 when the channel does not exist */
#define SETTER(set, field, value) { struct channel *c = get(set, ch); if (!c) return -1; c->field = (value); return 0; }

/* ---- video engine */
JNIEXPORT jint JNICALL FN(GetVideoEngine)(JNIEnv *e, jobject o) { video_ready = 1; return 0; }
JNIEXPORT jint JNICALL FN(Init)(JNIEnv *e, jobject o, jboolean trace) { return video_ready ? 0 : -1; }
JNIEXPORT jint JNICALL FN(Terminate)(JNIEnv *e, jobject o) { memset(video, 0, sizeof video); video_ready = 0; return 0; }
JNIEXPORT jobjectArray JNICALL FN(GetCodecs)(JNIEnv *e, jobject o) {
    const char *codecs[] = {"VP8", "H264"};
    return strings(e, codecs, 2);
}
JNIEXPORT jint JNICALL FN(CreateChannel)(JNIEnv *e, jobject o, jint voice_ch) { return video_ready ? create(video) : -1; }
JNIEXPORT jint JNICALL FN(ViE_1DeleteChannel)(JNIEnv *e, jobject o, jint ch) SETTER(video, used, 0)
JNIEXPORT jint JNICALL FN(SetLocalReceiver)(JNIEnv *e, jobject o, jint ch, jint port) SETTER(video, local_port, port)
JNIEXPORT jint JNICALL FN(SetSendDestination)(JNIEnv *e, jobject o, jint ch, jint port, jstring ip) {
    struct channel *c = get(video, ch);
    if (!c) return -1;
    set_dest(e, c, port, ip);
    return 0;
}
JNIEXPORT jint JNICALL FN(SetReceiveCodec)(JNIEnv *e, jobject o, jint ch, jint codec, jint rate, jint w, jint h, jint fps, jint pt) SETTER(video, codec, codec)
JNIEXPORT jint JNICALL FN(SetSendCodec)(JNIEnv *e, jobject o, jint ch, jint codec, jint rate, jint w, jint h, jint fps, jint pt) SETTER(video, codec, codec)
JNIEXPORT jint JNICALL FN(AddRemoteRenderer)(JNIEnv *e, jobject o, jint ch, jobject view) SETTER(video, rendering, 0)
JNIEXPORT jint JNICALL FN(RemoveRemoteRenderer)(JNIEnv *e, jobject o, jint ch) SETTER(video, rendering, 0)
JNIEXPORT jint JNICALL FN(SetExternalMediaCodecDecoderRenderer)(JNIEnv *e, jobject o, jint ch, jobject view) SETTER(video, rendering, 0)
JNIEXPORT jint JNICALL FN(StartRender)(JNIEnv *e, jobject o, jint ch) SETTER(video, rendering, 1)
JNIEXPORT jint JNICALL FN(StopRender)(JNIEnv *e, jobject o, jint ch) SETTER(video, rendering, 0)
JNIEXPORT jint JNICALL FN(StartReceive)(JNIEnv *e, jobject o, jint ch) SETTER(video, receiving, 1)
JNIEXPORT jint JNICALL FN(StopReceive)(JNIEnv *e, jobject o, jint ch) SETTER(video, receiving, 0)
JNIEXPORT jint JNICALL FN(StartSend)(JNIEnv *e, jobject o, jint ch) SETTER(video, sending, 1)
JNIEXPORT jint JNICALL FN(StopSend)(JNIEnv *e, jobject o, jint ch) SETTER(video, sending, 0)
/* the camera number is the one asked for (0 back, 1 front) */
JNIEXPORT jint JNICALL FN(StartCamera)(JNIEnv *e, jobject o, jint ch, jint cam) { return get(video, ch) ? cam : -1; }
JNIEXPORT jint JNICALL FN(StopCamera)(JNIEnv *e, jobject o, jint cam) { return 0; }
JNIEXPORT jint JNICALL FN(SetRotation)(JNIEnv *e, jobject o, jint cam, jint degrees) { return 0; }
JNIEXPORT jint JNICALL FN(EnablePLI)(JNIEnv *e, jobject o, jint ch, jboolean on) { return get(video, ch) ? 0 : -1; }
JNIEXPORT jint JNICALL FN(EnableNACK)(JNIEnv *e, jobject o, jint ch, jboolean on) { return get(video, ch) ? 0 : -1; }

/* ---- voice engine */
JNIEXPORT jboolean JNICALL FN(VoE_1Create)(JNIEnv *e, jobject o, jobject ctx) { voice_ready = 1; return JNI_TRUE; }
JNIEXPORT jint JNICALL FN(VoE_1Init)(JNIEnv *e, jobject o, jboolean trace) { return voice_ready ? 0 : -1; }
JNIEXPORT jint JNICALL FN(VoE_1Terminate)(JNIEnv *e, jobject o) { memset(voice, 0, sizeof voice); voice_ready = 0; return 0; }
JNIEXPORT jobjectArray JNICALL FN(VoE_1GetCodecs)(JNIEnv *e, jobject o) {
    const char *codecs[] = {"PCMU type:0 freq:8000", "PCMA type:8 freq:8000"};
    return strings(e, codecs, 2);
}
JNIEXPORT jint JNICALL FN(VoE_1CreateChannel)(JNIEnv *e, jobject o) { return voice_ready ? create(voice) : -1; }
JNIEXPORT jint JNICALL FN(VoE_1DeleteChannel)(JNIEnv *e, jobject o, jint ch) SETTER(voice, used, 0)
JNIEXPORT jint JNICALL FN(VoE_1SetLocalReceiver)(JNIEnv *e, jobject o, jint ch, jint port) SETTER(voice, local_port, port)
JNIEXPORT jint JNICALL FN(VoE_1SetSendDestination)(JNIEnv *e, jobject o, jint ch, jint port, jstring ip) {
    struct channel *c = get(voice, ch);
    if (!c) return -1;
    set_dest(e, c, port, ip);
    return 0;
}
JNIEXPORT jint JNICALL FN(VoE_1SetSendCodec)(JNIEnv *e, jobject o, jint ch, jint index) SETTER(voice, codec, index)
JNIEXPORT jint JNICALL FN(VoE_1StartListen)(JNIEnv *e, jobject o, jint ch) SETTER(voice, receiving, 1)
JNIEXPORT jint JNICALL FN(VoE_1StopListen)(JNIEnv *e, jobject o, jint ch) SETTER(voice, receiving, 0)
JNIEXPORT jint JNICALL FN(VoE_1StartPlayout)(JNIEnv *e, jobject o, jint ch) SETTER(voice, playing, 1)
JNIEXPORT jint JNICALL FN(VoE_1StopPlayout)(JNIEnv *e, jobject o, jint ch) SETTER(voice, playing, 0)
JNIEXPORT jint JNICALL FN(VoE_1StartSend)(JNIEnv *e, jobject o, jint ch) SETTER(voice, sending, 1)
JNIEXPORT jint JNICALL FN(VoE_1StopSend)(JNIEnv *e, jobject o, jint ch) SETTER(voice, sending, 0)
JNIEXPORT jint JNICALL FN(VoE_1SetSpeakerVolume)(JNIEnv *e, jobject o, jint volume) { return volume >= 0 && volume <= 255 ? 0 : -1; }
JNIEXPORT jint JNICALL FN(VoE_1SetLoudspeakerStatus)(JNIEnv *e, jobject o, jboolean on) { return voice_ready ? 0 : -1; }
JNIEXPORT jint JNICALL FN(VoE_1SetInputMuteStatus)(JNIEnv *e, jobject o, jint ch, jboolean on) { return 0; }
JNIEXPORT jint JNICALL FN(VoE_1SetECStatus)(JNIEnv *e, jobject o, jboolean on) { return voice_ready ? 0 : -1; }
JNIEXPORT jint JNICALL FN(VoE_1SetAGCStatus)(JNIEnv *e, jobject o, jboolean on) { return voice_ready ? 0 : -1; }
JNIEXPORT jint JNICALL FN(VoE_1SetNSStatus)(JNIEnv *e, jobject o, jboolean on) { return voice_ready ? 0 : -1; }
