/*
 * Stand-in for the remote-desktop plug-in's native core (libplugin_interface, with the natives of
 * libremote_desktop and libsoundchat), which is not available. It answers the native methods of
 * JavaPlugin, RemoteDesktopJni and RemoteSoundChatJni that the remote-desktop screens call: it
 * records the connection asked of it, reports it connected through the Java callbacks
 * (jniCallOnConnectorOnEvent, then jniCallOnFirstFrameEvent), hands on one empty frame of the size
 * PluginUtil makes for it (width/height 0 = the device screen), and records every command it is
 * sent. Nothing reaches a remote PC. Built by the pom with the machine's gcc into target/native.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define PLUGIN(name) Java_com_brivatia_sunlogin_plugin_JavaPlugin_##name
#define DESKTOP(name) Java_com_brivatia_sunlogin_plugin_remotedesktop_RemoteDesktopJni_##name
#define SOUND(name) Java_com_brivatia_sunlogin_plugin_remotesoundchat_RemoteSoundChatJni_##name

/* connection states of ConnectStatus */
#define STATE_LOGIN 2
#define STATE_CONNECTED 3
#define STATE_DISCONNECTED 4

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int connected;
static char address[256], session[256];
static jobject frame; /* global ref to the Bitmap handed on */

/* the last commands received, oldest first, one per line */
#define LOG_LINES 64
static char calls[LOG_LINES][160];
static int callCount;

static void record(const char *fmt, ...) {
	va_list ap;
	pthread_mutex_lock(&lock);
	if (callCount == LOG_LINES) {
		memmove(calls[0], calls[1], sizeof(calls[0]) * (LOG_LINES - 1));
		callCount--;
	}
	va_start(ap, fmt);
	vsnprintf(calls[callCount++], sizeof(calls[0]), fmt, ap);
	va_end(ap);
	pthread_mutex_unlock(&lock);
}

static void copyString(JNIEnv *env, jstring s, char *out, size_t size) {
	const char *c;
	if (s == NULL) {
		snprintf(out, size, "null");
		return;
	}
	c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(out, size, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}

/* calls void method `name` of the Java object, if its class declares it */
static void callBack(JNIEnv *env, jobject self, const char *name, const char *sig, ...) {
	va_list ap;
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), name, sig);
	if (m == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	va_start(ap, sig);
	(*env)->CallVoidMethodV(env, self, m, ap);
	va_end(ap);
}

/* an empty ARGB_8888 bitmap from PluginUtil.jniCreateEmptyBitmap(0, 0, ...): the screen's size */
static jobject newFrame(JNIEnv *env) {
	jclass plugin = (*env)->FindClass(env, "com/brivatia/sunlogin/plugin/JavaPlugin");
	jclass util;
	jmethodID m;
	jobject bmp;
	if (plugin == NULL) return NULL;
	m = (*env)->GetStaticMethodID(env, plugin, "jniGetPluginUtil", "()Ljava/lang/Class;");
	util = (jclass) (*env)->CallStaticObjectMethod(env, plugin, m);
	m = (*env)->GetStaticMethodID(env, util, "jniCreateEmptyBitmap",
			"(IILjava/lang/String;)Landroid/graphics/Bitmap;");
	bmp = (*env)->CallStaticObjectMethod(env, util, m, 0, 0, (*env)->NewStringUTF(env, "ARGB_8888"));
	return bmp == NULL ? NULL : (*env)->NewGlobalRef(env, bmp);
}

JNIEXPORT jint JNICALL PLUGIN(nativeConnectPlugin)(JNIEnv *env, jobject self, jstring addr, jstring sess,
		jstring remoteIp, jstring p2pIp, jstring p2pSid, jboolean allowKcp) {
	jobject bmp = newFrame(env);
	pthread_mutex_lock(&lock);
	copyString(env, addr, address, sizeof(address));
	copyString(env, sess, session, sizeof(session));
	if (frame != NULL) (*env)->DeleteGlobalRef(env, frame);
	frame = bmp;
	connected = 1;
	pthread_mutex_unlock(&lock);
	record("ConnectPlugin(%s,%s)", address, session);
	callBack(env, self, "jniCallOnConnectorOnEvent", "(II)V", STATE_LOGIN, 0);
	callBack(env, self, "jniCallOnConnectorOnEvent", "(II)V", STATE_CONNECTED, 0);
	callBack(env, self, "jniCallOnFirstFrameEvent", "()V");
	return 0;
}

