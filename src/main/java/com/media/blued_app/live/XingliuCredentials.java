/*
 * Loads the native library on first use; appSecret is implemented natively.
 */
package com.media.blued_app.live;

final class XingliuCredentials {
    static { System.loadLibrary("xingliu_secret"); }

    private XingliuCredentials() {
    }

    public static native String appSecret();
}
