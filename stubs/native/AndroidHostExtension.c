/*
 * Stand-in for the game's native core (libAndroidHostExtension, which is not in this repository):
 * NativeExtension.callFunction answers each call from its function name and parameters, as
 * "name(params)", and reports the call back through NativeExtension.sendEvent(name, answer).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_belnonor_jackpotdreams_NativeExtension_callFunction(
        JNIEnv *env, jclass extension, jobject applicationContext, jstring functionName, jstring params) {
    const char *name = (*env)->GetStringUTFChars(env, functionName, NULL);
    const char *text = (*env)->GetStringUTFChars(env, params, NULL);
    size_t size = strlen(name) + strlen(text) + 3;
    char *answer = malloc(size);
    snprintf(answer, size, "%s(%s)", name, text);
    (*env)->ReleaseStringUTFChars(env, params, text);
    (*env)->ReleaseStringUTFChars(env, functionName, name);

    jstring result = (*env)->NewStringUTF(env, answer);
    free(answer);
    jmethodID sendEvent = (*env)->GetStaticMethodID(env, extension, "sendEvent", "(Ljava/lang/String;Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, extension, sendEvent, functionName, result);
    return result;
}
