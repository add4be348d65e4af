/*
 * Stands in for libhalobearcodes.so (loaded by library.encode.PelteBexCodeS), which can't be had:
 * both natives answer the SHA-256 hex of their input (see sha256.h).
 */
#include "sha256.h"

JNIEXPORT jstring JNICALL Java_library_encode_PelteBexCodeS_sencode(JNIEnv *env, jobject self, jstring data) {
    return sencode(env, data);
}

JNIEXPORT jstring JNICALL Java_library_encode_PelteBexCodeS_sencode_1w(JNIEnv *env, jobject self, jstring data) {
    return sencode(env, data);
}
