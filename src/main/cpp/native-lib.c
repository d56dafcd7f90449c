/*
 * native-lib: the project's own native library, written for this build. It gives the server
 * endpoints (Activity/SplashActivity) and the payment merchant values (Activity/RedeemActivity).
 * Every value comes from a setting (environment variable); the defaults point at the local
 * backend replacement (stubs/backend) on this machine. An endpoint is its own setting if set,
 * else WATCHVIDEO_BASE_URL (default below, with its trailing slash) followed by its path.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#define DEFAULT_BASE_URL "http://127.0.0.1:18765/"

/* The setting's value, or def when it is not set. */
static const char *setting(const char *name, const char *def) {
    const char *set = getenv(name);
    return set != NULL ? set : def;
}

static jstring value(JNIEnv *env, const char *name, const char *def) {
    return (*env)->NewStringUTF(env, setting(name, def));
}

/* The endpoint's own setting, or the base URL followed by path. */
static jstring endpoint(JNIEnv *env, const char *name, const char *path) {
    char url[2048];
    const char *own = getenv(name);
    if (own != NULL) {
        return (*env)->NewStringUTF(env, own);
    }
    snprintf(url, sizeof url, "%s%s", setting("WATCHVIDEO_BASE_URL", DEFAULT_BASE_URL), path);
    return (*env)->NewStringUTF(env, url);
}

/* ---- Activity/SplashActivity ---- */

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_SplashActivity_BaseUrlFromJNI(JNIEnv *env, jobject thiz) {
    return value(env, "WATCHVIDEO_BASE_URL", DEFAULT_BASE_URL);
}

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_SplashActivity_FullScreenVideoAPIFromJNI(JNIEnv *env, jobject thiz) {
    return endpoint(env, "WATCHVIDEO_FULLSCREEN_API", "fullscreen");
}

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_SplashActivity_CategoryVideoAPIFromJNI(JNIEnv *env, jobject thiz) {
    return endpoint(env, "WATCHVIDEO_CATEGORY_API", "category");
}

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_SplashActivity_LanguageVideoAPIFromJNI(JNIEnv *env, jobject thiz) {
    return endpoint(env, "WATCHVIDEO_LANGUAGE_API", "language");
}

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_SplashActivity_LoginAPIFromJNI(JNIEnv *env, jobject thiz) {
    return endpoint(env, "WATCHVIDEO_LOGIN_API", "login");
}

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_SplashActivity_PointAPIFromJNI(JNIEnv *env, jobject thiz) {
    return endpoint(env, "WATCHVIDEO_POINT_API", "point");
}

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_SplashActivity_VerifyOtpApiFromJNI(JNIEnv *env, jobject thiz) {
    return endpoint(env, "WATCHVIDEO_VERIFY_OTP_API", "verifyotp");
}

/* ---- Activity/RedeemActivity ---- */

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_RedeemActivity_CUSTIDFromJNI(JNIEnv *env, jobject thiz) {
    return value(env, "WATCHVIDEO_CUST_ID", "LOCALCUST");
}

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_RedeemActivity_CHANNELIDFromJNI(JNIEnv *env, jobject thiz) {
    return value(env, "WATCHVIDEO_CHANNEL_ID", "WAP");
}

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_RedeemActivity_WEBSITEFromJNI(JNIEnv *env, jobject thiz) {
    return value(env, "WATCHVIDEO_WEBSITE", "LOCALWEB");
}

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_RedeemActivity_CALLBACKURLFromJNI(JNIEnv *env, jobject thiz) {
    return endpoint(env, "WATCHVIDEO_CALLBACK_URL", "callback?ORDER_ID=");
}

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_RedeemActivity_INDUSTRYTYPEIDFromJNI(JNIEnv *env, jobject thiz) {
    return value(env, "WATCHVIDEO_INDUSTRY_TYPE_ID", "LOCAL");
}

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_RedeemActivity_generateChecksumFromJNI(JNIEnv *env, jobject thiz) {
    return endpoint(env, "WATCHVIDEO_CHECKSUM_API", "checksum");
}

JNIEXPORT jstring JNICALL
Java_daily_watchvideoapp_Activity_RedeemActivity_paytmReplyFromJNI(JNIEnv *env, jobject thiz) {
    return endpoint(env, "WATCHVIDEO_PAYTM_REPLY_API", "callback");
}
