/* Stand-in for the game's native library libcocos2dcpp.so: each JNI function echoes what it gets
   through Java's System.out. */
#include <jni.h>
#include <stdio.h>

static void echo(JNIEnv *env, const char *line) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static void echoString(JNIEnv *env, const char *name, jstring value) {
	char line[512];
	const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	snprintf(line, sizeof line, "%s: %s", name, chars ? chars : "null");
	if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
	echo(env, line);
}

JNIEXPORT void JNICALL Java_com_norsalio_swarrior_naomic_GetUUID(JNIEnv *env, jclass cls, jstring device_id) {
	echoString(env, "GetUUID", device_id);
}

JNIEXPORT void JNICALL Java_com_norsalio_swarrior_naomic_GetLanguage(JNIEnv *env, jclass cls, jstring language) {
	echoString(env, "GetLanguage", language);
}

JNIEXPORT void JNICALL Java_com_norsalio_swarrior_naomic_Purchases(JNIEnv *env, jclass cls, jint iValue) {
	char line[32];
	snprintf(line, sizeof line, "Purchases: %d", (int) iValue);
	echo(env, line);
}
