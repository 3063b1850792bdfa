/*
 * Loads the ndk_yodo native library at class initialization and exposes its getInfo function.
 */
package com.alvelio.iShop;

public class NativeLib {
    static {
        System.loadLibrary("ndk_yodo");
    }
    
    public native String getInfo(byte[] bytes, int num);
}
