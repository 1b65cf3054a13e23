/*
 * Stand-in for libhlsip, the native SIP user agent behind com.seldeto.hlsip.hlsipinterface: the
 * real library can't be had. This plain stand-in (libc and JNI only) does the signalling with the
 * call server stand-in (backend.CallServerStub) in a line protocol over TCP instead of SIP:
 *   to the server:   REGISTER <user> <password> <uri> | UNREGISTER | CALL <id> <type> <to> |
 *                    ANSWER <id> <type> | HANGUP <id> | BUSY <id> | MESSAGE <to> <text>
 *   from the server: REGISTERED <code> | INVITE <id> <type> <from> | ACCEPTED <id> | BYE <id> |
 *                    MESSAGE <from> <text> (a SIP MESSAGE's XML text, one line)
 * RegSip connects on a thread of its own (a failed connect reports 408), which then turns the
 * server's lines into the library's callbacks on hlsipinterface (onRegresult, onIncomingCall,
 * onOpenMedia + onCallAccepted, onCallClosing, onSipMessage). No media is sent.
 * Built by the pom into target/native/libhlsip.so.
 */
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static JavaVM *vm;
static jclass cls;
static int log_level = 0;
static int sock = -1;
static int next_call_id = 1;
static int generation = 0;
static char host[256], user[128], psw[128];
static int port;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_seldeto_hlsip_hlsipinterface_##name

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *v, void *reserved) { vm = v; return JNI_VERSION_1_6; }

static int send_line(const char *fmt, ...) {
    char buf[2048];
    va_list ap;
    va_start(ap, fmt);
    int n = vsnprintf(buf, sizeof buf - 1, fmt, ap);
    va_end(ap);
    if (n < 0) return -1;
    if (n > (int) sizeof buf - 2) n = sizeof buf - 2;
    for (int i = 0; i < n; i++) if (buf[i] == '\n' || buf[i] == '\r') buf[i] = ' ';
    buf[n++] = '\n';
    pthread_mutex_lock(&lock);
    int r = sock < 0 ? -1 : (send(sock, buf, n, 0) == n ? 0 : -1);
    pthread_mutex_unlock(&lock);
    return r;
}

