/*
 * Stands in for libhalobearproposalcode.so (loaded by library.encode.PelteBexProposalCode), which can't
 * be had: sencode answers the SHA-256 hex of its input (see sha256.h).
 */
#include "sha256.h"

JNIEXPORT jstring JNICALL Java_library_encode_PelteBexProposalCode_sencode(JNIEnv *env, jobject self, jstring data) {
    return sencode(env, data);
}
