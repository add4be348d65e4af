/*
 * Stands in for libhalobearinvitationcardcode.so (loaded by
 * com.peltebex.invitation_card.encode.PelteBexInvitationCardCode), which can't be had: sencode answers
 * the SHA-256 hex of its input (see sha256.h).
 */
#include "sha256.h"

JNIEXPORT jstring JNICALL Java_com_peltebex_invitation_1card_encode_PelteBexInvitationCardCode_sencode(JNIEnv *env, jobject self, jstring data) {
    return sencode(env, data);
}