static void copy(JNIEnv *env, jstring s, char *to, size_t size) {
    to[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(to, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void call(JNIEnv *env, const char *name, const char *sig, ...) {
    jmethodID m = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (m == NULL) { (*env)->ExceptionClear(env); return; }
    va_list ap;
    va_start(ap, sig);
    (*env)->CallStaticVoidMethodV(env, cls, m, ap);
    va_end(ap);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
}

/* A registration: the server, account and password as configured, the uri, and its generation. */
struct reg { char host[256], user[128], psw[128], uri[256]; int port, gen; };

static int connect_to(const char *h, int p) {
    char service[16];
    struct addrinfo hints = {0}, *res, *a;
    int fd = -1;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof service, "%d", p);
    if (h[0] == 0 || getaddrinfo(h, service, &hints, &res) != 0) return -1;
    for (a = res; a != NULL && fd < 0; a = a->ai_next) {
        fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
        if (fd >= 0 && connect(fd, a->ai_addr, a->ai_addrlen) != 0) { close(fd); fd = -1; }
    }
    freeaddrinfo(res);
    return fd;
}

/* Connects and registers off the caller's thread (as the library does), then reads the server. */
static void *reader(void *arg) {
    struct reg r = *(struct reg *) arg;
    free(arg);
    JNIEnv *env;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != 0) return NULL;
    jstring service = (*env)->NewStringUTF(env, r.host);
    int fd = connect_to(r.host, r.port);
    pthread_mutex_lock(&lock);
    int current = r.gen == generation;
    if (current && fd >= 0) sock = fd;
    pthread_mutex_unlock(&lock);
    if (!current || fd < 0) {
        if (fd >= 0) close(fd);
        if (current) call(env, "onRegresult", "(Ljava/lang/String;Ljava/lang/String;)V", service, (*env)->NewStringUTF(env, "408"));
        (*vm)->DetachCurrentThread(vm);
        return NULL;
    }
    send_line("REGISTER %s %s %s", r.user, r.psw, r.uri[0] ? r.uri : "-");
    FILE *in = fdopen(dup(fd), "r");
    char line[2048], from[512];
    int id, type;
    while (in != NULL && fgets(line, sizeof line, in) != NULL) {
        char code[32];
        (*env)->PushLocalFrame(env, 16);
        if (sscanf(line, "REGISTERED %31s", code) == 1) {
            call(env, "onRegresult", "(Ljava/lang/String;Ljava/lang/String;)V", service, (*env)->NewStringUTF(env, code));
        } else if (sscanf(line, "INVITE %d %d %511s", &id, &type, from) == 3) {
            call(env, "onIncomingCall", "(IILjava/lang/String;)V", id, type, (*env)->NewStringUTF(env, from));
        } else if (sscanf(line, "ACCEPTED %d", &id) == 1) {
            jstring lo = (*env)->NewStringUTF(env, "127.0.0.1"), dir = (*env)->NewStringUTF(env, "sendrecv");
            call(env, "onOpenMedia", "(IILjava/lang/String;IILjava/lang/String;Ljava/lang/String;IIILjava/lang/String;IIIIII)V",
                 id, 0, lo, 0, 0, dir, lo, 0, 0, 0, dir, 640, 480, 15, 192, 0, 0);
            call(env, "onCallAccepted", "(ILjava/lang/String;Ljava/lang/String;)V", id,
                 (*env)->NewStringUTF(env, "application/sdp"), (*env)->NewStringUTF(env, ""));
        } else if (sscanf(line, "BYE %d", &id) == 1) {
            call(env, "onCallClosing", "(I)V", id);
        } else if (sscanf(line, "MESSAGE %511s", from) == 1 && strlen(line) > 9 + strlen(from)) {
            char *text = line + 9 + strlen(from);
            text[strcspn(text, "\r\n")] = 0;
            call(env, "onSipMessage", "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, text));
        }
        (*env)->ExceptionClear(env);
        (*env)->PopLocalFrame(env, NULL);
    }
    if (in != NULL) fclose(in);
    pthread_mutex_lock(&lock);
    current = sock == fd;
    if (current) sock = -1;
    pthread_mutex_unlock(&lock);
    close(fd);
    if (current) call(env, "onRegresult", "(Ljava/lang/String;Ljava/lang/String;)V", service, (*env)->NewStringUTF(env, "-1"));
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void disconnect(void) {
    pthread_mutex_lock(&lock);
    generation++;
    int fd = sock;
    sock = -1;
    pthread_mutex_unlock(&lock);
    if (fd >= 0) shutdown(fd, SHUT_RDWR);
}

FN(jint, InitHlsip)(JNIEnv *env, jobject self) {
    if (cls == NULL) cls = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, self));
    return 0;
}
FN(jint, ReleaseHlsip)(JNIEnv *env, jobject self) { disconnect(); return 0; }

FN(void, SetSipConfig)(JNIEnv *env, jobject self, jstring domain, jstring localip, jstring username,
                       jint p, jint lport, jstring password) {
    copy(env, domain, host, sizeof host);
    copy(env, username, user, sizeof user);
    copy(env, password, psw, sizeof psw);
    port = p;
}

FN(jint, RegSip)(JNIEnv *env, jobject self, jstring uri) {
    struct reg *r = calloc(1, sizeof *r);
    if (r == NULL) return -1;
    copy(env, uri, r->uri, sizeof r->uri);
    disconnect();
    pthread_mutex_lock(&lock);
    snprintf(r->host, sizeof r->host, "%s", host);
    snprintf(r->user, sizeof r->user, "%s", user);
    snprintf(r->psw, sizeof r->psw, "%s", psw);
    r->port = port;
    r->gen = ++generation;
    pthread_mutex_unlock(&lock);
    pthread_t t;
    if (pthread_create(&t, NULL, reader, r) != 0) { free(r); return -1; }
    pthread_detach(t);
    return 0;
}

FN(jint, UnRegSip)(JNIEnv *env, jobject self) { send_line("UNREGISTER"); disconnect(); return 0; }

FN(jint, Makecall)(JNIEnv *env, jobject self, jstring to, jint type) {
    char t[256];
    copy(env, to, t, sizeof t);
    int id = next_call_id++;
    return send_line("CALL %d %d %s", id, type, t) == 0 ? id : -1;
}
FN(jint, Answer)(JNIEnv *env, jobject self, jint id, jint type) { return send_line("ANSWER %d %d", id, type); }
FN(jint, Handup)(JNIEnv *env, jobject self, jint id) { return send_line("HANGUP %d", id); }
FN(jint, Busy)(JNIEnv *env, jobject self, jint id) { return send_line("BUSY %d", id); }
FN(jint, SendSipMessage)(JNIEnv *env, jobject self, jstring to, jstring msg) {
    char t[256], m[1500];
    copy(env, to, t, sizeof t);
    copy(env, msg, m, sizeof m);
    return send_line("MESSAGE %s %s", t, m);
}
FN(jint, SetBitRate)(JNIEnv *env, jobject self, jint id, jint rate) { return 0; }
FN(jint, SetLogLevel)(JNIEnv *env, jobject self, jint level) { log_level = level; return 0; }
FN(jint, GetLogLevel)(JNIEnv *env, jobject self) { return log_level; }