JNIEXPORT jint JNICALL PLUGIN(nativeDisconnectPlugin)(JNIEnv *env, jobject self) {
	int was;
	pthread_mutex_lock(&lock);
	was = connected;
	connected = 0;
	if (frame != NULL) (*env)->DeleteGlobalRef(env, frame);
	frame = NULL;
	pthread_mutex_unlock(&lock);
	record("DisconnectPlugin()");
	if (was) callBack(env, self, "jniCallOnConnectorOnEvent", "(II)V", STATE_DISCONNECTED, 0);
	return 0;
}

JNIEXPORT jint JNICALL DESKTOP(nativeCreateCxxObject)(JNIEnv *env, jobject self) {
	return 1;
}

JNIEXPORT jobject JNICALL DESKTOP(nativeGetBitmap)(JNIEnv *env, jobject self) {
	jobject bmp;
	pthread_mutex_lock(&lock);
	bmp = frame == NULL ? NULL : (*env)->NewLocalRef(env, frame);
	pthread_mutex_unlock(&lock);
	return bmp;
}

static jint frameSize(JNIEnv *env, const char *getter) {
	jobject bmp = DESKTOP(nativeGetBitmap)(env, NULL);
	jmethodID m;
	if (bmp == NULL) return 0;
	m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bmp), getter, "()I");
	return (*env)->CallIntMethod(env, bmp, m);
}

JNIEXPORT jint JNICALL DESKTOP(nativeGetDisplaySizeWidth)(JNIEnv *env, jobject self) {
	return frameSize(env, "getWidth");
}

JNIEXPORT jint JNICALL DESKTOP(nativeGetDisplaySizeHeight)(JNIEnv *env, jobject self) {
	return frameSize(env, "getHeight");
}

JNIEXPORT jint JNICALL DESKTOP(nativeGetScreenCount)(JNIEnv *env, jobject self) {
	return 1;
}

JNIEXPORT jint JNICALL DESKTOP(nativeGetScreenIndex)(JNIEnv *env, jobject self) {
	return 0;
}

JNIEXPORT jobjectArray JNICALL DESKTOP(nativeEnumUsers)(JNIEnv *env, jobject self) {
	jclass item = (*env)->FindClass(env, "com/brivatia/sunlogin/plugin/remotedesktop/UserItem");
	return item == NULL ? NULL : (*env)->NewObjectArray(env, 0, item, NULL);
}

JNIEXPORT jlong JNICALL DESKTOP(nativeGetSoundEvent)(JNIEnv *env, jobject self) {
	return 0;
}

/* commands: recorded and accepted */

static jboolean flag(JNIEnv *env, const char *name, jboolean b) {
	record("%s(%d)", name, b ? 1 : 0);
	return JNI_TRUE;
}

static jboolean text(JNIEnv *env, const char *name, jstring s1, jstring s2, const char *tail) {
	char a[64], b[64];
	copyString(env, s1, a, sizeof(a));
	if (s2 != NULL) {
		copyString(env, s2, b, sizeof(b));
		record("%s(%s,%s)", name, a, b);
	} else {
		record("%s(%s%s)", name, a, tail);
	}
	return JNI_TRUE;
}

static jboolean mouse(JNIEnv *env, const char *name, jstring meta, jint x, jint y, jboolean rel) {
	char m[64];
	copyString(env, meta, m, sizeof(m));
	record("%s(%s,%d,%d,%d)", name, m, x, y, rel ? 1 : 0);
	return JNI_TRUE;
}

static jboolean wheel(JNIEnv *env, const char *name, jstring meta, jint x, jint y, jint delta, jboolean rel) {
	char m[64];
	copyString(env, meta, m, sizeof(m));
	record("%s(%s,%d,%d,%d,%d)", name, m, x, y, delta, rel ? 1 : 0);
	return JNI_TRUE;
}

static jboolean plain(const char *name) {
	record("%s()", name);
	return JNI_TRUE;
}

