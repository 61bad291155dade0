/*
 * Stand-in for the app's libnative. WebService's four natives return the addresses of the
 * server the app talks to. Here they are built from the Java system property "kiwoti.server"
 * (the root of the local server stand-in, e.g. http://127.0.0.1:8080/), read through JNI;
 * without the property the stand-in's default local address is used. No real address is kept.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define SERVER_PROPERTY "kiwoti.server"
#define DEFAULT_SERVER "http://127.0.0.1:8080/"

/* Returns System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + suffix, with one '/' between. */
static jstring server_address(JNIEnv *env, const char *suffix) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) return NULL;
    jstring key = (*env)->NewStringUTF(env, SERVER_PROPERTY);
    jstring fallback = (*env)->NewStringUTF(env, DEFAULT_SERVER);
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key, fallback);
    if ((*env)->ExceptionCheck(env) || value == NULL) return NULL;

    const char *root = (*env)->GetStringUTFChars(env, value, NULL);
    if (root == NULL) return NULL;
    size_t root_len = strlen(root);
    size_t len = root_len + strlen(suffix) + 2;
    char *address = malloc(len);
    if (address == NULL) {
        (*env)->ReleaseStringUTFChars(env, value, root);
        return NULL;
    }
    strcpy(address, root);
    if (root_len == 0 || root[root_len - 1] != '/') strcat(address, "/");
    strcat(address, suffix);
    (*env)->ReleaseStringUTFChars(env, value, root);

    jstring result = (*env)->NewStringUTF(env, address);
    free(address);
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, fallback);
    (*env)->DeleteLocalRef(env, value);
    return result;
}

JNIEXPORT jstring JNICALL
Java_cm_adwa_kiwoti_data_network_WebService_getTrainBaseUrl(JNIEnv *env, jclass clazz) {
    return server_address(env, "train/");
}

JNIEXPORT jstring JNICALL
Java_cm_adwa_kiwoti_data_network_WebService_getBusBaseUrl(JNIEnv *env, jclass clazz) {
    return server_address(env, "bus/");
}

JNIEXPORT jstring JNICALL
Java_cm_adwa_kiwoti_data_network_WebService_getTrainTicketRoot(JNIEnv *env, jclass clazz) {
    return server_address(env, "tickets/train/");
}

JNIEXPORT jstring JNICALL
Java_cm_adwa_kiwoti_data_network_WebService_getBusTicketRoot(JNIEnv *env, jclass clazz) {
    return server_address(env, "tickets/bus/");
}
