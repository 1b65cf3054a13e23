/*
 * Stand-in for libjni_bell202, the native modem behind com.zalvilix.blood.transf.BellModem: the
 * real library can't be had. This plain stand-in (libc and JNI only) is the sending half of an FSK
 * modem: BellPutData queues bytes, GenerateWav renders them as 16-bit PCM at the rate BellInit
 * gave, each byte a start bit (space, 1200 Hz), eight data bits LSB first, a stop bit (mark,
 * 2200 Hz) and two bits of silence, at 400 baud. SetModelTypeParameters keeps the receiver's
 * thresholds, which this half does not use. Built by the pom into target/native/libjni_bell202.so.
 */
#include <jni.h>
#include <math.h>
#include <string.h>

#define BAUD 400
#define MARK 2200
#define SPACE 1200
#define BITS 12
#define QUEUE 4096

static int rate = 8000;
static int params[5];
static unsigned char queue[QUEUE];
static int head, tail;

JNIEXPORT void JNICALL Java_com_zalvilix_blood_transf_BellModem_SetModelTypeParameters(JNIEnv *env, jclass c,
        jint a, jint b, jint d, jint e, jint f) {
    params[0] = a; params[1] = b; params[2] = d; params[3] = e; params[4] = f;
}

JNIEXPORT jint JNICALL Java_com_zalvilix_blood_transf_BellModem_BellInit(JNIEnv *env, jclass c, jint sampleRate) {
    rate = sampleRate > 0 ? sampleRate : 8000;
    head = tail = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zalvilix_blood_transf_BellModem_BellUninits(JNIEnv *env, jclass c) {
    head = tail = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_zalvilix_blood_transf_BellModem_BellPutData(JNIEnv *env, jclass c, jbyteArray packet, jint size) {
    jbyte *p = (*env)->GetByteArrayElements(env, packet, NULL);
    int n = 0;
    for (; n < size && (tail + 1) % QUEUE != head; n++) {
        queue[tail] = (unsigned char) p[n];
        tail = (tail + 1) % QUEUE;
    }
    (*env)->ReleaseByteArrayElements(env, packet, p, JNI_ABORT);
    return n;
}

/* Renders whole queued bytes into buffer (at most size bytes of PCM); returns the bytes written. */
JNIEXPORT jint JNICALL Java_com_zalvilix_blood_transf_BellModem_GenerateWav(JNIEnv *env, jclass c, jbyteArray buffer, jint size) {
    int per_bit = rate / BAUD, per_byte = per_bit * BITS * 2, out = 0;
    jbyte *b = (*env)->GetByteArrayElements(env, buffer, NULL);
    while (head != tail && out + per_byte <= size) {
        int data = queue[head], bit, s;
        double phase = 0;
        head = (head + 1) % QUEUE;
        for (bit = 0; bit < BITS; bit++) {
            int one = bit == 0 ? 0 : bit <= 8 ? (data >> (bit - 1)) & 1 : 1;
            for (s = 0; s < per_bit; s++) {
                short v = 0;
                if (bit < 10) {
                    phase += 2 * M_PI * (one ? MARK : SPACE) / rate;
                    v = (short) (16000 * sin(phase));
                }
                b[out++] = (jbyte) (v & 0xff);
                b[out++] = (jbyte) ((v >> 8) & 0xff);
            }
        }
    }
    (*env)->ReleaseByteArrayElements(env, buffer, b, 0);
    return out;
}
