/*
 * Wraps a native library for request signing and decryption, and builds an OkHttp client with
 * decrypt and header interceptors. sign collects the device model, brand, SDK level, screen
 * density and size, and passes them with the URI and method to the native signer. The signature
 * therefore depends on the device it runs on.
 */
package com.zenlanor.sports.utility;

import app.alerts.DecryptInterceptor;

import app.http.HeaderInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.OkHttpClient;

import android.os.Build;
import android.util.DisplayMetrics;

import com.zenlanor.sports.MyApplication;

import java.util.ArrayList;

public class ApiSigner {
    static {
        try {
            System.loadLibrary("api_sign");
        } catch (UnsatisfiedLinkError e) {
            // the native calls below then throw UnsatisfiedLinkError; getClient() still works
        }
    }

    public static native String nativeDecrypt(String ciphertext);
    private static native String nativeSign(String uri, String method, String model, String brand, String osVersion,String dpi, String width, String height);

    public static String decrypt(String ciphertext) {
        return nativeDecrypt(ciphertext);
    }

    public static String sign(String uri, String method) {
        // Reads resources through MyApplication.application, so that field must be set before any
        // signing.
        DisplayMetrics dm = MyApplication.application.getResources().getDisplayMetrics();
        return nativeSign(uri, method, Build.MODEL, Build.BRAND, String.valueOf(Build.VERSION.SDK_INT), String.valueOf(dm.densityDpi), String.valueOf(dm.widthPixels), String.valueOf(dm.heightPixels));
    }
    public static OkHttpClient getClient() {
        // A new client is built on each call. Interceptors run in the order added,
        // DecryptInterceptor before HeaderInterceptor on the outgoing request.
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.addInterceptor(new DecryptInterceptor());
        b.addInterceptor(new HeaderInterceptor(1));
        return b.build();
    }
}
