/*
 * Stand-in for libhlsip, the native SIP user agent behind com.seldeto.hlsip.hlsipinterface: the
 * real library can't be had. This plain stand-in lets the project's code run: it keeps the
 * configuration and registration state it is given and answers the calls as the library's
 * success codes do (0), numbering outgoing calls; it sends nothing on the network and raises no
 * callbacks. Built by the pom into target/native/libhlsip.so.
 */
#include <jni.h>

static int log_level = 0;
static int registered = 0;
static int next_call_id = 1;

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_seldeto_hlsip_hlsipinterface_##name

FN(jint, InitHlsip)(JNIEnv *env, jobject self) { return 0; }
FN(jint, ReleaseHlsip)(JNIEnv *env, jobject self) { registered = 0; return 0; }
FN(jint, RegSip)(JNIEnv *env, jobject self, jstring uri) { registered = 1; return 0; }
FN(jint, UnRegSip)(JNIEnv *env, jobject self) { registered = 0; return 0; }
FN(void, SetSipConfig)(JNIEnv *env, jobject self, jstring domain, jstring localip, jstring username,
                       jint port, jint lport, jstring psw) { }
FN(jint, Makecall)(JNIEnv *env, jobject self, jstring to, jint type) { return registered ? next_call_id++ : -1; }
FN(jint, Answer)(JNIEnv *env, jobject self, jint call, jint accept) { return 0; }
FN(jint, Handup)(JNIEnv *env, jobject self, jint call) { return 0; }
FN(jint, Busy)(JNIEnv *env, jobject self, jint call) { return 0; }
FN(jint, SendSipMessage)(JNIEnv *env, jobject self, jstring to, jstring msg) { return registered ? 0 : -1; }
FN(jint, SetBitRate)(JNIEnv *env, jobject self, jint call, jint rate) { return 0; }
FN(jint, SetLogLevel)(JNIEnv *env, jobject self, jint level) { log_level = level; return 0; }
FN(jint, GetLogLevel)(JNIEnv *env, jobject self) { return log_level; }
