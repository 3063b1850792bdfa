/*
 * Stands in for the maker's request-signing library ndk_yodo (com.alvelio.iShop.NativeLib).
 * getInfo(bytes, num) returns the FNV-1a 64-bit digest of the bytes as 16 lowercase hex digits;
 * num is not used. stubs.server.ShopServer checks header X-Ycustomer-Data against the same digest.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_alvelio_iShop_NativeLib_getInfo(JNIEnv *env, jobject self, jbyteArray bytes, jint num)
{
	jsize len = (*env)->GetArrayLength(env, bytes);
	jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
	uint64_t hash = 0xcbf29ce484222325ULL;
	char hex[17];

	for (jsize i = 0; i < len; i++) {
		hash ^= (uint8_t) data[i];
		hash *= 0x100000001b3ULL;
	}
	(*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
	snprintf(hex, sizeof hex, "%016llx", (unsigned long long) hash);
	return (*env)->NewStringUTF(env, hex);
}