#define MOUSE(name) JNIEXPORT jboolean JNICALL DESKTOP(native##name)(JNIEnv *env, jobject self, \
		jstring meta, jint x, jint y, jboolean rel) { return mouse(env, #name, meta, x, y, rel); }
MOUSE(SendMouseLBDown)
MOUSE(SendMouseLBUp)
MOUSE(SendMouseRBDown)
MOUSE(SendMouseRBUp)
MOUSE(SendMouseMove)
MOUSE(SendMouseHover)

#define WHEEL(name) JNIEXPORT jboolean JNICALL DESKTOP(native##name)(JNIEnv *env, jobject self, \
		jstring meta, jint x, jint y, jint delta, jboolean rel) { return wheel(env, #name, meta, x, y, delta, rel); }
WHEEL(SendMouseWheel)
WHEEL(SendMouseHWheel)

#define PLAIN(name) JNIEXPORT jboolean JNICALL DESKTOP(native##name)(JNIEnv *env, jobject self) { \
		return plain(#name); }
PLAIN(SendWinL)
PLAIN(SendCtrlAltDel)
PLAIN(RestartRemote)
PLAIN(ShutdownRemote)
PLAIN(StopRecord)

#define FLAG(name) JNIEXPORT jboolean JNICALL DESKTOP(native##name)(JNIEnv *env, jobject self, jboolean b) { \
		return flag(env, #name, b); }
FLAG(EnableControl)
FLAG(MouseMoveRelative)

JNIEXPORT jboolean JNICALL DESKTOP(nativeSendHotKeyMessage)(JNIEnv *env, jobject self, jstring key, jstring meta) {
	return text(env, "SendHotKeyMessage", key, meta, "");
}

JNIEXPORT jboolean JNICALL DESKTOP(nativeSendKeyDown)(JNIEnv *env, jobject self, jstring key, jint meta) {
	char tail[16];
	snprintf(tail, sizeof(tail), ",%d", meta);
	return text(env, "SendKeyDown", key, NULL, tail);
}

JNIEXPORT jboolean JNICALL DESKTOP(nativeSendKeyUp)(JNIEnv *env, jobject self, jstring key, jint meta) {
	char tail[16];
	snprintf(tail, sizeof(tail), ",%d", meta);
	return text(env, "SendKeyUp", key, NULL, tail);
}

JNIEXPORT jboolean JNICALL DESKTOP(nativeSendStringMessage)(JNIEnv *env, jobject self, jstring msg, jint type) {
	char tail[16];
	snprintf(tail, sizeof(tail), ",%d", type);
	return text(env, "SendStringMessage", msg, NULL, tail);
}

JNIEXPORT jboolean JNICALL DESKTOP(nativeStartRecord)(JNIEnv *env, jobject self, jstring path) {
	return text(env, "StartRecord", path, NULL, "");
}

JNIEXPORT jboolean JNICALL DESKTOP(nativeSwitchUser)(JNIEnv *env, jobject self, jstring name, jint sid) {
	char tail[16];
	snprintf(tail, sizeof(tail), ",%d", sid);
	return text(env, "SwitchUser", name, NULL, tail);
}

JNIEXPORT jboolean JNICALL DESKTOP(nativeSwitchScreen)(JNIEnv *env, jobject self, jint index) {
	record("SwitchScreen(%d)", index);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL DESKTOP(nativeSendSingleTouch)(JNIEnv *env, jobject self, jint x, jint y,
		jint down, jint id) {
	record("SendSingleTouch(%d,%d,%d,%d)", x, y, down, id);
	return JNI_TRUE;
}

/* the desktop menu's voice and record entries reach the sound plug-in: recorded and accepted */

JNIEXPORT jint JNICALL SOUND(nativeCreateCxxObject)(JNIEnv *env, jobject self) {
	return 1;
}

JNIEXPORT jboolean JNICALL SOUND(nativeStartCaptureRemoteSound)(JNIEnv *env, jobject self) {
	return plain("StartCaptureRemoteSound");
}

JNIEXPORT jboolean JNICALL SOUND(nativeStopCaptureRemoteSound)(JNIEnv *env, jobject self) {
	return plain("StopCaptureRemoteSound");
}

JNIEXPORT void JNICALL SOUND(nativeSetSoundEvent)(JNIEnv *env, jobject self, jlong event) {
	record("SetSoundEvent(%lld)", (long long) event);
}

/*
 * Test-only accessor (src/test/java com.brivatia.sunlogin.plugin.PluginCalls.take()): the commands
 * recorded since the last take, one per line, oldest first; clears them.
 */
JNIEXPORT jstring JNICALL Java_com_brivatia_sunlogin_plugin_PluginCalls_take(JNIEnv *env, jclass cls) {
	char all[LOG_LINES * 161];
	int i;
	all[0] = 0;
	pthread_mutex_lock(&lock);
	for (i = 0; i < callCount; i++) {
		strcat(all, calls[i]);
		strcat(all, "\n");
	}
	callCount = 0;
	pthread_mutex_unlock(&lock);
	return (*env)->NewStringUTF(env, all);
}
