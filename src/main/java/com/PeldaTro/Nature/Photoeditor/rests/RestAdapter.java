/*
 * Creates a Retrofit-backed ApiInterface for a given server address, with Gson decoding the JSON
 * and every callback posted to the main thread.
 */
package com.PeldaTro.Nature.Photoeditor.rests;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {
    public static ApiInterface createAPI(String baseUrl) {
        // Retrofit rejects a base URL without a trailing slash, so one is appended when it is
        // missing.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, where the pages update their views
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
