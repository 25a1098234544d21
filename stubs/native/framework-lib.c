/*
 * Stand-in for the app's native library "framework-lib", which is not available.
 * It implements the one entry point the app calls, NativeUtils.initApp(Context, String),
 * and reports the signature it is handed through NativeUtils.Log(String).
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_com_brilenex_utils_NativeUtils_initApp(JNIEnv *env, jobject thiz, jobject context, jstring sig)
{
    const char *s = sig ? (*env)->GetStringUTFChars(env, sig, NULL) : NULL;
    char msg[1024];
    snprintf(msg, sizeof msg, "initApp signature: %s", s ? s : "(null)");
    if (s)
        (*env)->ReleaseStringUTFChars(env, sig, s);
    (void)context;

    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID log = (*env)->GetMethodID(env, cls, "Log", "(Ljava/lang/String;)V");
    if (log == NULL)
        return; /* NoSuchMethodError is pending */
    jstring jmsg = (*env)->NewStringUTF(env, msg);
    if (jmsg != NULL)
        (*env)->CallVoidMethod(env, thiz, log, jmsg);
}
