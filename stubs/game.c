/*
 * Stand-in for the game's native library, libgame.so (the cocos2d-x game itself is not rebuilt
 * here): JniSDKHelper's natives log each call with its arguments through android.util.Log, tag "game".
 */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_selravia_sdk_JniSDKHelper_sdkFinishLogin(JNIEnv *env, jclass c, jstring userName, jstring uid) {
    const char *name = (*env)->GetStringUTFChars(env, userName, NULL);
    const char *id = (*env)->GetStringUTFChars(env, uid, NULL);
    char line[512];
    snprintf(line, sizeof line, "sdkFinishLogin %s %s", name, id);
    (*env)->ReleaseStringUTFChars(env, userName, name);
    (*env)->ReleaseStringUTFChars(env, uid, id);
    logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_selravia_sdk_JniSDKHelper_leaveComplatformUI(JNIEnv *env, jclass c) {
    logLine(env, "leaveComplatformUI");
}

JNIEXPORT void JNICALL Java_com_selravia_sdk_JniSDKHelper_leaveGameCallBack(JNIEnv *env, jclass c) {
    logLine(env, "leaveGameCallBack");
}
