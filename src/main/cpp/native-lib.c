/* native-lib: the URL getters of Constant. STUB_URL is the build's setting (pom.xml, stub.url). */
#include <jni.h>

#define URL_GETTER(name, url) \
    JNIEXPORT jstring JNICALL Java_com_zalvazo_videocallcoin_utils_Constant_##name(JNIEnv *env, jclass cls) { \
        return (*env)->NewStringUTF(env, url); \
    }

URL_GETTER(baseUrlOfWebrtcFromJNI, STUB_URL)
URL_GETTER(baseAppUrl, STUB_URL "/")
URL_GETTER(getPrivacyPolicyUrl, STUB_URL "/privacy")
URL_GETTER(getTermsOfServiceUrl, STUB_URL "/terms")
URL_GETTER(getSocketUrl, STUB_URL)
URL_GETTER(baseAppUrlAds, STUB_URL "/")
